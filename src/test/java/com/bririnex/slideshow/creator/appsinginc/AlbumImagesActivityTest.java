/*
 * Drives the album screen for one folder of photos and checks how its picks are kept. Photos are
 * written to the phone's storage, the album is opened with the folder's bucket id, and the grid is
 * clicked. It then reads the app's selection through a new GalleryFragment each time, so it
 * expects the kept selection to outlive any one fragment.
 */
package com.bririnex.slideshow.creator.appsinginc;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.fenvato.beet.home.GalleryFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Locale;

import static com.bririnex.slideshow.creator.appsinginc.GalleryPhone.photo;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumImagesActivityTest {

	@After
	public void tearDown() {
		// The image loader is shared by the whole process, so each test frees it for the next
		// test's app.
		GalleryPhone.releaseImageLoader();
	}

	private static AlbumImagesActivity open(long bucket) {
		Intent i = new Intent().putExtra("bucketid", bucket);
		AlbumImagesActivity album = Robolectric.buildActivity(AlbumImagesActivity.class, i).setup().get();
		// Lets the work that the album posts to the main thread finish before the grid is read.
		shadowOf(Looper.getMainLooper()).idle();
		return album;
	}

	@Test
	public void showsTheAlbumsPhotosOnceTheBannerAnswersAndOnlyNextKeepsThePicks() throws Exception {
		PhoneSetup.setUp();
		File a = photo("DCIM/Camera", "a.jpg", Color.RED, 40, 40, 1000000L);
		photo("DCIM/Camera", "b.jpg", Color.BLUE, 40, 40, 2000000L);
		photo("Pictures", "other.jpg", Color.GREEN, 40, 40, 3000000L);
		// The bucket id is the hash of the lower-cased folder path, so the photos in DCIM/Camera
		// share one id and Pictures gets another.
		long bucket = a.getParent().toLowerCase(Locale.ROOT).hashCode();

		AlbumImagesActivity album = open(bucket);
		GridView grid = album.findViewById(R.id.gridGallery);
		assertEquals(View.VISIBLE, grid.getVisibility());
		// Only the two Camera photos are listed; other.jpg lives in another bucket.
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		album.findViewById(R.id.btnAlbumNext).performClick();
		GalleryFragment kept = new GalleryFragment();
		assertEquals(2, kept.getSelection().size());
		// The count per bucket is keyed by the bucket id written as a string.
		assertEquals(Integer.valueOf(2), kept.getSelectionCounts().get(String.valueOf(bucket)));

		album = open(bucket);
		grid = album.findViewById(R.id.gridGallery);
		grid.performItemClick(null, 0, 0);
		// A pick made in the reopened album shows in the selection at once.
		assertEquals(1, new GalleryFragment().getSelection().size());
		album.findViewById(R.id.btnBack).performClick();
		// Back undoes what was done since the album opened: the two picks kept by Next come back,
		// and so does their count.
		assertEquals(2, new GalleryFragment().getSelection().size());
		assertEquals(Integer.valueOf(2), new GalleryFragment().getSelectionCounts().get(String.valueOf(bucket)));
	}
}
