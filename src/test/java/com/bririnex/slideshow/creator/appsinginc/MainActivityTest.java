/*
 * Exercises MainActivity's start screen. Setup must start DailyService and record a positive
 * screen size. Both maker buttons open HomeTab, set btnSelection to 1 or 2 and empty Utils.myUri.
 * The online-frames button opens OnlineListThemeActivity, and the two creation buttons swap
 * fragments in creationContainer. Each test gets a fresh activity after PhoneSetup.setUp.
 */
package com.bririnex.slideshow.creator.appsinginc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.bririnex.slideshow.creator.appsinginc.tablayout.HomeTab;
import com.bririnex.slideshow.creator.appsinginc.util.Utils;
import com.fenvato.mycreation.AnimatedVideoFragment;
import com.fenvato.mycreation.NormalVideoFragment;
import com.fenvato.service.DailyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity;

	@Before
	public void start() {
		PhoneSetup.setUp();
		// Seeds a leftover selection so the maker-button test can see that a button empties it.
		Utils.myUri.add("/left/over.jpg");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Clicks the button and pops the next started activity from Robolectric's queue; the result is
	 * null if the click started none.
	 */
	private Intent click(int id) {
		((Button) activity.findViewById(id)).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startsTheReminderAndSetsTheScreenSize() {
		// The service is started during setup, so it is already waiting in the started-service
		// queue.
		assertEquals(DailyService.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
		assertTrue(Utils.width > 0 && Utils.height > 0);
	}

	@Test
	public void makersOpenThePhotoPickerWithAFreshSelection() {
		assertEquals(HomeTab.class.getName(), click(R.id.btnSlideshow).getComponent().getClassName());
		assertEquals(1, Utils.btnSelection);
		assertTrue(Utils.myUri.isEmpty());
		// The first click already took its intent from the queue, so this returns the second
		// button's intent, not the first again.
		assertEquals(HomeTab.class.getName(), click(R.id.btnAnimatedVideo).getComponent().getClassName());
		assertEquals(2, Utils.btnSelection);
	}

	@Test
	public void onlineFramesAndMyCreations() {
		assertEquals(OnlineListThemeActivity.class.getName(),
				click(R.id.btnOnlineFrames).getComponent().getClassName());
		// The returned intent is ignored; only the fragment shown in creationContainer is checked.
		click(R.id.btnMyCreations);
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.creationContainer)
				instanceof NormalVideoFragment);
		click(R.id.btnAnimatedVideos);
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.creationContainer)
				instanceof AnimatedVideoFragment);
	}
}
