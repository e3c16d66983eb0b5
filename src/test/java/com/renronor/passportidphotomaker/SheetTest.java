/*
 * Robolectric tests of the paper screen (saveImage) and the print screen after it. paperScreen
 * puts a blue bitmap in Utils.bits and goes through editImage, so saveImage finds the statics set.
 * choose then picks a paper by its place in the spinner. The checks read the composed sheet's
 * pixels and the file that print saves.
 */
package com.renronor.passportidphotomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** J8 paper layout, J9 saving the sheet. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SheetTest {

	/** The paper screen for a blue photo cropped with size code "b" (472x595). */
	static saveImage paperScreen() {
		Utils.bits = Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888);
		Utils.bits.eraseColor(Color.BLUE);
		editImage edit = Robolectric.buildActivity(editImage.class, new Intent().putExtra("size", "b")).setup().get();
		edit.findViewById(R.id.done).performClick();
		return Screens.next(edit, saveImage.class);
	}

	/** Chooses the paper at that place of the spinner and taps done. */
	static void choose(saveImage paper, int place) {
		((Spinner) paper.findViewById(R.id.spinner1)).setSelection(place);
		// Idling lets the spinner deliver its selection before done is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		paper.findViewById(R.id.done).performClick();
	}

	static print sheetOn4R() throws Exception {
		saveImage paper = paperScreen();
		choose(paper, 2);
		// print waits for the sheet, which is composed off the main thread.
		assertNull(shadowOf(paper).peekNextStartedActivity());
		// peek, unlike get, leaves the start in place, so Screens.next can still take it.
		Screens.idleUntil(() -> shadowOf(paper).peekNextStartedActivity() != null);
		return Screens.next(paper, print.class);
	}

	@Test
	public void doneTilesThePhotoOnThePaperThenOpensPrint() throws Exception {
		saveImage paper = paperScreen();
		choose(paper, 0);
		// Spinner place 0 must lead nowhere: even after a pause and an idle, no print screen has
		// started.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(paper).peekNextStartedActivity());

		Bitmap sheet = Screens.shown(sheetOn4R(), R.id.image1);
		// Spinner place 2 gives a 1200x1800 sheet.
		assertEquals(1200, sheet.getWidth());
		assertEquals(1800, sheet.getHeight());
		// 2 columns at x 10 and 567, 3 rows at y 3, 601 and 1199, each photo 472x595, white between.
		for (int x : new int[] {10, 567}) {
			for (int y : new int[] {3, 601, 1199}) {
				// Each tile is read just inside its top-left and bottom-right corners, then one
				// step past the bottom-right corner, which must be white.
				assertEquals(Color.BLUE, sheet.getPixel(x + 1, y + 1));
				assertEquals(Color.BLUE, sheet.getPixel(x + 470, y + 593));
				assertEquals(Color.WHITE, sheet.getPixel(x + 473, y + 596));
			}
		}
		// x 5 lies left of the first column at 10, so the margin must be white.
		assertEquals(Color.WHITE, sheet.getPixel(5, 900));
	}

	@Test
	public void doneSavesTheSheetInTheAppFolder() throws Exception {
		print sheet = sheetOn4R();
		sheet.findViewById(R.id.done).performClick();
		// The folder is the app-named folder in external storage, the same one the creation grid
		// lists.
		File[] saved = new File(Environment.getExternalStorageDirectory(), sheet.getString(R.string.app_name)).listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("cameff_\\d+\\.jpg"));
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		// A bounds-only decode confirms that the saved JPEG keeps the full 1200x1800 size.
		BitmapFactory.decodeFile(saved[0].getPath(), bounds);
		assertEquals(1200, bounds.outWidth);
		assertEquals(1800, bounds.outHeight);
		assertEquals("Image Saved in " + sheet.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());

		sheet.findViewById(R.id.back).performClick();
		Screens.next(sheet, saveImage.class);
	}
}
