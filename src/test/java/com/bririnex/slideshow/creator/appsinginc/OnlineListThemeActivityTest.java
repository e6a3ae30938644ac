/*
 * Covers the online frames screen against the local FrameServer. The screen is opened from
 * MainActivity's button and lists the server's frames: "Download" for frames missing from
 * VideoFrame, "Apply" for ones already there. The tests cover downloading a frame's three files,
 * applying a frame that is already on the phone, a server stopped mid-way and a download missing a
 * file. setUp puts f1 in VideoFrame beforehand. tearDown stops any server a test started itself
 * and resets the two static Utils fields the screen sets. Rows are built straight from the
 * adapter, and waits keep idling the main looper so posted work runs.
 */
package com.bririnex.slideshow.creator.appsinginc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririnex.slideshow.creator.appsinginc.tablayout.HomeTab;
import com.bririnex.slideshow.creator.appsinginc.util.Utils;
import com.bririnex.slideshow.creator.appsinginc.webservice.URLsearch;
import com.example.server.FrameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** "Online frames": the list from the frame server, a download, and what follows (issue 14). */
@RunWith(RobolectricTestRunner.class)
public class OnlineListThemeActivityTest {
	/**
	 * Relative to the working directory: the stub server's data, holding frames/f1 and frames/f2.
	 */
	static final File SERVER_DATA = new File("stubs/com/example/server/data");
	/**
	 * The three files that make up a frame; copyFrame copies all of them and the download test
	 * compares all of them.
	 */
	static final String[] FILES = {"frame.png", "thumb.png", "dimen.txt"};

	File videoFrame;
	/**
	 * Set only by tests that must stop or change a server; the shared PhoneSetup.frameServer keeps
	 * running.
	 */
	FrameServer ownServer;

	@Before
	public void setUp() throws Exception {
		PhoneSetup.setUp();
		videoFrame = new File(RuntimeEnvironment.getApplication().getFilesDir(), "VideoFrame");
		copyFrame(new File(SERVER_DATA, "frames/f1"), new File(videoFrame, "f1")); // f1 already downloaded
	}

	@After
	public void tearDown() {
		// Null when the test used the shared server.
		if (ownServer != null) {
			ownServer.stop();
		}
		// These statics outlive the test and would make later screens act as if a frame had been
		// chosen.
		Utils.isFromOnlineFrame = false;
		Utils.onlineFramePath = null;
	}

	static void copyFrame(File from, File to) throws IOException {
		// Files.copy needs the parent folder to exist and, without options, throws if a target
		// file already exists.
		to.mkdirs();
		for (String name : FILES) {
			Files.copy(new File(from, name).toPath(), new File(to, name).toPath());
		}
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 500 times with 20 ms sleeps, about 10 s in all, idling the main looper each
		// time so callbacks posted by background work run. The final assert fails with "timed
		// out".
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** MainActivity's "online frames" button, then the list screen once the server's list is in. */
	static OnlineListThemeActivity openFromStart() throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnOnlineFrames).performClick();
		// Robolectric only records the started intent, so it is replayed into a new
		// OnlineListThemeActivity to get the screen the button opens.
		Intent intent = shadowOf(main).getNextStartedActivity();
		OnlineListThemeActivity screen = Robolectric.buildActivity(OnlineListThemeActivity.class, intent).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listView1);
		// The list comes from the server asynchronously; the screen is returned only once the
		// adapter has rows.
		waitFor(() -> list.getAdapter().getCount() > 0);
		return screen;
	}

	static List<View> rows(OnlineListThemeActivity screen) {
		ListView list = (ListView) screen.findViewById(R.id.listView1);
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh row, so the text reflects the
			// adapter's current data rather than a recycled child.
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	/** A row as shown: its title and its button's word. */
	static String shown(View row) {
		// For example, "f2 Download" for a frame not yet on the phone.
		return ((TextView) row.findViewById(R.id.title)).getText() + " " + ((TextView) row.findViewById(R.id.tvDownload)).getText();
	}

	/**
	 * Calls the list's item-click listener with no view and an id equal to the position.
	 */
	static void click(OnlineListThemeActivity screen, int position) {
		((ListView) screen.findViewById(R.id.listView1)).performItemClick(null, position, position);
	}

	@Test
	public void downloadsAServerFrameAndOpensThePhotoPickerWithIt() throws Exception {
		OnlineListThemeActivity screen = openFromStart();
		List<View> rows = rows(screen);
		// The server has f1 and f2; f2 comes first as "Download", and f1, copied in setUp, comes
		// second as "Apply".
		assertEquals(2, rows.size());
		assertEquals("f2 Download", shown(rows.get(0)));
		assertEquals("f1 Apply", shown(rows.get(1)));
		// Waits for every row's thumbnail to load before tapping.
		waitFor(() -> rows(screen).stream().allMatch(row -> ((ImageView) row.findViewById(R.id.icon)).getDrawable() != null));

		click(screen, 0);
		waitFor(screen::isFinishing);
		File f2 = new File(videoFrame, "f2");
		for (String name : FILES) {
			// Each downloaded file must match the server's byte for byte.
			assertArrayEquals(name, Files.readAllBytes(new File(SERVER_DATA, "frames/f2/" + name).toPath()),
					Files.readAllBytes(new File(f2, name).toPath()));
		}
		assertTrue(Utils.isFromOnlineFrame);
		assertEquals(f2.getAbsolutePath(), Utils.onlineFramePath);
		assertEquals(HomeTab.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aFrameAlreadyOnThePhoneIsAppliedWithoutDownload() throws Exception {
		OnlineListThemeActivity screen = openFromStart();
		// Row 1 is f1, already on the phone: the screen finishes at once without a wait, and no f2
		// folder appears.
		click(screen, 1);
		assertTrue(screen.isFinishing());
		assertEquals(new File(videoFrame, "f1").getAbsolutePath(), Utils.onlineFramePath);
		assertFalse(new File(videoFrame, "f2").exists());
	}

	@Test
	public void withTheServerStoppedItSaysNoConnectionAndGoesBackToTheStart() throws Exception {
		// Port 0 lets the system choose a free port; the property repoints the app at this server
		// instead of the shared one.
		ownServer = new FrameServer(SERVER_DATA, 0);
		System.setProperty("slideshow.server", ownServer.url());
		OnlineListThemeActivity screen = openFromStart();
		// Stopped only after the list has loaded, so only the download fails.
		ownServer.stop();
		click(screen, 0);
		waitFor(screen::isFinishing);
		assertEquals("Internet connection failed.", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aBrokenDownloadLeavesNoFrameToApply() throws Exception {
		// A temporary copy of f2, so deleting a file leaves the shared stub data untouched.
		File data = Files.createTempDirectory("frames").toFile();
		copyFrame(new File(SERVER_DATA, "frames/f2"), new File(data, "frames/f2"));
		ownServer = new FrameServer(data, 0);
		System.setProperty("slideshow.server", ownServer.url());
		OnlineListThemeActivity screen = openFromStart();
		new File(data, "frames/f2/dimen.txt").delete(); // frame.png and thumb.png arrive, dimen.txt does not
		click(screen, 0);
		waitFor(screen::isFinishing);
		// The incomplete f2 folder must not remain, or the frame would be offered as "Apply".
		assertFalse(new File(videoFrame, "f2").exists());

		// With dimen.txt restored, a fresh screen still offers f2 as "Download", showing that
		// nothing from the failed attempt was kept.
		Files.copy(new File(SERVER_DATA, "frames/f2/dimen.txt").toPath(), new File(data, "frames/f2/dimen.txt").toPath());
		assertEquals("f2 Download", shown(rows(openFromStart()).get(0)));
	}

	@Test
	public void frameNamesFromTheServerAndTheSettingThatPointsAtIt() throws Exception {
		OnlineListThemeActivity screen = openFromStart();
		// This screen's thumbnail path has no /psm segment, unlike the maker's strip.
		assertEquals(PhoneSetup.frameServer.url() + "/frames/f2/thumb.png", screen.data.get(0).path);
		// Both URLsearch classes return the names under the server's frames folder.
		assertArrayEquals(new String[]{"f1", "f2"}, new URLsearch().get_url_as_asked("frames"));
		assertArrayEquals(new String[]{"f1", "f2"}, new com.fenvato.webservice.URLsearch().get_url_as_asked("frames"));
		assertEquals(0, new URLsearch().get_url_as_asked("themes").length); // each folder its own list
		assertEquals(0, new com.fenvato.webservice.URLsearch().get_url_as_asked("themes").length);

		// With the property cleared, onlistLoaded builds the path on the screen's default host, so
		// "f9" gives the path asserted below.
		System.clearProperty("slideshow.server");
		screen.data.clear();
		screen.onlistLoaded(new String[]{"f9"});
		assertEquals("http://www.frames.example/frames/f9/thumb.png", screen.data.get(0).path);
	}
}
