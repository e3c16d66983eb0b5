/*
 * Robolectric tests of the home screen and of the camera and gallery paths into the rotate screen
 * (setImage). Screens.photo puts a red quarter at the top left of every photo, so the corner found
 * red after each step shows which turn or mirror the app applied. The test media provider is
 * registered before every test, because the camera intent's output Uri is made through it.
 */
package com.renronor.passportidphotomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

/** J1 start, J2 camera photo, J3 gallery photo, J4 rotate and flip. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {

	@Before
	public void deviceHasAMediaProvider() {
		Robolectric.setupContentProvider(MediaProvider.class, "media");
	}

	@Test
	public void homeButtonsOpenCameraGalleryAndCreations() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(home);
		RoboMenu menu = new RoboMenu(home);
		assertTrue(home.onCreateOptionsMenu(menu));
		assertNotNull(menu.findItem(R.id.action_settings));
		// The banner is an empty stub view here, so only its visibility can be checked.
		assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());

		home.findViewById(R.id.iv_camera).performClick();
		ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// Below target 30 the platform hands the camera mFileTemp as the media provider's Uri.
		assertNotNull(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

		home.findViewById(R.id.iv_gallery).performClick();
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

		home.findViewById(R.id.iv_creation).performClick();
		Screens.next(home, creation.class);
	}

	@Test
	public void cameraPhotoIsShownUprightAtHalfTheDisplay() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.iv_camera).performClick();
		Intent capture = shadowOf(home).getNextStartedActivity();
		// The camera app writes its photo, turned on its side, where it was asked to.
		File shot = Screens.photo(new File(home.getCacheDir(), "shot.jpg"), 800, 600, 6);
		// The bytes are written through the Uri the intent carries, as a camera app would, so they
		// land wherever the provider mapped that Uri.
		try (OutputStream out = home.getContentResolver().openOutputStream(
				(Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
			out.write(Files.readAllBytes(shot.toPath()));
		}
		shadowOf(home).receiveResult(capture, Activity.RESULT_OK, new Intent());

		Bitmap shown = Screens.shown(Screens.next(home, setImage.class), R.id.main_image);
		// The shown photo must fit within half the display in each direction.
		int halfWidth = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels / 2;
		int halfHeight = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels / 2;
		// Orientation 6 means a 90-degree clockwise turn. The landscape 800x600 becomes portrait,
		// and the red top-left quarter moves to the top right.
		assertTrue(shown.getHeight() > shown.getWidth());
		assertTrue(shown.getWidth() <= halfWidth && shown.getHeight() <= halfHeight);
		assertEquals("TR", Screens.redCorner(shown));
	}

	@Test
	public void cancelledCameraLeavesHomeAsItWas() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.iv_camera).performClick();
		Intent capture = shadowOf(home).getNextStartedActivity();
		// A cancel with no data must start no screen and leave home open.
		shadowOf(home).receiveResult(capture, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(home).getNextStartedActivity());
		assertFalse(home.isFinishing());
	}

	@Test
	public void galleryPhotoIsCappedAndTurnedByItsExif() throws Exception {
		File photo = Screens.photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg"), 1200, 1600, 6);
		Bitmap shown = Screens.shown(Screens.fromGallery(photo), R.id.main_image);
		// scaleBitmap caps a portrait photo's width at 85% of the display width, before the turn.
		int cap = (int) (RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels * 0.85);
		// After the turn, the capped portrait width becomes the shown height, so the cap is
		// checked against the height.
		assertTrue(shown.getWidth() > shown.getHeight());
		assertTrue(shown.getHeight() <= cap);
		assertEquals("TR", Screens.redCorner(shown));
	}

	@Test
	public void rotationsAndFlipsStackAndDoneHandsTheImageToTheCropScreen() throws Exception {
		File photo = Screens.photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg"), 300, 200, 0);
		setImage screen = Screens.fromGallery(photo);
		// Trace from red at TL: the right turn puts it at TR, the left turn brings it back to TL,
		// the left-right mirror moves it to TR, and the upside-down mirror moves it to BR. Each
		// step acts on the result of the step before.
		String[] expected = {"TR", "TL", "TR", "BR"};
		int[] buttons = {R.id.iv_rotate_right, R.id.iv_rotate_left, R.id.iv_flip_horizontal, R.id.iv_flip_vertical};
		for (int i = 0; i < buttons.length; i++) {
			screen.findViewById(buttons[i]).performClick();
			assertEquals(expected[i], Screens.redCorner(Screens.shown(screen, R.id.main_image)));
		}
		// The shown bitmap must be the static setImage.bitmap itself, which the crop screen reads
		// after done.
		assertSame(Screens.shown(screen, R.id.main_image), setImage.bitmap);

		screen.findViewById(R.id.done).performClick();
		Screens.next(screen, test.class);
		assertEquals("BR", Screens.redCorner(setImage.bitmap));
	}
}
