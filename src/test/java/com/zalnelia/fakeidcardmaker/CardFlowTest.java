/*
 * Robolectric tests that drive each card maker end to end. Each one fills the form, sets a date
 * through the DatePickerDialog, presses done and starts the produced intent as the card screen. It
 * then checks the card's texts, saves, checks the written file and the share intent, and finally
 * checks both back buttons. Every getNextStartedActivity call takes an intent off the shadow's
 * queue, so the order of the checks matters.
 */
package com.zalnelia.fakeidcardmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Each card maker as a person uses it: form, card screen, saved JPEG, share screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardFlowTest {

	/**
	 * Idling the main looper after setup runs the posted work, so views are laid out before
	 * anything is clicked.
	 */
	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static void type(Activity form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	/**
	 * month is zero-based as in DatePicker: 1990, 4, 7 is 7 May and appears as 07/05/1990. The
	 * positive button fires the form's OnDateSetListener.
	 */
	private static void pickDate(Activity form, int id, int year, int month, int day) {
		form.findViewById(id).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Done on the form must open the card screen, which is then started with that intent. */
	private static <T extends Activity> T done(Activity form, Class<T> card) {
		// Clicking done puts the card intent on the form's queue of started activities, which the
		// next line takes.
		form.findViewById(R.id.done).performClick();
		Intent next = shadowOf(form).getNextStartedActivity();
		assertEquals(card.getName(), next.getComponent().getClassName());
		// Starting the card with the form's own intent keeps any extras the form put in it.
		return start(card, next);
	}

	private static String text(Activity card, int id) {
		return ((TextView) card.findViewById(id)).getText().toString();
	}

	/** Save must write a non-empty cameff_*.jpg in the app's folder and share that path. */
	private static void saveAndShare(Activity card) {
		// Saving runs inside the click, so the file and the share intent exist as soon as
		// performClick returns.
		card.findViewById(R.id.save).performClick();
		Intent share = shadowOf(card).getNextStartedActivity();
		assertEquals(Zalnelia_ShareActivity.class.getName(), share.getComponent().getClassName());
		File saved = new File(share.getStringExtra("ImagePath"));
		// The parent must be exactly the app-named folder under external storage. A save that fell
		// back to the storage root fails here.
		assertEquals(new File(Environment.getExternalStorageDirectory(),
				card.getString(R.string.app_name)), saved.getParentFile());
		// cameff_ followed by digits is the millisecond-stamped name that saveImage builds.
		assertTrue(saved.getName().matches("cameff_\\d+\\.jpg"));
		assertTrue(saved.length() > 0);
		assertEquals("Image Saved in " + card.getString(R.string.app_name),
				ShadowToast.getTextOfLatestToast());
	}

	/**
	 * On a card, back must finish it and start its form. On a form, back must finish it and start
	 * the menu.
	 */
	private static void assertBackOpens(Activity screen, Class<?> target) {
		screen.findViewById(R.id.back).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(target.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aadharCardIsDrawnSavedAndShared() {
		Zalnelia_AdharEdit form = start(Zalnelia_AdharEdit.class, null);
		type(form, R.id.name, "Asha Rao");
		type(form, R.id.number, "1234 5678 9012");
		form.findViewById(R.id.male).performClick();
		pickDate(form, R.id.date, 1990, 4, 7);

		Zalnelia_Adhar_Result card = done(form, Zalnelia_Adhar_Result.class);
		assertEquals("Asha Rao", text(card, R.id.name));
		assertEquals("1234 5678 9012", text(card, R.id.number));
		assertEquals("Male", text(card, R.id.gender));
		assertEquals("07/05/1990", text(card, R.id.dob));
		saveAndShare(card);
		assertBackOpens(card, Zalnelia_AdharEdit.class);
		assertBackOpens(form, Zalnelia_MainActivity.class);
	}

	@Test
	public void creditCardIsDrawnSavedAndShared() {
		Zalnelia_CreditEdit form = start(Zalnelia_CreditEdit.class, null);
		type(form, R.id.name, "Ravi Kumar");
		type(form, R.id.number, "4111 1111 1111 1111");
		type(form, R.id.bank_name, "City Bank");
		pickDate(form, R.id.issue_date, 2020, 0, 15);
		pickDate(form, R.id.exe_date, 2028, 11, 31);

		Zalnelia_Credit_final card = done(form, Zalnelia_Credit_final.class);
		assertEquals("Ravi Kumar", text(card, R.id.name));
		assertEquals("4111 1111 1111 1111", text(card, R.id.number));
		assertEquals("City Bank", text(card, R.id.bank_name));
		// Month 0 is January and 11 is December, giving 15/01/2020 and 31/12/2028.
		assertEquals("15/01/2020", text(card, R.id.issue));
		assertEquals("31/12/2028", text(card, R.id.exepiry));
		saveAndShare(card);
		assertBackOpens(card, Zalnelia_CreditEdit.class);
		assertBackOpens(form, Zalnelia_MainActivity.class);
	}

	@Test
	public void doctorCardIsDrawnSavedAndShared() {
		Zalnelia_DoctorEdit form = start(Zalnelia_DoctorEdit.class, null);
		type(form, R.id.name, "City Hospital");
		type(form, R.id.person, "Dr. Meera");
		type(form, R.id.number, "D-42");
		pickDate(form, R.id.date, 2030, 2, 1);

		Zalnelia_Doctor_final card = done(form, Zalnelia_Doctor_final.class);
		assertEquals("City Hospital", text(card, R.id.name));
		assertEquals("Dr. Meera", text(card, R.id.person));
		assertEquals("D-42", text(card, R.id.number));
		assertEquals("01/03/2030", text(card, R.id.exepiry));
		saveAndShare(card);
		assertBackOpens(card, Zalnelia_DoctorEdit.class);
		assertBackOpens(form, Zalnelia_MainActivity.class);
	}

	@Test
	public void voterCardIsDrawnSavedAndShared() {
		Zalnelia_VotingEdit form = start(Zalnelia_VotingEdit.class, null);
		type(form, R.id.name, "Sita Devi");
		type(form, R.id.father, "Ram Lal");
		// Tapping male and then female checks that the last tap wins, so the card shows Female.
		form.findViewById(R.id.male).performClick();
		form.findViewById(R.id.female).performClick();
		pickDate(form, R.id.date, 1985, 9, 2);

		Zalnelia_Voting_Final card = done(form, Zalnelia_Voting_Final.class);
		assertEquals("Sita Devi", text(card, R.id.name));
		assertEquals("Ram Lal", text(card, R.id.father));
		assertEquals("Female", text(card, R.id.gender));
		assertEquals("02/10/1985", text(card, R.id.dob));
		saveAndShare(card);
		assertBackOpens(card, Zalnelia_VotingEdit.class);
		assertBackOpens(form, Zalnelia_MainActivity.class);
	}

	/** A blank (or whitespace-only) required field gives its toast and opens no card. */
	@Test
	public void blankRequiredFieldShowsToastAndOpensNothing() {
		Zalnelia_AdharEdit adhar = start(Zalnelia_AdharEdit.class, null);
		// Only spaces: the form's trim makes this count as blank.
		type(adhar, R.id.name, "   ");
		type(adhar, R.id.number, "1");
		assertRefused(adhar, "Name is Required!");

		Zalnelia_CreditEdit credit = start(Zalnelia_CreditEdit.class, null);
		type(credit, R.id.name, "A");
		type(credit, R.id.number, "1");
		// With name and number filled, the first empty required field the credit form reaches is
		// the bank name.
		assertRefused(credit, "Bank Name is Required!");

		Zalnelia_DoctorEdit doctor = start(Zalnelia_DoctorEdit.class, null);
		type(doctor, R.id.name, "A");
		type(doctor, R.id.number, "1");
		assertRefused(doctor, "Person Name is Required!");

		Zalnelia_VotingEdit voter = start(Zalnelia_VotingEdit.class, null);
		type(voter, R.id.name, "A");
		assertRefused(voter, "Father Name is Required!");
	}

	/**
	 * A null next intent proves done started nothing. The toast text shows which required field
	 * stopped it.
	 */
	private static void assertRefused(Activity form, String toast) {
		form.findViewById(R.id.done).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());
	}
}
