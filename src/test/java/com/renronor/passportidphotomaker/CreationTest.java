/*
 * Robolectric tests of the grid of saved sheets and the share screen behind it, reached from the
 * home screen's creation button. Each test makes its own files under the app-named folder in
 * external storage. It then opens the grid through creations(), which waits until the screen's
 * listing has set an adapter.
 */
package com.renronor.passportidphotomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/** J10 my creations, J11 share and delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreationTest {

	static File folder() {
		return new File(Environment.getExternalStorageDirectory(),
				RuntimeEnvironment.getApplication().getString(R.string.app_name));
	}

	/** Home, "my creations": the grid once its files are listed. */
	static creation creations() throws Exception {
		// A fresh home screen on every call, so every call lists the folder as it is at that
		// moment.
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.iv_creation).performClick();
		return listed(Screens.next(home, creation.class));
	}

	static creation listed(creation screen) throws Exception {
		// A set adapter is taken as the sign that listing is done. The looper is idled for up to
		// about five seconds.
		Screens.idleUntil(() -> screen.lvImageList.getAdapter() != null);
		return screen;
	}

	@Test
	public void gridListsTheSavedSheetsAndOpensTheTappedOne() throws Exception {
		// This runs before the folder exists, so a missing folder must give an empty grid and no
		// crash.
		assertEquals(0, creations().lvImageList.getAdapter().getCount());

		folder().mkdirs();
		Screens.photo(new File(folder(), "cameff_1.jpg"), 120, 180, 0);
		Screens.photo(new File(folder(), "cameff_2.jpg"), 120, 180, 0);
		// Only names ending in jpg are expected in the grid, so other.png checks that the filter
		// leaves it out.
		Screens.photo(new File(folder(), "other.png"), 120, 180, 0);
		ArrayList<String> expected = new ArrayList<>();
		for (String name : folder().list()) {
			if (name.endsWith("jpg")) {
				expected.add(new File(folder(), name).getPath());
			}
		}
		// The grid is expected in the reverse of the order File.list gives. The test derives that
		// order instead of naming the files, because the order of list is not fixed.
		Collections.reverse(expected);

		creation screen = creations();
		GridView grid = screen.lvImageList;
		ListAdapter cells = grid.getAdapter();
		assertEquals(expected.size(), cells.getCount());
		for (int i = 0; i < cells.getCount(); i++) {
			assertEquals(expected.get(i), cells.getItem(i));
		}
		// Index 1 with a null convertView builds a fresh cell. The loader fills it off the main
		// thread, so the test idles until a drawable appears before tapping.
		ImageView thumb = (ImageView) cells.getView(1, null, grid);
		Screens.idleUntil(() -> thumb.getDrawable() != null);

		thumb.performClick();
		ShareImageActivity share = Screens.next(screen, ShareImageActivity.class);
		assertEquals(expected.get(1), share.getIntent().getStringExtra("ImagePath"));
	}

	@Test
	public void shareSendsTheImageAndDeleteRemovesIt() throws Exception {
		// Sharing goes through the media provider, so this test registers the test provider first.
		// The first test shares nothing and needs none.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		folder().mkdirs();
		File sheet = Screens.photo(new File(folder(), "cameff_1.jpg"), 120, 180, 0);
		creation screen = creations();
		screen.lvImageList.getAdapter().getView(0, null, screen.lvImageList).performClick();
		ShareImageActivity share = Screens.next(screen, ShareImageActivity.class);

		share.findViewById(R.id.share_icon).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		// Opening the stream proves that the Uri resolves to a readable item, not only that a Uri
		// was attached.
		assertNotNull(share.getContentResolver().openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)));

		share.findViewById(R.id.btnDelete).performClick();
		assertFalse(sheet.exists());
		assertTrue(share.isFinishing());
		// After delete, the share screen finishes and starts the grid again, which now lists
		// nothing.
		assertEquals(0, listed(Screens.next(share, creation.class)).lvImageList.getAdapter().getCount());
	}

	@Test
	public void anUnlistableFolderOrUndecodableSheetCrashesNothing() throws Exception {
		// A plain file made where the folder belongs makes listing fail, and the grid must still
		// come up empty.
		folder().getParentFile().mkdirs();
		new FileOutputStream(folder()).close();
		assertEquals(0, creations().lvImageList.getAdapter().getCount());

		folder().delete();
		folder().mkdirs();
		// A zero-byte jpg is listed but cannot be decoded, so tapping share must start nothing.
		new FileOutputStream(new File(folder(), "cameff_1.jpg")).close();
		creation screen = creations();
		screen.lvImageList.getAdapter().getView(0, null, screen.lvImageList).performClick();
		ShareImageActivity share = Screens.next(screen, ShareImageActivity.class);
		share.findViewById(R.id.share_icon).performClick();
		assertNull(shadowOf(share).getNextStartedActivity());
	}
}
