/*
 * Checks the arrange grid, which takes the chosen photos from Utils.myUri and Utils.tempuri and,
 * on Next, writes the slides into SlideshowMaker/temp before it opens a maker. start() sets up the
 * state that HomeTab leaves, and after Next each test waits for a started activity, because the
 * slides are written off the main thread. It then decodes the slides and compares their centre
 * colours with the photos' colours to check order and size. The tests also cover the wake lock,
 * the minimum of three photos, and the edit and delete hand-offs.
 */
package com.bririnex.slideshow.creator.appsinginc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bririnex.slideshow.creator.appsinginc.util.PreferenceManager;
import com.bririnex.slideshow.creator.appsinginc.util.Utils;
import com.fenvato.ImageEditorActivity;

import org.askerov.dynamicgrid.DynamicGridView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.bririnex.slideshow.creator.appsinginc.GalleryPhone.photo;
import static com.bririnex.slideshow.creator.appsinginc.GalleryPhone.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageArrangeGridActivityTest {

	/**
	 * One colour per photo lets a slide be matched to its photo by a single pixel; start() indexes
	 * this array, so at most four photos.
	 */
	static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
	/**
	 * Copies of both lists as first chosen, kept because the activity reorders and edits the lists
	 * in Utils in place.
	 */
	List<String> paths = new ArrayList<>();
	List<String> uris = new ArrayList<>();
	File temp;
	ActivityController<ImageArrangeGridActivity> controller;

	/** The state HomeTab leaves: n photos chosen (paths and content Uris), the maker chosen at the start. */
	private ImageArrangeGridActivity start(int n, int maker) throws Exception {
		PhoneSetup.setUp();
		Utils.myUri.clear();
		Utils.tempuri.clear();
		for (int i = 0; i < n; i++) {
			// Photos are 80 x 40 (2:1), so fitting and cropping differ, and later photos have
			// later times.
			File f = photo("DCIM/Camera", "p" + i + ".jpg", COLORS[i], 80, 40, 1000000L * (i + 1));
			Utils.myUri.add(f.getPath());
			// Each path is paired with a content Uri built for that file, in the same order.
			Utils.tempuri.add(ImageArrangeGridActivity.getImageContentUri2(PreferenceManager.getInstance(), f).toString());
		}
		paths.addAll(Utils.myUri);
		uris.addAll(Utils.tempuri);
		// The maker chosen at the start: in these tests 1 leads to VideoMakerMain and 2 to
		// ImageToVideoMakerActivity.
		Utils.btnSelection = maker;
		temp = new File(Environment.getExternalStorageDirectory(), "SlideshowMaker/temp");
		controller = Robolectric.buildActivity(ImageArrangeGridActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	@After
	public void tearDown() {
		GalleryPhone.releaseImageLoader();
	}

	private static Bitmap slide(File temp, int n) {
		// Slides are numbered with five digits: n = 3 reads slide_00003.jpg.
		return BitmapFactory.decodeFile(new File(temp, String.format("slide_%05d.jpg", n)).getPath());
	}

	private static void assertColor(int expected, int actual) {
		// JPEG shifts colours, so each channel may differ by up to 39.
		assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 40
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 40
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
	}

	private static void next(Activity grid) throws Exception {
		grid.findViewById(R.id.btnNext).performClick();
		// Next starts background work, so the test waits until an activity has been started.
		waitUntil(() -> shadowOf(grid).peekNextStartedActivity() != null);
	}

	@Test
	public void dragCropAndNextWriteTheSlidesInGridOrderAndOpenTheMaker() throws Exception {
		ImageArrangeGridActivity grid = start(4, 1);
		DynamicGridView view = grid.findViewById(R.id.dynamic_grid);
		assertEquals(4, view.getAdapter().getCount());
		assertEquals(paths.get(0), view.getAdapter().getItem(0));

		// long-press the last cell, drag it over the first
		view.getOnItemLongClickListener().onItemLongClick(view, view.getChildAt(3), 3, 3);
		View first = view.getChildAt(0);
		view.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
				first.getLeft() + 5, first.getTop() + 5, 0));
		List<String> order = Arrays.asList(paths.get(3), paths.get(0), paths.get(1), paths.get(2));
		assertEquals(order, Utils.myUri);
		assertEquals(Arrays.asList(uris.get(3), uris.get(0), uris.get(1), uris.get(2)), Utils.tempuri);
		assertEquals(order.get(0), view.getAdapter().getItem(0));
		// The move alone is expected to reorder both lists, update the adapter and leave edit
		// mode.
		assertFalse(view.isEditMode());

		grid.findViewById(R.id.centercrop_tv).performClick();
		// The thumbnails change scale type after the mode switch, so the test waits for the first
		// one.
		waitUntil(() -> ((ImageView) view.getChildAt(0).findViewById(R.id.ivThumbImg)).getScaleType() == ImageView.ScaleType.CENTER_CROP);

		// the slides of an earlier pass of six photos are still in temp
		photo("SlideshowMaker/temp", "slide_00006.jpg", Color.MAGENTA, 80, 80, 0);
		photo("SlideshowMaker/temp", "slide_00005.jpg", Color.MAGENTA, 80, 80, 0);
		next(grid);
		assertEquals(VideoMakerMain.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
		// Exactly one activity was started.
		assertNull(shadowOf(grid).getNextStartedActivity());
		int w = Utils.getScreenWidth();
		int[] colors = {COLORS[3], COLORS[0], COLORS[1], COLORS[2]};
		for (int n = 1; n <= 4; n++) {
			Bitmap b = slide(temp, n);
			assertEquals(w, b.getWidth());
			assertEquals(w, b.getHeight());
			// Centre crop makes square slides as wide as the screen, in the dragged order.
			assertColor(colors[n - 1], b.getPixel(w / 2, w / 2));
		}
		assertEquals(w, slide(temp, 0).getWidth());
		// slide_00000 repeats the first slide of the new order.
		assertColor(colors[0], slide(temp, 0).getPixel(w / 2, w / 2));
		// Slides 0 to 4 make five files, so the stale slides 5 and 6 must have been removed.
		assertEquals(5, temp.list().length);
	}

	@Test
	public void eachModeHasItsSlideSizeAndTheAnimatedMakerFollowsWhenChosen() throws Exception {
		ImageArrangeGridActivity grid = start(3, 2);
		int w = Utils.getScreenWidth();
		// Original gives the video size, while centre crop and fit give a square as wide as the
		// screen.
		int[][] sizes = {{PreferenceManager.VIDEO_WIDTH, PreferenceManager.VIDEO_HEIGHT}, {w, w}, {w, w}};
		int[] buttons = {R.id.original_tv, R.id.centercrop_tv, R.id.fit_tv};
		for (int mode = 0; mode < 3; mode++) {
			grid.findViewById(buttons[mode]).performClick();
			next(grid);
			Intent maker = shadowOf(grid).getNextStartedActivity();
			assertEquals(ImageToVideoMakerActivity.class.getName(), maker.getComponent().getClassName());
			assertNull(shadowOf(grid).getNextStartedActivity());
			Bitmap b = slide(temp, 1);
			assertEquals(sizes[mode][0], b.getWidth());
			assertEquals(sizes[mode][1], b.getHeight());
			assertColor(COLORS[0], b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
			// "original": the 2:1 photo fitted over its own blurred crop, so its top band is not blank
			assertColor(COLORS[0], b.getPixel(b.getWidth() / 2, 10));
		}
	}

	@Test
	public void aPhotoGoneFromThePhoneIsSkippedAndTheMakerStillOpens() throws Exception {
		ImageArrangeGridActivity grid = start(4, 1);
		// The second photo is removed before Next, so the slides are expected from photos 0, 2 and
		// 3 only.
		new File(paths.get(1)).delete();
		next(grid);
		assertEquals(VideoMakerMain.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
		// The progress dialog must be gone even though a photo failed.
		assertFalse(grid.pdProcess.isShowing());
		int[] colors = {COLORS[0], COLORS[2], COLORS[3]};
		for (int n = 1; n <= 3; n++) {
			Bitmap b = slide(temp, n);
			assertColor(colors[n - 1], b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
		}
		assertFalse(new File(temp, "slide_00004.jpg").exists());
	}

	@Test
	public void theWakeLockIsHeldOnlyWhileTheGridIsInFront() throws Exception {
		ImageArrangeGridActivity grid = start(3, 1);
		// The shared helper steps the activity through its lifecycle and checks that the lock is
		// held only while it is resumed.
		PhoneSetup.assertWakeLockHeldOnlyInFront(controller, grid.wl);
	}

	@Test
	public void fewerThanThreePhotosGiveTheMessageAndNoSlides() throws Exception {
		ImageArrangeGridActivity grid = start(2, 1);
		grid.findViewById(R.id.btnNext).performClick();
		assertEquals("Select At Least 3 Images..", ShadowToast.getTextOfLatestToast());
		// With two photos, Next stops at the toast: no maker is started and no slide is written.
		assertNull(shadowOf(grid).getNextStartedActivity());
		assertFalse(new File(temp, "slide_00001.jpg").exists());
	}

	@Test
	public void deleteAfterItsDialogAndEditHandOff() throws Exception {
		ImageArrangeGridActivity grid = start(3, 1);
		DynamicGridView view = grid.findViewById(R.id.dynamic_grid);

		view.getChildAt(1).findViewById(R.id.btnEdit).performClick();
		Intent edit = shadowOf(grid).getNextStartedActivity();
		assertEquals(ImageEditorActivity.class.getName(), edit.getComponent().getClassName());
		// The editor gets the content Uri and the path of the clicked photo.
		assertEquals(uris.get(1), edit.getStringExtra("imguri"));
		assertEquals(paths.get(1), edit.getStringExtra("mpath"));
		// Stands in for the editor's output under the file name given in "output", so the result
		// can point at a real file.
		File edited = photo("SlideshowMaker/edittmp", new File(edit.getStringExtra("output")).getName(), Color.CYAN, 40, 40, 0);
		shadowOf(grid).receiveResult(edit, Activity.RESULT_OK, new Intent());
		// After RESULT_OK the edited file takes the photo's place at the same index.
		assertEquals(edited.getPath(), Utils.myUri.get(1));
		assertEquals(3, view.getAdapter().getCount());

		shadowOf(Looper.getMainLooper()).idle();
		view.getChildAt(0).findViewById(R.id.btnDelete).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The photo is removed only after the dialog's positive button.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(edited.getPath(), paths.get(2)), Utils.myUri);
		assertEquals(2, Utils.tempuri.size());
		assertEquals(2, view.getAdapter().getCount());
		// After the delete the grid starts itself again.
		assertEquals(ImageArrangeGridActivity.class.getName(),
				shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
	}
}
