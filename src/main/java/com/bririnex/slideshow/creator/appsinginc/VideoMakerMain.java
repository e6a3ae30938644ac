/*
 * Runs the slideshow editor: slide images from the app's external temp folder are decoded into
 * bitmaps and played for a chosen number of seconds each, with an optional GPUImage filter, frame
 * overlay, stickers and music. The choices live in static Utils fields (filterIndex, framePostion,
 * clgstickerviewsList, bitmap) and in usersec, and the preview, the thumbnail strips and the
 * export all read them. Create runs ProcessImage, which renders each slide square with those
 * decorations and writes it as slide_%05d.jpg; only when it ends does ProcessVideo pass the files
 * to FFmpeg. A successful encode deletes the temporary files, registers the MP4 and opens the
 * viewer.
 */
package com.bririnex.slideshow.creator.appsinginc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.pelvetra.BitmapUtils.BitmapCompression;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.bririnex.slideshow.creator.appsinginc.filter.IF1977Filter;
import com.bririnex.slideshow.creator.appsinginc.filter.IFAmaroFilter;
import com.bririnex.slideshow.creator.appsinginc.filter.IFHefeFilter;
import com.bririnex.slideshow.creator.appsinginc.filter.IFHudsonFilter;
import com.bririnex.slideshow.creator.appsinginc.filter.IFInkwellFilter;
import com.bririnex.slideshow.creator.appsinginc.filter.IFLomoFilter;
import com.bririnex.slideshow.creator.appsinginc.filter.IFLordKelvinFilter;
import com.bririnex.slideshow.creator.appsinginc.filter.IFNashvilleFilter;
import com.bririnex.slideshow.creator.appsinginc.filter.IFRiseFilter;
import com.bririnex.slideshow.creator.appsinginc.filter.IFSierraFilter;
import com.bririnex.slideshow.creator.appsinginc.filter.IFToasterFilter;
import com.bririnex.slideshow.creator.appsinginc.filter.IFValenciaFilter;
import com.bririnex.slideshow.creator.appsinginc.filter.IFWaldenFilter;
import com.bririnex.slideshow.creator.appsinginc.filter.IFXprollFilter;
import com.bririnex.slideshow.creator.appsinginc.model.FramePointSet;
import com.bririnex.slideshow.creator.appsinginc.musictablayout.MusicSelaction;
import com.bririnex.slideshow.creator.appsinginc.soundfile.CheapSoundFile;
import com.bririnex.slideshow.creator.appsinginc.sticker.StickerData;
import com.bririnex.slideshow.creator.appsinginc.sticker.StickerListActivity;
import com.bririnex.slideshow.creator.appsinginc.sticker.StickerTagView;
import com.bririnex.slideshow.creator.appsinginc.sticker.StickerTouchSingleFingerView;
import com.bririnex.slideshow.creator.appsinginc.util.PreferenceManager;
import com.bririnex.slideshow.creator.appsinginc.util.Utils;
import com.bririnex.slideshow.creator.appsinginc.webservice.DownloadData;
import com.bririnex.slideshow.creator.appsinginc.webservice.HsItem;
import com.bririnex.slideshow.creator.appsinginc.webservice.MyDownloadListener;
import com.bririnex.slideshow.creator.appsinginc.webservice.PrefetchData;
import com.bririnex.slideshow.creator.appsinginc.webservice.ServerUrl;
import com.bririnex.slideshow.creator.appsinginc.webservice.onDataLoad;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.gms.ads.AdListener;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Implements three callback interfaces: onDataLoad delivers the server's frame folder names to
 * onlistLoaded and reports connectivity, MyDownloadListener reports the download of a tapped frame
 * to onDownloadCompleted, and GPUImage.ResponseListener hands each filtered thumbnail to response
 * in filter order.
 */
public class VideoMakerMain extends Activity implements onDataLoad,
        MyDownloadListener, GPUImage.ResponseListener<Bitmap> {
    public static int currentSeek;
    /**
     * Request code for StickerListActivity; onActivityResult uses it to add the returned picture
     * as a new sticker on flPreview.
     */
    public static final int RESULT_FROM_STICKER = 4;

    /**
     * The music picker is started with BACK_FROM_MUSIC and its result is matched against
     * RESULT_FROM_MuSIC, so the two constants must keep the same value, here 99.
     */
    public static final int RESULT_FROM_MuSIC = 99;
    public static final int BACK_FROM_MUSIC = 99;
    ImageView btnCloseMusic, slidePlay, selectMusicBtn, closeMusicBtn;
    /**
     * Set in onCreate; the FFmpeg callbacks and the finishing runnable use it for toasts and for
     * starting the viewer, and the GPUImage and bitmap helpers take it as their context.
     */
    public static Activity mContext;

    /**
     * Filled from the "stickers" asset folder when the sticker button is tapped; only its first
     * entry is passed on.
     */
    String[] StickerFolder;
    /**
     * Set once the filter strip has been opened, so a second tap doesn't start another thumbnail
     * task; other tabs clear it, and the llHsList child count still stops a rebuild.
     */
    private boolean isFilterClicked;


    /**
     * flPreview holds the slide, the frame overlay and the stickers; its width and height are the
     * preview space that createScaledImage maps sticker positions from.
     */
    FrameLayout flRec, flPreview;

    /**
     * Preview bitmaps, one per slide file except slide_00000, in file name order; animate indexes
     * into it. The create button empties it, and onResume reloads it from the temp folder whenever
     * it is empty.
     */
    ArrayList<Bitmap> bArr = new ArrayList<>();
    RecyclerView recyclerView;

    String mExtension;
    private int mSampleRate;
    private int mSamplesPerFrame;
    int startFrame;
    int endFrame;
    /**
     * Read by ProcessVideo as the -ss offset of the music input; it stays 0 until the music bar
     * moves.
     */
    double startTime;
    double endTime;
    /**
     * Slide-out animation for the recycler view; outListener hides flRec when it ends, which
     * onBackPressed relies on to close that panel instead of leaving the screen.
     */
    Animation slide_out;

    ImageView btnFilter, btnFrame, btnSticker, btnBack, recordButton,
            btnSecond, selectmusic, slide_frame, btnPlayAudio;
    ImageView slide_0, sec1, sec2, sec3, sec4, sec5;
    RelativeLayout layoutToolbar, llSelectedMusic;
    LinearLayout llselectMusic, lltheme, llFrameList, llHsList, llSeek,
            llsongname;
    HorizontalScrollView HsFrameList, HsList;
    TextView tvMusicTrackName, tvStartVideo, tvEndVideo, tvStartVideo2,
            tvEndVideo2;
    private ImageLoader imageLoader;
    /**
     * One GPUImage instance serves both the preview and the export: callers set the filter, then
     * the image, then read getBitmapWithFilterApplied, so those three steps must not interleave
     * between threads.
     */
    GPUImage mGpuImage;

    /**
     * seekMusic counts milliseconds of the chosen track, its max being the player's duration;
     * sbVideo counts milliseconds of the slideshow and is driven by the play timer.
     */
    SeekBar seekMusic, sbVideo;
    int seekt;
    /**
     * Last music bar position in milliseconds; tab changes seek the player back to it.
     */
    int seekTime = 0;
    int curPos;
    /**
     * True while the filter thumbnail task may add views; addFrameThumbToHs clears it, so
     * thumbnails that arrive after the frame strip starts loading are dropped.
     */
    private boolean addEffectThumbsAsync;

    String userVideoName = "";

    int duration = 0;
    /**
     * Position in thumbName for the next filter thumbnail to arrive in response; reset to 0 by
     * addFilters and when the thumbnail task ends.
     */
    private int filterThumbIndex;
    /**
     * Integer form of usersec, the seconds each slide stays on screen; it feeds the duration
     * label, toatalSecond, the preview timer and FFmpeg's -t.
     */
    int usersec2;
    int selectedTrans;


    /**
     * Parents of the filter thumbnails in the same order as ivFilterEffect, so index j here and in
     * that list refer to the same entry when the highlight is moved.
     */
    ArrayList<FrameLayout> hsViewsFilterList = new ArrayList<>();

    DisplayImageOptions optsThumb, optsFull;
    private boolean isPause = false;
    InterstitialAd interstitialAd;
    /**
     * Interstitial shown before export and before leaving; when it is loaded, the export or the
     * back action waits for onAdClosed.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    /**
     * isPause keeps the full-screen ad from opening while the activity is in the background. The
     * wake lock taken in onResume is released here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        wl.release();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display on while this screen is visible; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Both interstitials are requested only when MainActivity.isfromplay is set; with it
        // unset, isLoaded stays false and create and back proceed at once.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.intertial));
        if (MainActivity.isfromplay)
            mInterstitialAd.loadAd(ConsentSDK.getAdRequest(this));

        // Gives mp an idle player before any music is chosen; onActivityResult replaces it with
        // one prepared on the picked track.
        mp = new MediaPlayer();
        isProcessing = false;
        setContentView(R.layout.lay_create_movie1);
        // Second interstitial; its listener shows it as soon as it loads, unless the activity has
        // been paused meanwhile.
        interstitialAd = new InterstitialAd(this, getString(R.string.facebook_fullscreen_id));

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed

                try {
                    if (!isPause)
                        interstitialAd.show();
                } catch (Exception e) {
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        if (MainActivity.isfromplay)
            interstitialAd.loadAd();

        // FFmpeg needs its binary loaded before execute; loadFFMpegBinary starts that at screen
        // creation, and its outcome is only logged.
        ffmpeg = FFmpeg.getInstance(getApplicationContext());
        loadFFMpegBinary();
        mContext = this;
        // -1 means no filter and no frame; both are reset on every launch of this screen, as are
        // the stickers, so only those placed on this preview are drawn.
        Utils.filterIndex = -1;
        Utils.framePostion = -1;
        Utils.clgstickerviewsList.clear();
        // addFilters must run before anything reads fList: filterIndex k selects fList.get(k), and
        // the thumbnail labels follow the same order.
        addFilters();
        mGpuImage = new GPUImage(mContext);
        DisplayMetrics display = new DisplayMetrics();
        PreferenceManager.setisMusic(false);
        // Utils.width and Utils.height take the full display size in pixels; frame decoding, local
        // frame insets and the overlay size all read them.
        getWindowManager().getDefaultDisplay().getMetrics(display);
        Utils.width = display.widthPixels;
        Utils.height = display.heightPixels;
        flRec = (FrameLayout) findViewById(R.id.flRecycle);
        // The image loader must be set up before the frame thumbnails call displayImage.
        initImageLoader();
        // Binds every view and listener and sets the initial duration label; the calls after it
        // use those fields, so it has to come before resetBottomClick, setLayout and the frame
        // task.
        FindByID();
        slide_out = AnimationUtils.loadAnimation(mContext,
                R.anim.slide_top_out);
        slide_out.setAnimationListener(outListener);

        String filePath;
        // slide_00001.jpg is shown as the still preview before any slideshow runs; if the file is
        // missing, slide_0 stays empty until animate fills it.
        filePath = Environment.getExternalStorageDirectory().getPath() + "/"
                + getResources().getString(R.string.app_name) + "/temp/" + "slide_"
                + "00001" + ".jpg";
        File file = new File(filePath);

        if (file.exists()) {
            slide_0.setImageBitmap(BitmapFactory.decodeFile(file
                    .getAbsolutePath()));
        }

        layoutToolbar = (RelativeLayout) findViewById(R.id.layoutToolbar);

        // Preview frame side used by setOfflineFrame: the screen width less 15/480 of it, e.g.
        // 1080 − 1080 × 15 / 480 = 1080 − 33 = 1047 pixels with integer division.
        frameWidth = Utils.width - (Utils.width * 15 / 480);
        btnFrame.setImageResource(R.drawable.frame_presed);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        lltheme = (LinearLayout) findViewById(R.id.lltheme);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        llm.scrollToPosition(0);
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(false);

        // The screen opens on the frame tab: its button is highlighted, the filter strip hidden,
        // and the frame thumbnails built once while the strip is still empty.
        resetBottomClick();
        btnFrame.setImageResource(R.drawable.frame_presed);
        HsList.setVisibility(View.GONE);
        HsFrameList.setVisibility(View.VISIBLE);
        if (llFrameList.getChildCount() < 1) {
            // Kept in framesHsTask so the filter tab, onlistLoaded and the task's own loop can
            // cancel or check it.
            framesHsTask = new addFrameThumbToHs();
            framesHsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // setLayout sizes controls from the display metrics, so it runs after FindByID has bound
        // them.
        setLayout();
        PowerManager pm = (PowerManager) this.getSystemService(this.POWER_SERVICE);
        // The full wake lock is only created here; onResume acquires it and onPause releases it,
        // so each resume is paired with one release.
        wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");
    }

    private void loadFFMpegBinary() {
        // The load result only reaches the log; FFmpegNotSupportedException is thrown right away
        // when the library reports that the device can't run its binary.
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    Log.e("Sucess to Load Libarary", "sdsf");
                }

                @Override
                public void onFailure() {
                    Log.e("Fail to Load Libarary", "sdsf");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            Log.e("Fail to Load Libarary", e + "");
        }
    }

    private void execFFmpegBinary(final String[] command) {
        // Starts the encode and returns at once; the outcome arrives in the handler. On failure
        // the dialog closes with a toast; on success the temporary inputs are removed, the video
        // is registered and the finishing runnable is posted, and in both cases isProcessing ends
        // up false.
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {


                @Override
                public void onFailure(String s) {
                    Log.e(" FFMPEG Failed :", s);
                    // A failed encode closes the progress dialog and lets back work again.
                    isProcessing = false;
                    if (pd != null && pd.isShowing())
                        pd.dismiss();
                    Toast.makeText(mContext, "Video Creation Failed...", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSuccess(String s) {
                    // Cleanup order: deleteTempFile empties and removes the temp folder, so
                    // removeFrameImage then finds nothing there; removeMusicMedia clears .jpg
                    // files left in the app folder, and removeOnlyMusic removes files named
                    // tempmusic*. The slides are no longer needed once the MP4 exists.
                    deleteTempFile();
                    removeFrameImage();

                    removeMusicMedia();
                    removeOnlyMusic();
                    PreferenceManager.setCounter(0);
                    isProcessing = false;
                    File file = new File(videoname);
                    // Asks the media scanner to index the new MP4 so galleries list it.
                    MediaScannerConnection.scanFile(mContext, new String[]{file.getAbsolutePath()}, new String[]{"mp4"}, null);
                    // The runnable closes the dialog and opens the viewer half a second later.
                    handler.postDelayed(runnable, 500);
                }

                @Override
                public void onProgress(String s) {
                    Log.e(" FFMPEG onProgress :", s);

                }

                @Override
                public void onStart() {
                    Log.e(" FFMPEG onStart :", "data");
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // ignored while another command is running
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, leave the current music and
        // stickers unchanged.
        if (resultCode == Activity.RESULT_OK) {


            switch (requestCode) {


                case RESULT_FROM_MuSIC:
                    // Marks that music is chosen, so ProcessVideo adds the audio input and the
                    // music tab shows the selected-track panel.
                    PreferenceManager.setisMusic(true);
                    btnPlayAudio.setImageResource(R.drawable.play);
                    musicFile = data.getStringExtra("MusicFile");
                    // The new player is prepared synchronously on the returned URI string, so
                    // getDuration below already reports the track length in milliseconds; setup
                    // exceptions are only printed.
                    mp = new MediaPlayer();
                    try {
                        mp.setDataSource(VideoMakerMain.this, Uri.parse(musicFile));

                        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);

                        mp.prepare();


                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    tvMusicTrackName.setText(data.getStringExtra("audioname") + "");

                    // End label and bar range both use the track length in milliseconds, e.g.
                    // 185000 ms shows 03:05 and becomes the bar's max.
                    tvEndVideo2.setText(formatTimeUnit(mp.getDuration()) + "");

                    seekMusic.setProgress(0);
                    seekMusic.setMax(mp.getDuration());
                    llSelectedMusic.setVisibility(View.VISIBLE);
                    llselectMusic.setVisibility(View.GONE);

                    // When the track finishes by itself, the music button goes back to the play
                    // icon.
                    mp.setOnCompletionListener(new OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            btnPlayAudio.setImageResource(R.drawable.play);
                        }
                    });


                    break;

                case RESULT_FROM_STICKER:
                    // inflate with a root attaches the new layout to flPreview and returns
                    // flPreview itself, so the newest sticker view is its last child.
                    final FrameLayout previewLayout = (FrameLayout) LayoutInflater
                            .from(this).inflate(R.layout.row_image_sticker,
                                    flPreview);

                    StickerTouchSingleFingerView singlefview = (StickerTouchSingleFingerView) previewLayout
                            .getChildAt(previewLayout.getChildCount() - 1);

                    // The tag index is taken before the add, so it equals the sticker's position
                    // in Utils.clgstickerviewsList; with two stickers already placed, the new one
                    // gets 2.
                    singlefview
                            .setTag(new StickerTagView(Utils.clgstickerviewsList
                                    .size(), ""));

                    Utils.clgstickerviewsList.add(new StickerData(singlefview,
                            Utils.clgstickerviewsList.size()));

                    // The new sticker becomes the selected one.
                    Utils.selectedPos = Utils.clgstickerviewsList.size() - 1;

                    // Inside this case requestCode is RESULT_FROM_STICKER, so the sticker takes
                    // the bitmap StickerListActivity left in its static bmp.
                    if (requestCode == RESULT_FROM_STICKER)
                        singlefview.setDrawable((new BitmapDrawable(StickerListActivity.bmp)));
                    else
                        StickerListActivity.bmp = null;

                    // Every sticker hides its push view and only the newest shows it, so one
                    // sticker at a time is marked.
                    for (int i = 0; i < Utils.clgstickerviewsList.size(); i++) {

                        Utils.clgstickerviewsList.get(i).singlefview.hidePushView();

                    }

                    singlefview.showPushView();
                    // The tab buttons return to unpressed and the frame button becomes usable
                    // again.
                    resetBottomClick();
                    btnFrame.setClickable(true);
                    break;

            }
        }
    }

    /**
     * Returns the text after the last dot: "song.mp3" gives "mp3". With no dot, lastIndexOf is −1
     * and the whole string comes back, as it does for strings of three characters or fewer; a null
     * argument falls into the catch and null is returned.
     */
    public static String getFileExt(String url) {

        try {
            String ext = "";
            if (url.length() > 3) {
                int i = url.lastIndexOf(".");
                ext = url.substring(i + 1, url.length());
            } else {
                ext = url;
            }
            return ext;
        } catch (Exception e) {

            return url;
        }


    }


    private void FindByID() {


        sec1 = (ImageView) findViewById(R.id.sec_one);
        sec2 = (ImageView) findViewById(R.id.sec_two);
        sec3 = (ImageView) findViewById(R.id.sec_three);
        sec4 = (ImageView) findViewById(R.id.sec_four);
        sec5 = (ImageView) findViewById(R.id.sec_five);

        selectMusicBtn = (ImageView) findViewById(R.id.select_music_btn);
        closeMusicBtn = (ImageView) findViewById(R.id.close_music_btn);

        sbVideo = ((SeekBar) findViewById(R.id.sbVideo));
        tvStartVideo = ((TextView) findViewById(R.id.tvStartVideo));
        tvEndVideo = ((TextView) findViewById(R.id.tvEndVideo));
        tvStartVideo.setText("00:00");
        // Initial end-of-show label: seconds per slide × entries in Utils.myUri; with the default
        // "2" and 5 entries that is 2 × 5 × 1000 = 10000 ms, shown as 00:10, and toatalSecond
        // becomes 10.
        try {
            usersec2 = Integer.parseInt(usersec);
            tvEndVideo.setText(formatTimeUnit(usersec2 * Utils.myUri.size()
                    * 1000)
                    + "");

            toatalSecond = (usersec2 * Utils.myUri.size());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        btnPlayAudio = (ImageView) findViewById(R.id.btnPlayAudio);
        btnPlayAudio.setOnClickListener(onclickPlay);

        slide_0 = (ImageView) findViewById(R.id.slide_1);
        slide_frame = (ImageView) findViewById(R.id.slide_frame);
        // The overlay view is a centred square one screen width across, and FIT_XY stretches every
        // frame picture to that square.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Utils.getScreenWidth(), Utils.getScreenWidth());
        params.gravity = Gravity.CENTER;
        slide_frame.setScaleType(ImageView.ScaleType.FIT_XY);
        slide_frame.setLayoutParams(params);
        // When this screen is reached from an online frame, its frame.png is shown right away,
        // resized to a width × width square.
        if (Utils.isFromOnlineFrame)
            slide_frame.setImageBitmap(com.bririnex.slideshow.creator.appsinginc.util.BitmapCompression.getResizedBitmap(BitmapFactory.decodeFile(Utils.onlineFramePath + "/frame.png"), Utils.width, Utils.width));

        slidePlay = (ImageView) findViewById(R.id.btnPlay);
        slidePlay.setOnClickListener(onclickPlaySlide);

        flPreview = (FrameLayout) findViewById(R.id.flPreview);

        recordButton = (ImageView) findViewById(R.id.RecordButton);
        recordButton.setOnClickListener(onclickBtnCreate);
        selectmusic = (ImageView) findViewById(R.id.selectmusic);
        selectmusic.setOnClickListener(onclickbtnAddMusic);
        tvMusicTrackName = (TextView) findViewById(R.id.tvMusicTrackName);
        llSelectedMusic = (RelativeLayout) findViewById(R.id.llSelctedMusic);

        btnCloseMusic = (ImageView) findViewById(R.id.btnCloseMusic);
        btnCloseMusic.setOnClickListener(onclickclosemusic);
        btnBack = (ImageView) findViewById(R.id.btnCreateBack);
        btnBack.setOnClickListener(onclickbtnback);

        btnFilter = (ImageView) findViewById(R.id.btnFilter);
        btnFilter.setOnClickListener(onclickFilterList);

        btnFrame = (ImageView) findViewById(R.id.btnFrame);

        btnFrame.setOnClickListener(onclickFrameList);

        btnSecond = (ImageView) findViewById(R.id.btnSecond);
        btnSecond.setOnClickListener(onclickSecond);
        btnSticker = (ImageView) findViewById(R.id.btnSticker);
        btnSticker.setOnClickListener(onclickSticker);

        llselectMusic = (LinearLayout) findViewById(R.id.llSelectMusic);

        llHsList = (LinearLayout) findViewById(R.id.llhsList);
        HsList = (HorizontalScrollView) findViewById(R.id.hsFilterList);

        llFrameList = (LinearLayout) findViewById(R.id.llFrameList);
        HsFrameList = (HorizontalScrollView) findViewById(R.id.hsFrameList);
        seekMusic = (SeekBar) findViewById(R.id.sbMusic);
        // setProgress calls from code reach this listener too, since fromUser isn't checked, so
        // the position label, mp and startTime follow every change of the bar, not just drags.
        seekMusic.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                seekTime = progress;
                // The export's music starts here too: the bar runs in ms, ffmpeg's -ss in seconds.
                startTime = seekTime / 1000.0;
                if (mp != null)
                    mp.seekTo(seekTime);
                try {
                    tvStartVideo2.setText(formatTimeUnit(seekTime) + "");
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        tvStartVideo2 = (TextView) findViewById(R.id.tvStartVideo2);
        tvEndVideo2 = (TextView) findViewById(R.id.tvEndVideo2);

        llSeek = (LinearLayout) findViewById(R.id.llSeekbar);

        // The four preset buttons each set usersec, refresh the end label and toatalSecond, and
        // highlight only their own icon; e.g. 4 seconds with 3 entries gives 12000 ms, shown as
        // 00:12.
        sec1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                usersec = "2";
                try {
                    usersec2 = Integer.parseInt(usersec);
                    tvEndVideo.setText(formatTimeUnit(usersec2
                            * Utils.myUri.size() * 1000)
                            + "");

                    toatalSecond = (usersec2 * Utils.myUri.size());

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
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
                // Same steps as the 2-second button with 4; the 6 and 8 buttons below follow the
                // same pattern.
                usersec = "4";
                try {
                    usersec2 = Integer.parseInt(usersec);
                    tvEndVideo.setText(formatTimeUnit(usersec2
                            * Utils.myUri.size() * 1000)
                            + "");

                    toatalSecond = (usersec2 * Utils.myUri.size());

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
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
                usersec = "6";
                try {
                    usersec2 = Integer.parseInt(usersec);
                    tvEndVideo.setText(formatTimeUnit(usersec2
                            * Utils.myUri.size() * 1000)
                            + "");

                    toatalSecond = (usersec2 * Utils.myUri.size());

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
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
                usersec = "8";
                try {
                    usersec2 = Integer.parseInt(usersec);
                    tvEndVideo.setText(formatTimeUnit(usersec2
                            * Utils.myUri.size() * 1000)
                            + "");

                    toatalSecond = (usersec2 * Utils.myUri.size());

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                sec1.setImageResource(R.drawable.two);
                sec2.setImageResource(R.drawable.four);
                sec3.setImageResource(R.drawable.six);
                sec4.setImageResource(R.drawable.eight_presed);
                sec5.setImageResource(R.drawable.blank);
            }
        });

        // The custom button first stops the slideshow and the music so the new duration applies to
        // a fresh start, then asks for a number of seconds.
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
                    // lastImageIndex −1 sends the next animate call back to the first slide.
                    lastImageIndex = -1;
                    slidePlay.setImageResource(R.drawable.play);
                    isPlay = false;
                }
                if (mp != null && mp.isPlaying()) {
                    mp.pause();
                    btnPlayAudio.setImageResource(R.drawable.play);

                }

                final AlertDialog alertDialog = new AlertDialog.Builder(
                        VideoMakerMain.this).create();
                View dialogView = LayoutInflater.from(VideoMakerMain.this)
                        .inflate(R.layout.dialog_speed, null);

                alertDialog.setView(dialogView);

                final EditText alert_editslide = (EditText) dialogView
                        .findViewById(R.id.alert_editslide);
                ImageView btnDialog = (ImageView) dialogView
                        .findViewById(R.id.btn_dialog);
                ImageView btnCancel = (ImageView) dialogView
                        .findViewById(R.id.btn_cancel);

                btnDialog.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Log.e("", "===" + alert_editslide.getText());

                        // An empty field or 0 falls back to 2 seconds per slide.
                        if (alert_editslide.getText().toString().length() == 0
                                || Integer.parseInt(alert_editslide.getText().toString()) == 0) {

                            Log.e("", "== 1==");
                            usersec = "2";
                            try {
                                usersec2 = Integer.parseInt(usersec);
                                tvEndVideo.setText(formatTimeUnit(usersec2
                                        * Utils.myUri.size() * 1000)
                                        + "");
                                toatalSecond = (usersec2 * Utils.myUri.size());

                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (bArr != null) {
                                bArr.size();
                            }
                            // save_alert keeps the custom value typed, or 0 after the fallback.
                            save_alert = 0;
                        } else {

                            Log.e("", "== 2 ==");
                            // The typed text becomes usersec as it is, so ProcessVideo's "-r
                            // 1/usersec" uses exactly that string.
                            usersec = alert_editslide.getText().toString();
                            try {
                                usersec2 = Integer.parseInt(usersec);
                                tvEndVideo.setText(formatTimeUnit(usersec2
                                        * Utils.myUri.size() * 1000)
                                        + "");

                                toatalSecond = (usersec2 * Utils.myUri.size());

                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            if (bArr != null) {
                                bArr.size();
                            }

                            save_alert = Integer.parseInt(alert_editslide
                                    .getText().toString());

                        }

                        alertDialog.dismiss();

                    }
                });

                btnCancel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();


                        // Cancelling sets 2 seconds per slide, whatever preset was active before.
                        usersec = "2";
                        try {
                            usersec2 = Integer.parseInt(usersec);
                            tvEndVideo.setText(formatTimeUnit(usersec2
                                    * Utils.myUri.size() * 1000)
                                    + "");

                            toatalSecond = (usersec2 * Utils.myUri.size());

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                });

                alertDialog.show();
                // Cancelable is turned off after show, so only the two buttons close the dialog.
                alertDialog.setCancelable(false);

            }
        });

    }

    /**
     * Hides the filter strip and the duration row; the music tab calls it so only its own panel
     * stays visible.
     */
    private void hideAllHS() {
        llHsList.setVisibility(View.GONE);
        llSeek.setVisibility(View.GONE);
    }

    /**
     * Gives the rectangle a built-in frame leaves for the picture, as integer percentages of width
     * and height: a left inset, an equal right inset, a top inset and a separate bottom inset. For
     * framePostion 1 and a 1080 × 1080 square, left = 43, top = 32, width = 1080 − (43 + 43) = 994
     * and height = 1080 − (32 + 32) = 1016. Position 0 and positions past 20 return null, which
     * callers treat as "centre the picture without an inset".
     */
    private FramePointSet mapFrame(int width, int height) {
        FramePointSet framePointSet = new FramePointSet();
        switch (Utils.framePostion) {
            case 0:
                return null;
            case 1:
                framePointSet.left = width * 4 / 100;
                framePointSet.top = height * 3 / 100;
                framePointSet.width = width - (framePointSet.left + width * 4 / 100);
                framePointSet.height = height - (framePointSet.top + height * 3 / 100);
                break;
            case 2:
                framePointSet.left = width * 4 / 100;
                framePointSet.top = height * 4 / 100;
                framePointSet.width = width - (framePointSet.left + width * 4 / 100);
                framePointSet.height = height - (framePointSet.top + height * 3 / 100);
                break;
            case 3:
                framePointSet.left = width * 0 / 100;
                framePointSet.top = height * 0 / 100;
                framePointSet.width = width - (framePointSet.left + width * 0 / 100);
                framePointSet.height = height - (framePointSet.top + height * 6 / 100);
                break;
            case 4:
                framePointSet.left = width * 4 / 100;
                framePointSet.top = height * 4 / 100;
                framePointSet.width = width - (framePointSet.left + width * 4 / 100);
                framePointSet.height = height - (framePointSet.top + height * 20 / 100);
                break;
            case 5:
                framePointSet.left = width * 4 / 100;
                framePointSet.top = height * 4 / 100;
                framePointSet.width = width - (framePointSet.left + width * 4 / 100);
                framePointSet.height = height - (framePointSet.top + height * 4 / 100);
                break;
            case 6:
                framePointSet.left = width * 2 / 100;
                framePointSet.top = height * 7 / 100;
                framePointSet.width = width - (framePointSet.left + width * 2 / 100);
                framePointSet.height = height - (framePointSet.top + height * 2 / 100);
                break;
            case 7:
                framePointSet.left = width * 0 / 100;
                framePointSet.top = height * 2 / 100;
                framePointSet.width = width - (framePointSet.left + width * 0 / 100);
                framePointSet.height = height - (framePointSet.top + height * 6 / 100);
                break;
            case 8:
                framePointSet.left = width * 0 / 100;
                framePointSet.top = height * 4 / 100;
                framePointSet.width = width - (framePointSet.left + width * 0 / 100);
                framePointSet.height = height - (framePointSet.top + height * 4 / 100);
                break;
            case 9:
                framePointSet.left = width * 5 / 100;
                framePointSet.top = height * 7 / 100;
                framePointSet.width = width - (framePointSet.left + width * 5 / 100);
                framePointSet.height = height - (framePointSet.top + height * 5 / 100);
                break;
            case 10:
                framePointSet.left = width * 5 / 100;
                framePointSet.top = height * 7 / 100;
                framePointSet.width = width - (framePointSet.left + width * 5 / 100);
                framePointSet.height = height - (framePointSet.top + height * 7 / 100);
                break;
            case 11:
                framePointSet.left = width * 6 / 100;
                framePointSet.top = height * 20 / 100;
                framePointSet.width = width - (framePointSet.left + width * 6 / 100);
                framePointSet.height = height - (framePointSet.top + height * 30 / 100);
                break;
            case 12:
                framePointSet.left = width * 10 / 100;
                framePointSet.top = height * 25 / 100;
                framePointSet.width = width - (framePointSet.left + width * 10 / 100);
                framePointSet.height = height - (framePointSet.top + height * 25 / 100);
                break;
            case 13:
                framePointSet.left = width * 4 / 100;
                framePointSet.top = height * 16 / 100;
                framePointSet.width = width - (framePointSet.left + width * 4 / 100);
                framePointSet.height = height - (framePointSet.top + height * 29 / 100);
                break;
            case 14:
                framePointSet.left = width * 16 / 100;
                framePointSet.top = height * 16 / 100;
                framePointSet.width = width - (framePointSet.left + width * 16 / 100);
                framePointSet.height = height - (framePointSet.top + height * 16 / 100);
                break;
            case 15:
                framePointSet.left = width * 17 / 100;
                framePointSet.top = height * 15 / 100;
                framePointSet.width = width - (framePointSet.left + width * 17 / 100);
                framePointSet.height = height - (framePointSet.top + height * 15 / 100);
                break;
            case 16:
                framePointSet.left = width * 8 / 100;
                framePointSet.top = height * 15 / 100;
                framePointSet.width = width - (framePointSet.left + width * 8 / 100);
                framePointSet.height = height - (framePointSet.top + height * 38 / 100);
                break;
            case 17:
                framePointSet.left = width * 17 / 100;
                framePointSet.top = height * 17 / 100;
                framePointSet.width = width - (framePointSet.left + width * 17 / 100);
                framePointSet.height = height - (framePointSet.top + height * 17 / 100);
                break;
            case 18:
                framePointSet.left = width * 15 / 100;
                framePointSet.top = height * 25 / 100;
                framePointSet.width = width - (framePointSet.left + width * 15 / 100);
                framePointSet.height = height - (framePointSet.top + height * 25 / 100);
                break;
            case 19:
                framePointSet.left = width * 10 / 100;
                framePointSet.top = height * 10 / 100;
                framePointSet.width = width - (framePointSet.left + width * 10 / 100);
                framePointSet.height = height - (framePointSet.top + height * 10 / 100);
                break;
            case 20:
                framePointSet.left = width * 13 / 100;
                framePointSet.top = height * 20 / 100;
                framePointSet.width = width - (framePointSet.left + width * 13 / 100);
                framePointSet.height = height - (framePointSet.top + height * 17 / 100);
                break;
            default:
                return null;
        }
        return framePointSet;
    }

    /**
     * Path of the MP4 being created; set by ProcessVideo and read by the FFmpeg success handler
     * and the finishing runnable.
     */
    String videoname = "";
    /**
     * Progress dialog shared by the export and the frame thumbnail task; each creates a new one
     * and stores it here.
     */
    ProgressDialog pd = null;

    String cmd;

    View.OnClickListener onclickBtnCreate = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Stops the slideshow before exporting.
            lastImageIndex = -1;

            isPlay = false;

            // The dialog can't be cancelled; it stays until FFmpeg reports failure or the
            // finishing runnable closes it.
            pd = new ProgressDialog(VideoMakerMain.this);
            pd.setMessage("Creating Video..");
            pd.setCancelable(false);
            pd.show();
            try {
                // isProcessing makes the back button do nothing until the encode ends.
                isProcessing = true;
                if (mp != null)
                    mp.pause();
            } catch (Exception e) {

            }
            // The preview bitmaps are dropped to free memory for rendering; ProcessImage decodes
            // the files again itself.
            if (bArr != null && bArr.size() > 0) {
                bArr.clear();
            }
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            // screenwidth becomes the side of the square every exported slide is drawn on, e.g.
            // 1080 × 1080 on a 1080-pixel-wide display.
            screenheight = displaymetrics.heightPixels;
            screenwidth = displaymetrics.widthPixels;
            // With a loaded ad, the export starts only once the ad is closed; otherwise it starts
            // at once.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        new ProcessImage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                });
                mInterstitialAd.show();
            } else {
                new ProcessImage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    };


    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (pd != null && pd.isShowing())
                pd.dismiss();
            Toast.makeText(mContext, "Video Created...", Toast.LENGTH_LONG).show();
            // Removes any further posting of itself before leaving.
            handler.removeCallbacks(runnable);
            Intent intent = new Intent(mContext, VideoViewActivity.class);
            intent.putExtra("videourl", videoname);
            intent.putExtra("fromList", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // System.exit(0) ends the app process straight after the viewer is requested, so no
            // later lifecycle callback of this activity, onDestroy included, is guaranteed to run.
            System.exit(0);
        }
    };

    /**
     * Renders every slide on a worker thread. The first source file is processed twice: once into
     * slide_00000 and once, like every source, into slide_(i + 1). For sources A, B, C the output
     * is slide_00000 = A, slide_00001 = A, slide_00002 = B, slide_00003 = C.
     */
    class ProcessImage extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            String pathSlide = Environment.getExternalStorageDirectory().getPath()
                    + "/"
                    + getResources().getString(R.string.app_name)
                    + "/temp";

            // Needs at least one slide: fileList.get(0) below reads the first entry unchecked.
            getFileList(pathSlide);

            int fileSize = fileList.size();

            // Two-pass decode: the first pass reads only the size, from which a sample size for a
            // screenwidth square is chosen, and the second decodes at that size to keep memory
            // down.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(
                    fileList.get(0),
                    options);
            options.inSampleSize = com.bririnex.slideshow.creator.appsinginc.util.BitmapCompression.calculateInSampleSize(
                    options, screenwidth,
                    screenwidth);
            options.inJustDecodeBounds = false;
            Utils.bitmap = BitmapFactory.decodeFile(fileList
                    .get(0), options);
            // Utils.framePostion and Utils.filterIndex are −1 when unset, so this picks one of
            // four compositions: frame and filter, frame only, filter only, or neither.
            if (Utils.framePostion > -1 && Utils.filterIndex > -1) {

                Utils.bitmap = createScaledImage(true, true);

            } else if (Utils.framePostion > -1) {

                Utils.bitmap = createScaledImage(true, false);

            } else if (Utils.filterIndex > -1) {

                Utils.bitmap = createScaledImage(false, true);

            } else {

                Utils.bitmap = createScaledImage(false, false);

            }

            // The composed bitmap sits in the static Utils.bitmap, which saveImage writes out;
            // each loop pass overwrites it.
            saveImage(0, true);

            for (int i = 0; i < fileSize; i++) {
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(
                        fileList.get(i),
                        options2);
                options2.inSampleSize = com.bririnex.slideshow.creator.appsinginc.util.BitmapCompression.calculateInSampleSize(
                        options2, screenwidth,
                        screenwidth);
                options2.inJustDecodeBounds = false;
                Utils.bitmap = BitmapFactory.decodeFile(fileList
                        .get(i), options2);

                if (Utils.framePostion > -1 && Utils.filterIndex > -1) {

                    Utils.bitmap = createScaledImage(true, true);

                } else if (Utils.framePostion > -1) {

                    Utils.bitmap = createScaledImage(true, false);

                } else if (Utils.filterIndex > -1) {

                    Utils.bitmap = createScaledImage(false, true);

                } else {

                    Utils.bitmap = createScaledImage(false, false);

                }
                // Source i is written as slide_(i + 1), e.g. i = 0 gives slide_00001.jpg.
                saveImage(0 + i + 1, true);

            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Encoding starts only after every slide file is written, because onPostExecute runs
            // after doInBackground returns.
            new ProcessVideo().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public class ProcessVideo extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            // isProcessing stays true from here until FFmpeg's success or failure handler clears
            // it.
            isProcessing = true;
        }

        @SuppressLint("SdCardPath")
        @Override
        protected Void doInBackground(Void... params) {
            // Output name from a timestamp with one-second resolution, in the form
            // video_dd_MM_yyyy_HH_mm_ss.mp4; "-y" lets FFmpeg overwrite a file of the same name.
            String fname = "";
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "dd_MM_yyyy_HH_mm_ss");
            String timestamp = sdf.format(calendar.getTime());
            fname = "video_" + timestamp + ".mp4";

            String tempPath = "";
            if (Utils.filterIndex > -1 || Utils.framePostion > -1) {
                tempPath = Environment.getExternalStorageDirectory().getPath() + "/"
                        + getResources().getString(R.string.app_name) + "/" + "temp";

            } else {
                tempPath = Environment.getExternalStorageDirectory().getPath() + "/"
                        + getResources().getString(R.string.app_name) + "/" + "temp";
            }

            videoname = Environment.getExternalStorageDirectory().getPath() + "/"
                    + getResources().getString(R.string.app_name) + "/NormalVideo/" + fname;
            // NormalVideo is created if needed so FFmpeg can write there.
            new File(videoname).getParentFile().mkdirs();


            String[] cmdCombine;
            // "-r 1/usersec" before the image input holds each slide for usersec seconds; the
            // output "-r 2" then repeats it, so at 2 s per slide each slide is 4 output frames.
            // "-map 0:0" takes the picture stream and "-map 1:0" the first stream of the music
            // file. "-t" cuts the output after slide_00000 and the slides, (slides + 1) × seconds,
            // for example (4 + 1) × 2 = 10.0. "-strict
            // experimental" lets ffmpeg builds that still mark the native aac encoder experimental
            // use it.
            if (PreferenceManager.getisMusic()) {

                // arguments stay separate so a music path containing '&' is passed intact
                cmdCombine = new String[]{"-y", "-r", "1" + "/" + usersec, "-i",
                        tempPath + "/slide_%05d.jpg", "-ss", "" + startTime,
                        "-i", String.valueOf(musicFile), "-map", "0:0",
                        "-map", "1:0", "-vcodec", "libx264", "-acodec", "aac",
                        "-r", "2", "-t", "" + (toatalSecond + usersec2), "-strict", "experimental", videoname};
                cmd = TextUtils.join("&", cmdCombine);

            } else {
                new File(tempPath).list();

                // Without music the command is joined with '&' and split back on it, so neither
                // the temp path nor videoname may contain '&'; no -t is given, so the length
                // follows the number of slide files at usersec seconds each.
                cmd = "-y" + "&" + "-r" + "&" + "1" + "/" + usersec + "&" + "-i" + "&" +
                        tempPath + "/slide_%05d.jpg" + "&" + "-vcodec" + "&" + "libx264" + "&" +
                        "-r" + "&" + "2" + "&" + videoname;
                cmdCombine = cmd.split("&");

            }

            if (cmdCombine.length != 0) {
                // execFFmpegBinary returns before encoding ends; nothing is left for onPostExecute
                // to do.
                execFFmpegBinary(cmdCombine);
            } else {
                Toast.makeText(getApplicationContext(), "Command Empty",
                        Toast.LENGTH_LONG).show();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {


        }
    }

    private StateObserver videoStateObserver = new StateObserver();

    /**
     * Handler that polls the player: startVideoProgressObserving sends one message only when none
     * is pending, and handleMessage clears that flag and, while mp is playing, schedules another
     * round 50 ms later, so the loop stops on its own once playback stops.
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
            if (!alreadyStarted) {
                alreadyStarted = true;
                sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            alreadyStarted = false;
            if (mp != null) {
                if (mp.isPlaying()) {
                    postDelayed(observerWork, 50);
                } else if (mp.isPlaying()) {
                    mp.pause();
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        isPause = false;
        // The wake lock is acquired on every resume and keeps the screen fully on while editing;
        // onPause releases it.
        wl.acquire();
        // On a resume with an empty preview list, such as the first start, the slide bitmaps are
        // decoded again from the temp folder.
        if (bArr.size() <= 0)
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getSelectionListtoDisplay();
                }
            });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (interstitialAd != null)
            interstitialAd.destroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The player is stopped and released only while it is playing; mp is set to null in either
        // case.
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.stop();
                mp.release();

            }
            mp = null;
        }

        // Utils.bitmap is static and shared, so it is recycled here; any later reader must decode
        // a new one.
        if (Utils.bitmap != null) {
            try {
                Utils.bitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (bArr != null)
            bArr.clear();


        System.gc();
    }

    /**
     * Starts from 2, so every preview decode is at least halved, and keeps doubling while both
     * halved sides still exceed the request. A 4000 × 3000 picture with a 1080 × 1920 request
     * stays at 2, as 1500 / 2 = 750 is not above 1920; with a 500 × 500 request it doubles once,
     * since 750 and 1000 exceed 500, then stops because 1500 / 4 = 375 does not.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 2;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Rebuilds bArr from the temp folder, sampled to the current screen size.
     */
    private void getSelectionListtoDisplay() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenheight = displaymetrics.heightPixels;
        screenwidth = displaymetrics.widthPixels;

        File imageDir;
        String path = Environment.getExternalStorageDirectory().getPath() + "/"
                + getResources().getString(R.string.app_name) + "/temp";

        if (bArr != null && bArr.size() > 0)
            bArr.clear();

        imageDir = new File(path);
        if (imageDir.exists()) {
            File[] listImageFiles = imageDir
                    .listFiles(new MyFileNameFilter());

            if (listImageFiles != null) {
                // Sorting the File array orders by path, and the zero-padded numbers make that the
                // slide order, e.g. slide_00002 before slide_00010.
                Arrays.sort(listImageFiles);
                int len = listImageFiles.length;

                if (len > 0) {

                    for (int i = 0; i < len; i++) {
                        // slide_00000 is skipped, so bArr.get(0) is slide_00001.
                        if (!listImageFiles[i].getName().equals("slide_00000.jpg")) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(
                                    listImageFiles[i].getAbsolutePath(),
                                    options);
                            // Sampled against the full screen size with the local
                            // calculateInSampleSize, while the export samples against the screen
                            // width on both sides.
                            options.inSampleSize = calculateInSampleSize(
                                    options, screenwidth,
                                    screenheight);
                            options.inJustDecodeBounds = false;
                            bArr.add(BitmapFactory.decodeFile(listImageFiles[i]
                                    .getAbsolutePath(), options));
                        }
                    }

                }
            }
        }
    }

    /**
     * Formats milliseconds as mm:ss with whole minutes and the leftover seconds, e.g. 75500 ms
     * gives 1 and 75 − 60 = 15, "01:15". Minutes aren't capped at 59, so one hour shows "60:00".
     */
    public static String formatTimeUnit(long millis) throws ParseException {

        return String.format(
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis)
                        - TimeUnit.MINUTES
                        .toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));

    }

    /**
     * Index of the slide shown before the current one, or −1 when none; animate compares it with
     * its imageIndex to choose between advancing and redrawing.
     */
    int lastImageIndex = -1;

    /**
     * Shows one slide and chains to the next. If imageIndex differs from lastImageIndex,
     * bArr[imageIndex] is shown; if they are equal, bArr[imageIndex + 1], which is how callers
     * redraw without advancing: lastImageIndex = −1 with animate(−1) shows slide 0. The set holds
     * the picture for usersec seconds, then on its end starts the next index or, after the last,
     * resets to slide 0. With 3 slides at 2 s: slide 0 at 0 s, 1 at 2 s, 2 at 4 s, reset at 6 s.
     */
    private void animate(final ImageView wallpaper, final int imageIndex,
                         final boolean forever) {

        // An empty usersec is set to "2" so parseFloat has a number.
        if (usersec.equals("")) {
            usersec = "2";
        }
        float seconds = Float.parseFloat(usersec);
        final int durationMillisec = (int) (seconds * 1000);
        int startOffsetMillisec = 0;
        wallpaper.setVisibility(View.INVISIBLE);
        if (lastImageIndex != imageIndex) {
            if (bArr.size() > 0) {
                // With a filter chosen, the slide is run through GPUImage on the UI thread at each
                // change; unfiltered slides are set directly.
                if (Utils.filterIndex == -1)
                    wallpaper.setImageBitmap(bArr.get(imageIndex));
                else {
                    mGpuImage.setFilter(fList.get(Utils.filterIndex));
                    mGpuImage.setImage(bArr.get(imageIndex));
                    wallpaper.setImageBitmap(mGpuImage.getBitmapWithFilterApplied());
                }
            }
        } else {
            if (bArr.size() > 0) {

                if (Utils.filterIndex == -1)
                    wallpaper.setImageBitmap(bArr.get((imageIndex + 1)));
                else {
                    mGpuImage.setFilter(fList.get(Utils.filterIndex));
                    mGpuImage.setImage(bArr.get((imageIndex + 1)));
                    wallpaper.setImageBitmap(mGpuImage.getBitmapWithFilterApplied());
                }
            }
        }

        Animation fadeInFromLeft = new AlphaAnimation(0, 1);
        fadeInFromLeft.setInterpolator(new DecelerateInterpolator());
        // A zero-length fade-in makes the picture appear at once.
        fadeInFromLeft.setDuration(0);

        // the slide stays visible for the chosen seconds before fading out
        Animation fadeOutToright = new AlphaAnimation(1, 0);
        fadeOutToright.setInterpolator(new AccelerateInterpolator());
        fadeOutToright.setStartOffset(durationMillisec + startOffsetMillisec);
        fadeOutToright.setDuration(1);

        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeInFromLeft);
        animation.addAnimation(fadeOutToright);
        animation.setRepeatCount(1);
        wallpaper.setAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                if (lastImageIndex != imageIndex) {
                    // More slides remain after imageIndex: it is recorded as lastImageIndex so the
                    // next call sees a new index and advances. With 3 slides, index 1 continues to
                    // 2 and index 2 ends the run.
                    if ((bArr.size() - 1) > imageIndex) {
                        lastImageIndex = imageIndex;
                        animate(wallpaper, imageIndex + 1, forever);
                    } else {
                        // forever is false in every call made here, so a run ends after the last
                        // slide.
                        if (forever == true) {
                            animate(wallpaper, 0, forever);
                        }
                        if (mp != null) {

                            // Music is paused and sent back to the position on the music bar, so
                            // the next play starts from the chosen start point.
                            mp.pause();
                            mp.seekTo(seekMusic.getProgress());
                        }

                        lastImageIndex = -1;
                        isPlay = false;
                        slide_0.setVisibility(View.VISIBLE);
                        if (bArr.size() > 0) {
                            if (Utils.filterIndex == -1)
                                slide_0.setImageBitmap(bArr.get(0));
                            else {
                                mGpuImage.setFilter(fList.get(Utils.filterIndex));
                                mGpuImage.setImage(bArr.get(0));
                                slide_0.setImageBitmap(mGpuImage.getBitmapWithFilterApplied());
                            }
                        }
                        slidePlay.setVisibility(View.VISIBLE);
                    }
                } else {

                    // Redraw branch: slide_0 shows bArr[lastImageIndex + 1], the slide that was on
                    // screen when the show was paused, e.g. slide 2 while lastImageIndex is 1.
                    slide_0.setVisibility(View.VISIBLE);
                    if (isBackFromMusic) {
                        lastImageIndex = -1;
                    }

                    if (bArr.size() > 0) {
                        if (Utils.filterIndex == -1)
                            slide_0.setImageBitmap(bArr.get(lastImageIndex
                                    + 1));
                        else {
                            mGpuImage.setFilter(fList.get(Utils.filterIndex));
                            mGpuImage.setImage(bArr.get(lastImageIndex + 1));
                            slide_0.setImageBitmap(mGpuImage.getBitmapWithFilterApplied());
                        }
                    }
                }
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
    }

    /**
     * Lists an asset folder and prefixes each entry with the folder name, e.g. "frame" and "a.png"
     * give "frame/a.png"; entries keep the order the asset manager returns.
     */
    private String[] getNames(String folder) {
        String[] fileNames;
        try {
            fileNames = getAssets().list(folder);
        } catch (IOException e) {
            e.printStackTrace();
            fileNames = null;
        }
        for (int i = 0; i < fileNames.length; i++) {
            fileNames[i] = folder + "/" + fileNames[i];
        }
        return fileNames;
    }

    /**
     * Applies a frame stored on the device at list[selectedFrame]: the overlay picture is decoded
     * and shown on the UI thread, and the first line of dimen.txt in the same folder gives left,
     * top, right and bottom insets as percentages of frameWidth. With frameWidth 1047 and "5 10 5
     * 20" the slide box is left 52, top 104, width 1047 − (52 + 52) = 943, height 1047 − (104 +
     * 209) = 734. Without the file the box stays the full screen size.
     */
    private void setOfflineFrame() {

        final HsItem item = list.get(selectedFrame);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("word", "Utils w: " + Utils.width);
                // "file:" is removed and "thumb" is replaced by "frame", so a thumbnail path
                // points at the full frame picture in the same folder.
                Bitmap mbitmap = BitmapCompression.decodeSampledBitmapFromLocal(mContext, item.path.replace("file:", "").replace("thumb", "frame"), Utils.width, Utils.width);
                slide_frame.setImageBitmap(mbitmap);

            }
        });

        // dimen.txt is read on the calling thread, which may be the frame task's worker; only the
        // view changes are posted to the UI thread.
        String dPath = new File(item.path).getParentFile().getPath() + "/dimen.txt";
        dPath = dPath.replace("file:", "");
        FramePointSet overlayPositions = new FramePointSet();
        overlayPositions.left = 0;
        overlayPositions.top = 0;
        overlayPositions.width = Utils.width;
        overlayPositions.height = Utils.height;
        Log.d("word", "fps w: " + Utils.width);
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    new FileInputStream(dPath)));
            String line = br.readLine();

            int[] nums = toIntArray(line);
            Log.d("word", "flpreview width: " + flPreview.getHeight());
            overlayPositions.left = frameWidth * nums[0] / 100;
            overlayPositions.top = frameWidth * nums[1] / 100;
            int right = frameWidth * nums[2] / 100;
            int bottom = frameWidth * nums[3] / 100;
            overlayPositions.width = frameWidth - (overlayPositions.left + right);
            overlayPositions.height = frameWidth - (overlayPositions.top + bottom);

            Log.d("word", "fps w: " + overlayPositions.width);

            br.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(overlayPositions.width, overlayPositions.height);
        params.setMargins(overlayPositions.left, overlayPositions.top, 0, 0);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                slide_0.setLayoutParams(params);
                slide_0.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        });

    }

    /**
     * Splits on single whitespace characters and parses each token; a token that isn't a number,
     * including the empty one between two spaces, becomes −1, e.g. "5 x 5 20" gives [5, −1, 5,
     * 20]. Callers read four values, so the line needs at least four tokens.
     */
    public int[] toIntArray(String line) {
        String[] tempStr = line.split("\\s");
        int[] nums = new int[tempStr.length];
        for (int i = 0; i < tempStr.length; i++) {
            try {
                nums[i] = Integer.parseInt(tempStr[i]);
            } catch (NumberFormatException e) {
                nums[i] = -1;
                e.printStackTrace();
            }
        }
        return nums;
    }

    /**
     * Asset frame names; their count is where the locally stored frames begin in list.
     */
    String[] names;
    int frameWidth;

    /**
     * Accepts names starting with "slide_00" in any letter case. With five-digit numbering that
     * covers slide_00000 to slide_00999; from slide_01000 on the prefix no longer matches, so at
     * most 1000 slide files are picked up.
     */
    public static class MyFileNameFilter implements FilenameFilter {

        @Override
        public boolean accept(File dir, String name) {
            if (name.toLowerCase().startsWith("slide_00")) {
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * Collects the source slide paths in name order, leaving out the slide_00000.jpg cover.
     */
    private void getFileList(String path) {
        // fileList is replaced on every call; a missing or unlistable folder leaves it empty.
        fileList = new ArrayList<String>();
        File f = new File(path);
        if (f.exists()) {
            File files[] = f.listFiles(new MyFileNameFilter());
            if (files != null) {
                Arrays.sort(files);
                int fileSize = files.length;
                if (fileSize > 0) {
                    for (int i = 0; i < fileSize; i++) {
                        if (!files[i].getName().equals("slide_00000.jpg")) {

                            fileList.add(files[i].getAbsolutePath());
                        }

                    }
                }
            }
        }
    }

    View.OnClickListener onclickbtnback = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Ignored while an export runs, so this button can't leave the screen mid-encode.
            if (!isProcessing) {

                onBackPressed();
            }

        }
    };

    /**
     * Scales the sticker to width × height, then rotates it by rotation degrees. createBitmap
     * returns the rotated bounds, so for angles other than multiples of 90 the result grows, e.g.
     * a 100 × 100 sticker at 45° comes back about 141 pixels square, and it is drawn from its
     * top-left corner.
     */
    public Bitmap Sticker(Bitmap bmp, int rotation, int width, int height) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bmp, width, height,
                true);

        return Bitmap.createBitmap(scaledBitmap, 0, 0,
                scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
    }

    /**
     * Draws one exported slide on a screenwidth square: the background colour, then the picture
     * from Utils.bitmap (filtered first when fltrFlag), either stretched into the frame's inset
     * box or passed through getResizedBitmap and centred, then the frame picture over the whole
     * square, then every sticker. It reads the flPreview size, so the preview must already be laid
     * out.
     */
    private Bitmap createScaledImage(boolean frameFlag, boolean fltrFlag) {


        // Sticker positions are in preview pixels; x and width are scaled by screenwidth / preview
        // width, y and height by screenwidth / preview height. With a 1080 × 1200 preview and
        // screenwidth 1080, a sticker at (540, 600) sized 200 × 200 lands at (540, 540) sized 200
        // × 180.
        int scaleWidth = flPreview.getWidth();
        int scaleHeight = flPreview.getHeight();


        Paint p = new Paint();
        // Black only when the saved colour is exactly Color.BLACK; any other value gives the white
        // resource.
        if (PreferenceManager.getBackColor() == Color.BLACK) {
            p.setColor(Color.BLACK);
        } else {
            p.setColor(getResources().getColor(R.color.white));
        }


        Bitmap out = Bitmap.createBitmap(screenwidth, screenwidth,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(out);
        canvas.drawRect(0, 0, screenwidth, screenwidth, p);

        HsItem item = null;
        FramePointSet framePointSet = null;

        if (frameFlag) {
            item = list.get(Utils.framePostion);

            // Frames stored under getFilesDir carry the package name in their path and take their
            // insets from dimen.txt; asset frames use the fixed table in mapFrame.
            if (item.path.contains(getPackageName())) {
                framePointSet = getOfflineFramePoint(item);
            } else {
                framePointSet = mapFrame(screenwidth, screenwidth);
            }
        }


        if (fltrFlag && frameFlag) {
            // The filter runs first, so the frame and stickers drawn afterwards stay unfiltered.
            mGpuImage.setFilter(fList.get(Utils.filterIndex));

            mGpuImage.setImage(Utils.bitmap);
            Utils.bitmap = mGpuImage.getBitmapWithFilterApplied();

            // A null box, no inset known for this frame, means the picture is centred instead.
            if (framePointSet == null) {
                Bitmap bitmap = com.bririnex.slideshow.creator.appsinginc.util.BitmapCompression.getResizedBitmap(Utils.bitmap);
                canvas.drawBitmap(bitmap, canvas.getWidth() / 2 - bitmap.getWidth() / 2,
                        canvas.getHeight() / 2 - bitmap.getHeight() / 2, null);

            } else {
                canvas.drawBitmap(Bitmap.createScaledBitmap(Utils.bitmap, framePointSet.width, framePointSet.height, false), framePointSet.left, framePointSet.top, null);
            }
            try {
                canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapCompression.decodeSampledBitmapFromAssets(mContext, item.path.replace("assets://", ""), Utils.width, Utils.width), screenwidth, screenwidth, false), 0, 0, null);
            } catch (IOException e) {
                //offline frame decoder
                canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapCompression.decodeSampledBitmapFromLocal(mContext, item.path.replace("thumb", "frame").replace("file://", ""), Utils.width, Utils.width), screenwidth, screenwidth, false), 0, 0, null);
                e.printStackTrace();
            }

            for (StickerData stickerData : Utils.clgstickerviewsList) {

                StickerTouchSingleFingerView stickerView = stickerData.singlefview;

                int x = (int) (stickerView.getImageX() * screenwidth) / scaleWidth;
                int y = (int) (stickerView.getImageY() * screenwidth) / scaleHeight;
                int width = (stickerView.getImageWidth() * screenwidth) / scaleWidth;
                int height = (stickerView.getImageHeight() * screenwidth) / scaleHeight;
                int rotation = (int) stickerView.getRotation();

                BitmapDrawable mBitmapDrawable = (BitmapDrawable) stickerView
                        .getBitmapDrawable();

                // Stickers whose drawable has no bitmap are skipped.
                if (mBitmapDrawable.getBitmap() != null)
                    canvas.drawBitmap(
                            Sticker(mBitmapDrawable.getBitmap(), rotation,
                                    width, height), x, y, null);

            }

            return out;
        } else if (fltrFlag) {
            // Filter only: the filtered picture is centred and no overlay is drawn.
            mGpuImage.setFilter(fList.get(Utils.filterIndex));


            mGpuImage.setImage(Utils.bitmap);
            Utils.bitmap = mGpuImage.getBitmapWithFilterApplied();


            Bitmap bitmap = com.bririnex.slideshow.creator.appsinginc.util.BitmapCompression.getResizedBitmap(Utils.bitmap);
            canvas.drawBitmap(bitmap, canvas.getWidth() / 2 - bitmap.getWidth() / 2,
                    canvas.getHeight() / 2 - bitmap.getHeight() / 2, null);

            for (StickerData stickerData : Utils.clgstickerviewsList) {

                StickerTouchSingleFingerView stickerView = stickerData.singlefview;

                int x = (int) (stickerView.getImageX() * screenwidth) / scaleWidth;
                int y = (int) (stickerView.getImageY() * screenwidth) / scaleHeight;
                int width = (stickerView.getImageWidth() * screenwidth) / scaleWidth;
                int height = (stickerView.getImageHeight() * screenwidth) / scaleHeight;
                int rotation = (int) stickerView.getRotation();

                BitmapDrawable mBitmapDrawable = (BitmapDrawable) stickerView
                        .getBitmapDrawable();

                if (mBitmapDrawable.getBitmap() != null)
                    canvas.drawBitmap(
                            Sticker(mBitmapDrawable.getBitmap(), rotation,
                                    width, height), x, y, null);

            }

            return out;
        } else if (frameFlag) {
            // Frame only: the same steps as the combined branch without GPUImage.
            if (framePointSet == null) {
                Bitmap bitmap = com.bririnex.slideshow.creator.appsinginc.util.BitmapCompression.getResizedBitmap(Utils.bitmap);
                canvas.drawBitmap(bitmap, canvas.getWidth() / 2 - bitmap.getWidth() / 2,
                        canvas.getHeight() / 2 - bitmap.getHeight() / 2, null);

            } else {
                canvas.drawBitmap(Bitmap.createScaledBitmap(Utils.bitmap, framePointSet.width, framePointSet.height, false), framePointSet.left, framePointSet.top, null);
            }
            try {
                canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapCompression.decodeSampledBitmapFromAssets(mContext, item.path.replace("assets://", ""), Utils.width, Utils.width), screenwidth, screenwidth, false), 0, 0, null);
            } catch (IOException e) {
                //offline frame decoder
                canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapCompression.decodeSampledBitmapFromLocal(mContext, item.path.replace("thumb", "frame").replace("file://", ""), Utils.width, Utils.width), screenwidth, screenwidth, false), 0, 0, null);
                e.printStackTrace();
            }

            for (StickerData stickerData : Utils.clgstickerviewsList) {

                StickerTouchSingleFingerView stickerView = stickerData.singlefview;

                int x = (int) (stickerView.getImageX() * screenwidth) / scaleWidth;
                int y = (int) (stickerView.getImageY() * screenwidth) / scaleHeight;
                int width = (stickerView.getImageWidth() * screenwidth) / scaleWidth;
                int height = (stickerView.getImageHeight() * screenwidth) / scaleHeight;
                int rotation = (int) stickerView.getRotation();

                BitmapDrawable mBitmapDrawable = (BitmapDrawable) stickerView
                        .getBitmapDrawable();

                if (mBitmapDrawable.getBitmap() != null)
                    canvas.drawBitmap(
                            Sticker(mBitmapDrawable.getBitmap(), rotation,
                                    width, height), x, y, null);

            }

            return out;
        } else {
            // Neither choice: only the centred picture and the stickers.
            Bitmap bitmap = com.bririnex.slideshow.creator.appsinginc.util.BitmapCompression.getResizedBitmap(Utils.bitmap);
            canvas.drawBitmap(bitmap, canvas.getWidth() / 2 - bitmap.getWidth() / 2,
                    canvas.getHeight() / 2 - bitmap.getHeight() / 2, null);

            for (StickerData stickerData : Utils.clgstickerviewsList) {

                StickerTouchSingleFingerView stickerView = stickerData.singlefview;

                int x = (int) (stickerView.getImageX() * screenwidth) / scaleWidth;
                int y = (int) (stickerView.getImageY() * screenwidth) / scaleHeight;
                int width = (stickerView.getImageWidth() * screenwidth) / scaleWidth;
                int height = (stickerView.getImageHeight() * screenwidth) / scaleHeight;
                int rotation = (int) stickerView.getRotation();

                BitmapDrawable mBitmapDrawable = (BitmapDrawable) stickerView
                        .getBitmapDrawable();

                if (mBitmapDrawable.getBitmap() != null)
                    canvas.drawBitmap(
                            Sticker(mBitmapDrawable.getBitmap(), rotation,
                                    width, height), x, y, null);

            }

            return out;
        }

    }

    /**
     * Same dimen.txt reading as setOfflineFrame, but scaled to Utils.width, the export canvas
     * side, instead of the preview's frameWidth: with 1080 and "5 10 5 20" the box is left 54, top
     * 108, 972 × 756. When the file can't be read, the box covers Utils.width × Utils.height from
     * the origin.
     */
    private FramePointSet getOfflineFramePoint(HsItem item) {
        String dPath = new File(item.path).getParentFile().getPath() + "/dimen.txt";
        FramePointSet overlayPositions = new FramePointSet();
        overlayPositions.left = 0;
        overlayPositions.top = 0;
        overlayPositions.width = Utils.width;
        overlayPositions.height = Utils.height;
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    new FileInputStream(dPath.replace("file:", ""))));
            String line = br.readLine();

            int[] nums = toIntArray(line);
            overlayPositions.left = Utils.width * nums[0] / 100;
            overlayPositions.top = Utils.width * nums[1] / 100;
            int right = Utils.width * nums[2] / 100;
            int bottom = Utils.width * nums[3] / 100;
            overlayPositions.width = Utils.width - (overlayPositions.left + right);
            overlayPositions.height = Utils.width - (overlayPositions.top + bottom);

            br.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return overlayPositions;

    }


    /**
     * Writes Utils.bitmap as a quality-100 JPEG named slide_ plus the five-digit position, e.g. 3
     * gives slide_00003.jpg, into temp when isTemp or else the app folder. Locale.US keeps the
     * digits ASCII so names match FFmpeg's slide_%05d pattern. Nothing is written when the temp
     * folder is missing, and write errors are only printed.
     */
    private void saveImage(int position, boolean isTemp) {
        String pathSlide = Environment.getExternalStorageDirectory().getPath()
                + "/" + getResources().getString(R.string.app_name) + "/temp";
        File tempDir = new File(pathSlide);

        if (!tempDir.exists()) {
            return;
        }

        String folderPath;
        if (isTemp) {
            folderPath = Environment.getExternalStorageDirectory().getPath() + "/"
                    + getResources().getString(R.string.app_name) + "/temp";

        } else {
            folderPath = Environment.getExternalStorageDirectory().getPath() + "/"
                    + getResources().getString(R.string.app_name);
        }

        File filedir = new File(folderPath);

        if (!filedir.exists()) {
            filedir.mkdir();
        }

        File slideFile = new File(folderPath, "slide_"
                + String.format(Locale.US, "%05d",
                position) + ".jpg");

        try {

            FileOutputStream fos = new FileOutputStream(slideFile);
            Utils.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            fos.flush();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Deletes .jpg and .png files directly in the temp folder and leaves the folder and any other
     * files.
     */
    private void removeFrameImage() {

        File filedir;
        String tempPath;

        tempPath = Environment.getExternalStorageDirectory().getPath() + "/"
                + getResources().getString(R.string.app_name) + "/temp";

        filedir = new File(tempPath);

        if (filedir.exists()) {
            File files[] = filedir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().endsWith(".jpg")
                            || file.getName().endsWith(".png")) {
                        file.delete();
                    }
                }
            }
        }

    }

    /**
     * Deletes .jpg files in the app folder and in temp, then tries to remove temp, which
     * File.delete only manages once the folder is empty.
     */
    private void removeMusicMedia() {
        String appPath = Environment.getExternalStorageDirectory().getPath() + "/"
                + getResources().getString(R.string.app_name);
        File appDir = new File(appPath);
        if (appDir.exists()) {
            File files[] = appDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().endsWith(".jpg")) {
                        file.delete();
                    }
                }
            }
        }

        String tempPath = Environment.getExternalStorageDirectory().getPath() + "/"
                + getResources().getString(R.string.app_name) + "/temp";
        File tempDir = new File(tempPath);
        if (tempDir.exists()) {
            File files[] = tempDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().endsWith(".jpg")) {
                        file.delete();
                    }
                }
            }
        }
        if (tempDir.exists()) {
            tempDir.delete();
        }
    }

    /**
     * Deletes files in the app folder whose names start with "tempmusic".
     */
    private void removeOnlyMusic() {
        String appPath = Environment.getExternalStorageDirectory().getPath() + "/"
                + getResources().getString(R.string.app_name);
        File appDir = new File(appPath);
        if (appDir.exists()) {
            File files[] = appDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().startsWith("tempmusic")) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Deletes temp files whose names start with the given prefix.
     */
    private void deleteCoverImage(String prefix) {
        String tempPath = Environment.getExternalStorageDirectory().getPath() + "/"
                + getResources().getString(R.string.app_name) + "/temp";
        File tempDir = new File(tempPath);
        if (tempDir.exists()) {
            File files[] = tempDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().startsWith(prefix)) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Deletes every file in temp, announcing each path to the media scanner (ACTION_MEDIA_MOUNTED
     * before KitKat), then the folder itself; a subfolder would stay and keep temp from being
     * removed.
     */
    private void deleteTempFile() {
        File tempDir = new File(Environment.getExternalStorageDirectory().getPath() + "/"
                + getResources().getString(R.string.app_name) + "/temp");
        if (tempDir.exists()) {
            File files[] = tempDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                    // let the media store drop the deleted file
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        scanIntent.setData(Uri.fromFile(file));
                        sendBroadcast(scanIntent);
                    } else {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                Uri.parse("file://" + file.getAbsolutePath())));
                    }
                }
            }
            tempDir.delete();
        }
    }

    /**
     * seekindex is the slideshow position in milliseconds shown on sbVideo; seekaddval is what
     * each 100 ms timer tick adds to it.
     */
    boolean isPlay = false;
    int seekindex = 0, seekaddval;

    View.OnClickListener onclickPlaySlide = new View.OnClickListener() {

        @Override
        public void onClick(View v) {


            if (mp != null && mp.isPlaying()) {
                slidePlay.setImageResource(R.drawable.play);
                if (mTimer != null) {
                    mTimer.cancel();
                }
                Log.e("", " ==1==");
            }
            // Pause: music and timer stop, and animate with lastImageIndex redraws the slide that
            // was showing; seekindex is kept, so a later start continues the bar from there.
            if (isPlay == true) {

                // play stop

                isPlay = false;
                if (mp != null && mp.isPlaying()) {
                    mp.pause();
                }

                if (mTimer != null) {
                    mTimer.cancel();
                }

                if (bArr.size() > 0) {
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    slidePlay.setImageResource(R.drawable.play);
                    animate(slide_0, lastImageIndex, false);

                }

                Log.e("", " == 2==");

            } else {// start
                if (bArr.size() > 0) {

                    // Total length in ms; seekval is whole seconds × 1000, so displayTime =
                    // seekval / 100 and seekaddval comes out as 100: 2 s × 5 entries = 10000,
                    // displayTime 100, seekaddval 100, and the bar reaches 10000 after 100 ticks
                    // of 100 ms. The division needs seekval of at least 100.
                    final int seekval = Math.round(usersec2 * Utils.myUri.size() * 1000.0F);
                    int displayTime = seekval / 100;
                    seekaddval = seekval / displayTime;
                    sbVideo.setMax(seekval);
                    if (isPlay == true) {
                        seekindex = 0;
                        sbVideo.setProgress(0);
                    }
                    isPlay = true;
                    mTimer = new Timer();
                    mTimer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {

                                public void run() {

                                    seekindex = seekindex + seekaddval;
                                    sbVideo.setProgress(seekindex);
                                    try {
                                        tvStartVideo.setText(""
                                                + formatTimeUnit(seekindex));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    // Equality is reached exactly because every tick adds 100 and
                                    // seekval is a multiple of 100; the bar, label and timer then
                                    // reset.
                                    if (seekindex == seekval) {
                                        if (mp != null && mp.isPlaying()) {
                                            mp.pause();
                                        }
                                        sbVideo.setProgress(0);
                                        seekindex = 0;
                                        tvStartVideo.setText("00:00");
                                        slidePlay
                                                .setImageResource(R.drawable.play);
                                        if (mTimer != null) {
                                            mTimer.cancel();
                                        }

                                    }
                                }
                            });

                        }
                    }, 100, 100);
                    isPlay = true;
                    slidePlay.setImageResource(R.drawable.pause);


                    // The music only starts when a track has been chosen.
                    if (musicFile != null) {
                        mp.start();
                    }
                    // Continues from the slide after lastImageIndex: slide 0 after a reset, or the
                    // paused slide after a pause.
                    animate(slide_0, lastImageIndex + 1, false);
                    if (mp != null && mp.isPlaying() && musicFile != null) {
                        mp.start();
                    }

                }
            }

        }
    };

    View.OnClickListener onclickPlay = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Toggles the music alone; while it plays, seekrunnable moves the music bar every 500
            // ms.
            if (mp.isPlaying()) {
                mp.pause();
                btnPlayAudio.setImageResource(R.drawable.play);
                handler.removeCallbacks(seekrunnable);
            } else {
                mp.start();
                btnPlayAudio.setImageResource(R.drawable.pause);
                handler.postDelayed(seekrunnable, 500);
            }
        }
    };

    /**
     * Created on the UI thread with the field initialisers, so runnables posted to it run there.
     */
    Handler handler = new Handler();
    boolean isProcessing = false;
    boolean isBackFromMusic = false;
    View.OnClickListener onclickbtnAddMusic = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Shows the chosen-track panel when music is set, or else the pick button.
            if (PreferenceManager.getisMusic()) {
                llSelectedMusic.setVisibility(View.VISIBLE);
                llselectMusic.setVisibility(View.GONE);


            } else {
                llSelectedMusic.setVisibility(View.GONE);
                llselectMusic.setVisibility(View.VISIBLE);
            }
            resetBottomClick();
            HsFrameList.setVisibility(View.GONE);
            isFilterClicked = false;
            btnFrame.setClickable(true);

            try {
                if (mp != null)
                    mp.pause();

                lastImageIndex = -1;
                animate(slide_0, lastImageIndex, false);
                slidePlay.setVisibility(View.VISIBLE);
                isPlay = false;

            } catch (Exception e) {
                e.printStackTrace();
            }

            selectmusic.setVisibility(View.VISIBLE);
            selectmusic.setImageResource(R.drawable.music_presed);
            slidePlay.setClickable(true);

            hideAllHS();

            // These listeners are set again on every tap of the music tab, each tap replacing the
            // previous ones.
            selectMusicBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Before the picker opens, the slideshow, bar and timer are reset so the new
                    // track starts with the show from zero.
                    lastImageIndex = -1;
                    animate(slide_0, lastImageIndex, false);
                    slidePlay.setVisibility(View.VISIBLE);
                    slidePlay.setImageResource(R.drawable.play);

                    isPlay = false;
                    sbVideo.setProgress(0);
                    seekindex = 0;
                    tvStartVideo.setText("00:00");
                    slidePlay.setImageResource(R.drawable.play);
                    if (mTimer != null) {
                        mTimer.cancel();
                    }

                    Intent intent = new Intent(VideoMakerMain.this,
                            MusicSelaction.class);
                    // Started with BACK_FROM_MUSIC, matched in onActivityResult as
                    // RESULT_FROM_MuSIC.
                    startActivityForResult(intent, BACK_FROM_MUSIC);

                }
            });
            closeMusicBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clears the chosen track: Utils.audioSelected −1, player stopped and dropped,
                    // musicFile null and the music flag off, so the next export has no audio
                    // input.
                    lastImageIndex = -1;
                    Utils.audioSelected = -1;
                    animate(slide_0, lastImageIndex, false);


                    slidePlay.setVisibility(View.VISIBLE);


                    isPlay = false;
                    if (mp.isPlaying())
                        mp.stop();
                    mp = null;
                    musicFile = null;
                    llSelectedMusic.setVisibility(View.GONE);
                    llselectMusic.setVisibility(View.VISIBLE);
                    PreferenceManager.setisMusic(false);
                }
            });
        }
    };

    /**
     * Copies the player position in ms to the music bar and label, then posts itself again after
     * 500 ms; it stops when the position equals duration or once mp is null.
     */
    Runnable seekrunnable = new Runnable() {
        @Override
        public void run() {
            if (mp != null) {
                curPos = mp.getCurrentPosition();
                seekMusic.setProgress(curPos);
                try {
                    tvStartVideo2.setText("" + formatTimeUnit(curPos));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (curPos == duration) {
                    tvStartVideo2.setText("00:00");
                    handler.removeCallbacks(seekrunnable);
                } else {
                    handler.postDelayed(seekrunnable, 500);
                }
            } else {
                seekMusic.setProgress(duration);
                try {
                    tvStartVideo2.setText("" + formatTimeUnit(duration));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                handler.removeCallbacks(seekrunnable);
            }

        }
    };

    @SuppressWarnings("deprecation")
    View.OnClickListener onclickFilterList = new View.OnClickListener() {

        @SuppressWarnings({"deprecation", "null"})
        @Override
        public void onClick(View v) {
            llselectMusic.setVisibility(View.INVISIBLE);
            btnFrame.setClickable(true);

            // Cancelling the frame task stops its loop and onlistLoaded from adding more frame
            // thumbnails.
            framesHsTask.cancel(true);
            HsFrameList.setVisibility(View.GONE);

            HsList.setVisibility(View.VISIBLE);
            llSeek.setVisibility(View.GONE);
            llHsList.setVisibility(View.VISIBLE);
            lastImageIndex = -1;

            flRec.setVisibility(View.GONE);
            llSelectedMusic.setVisibility(View.GONE);
            animate(slide_0, lastImageIndex, false);

            slidePlay.setVisibility(View.VISIBLE);

            isPlay = false;

            if (mp != null) {
                mp.pause();
                mp.seekTo(seekt);
            }
            resetBottomClick();
            btnFilter.setImageResource(R.drawable.filter_presed);
            // The filter strip is built only on the first tap since another tab, and only while it
            // has no children.
            if (!isFilterClicked)
                if (llHsList.getChildCount() < 1) {
                    addThumbToHs httask = new addThumbToHs();
                    httask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            isFilterClicked = true;
        }
    };

    View.OnClickListener onclickFrameList = new View.OnClickListener() {

        @SuppressWarnings({"deprecation", "null"})
        @Override
        public void onClick(View v) {
            // The button disables itself until another tab or a sticker result enables it again,
            // so repeated taps don't reload the strip.
            v.setClickable(false);

            HsFrameList.setVisibility(View.VISIBLE);
            llselectMusic.setVisibility(View.INVISIBLE);

            HsList.setVisibility(View.GONE);
            flRec.setVisibility(View.GONE);

            llSeek.setVisibility(View.GONE);
            llSelectedMusic.setVisibility(View.GONE);
            lastImageIndex = -1;
            animate(slide_0, lastImageIndex, false);


            slidePlay.setVisibility(View.VISIBLE);


            isPlay = false;

            if (mp != null) {
                mp.pause();
                mp.seekTo(seekTime);
            }
            resetBottomClick();
            isFilterClicked = false;
            btnFrame.setImageResource(R.drawable.frame_presed);
            HsList.setVisibility(View.GONE);
            HsFrameList.setVisibility(View.VISIBLE);
            // The frame strip is rebuilt only while it is empty.
            if (llFrameList.getChildCount() < 1) {
                framesHsTask = new addFrameThumbToHs();
                framesHsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        }
    };

    View.OnClickListener onclickSecond = new View.OnClickListener() {

        @SuppressWarnings("deprecation")
        @Override
        public void onClick(View v) {
            llselectMusic.setVisibility(View.INVISIBLE);
            isFilterClicked = false;
            HsList.setVisibility(View.GONE);
            btnFrame.setClickable(true);
            // Shows the duration row and resets the slideshow to the first slide.
            llSeek.setVisibility(View.VISIBLE);
            llSelectedMusic.setVisibility(View.GONE);
            flRec.setVisibility(View.GONE);
            HsFrameList.setVisibility(View.GONE);
            lastImageIndex = -1;
            animate(slide_0, lastImageIndex, false);


            slidePlay.setVisibility(View.VISIBLE);

            isPlay = false;
            if (mp != null) {
                mp.pause();
                mp.seekTo(seekTime);
            }
            resetBottomClick();
            btnSecond.setImageResource(R.drawable.time_presed);
        }
    };
    View.OnClickListener onclickSticker = new View.OnClickListener() {

        @SuppressWarnings("deprecation")
        @Override
        public void onClick(View v) {
            llselectMusic.setVisibility(View.INVISIBLE);
            HsList.setVisibility(View.GONE);
            llSeek.setVisibility(View.GONE);
            llSelectedMusic.setVisibility(View.GONE);
            flRec.setVisibility(View.GONE);
            HsFrameList.setVisibility(View.GONE);
            isPlay = false;


            resetBottomClick();
            btnSticker.setImageResource(R.drawable.sticker_presed);

            try {
                // The first folder under "stickers" in assets is passed to StickerListActivity;
                // its result returns through onActivityResult with RESULT_FROM_STICKER.
                StickerFolder = getAssets().list("stickers");

            } catch (IOException e) {

            }
            Intent go_next = new Intent(VideoMakerMain.this,
                    StickerListActivity.class);
            go_next.putExtra("folderName", StickerFolder[0]);
            startActivityForResult(go_next, RESULT_FROM_STICKER);

        }
    };

    /**
     * Finds the tapped thumbnail's position i in ivFilterEffect and moves the highlight to it.
     * Position 0 is "Default" and clears the filter; any other maps to fList entry i − 1, e.g. the
     * third thumbnail (i = 2) selects filterIndex 1, the second filter added. The slideshow and
     * music then reset so the preview redraws with the new filter.
     */
    OnClickListener onclickFilterApply = new OnClickListener() {

        @SuppressWarnings({"deprecation", "null"})
        @Override
        public void onClick(View view) {
            for (int i = 0; i < ivFilterEffect.size(); i++) {

                if (view == ivFilterEffect.get(i))

                {
                    selectedFilter = i;

                    for (int j = 0; j < hsViewsFilterList.size(); j++) {
                        if (j == selectedFilter) {
                            hsViewsFilterList.get(j).setBackgroundResource(R.drawable.selectframe104);
                        } else {
                            hsViewsFilterList.get(j).setBackgroundResource(R.drawable.filter_border);
                        }

                    }

                    if (i == 0) {
                        Utils.filterIndex = -1;
                        if (mp != null) {
                            mp.pause();
                            mp.seekTo(seekTime);
                        }

                        lastImageIndex = -1;
                        animate(slide_0, lastImageIndex, false);


                        slidePlay.setVisibility(View.VISIBLE);

                        isPlay = false;
                        break;
                    }

                    if (mp != null) {
                        mp.pause();
                        mp.seekTo(seekTime);
                    }

                    Utils.filterIndex = i - 1;

                    lastImageIndex = -1;
                    animate(slide_0, lastImageIndex, false);


                    slidePlay.setVisibility(View.VISIBLE);

                    isPlay = false;

                    break;
                }
            }
        }
    };


    /**
     * Finds the tapped frame i in ivThumbEffect, highlights it and resets the slideshow. Position
     * 0 clears the frame: full-size slide and empty overlay. Otherwise framePostion becomes i; an
     * available frame first gets mapFrame's inset box for the preview size and its asset picture,
     * and a local frame, failing the asset lookup, goes to setOfflineFrame, which replaces that
     * box with the one from dimen.txt. A frame not yet on the device is downloaded from its folder
     * path, and onDownloadCompleted then applies it.
     */
    OnClickListener onclickFrameApply = new OnClickListener() {

        @SuppressWarnings({"null", "deprecation"})
        @Override
        public void onClick(View view) {
            for (int i = 0; i < ivThumbEffect.size(); i++) {

                if (view == ivThumbEffect.get(i))

                {
                    selectedFrame = i;

                    for (int j = 0; j < hsViewsList.size(); j++) {
                        if (j == selectedFrame) {
                            hsViewsList.get(j).setBackgroundResource(R.drawable.selectframe104);
                        } else {
                            hsViewsList.get(j).setBackgroundResource(R.drawable.filter_border);
                        }

                    }

                    if (mp != null) {
                        mp.pause();
                        mp.seekTo(seekTime);
                    }

                    lastImageIndex = -1;
                    animate(slide_0, lastImageIndex, false);


                    slidePlay.setVisibility(View.VISIBLE);

                    isPlay = false;

                    if (i == 0) {
                        Utils.framePostion = -1;

                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        slide_0.setLayoutParams(params);
                        slide_0.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        slide_frame.setImageBitmap(null);

                        break;
                    }
                    Utils.framePostion = i;
                    final HsItem item = list.get(i);

                    if (item.isAvailable) {
                        FramePointSet overlayPositions = mapFrame(flPreview.getWidth(), flPreview.getHeight());
                        if (overlayPositions == null) {
                            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                            slide_0.setLayoutParams(params);
                            slide_0.setScaleType(ImageView.ScaleType.FIT_CENTER);

                        } else {
                            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(overlayPositions.width, overlayPositions.height);
                            params.setMargins(overlayPositions.left, overlayPositions.top, 0, 0);
                            slide_0.setLayoutParams(params);
                            slide_0.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        try {
                            Bitmap mbitmap = BitmapCompression.decodeSampledBitmapFromAssets(mContext, item.path.replace("assets://", ""), Utils.width, Utils.width);
                            slide_frame.setImageBitmap(mbitmap);
                        } catch (IOException e) {
                            setOfflineFrame();
                        }

                    } else {
                        new DownloadData(VideoMakerMain.this, item.path.replace("/thumb.png", "")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    break;
                }
            }
        }
    };

    addFrameThumbToHs framesHsTask;
    /**
     * Labels for the filter thumbnails, read by position in the order filters arrive; its 14
     * entries must match the 14 filters in addFilters in count and order.
     */
    String[] thumbName = {"1977", "Amaro", "Hefe", "Hadson", "Inkwell",
            "Lomo", "Lord Kelvin", "Nashville", "Rise", "Sierra", "Toaster",
            "Valencia", "Walden", "Xp roll"};
    /**
     * Frame entries in strip order: asset frames, then frames under files/VideoFrame, then server
     * folders not yet downloaded. Indices here match framePostion, selectedFrame and the thumbnail
     * tags.
     */
    ArrayList<HsItem> list = new ArrayList<>();
    /**
     * Display size read when the export starts; screenwidth is the side of every exported slide.
     */
    int screenheight, screenwidth;
    int selectedFilter;
    /**
     * Index of the highlighted frame in list and ivThumbEffect.
     */
    int selectedFrame;
    ArrayList<FrameLayout> hsViewsList = new ArrayList<>();
    /**
     * Absolute paths of the source slides from getFileList, sorted by name.
     */
    ArrayList<String> fileList;
    FFmpeg ffmpeg;
    public String ext = ".jpg";
    int startMusicProgress = 0;

    /**
     * URI string of the chosen track from the picker, or null; ProcessVideo passes it to FFmpeg as
     * the second input.
     */
    String musicFile = null;
    String musicName;
    MediaPlayer mp = null;
    /**
     * Timer ticking the slideshow bar every 100 ms while the show plays.
     */
    Timer mTimer;
    /**
     * Filters in addFilters order; filterIndex indexes it directly.
     */
    List<GPUImageFilter> fList = new ArrayList<GPUImageFilter>();

    final CheapSoundFile.ProgressListener listener = new CheapSoundFile.ProgressListener() {
        @Override
        public boolean reportProgress(double fractionComplete) {
            return true;
        }
    };

    @Override
    public void isInternetAvailable(boolean isinternetAvailable) {

    }

    @Override
    public void isInternetNotAvailable() {
        Toast.makeText(VideoMakerMain.this, "Internet connection failed.", Toast.LENGTH_SHORT).show();
    }

    /**
     * For each folder name from the server, checks the folders holding the frames already in list;
     * a folder matching none of them is appended as an unavailable item with a server thumbnail
     * URL and gets a thumbnail view. The loop stops once the frame task is cancelled. count starts
     * at the list size so each new view's tag and list index agree, e.g. with 23 frames the first
     * new folder becomes index 23.
     */
    @Override
    public void onlistLoaded(String[] folderNames) {

        boolean isNewTheme = false;
        int count = list.size();
        for (int i = 0; i < folderNames.length; i++) {
            if (framesHsTask.isCancelled())
                break;
            for (HsItem item : list) {
                File f = new File(item.path);

                // For asset frames the parent folder is "frame", for local ones the frame's own
                // folder, so a server folder already downloaded is not listed twice.
                if (f.getParentFile().getName().equals(folderNames[i])) {
                    isNewTheme = false;
                    break;
                } else {
                    isNewTheme = true;
                }
            }
            if (isNewTheme) {
                String thumbUrl = ServerUrl.of("http://frames.example/frames/") + folderNames[i] + "/thumb.png";
                list.add(new HsItem(thumbUrl, false));

                LinearLayout llImageEffect = new LinearLayout(
                        getApplicationContext());
                llImageEffect.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                llImageEffect.setGravity(Gravity.CENTER);
                int padding = (int) getResources().getDimension(
                        R.dimen.effect_thumb_padding);
                int padding_left = (int) getResources().getDimension(
                        R.dimen.effect_thumb_paddingleft);
                llImageEffect.setPadding(padding_left, padding, padding_left,
                        padding);

                View view = getLayoutInflater().inflate(R.layout.lay_thumb, null);

                LinearLayout llThumb = (LinearLayout) view
                        .findViewById(R.id.llThumb);
                ImageView ivThumb = (ImageView) view
                        .findViewById(R.id.ivThumb);
                TextView tvEffectName = (TextView) view
                        .findViewById(R.id.tvEffectName);

                tvEffectName.setText("");
                tvEffectName.setLayoutParams(new LinearLayout.LayoutParams(1,
                        1));
                HsItem toloadItem = list.get(count);
                if (toloadItem.isAvailable)
                    imageLoader.displayImage(toloadItem.path, ivThumb, optsFull);
                else
                    imageLoader.displayImage(toloadItem.path, ivThumb, optsThumb);

                llThumb.setTag(count + "");
                llThumb.setOnClickListener(onclickFrameApply);
                ivThumbEffect.add(llThumb);
                llImageEffect.addView(view);
                llFrameList.addView(llImageEffect);
                hsViewsList.add((FrameLayout) ivThumb.getParent());
                count++;
            }
        }

    }

    @Override
    public void onDownloadInterrupted() {
        Toast.makeText(VideoMakerMain.this, "Download interrupted..", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDownloadStarted(String url) {

    }

    /**
     * Replaces the tapped entry with the downloaded local frame.png, now marked available, and
     * applies it with its dimen.txt through setOfflineFrame.
     */
    @Override
    public void onDownloadCompleted(String path) {
        list.set(selectedFrame, new HsItem("file://" + path + "/frame.png", true));
        setOfflineFrame();
    }

    /**
     * Called once per filtered thumbnail, in fList order. filterThumbIndex indexes thumbName and
     * then becomes the tag, so the thumbnail for filter k carries tag k + 1, after "Default" at 0.
     * Thumbnails are only added while addEffectThumbsAsync is set, which the frame task turns off.
     */
    @Override
    public void response(final Bitmap item) {
        if (addEffectThumbsAsync)
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LinearLayout llImageEffect = new LinearLayout(
                            getApplicationContext());
                    llImageEffect.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));
                    llImageEffect.setGravity(Gravity.CENTER);
                    int padding = (int) getResources().getDimension(
                            R.dimen.effect_thumb_padding);
                    int padding_left = (int) getResources().getDimension(
                            R.dimen.effect_thumb_paddingleft);
                    llImageEffect.setPadding(padding_left, padding,
                            padding_left, padding);

                    View view = getLayoutInflater().inflate(
                            R.layout.lay_thumb, null);

                    LinearLayout llThumb = (LinearLayout) view
                            .findViewById(R.id.llThumb);
                    ImageView iv_Thumb_effect = (ImageView) view
                            .findViewById(R.id.ivThumb);
                    TextView tvEffectName = (TextView) view
                            .findViewById(R.id.tvEffectName);

                    iv_Thumb_effect.setImageBitmap(item);
                    tvEffectName.setText(thumbName[filterThumbIndex]);
                    filterThumbIndex++;
                    llThumb.setTag(filterThumbIndex);
                    llThumb.setOnClickListener(onclickFilterApply);
                    // Checked again because the frame task may switch the flag off between posting
                    // and running; a thumbnail dropped then has still advanced filterThumbIndex.
                    if (addEffectThumbsAsync) {
                        ivFilterEffect.add(llThumb);
                        llImageEffect.addView(view);
                        hsViewsFilterList.add((FrameLayout) iv_Thumb_effect.getParent());
                        llHsList.addView(llImageEffect);
                        // selectedFilter is a position in ivFilterEffect, which equals this tag,
                        // so the chosen filter's thumbnail is highlighted as it arrives.
                        if (filterThumbIndex == selectedFilter)
                            ((FrameLayout) iv_Thumb_effect.getParent()).setBackgroundResource(R.drawable.selectframe104);
                    }
                }
            });
    }

    /**
     * onPreExecute starts a fresh view list, enables thumbnail callbacks and adds "Default" first,
     * so the filter thumbnails that follow land at positions 1 to 14 and position i means fList[i
     * − 1]. The worker runs every filter on a 100 × 100 crop of a bundled picture, and each result
     * reaches response.
     */
    private class addThumbToHs extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivFilterEffect = new ArrayList<>();
            addEffectThumbsAsync = true;

            addDefaultThumb();
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Resets the label counter for the next build.
            filterThumbIndex = 0;

        }

        @Override
        protected Bitmap doInBackground(Void... voids) {


            GPUImage.getBitmapForMultipleFilters(
                    ThumbnailUtils.extractThumbnail(
                            BitmapFactory.decodeResource(getResources(), R.drawable.flower_img1),
                            100, 100), fList, VideoMakerMain.this);


            return null;
        }

    }

    /**
     * The "Default" thumbnail shows the unfiltered crop, carries tag 0 and starts highlighted.
     */
    public void addDefaultThumb() {
        LinearLayout llImageEffect = new LinearLayout(
                getApplicationContext());
        llImageEffect.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        llImageEffect.setGravity(Gravity.CENTER);
        int padding = (int) getResources().getDimension(
                R.dimen.effect_thumb_padding);
        int padding_left = (int) getResources().getDimension(
                R.dimen.effect_thumb_paddingleft);
        llImageEffect.setPadding(padding_left, padding,
                padding_left, padding);

        View view = getLayoutInflater().inflate(
                R.layout.lay_thumb, null);

        LinearLayout llThumb = (LinearLayout) view
                .findViewById(R.id.llThumb);
        ImageView iv_Thumb_effect = (ImageView) view
                .findViewById(R.id.ivThumb);
        TextView tvEffectName = (TextView) view
                .findViewById(R.id.tvEffectName);

        iv_Thumb_effect.setImageBitmap(
                ThumbnailUtils.extractThumbnail(
                        BitmapFactory.decodeResource(getResources(), R.drawable.flower_img1),
                        100, 100));
        tvEffectName.setText("Default");
        llThumb.setTag(0);
        llThumb.setOnClickListener(onclickFilterApply);
        ivFilterEffect.add(llThumb);

        llImageEffect.addView(view);
        hsViewsFilterList.add((FrameLayout) iv_Thumb_effect.getParent());
        llHsList.addView(llImageEffect);
        ((FrameLayout) iv_Thumb_effect.getParent()).setBackgroundResource(R.drawable.selectframe104);

    }

    /**
     * Sizes controls as fractions of a 1080 × 1920 design: width × n / 1080 and height × m / 1920.
     * On a 720 × 1280 display the 150-unit back button becomes 100 × 100, and the 159-unit toolbar
     * 1280 × 159 / 1920 = 106 pixels high.
     */
    void setLayout() {
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 150 / 1080,
                getResources().getDisplayMetrics().heightPixels * 150 / 1920);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        btnBack.setLayoutParams(backParams);

        RelativeLayout.LayoutParams recordParams = new RelativeLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 150 / 1080,
                getResources().getDisplayMetrics().heightPixels * 150 / 1920);
        recordParams.addRule(RelativeLayout.CENTER_VERTICAL);
        recordParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        recordButton.setLayoutParams(recordParams);

        RelativeLayout.LayoutParams toolbarParams = new RelativeLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 1080 / 1080,
                getResources().getDisplayMetrics().heightPixels * 159 / 1920);
        layoutToolbar.setLayoutParams(toolbarParams);

        LinearLayout.LayoutParams themeParams = new LinearLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 1080 / 1080,
                getResources().getDisplayMetrics().heightPixels * 170 / 1920);
        lltheme.setLayoutParams(themeParams);

        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 270 / 1080,
                getResources().getDisplayMetrics().heightPixels * 135 / 1920);
        // One params object serves the four bottom buttons, so they stay the same size.
        btnSticker.setLayoutParams(bottomParams);
        selectmusic.setLayoutParams(bottomParams);
        btnSecond.setLayoutParams(bottomParams);
        btnFrame.setLayoutParams(bottomParams);

        LinearLayout.LayoutParams secParams = new LinearLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 125 / 1080,
                getResources().getDisplayMetrics().heightPixels * 125 / 1920);
        sec1.setLayoutParams(secParams);
        sec2.setLayoutParams(secParams);
        sec3.setLayoutParams(secParams);
        sec4.setLayoutParams(secParams);
        sec5.setLayoutParams(secParams);

        LinearLayout.LayoutParams selectMusicParams = new LinearLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 432 / 1080,
                getResources().getDisplayMetrics().heightPixels * 85 / 1920);
        selectMusicBtn.setLayoutParams(selectMusicParams);

        LinearLayout.LayoutParams closeMusicParams = new LinearLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 75 / 1080,
                getResources().getDisplayMetrics().heightPixels * 75 / 1920);
        closeMusicParams.topMargin = 4;
        btnCloseMusic.setLayoutParams(closeMusicParams);
    }

    /**
     * Puts all five tab buttons on their unpressed icons; callers then press the one they open.
     */
    private void resetBottomClick() {
        btnSticker.setImageResource(R.drawable.sticker_unpresed);
        selectmusic.setImageResource(R.drawable.music_unpresed);
        btnFilter.setImageResource(R.drawable.filter_unpresed);
        btnFrame.setImageResource(R.drawable.frame_unpresed);
        btnSecond.setImageResource(R.drawable.time_unpresed);
    }


    /**
     * The order here fixes filterIndex and the thumbnail order.
     */
    private void addFilters() {
        fList.add(new IF1977Filter(getApplicationContext()));
        fList.add(new IFAmaroFilter(getApplicationContext()));
        fList.add(new IFHefeFilter(getApplicationContext()));
        fList.add(new IFHudsonFilter(getApplicationContext()));
        fList.add(new IFInkwellFilter(getApplicationContext()));
        fList.add(new IFLomoFilter(getApplicationContext()));
        fList.add(new IFLordKelvinFilter(getApplicationContext()));
        fList.add(new IFNashvilleFilter(getApplicationContext()));
        fList.add(new IFRiseFilter(getApplicationContext()));
        fList.add(new IFSierraFilter(getApplicationContext()));
        fList.add(new IFToasterFilter(getApplicationContext()));
        fList.add(new IFValenciaFilter(getApplicationContext()));
        fList.add(new IFWaldenFilter(getApplicationContext()));
        fList.add(new IFXprollFilter(getApplicationContext()));
        filterThumbIndex = 0;
    }

    /**
     * Builds the frame strip. onPreExecute shows a progress dialog, stops filter thumbnails from
     * being added and clears list; the worker lists asset frames, then each folder under
     * files/VideoFrame, starts the server list fetch that ends in onlistLoaded, and posts one view
     * per entry to the UI thread until cancelled.
     */
    private class addFrameThumbToHs extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(VideoMakerMain.this);
            pd.setMessage("Creating Video..");
            pd.setCancelable(false);
            pd.show();

            addEffectThumbsAsync = false;

            ivThumbEffect = new ArrayList<LinearLayout>();
            list.clear();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Asset frames come first, so their indices run from 0 to names.length − 1.
            names = getNames("frame");

            for (String name : names) {
                HsItem item = new HsItem("assets://" + name, true);
                list.add(item);
            }

            File fileDir = new File(getFilesDir() + "/VideoFrame");
            if (!fileDir.exists())
                fileDir.mkdirs();
            File[] files = fileDir.listFiles();
            int itPos = 0;
            for (File file : files) {
                // A frame opened from the online screen is preselected by its index: with 20 asset
                // frames, the second local folder gets 20 + 1 = 21.
                if (Utils.isFromOnlineFrame && file.getAbsolutePath().equals(Utils.onlineFramePath)) {
                    Utils.framePostion = names.length + itPos;
                    selectedFrame = names.length + itPos;
                }
                list.add(new HsItem("file://" + file.getAbsolutePath() + "/frame.png", true));
                itPos++;
            }

            // Applies the preselected frame once and clears the flag so a rebuild doesn't apply it
            // again.
            if (Utils.isFromOnlineFrame) {
                setOfflineFrame();
                Utils.isFromOnlineFrame = false;
            }

            // The server list arrives later through onlistLoaded, which appends missing folders
            // after these entries.
            PrefetchData prefetchData = new PrefetchData(VideoMakerMain.this, "frames");
            prefetchData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            int count = list.size();

            for (int i = 0; i < count; i++) {
                // Checked before each post; views already posted are still added.
                if (framesHsTask.isCancelled()) {
                    break;
                }


                final int pos = i;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayout llImageEffect = new LinearLayout(
                                getApplicationContext());
                        llImageEffect.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.MATCH_PARENT));
                        llImageEffect.setGravity(Gravity.CENTER);
                        int padding = (int) getResources().getDimension(
                                R.dimen.effect_thumb_padding);
                        int padding_left = (int) getResources().getDimension(
                                R.dimen.effect_thumb_paddingleft);
                        llImageEffect.setPadding(padding_left, padding, padding_left,
                                padding);

                        View view = getLayoutInflater().inflate(R.layout.lay_thumb, null);

                        LinearLayout llThumb = (LinearLayout) view
                                .findViewById(R.id.llThumb);
                        final ImageView ivThumb = (ImageView) view
                                .findViewById(R.id.ivThumb);
                        TextView tvEffectName = (TextView) view
                                .findViewById(R.id.tvEffectName);
                        tvEffectName.setText("");
                        tvEffectName.setLayoutParams(new LinearLayout.LayoutParams(1, 1));


                        HsItem toloadItem = list.get(pos);
                        imageLoader.displayImage(toloadItem.path, ivThumb, optsThumb);

                        llThumb.setTag(pos + "");

                        llThumb.setOnClickListener(onclickFrameApply);
                        ivThumbEffect.add(llThumb);
                        llImageEffect.addView(view);
                        llFrameList.addView(llImageEffect);
                        hsViewsList.add((FrameLayout) ivThumb.getParent());

                        // Highlights the preselected frame once its view exists.
                        if (pos == selectedFrame) {
                            ((FrameLayout) ivThumb.getParent()).setBackgroundResource(R.drawable.selectframe104);
                        }
                    }
                });
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                // Dismissed after all views were posted; exceptions from a closed window are
                // ignored.
                pd.dismiss();
            } catch (Exception e) {

            }


        }
    }

    /**
     * Converts seconds to frames with rounding: at 44100 samples per second and 1152 per frame, 2
     * s gives 88200 / 1152 = 76.56, and adding 0.5 then truncating yields 77.
     */
    public int secondsToFrames(double seconds) {
        return (int) (1.0 * seconds * mSampleRate / mSamplesPerFrame + 0.5);
    }

    Animation.AnimationListener outListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

            // Hides the panel once the recycler has slid out, so back closes it rather than the
            // screen.
            flRec.setVisibility(View.GONE);
        }
    };

    /**
     * Close button of the selected-track panel; it clears the track the same way as the panel's
     * other close button, with a null check before stopping.
     */
    View.OnClickListener onclickclosemusic = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            lastImageIndex = -1;
            Utils.audioSelected = -1;
            animate(slide_0, lastImageIndex, false);


            slidePlay.setVisibility(View.VISIBLE);

            isPlay = false;
            if (mp != null)
                mp.stop();
            mp = null;
            musicFile = null;
            llSelectedMusic.setVisibility(View.GONE);
            llselectMusic.setVisibility(View.VISIBLE);
            PreferenceManager.setisMusic(false);
        }
    };
    int save_alert;
    PowerManager.WakeLock wl;
    /**
     * Frame thumbnail views in list order; onclickFrameApply finds the tapped one here.
     */
    ArrayList<LinearLayout> ivThumbEffect;
    /**
     * Filter thumbnail views, Default first; onclickFilterApply finds the tapped one here.
     */
    ArrayList<LinearLayout> ivFilterEffect;
    /**
     * Seconds per slide as text, default "2"; FFmpeg gets it as the frame rate 1/usersec, so "4"
     * means one picture every 4 seconds.
     */
    String usersec = "2";
    /**
     * Show length in seconds, seconds per slide × entries in Utils.myUri; ProcessVideo adds one
     * more slide's worth for -t.
     */
    float toatalSecond;

    /**
     * Back first shows a loaded interstitial and acts when it closes. While flRec is visible, it
     * slides the recycler out and outListener hides the panel instead of leaving; otherwise the
     * activity finishes through the normal back handling.
     */
    @Override
    public void onBackPressed() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Utils.btnSelection = 1;
                    if (flRec.getVisibility() == View.VISIBLE) {
                        selectmusic.setImageResource(R.drawable.music_unpresed);
                        recyclerView.startAnimation(slide_out);
                    } else {
                        VideoMakerMain.super.onBackPressed();
                    }
                }
            });
            mInterstitialAd.show();
        } else {
            Utils.btnSelection = 1;
            if (flRec.getVisibility() == View.VISIBLE) {
                selectmusic.setImageResource(R.drawable.music_unpresed);
                recyclerView.startAnimation(slide_out);
            } else {
                super.onBackPressed();
            }
        }

    }

    /**
     * optsFull keeps full size in ARGB_8888 with a loading placeholder; optsThumb scales exactly
     * to the view in ARGB_4444, half the memory per pixel, and is the default. Images are cached
     * on disk and held in memory only through weak references.
     */
    private void initImageLoader() {

        optsFull = new DisplayImageOptions.Builder().cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).showImageOnLoading(R.drawable.loading).bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        optsThumb = new DisplayImageOptions.Builder().cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_4444)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this).defaultDisplayImageOptions(optsThumb).memoryCache(new WeakMemoryCache()).build();
        ImageLoader.getInstance().init(config);
        imageLoader = ImageLoader.getInstance();
    }

}
