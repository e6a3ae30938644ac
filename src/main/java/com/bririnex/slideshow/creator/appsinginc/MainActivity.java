/*
 * Start screen. It records the display size in Utils, starts DailyService, and routes six buttons.
 * The two maker buttons and the online-frames button reset the shared selection state in Utils and
 * PreferenceManager before opening the next screen. The three creation buttons swap a fragment
 * into creationContainer.
 */
package com.bririnex.slideshow.creator.appsinginc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;

import com.bririnex.slideshow.creator.appsinginc.tablayout.HomeTab;
import com.bririnex.slideshow.creator.appsinginc.util.PreferenceManager;
import com.bririnex.slideshow.creator.appsinginc.util.Utils;
import com.fenvato.mycreation.AnimatedVideoFragment;
import com.fenvato.mycreation.NormalVideoFragment;
import com.fenvato.service.DailyService;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

	public static boolean isfromplay = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The shared screen size is stored here, before any button can open another screen.
		Utils.width = metrics.widthPixels;
		Utils.height = metrics.heightPixels;
		startService(new Intent(this, DailyService.class));
		findViewById(R.id.btnSlideshow).setOnClickListener(this);
		findViewById(R.id.btnAnimatedVideo).setOnClickListener(this);
		findViewById(R.id.btnOnlineFrames).setOnClickListener(this);
		findViewById(R.id.btnMyCreations).setOnClickListener(this);
		findViewById(R.id.btnNormalVideos).setOnClickListener(this);
		findViewById(R.id.btnAnimatedVideos).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSlideshow:
			// Mode 1 is written to Utils.btnSelection before HomeTab starts; the animated-video
			// button writes 2 and the online-frames button writes 1.
			startSelection(1);
			startActivity(new Intent(this, HomeTab.class));
			break;
		case R.id.btnAnimatedVideo:
			startSelection(2);
			startActivity(new Intent(this, HomeTab.class));
			break;
		case R.id.btnOnlineFrames:
			startSelection(1);
			startActivity(new Intent(this, OnlineListThemeActivity.class));
			break;
		case R.id.btnMyCreations:
			// Shows the creation tabs and opens them on the normal-video list.
			findViewById(R.id.creationTabs).setVisibility(View.VISIBLE);
			showCreations(new NormalVideoFragment(this));
			break;
		case R.id.btnNormalVideos:
			showCreations(new NormalVideoFragment(this));
			break;
		case R.id.btnAnimatedVideos:
			showCreations(new AnimatedVideoFragment(this));
			break;
		}
	}

	private void startSelection(int selection) {
		// Clears the chosen images from the previous session and resets the counter, so a new
		// project starts empty.
		Utils.btnSelection = selection;
		Utils.myUri.clear();
		Utils.tempuri.clear();
		PreferenceManager.setCounter(0);
	}

	private void showCreations(Fragment fragment) {
		// replace removes whatever fragment is already in the container, and commitNow applies the
		// change before returning instead of queuing it.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.creationContainer, fragment).commitNow();
	}
}
