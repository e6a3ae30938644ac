package com.bririnex.slideshow.creator.appsinginc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bririnex.slideshow.creator.appsinginc.musictablayout.MusicSelaction;
import com.bririnex.slideshow.creator.appsinginc.util.PreferenceManager;
import com.bririnex.slideshow.creator.appsinginc.util.Utils;
import com.google.android.gms.ads.AdListener;
import com.fenvato.webservice.HsItem;
import com.fenvato.webservice.OnDataLoad;
import com.fenvato.webservice.Reset_Animation;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Selected filter, slide timing, music playback and the hand-off to VideoViewActivity live here;
 * every control stops a running preview before it changes state.
 */
public class ImageToVideoMakerActivity extends Activity
		implements View.OnClickListener, GPUImage.ResponseListener<Bitmap>, OnDataLoad, Reset_Animation {

	private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

	int selectedFilter;
	Context mContext;
	ImageView ivBtnMusicPlay, ivBtnAddMusic, ivBtnPreview2;
	ImageView ivBtnPreview, slide_0;
	private int i;
	ArrayList<FrameLayout> hsViewsFilterList = new ArrayList<FrameLayout>();
	ArrayList<LinearLayout> ivFilterEffect;
	SeekBar seekMusic;
	private boolean isFilterClicked;

	// Save Video
	String outputPath = "";

	/**
	 * Static, so the picked bitmaps outlive this instance; slide counts read its size and treat
	 * null as zero slides.
	 */
	public static ArrayList<Bitmap> bArr = new ArrayList<Bitmap>();

	/**
	 * -1 means the preview has not started, and every reset writes -1 here before calling animate.
	 */
	int lastImageIndex = -1;
	MediaPlayer mPlayer = null;
	Boolean isPlay = false;

	/**
	 * Starts at 2, so the first filter tap already reaches 3 and may show the interstitial; after
	 * that it shows on every third tap.
	 */
	int animCountdown = 2;

	TextView tvSlideCount;
	TextView tvNoofSlide;
	TextView tvSlideDuration;

	/**
	 * Polls the player every 50 ms while it plays; polling stops on its own once the player is
	 * paused or stopped.
	 */
	@SuppressLint("HandlerLeak")
	private class StateObserver extends Handler {
		private boolean alreadyStarted = false;
		private Runnable observerWork = new Runnable() {
			@Override
			public void run() {
				startVideoProgressObserving();
			}
		};

		private void startVideoProgressObserving() {
			// Keeps repeated play taps from starting a second polling loop.
			if (!alreadyStarted) {
				alreadyStarted = true;
				sendEmptyMessage(0);
			}
		}

		@Override
		public void handleMessage(Message msg) {

			// Cleared on each tick so the next posted run can send the message again.
			alreadyStarted = false;
			if (mPlayer != null) {

				if (mPlayer.isPlaying()) {
					postDelayed(observerWork, 50);
				} else {

					if (mPlayer.isPlaying()) {

						mPlayer.pause();

					}
				}
			}

		}
	}

	View.OnClickListener onclickFilterApply = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			animCountdown += 1;
			if (animCountdown >= 3) {
				animCountdown = 0;
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							// Loads the next ad once this one closes, so a later third tap has one
							// ready.
							mInterstitialAd.loadAd(ConsentSDK.getAdRequest(ImageToVideoMakerActivity.this));
						}
					});
					mInterstitialAd.show();
				}
			}

			// ivFilterEffect and hsViewsFilterList must stay index-aligned, or the highlight lands
			// on the wrong frame.
			for (int i = 0; i < ivFilterEffect.size(); i++) {
				if (v == ivFilterEffect.get(i)) {

					selectedFilter = i;

					for (int j = 0; j < hsViewsFilterList.size(); j++) {

						if (j == selectedFilter) {
							hsViewsFilterList.get(j).setBackgroundResource(R.drawable.selectframe104);
						} else {
							hsViewsFilterList.get(j).setBackgroundResource(R.drawable.filter_border);
						}
					}
					// Entry 0 means no filter, so the rest shift down by one: tapping entry 3
					// stores filterIndex 2.
					if (i == 0) {

						Utils.filterIndex = -1;
						lastImageIndex = -1;
						animate(slide_0, lastImageIndex, false);
						ivBtnPreview.setVisibility(View.VISIBLE);
						isPlay = false;
					} else {

						Utils.filterIndex = i - 1;
						lastImageIndex = -1;

						animate(slide_0, lastImageIndex, false);

						ivBtnPreview.setVisibility(View.VISIBLE);
						isPlay = false;
					}

					break;
				}

			}

		}
	};

	View.OnClickListener onclickSlideDecrement = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (isPlay) {
				lastImageIndex = -1;
				animate(slide_0, lastImageIndex, false);
				ivBtnPreview.setVisibility(View.VISIBLE);
				ivBtnPreview.setImageResource(R.drawable.play);
				ivBtnPreview2.setImageResource(R.drawable.play);

			}
			if (mPlayer != null) {

				if (mPlayer.isPlaying()) {
					mPlayer.pause();
					ivBtnMusicPlay.setImageResource(R.drawable.play);
					// Puts the player back at the seek bar position, so the next play resumes from
					// there.
					mPlayer.seekTo(seekMusic.getProgress());
				}

			}

			String slideCount = tvSlideCount.getText().toString();

			// The text must hold a plain integer, or parseInt throws.
			int Sec = Integer.parseInt(slideCount);
			// Seconds per slide stay within 1 to 99.
			if (Sec <= 1) {
				Toast.makeText(mContext, "Minimum value Exceed.", Toast.LENGTH_SHORT).show();
			} else {
				Sec = Sec - 1;
				int sqSize = 0;
				if (bArr != null) {
					sqSize = bArr.size();
				}
				tvSlideCount.setText("" + Sec);
				tvNoofSlide.setText(sqSize + " Slides");
				// Total length is slides times seconds: 10 slides at 3 seconds shows "30 Seconds".
				tvSlideDuration.setText((sqSize * Sec) + " Seconds");
			}

		}
	};

	View.OnClickListener onclickSlideIncrement = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (isPlay) {

				lastImageIndex = -1;
				animate(slide_0, lastImageIndex, false);
				ivBtnPreview.setVisibility(View.VISIBLE);
				ivBtnPreview.setImageResource(R.drawable.play);
				ivBtnPreview2.setImageResource(R.drawable.play);

			}
			if (mPlayer != null) {

				if (mPlayer.isPlaying()) {
					mPlayer.pause();
					ivBtnMusicPlay.setImageResource(R.drawable.play);
					mPlayer.seekTo(seekMusic.getProgress());
				}

			}

			String slideCount = tvSlideCount.getText().toString();
			int Sec = Integer.parseInt(slideCount);
			if (Sec >= 99) {
				Toast.makeText(mContext, "Maximum value Exceed.", Toast.LENGTH_SHORT).show();
			} else {
				Sec = Sec + 1;
				tvSlideCount.setText("" + Sec);
				int sqSize = 0;
				if (bArr != null) {
					sqSize = bArr.size();
				}
				tvSlideCount.setText("" + Sec);
				tvNoofSlide.setText(sqSize + " Slides");
				tvSlideDuration.setText((sqSize * Sec) + " Seconds");

			}
		}
	};

	View.OnClickListener onclickAddMusic = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			isFilterClicked = false;

			if (isPlay) {

				lastImageIndex = -1;
				animate(slide_0, lastImageIndex, false);
				ivBtnPreview.setVisibility(View.VISIBLE);
				ivBtnPreview.setImageResource(R.drawable.play);
				ivBtnPreview2.setImageResource(R.drawable.play);
				isPlay = false;

			}

			// Released before opening the picker, so a new track can build a fresh player.
			if (mPlayer != null) {

				if (mPlayer.isPlaying()) {
					mPlayer.stop();
				}
				ivBtnMusicPlay.setImageResource(R.drawable.play);
				mPlayer.release();
				mPlayer = null;

			}

			Intent MusicSelaction = new Intent(ImageToVideoMakerActivity.this, MusicSelaction.class);
			// Request code 91 marks the result coming back from the music picker.
			startActivityForResult(MusicSelaction, 91);

		}
	};

	View.OnClickListener onclickMusicPlay = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isPlay) {

				lastImageIndex = -1;
				animate(slide_0, lastImageIndex, false);
				ivBtnPreview.setVisibility(View.VISIBLE);
				ivBtnPreview.setImageResource(R.drawable.play);
				ivBtnPreview2.setImageResource(R.drawable.play);
				isPlay = false;

				if (mPlayer != null) {

					if (mPlayer.isPlaying()) {
						mPlayer.pause();
						mPlayer.seekTo(seekMusic.getProgress());
					}

				}

			}
			if (mPlayer != null) {
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
					ivBtnMusicPlay.setImageResource(R.drawable.play);
					mPlayer.seekTo(seekMusic.getProgress());
				} else {

					mPlayer.seekTo(seekMusic.getProgress());
					mPlayer.start();
					ivBtnMusicPlay.setImageResource(R.drawable.pause);
					videoStateObserver.startVideoProgressObserving();
				}
			}

		}
	};

	public View.OnClickListener onclickMusicClear = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			if (isPlay) {

				lastImageIndex = -1;
				animate(slide_0, lastImageIndex, false);
				ivBtnPreview.setVisibility(View.VISIBLE);
				ivBtnPreview.setImageResource(R.drawable.play);
				ivBtnPreview2.setImageResource(R.drawable.play);
				isPlay = false;

			}
			if (mPlayer != null) {

				if (mPlayer.isPlaying()) {
					mPlayer.pause();

				}
				ivBtnMusicPlay.setImageResource(R.drawable.play);
				mPlayer.release();
				mPlayer = null;

			}

			llMusicView.setVisibility(View.GONE);
			ivBtnAddMusic.setVisibility(View.VISIBLE);

			// Clears the saved music flag so later steps know no track is set.
			PreferenceManager.setisMusic(false);
		}
	};
	ArrayList<HsItem> list = new ArrayList<HsItem>();
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {

		@Override
		public void run() {

			// Drops any other pending post of this runnable so the viewer opens only once.
			handler.removeCallbacks(runnable);
			Intent intent = new Intent(ImageToVideoMakerActivity.this, VideoViewActivity.class);
			intent.putExtra("videourl", outputPath);
			intent.putExtra("fromactivity", "vmaker");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	};

	int noOfImg = 0;
	RelativeLayout llMusicView;
	/**
	 * Built during field setup, so its Handler binds to the thread that creates the activity.
	 */
	private StateObserver videoStateObserver = new StateObserver();

}
