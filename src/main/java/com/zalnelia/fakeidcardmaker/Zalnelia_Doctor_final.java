/*
 * Final screen of the doctor card. onCreate copies the texts held in Zalnelia_DoctorEdit's static
 * fields and the cropped photo in Zalnelia_Utils.bits into the card views, and resolves the save
 * folder once through createFolders. Save renders the FrameLayout frame into a bitmap, writes it
 * as a JPEG in that folder and opens Zalnelia_ShareActivity with the file's path. Back returns to
 * the form. Both a save and back also show the interstitial ad requested at creation, but only
 * once it has finished loading.
 */
package com.zalnelia.fakeidcardmaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows the fields stored in Zalnelia_DoctorEdit's statics and saves the drawn frame as a JPEG.
 */
public class Zalnelia_Doctor_final extends Activity {
	TextView name, person, number, expiry;
	ImageView img;
	boolean isImageEffectable = false;
	ImageButton save, back;
	public static Uri mImageUri;
	FrameLayout frame;
	String applicationName;
	InterstitialAd entryInterstitialAd;
	/**
	 * Overwritten in onCreate with the app name. createFolders builds its path from
	 * applicationName rather than from this field.
	 */
	private static String FOLDER_NAME = "";
	private File mGalleryFolder;
	/**
	 * Path of the JPEG written by the last save, handed to the share screen as the ImagePath
	 * extra.
	 */
	String send;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zalnelia_doctor_final);

		entryInterstitialAd = new InterstitialAd(
				Zalnelia_Doctor_final.this);
		entryInterstitialAd
				.setAdUnitId(getString(R.string.interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
		entryInterstitialAd.loadAd(adRequest);
		AdView banAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		banAdView.loadAd(adRequest1);
		getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// createFolders reads applicationName, so this assignment has to come before the folder is
		// resolved.
		applicationName = getResources().getString(R.string.app_name);
		FOLDER_NAME = "" + applicationName;
		mGalleryFolder = createFolders();

		name = (TextView) this.findViewById(R.id.name);
		person = (TextView) this.findViewById(R.id.person);
		number = (TextView) this.findViewById(R.id.number);
		expiry = (TextView) this.findViewById(R.id.exepiry);
		img = (ImageView) this.findViewById(R.id.image);
		frame = (FrameLayout) this.findViewById(R.id.frame);
		save = (ImageButton) this.findViewById(R.id.save);
		back = (ImageButton) this.findViewById(R.id.back);

		// These statics are assigned by Zalnelia_DoctorEdit when its done button is pressed,
		// before it starts this screen.
		name.setText(Zalnelia_DoctorEdit.st_name);
		person.setText(Zalnelia_DoctorEdit.st_person);
		number.setText(Zalnelia_DoctorEdit.st_number);
		expiry.setText(Zalnelia_DoctorEdit.st_exe);
		img.setImageBitmap(Zalnelia_Utils.bits);

		save.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Only a successful write leads to the share screen. The interstitial check below
				// runs after either outcome.
				if (saveImage()) {
					Toast.makeText(getApplicationContext(),
							"Image Saved in " + applicationName,
							Toast.LENGTH_SHORT).show();
					Intent newIntent3 = new Intent(Zalnelia_Doctor_final.this,
							Zalnelia_ShareActivity.class);
					// The share screen decodes and shares the file at this path.
					newIntent3.putExtra("ImagePath", "" + send);
					startActivity(newIntent3);
				}

				else {
					Toast.makeText(getApplicationContext(),
							"Error in Image Saved ", Toast.LENGTH_SHORT).show();
				}
				if (entryInterstitialAd.isLoaded()) {
					entryInterstitialAd.show();
				}

			}
		});

		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onBackPressed();

			}
		});
	}

	/**
	 * Names the file cameff_ plus the current milliseconds, e.g. cameff_123.jpg, in the resolved
	 * folder. It renders the frame, compresses it as JPEG at quality 70 and asks the media scanner
	 * to index the file. Returns compress's own result, or false when any step throws; the
	 * exception is printed and not rethrown.
	 */
	private boolean saveImage() {
		boolean edited = false;
		File newFile = null;
		if ((mGalleryFolder != null) && mGalleryFolder.exists()) {
			String filename = "cameff_" + System.currentTimeMillis() + ".jpg";
			newFile = new File(mGalleryFolder, filename);
		}

		try {
			Bitmap selectedImage = getFrameBitmap();
			edited = true;
			mImageUri = Uri.parse("file://" + newFile.getPath());
			send = newFile.getPath();
			isImageEffectable = false;
			FileOutputStream fos = new FileOutputStream(newFile);
			try {
				edited = selectedImage.compress(Bitmap.CompressFormat.JPEG, 70, fos);
				// close sits in finally so the stream is released even when compress or flush
				// throws. The outer catch then turns that into a false return.
				fos.flush();
			} finally {
				fos.close();
			}
			// With a null callback the scan runs in the background, so saveImage returns without
			// waiting for the indexing.
			MediaScannerConnection.scanFile(this,
					new String[] { newFile.getAbsolutePath() },
					new String[] { "image/jpeg" }, null);

		} catch (Exception e) {

			e.printStackTrace();
			edited = false;
		}
		return edited;
	}

	/**
	 * postInvalidate only queues a later redraw, while buildDrawingCache renders the frame right
	 * now. The cache is copied into a new bitmap before destroyDrawingCache releases it, so the
	 * caller owns a bitmap that stays valid.
	 */
	public Bitmap getFrameBitmap() {
		frame.postInvalidate();
		frame.setDrawingCacheEnabled(true);
		frame.buildDrawingCache();
		Bitmap bm = Bitmap.createBitmap(frame.getDrawingCache());
		frame.destroyDrawingCache();
		return bm;
	}

	/**
	 * Returns the folder named after the app under external storage, creating it when it is
	 * missing. If it neither exists nor can be made, it returns the external storage root itself,
	 * and cards are then saved there.
	 */
	private File createFolders() {
		File baseDir;
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO) {

			baseDir = Environment.getExternalStorageDirectory();
		} else {
			baseDir = Environment.getExternalStorageDirectory();
		}

		if (baseDir == null)
			return Environment.getExternalStorageDirectory();

		File appFolder = new File(baseDir, applicationName);

		if (appFolder.exists())
			return appFolder;

		if (appFolder.mkdirs())
			return appFolder;

		return Environment.getExternalStorageDirectory();
	}

	@Override
	public void onBackPressed() {
		finish();
		Intent newIntent = new Intent(Zalnelia_Doctor_final.this,
				Zalnelia_DoctorEdit.class);
		newIntent
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(newIntent);
		if (entryInterstitialAd.isLoaded()) {
			entryInterstitialAd.show();
		}

	}

}
