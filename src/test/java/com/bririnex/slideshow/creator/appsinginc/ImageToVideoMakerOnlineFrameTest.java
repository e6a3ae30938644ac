/*
 * Checks that, in the animated maker, a frame from the frame server appears as the last entry of
 * the frame strip, showing the server's thumbnail path. Tapping that entry downloads the frame
 * into the app's files and repoints the entry at the local frame.png. It also selects the frame,
 * lays the first slide inside it and makes it the export's overlay. First the test writes three
 * red JPEG slides, lists two of them in Utils.myUri and sets btnSelection to 2. Loading and
 * downloading finish asynchronously, so every check on them polls with waitUntil.
 */
package com.bririnex.slideshow.creator.appsinginc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.widget.FrameLayout;

import com.bririnex.slideshow.creator.appsinginc.util.FileUtils1;
import com.bririnex.slideshow.creator.appsinginc.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** A server frame in the animated maker's frame strip downloads on a tap and is applied (issue 14). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageToVideoMakerOnlineFrameTest {

	@Test
	public void aServerFrameInTheStripDownloadsOnATapAndIsApplied() throws Exception {
		// PhoneSetup.setUp points the app at the local frame server through the slideshow.server
		// property, so the strip's server entry comes from there.
		PhoneSetup.setUp();
		// what the arrange grid leaves behind: the photos in order and their slides in <app>/temp
		File temp = new File(Environment.getExternalStorageDirectory(), "SlideshowMaker/temp");
		temp.mkdirs();
		// Utils.myUri is static and outlives a test, so paths left by earlier tests must go before
		// the slides are listed.
		Utils.myUri.clear();
		Bitmap red = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		// i runs 0 to 2 and writes slide_00000.jpg to slide_00002.jpg; only i = 1 and 2 are added
		// to myUri, so slide_00000 exists on disk but is not listed.
		for (int i = 0; i <= 2; i++) {
			File slide = new File(temp, "slide_0000" + i + ".jpg");
			try (FileOutputStream out = new FileOutputStream(slide)) {
				red.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			if (i > 0) {
				Utils.myUri.add(slide.getPath());
			}
		}
		Utils.btnSelection = 2;
		ImageToVideoMakerActivity a = Robolectric.buildActivity(ImageToVideoMakerActivity.class).setup().get();
		// Waits until the list holds more than one entry and its last one is the server's f2
		// thumbnail, not a built-in frame.
		ImageToVideoMakerActivityTest.waitUntil(() -> a.list.size() > 1 && a.list.get(a.list.size() - 1).path.endsWith("/f2/thumb.png"));
		int i = a.list.size() - 1;
		// A server frame's strip path is the server URL plus /psm/frames/<name>/thumb.png.
		assertEquals(PhoneSetup.frameServer.url() + "/psm/frames/f2/thumb.png", a.list.get(i).path);

		// ivThumbEffect is indexed like list, so clicking index i taps the f2 entry.
		a.ivThumbEffect.get(i).performClick();
		ImageToVideoMakerActivityTest.waitUntil(() -> a.list.get(i).isAvailable);
		File f2 = new File(RuntimeEnvironment.getApplication().getFilesDir(), "VideoFrame/f2");
		assertTrue(new File(f2, "dimen.txt").exists());
		assertEquals("file://" + f2.getAbsolutePath() + "/frame.png", a.list.get(i).path);
		// Utils.framePostion is static: the tapped index is recorded there, and it is reset to -1
		// at the end so later tests start with no frame chosen.
		assertEquals(i, Utils.framePostion);
		ImageToVideoMakerActivityTest.waitUntil(() -> a.slide_frame.getDrawable() != null);
		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) a.slide_0.getLayoutParams();
		// Integer arithmetic: a frameWidth of 720 gives a left margin of 72, and 725 also gives
		// 72.
		assertEquals(a.frameWidth * 10 / 100, p.leftMargin);
		assertNotNull(a.slide_frame.getDrawable());
		// the export's overlay is the downloaded frame
		assertEquals(BitmapFactory.decodeFile(new File(f2, "frame.png").getPath()).getPixel(0, 0),
				BitmapFactory.decodeFile(FileUtils1.frameFile.getPath()).getPixel(0, 0));
		// Reset so the chosen frame does not leak into other tests.
		Utils.framePostion = -1;
	}
}
