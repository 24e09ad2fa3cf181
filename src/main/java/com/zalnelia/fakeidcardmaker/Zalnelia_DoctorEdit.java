/*
 * Collects a name, a person's name, an ID number, an expiry date and a photo for
 * Zalnelia_Doctor_final, passing the text through public statics. Tapping the image opens
 * selectPhoto. A camera or gallery result arrives in onActivityResult, which starts
 * Zalnelia_Image_crop with a "cameraimage" or "gallery" marker. A second result from the crop
 * screen then shows Zalnelia_Utils.bits in the rounded image view. The request codes tell
 * onActivityResult which of these stages has returned.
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

/**
 * Doctor card form. The photo comes from the camera or the gallery, goes through
 * Zalnelia_Image_crop, and comes back through Zalnelia_Utils.bits.
 */
public class Zalnelia_DoctorEdit extends Activity {
	/**
	 * Request codes 5 and 6 mark the first stage (camera and gallery). Codes 8 and 4 mark the
	 * return from the crop screen for each of those sources.
	 */
	public static final int RESULT_BACK_GALLERY = 4;
	public static final int RESULT_FROM_PIP_CAMERA = 5;
	public static final int RESULT_FROM_PIP_GALLERY = 6;
	public static final int RESULT_BACK_CAMERA = 8;

	EditText name, person, id_number;
	TextView exepiry;
	private int year, month, day1;
	Calendar c;
	/**
	 * Read by Zalnelia_Doctor_final. st_exe stays null until a date is chosen.
	 */
	public static String st_name, st_person, st_number, st_exe;
	/**
	 * The last cropped bitmap shown in img, taken from Zalnelia_Utils.bits.
	 */
	Bitmap mybits;
	ImageButton generate, back;
	InterstitialAd entryInterstitialAd;
	Zalnelia_roundcorner img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zalnelia_doctor_edit);
		entryInterstitialAd = new InterstitialAd(Zalnelia_DoctorEdit.this);
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
		entryInterstitialAd.loadAd(adRequest);
		AdView banAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		banAdView.loadAd(adRequest1);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Today's date, read once. The expiry picker always opens on it.
		c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day1 = c.get(Calendar.DAY_OF_MONTH);

		img = (Zalnelia_roundcorner) this.findViewById(R.id.image);
		exepiry = (TextView) this.findViewById(R.id.date);
		name = (EditText) this.findViewById(R.id.name);
		person = (EditText) this.findViewById(R.id.person);
		id_number = (EditText) this.findViewById(R.id.number);
		generate = (ImageButton) this.findViewById(R.id.done);
		back = (ImageButton) this.findViewById(R.id.back);

		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onBackPressed();

			}
		});

		img.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				selectPhoto();
				// The ad is shown right after the chooser dialog opens, so it can cover the
				// dialog.
				if (entryInterstitialAd.isLoaded()) {
					entryInterstitialAd.show();
				}

			}
		});

		exepiry.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				DatePickerDialog dd = new DatePickerDialog(
						Zalnelia_DoctorEdit.this,
						new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								String dateInString;
								try {
									SimpleDateFormat formatter = new SimpleDateFormat(
											"dd/MM/yyyy");
									// Same padding as in the credit form: day 5 with monthOfYear 2
									// builds "5/3/<year>", which is stored as "05/03/<year>". A
									// parse error leaves st_exe unchanged.
									dateInString = dayOfMonth + "/"
											+ (monthOfYear + 1) + "/" + year;
									Date date1 = formatter.parse(dateInString);
									st_exe = formatter.format(date1);
									exepiry.setText(st_exe);

								} catch (Exception e) {
								}
							}
						}, year, month, day1);
				dd.show();
			}
		});

		generate.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// The statics are set before the checks, so a rejected tap still overwrites them.
				// Neither the date nor the photo is required.
				st_name = name.getText().toString();
				st_person = person.getText().toString();
				st_number = id_number.getText().toString();

				// Only the first blank field (trimmed) is reported, in the order name, person,
				// number. The activity starts only when all three are filled.
				if (name.getText().toString().trim().equals("")) {
					Toast.makeText(Zalnelia_DoctorEdit.this, "Name is Required!",
							Toast.LENGTH_SHORT).show();
				} else if (person.getText().toString().trim().equals("")) {
					Toast.makeText(Zalnelia_DoctorEdit.this,
							"Person Name is Required!", Toast.LENGTH_SHORT)
							.show();
				} else if (id_number.getText().toString().trim().equals("")) {
					Toast.makeText(Zalnelia_DoctorEdit.this,
							"Number is Required!", Toast.LENGTH_SHORT).show();
				} else {
					Intent i = new Intent(Zalnelia_DoctorEdit.this,
							Zalnelia_Doctor_final.class);
					startActivity(i);
				}

				if (entryInterstitialAd.isLoaded()) {
					entryInterstitialAd.show();
				}

			}
		});

	}

	private void selectPhoto() {
		// The click handler matches options by their label text, so changing a label also means
		// changing the equals checks below.
		final CharSequence[] options = { "Take Photo", "Choose from Gallery",
				"Cancel" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Image From...!");
		builder.setIcon(R.drawable.ic_launcher);
		builder.setItems(options, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (options[item].equals("Take Photo")) {
					Intent camera = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes the full image to temp.jpg in the external storage root
					// rather than returning it in the result intent. For that reason the camera
					// branch of onActivityResult does not check data.
					camera.putExtra(
							MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(), "temp.jpg")));
					startActivityForResult(camera, RESULT_FROM_PIP_CAMERA);

				} else if (options[item].equals("Choose from Gallery")) {
					Intent i = new Intent(
							Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					i.setType("image/*");
					startActivityForResult(i, RESULT_FROM_PIP_GALLERY);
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
			// Clears any URI left from an earlier gallery pick before the crop screen starts from
			// the camera image.
			Zalnelia_Utils.selectedImageUri = null;
			Intent newIntent1 = new Intent(this, Zalnelia_Image_crop.class);
			newIntent1.putExtra("isFromMain", true);
			newIntent1.putExtra("camera", "cameraimage");
			startActivityForResult(newIntent1, RESULT_BACK_CAMERA);
		}
		if (requestCode == RESULT_FROM_PIP_GALLERY
				&& resultCode == Activity.RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			// The DATA column gives the picked image's file path, which is stored in
			// Zalnelia_Utils.pth next to its URI.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			// The first row's DATA column gives the picked image's file path. It is stored in
			// Zalnelia_Utils.pth next to the URI before the crop screen opens.
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			Zalnelia_Utils.pth = cursor.getString(columnIndex);
			cursor.close();
			Zalnelia_Utils.selectedImageUri = selectedImage;

			Intent intent = new Intent(this, Zalnelia_Image_crop.class);
			intent.putExtra("isFromMain", true);
			intent.putExtra("camera", "gallery");
			// The crop screen returns with RESULT_BACK_GALLERY, which the block below handles. The
			// camera path returns with RESULT_BACK_CAMERA instead.
			startActivityForResult(intent, RESULT_BACK_GALLERY);

		}

		// Both return codes show the same shared bitmap from Zalnelia_Utils.bits. They still
		// require non-null data from the crop screen, even though the image does not travel in it.
		if (requestCode == RESULT_BACK_GALLERY
				&& resultCode == Activity.RESULT_OK && null != data) {
			// The bitmap is read from the shared static, so it is whatever the crop screen last
			// stored there.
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
		// Returns to Zalnelia_MainActivity with NEW_TASK and CLEAR_TOP after finishing this form.
		// The bitmap and statics set here stay in memory.
		finish();
		Intent newIntent = new Intent(Zalnelia_DoctorEdit.this,
				Zalnelia_MainActivity.class);
		newIntent
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(newIntent);
		if (entryInterstitialAd.isLoaded()) {
			entryInterstitialAd.show();
		}

	}
}
