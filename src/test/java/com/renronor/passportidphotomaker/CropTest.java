/*
 * Robolectric tests of the crop screen (test) and the edit screen after it. Each case starts from
 * a 600x800 gallery photo taken through the rotate screen and then picks a ratio or a country. It
 * checks the size code handed to editImage and the shape of the crop left in Utils.bits.
 */
package com.renronor.passportidphotomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** J5 crop to a ratio, J6 crop to a country, J7 the edit screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {

	static test cropScreen() throws Exception {
		File photo = Screens.photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg"), 600, 800, 0);
		setImage rotate = Screens.fromGallery(photo);
		rotate.findViewById(R.id.done).performClick();
		return Screens.next(rotate, test.class);
	}

	static void assertShape(Bitmap cropped, int x, int y) {
		// Only aspect ratios are compared, within 0.02. For 3:4, a crop between 0.73 and 0.77 wide
		// per unit of height passes.
		assertEquals((double) x / y, (double) cropped.getWidth() / cropped.getHeight(), 0.02);
	}

	@Test
	public void eachRatioButtonShapesTheCropAndGivesItsSizeCode() throws Exception {
		// The rows of the three arrays line up: button, expected size code, and expected
		// width:height. Button 0 presses nothing, so the first row checks the default of the
		// screen, a 3:4 crop with code g.
		int[] buttons = {0, R.id.iv_r23, R.id.iv_r34, R.id.iv_r43, R.id.iv_r916};
		String[] codes = {"g", "f", "g", "i", "h"};
		int[][] shapes = {{3, 4}, {1, 1}, {3, 4}, {3, 2}, {9, 16}};
		for (int i = 0; i < buttons.length; i++) {
			test crop = cropScreen();
			if (buttons[i] != 0) {
				crop.findViewById(buttons[i]).performClick();
			}
			crop.findViewById(R.id.done).performClick();
			editImage edit = Screens.next(crop, editImage.class);
			assertEquals(codes[i], edit.getIntent().getStringExtra("size"));
			// The crop screen's static must be the very object left in Utils.bits, not a copy.
			assertSame(Utils.bits, test.croppedBitmap);
			assertShape(Utils.bits, shapes[i][0], shapes[i][1]);
		}
	}

	@Test
	public void countryPickedAfterASearchGivesThatCountrysRatioAndCode() throws Exception {
		test crop = cropScreen();
		crop.findViewById(R.id.iv_r11).performClick();
		// The country list is inside a static popup on test, which iv_r11 opens.
		ListView list = test.popupWindow.getContentView().findViewById(R.id.listView1);
		((EditText) test.popupWindow.getContentView().findViewById(R.id.searchBox)).setText("sw");
		// The search filters through a Filter that works off the main looper, so the test idles
		// until two rows are left.
		Screens.idleUntil(() -> list.getAdapter().getCount() == 2);

		// Switzerland, second of the two rows left, is row 86 of the full list: 35x45 mm, "e".
		list.getAdapter().getView(1, null, list).findViewById(R.id.textView1).performClick();
		// Tapping a country must close the popup before done is pressed.
		assertFalse(test.popupWindow.isShowing());
		crop.findViewById(R.id.done).performClick();
		assertEquals("e", Screens.next(crop, editImage.class).getIntent().getStringExtra("size"));
		// 35x45 mm reduces to 7:9, since both numbers divide by 5.
		assertShape(Utils.bits, 7, 9);
	}

	@Test
	public void editScreenShowsTheCropAndHandsItToThePaperScreen() throws Exception {
		test crop = cropScreen();
		crop.findViewById(R.id.iv_r23).performClick();
		crop.findViewById(R.id.done).performClick();
		editImage edit = Screens.next(crop, editImage.class);
		// The edit screen shows the same bitmap object, so nothing is copied on the way.
		assertSame(Utils.bits, Screens.shown(edit, R.id.image1));

		edit.findViewById(R.id.done).performClick();
		saveImage paper = Screens.next(edit, saveImage.class);
		assertEquals("f", editImage.sizeCode);
		assertSame(Utils.bits, editImage.croppedBitmap);

		// The paper screen's back comes without "size": the code is kept. Back again: crop screen.
		paper.findViewById(R.id.back).performClick();
		editImage again = Screens.next(paper, editImage.class);
		assertEquals("f", editImage.sizeCode);
		again.findViewById(R.id.back).performClick();
		Screens.next(again, test.class);
	}
}
