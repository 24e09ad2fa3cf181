/*
 * Shows the finished card, built from the static fields of Zalnelia_AdharEdit and the bitmap in
 * Zalnelia_Utils.bits, and lets the user save it. Saving renders the frame layout to a bitmap and
 * writes it as a JPEG into a folder named after the app under external storage. It then asks the
 * media scanner to index the file and opens Zalnelia_ShareActivity with its path. The folder is
 * chosen once in onCreate, so saveImage depends on createFolders having run first.
 */
package com.zalnelia.fakeidcardmaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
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

public class Zalnelia_Adhar_Result extends Activity {

	TextView id_number, gender, birth, name;
	FrameLayout frame;
	ImageView img_id;
	ImageButton back, save;
	public static Uri mImageUri;
	/**
	 * send holds the last saved path, which is handed to the share screen. applicationName gives
	 * both the folder name and the toast text.
	 */
	String send, applicationName;
	private static String FOLDER_NAME = "";
	private File mGalleryFolder;
	boolean isImageEffectable = false;
	InterstitialAd entryInterstitialAd;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zalnelia_adhar_result);

		entryInterstitialAd = new InterstitialAd(Zalnelia_Adhar_Result.this);
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
		entryInterstitialAd.loadAd(adRequest);

		AdView banAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		banAdView.loadAd(adRequest1);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		applicationName = getResources().getString(R.string.app_name);
		// applicationName must be read before createFolders runs, because createFolders uses it as
		// the folder name.
		FOLDER_NAME = "" + applicationName;
		mGalleryFolder = createFolders();

		img_id = (ImageView) findViewById(R.id.user_photo);
		name = (TextView) findViewById(R.id.name);
		id_number = (TextView) findViewById(R.id.number);
		gender = (TextView) findViewById(R.id.gender);
		birth = (TextView) findViewById(R.id.dob);
		frame = (FrameLayout) findViewById(R.id.frame);
		save = (ImageButton) findViewById(R.id.save);
		back = (ImageButton) findViewById(R.id.back);

		// The fields are read once here, so edits made on the edit screen appear only when this
		// activity is created again.
		if (Zalnelia_AdharEdit.ismale) {
			gender.setText("Male");
		} else {
			gender.setText("Female");
		}

		name.setText(Zalnelia_AdharEdit.id_name);
		id_number.setText(Zalnelia_AdharEdit.id_number);
		birth.setText(Zalnelia_AdharEdit.start_date);
		img_id.setImageBitmap(Zalnelia_Utils.bits);

		save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (saveImage()) {
					Toast.makeText(getApplicationContext(),
							"Image Saved in " + applicationName,
							Toast.LENGTH_SHORT).show();
					Intent newIntent3 = new Intent(Zalnelia_Adhar_Result.this,
							Zalnelia_ShareActivity.class);
					newIntent3.putExtra("ImagePath", "" + send);
					startActivity(newIntent3);
				} else {
					Toast.makeText(getApplicationContext(),
							"Error in Image Saved ", Toast.LENGTH_SHORT).show();
				}
				if (entryInterstitialAd.isLoaded()) {
					entryInterstitialAd.show();
				}
			}
		});

		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private boolean saveImage() {
		File image = null;
		boolean result = false;
		// If the folder is null or no longer exists, image stays null. image.getPath() then throws
		// below, and the catch turns that into a false result.
		if (mGalleryFolder == null) {
			image = null;
		} else if (mGalleryFolder.exists()) {
			// A millisecond timestamp keeps names distinct between saves, giving names of the form
			// cameff_<millis>.jpg.
			image = new File(mGalleryFolder, "cameff_"
					+ System.currentTimeMillis() + ".jpg");
		}

		try {
			// This early true is overwritten by compress(), which decides the result once the
			// stream has opened.
			result = true;
			Bitmap selectedImage = getFrameBitmap();
			mImageUri = Uri.parse("file://" + image.getPath());
			send = image.getPath();
			isImageEffectable = false;

			FileOutputStream fos = new FileOutputStream(image);
			try {
				// Quality is 70 on a 0 to 100 scale. close() runs in the finally block even if
				// compress or flush throws.
				result = selectedImage.compress(Bitmap.CompressFormat.JPEG, 70, fos);
				fos.flush();
			} finally {
				fos.close();
			}

			// The scan lets gallery apps list the new file without waiting for a device-wide
			// rescan.
			MediaScannerConnection.scanFile(Zalnelia_Adhar_Result.this,
					new String[] { image.getAbsolutePath() },
					new String[] { "image/jpeg" }, null);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	public Bitmap getFrameBitmap() {

		// buildDrawingCache draws the frame as it is now, including the text views and photo
		// placed on it. The bitmap is taken from the cache before the cache is destroyed.
		this.frame.postInvalidate();
		frame.setDrawingCacheEnabled(true);
		frame.buildDrawingCache();
		Bitmap bm = Bitmap.createBitmap(frame.getDrawingCache());
		frame.destroyDrawingCache();
		return bm;
	}

	private File createFolders() {
		File baseDir;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			baseDir = Environment.getExternalStorageDirectory();
		} else {
			baseDir = Environment.getExternalStorageDirectory();
		}

		// Each fallback is the external storage root itself, used when the app folder neither
		// exists nor can be created.
		if (baseDir == null)
			return Environment.getExternalStorageDirectory();
		File appFolder = new File(baseDir, applicationName);
		if (appFolder.exists()) {
			return appFolder;
		} else if (appFolder.mkdirs()) {
			return appFolder;
		}
		return Environment.getExternalStorageDirectory();
	}

	@Override
	public void onBackPressed() {
		// Goes back to the edit screen. CLEAR_TOP reuses an existing Zalnelia_AdharEdit if one is
		// still in the task.
		finish();
		Intent newIntent = new Intent(Zalnelia_Adhar_Result.this,
				Zalnelia_AdharEdit.class);
		newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(newIntent);
		if (entryInterstitialAd.isLoaded()) {
			entryInterstitialAd.show();
		}
	}
}
