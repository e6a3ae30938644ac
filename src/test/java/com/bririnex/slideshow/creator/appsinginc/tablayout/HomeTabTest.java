/*
 * Robolectric tests for the photo picker reached from the main screen's slideshow button. setUp
 * writes three photos to a Camera folder, one to a Trip folder and one to a hidden thumbnails
 * folder, then keeps the controller of the picker it opens. The helpers open an album from the
 * grid, pausing and stopping the picker on the way. They tap thumbnails in a laid-out grid, return
 * with Back while bringing the picker to the front again, and read an album cell's count badge.
 * The tests check album order, tap-order numbering, unchoosing, the wake lock, and what Next
 * leaves in the shared Utils lists.
 */
package com.bririnex.slideshow.creator.appsinginc.tablayout;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bririnex.slideshow.creator.appsinginc.DisplayAlbumActivity;
import com.bririnex.slideshow.creator.appsinginc.GalleryPhone;
import com.bririnex.slideshow.creator.appsinginc.ImageArrangeGridActivity;
import com.bririnex.slideshow.creator.appsinginc.MainActivity;
import com.bririnex.slideshow.creator.appsinginc.PhoneSetup;
import com.bririnex.slideshow.creator.appsinginc.R;
import com.bririnex.slideshow.creator.appsinginc.multipleimageselect.models.Album;
import com.bririnex.slideshow.creator.appsinginc.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.util.Arrays;

import static com.bririnex.slideshow.creator.appsinginc.GalleryPhone.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTabTest {

	File cam1, cam2, cam3, trip1;
	ActivityController<HomeTab> home;

	@Before
	public void setUp() throws Exception {
		PhoneSetup.setUp();
		// The last argument rises from photo to photo, and the tests expect newest first: Trip
		// (4000000) is album 0 and c3 is Camera's position 0.
		cam1 = photo("DCIM/Camera", "c1.jpg", Color.RED, 64, 48, 1000000L);
		cam2 = photo("DCIM/Camera", "c2.jpg", Color.GREEN, 64, 48, 2000000L);
		cam3 = photo("DCIM/Camera", "c3.jpg", Color.BLUE, 64, 48, 3000000L);
		trip1 = photo("Pictures/Trip", "t1.jpg", Color.YELLOW, 48, 64, 4000000L);
		// This photo is kept in no field; it exists only so the album count of 2 shows a
		// dot-folder yields no album.
		photo(".thumbnails", "hidden.jpg", Color.BLACK, 8, 8, 5000000L);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnSlideshow).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(HomeTab.class.getName(), started.getComponent().getClassName());
		// The picker is built from the intent the main screen really started, so it gets the same
		// extras a user's tap would give it.
		home = Robolectric.buildActivity(HomeTab.class, started).setup();
	}

	@After
	public void tearDown() {
		GalleryPhone.releaseImageLoader();
	}

	/** Taps album n of HomeTab and starts the album screen it asks for. */
	private DisplayAlbumActivity openAlbum(int n) {
		GridView albums = home.get().findViewById(R.id.gridAlbums);
		// No view is passed; position and id are both n.
		albums.performItemClick(null, n, n);
		Intent open = shadowOf(home.get()).getNextStartedActivity();
		// Pausing and stopping the picker here is what lets back() call restart() in a legal
		// lifecycle order.
		home.pause().stop();
		return Robolectric.buildActivity(DisplayAlbumActivity.class, open).setup().get();
	}

	private static void tap(DisplayAlbumActivity album, int position) {
		RecyclerView grid = album.findViewById(R.id.recycler_view);
		// A RecyclerView binds no holders until measured and laid out, so without these calls
		// findViewHolderForAdapterPosition returns null; a 320x400 window is enough for three or
		// four cells.
		grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 320, 400);
		grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivThumbImg).performClick();
	}

	private void back(DisplayAlbumActivity album) {
		album.findViewById(R.id.btnBack).performClick();
		// Bringing the picker to the front again is when it shows the new counts that shownCount
		// reads.
		home.restart().start().resume();
	}

	private String shownCount(int n) {
		GridView albums = home.get().findViewById(R.id.gridAlbums);
		// A fresh cell is built from the adapter each time, so the badge reflects the adapter's
		// current data, not a cached view.
		View cell = albums.getAdapter().getView(n, null, albums);
		TextView badge = cell.findViewById(R.id.tvSelected);
		// A hidden badge reads as "", which is how an album with nothing chosen is asserted.
		return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
	}

	@Test
	public void picksPhotosAlbumByAlbumInTapOrderAndNextOpensTheGrid() {
		GridView albums = home.get().findViewById(R.id.gridAlbums);
		// newest album first; the hidden folder is no album
		assertEquals(2, albums.getAdapter().getCount());
		assertEquals("Trip", ((Album) albums.getAdapter().getItem(0)).name);
		assertEquals("Camera", ((Album) albums.getAdapter().getItem(1)).name);
		assertEquals(3, ((Album) albums.getAdapter().getItem(1)).countTotal);

		// Camera shows newest first: c3, c2, c1
		DisplayAlbumActivity camera = openAlbum(1);
		// Camera lists c3, c2, c1, so tapping positions 2, 0, 1 chooses c1, then c3, then c2.
		tap(camera, 2);
		tap(camera, 0);
		tap(camera, 1);
		back(camera);
		assertEquals("3", shownCount(1));
		assertEquals("", shownCount(0));

		DisplayAlbumActivity trip = openAlbum(0);
		tap(trip, 0);
		back(trip);
		assertEquals("1", shownCount(0));

		home.get().findViewById(R.id.btnNext).performClick();
		assertEquals(ImageArrangeGridActivity.class.getName(),
				shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
		// myUri keeps tap order across albums: Camera's c1, c3, c2, then Trip's t1.
		assertEquals(Arrays.asList(cam1.getPath(), cam3.getPath(), cam2.getPath(), trip1.getPath()), Utils.myUri);
		assertEquals(4, Utils.tempuri.size());
		// tempuri's first entry is Camera's (album 1) position 2, which is c1, the first photo
		// tapped.
		assertEquals(Utils.imageUri.get(1).imgUri.get(2).imgUri.toString(), Utils.tempuri.get(0));
	}

	@Test
	public void theAlbumScreenHoldsItsWakeLockOnlyWhileInFront() {
		GridView albums = home.get().findViewById(R.id.gridAlbums);
		// The album screen is built directly without stopping the picker, since only its own wake
		// lock is under test.
		albums.performItemClick(null, 1, 1);
		ActivityController<DisplayAlbumActivity> album = Robolectric.buildActivity(DisplayAlbumActivity.class,
				shadowOf(home.get()).getNextStartedActivity()).setup();
		// The latest wake lock is the one the album screen took during setup.
		PhoneSetup.assertWakeLockHeldOnlyInFront(album, ShadowPowerManager.getLatestWakeLock());
	}

	@Test
	public void photosAreNumberedInTapOrderAndASecondTapUnchooses() {
		DisplayAlbumActivity camera = openAlbum(1);
		tap(camera, 1);
		tap(camera, 0);
		tap(camera, 2);
		// imgPos is the zero-based tap order: position 1 was tapped first (0), position 0 second
		// (1), position 2 third (2).
		assertEquals(1, Utils.imageUri.get(1).imgUri.get(0).imgPos);
		assertEquals(0, Utils.imageUri.get(1).imgUri.get(1).imgPos);
		assertEquals(2, Utils.imageUri.get(1).imgUri.get(2).imgPos);

		// A second tap on position 0 (c3) unchooses it: imgPos becomes -1, and myUri keeps c2 and
		// c1 in their tap order.
		tap(camera, 0);
		assertEquals(-1, Utils.imageUri.get(1).imgUri.get(0).imgPos);
		assertEquals(Arrays.asList(cam2.getPath(), cam1.getPath()), Utils.myUri);
		assertEquals(2, Utils.tempuri.size());
		// the system back counts as well as the Back button
		camera.onBackPressed();
		home.restart().start().resume();
		assertEquals("2", shownCount(1));
	}
}
