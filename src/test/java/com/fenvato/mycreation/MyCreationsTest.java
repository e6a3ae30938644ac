/*
 * Tests for the main screen's "my creations" lists. Each test writes dummy video files into the
 * folders the app's makers use, opens a tab and reads the RecyclerView in the creation container.
 * It is laid out tall enough to bind every row. The tests cover which folders feed which tab,
 * playing and sharing a row, deletion with its confirm dialog (also when the file is already
 * gone), and keeping the open tab when the screen is recreated.
 */
package com.fenvato.mycreation;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bririnex.slideshow.creator.appsinginc.GalleryPhone;
import com.bririnex.slideshow.creator.appsinginc.MainActivity;
import com.bririnex.slideshow.creator.appsinginc.PhoneSetup;
import com.bririnex.slideshow.creator.appsinginc.R;
import com.bririnex.slideshow.creator.appsinginc.VideoViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCreationsTest {

	ActivityController<MainActivity> controller;
	MainActivity main;

	@Before
	public void setUp() {
		PhoneSetup.setUp();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
	}

	@After
	public void tearDown() {
		GalleryPhone.releaseImageLoader();
	}

	/** A video file where a maker leaves it (folder under the phone's storage). */
	private static File video(String folder, String name) throws IOException {
		// Folders are made under external storage, where the lists are scanned.
		File dir = new File(Environment.getExternalStorageDirectory(), folder);
		dir.mkdirs();
		File f = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			// The file holds 64 zero bytes; the lists only need the file to exist with a matching
			// name.
			out.write(new byte[64]);
		}
		return f;
	}

	/** Opens a tab of "my creations" and returns its laid-out list. */
	private RecyclerView tab(int button) {
		main.findViewById(button).performClick();
		// The list is looked up inside the creation container, so it belongs to whichever tab
		// fragment is open.
		return laidOut(main.findViewById(R.id.creationContainer).findViewById(R.id.recycler_view));
	}

	private static RecyclerView laidOut(RecyclerView list) {
		// A 2000-pixel height lets every row in these tests bind, so row() finds a holder for each
		// position.
		list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 320, 2000);
		return list;
	}

	private static View row(RecyclerView list, int n) {
		// The holder is null for a row not laid out, so lists must pass through laidOut first.
		return list.findViewHolderForAdapterPosition(n).itemView;
	}

	private static String name(RecyclerView list, int n) {
		return ((TextView) row(list, n).findViewById(R.id.video_name)).getText().toString();
	}

	@Test
	public void listsEachMadeVideoInItsTabAndPlaysAndSharesIt() throws Exception {
		File normal = video("SlideshowMaker/NormalVideo", "video_01_02_2026_10_00_00.mp4");
		video("SlideshowMaker/AnimatedVideo", "Animatedvideo_01_02_2026_11_00_00.mp4");

		// btnMyCreations opens the normal slideshow list, the same fragment btnNormalVideos shows.
		RecyclerView slideshows = tab(R.id.btnMyCreations);
		assertEquals(1, slideshows.getAdapter().getItemCount());
		assertEquals("video_01_02_2026_10_00_00.mp4", name(slideshows, 0));

		row(slideshows, 0).performClick();
		Intent play = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(normal.getPath(), play.getStringExtra("videourl"));
		// The player is told the video came from the list through the fromList extra.
		assertTrue(play.getBooleanExtra("fromList", false));

		row(slideshows, 0).findViewById(R.id.share_btn).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the share intent, whose EXTRA_STREAM must equal the path stored in the
		// fragment's static list.
		Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(NormalVideoFragment.listPathsnormal.get(0), shared.toString());

		RecyclerView animated = tab(R.id.btnAnimatedVideos);
		assertEquals(1, animated.getAdapter().getItemCount());
		assertEquals("Animatedvideo_01_02_2026_11_00_00.mp4", name(animated, 0));
		// After the animated tab has listed its videos, the fragment's cursor is already closed.
		assertTrue(((AnimatedVideoFragment) main.getSupportFragmentManager()
				.findFragmentById(R.id.creationContainer)).ecursor.isClosed());
	}

	@Test
	public void aVideoRemovedOutsideTheAppBreaksNeitherItsRowNorItsDelete() throws Exception {
		File normal = video("SlideshowMaker/NormalVideo", "video_1.mp4");
		File animatedVideo = video("SlideshowMaker/AnimatedVideo", "Animatedvideo_2.mp4");
		int[] tabs = {R.id.btnNormalVideos, R.id.btnAnimatedVideos};
		File[] removed = {normal, animatedVideo};
		for (int t = 0; t < 2; t++) {
			RecyclerView list = tab(tabs[t]);
			// The file is removed behind the app's back before its row's delete is confirmed.
			assertTrue(removed[t].delete());
			row(list, 0).findViewById(R.id.delete_btn).performClick();
			AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
			confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// The confirm dialog closes normally even though the file no longer exists.
			assertFalse(confirm.isShowing());

			list.getAdapter().notifyDataSetChanged();
			// Binding the row again shows an empty name instead of failing.
			assertEquals("", name(laidOut(list), 0));
		}
	}

	@Test
	public void theOpenTabComesBackWhenTheScreenIsMadeAgain() {
		main.findViewById(R.id.btnMyCreations).performClick();
		// Recreating the activity must bring back the tab that was open, here the normal list.
		main = controller.recreate().get();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.creationContainer) instanceof NormalVideoFragment);
		main.findViewById(R.id.btnAnimatedVideos).performClick();
		main = controller.recreate().get();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.creationContainer) instanceof AnimatedVideoFragment);
	}

	@Test
	public void deleteAsksFirstThenRemovesTheFileAndTheRow() throws Exception {
		File made = video("SlideshowMaker/AnimatedVideo", "Animatedvideo_a.mp4");
		RecyclerView animated = tab(R.id.btnAnimatedVideos);

		row(animated, 0).findViewById(R.id.delete_btn).performClick();
		// Choosing the negative button keeps both the file and its row.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(made.exists());
		assertEquals(1, animated.getAdapter().getItemCount());

		row(animated, 0).findViewById(R.id.delete_btn).performClick();
		// Confirming deletes the file and drops the row from the adapter.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(made.exists());
		assertEquals(0, animated.getAdapter().getItemCount());
	}

	@Test
	public void theAppsVideosGoToTheirListOthersToNone() throws Exception {
		assertEquals(0, tab(R.id.btnMyCreations).getAdapter().getItemCount());
		assertEquals(0, tab(R.id.btnAnimatedVideos).getAdapter().getItemCount());

		video("SlideshowMaker/NormalVideo", "video_1.mp4");
		// A file directly in SlideshowMaker counts as a normal slideshow, so this tab lists 2; the
		// camera clip belongs to neither tab.
		video("SlideshowMaker", "Normalvideo_2.mp4"); // animated maker, theme "None"
		video("SlideshowMaker/AnimatedVideo", "Animatedvideo_3.mp4");
		video("DCIM/Camera", "clip.mp4");
		RecyclerView slideshows = tab(R.id.btnNormalVideos);
		assertEquals(2, slideshows.getAdapter().getItemCount());
		RecyclerView animated = tab(R.id.btnAnimatedVideos);
		assertEquals(1, animated.getAdapter().getItemCount());
		assertEquals("Animatedvideo_3.mp4", name(animated, 0));
	}
}
