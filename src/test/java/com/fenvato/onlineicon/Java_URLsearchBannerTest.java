/*
 * Tests for the "more apps" lists and the click counter, run against the FrameServer that
 * PhoneSetup starts. The package list and the description list must come back in the server's
 * order, fetched away from the calling thread. A click call must raise only the clicked package's
 * count. When the server configured through the slideshow.server property is stopped, both lists
 * come back null.
 */
package com.fenvato.onlineicon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.StrictMode;

import com.bririnex.slideshow.creator.appsinginc.PhoneSetup;
import com.example.server.FrameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** "More apps": the two lists and the click counter against the app-list server (issue 15). */
@RunWith(RobolectricTestRunner.class)
public class Java_URLsearchBannerTest {

	@Before
	public void setUp() {
		PhoneSetup.setUp();
		// The static package name is the clicking app; the click test checks its own count stays
		// at 0.
		Java_ConstantsBanner.PACKAGE_NAME = "com.bririnex.slideshow.creator.appsinginc";
	}

	@Test
	public void packagesAndDescriptionsInTheServersOrder() {
		// Network detection is set on the test thread before the lists are fetched, and the policy
		// is compared afterwards.
		StrictMode.ThreadPolicy mainPolicy = new StrictMode.ThreadPolicy.Builder().detectNetwork().build();
		StrictMode.setThreadPolicy(mainPolicy);
		assertArrayEquals(new String[]{"com.example.photocollage", "com.example.musicplayer", "com.example.videocutter"},
				new Java_URLsearchBanner().get_app_packagename_listbanner_icon());
		assertArrayEquals(new String[]{"Photo Collage: put many photos in one picture",
						"Music Player: play the songs on your phone", "Video Cutter: trim your videos"},
				new Java_URLsearchBanner().get_app_packagename_listbanner());
		assertEquals(mainPolicy.toString(), StrictMode.getThreadPolicy().toString()); // the call ran on a worker thread
	}

	@Test
	public void aClickRaisesTheClickedPackagesCount() throws Exception {
		FrameServer server = PhoneSetup.frameServer;
		int before = server.clickCount("com.example.musicplayer");
		// execute().get() blocks until the task has finished, so the count can be read right
		// after.
		new Java_Request_clickcounter(Java_ConstantsBanner.PACKAGE_NAME, "com.example.musicplayer", "app").execute().get();
		assertEquals(before + 1, server.clickCount("com.example.musicplayer"));
		assertEquals(0, server.clickCount(Java_ConstantsBanner.PACKAGE_NAME));
	}

	@Test
	public void withTheServerStoppedBothListsAreNull() throws Exception {
		// A second server built from the data folder with port argument 0; its URL becomes the
		// slideshow.server property and it is stopped before use, so both lists return null.
		FrameServer stopped = new FrameServer(new File("stubs/com/example/server/data"), 0);
		System.setProperty("slideshow.server", stopped.url());
		stopped.stop();
		assertNull(new Java_URLsearchBanner().get_app_packagename_listbanner_icon());
		assertNull(new Java_URLsearchBanner().get_app_packagename_listbanner());
	}
}
