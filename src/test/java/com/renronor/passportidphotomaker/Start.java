/*
 * Finds the launcher activity through the package manager and runs it through setup. It then lets
 * queued main-looper work finish, draws the window's decor view into a bitmap and saves it as a
 * PNG. Nothing is asserted, so the test fails only if a step throws.
 */
package com.renronor.passportidphotomaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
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

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric (README): runs the activity that the manifest's MAIN/LAUNCHER
 * filter names and writes its screen to target/screen.png. Run with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// Takes the first match. An empty result throws IndexOutOfBoundsException, which fails the
		// run.
		ResolveInfo found = context.getPackageManager().queryIntentActivities(launcher, 0).get(0);
		// The class is set on the intent too, so the activity is started with an intent that names
		// it alongside MAIN and LAUNCHER.
		launcher.setClassName(context, found.activityInfo.name);
		Activity activity = Robolectric.buildActivity(
				Class.forName(found.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
		// Runs whatever startup posted to the main looper before the screen is drawn.
		shadowOf(Looper.getMainLooper()).idle();
		writeScreen(activity, "target/screen.png");
	}

	static void writeScreen(Activity activity, String path) throws Exception {
		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size. A zero width or height makes
		// createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// A relative path resolves against the working directory, and FileOutputStream fails if
		// target is not there.
		try (FileOutputStream out = new FileOutputStream(path)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
