/*
 * Robolectric tests for the launcher menu and the share screen. launch resolves the launcher
 * through the package manager the way the system does, so these tests follow the manifest. They
 * cover each menu button's target, the grid listing only saved JPEGs after a pause and resume, the
 * thumbnail click opening the share screen, and the share screen's image and chooser intent.
 */
package com.zalnelia.fakeidcardmaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The menu started as the launcher, its saved cards, and the share screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {

	private static ActivityController<? extends Activity> launch() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.zalnelia.fakeidcardmaker");
		return Robolectric.buildActivity(Class.forName(launch.getComponent()
				.getClassName()).asSubclass(Activity.class), launch).setup();
	}

	@Test
	public void launcherOpensEachCardMaker() throws Exception {
		Activity menu = launch().get();
		// buttons and makers are parallel arrays: entry i of each belongs together.
		int[] buttons = { R.id.adhar, R.id.credit, R.id.doctor, R.id.voter };
		Class<?>[] makers = { Zalnelia_AdharEdit.class, Zalnelia_CreditEdit.class,
				Zalnelia_DoctorEdit.class, Zalnelia_VotingEdit.class };
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			assertEquals(makers[i].getName(), shadowOf(menu).getNextStartedActivity()
					.getComponent().getClassName());
		}
	}

	@Test
	public void savedCardShowsWhenMenuReturnsAndOpensShare() throws Exception {
		ActivityController<? extends Activity> controller = launch();
		Activity menu = controller.get();
		GridView grid = (GridView) menu.findViewById(R.id.grid);
		// Nothing has been saved yet, so the grid starts with no items.
		assertEquals(0, grid.getAdapter().getCount());

		File folder = new File(Environment.getExternalStorageDirectory(),
				menu.getString(R.string.app_name));
		folder.mkdirs();
		File card = new File(folder, "cameff_1.jpg");
		// Writes a real JPEG with PhotoTest's helper, named the way saved cards are.
		PhotoTest.writeJpeg(card, 40, 20);
		// A file that does not end in .jpg must be left out of the listing.
		new File(folder, "notes.txt").createNewFile();
		// Pausing and resuming runs onResume again, which rebuilds the adapter from the folder.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, grid.getAdapter().getCount());
		// A thumbnail click must start the share screen with that file's path.
		grid.getChildAt(0).findViewById(R.id.ivImageThumb).performClick();
		Intent share = shadowOf(menu).getNextStartedActivity();
		assertEquals(Zalnelia_ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(card.getPath(), share.getStringExtra("ImagePath"));
	}

	@Test
	public void shareScreenShowsImageAndSendsIt() throws Exception {
		File card = new File(Environment.getExternalStorageDirectory(), "card.jpg");
		PhotoTest.writeJpeg(card, 40, 20);
		Zalnelia_ShareActivity screen = Robolectric.buildActivity(Zalnelia_ShareActivity.class,
				new Intent().putExtra("ImagePath", card.getPath())).setup().get();
		ImageView image = (ImageView) screen.findViewById(R.id.image);
		// A width of 40 shows that the written file itself was decoded and displayed.
		assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		screen.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// createChooser wraps the send intent in EXTRA_INTENT, and that inner intent carries the
		// action, type and stream.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.fromFile(card), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
