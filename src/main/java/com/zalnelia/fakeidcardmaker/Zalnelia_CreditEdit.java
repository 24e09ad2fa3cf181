/*
 * Collects a cardholder name, card number and bank name as text, plus issue and expiry dates
 * through date pickers, and opens Zalnelia_Credit_final once the three text fields are non-blank.
 * An interstitial ad is requested in onCreate and shown, if ready, after the done button and on
 * back. A banner ad loads at the same time. Back closes this screen and returns to
 * Zalnelia_MainActivity.
 */
package com.zalnelia.fakeidcardmaker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Form for the card fields. Values reach Zalnelia_Credit_final through the public static strings,
 * not intent extras, so they must be set before that activity starts.
 */
public class Zalnelia_CreditEdit extends Activity {
	EditText name,number,bank;
	TextView issue, exepiry;
	/**
	 * Today's date, captured once in onCreate. Both pickers always open on it, not on a date
	 * picked earlier.
	 */
	private int year, month, day1;
	Calendar c;
	/**
	 * Zalnelia_Credit_final.onCreate reads these directly. st_issue and st_exepiry stay null until
	 * a date is picked, and all of them keep their last value for the life of the process.
	 */
	public static String st_issue, st_exepiry, st_number, st_name, st_bank;
	InterstitialAd entryInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zalnelia_credit_xml);

		// The interstitial is requested here so it may be ready by the time a button is pressed.
		// Each show is guarded by isLoaded, so an ad that has not loaded is simply skipped.
		entryInterstitialAd = new InterstitialAd(Zalnelia_CreditEdit.this);
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
		AdRequest  adRequest = new AdRequest.Builder().build();
		entryInterstitialAd.loadAd(adRequest);
		AdView banAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		banAdView.loadAd(adRequest1);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day1 = c.get(Calendar.DAY_OF_MONTH);

		name = (EditText) this.findViewById(R.id.name);
		number = (EditText) this.findViewById(R.id.number);
		bank = (EditText) this.findViewById(R.id.bank_name);
		issue = (TextView) this.findViewById(R.id.issue_date);
		exepiry = (TextView) this.findViewById(R.id.exe_date);
		generate = (ImageButton) this.findViewById(R.id.done);
		back = (ImageButton) this.findViewById(R.id.back);

		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
				
			}
		});

		generate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// The statics are written before validation, so a rejected attempt still
				// overwrites the previous values. Only the three text fields are checked, so the
				// dates may still be null when the next screen opens.
				st_bank = bank.getText().toString();
				st_number = number.getText().toString();
				st_name = name.getText().toString();

				
				// Checks run in order and only the first blank field gets a toast, with
				// whitespace-only input counting as blank. For example, an empty name and an empty
				// number together show only "Name is Required!".
				if (name.getText().toString().trim().equals("")) {
					Toast.makeText(Zalnelia_CreditEdit.this, "Name is Required!", Toast.LENGTH_SHORT).show();
				} 
				else if (number.getText().toString().trim().equals("")) {
					Toast.makeText(Zalnelia_CreditEdit.this, "Number is Required!", Toast.LENGTH_SHORT).show();
				} 
				else if (bank.getText().toString().trim().equals("")) {
					Toast.makeText(Zalnelia_CreditEdit.this, "Bank Name is Required!", Toast.LENGTH_SHORT).show();
				} 
				else {
					Intent i = new Intent(Zalnelia_CreditEdit.this, Zalnelia_Credit_final.class);
					startActivity(i);
				}
				// This runs whether or not validation passed, so the ad can appear over the toast
				// as well as over the next screen.
				if(entryInterstitialAd.isLoaded()){
					entryInterstitialAd.show();
				}
				
			}
		});

		exepiry.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The listener's year parameter shadows the field. The picker's starting values
				// (year, month, day1) are the fields read at the end of this call.
				DatePickerDialog dd = new DatePickerDialog(Zalnelia_CreditEdit.this,
						new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								String dateInString;
								try {
									SimpleDateFormat formatter = new SimpleDateFormat(
											"dd/MM/yyyy");
									// The month is zero-based, so 1 is added. Parsing and then
									// formatting with dd/MM/yyyy zero-pads the parts: day 5 with
									// monthOfYear 2 builds "5/3/<year>" and stores "05/03/<year>".
									// A parse failure is swallowed and leaves both the static and
									// the text unchanged.
									dateInString = dayOfMonth + "/"
											+ (monthOfYear + 1) + "/" + year;
									Date date1 = formatter.parse(dateInString);
									st_exepiry = formatter.format(date1);
									exepiry.setText(st_exepiry);

								} catch (Exception e) {
								}
							}
						}, year, month, day1);
				dd.show();
			}
		});

		issue.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Same steps as the expiry picker, except that the result goes to st_issue and the
				// issue view.
				DatePickerDialog dd = new DatePickerDialog(Zalnelia_CreditEdit.this,
						new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								String dateInString;
								try {
									SimpleDateFormat formatter = new SimpleDateFormat(
											"dd/MM/yyyy");
									dateInString = dayOfMonth + "/"
											+ (monthOfYear + 1) + "/" + year;
									Date date1 = formatter.parse(dateInString);
									st_issue = formatter.format(date1);
									issue.setText(st_issue);

								} catch (Exception e) {
								}
							}
						}, year, month, day1);
				dd.show();
			}
		});
	}
	ImageButton back,generate;
	@Override
	public void onBackPressed() {
		// Finishing first and starting the main screen with NEW_TASK and CLEAR_TOP leaves no copy
		// of this form behind it. The ad, if loaded, is shown after the main screen is started.
		finish();
		Intent newIntent = new Intent(Zalnelia_CreditEdit.this, Zalnelia_MainActivity.class);
		newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(newIntent);
		if(entryInterstitialAd.isLoaded()){
			entryInterstitialAd.show();
		}

	}

}
