/*
 * Shows the five strings stored by Zalnelia_CreditEdit in a framed layout. On save, it captures
 * that frame as a bitmap, writes it as a JPEG into a folder named after the app on external
 * storage, and passes the file path to Zalnelia_ShareActivity. onCreate resolves the folder before
 * any save can run. saveImage uses getFrameBitmap and sets mImageUri and send, and the save
 * handler reads send afterwards. Back reopens the edit form instead of just closing this screen.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows the fields stored in Zalnelia_CreditEdit's statics and saves the drawn frame as a JPEG.
 */
public class Zalnelia_Credit_final extends Activity {
	TextView name, bank_name, number, issue, expiry;
	boolean isImageEffectable = false;
	ImageButton save, back;
	public static Uri mImageUri;
	FrameLayout frame;
	String applicationName;
	InterstitialAd entryInterstitialAd;
	private static String FOLDER_NAME = "";
	private File mGalleryFolder;
	/**
	 * Path of the last saved file, set inside saveImage and forwarded as the "ImagePath" extra.
	 */
	String send;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zalnelia_credit_final);

		entryInterstitialAd = new InterstitialAd(
				Zalnelia_Credit_final.this);
		entryInterstitialAd
				.setAdUnitId(getString(R.string.interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
		entryInterstitialAd.loadAd(adRequest);
		AdView banAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		banAdView.loadAd(adRequest1);
		getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		applicationName = getResources().getString(R.string.app_name);
		FOLDER_NAME = "" + applicationName;
		// createFolders builds its path from applicationName, so it has to run after that field is
		// set.
		mGalleryFolder = createFolders();

		name = (TextView) this.findViewById(R.id.name);
		bank_name = (TextView) this.findViewById(R.id.bank_name);
		number = (TextView) this.findViewById(R.id.number);
		issue = (TextView) this.findViewById(R.id.issue);
		expiry = (TextView) this.findViewById(R.id.exepiry);
		frame = (FrameLayout) this.findViewById(R.id.frame);
		save = (ImageButton) this.findViewById(R.id.save);
		back = (ImageButton) this.findViewById(R.id.back);

		// Dates never picked on the form are still null here. TextView treats null as empty text,
		// so those views show nothing.
		name.setText(Zalnelia_CreditEdit.st_name);
		bank_name.setText(Zalnelia_CreditEdit.st_bank);
		number.setText(Zalnelia_CreditEdit.st_number);
		issue.setText(Zalnelia_CreditEdit.st_issue);
		expiry.setText(Zalnelia_CreditEdit.st_exepiry);

		save.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// On success the share screen opens with the saved path; otherwise only an error
				// toast appears. The ad check below runs in both cases.
				if (saveImage()) {
					Toast.makeText(getApplicationContext(),
							"Image Saved in " + applicationName,
							Toast.LENGTH_SHORT).show();
					Intent newIntent3 = new Intent(Zalnelia_Credit_final.this,
							Zalnelia_ShareActivity.class);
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

	private boolean saveImage() {
		boolean edited = false;
		File newFile = null;
		// If the folder is missing, newFile stays null and the getPath call below throws. The
		// catch then turns that into a false return.
		if ((mGalleryFolder != null) && mGalleryFolder.exists()) {
			// The millisecond timestamp gives each save its own name, such as "cameff_" followed
			// by the current millis and ".jpg".
			String filename = "cameff_" + System.currentTimeMillis() + ".jpg";
			newFile = new File(mGalleryFolder, filename);
		}

		try {
			Bitmap selectedImage = getFrameBitmap();
			// edited is set early; a failed compress or any exception below resets it to false, so
			// true comes back only when every step through the media scan completes.
			edited = true;
			mImageUri = Uri.parse("file://" + newFile.getPath());
			send = newFile.getPath();
			isImageEffectable = false;
			FileOutputStream fos = new FileOutputStream(newFile);
			try {
				// JPEG quality is 70 on the 0 to 100 scale. compress returns false if it cannot
				// write, and that value becomes the result.
				edited = selectedImage.compress(Bitmap.CompressFormat.JPEG, 70, fos);
				fos.flush();
			} finally {
				// Placed in finally so the stream is closed even when compress or flush throws.
				fos.close();
			}
			// Asks the media scanner to index the new file as image/jpeg so galleries can list it.
			// The null callback means the result of the scan is not awaited.
			MediaScannerConnection.scanFile(this,
					new String[] { newFile.getAbsolutePath() },
					new String[] { "image/jpeg" }, null);

		} catch (Exception e) {

			e.printStackTrace();
			edited = false;
		}
		return edited;
	}

	public Bitmap getFrameBitmap() {
		// Builds the frame's drawing cache and copies it with createBitmap. The copy is what keeps
		// the returned bitmap usable after destroyDrawingCache releases the cache.
		frame.postInvalidate();
		frame.setDrawingCacheEnabled(true);
		frame.buildDrawingCache();
		Bitmap bm = Bitmap.createBitmap(frame.getDrawingCache());
		frame.destroyDrawingCache();
		return bm;
	}

	private File createFolders() {
		File baseDir;
		// Both branches pick the same directory, so the SDK level makes no difference here.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {

			baseDir = Environment.getExternalStorageDirectory();
		} else {
			baseDir = Environment.getExternalStorageDirectory();
		}

		// The fallbacks run in order: the existing app folder, a newly created one, and the
		// storage root if mkdirs fails. A failed mkdirs therefore leads to saving at the root
		// rather than returning null.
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
		// Clears back to Zalnelia_CreditEdit with CLEAR_TOP, so the form comes back with the same
		// statics but with its views built again from the layout.
		finish();
		Intent newIntent = new Intent(Zalnelia_Credit_final.this,
				Zalnelia_CreditEdit.class);
		newIntent
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(newIntent);
		if (entryInterstitialAd.isLoaded()) {
			entryInterstitialAd.show();
		}

	}

}
