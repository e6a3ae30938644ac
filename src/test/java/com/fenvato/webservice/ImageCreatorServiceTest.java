/*
 * Runs ImageCreatorService end to end on three solid red, green and blue photos written to
 * external storage and listed in Utils.myUri, with the output shrunk to 64 x 64 through
 * PreferenceManager's static fields. render() starts the service with a theme and polls until it
 * stops itself. The frame paths are then read from PreferenceManager's videoImages, and a
 * com.servicecomplete broadcast marks success. The size, break flag and photo list are all static,
 * so @Before rebuilds the list and @After restores the size to 720 and clears the break flag for
 * later tests.
 */
package com.fenvato.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.bririnex.slideshow.creator.appsinginc.util.FileUtils1;
import com.bririnex.slideshow.creator.appsinginc.util.PreferenceManager;
import com.bririnex.slideshow.creator.appsinginc.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** The render of a theme's transitions between the photos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCreatorServiceTest {

	private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE};
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void photos() throws IOException {
		// 64 x 64 frames keep the render small; the pixel points checked below are in this size.
		PreferenceManager.VIDEO_WIDTH = PreferenceManager.VIDEO_HEIGHT = 64;
		// The static list outlives each test, so it is emptied first; its growing size also names
		// the files photo0.jpg to photo2.jpg.
		Utils.myUri.clear();
		for (int colour : COLOURS) {
			Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(colour);
			File file = new File(Environment.getExternalStorageDirectory(), "photo" + Utils.myUri.size() + ".jpg");
			try (FileOutputStream out = new FileOutputStream(file)) {
				// JPEG is lossy, which is why assertColour allows a tolerance.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
			}
			Utils.myUri.add(file.getPath());
		}
	}

	@After
	public void restore() {
		PreferenceManager.VIDEO_WIDTH = PreferenceManager.VIDEO_HEIGHT = 720;
		PreferenceManager.isBreak = false;
	}

	private void render(String theme) throws InterruptedException {
		Intent intent = new Intent(app, ImageCreatorService.class).putExtra("selected_theme", theme);
		ImageCreatorService service = Robolectric.buildService(ImageCreatorService.class, intent).create().startCommand(0, 1).get();
		// Polls up to 400 times at 25 ms, about 10 seconds, since the service signals its end only
		// by stopping itself.
		for (int i = 0; i < 400 && !shadowOf(service).isStoppedBySelf(); i++) {
			Thread.sleep(25);
		}
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	private boolean completed() {
		// Scans every broadcast the app has sent for the completion action.
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if ("com.servicecomplete".equals(intent.getAction())) {
				return true;
			}
		}
		return false;
	}

	private static int pixel(List<String> frames, int frame, int x, int y) {
		// Decodes the saved JPEG frame from disk to read one pixel.
		return BitmapFactory.decodeFile(frames.get(frame)).getPixel(x, y);
	}

	private static void assertColour(int expected, int actual) {
		// Sums the absolute channel differences; e.g. red 0xFF0000 read back as 0xF50A05 gives 10
		// + 10 + 5 = 25, under the limit of 60.
		int d = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
				+ Math.abs(Color.blue(expected) - Color.blue(actual));
		assertTrue(Integer.toHexString(actual), d < 60);
	}

	@Test
	public void thirtyFramesForEachPairInPlayOrderWithTheThemesEffects() throws InterruptedException {
		render("Shine");
		assertEquals("Shine", ImageCreatorService.selectedTheme);
		assertTrue(completed());
		List<String> frames = PreferenceManager.getInstance().videoImages;
		// Three photos make two pairs, at 30 frames each: 2 x 30 = 60.
		assertEquals(60, frames.size());
		File dir = FileUtils1.getImageDirectory("Shine");
		for (int i = 0; i < 60; i++) {
			// Frames must be img00000.jpg to img00059.jpg in the theme's image folder, in play
			// order.
			assertEquals(new File(dir, String.format("img%05d.jpg", i)).getPath(), frames.get(i));
		}
		// first pair (Whole3D_BT): red, the green photo coming in from the bottom, all green at the end
		assertColour(Color.RED, pixel(frames, 0, 32, 32));
		// Frame 14 is halfway through the first pair: green covers y 60 while y 5 is still red.
		assertColour(Color.GREEN, pixel(frames, 14, 32, 60));
		assertColour(Color.RED, pixel(frames, 14, 32, 5));
		assertColour(Color.GREEN, pixel(frames, 29, 32, 5));
		// second pair (Whole3D_TB): the blue photo coming in from the top
		assertColour(Color.BLUE, pixel(frames, 45, 32, 5));
		// Frame 45 is halfway through the second pair: blue at y 5, green still at y 60.
		assertColour(Color.GREEN, pixel(frames, 45, 32, 60));
		// The last frame of the second pair is blue even at y 60.
		assertColour(Color.BLUE, pixel(frames, 59, 32, 60));
	}

	@Test
	public void stopsWithoutFramesOrCompletionOnBreak() throws InterruptedException {
		// With the break flag set before the start, the service must stop itself without writing
		// frames or sending the completion broadcast.
		PreferenceManager.isBreak = true;
		render("Jalousie_BT");
		assertTrue(PreferenceManager.getInstance().videoImages.isEmpty());
		assertFalse(completed());
	}
}
