/*
 * Builds the launcher activity exactly as the manifest resolves it, lets the main looper finish
 * its startup work, and renders the decor view into an ARGB bitmap saved as a PNG. Native graphics
 * mode is what makes Canvas drawing produce actual pixels for the file.
 */
package com.zalnelia.fakeidcardmaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric (there is no device here): resolves the launcher through the
 * manifest, starts it and draws its window into target/screen.png.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The activity class comes from whatever the manifest marks as launcher, so no class is
		// named here. If no launcher is declared, launch is null and the next line throws.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.zalnelia.fakeidcardmaker");
		Class<? extends Activity> launcher = Class.forName(
				launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Runs the work posted during setup, such as layout passes, so the decor view has a
		// measured width and height. createBitmap throws on a zero size.
		shadowOf(Looper.getMainLooper()).idle();

		View root = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + launcher.getName() + ", screen drawn to "
				+ png.getAbsolutePath());
	}
}
