/*
 * Collects the details for a card (a name, a number, a gender choice, a date and a photo) and
 * hands them to Zalnelia_Adhar_Result. The text values and the gender go into public static fields
 * that the result screen reads when it starts, so they must be set before the done button launches
 * it. A photo comes from the camera or the gallery, passes through Zalnelia_Image_crop via chained
 * request codes, and is read back from Zalnelia_Utils.bits. One interstitial ad is loaded in
 * onCreate and shown after several taps if it is ready.
 */
package com.zalnelia.fakeidcardmaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Zalnelia_AdharEdit extends Activity {

	ImageButton done, back;
	Bitmap mybits;
	EditText name, number;
	TextView date;
	CheckBox male, female;
	/**
	 * Shared with the result screen. It stays false until the male box is tapped, so a user who
	 * picks neither box gets Female there.
	 */
	public static boolean ismale = false;

	/**
	 * Today's date, taken in onCreate and used only as the date picker's initial selection.
	 * Picking a date does not update these fields, so the picker reopens on today.
	 */
	private int year, month, day1;
	Calendar calendar;
	/**
	 * Read by Zalnelia_Adhar_Result when it starts. start_date stays null until a date is chosen.
	 */
	public static String id_number, id_name, start_date;

	/**
	 * Codes 5 and 6 start the camera and the gallery. The crop screen is then started with 8 after
	 * the camera or with 4 after the gallery, so onActivityResult can tell which step has
	 * returned.
	 */
	public static final int RESULT_BACK_CAMERA = 8;
	public static final int RESULT_BACK_GALLERY = 4;
	public static final int RESULT_FROM_PIP_CAMERA = 5;
	public static final int RESULT_FROM_PIP_GALLERY = 6;
	public static File ImageTemp;
	Zalnelia_roundcorner img;
	boolean isclick;
	Uri selectedImage;
	InterstitialAd entryInterstitialAd;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zalnelia_adhar_xml);

		// The ad is requested once per activity instance, and each later show() is guarded by
		// isLoaded(), so nothing is shown before loading completes.
		entryInterstitialAd = new InterstitialAd(Zalnelia_AdharEdit.this);
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
		entryInterstitialAd.loadAd(adRequest);

		AdView banAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		banAdView.loadAd(adRequest1);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day1 = calendar.get(Calendar.DAY_OF_MONTH);
		img = (Zalnelia_roundcorner) findViewById(R.id.image);
		done = (ImageButton) findViewById(R.id.done);
		back = (ImageButton) findViewById(R.id.back);
		name = (EditText) findViewById(R.id.name);
		number = (EditText) findViewById(R.id.number);
		male = (CheckBox) findViewById(R.id.male);
		female = (CheckBox) findViewById(R.id.female);
		date = (TextView) findViewById(R.id.date);

		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		done.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Both values are copied into the static fields before validation, so they are
				// stored even when a toast rejects the form.
				id_name = name.getText().toString();
				id_number = number.getText().toString();
				// trim() makes a field of only spaces count as empty. The name is checked first,
				// so each tap shows at most one toast.
				if (name.getText().toString().trim().equals("")) {
					Toast.makeText(Zalnelia_AdharEdit.this,
							"Name is Required!", Toast.LENGTH_SHORT).show();
				} else if (number.getText().toString().trim().equals("")) {
					Toast.makeText(Zalnelia_AdharEdit.this,
							"Number is Required!", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(Zalnelia_AdharEdit.this,
							Zalnelia_Adhar_Result.class);
					startActivity(intent);
				}
				// This runs after the checks whatever their outcome, so a ready ad is shown on
				// rejected taps as well.
				if (entryInterstitialAd.isLoaded()) {
					entryInterstitialAd.show();
				}

			}
		});

		img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectPhoto();

				if (entryInterstitialAd.isLoaded()) {
					entryInterstitialAd.show();
				}

			}
		});

		male.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click sets ismale, clears the other box and re-checks the clicked one. At
				// most one box is ever checked, and tapping an already checked box does not clear
				// it.
				ismale = true;
				female.setChecked(false);
				male.setChecked(true);
			}
		});
		female.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ismale = false;
				male.setChecked(false);
				female.setChecked(true);
			}
		});
		date.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DatePickerDialog datePickerDialog = new DatePickerDialog(
						Zalnelia_AdharEdit.this,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {

								// If parsing fails, the exception is swallowed and start_date and
								// the label keep their previous values.
								try {
									// The chosen date is built as d/M/yyyy and parsed back through
									// dd/MM/yyyy to add leading zeros. Picking 5 March 2020 gives
									// monthOfYear 2, the string "5/3/2020", and start_date
									// "05/03/2020".
									SimpleDateFormat formatter = new SimpleDateFormat(
											"dd/MM/yyyy");
									String dateInString = dayOfMonth + "/"
											+ (monthOfYear + 1) + "/" + year;

									Date date1 = formatter.parse(dateInString);
									start_date = formatter.format(date1);
									date.setText(start_date);
								} catch (Exception e) {
								}
							}
						}, year, month, day1);
				datePickerDialog.show();

			}
		});
	}

	private void selectPhoto() {
		// The option labels also serve as the keys tested in the click handler, so a label renamed
		// here needs the same change there.
		final CharSequence[] options = { "Take Photo", "Choose from Gallery",
				"Cancel" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Image From...!");
		builder.setIcon(R.drawable.ic_launcher);
		builder.setItems(options, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {

				if (options[item].equals("Take Photo")) {

					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes its photo to temp.jpg in the external storage root instead
					// of returning it in the result Intent.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
							.fromFile(new File(Environment
									.getExternalStorageDirectory(),
									"temp.jpg")));
					startActivityForResult(intent, RESULT_FROM_PIP_CAMERA);

				} else if (options[item].equals("Choose from Gallery")) {
					Intent intent = new Intent(Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					startActivityForResult(intent, RESULT_FROM_PIP_GALLERY);

				} else if (options[item].equals("Cancel")) {
					dialog.dismiss();
				}

			}
		});
		builder.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == RESULT_FROM_PIP_CAMERA
				&& resultCode == Activity.RESULT_OK) {

			// A camera photo reaches the crop screen with a null selectedImageUri and the
			// "cameraimage" extra. The image itself is in temp.jpg.
			Zalnelia_Utils.selectedImageUri = null;

			Intent newIntent1 = new Intent(Zalnelia_AdharEdit.this,
					Zalnelia_Image_crop.class);
			newIntent1.putExtra("isFromMain", true);
			newIntent1.putExtra("camera", "cameraimage");
			startActivityForResult(newIntent1, RESULT_BACK_CAMERA);

		}

		// data is required here because the gallery returns the chosen image as its URI.
		if (requestCode == RESULT_FROM_PIP_GALLERY
				&& resultCode == Activity.RESULT_OK && null != data) {

			Uri selectedImage = data.getData();
			// The file path is read from the MediaStore DATA column of the first row of the query.
			// The path goes to Zalnelia_Utils.pth and the URI to selectedImageUri for the crop
			// screen to use.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			Zalnelia_Utils.pth = cursor.getString(columnIndex);
			cursor.close();
			Zalnelia_Utils.selectedImageUri = selectedImage;

			Intent intent = new Intent(Zalnelia_AdharEdit.this,
					Zalnelia_Image_crop.class);
			intent.putExtra("isFromMain", true);
			intent.putExtra("camera", "gallery");
			startActivityForResult(intent, RESULT_BACK_GALLERY);
		}

		// Both crop results show whatever bitmap is in Zalnelia_Utils.bits. Either branch runs
		// only if the crop screen's result Intent is non-null.
		if (requestCode == RESULT_BACK_GALLERY
				&& resultCode == Activity.RESULT_OK && null != data) {

			mybits = Zalnelia_Utils.bits;
			img.setImageBitmap(mybits);
		}
		if (requestCode == RESULT_BACK_CAMERA
				&& resultCode == Activity.RESULT_OK && null != data) {

			mybits = Zalnelia_Utils.bits;
			img.setImageBitmap(mybits);

		}
	}

	@Override
	public void onBackPressed() {
		// finish() removes this screen first. CLEAR_TOP then brings back an existing
		// Zalnelia_MainActivity instead of stacking a new one above it.
		finish();
		Intent newIntent = new Intent(Zalnelia_AdharEdit.this,
				Zalnelia_MainActivity.class);
		newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(newIntent);
		if (entryInterstitialAd.isLoaded()) {
			entryInterstitialAd.show();
		}
	}
}
