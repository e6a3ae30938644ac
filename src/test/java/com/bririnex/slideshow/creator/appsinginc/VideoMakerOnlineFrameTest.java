/*
 * Checks that a frame from the frame server reaches the slideshow maker, in two ways. In one, the
 * frame is already chosen in online frames, with Utils.isFromOnlineFrame and onlineFramePath set
 * before the maker opens. In the other it is tapped in the maker's strip and downloaded into the
 * app's VideoFrame/f2 folder. Both end by checking the slide's margins against the frame window;
 * the first also reads pixels from the exported video. tearDown resets the static frame state that
 * both paths leave behind.
 */
package com.bririnex.slideshow.creator.appsinginc;

import static com.bririnex.slideshow.creator.appsinginc.VideoMakerMainTest.assertColor;
import static com.bririnex.slideshow.creator.appsinginc.VideoMakerMainTest.pixel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.FrameLayout;

import com.bririnex.slideshow.creator.appsinginc.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** A frame from the frame server in the slideshow maker (issue 14): chosen in "online frames", or downloaded in the strip. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoMakerOnlineFrameTest {
	/**
	 * Border colour of frame f2 as it appears in the exported video.
	 */
	static final int F2_BLUE = 0xFF1976D2;
	File f2;

	@Before
	public void setUp() throws Exception {
		PhoneSetup.setUp();
		VideoMakerMainTest.putSlides(VideoMakerMainTest.COLORS);
		f2 = new File(RuntimeEnvironment.getApplication().getFilesDir(), "VideoFrame/f2");
	}

	@After
	public void tearDown() {
		Utils.isFromOnlineFrame = false;
		Utils.framePostion = -1;
	}

	/** The slide sits inside the frame's window that dimen.txt gives: 10 % of the preview's width on each side. */
	static void assertSlideInWindow(VideoMakerMain a) {
		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) a.slide_0.getLayoutParams();
		// Both margins use a tenth of the frame width: with frameWidth 1080 each margin is 108 and
		// the width is 864.
		assertEquals(a.frameWidth * 10 / 100, p.leftMargin);
		assertEquals(a.frameWidth * 10 / 100, p.topMargin);
		assertEquals(a.frameWidth - 2 * (a.frameWidth * 10 / 100), p.width);
		assertNotNull(a.slide_frame.getDrawable());
	}

	@Test
	public void theFrameChosenInOnlineFramesIsSelectedAndDrawnIntoTheSlides() throws Exception {
		OnlineListThemeActivityTest.copyFrame(new File(OnlineListThemeActivityTest.SERVER_DATA, "frames/f2"), f2);
		Utils.isFromOnlineFrame = true; // as "online frames" leaves it (OnlineListThemeActivityTest)
		Utils.onlineFramePath = f2.getAbsolutePath();
		VideoMakerMain a = VideoMakerMainTest.openMaker();
		assertEquals("file://" + f2.getAbsolutePath() + "/frame.png", a.list.get(a.selectedFrame).path);
		assertEquals(a.selectedFrame, Utils.framePostion);
		assertSlideInWindow(a);

		File video = VideoMakerMainTest.create(a);
		// 320 px wide: the frame's border is 32 px, the photo's own black edge shows just inside it
		assertColor("frame border", F2_BLUE, pixel(video, 1, 10, 160));
		assertColor("photo edge", Color.BLACK, pixel(video, 1, 35, 160));
		assertColor("photo", VideoMakerMainTest.COLORS[0], pixel(video, 1, 160, 160));
	}

	@Test
	public void aServerFrameInTheStripDownloadsOnATapAndIsApplied() throws Exception {
		VideoMakerMain a = VideoMakerMainTest.openMaker();
		// The server's frames are appended after the built-in ones, so the test waits until the
		// last entry is f2's thumbnail.
		VideoMakerMainTest.waitUntil(() -> a.list.get(a.list.size() - 1).path.endsWith("/frames/f2/thumb.png"));
		int i = a.list.size() - 1;
		assertEquals(PhoneSetup.frameServer.url() + "/frames/f2/thumb.png", a.list.get(i).path);
		a.btnFrame.performClick();
		a.ivThumbEffect.get(i).performClick();
		// Tapping starts the download; the entry becomes available only once dimen.txt and
		// frame.png are local, and its path switches from the server URL to the file.
		VideoMakerMainTest.waitUntil(() -> a.list.get(i).isAvailable);
		assertTrue(new File(f2, "dimen.txt").exists());
		assertEquals("file://" + f2.getAbsolutePath() + "/frame.png", a.list.get(i).path);
		assertEquals(i, Utils.framePostion);
		assertSlideInWindow(a);
	}
}
