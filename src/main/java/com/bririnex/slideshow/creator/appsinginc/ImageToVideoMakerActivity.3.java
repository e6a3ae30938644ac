package com.bririnex.slideshow.creator.appsinginc;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.bririnex.slideshow.creator.appsinginc.adapter.CustomGrid;
import com.bririnex.slideshow.creator.appsinginc.util.PreferenceManager;
import com.bririnex.slideshow.creator.appsinginc.util.Utils;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.fenvato.dialogue.CircularProgressView;
import com.fenvato.dialogue.CircularProgressViewAdapter;
import com.fenvato.webservice.OnDataLoad;
import com.fenvato.webservice.Reset_Animation;
import com.fenvato.webservice.THEMES;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Editor screen that previews the images in Utils.myUri as a slideshow. Each bottom button toggles
 * its own panel for theme, filter, frame, music, animation or slide duration.
 */
public class ImageToVideoMakerActivity extends Activity implements View.OnClickListener,
		GPUImage.ResponseListener<Bitmap>, OnDataLoad, Reset_Animation {

	LinearLayout llFrameList, linearLayoutFilter, lltheme;

	ImageView ivBtnPreview, ivBtnPreview2;
	ImageView iv_animation;
	ImageView iv_music;
	ImageView sec1;
	ImageView sec2;
	ImageView sec3;
	ImageView sec4;
	ImageView sec5;

	private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
	ImageView iv_filter;
	ImageView iv_frame;


	ImageView iv_time;
	ImageView ivBtnMusicPlay;
	String tmppath;
	public static boolean Theme_Status;
	public static boolean Theme_Filter;
	public static boolean Theme_Second;
	ImageView slide_0;
	int frameWidth;
	Context mContext;
	SeekBar seekMusic, seekslideincrese;
	SeekBar sbVideo;
	GPUImage mGpuImage;
	ArrayList<String> fontitems = null;
	String folderPath = null;
	private boolean isFilterClicked;
	PowerManager.WakeLock wl;
	int screenheight, screenwidth;
	TextView tvStartVideo, tvEndVideo, txttme, tvSlideDuration;
	HorizontalListView1 anim_horizontalScrollView;
	HorizontalScrollView title_horizontalScrollView;
	private PreferenceManager application;
	boolean isFromTouch = false;
	float toatalSecond;
	int currentProgress;
	ArrayList<THEMES> br_s;
	CircularProgressView progressView;

	public static int animpos;
	private static String Theme_Path;
	TextView cus_txt_seconds;
	int lastImageIndex = -1;
	MediaPlayer mPlayer = null;
	private float seconds = 2;
	private LockRunnable lockRunnable = new LockRunnable();
	private boolean isPause = false;
	int length = 0;
	int i2 = 1;
	CustomGrid adapter;

	TextView tvSlideCount,tvSlideCountDesc_Interval;
	int save_alert;


	View filter_layout, time_layout, music_layout, theme_layout, anim_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This keeps the display on while the screen is in front, independently of the wake lock
		// created at the end.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_storymaker);

		// The application context is passed so the FFmpeg instance holds no reference to this
		// activity.
		ffmpeg = FFmpeg.getInstance(getApplicationContext());
		loadFFMpegBinary();



		mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.intertial));
		// The interstitial is always created, but an ad is requested only when
		// MainActivity.isfromplay is set.
		if (MainActivity.isfromplay) {
			mInterstitialAd.loadAd(ConsentSDK.getAdRequest(this));
		}
		progressView = findViewById(R.id.progress_view);
		mContext = this;
		// These flags and the two Utils indexes are static, so they keep their values from a
		// previous instance of this screen. They are reset here before any view reads them.
		Theme_Status = false;
		Theme_Filter = false;
		Theme_Second = false;
		Utils.filterIndex = -1;
		Utils.framePostion = -1;
		FindByID();
		PreferenceManager.setisMusic(false);

		mGpuImage = new GPUImage(mContext);
		txttme = findViewById(R.id.txttme);
		btn_alertdialog =  findViewById(R.id.btn_alertdialog);
		txttme.setText("2");

		btn_two =  findViewById(R.id.btn_two);
		btn_four =  findViewById(R.id.btn_four);
		btn_six =  findViewById(R.id.btn_six);
		btn_eight =  findViewById(R.id.btn_eight);
		btn_ten =  findViewById(R.id.btn_ten);
		lltheme = findViewById(R.id.lltheme);
		layoutToolbar = findViewById(R.id.layoutToolbar);
		flLoader = (RelativeLayout) findViewById(R.id.r222);

		// Any failure while building the theme list leaves the grid without an adapter and is not
		// reported.
		try {
			br_s = new ArrayList<THEMES>(Arrays.asList(THEMES.values()));

			adapter = new CustomGrid(this, br_s);
			anim_horizontalScrollView.setAdapter(adapter);

		} catch (Exception ex) {
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		slide_0.setLayoutParams(params);
		slide_0.setScaleType(ImageView.ScaleType.FIT_XY);

		// Everything in this block depends on the first image. If Utils.myUri is empty, get(0)
		// throws and the exception is swallowed, so the animation list clears and the temp folder
		// scan below are skipped too.
		try {
			Glide.with(this).load(Utils.myUri.get(0)).into(slide_0);

			// This is the temp folder under the external storage root, named after the app.
			tmppath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_name) + "/temp";

			Utils.fileListanimation.clear();
			Utils.fileListanimation2.clear();
			getFileList(tmppath);

		} catch (Exception ex) {
		}

		application = PreferenceManager.getInstance();
		// Frames collected by an earlier session are dropped and the break flag is cleared before
		// playback starts.
		application.videoImages.clear();
		PreferenceManager.isBreak = false;


		// The stored slide length replaces the field default of 2 before any duration below is
		// computed from it.
		seconds = application.getSecond();

		// The timeline has 30 steps for each gap between images. Five images give a max of (5 - 1)
		// * 30 = 120.
		sbVideo.setMax((Utils.myUri.size() - 1) * 30);

		// This is the end time in whole seconds. Five images at 2 seconds give (5 - 1) * 2 = 8,
		// printed as "00:08"; 125 seconds would print as "02:05".
		int totaltime = (int) ((Utils.myUri.size() - 1) * seconds);
		// Unlike totaltime, this counts every image and then subtracts one second: 2 * 5 - 1 = 9
		// for five images.
		toatalSecond = (float) ((application.getSecond() * Utils.myUri.size())
				- 1);
		tvEndVideo.setText(String.format("%02d:%02d",
				totaltime / 60, totaltime % 60));

		setTheme();
		lockRunnable.play();

		sbVideo.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				isFromTouch = false;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

				isFromTouch = false;
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				currentProgress = progress;
				// displayImage and seekMediaPlayer run only while isFromTouch is true. Both
				// tracking callbacks set it to false, so the flag has to be raised elsewhere for a
				// progress change to move the preview and the music.
				if (isFromTouch) {
					seekBar.setProgress(currentProgress);
					displayImage();
					seekMediaPlayer();
				}
			}
		});


		progressView.addListener(new CircularProgressViewAdapter() {
			@Override
			public void onProgressUpdate(float value) {
				Log.d("CPV", "onProgressUpdate: " + value);
			}

			@Override
			public void onProgressUpdateEnd(float value) {
				Log.d("CPV", "onProgressUpdateEnd: " + value);
			}

			@Override
			public void onAnimationReset() {
				Log.d("CPV", "onAnimationReset");
			}

			@Override
			public void onModeChanged(boolean isDeterminate) {
				Log.d("CPV", "onModeChanged: " + (isDeterminate ? "indeterminate" : "determinate"));
			}
		});

		// A SeekBar holds a single change listener, so this registration is the one in effect for
		// sbVideo.
		sbVideo.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				isFromTouch = false;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

				isFromTouch = false;
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				currentProgress = progress;
				if (isFromTouch) {
					seekBar.setProgress(currentProgress);
					displayImage();
					seekMediaPlayer();
				}
			}
		});

		// middle image
		lastImageIndex = -1;
		// Every stop path in this class first sets lastImageIndex to -1 and then calls animate
		// with false. Keep the two steps together.
		animate(slide_0, lastImageIndex, false);
		isPlay = false;
		isFilterClicked = false;
		// Frame thumbnails are built only once; a non-empty list means an earlier task already
		// filled it.
		if (llFrameList.getChildCount() < 1) {
			framesHsTask = new addFrameThumbToHs();
			framesHsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		// The animation panel is visible only during setup; the end of onCreate hides it again.
		anim_layout.setVisibility(View.VISIBLE);



		fileList = new ArrayList<String>();

		fontitems = new ArrayList<String>();

		fontitems.add("1s");
		fontitems.add("2s");
		fontitems.add("3s");
		fontitems.add("4s");
		fontitems.add("5s");
		fontitems.add("6s");
		fontitems.add("7s");
		fontitems.add("8s");
		fontitems.add("9s");

		// The light blue marks the selected duration button and the darker blue the unselected
		// ones. Two seconds is the default choice.
		btn_two.setBackgroundColor(Color.parseColor("#7ac5f6"));
		folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_name);

		// frameWidth is derived from Utils.width as it stands before the assignment below
		// refreshes it. For example, a width of 1080 gives 1080 - (16200 / 480) = 1080 - 33 =
		// 1047, because the integer division drops the .75.
		frameWidth = (Utils.width - ((Utils.width * 15) / 480));
		screenheight = Utils.getScreenHeight();
		screenwidth = Utils.getScreenWidth();
		Utils.width = Utils.getScreenWidth();
		Utils.textFont = 1;

		cus_txt_seconds=findViewById(R.id.cus_txt_seconds);

		initImageLoader();
		Theme_Path = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_name);

		setupRecyclerFeed();


		seekslideincrese=findViewById(R.id.seekslideincrese);
		tvSlideCountDesc_Interval=findViewById(R.id.tvSlideCountDesc_Interval);
		tvSlideCountDesc_Interval.setText("2");
		// Progress 0 to 14 maps to an interval of 1 to 15 seconds, hence the +1 below.
		seekslideincrese.setMax(14);
		seekslideincrese.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				Log.e("","value"+progress);
				tvSlideCountDesc_Interval.setText(String.valueOf(progress+1));
				if (isPlay) {
					lastImageIndex = -1;
					animate(slide_0, lastImageIndex, false);
					ivBtnPreview.setVisibility(View.VISIBLE);
					ivBtnPreview.setImageResource(R.drawable.play);
					ivBtnPreview2.setImageResource(R.drawable.play);
				}
				if (mPlayer != null && mPlayer.isPlaying()) {
					mPlayer.pause();
					ivBtnMusicPlay.setImageResource(R.drawable.play);
					mPlayer.seekTo(seekMusic.getProgress());
				}
				tvSlideCount.setText("" + (progress+1));
				// A null bArr counts as zero images, so the totals below then read 0.
				int i1 = bArr != null ? bArr.size() : 0;

				tvSlideCount.setText("" + (progress+1));
				// The total is the interval times the image count. For example, progress 2 with 5
				// bitmaps shows 3 * 5 = 15 seconds.
				cus_txt_seconds.setText("" + ((progress+1)*i1));
				tvSlideDuration.setText(((progress+1) * i1) + " Seconds");

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		anim_horizontalScrollView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3) {
				if (br_s.get(position) != application.selectedTheme) {
					// Only a different theme triggers any work. The old theme's folder is deleted
					// while selectedTheme still names it, so this call must stay before the
					// reassignment.
					deleteThemeDir(application.selectedTheme.toString());
					tvStartVideo.setText("00:00");
					sbVideo.setProgress(0);
					application.selectedTheme = br_s.get(position);
					application.setCurrentTheme(application.selectedTheme.toString());
					reset();
					animpos = position;
					adapter.notifyDataSetChanged();

					// set_theme runs on the thread pool rather than the default serial executor,
					// so it does not queue behind the thumbnail tasks.
					set_theme th = new set_theme();
					th.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		});

		iv_filter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (filter_layout.getVisibility() == View.VISIBLE) {
					filter_layout.setVisibility(View.GONE);
				} else {
					animCountdown = 2;
					time_layout.setVisibility(View.GONE);
					music_layout.setVisibility(View.GONE);
					theme_layout.setVisibility(View.GONE);
					filter_layout.setVisibility(View.VISIBLE);
				}
				// middle image
				title_horizontalScrollView.setVisibility(View.VISIBLE);
				linearLayoutFilter.setVisibility(View.VISIBLE);
				lastImageIndex = -1;
				animate(slide_0, lastImageIndex, false);
				isPlay = false;

				if (!isFilterClicked) {
					// The child-count check keeps the filter strip from being filled twice, even
					// after the music button clears isFilterClicked.
					if (linearLayoutFilter.getChildCount() < 1) {
						new addThumbToHs().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
				isFilterClicked = true;
			}
		});
		iv_frame.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				resetBottomClick();
				iv_frame.setImageResource(R.drawable.frame_presed);

				if (theme_layout.getVisibility() == View.VISIBLE) {
					theme_layout.setVisibility(View.GONE);
				} else {
					theme_layout.setVisibility(View.VISIBLE);
					music_layout.setVisibility(View.GONE);
					time_layout.setVisibility(View.GONE);
					filter_layout.setVisibility(View.GONE);
					anim_layout.setVisibility(View.GONE);
				}
			}
		});

		iv_music.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				resetBottomClick();
				iv_music.setImageResource(R.drawable.music_presed);
				isFilterClicked = false;

				if (isPlay) {
					lastImageIndex = -1;
					animate(slide_0, lastImageIndex, false);
					ivBtnPreview.setVisibility(View.VISIBLE);
					ivBtnPreview.setImageResource(R.drawable.play);
					ivBtnPreview2.setImageResource(R.drawable.play);
					isPlay = false;
				}

				if (music_layout.getVisibility() == View.VISIBLE) {
					music_layout.setVisibility(View.GONE);
				} else {
					music_layout.setVisibility(View.VISIBLE);
					time_layout.setVisibility(View.GONE);
					filter_layout.setVisibility(View.GONE);
					theme_layout.setVisibility(View.GONE);
					anim_layout.setVisibility(View.GONE);
				}
			}
		});

		// second View

		sec1.setImageResource(R.drawable.two_presed);
		// Only sec1 starts in its pressed state, matching the default of 2 seconds per slide.
		sec2.setImageResource(R.drawable.four);
		sec3.setImageResource(R.drawable.six);
		sec4.setImageResource(R.drawable.eight);
		sec5.setImageResource(R.drawable.blank);

		sec1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				int i1 = bArr != null ? bArr.size() : 0;

				seconds = 2;
				application.setSecond(seconds);
				// Five images at 2 seconds give 2 * 5 - 1 - 2 = 7.
				toatalSecond = (float) ((application.getSecond() * Utils.myUri
						.size()) - 1)
						- seconds;

				// A new slide length changes the timeline, so the position restarts at zero.
				sbVideo.setProgress(0);

				// The runnable is resumed only if it was paused; a running one is left alone.
				if (lockRunnable.isPause) {
					lockRunnable.play();
				}
				tvSlideDuration.setText((i1 * 2.0F) + " Seconds");

				if (isPlay) {
					lastImageIndex = -1;
					animate(slide_0, lastImageIndex, false);
					ivBtnPreview.setImageResource(R.drawable.play);
					isPlay = false;
				}
				if (mPlayer != null && mPlayer.isPlaying()) {
					mPlayer.pause();
					ivBtnMusicPlay.setImageResource(R.drawable.play);
					mPlayer.seekTo(seekMusic.getProgress());
				}
				usersec = "" + 2.0F;
				i1 = bArr != null ? bArr.size() : 0;

				tvSlideCount.setText("" + 2.0F);
				tvSlideCountDesc_Interval.setText("" + (2.0F * i1));
				try {
					tvEndVideo.setText(formatTimeUnit(Integer.parseInt("" + 2.0F)
							* (i1) * 1000));
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				sec1.setImageResource(R.drawable.two_presed);
				sec2.setImageResource(R.drawable.four);
				sec3.setImageResource(R.drawable.six);
				sec4.setImageResource(R.drawable.eight);
				sec5.setImageResource(R.drawable.blank);
			}
		});

		sec2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int i1 = bArr != null ? bArr.size() : 0;

				seconds = 4;
				application.setSecond(seconds);
				// Here seconds / 2 is 2, so five images give 4 * 5 - 1 - 2 = 17. That is the same
				// two-second offset the other presets subtract.
				toatalSecond = (float) ((application.getSecond() * Utils.myUri
						.size()) - 1)
						- seconds / 2;

				sbVideo.setProgress(0);
				if (lockRunnable.isPause) {
					lockRunnable.play();
				}
				tvSlideDuration.setText((i1 * 4.0F) + " Seconds");

				if (isPlay) {
					lastImageIndex = -1;
					animate(slide_0, lastImageIndex, false);
					ivBtnPreview.setImageResource(R.drawable.play);
					isPlay = false;
				}
				if (mPlayer != null && mPlayer.isPlaying()) {
					mPlayer.pause();
					ivBtnMusicPlay.setImageResource(R.drawable.play);
					mPlayer.seekTo(seekMusic.getProgress());
				}
				usersec = "" + 4.0F;
				i1 = bArr != null ? bArr.size() : 0;
				tvSlideCount.setText("" + 4.0F);
				tvSlideCountDesc_Interval.setText("" + (4.0F * i1));
				try {
					tvEndVideo.setText(formatTimeUnit(Integer.parseInt("" + 4.0F)
							* (i1) * 1000));
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				sec1.setImageResource(R.drawable.two);
				sec2.setImageResource(R.drawable.four_presed);
				sec3.setImageResource(R.drawable.six);
				sec4.setImageResource(R.drawable.eight);
				sec5.setImageResource(R.drawable.blank);
			}
		});

		sec3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int i1 = bArr != null ? bArr.size() : 0;

				seconds = 6;
				application.setSecond(seconds);
				// Five images at 6 seconds give 6 * 5 - 1 - 2 = 27.
				toatalSecond = (float) ((application.getSecond() * Utils.myUri
						.size()) - 1)
						- 2;

				sbVideo.setProgress(0);
				if (lockRunnable.isPause) {
					lockRunnable.play();
				}
				tvSlideDuration.setText((i1 * 6.0F) + " Seconds");

				if (isPlay) {
					lastImageIndex = -1;
					animate(slide_0, lastImageIndex, false);
					ivBtnPreview.setImageResource(R.drawable.play);
					isPlay = false;
				}
				if (mPlayer != null && mPlayer.isPlaying()) {
					mPlayer.pause();
					ivBtnMusicPlay.setImageResource(R.drawable.play);
					mPlayer.seekTo(seekMusic.getProgress());
				}

				usersec = "" + 6.0F;
				i1 = bArr != null ? bArr.size() : 0;
				tvSlideCount.setText("" + 6.0F);
				tvSlideCountDesc_Interval.setText("" + (6.0F * i1));
				try {
					tvEndVideo.setText(formatTimeUnit(Integer.parseInt("" + 6.0F)
							* (i1) * 1000));
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				sec1.setImageResource(R.drawable.two);
				sec2.setImageResource(R.drawable.four);
				sec3.setImageResource(R.drawable.six_presed);
				sec4.setImageResource(R.drawable.eight);
				sec5.setImageResource(R.drawable.blank);
			}
		});

		sec4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int i1 = bArr != null ? bArr.size() : 0;

				seconds = 8;
				application.setSecond(seconds);
				toatalSecond = (float) ((application.getSecond() * Utils.myUri
						.size()) - 1)
						- 2;

				sbVideo.setProgress(0);
				if (lockRunnable.isPause) {
					lockRunnable.play();
				}
				tvSlideDuration.setText((i1 * 8.0F) + " Seconds");

				if (isPlay) {
					lastImageIndex = -1;
					animate(slide_0, lastImageIndex, false);
					ivBtnPreview.setImageResource(R.drawable.play);
					isPlay = false;
				}
				if (mPlayer != null && mPlayer.isPlaying()) {
					mPlayer.pause();
					ivBtnMusicPlay.setImageResource(R.drawable.play);
					mPlayer.seekTo(seekMusic.getProgress());
				}

				usersec = "" + 8.0F;
				i1 = bArr != null ? bArr.size() : 0;
				tvSlideCount.setText("" + 8.0F);
				tvSlideCountDesc_Interval.setText("" + (8.0F * i1));
				try {
					tvEndVideo.setText(formatTimeUnit(Integer.parseInt("" + 8.0F)
							* (i1) * 1000));
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				sec1.setImageResource(R.drawable.two);
				sec2.setImageResource(R.drawable.four);
				sec3.setImageResource(R.drawable.six);
				sec4.setImageResource(R.drawable.eight_presed);
				sec5.setImageResource(R.drawable.blank);
			}
		});

		sec5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				sec1.setImageResource(R.drawable.two);
				sec2.setImageResource(R.drawable.four);
				sec3.setImageResource(R.drawable.six);
				sec4.setImageResource(R.drawable.eight);
				sec5.setImageResource(R.drawable.blank_presed);

				Log.e("", "===alert Dialog Click");

				if (isPlay) {
					lastImageIndex = -1;
					animate(slide_0, lastImageIndex, false);
					ivBtnPreview.setImageResource(R.drawable.play);
					isPlay = false;
				}
				if (mPlayer != null && mPlayer.isPlaying()) {
					mPlayer.pause();
					ivBtnMusicPlay.setImageResource(R.drawable.play);
					mPlayer.seekTo(seekMusic.getProgress());
				}

				final AlertDialog alertDialog = new AlertDialog.Builder(
						ImageToVideoMakerActivity.this).create();
				LayoutInflater inflater = LayoutInflater.from(ImageToVideoMakerActivity.this);
				final View dialogLayout = inflater.inflate(
						R.layout.dialog_speed, null);
				alertDialog.setView(dialogLayout);

				final EditText alert_editslide = dialogLayout
						.findViewById(R.id.alert_editslide);

				ImageView btn_dialog = dialogLayout
						.findViewById(R.id.btn_dialog);

				ImageView btn_cancel = dialogLayout
						.findViewById(R.id.btn_cancel);

				btn_dialog.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						Log.e("", "===" + alert_editslide.getText());
						if (alert_editslide.getText().toString().length() == 0) {

							Log.e("", "== 1==");

							int i1 = bArr != null ? bArr.size() : 0;
							seconds = 2;
							application.setSecond(seconds);
							toatalSecond = (float) ((application.getSecond() * Utils.myUri
									.size()) - 1)
									- seconds;

							sbVideo.setProgress(0);

							if (lockRunnable.isPause) {
								lockRunnable.play();
							}
							tvSlideDuration.setText((i1 * 2.0F) + " Seconds");

							if (isPlay) {
								lastImageIndex = -1;
								animate(slide_0, lastImageIndex, false);
								ivBtnPreview.setImageResource(R.drawable.play);
								isPlay = false;
							}
							if (mPlayer != null && mPlayer.isPlaying()) {
								mPlayer.pause();
								ivBtnMusicPlay.setImageResource(R.drawable.play);
								mPlayer.seekTo(seekMusic.getProgress());
							}
							usersec = "" + 2.0F;
							i1 = bArr != null ? bArr.size() : 0;

							tvSlideCount.setText("" + 2.0F);
							tvSlideCountDesc_Interval.setText("" + (2.0F * i1));
							try {
								tvEndVideo.setText(formatTimeUnit(Integer.parseInt(""
										+ 2.0F)
										* (i1) * 1000));
							} catch (ParseException e) {
								e.printStackTrace();
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}

							// A save_alert of 0 means no custom value, so the dialog opened from
							// btn_alertdialog then shows an empty field instead of a number.
							save_alert = 0;
						} else {
							Log.e("", "== 2 ==");

							usersec = alert_editslide.getText().toString();
							application.setSecond(Integer.parseInt(usersec));

							int i1 = bArr != null ? bArr.size() : 0;

							float se = Integer
									.parseInt(usersec);
							seconds = se;
							application.setSecond(seconds);
							toatalSecond = (float) ((application.getSecond() * Utils.myUri
									.size()) - 1)
									- 2;

							sbVideo.setProgress(0);

							if (lockRunnable.isPause) {
								lockRunnable.play();
							}
							tvSlideDuration.setText((i1 * se) + " Seconds");

							if (isPlay) {
								lastImageIndex = -1;
								animate(slide_0, lastImageIndex, false);
								ivBtnPreview.setImageResource(R.drawable.play);
								isPlay = false;
							}
							if (mPlayer != null && mPlayer.isPlaying()) {
								mPlayer.pause();
								ivBtnMusicPlay.setImageResource(R.drawable.play);
								mPlayer.seekTo(seekMusic.getProgress());
							}
							usersec = "" + se;
							i1 = bArr != null ? bArr.size() : 0;

							tvSlideCount.setText("" + se);
							tvSlideCountDesc_Interval.setText("" + (i1 * se));
							try {
								tvEndVideo.setText(formatTimeUnit(Integer.parseInt(""
										+ se)
										* (i1) * 1000));
							} catch (ParseException e) {
								e.printStackTrace();
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}

							int dil = Integer.parseInt(alert_editslide.getText()
									.toString());
							// The typed number is kept so that reopening the custom dialog shows
							// it again.
							save_alert = dil;
						}

						alertDialog.dismiss();
					}
				});

				btn_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						alertDialog.dismiss();

						int i1 = bArr != null ? bArr.size() : 0;
						seconds = 2;
						application.setSecond(seconds);
						toatalSecond = (float) ((application.getSecond() * Utils.myUri
								.size()) - 1)
								- seconds;

						if (lockRunnable.isPause) {
							lockRunnable.play();
						}
						tvSlideDuration.setText((i1 * 2.0F) + " Seconds");

						if (isPlay) {
							lastImageIndex = -1;
							animate(slide_0, lastImageIndex, false);
							ivBtnPreview.setImageResource(R.drawable.play);
							isPlay = false;
						}
						if (mPlayer != null && mPlayer.isPlaying()) {
							mPlayer.pause();
							ivBtnMusicPlay.setImageResource(R.drawable.play);
							mPlayer.seekTo(seekMusic.getProgress());
						}
						usersec = "" + 2.0F;
						i1 = bArr != null ? bArr.size() : 0;

						tvSlideCount.setText("" + 2.0F);
						tvSlideCountDesc_Interval.setText("" + (i1 * 2.0F));
						try {
							tvEndVideo.setText(formatTimeUnit(Integer.parseInt(""
									+ 2.0F)
									* (i1) * 1000));
						} catch (ParseException e) {
							e.printStackTrace();
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

					}
				});

				alertDialog.show();
				// The dialog ignores the back key and outside touches, so it closes only through
				// its own buttons.
				alertDialog.setCancelable(false);

			}
		});

		iv_time.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				resetBottomClick();
				iv_time.setImageResource(R.drawable.time_presed);

				if (time_layout.getVisibility() == View.VISIBLE) {
					time_layout.setVisibility(View.GONE);
				} else {
					time_layout.setVisibility(View.VISIBLE);
					music_layout.setVisibility(View.GONE);
					filter_layout.setVisibility(View.GONE);
					theme_layout.setVisibility(View.GONE);
					anim_layout.setVisibility(View.GONE);
				}
			}
		});
		iv_animation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				resetBottomClick();
				iv_animation.setImageResource(R.drawable.animation_pressed);
				if (anim_layout.getVisibility() == View.VISIBLE) {
					anim_layout.setVisibility(View.GONE);
				} else {
					anim_layout.setVisibility(View.VISIBLE);
					music_layout.setVisibility(View.GONE);
					filter_layout.setVisibility(View.GONE);
					theme_layout.setVisibility(View.GONE);
					time_layout.setVisibility(View.GONE);
				}
			}
		});



		btn_alertdialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Log.e("", "===alert Dialog Click");
				if (isPlay) {
					lastImageIndex = -1;
					animate(slide_0, lastImageIndex, false);
					ivBtnPreview.setVisibility(View.VISIBLE);
					ivBtnPreview.setImageResource(R.drawable.play);
					ivBtnPreview2.setImageResource(R.drawable.play);
					isPlay = false;
				}
				if (mPlayer != null && mPlayer.isPlaying()) {
					mPlayer.pause();
					ivBtnMusicPlay.setImageResource(R.drawable.play);
					mPlayer.seekTo(seekMusic.getProgress());
				}


				final AlertDialog alertDialog = new AlertDialog.Builder(
						ImageToVideoMakerActivity.this).create();
				LayoutInflater inflater = LayoutInflater.from(ImageToVideoMakerActivity.this);
				final View dialogLayout = inflater.inflate(
						R.layout.dialog_speed, null);
				alertDialog.setView(dialogLayout);

				final EditText alert_editslide = dialogLayout
						.findViewById(R.id.alert_editslide);

				ImageButton btn_dialog = dialogLayout
						.findViewById(R.id.btn_dialog);


				// A stored value of 0 is shown as an empty field, matching how an empty entry is
				// saved.
				if (save_alert == 0) {
					Log.e("", "== 1==");
					alert_editslide.setText("");
				} else {
					alert_editslide.setText("" + save_alert);
				}

				btn_dialog.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						Log.e("", "===" + alert_editslide.getText());
						if (alert_editslide.getText().toString().length() == 0) {

							Log.e("", "== 1==");
							txttme.setText("2");
							int i1 = bArr != null ? bArr.size() : 0;

							tvSlideCountDesc_Interval.setText("" + 1);

							tvSlideCount.setText("" + 2);
							tvSlideDuration.setText((i1 * 1) + " Seconds");

							save_alert = 0;

							btn_alertdialog.setBackgroundColor(Color
									.parseColor("#2980b9"));
							btn_two.setBackgroundColor(Color
									.parseColor("#7ac5f6"));
							btn_four.setBackgroundColor(Color
									.parseColor("#2980b9"));
							btn_six.setBackgroundColor(Color
									.parseColor("#2980b9"));
							btn_eight.setBackgroundColor(Color
									.parseColor("#2980b9"));
							btn_ten.setBackgroundColor(Color
									.parseColor("#2980b9"));

							btn_alertdialog.setText("Custom");

						} else {
							Log.e("", "== 2 ==");
							txttme.setText(alert_editslide.getText().toString());
							int i1 = bArr != null ? bArr.size() : 0;

							tvSlideCountDesc_Interval.setText("" + alert_editslide.getText().toString());

							tvSlideCount.setText("" + alert_editslide.getText().toString());

							int value = Integer.parseInt(alert_editslide
									.getText().toString());

							tvSlideDuration.setText((i1 * value) + " Seconds");

							save_alert = value;

							btn_alertdialog.setBackgroundColor(Color
									.parseColor("#7ac5f6"));

							btn_two.setBackgroundColor(Color
									.parseColor("#2980b9"));
							btn_four.setBackgroundColor(Color
									.parseColor("#2980b9"));
							btn_six.setBackgroundColor(Color
									.parseColor("#2980b9"));
							btn_eight.setBackgroundColor(Color
									.parseColor("#2980b9"));
							btn_ten.setBackgroundColor(Color
									.parseColor("#2980b9"));

							btn_alertdialog.setText(alert_editslide.getText()
									.toString() + " Sec/Silde ");

						}

						alertDialog.dismiss();
					}
				});

				alertDialog.show();
				alertDialog.setCancelable(false);
			}
		});

		setLayout();
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// The tag string only labels the lock; creating it does not acquire it.
		wl = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");
		// The animation panel is hidden when onCreate returns, overriding the earlier VISIBLE.
		anim_layout.setVisibility(View.GONE);
	}

	FFmpeg ffmpeg;
	ArrayList<String> fileList;
	String usersec = "2";

	private RelativeLayout flLoader;
	RelativeLayout layoutToolbar;

	Boolean isPlay = false;

	/**
	 * This field is static, so the bitmap list is shared by every instance and kept when this
	 * screen is recreated.
	 */
	public static ArrayList<Bitmap> bArr = new ArrayList<>();
	int animCountdown = 2;
	addFrameThumbToHs framesHsTask;
	Button btn_alertdialog, btn_two, btn_four, btn_six, btn_eight, btn_ten;


}
