/*
 * Tests chain screens by letting an activity record its next start and then building that activity
 * from the recorded intent, so the whole flow runs on the test thread. Orientation checks rest on
 * one pairing. Photos are drawn with a red top-left quarter, and redCorner reads back where that
 * quarter ended up.
 */
package com.renronor.passportidphotomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * Test helper: plays the host's parts (the system starting the next screen, the gallery app) and
 * makes photos with one red corner.
 */
final class Screens {

	/** Starts the screen that from asked for last, as the system would. */
	static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The test fails if the next start is another screen. If no start was recorded, the intent
		// is null and getComponent throws NullPointerException.
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume with the recorded intent, so its extras reach the
		// new screen.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** A white JPEG whose top-left quarter is red, with the EXIF orientation given (0: none). */
	static File photo(File file, int width, int height, int orientation) throws Exception {
		Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.WHITE);
		Paint red = new Paint();
		red.setColor(Color.RED);
		new Canvas(picture).drawRect(0, 0, width / 2f, height / 2f, red);
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		// Orientation 0 writes no tag at all.
		if (orientation != 0) {
			ExifInterface exif = new ExifInterface(file.getPath());
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
			exif.saveAttributes();
		}
		return file;
	}

	/** Which corners of the bitmap are red: "TL", "TR", "BL" or "BR". */
	static String redCorner(Bitmap b) {
		String corners = "";
		// Samples at one eighth and seven eighths of each side, well inside each quarter, so JPEG
		// edges and scaling do not matter. Example: on 300x200, TL is read at (37, 25) and BR at
		// (262, 175).
		int[][] places = {{1, 1}, {7, 1}, {1, 7}, {7, 7}};
		String[] names = {"TL", "TR", "BL", "BR"};
		for (int i = 0; i < 4; i++) {
			int color = b.getPixel(b.getWidth() * places[i][0] / 8, b.getHeight() * places[i][1] / 8);
			// White has high green, so it fails this test. Only samples from the red quarter pass.
			if (Color.red(color) > 200 && Color.green(color) < 80) {
				corners += names[i];
			}
		}
		return corners;
	}

	static Bitmap shown(Activity activity, int id) {
		// The view must hold a BitmapDrawable; anything else throws ClassCastException.
		return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
	}

	/** Home, gallery button, the gallery app hands back the photo: the rotate screen. */
	static setImage fromGallery(File photo) {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.iv_gallery).performClick();
		Intent pick = shadowOf(home).getNextStartedActivity();
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		return next(home, setImage.class);
	}

	/** Runs the main looper until done holds: AsyncTask, Filter and the image loader work off it. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// At most 200 rounds of 25 ms, about five seconds. The sleep gives other threads time to
		// post their results before the looper runs them.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The test fails if the condition still does not hold after the last round.
		assertTrue(done.getAsBoolean());
	}
}
