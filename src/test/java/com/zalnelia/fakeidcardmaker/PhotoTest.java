/*
 * Robolectric tests of the photo flow on Zalnelia_AdharEdit. Each test taps the photo, picks a
 * dialog option, feeds back the camera or gallery result, runs the crop screen the form started
 * and returns the crop's result to the form. A content provider registered under the media store
 * authority before each test answers the form's path query. The checks end on the form showing the
 * very bitmap stored in Zalnelia_Utils.bits, cut to a square.
 */
package com.zalnelia.fakeidcardmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The form's photo: pick from the gallery or the camera, crop, and show. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {

	/**
	 * Stands in for the media store, which Robolectric lacks: answers the DATA column with the
	 * picture's path, and the scan the camera intent asks for a file:// output with that file.
	 */
	public static class Photos extends ContentProvider {
		/**
		 * Set by a test before the form queries. Every query returns this path, whatever URI is
		 * asked for.
		 */
		static String path;

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return scanned;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args,
				String order) {
			// The cursor has the requested columns and one row, so moveToFirst succeeds and the
			// DATA column resolves. The value fills the first column, which matches since the form
			// asks for a single column.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Writes a blank bitmap of the given size as a JPEG at quality 90. Callers depend only on its
	 * dimensions.
	 */
	static void writeJpeg(File file, int width, int height) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
					.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	private Zalnelia_AdharEdit form;

	@Before
	public void registerMediaStore() {
		// Registered before each test so content resolver queries on the media store authority
		// reach Photos.
		Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
	}

	/** Taps the photo and picks an option of the dialog; returns what that started. */
	private Intent choose(int option) {
		// Each call builds a fresh form and keeps it in the field that cropAndReturn uses next.
		form = Robolectric.buildActivity(Zalnelia_AdharEdit.class).setup().get();
		form.findViewById(R.id.image).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// option is the dialog's item index: 0, 1 and 2 are take photo, gallery and cancel, in
		// that order.
		shadowOf(dialog).clickOnItem(option);
		shadowOf(Looper.getMainLooper()).idle();
		// Every item, Cancel included, closes the list dialog.
		assertFalse(dialog.isShowing());
		// Returns null when the option started nothing, as with Cancel.
		return shadowOf(form).getNextStartedActivity();
	}

	/** Runs the crop screen the form started, presses done and hands its result back. */
	private void cropAndReturn(String source) {
		Intent cropRequest = shadowOf(form).getNextStartedActivity();
		assertEquals(Zalnelia_Image_crop.class.getName(),
				cropRequest.getComponent().getClassName());
		assertEquals(source, cropRequest.getStringExtra("camera"));
		Zalnelia_Image_crop crop = Robolectric.buildActivity(Zalnelia_Image_crop.class,
				cropRequest).setup().get();
		crop.findViewById(R.id.done).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		assertNotNull(shadowOf(crop).getResultIntent());
		// Delivers the result under cropRequest's request code, so the form runs its crop branch
		// and refreshes the image.
		shadowOf(form).receiveResult(cropRequest, shadowOf(crop).getResultCode(),
				shadowOf(crop).getResultIntent());

		Bitmap shown = ((BitmapDrawable) ((Zalnelia_roundcorner) form
				.findViewById(R.id.image)).getDrawable()).getBitmap();
		assertSame(Zalnelia_Utils.bits, shown);
		// Both pictures have 60 as their shorter side (100×60 and 60×90), so the centred square is
		// 60×60.
		assertEquals(60, shown.getWidth());
		assertEquals(60, shown.getHeight());
	}

	@Test
	public void galleryPhotoIsCroppedAndShown() throws Exception {
		File picture = new File(Environment.getExternalStorageDirectory(), "pick.jpg");
		writeJpeg(picture, 100, 60);
		Photos.path = picture.getPath();

		Intent pick = choose(1);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/1");
		// The URI only has to be non-null, because Photos answers any query with Photos.path.
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(picture.getPath(), Zalnelia_Utils.pth);
		assertEquals(picked, Zalnelia_Utils.selectedImageUri);
		cropAndReturn("gallery");
	}

	@Test
	public void cameraPhotoIsCroppedAndShown() throws Exception {
		Intent camera = choose(0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes the photo to the file the camera intent named, which is the temp.jpg the crop
		// screen reads.
		writeJpeg(new File(output.getPath()), 60, 90);
		// Null data is passed: the form's camera branch does not read it.
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		cropAndReturn("cameraimage");
	}

	@Test
	public void cancelStartsNothingAndCropBackCancels() throws Exception {
		assertNull(choose(2));

		// The crop screen decodes temp.jpg in onCreate, so the file must exist before the screen
		// starts.
		writeJpeg(new File(Environment.getExternalStorageDirectory(), "temp.jpg"), 40, 40);
		Zalnelia_Image_crop crop = Robolectric.buildActivity(Zalnelia_Image_crop.class,
				new Intent().putExtra("camera", "cameraimage")).setup().get();
		crop.findViewById(R.id.back).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
		assertEquals(true, crop.isFinishing());
	}
}
