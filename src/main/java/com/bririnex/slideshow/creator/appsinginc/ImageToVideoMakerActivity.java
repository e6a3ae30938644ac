/*
 * Runs the slideshow editor screen. Slide photos are decoded from the app's temp folder into bArr,
 * and a handler-timed preview steps through Utils.fileListanimation2, or through the theme frames
 * held in the shared PreferenceManager instance. Bottom-bar panels pick a frame overlay, a colour
 * filter, stickers, the seconds per slide, a theme and a music track. These picks live in shared
 * statics such as Utils.framePostion, Utils.filterIndex and Utils.clgstickerviewsList, which the
 * export reads later. Next starts the export: with theme None, ProcessImage composes every photo
 * with its frame, filter and stickers into numbered JPEGs and then starts ProcessVideo; with a
 * theme, ProcessVideo runs at once on the frames the theme service produced. ProcessVideo builds
 * an ffmpeg argument list, and on success execFFmpegBinary deletes the working files and opens the
 * result in VideoViewActivity.
 */
package com.bririnex.slideshow.creator.appsinginc;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.facebook.ads.InterstitialAd;
import com.bririnex.slideshow.creator.appsinginc.adapter.CustomGrid;
import com.bririnex.slideshow.creator.appsinginc.model.VideoPlayerState;
import com.bririnex.slideshow.creator.appsinginc.sticker.StickerListActivity;
import com.bririnex.slideshow.creator.appsinginc.util.FileUtils1;
import com.bririnex.slideshow.creator.appsinginc.util.PreferenceManager;
import com.bririnex.slideshow.creator.appsinginc.util.Utils;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.google.android.gms.ads.AdListener;
import com.fenvato.dialogue.CircularProgressView;
import com.fenvato.webservice.BitmapCompression;
import com.bririnex.slideshow.creator.appsinginc.webservice.DownloadData;
import com.bririnex.slideshow.creator.appsinginc.webservice.HsItem;
import com.bririnex.slideshow.creator.appsinginc.webservice.MyDownloadListener;
import com.bririnex.slideshow.creator.appsinginc.webservice.onDataLoad;
import com.fenvato.webservice.Reset_Animation;
import com.fenvato.webservice.THEMES;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import android.annotation.SuppressLint;
import android.os.Message;
import android.widget.Toast;
import com.bririnex.slideshow.creator.appsinginc.musictablayout.MusicSelaction;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.SeekBar.OnSeekBarChangeListener;
import com.bumptech.glide.Glide;
import com.fenvato.dialogue.CircularProgressViewAdapter;
import java.util.Arrays;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import com.bririnex.slideshow.creator.appsinginc.model.FramePointSet;
import com.bririnex.slideshow.creator.appsinginc.sticker.StickerData;
import com.bririnex.slideshow.creator.appsinginc.sticker.StickerTagView;
import com.bririnex.slideshow.creator.appsinginc.sticker.StickerTouchSingleFingerView;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import java.util.Locale;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.fenvato.webservice.ImageCreatorService;
import android.media.AudioManager;
import com.fenvato.webservice.MusicData;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import android.app.ActionBar;
import com.bririnex.slideshow.creator.appsinginc.webservice.PrefetchData;
import com.bririnex.slideshow.creator.appsinginc.webservice.ServerUrl;
import java.io.FilenameFilter;
import java.util.Collections;
import com.bririnex.slideshow.creator.appsinginc.filter.*;

/**
 * Slideshow editor screen: preview playback, frame and sticker selection,
 * and the step that processes the slides into a video.
 */
public class ImageToVideoMakerActivity extends Activity implements View.OnClickListener, GPUImage.ResponseListener<Bitmap>, onDataLoad, Reset_Animation, MyDownloadListener {

    // FILTER
    ArrayList<LinearLayout> ivFilterEffect;
    /**
     * Panel holding the filter thumbnails. iv_filter toggles it, and every other bottom-bar
     * handler hides it when its own panel opens, so at most one panel shows at a time.
     */
    View filter_layout;
    HorizontalScrollView hsFrameList;
    /**
     * Index of the last thumb that onClick matched in ivThumbEffect. It is static, so the value
     * outlives this instance and is seen by any code that reads the class field later.
     */
    public static int Theme_Number;
    /**
     * When true, back hides llSlideDetail and clears this flag instead of leaving the screen.
     * onCreate resets it to false, since a static keeps its value from an earlier visit to this
     * screen.
     */
    public static boolean Theme_Second;
    // OPTION HORIZONTAL VIEW
    HorizontalScrollView hsBottomView;
    LinearLayout llBottomView;
    /**
     * When true, back hides recyclerView and clears this flag instead of leaving the screen. It is
     * tested before Theme_Second, so it wins when both are set.
     */
    public static boolean Theme_Status = false;
    // MUSIC
    ImageView iv_music, ivPreview, ivBtnMusicPlay, ivBtnAddMusic;
    ImageView ivBtnMusicClear;
    /**
     * Theme strip. Its items come from THEMES.values() through CustomGrid, and a tap on a theme
     * other than the current one restarts theme generation through set_theme.
     */
    HorizontalListView1 anim_horizontalScrollView;
    /**
     * Clickable frame thumbs in strip order. Position j here is also the index into list and
     * hsViewsList, so all three must grow in the same order, which addFrameThumbToHs and
     * onlistLoaded both keep.
     */
    ArrayList<LinearLayout> ivThumbEffect;
    ImageView btnSticker;
    //TITLE LAYOUT
    RelativeLayout layoutToolbar;
    ImageView ivBtnBack;
    ImageView ivBtnNext;
    ArrayList<String> themeFilter;
    ListView lv_languages;
    public static List<String> pe_listPath = new ArrayList<>();
    public static boolean Theme_Filter = false;
    ArrayAdapter list_adapter;
    ArrayList<THEMES> themeList;
    /**
     * llFrameList receives one row per frame thumb. onCreate starts addFrameThumbToHs only while
     * it has no children, so the strip is built once per instance.
     */
    LinearLayout lnr, llFrameList;
    LinearLayout main_l1;
    ArrayList<String> fileList;
    LinearLayout lnr_bg_change, lltheme;
    /**
     * Prefix that callEditIntent removes, together with an underscore, from a theme file name.
     * callEditIntent sets it to "n" before using it.
     */
    static String sufixstr = "n";
    HorizontalScrollView title_horizontalScrollView;
    ArrayList<String> themeNameArr;
    View time_layout, sticker_layout, music_layout, theme_layout;
    RelativeLayout llMusicView;
    /**
     * Length in seconds handed to ffmpeg as "-t"; ProcessVideo computes it right before it builds
     * the command string.
     */
    float toatalSecond;
    /**
     * Position of the selected theme in themeList. onCreate sets it back to 0 along with the theme
     * None, and the theme strip's click handler updates it.
     */
    public static int animpos;
    String[] StickerFolder;
    String stickerpath;
    CustomGrid adapter;
    Button btn_alertdialog;
    Button btn_two;
    Button btn_four;
    Button btn_six;
    Button btn_eight;
    Button btn_ten;
    View anim_layout;
    LinearLayout llHSView;
    LinearLayout llSlideDetail;
    // IMAGE TO VIDEO
    FrameLayout flPreview;
    private RelativeLayout flLoader;
    android.os.Handler mHandler;
    File imgDir;
    File tempFile;
    Context mContext;
    GPUImage mGpuImage;
    /**
     * The 14 GPUImage filters, added in onCreate in the same order as thumbName. Utils.filterIndex
     * indexes this list directly, and -1 means that no filter is applied.
     */
    List<GPUImageFilter> fList = new ArrayList<GPUImageFilter>();
    TextView tvEndVideo, tvSlideCount, tvSlideCountDesc, tvSlideCountDesc_Interval, tvMusicTitle;
    LinearLayout linearLayoutFilter;
    TextView tvStartVideo;
    // SEEK OPTION
    SeekBar sbVideo;
    ImageView ivBtnPreview, ivBtnPreview2;
    // DIALOG
    ProgressDialog pd;
    CircularProgressView progressView;
    /**
     * ffmpeg wrapper instance. onCreate loads its binary at once, so that execFFmpegBinary can run
     * by the time an export is started.
     */
    FFmpeg ffmpeg;
    LinearLayout lnr_time, lnr_music, lnr_frame;
    /**
     * Wake lock created at the end of onCreate. onResume acquires it and onPause releases it, so
     * it is held only while the screen is in front.
     */
    PowerManager.WakeLock wl;
    int frameWidth;
    /**
     * Number of finished items. callFurtherLoop raises it and starts SaveExtraBitmap once it
     * reaches length.
     */
    int processCnt;
    int pStatus = 0;
    private Handler p_handler = new Handler();
    String[] names;
    int screenwidth;
    /**
     * Strip position of the current frame. It indexes list, ivThumbEffect and hsViewsList, and
     * onDownloadCompleted and setOfflineFrame read it to know which entry to load or replace.
     */
    int selectedFrame;
    ImageView iv_Sticker;
    ImageView iv_animation;
    ImageView iv_filter;
    ImageView iv_frame;
    ImageView iv_time;
    int selectedTrans;
    int seekval;
    ImageButton ivBtnIncrement, ivBtnDecrement;
    ImageButton ivBtnCleraFilter;
    ImageButton imgbtn_theme, imgbtn_second, imgbtn_filter;
    int screenheight, seekaddval;
    private PreferenceManager application;
    Timer mTimer;
    Thread updateThread;
    double startTime;
    RecyclerView recyclerView;
    /**
     * Last custom seconds value entered in the sec5 dialog or in btn_alertdialog's dialog, used to
     * prefill the latter. 0 means no custom value is stored, and the field is then shown empty.
     */
    int save_alert;
    /**
     * Number of async filter thumbs added by response so far. It labels and tags each new thumb,
     * so it must start at 0 when a filter strip is built; addThumbToHs sets it back to 0 once its
     * work returns.
     */
    private int filterThumbCount;

    public static SeekBar seekbar_snap;
    public static TextView snaptime;
    String currentTask;

    private NotificationManager notificationManager;
    private static final int MY_NOTIFICATION_ID=1;
    ProgressDialog exportDialog;
    Bitmap pe_bitmap;
    private AssetManager pe_assetManager;
    /**
     * Request code for the sticker picker; onActivityResult adds a new sticker view for it. The
     * music picker uses 91 and the theme picker 92, declared below.
     */
    public static final int RESULT_FROM_STICKER = 4;
    /**
     * Decoded slide bitmaps read by animate and counted by the slide labels. It is static, so
     * onCreate clears it before decoding the current slides; each bitmap stays referenced until
     * the next clear.
     */
    public static ArrayList<Bitmap> bArr = new ArrayList<Bitmap>();
    private static final int RESULT_FROM_THEMES = 92;
    private static final int RESULT_FROM_MUSIC = 91;
    private static final int RESULT_FROM_photos = 95;

    /**
     * Timer of the preview. While not paused, each run shows one tick through displayImage and
     * posts itself again on handler.
     */
    private ImageToVideoMakerActivity.LockRunnable lockRunnable = new ImageToVideoMakerActivity.LockRunnable();
    private VideoPlayerState videoPlayerState = new VideoPlayerState();
    String[] pe_files = null;
    /**
     * Receiver for the "com.servicecomplete" action, registered in onResume and unregistered in
     * onPause. It ends the wait that set_theme begins when it restarts the theme service.
     */
    private ImageToVideoMakerActivity.ServiceCompleted serviceCompleted = new ImageToVideoMakerActivity.ServiceCompleted();
    private int mBorderColor = Color.parseColor("#44FFFFFF");
    private int mBorderWidth = 30;
    Integer count = 1;
    int selectedFilter;

    InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * The frame strip task. onlistLoaded and the task's own loop both check it and stop adding
     * thumbs once it has been cancelled.
     */
    addFrameThumbToHs framesHsTask;
    /**
     * Set once the filter panel has been opened. Together with the child count check in
     * iv_filter's handler it keeps addThumbToHs from running again; the music handlers clear it.
     */
    private boolean isFilterClicked;


    /**
     * Runs when the theme service broadcasts completion: it closes the wait dialog and resumes the
     * preview with timing read from the preferences.
     */
    public class ServiceCompleted extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // pd is the dialog that set_theme creates in onPreExecute, so this receiver relies on
            // set_theme having run before the broadcast arrives.
            pd.dismiss();

            seconds = application.getSecond();
            int end_second;
            // The bar gets 30 steps per gap between photos, the same scale displayImage advances
            // by. With 5 photos and 2 seconds a slide the max is 120, and the end label reads 8
            // seconds, shown as "00:08".
            sbVideo.setMax((Utils.myUri.size() - 1) * 30);
            end_second = (int) ((Utils.myUri.size() - 1) * seconds);

            ImageToVideoMakerActivity.this.tvEndVideo.setText(String.format("%02d:%02d", end_second / 60, end_second % 60));
            lockRunnable.play();
        }
    }

    String musicName;
    /**
     * Audio used for both preview and export: the user's track when one was picked, otherwise the
     * theme music that MusicCopyThread copied to temp.mp3. It is static, so a new instance starts
     * with the previous value.
     */
    private static String audioPath;
    /**
     * Overlay ImageView that shows the chosen frame above slide_0; a null bitmap means no frame is
     * shown.
     */
    ImageView slide_frame;
    ArrayList<String> fontitems = null;
    /**
     * Filter thumb containers whose background marks the selection; index i here matches index i
     * in ivFilterEffect.
     */
    ArrayList<FrameLayout> hsViewsFilterList = new ArrayList<FrameLayout>();
    /**
     * Frame thumb containers whose background marks the selection, parallel to ivThumbEffect and
     * list.
     */
    ArrayList<FrameLayout> hsViewsList = new ArrayList<>();
    /**
     * 99 is the normal state, in which back closes a panel or leaves the screen. Any other value
     * makes back clear llHSView, hide recyclerView and return this field to 99.
     */
    int backPage = 99;
    /**
     * App folder on external storage. onResume rebuilds it when null or empty, and back points it
     * at its tmp subfolder before clearing the images there.
     */
    String folderPath = null;
	// Save Video
    String outputPath = "";
    /**
     * True while the user drags sbVideo. displayImage then leaves the bar's progress alone, and
     * the bar's listener moves the preview and music only in this state.
     */
    boolean isFromTouch = false;

    ImageLoader imageLoader;
    DisplayImageOptions optsFull;
    DisplayImageOptions optsThumb;
    Handler handler = new Handler();
    /**
     * Index that animate last finished; -1 sends the preview back to the first slide, as animate
     * describes.
     */
    int lastImageIndex = -1;


    /**
     * Player for the music preview; null when no track is loaded, so every handler checks it
     * before calling into it.
     */
    MediaPlayer mPlayer = null;
    /**
     * Music length in ms, captured in onclickNext; ProcessVideo compares it with the slideshow
     * length taken from tvSlideDuration.
     */
    int mDuration;

    /**
     * Seconds per slide used by the preview timer and by the time labels. It is loaded from and
     * saved to the PreferenceManager instance.
     */
    private float seconds = 2;

    /**
     * Frame entries in strip order: asset frames first, then downloaded folders, then server
     * entries not yet downloaded, which carry isAvailable false.
     */
    ArrayList<HsItem> list = new ArrayList<>();
    private static String Theme_Path;

    boolean isBackFromMusic = false;
    int usersec2;
    /**
     * Seconds per slide as text, for example "2.0" after sec1. animate parses it for the hold
     * time, and ProcessVideo puts it into ffmpeg's input rate "1/" + usersec and into
     * toatalSecond.
     */
    String usersec = "2";
    int seekindex = 0;
    /**
     * Set when the export starts from Next.
     */
    boolean flagonclicknext = false;
    boolean isFlagNotification = false;
    int noofslide = 0;
    int seekTime = 0;
    int duration = 0;
    /**
     * True between onPause and onResume.
     */
    private boolean isPause = false;

    /**
     * Gate for response. addThumbToHs sets it true while it builds the filter strip, and
     * addFrameThumbToHs sets it false, after which late filter results are dropped.
     */
    private boolean addEffectThumbsAsync;
    /**
     * Temp folder holding the slide JPEGs; getFileList reads it in onCreate and again in
     * ProcessImage.
     */
    String tmppath;
    int index;

    int curPos;
    /**
     * Polls the player every 500 ms to move seekMusic and the elapsed label. It stops reposting
     * when the position equals duration, and with no player it shows duration and stops.
     */
    Runnable seekrunnable = new Runnable() {

        @Override
        public void run() {

            if (mPlayer != null) {
                curPos = mPlayer.getCurrentPosition();

                seekMusic.setProgress(curPos);

                try {
                    tvSeekLeft.setText("" + formatTimeUnit(curPos));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (curPos == duration)  // If music playing complete then seek and textview make 0.
                {
                    tvSeekLeft.setText("00:00");

                    handler.removeCallbacks(seekrunnable);

                } else {
                    // Half a second between polls.
                    handler.postDelayed(seekrunnable, 500);
                }
            } else {
                // Without a player the bar is filled to duration and polling stops.
                seekMusic.setProgress(duration);
                try {
                    tvSeekLeft.setText("" + formatTimeUnit(duration));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                handler.removeCallbacks(seekrunnable);
            }
        }
    };

    TextView txttme;

    /**
     * Names for the async filter thumbs, in arrival order. Each response is labelled
     * thumbName[filterThumbCount], so the count must stay below the array length, which is 14.
     */
    String[] thumbName = {"1977", "Amaro", "Hefe", "Hadson", "Inkwell", "Lomo", "Lord Kelvin", "Nashville", "Rise",
            "Sierra", "Toaster", "Valencia", "Walden", "Xp roll"};

    /**
     * Shows the total seconds, interval times image count, written by seekslideincrese's listener.
     */
    TextView cus_txt_seconds;
    SeekBar seekslideincrese;

    /**
     * Opens the sticker picker after closing every panel and clearing the play flag. The chosen
     * sticker comes back through onActivityResult under RESULT_FROM_STICKER.
     */
    View.OnClickListener onclickSticker = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            music_layout.setVisibility(View.GONE);
            time_layout.setVisibility(View.GONE);

            filter_layout.setVisibility(View.GONE);
            theme_layout.setVisibility(View.GONE);
            anim_layout.setVisibility(View.GONE);
            isPlay = false;
            resetBottomClick();
            btnSticker.setImageResource(R.drawable.sticker_presed);


            try {
                // Lists the subfolders of the stickers asset folder; the first one is passed to
                // the picker as folderName.
                StickerFolder = getAssets().list("stickers");
            } catch (IOException e) {

                // Do Nothing
            }
            Intent intent = new Intent(ImageToVideoMakerActivity.this, StickerListActivity.class);
            intent.putExtra("folderName", StickerFolder[0]);
            startActivityForResult(intent, RESULT_FROM_STICKER);
        }
    };

    int frameCountdown = 0;
    /**
     * Applies the tapped frame to the preview and stores it for the export, or starts its download
     * when it is not on the device yet.
     */
    View.OnClickListener onclickFrameApply = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Every third frame tap shows a loaded interstitial: the counter starts at 0, so taps
            // 3, 6 and 9 reach it. When the ad closes the next one is requested, so one is ready
            // for later.
            frameCountdown += 1;
            if (frameCountdown >= 3) {
                frameCountdown = 0;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            mInterstitialAd.loadAd(ConsentSDK.getAdRequest(ImageToVideoMakerActivity.this));
                        }
                    });
                    mInterstitialAd.show();

                }
            }
            // Finds the tapped thumb's position, which also indexes list and hsViewsList.
            for (int j = 0; j < ivThumbEffect.size(); j++) {
                if (v == ivThumbEffect.get(j)) {
                    selectedFrame = j;
                    // Only the chosen thumb gets the selection border; every other thumb gets the
                    // plain one.
                    for (int i = 0; i < hsViewsList.size(); i++) {
                        if (i == selectedFrame) {
                            hsViewsList.get(i).setBackgroundResource(R.drawable.selectframe104);
                        } else {
                            hsViewsList.get(i).setBackgroundResource(R.drawable.filter_border);
                        }
                    }

                    // With lastImageIndex at -1, animate shows the first slide again, so the
                    // preview restarts under the new frame.
                    lastImageIndex = -1;
                    animate(slide_0, lastImageIndex, false);
                    isPlay = false;
                    // Position 0 stands for no frame. framePostion -1 tells ProcessImage and
                    // ProcessVideo to skip the overlay, and the slide fills the preview.
                    if (j == 0) {
                        Utils.framePostion = -1;
                        FrameLayout.LayoutParams motionParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        slide_0.setLayoutParams(motionParams);
                        slide_0.setScaleType(ImageView.ScaleType.FIT_XY);
                        slide_frame.setImageBitmap(null);
                    } else {
                        Utils.framePostion = j;
                        HsItem hsItem = list.get(j);
                        // An available frame is on the device. An IOException from the asset
                        // decode sends it to setOfflineFrame, which loads it from local storage
                        // along with its dimen.txt insets.
                        if (hsItem.isAvailable) {
                            int width = flPreview.getWidth();
                            int height = flPreview.getHeight();
                            FrameLayout.LayoutParams motionParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                            slide_0.setLayoutParams(motionParams);
                            slide_0.setScaleType(ImageView.ScaleType.FIT_XY);
                            slide_frame.setLayoutParams(motionParams);
                            slide_frame.setScaleType(ImageView.ScaleType.FIT_XY);
                            try {
                                // Decoded as a Utils.width square for the overlay on screen.
                                slide_frame.setImageBitmap(BitmapCompression.decodeSampledBitmapFromAssets(mContext, hsItem.path.replace("assets://", ""), Utils.width, Utils.width));
                                // The old frame file is removed before the new one is written;
                                // ProcessVideo overlays FileUtils1.frameFile on the themed video.
                                FileUtils1.deleteFile(FileUtils1.frameFile);

                                try {
                                    // A second decode is written as a full-quality PNG and then
                                    // recycled, so the overlay shown on screen keeps its own
                                    // bitmap.
                                    Bitmap bitmap = BitmapCompression.decodeSampledBitmapFromAssets(mContext, hsItem.path.replace("assets://", ""), Utils.width, Utils.width);
                                    FileOutputStream out = new FileOutputStream(FileUtils1.frameFile);
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                    out.flush();
                                    out.close();
                                    bitmap.recycle();
                                    System.gc();
                                } catch (Exception e) {

                                }
                            } catch (IOException e) {
                                setOfflineFrame();
                            }
                        } else {
                            // A frame not yet downloaded: its folder URL is the thumb URL without
                            // "/thumb.png". DownloadData reports back through onDownloadCompleted,
                            // which swaps the local copy in at selectedFrame.
                            String __name = hsItem.path.replace("/thumb.png", "");
                            new DownloadData(ImageToVideoMakerActivity.this, __name).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                    }
                    break;
                }

            }

        }
    };
    TextView tvSeekLeft;
    TextView tvSeekRight;
    TextView toolbarTitle;
    String select_music_path = null;
    float timer_second = 2;
    ImageView sec1, sec2, sec3, sec4, sec5;
    TextView tvNoofSlide;
    RelativeLayout relativeprogress;
    SeekBar seekMusic;
    TextView tvSlideDuration;
    String time = "2";

    View.OnClickListener onclickBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    /**
     * Target count for callFurtherLoop.
     */
    int length = 0;
    int i2 = 1;

    View.OnClickListener onclickNext = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A running preview is stopped and sent back to the first slide before the export
            // begins.
            if (isPlay) {

                lastImageIndex = -1;
                animate(slide_0, lastImageIndex, false);

                ivBtnPreview.setVisibility(View.VISIBLE);
                ivBtnPreview.setImageResource(R.drawable.play);
                ivBtnPreview2.setImageResource(R.drawable.play);

            }

            // mDuration is read now so that ProcessVideo can compare the track length with the
            // slideshow length.
            if (mPlayer != null) {
                mDuration = mPlayer.getDuration();

                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                }
            }

            // Stops the timer; stop also rebuilds the music player through reinitMusic.
            lockRunnable.stop();

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            screenheight = Utils.getScreenHeight();
            // screenwidth sets the size of the square canvas on which createScaledImage draws each
            // exported slide.
            screenwidth = Utils.getScreenWidth();
            flagonclicknext = true;

            // With an ad loaded, the export starts only after the ad closes; otherwise it starts
            // at once. Theme None needs ProcessImage to write the composed slides first, and
            // ProcessImage then starts ProcessVideo; a theme already has its frames from the theme
            // service.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {

                        mInterstitialAd.loadAd(ConsentSDK.getAdRequest(ImageToVideoMakerActivity.this));

                        if (application.selectedTheme.toString().equalsIgnoreCase("None")) {
                            new ProcessImage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new ProcessVideo().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                });
                mInterstitialAd.show();
            } else {
                if (application.selectedTheme.toString().equalsIgnoreCase("None")) {
                    new ProcessImage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new ProcessVideo().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

        }
    };
    /**
     * Set false whenever the preview is reset. Many handlers check it to stop and rewind the
     * preview before they change anything.
     */
    Boolean isPlay = false;

    /**
     * Tapping the preview area or its button toggles the timer between play and pause.
     */
    View.OnClickListener onclickPreview = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (lockRunnable.isPause()) {
                lockRunnable.play();
            } else {
                lockRunnable.pause();
            }
        }
    };

    /**
     * Starts at 2, so the first filter tap after the panel opens already reaches 3 and shows an
     * ad. iv_filter sets it back to 2 each time the panel opens.
     */
    int animCountdown = 2;

    /**
     * Main preview ImageView, found under R.id.slide_1.
     */
    ImageView slide_0;

	/**
	 * Handler that schedules itself every 50 ms while the music plays. alreadyStarted makes
	 * repeated start calls queue only one message.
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

		/**
		 * A second call before handleMessage runs sends nothing, since the flag is still set.
		 */
		private void startVideoProgressObserving() {
			if (!alreadyStarted) {
				alreadyStarted = true;
				sendEmptyMessage(0);
			}
		}

		@Override
		public void handleMessage(Message msg) {

			// Cleared first so the posted observerWork can begin the next round.
			alreadyStarted = false;
			if (mPlayer != null) {

				// Reschedules only while playing; once playback stops, no further round is posted.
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

	/**
	 * Applies the tapped filter to the preview and stores it in Utils.filterIndex for the export.
	 */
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
							mInterstitialAd.loadAd(ConsentSDK.getAdRequest(ImageToVideoMakerActivity.this));
						}
					});
					mInterstitialAd.show();
				}
			}

			// ivFilterEffect holds the default thumb at 0 and the async thumbs after it. A tap on
			// linearLayoutFilter itself matches none of them and only counts toward the ad.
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
					// Index 0 is "none": filterIndex -1 leaves the slides unfiltered. Any other
					// index maps to fList[i - 1]; the third thumb, i 2, gives filterIndex 1, the
					// Amaro filter.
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

	/**
	 * Lowers the seconds shown in tvSlideCount by one, down to a minimum of 1. Only the labels
	 * change; seconds and usersec keep their values.
	 */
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
					mPlayer.seekTo(seekMusic.getProgress());
				}

			}

			String slideCount = tvSlideCount.getText().toString();

			// Parsed as a float and truncated, since the sec buttons write values like "4.0":
			// "4.0" becomes 4, then 3.
			int Sec = (int) Float.parseFloat(slideCount);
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
				// Total is slide count times seconds: 6 slides at 3 seconds give "18 Seconds".
				tvSlideDuration.setText((sqSize * Sec) + " Seconds");
			}

		}
	};

	/**
	 * Same as the decrement handler in the other direction, capped at 99; again only the labels
	 * change.
	 */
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
			int Sec = (int) Float.parseFloat(slideCount);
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

	/**
	 * Stops and releases the current player before opening the music picker; onActivityResult
	 * builds a new player from the chosen file.
	 */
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

			if (mPlayer != null) {

				if (mPlayer.isPlaying()) {
					mPlayer.stop();
				}
				ivBtnMusicPlay.setImageResource(R.drawable.play);
				mPlayer.release();
				mPlayer = null;

			}

			Intent MusicSelaction = new Intent(ImageToVideoMakerActivity.this, MusicSelaction.class);
			startActivityForResult(MusicSelaction, RESULT_FROM_MUSIC);

		}
	};

	/**
	 * Toggles music on its own. Both starting and pausing go through seekMusic's position, so the
	 * bar and the player agree, and starting also begins the 50 ms observer.
	 */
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

	/**
	 * Removes the picked track: the player is released, its row hidden and the add button shown
	 * again.
	 */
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

			PreferenceManager.setisMusic(false);
			// The video gets the theme's sound again instead of the removed track.
			select_music_path = null;
			new ThemeThread().start();
		}
	};
	/**
	 * Opens the finished video in VideoViewActivity; the export callbacks post it after a delay.
	 * CLEAR_TOP with NEW_TASK closes any activities above an existing VideoViewActivity in its
	 * task.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {

			// Removes any other pending copy so the viewer opens once.
			handler.removeCallbacks(runnable);
			Intent intent = new Intent(ImageToVideoMakerActivity.this, VideoViewActivity.class);
			intent.putExtra("videourl", outputPath);
			intent.putExtra("fromactivity", "vmaker");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	};

	int noOfImg = 0;
	private StateObserver videoStateObserver = new StateObserver();
	int currentProgress;

	/**
	 * Builds the screen in a fixed order: views are looked up, shared state is reset, slides are
	 * decoded, the preview starts, and then listeners and the async thumb strips are set up.
	 * FindByID must run before anything that touches a view field.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_storymaker);

		// The binary is loaded at startup so execFFmpegBinary can run when the export begins.
		ffmpeg = FFmpeg.getInstance(getApplicationContext());
		loadFFMpegBinary();



		mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.intertial));
		// The ad is requested only when MainActivity.isfromplay is set. Otherwise isLoaded stays
		// false, and every ad branch on this screen takes its direct path.
		if (MainActivity.isfromplay) {
			mInterstitialAd.loadAd(ConsentSDK.getAdRequest(this));
		}
		progressView = findViewById(R.id.progress_view);
		mContext = this;
		// These flags, the two Utils indexes and the stickers are static, so they keep their values
		// from a previous instance of this screen. They are reset here before any view reads them.
		Theme_Status = false;
		Theme_Filter = false;
		Theme_Second = false;
		Utils.filterIndex = -1;
		Utils.framePostion = -1;
		Utils.clgstickerviewsList.clear();
		FindByID();
		PreferenceManager.setisMusic(false);

		mGpuImage = new GPUImage(mContext);
		Collections.addAll(fList, new IF1977Filter(mContext), new IFAmaroFilter(mContext), new IFHefeFilter(mContext), new IFHudsonFilter(mContext),
				new IFInkwellFilter(mContext), new IFLomoFilter(mContext), new IFLordKelvinFilter(mContext), new IFNashvilleFilter(mContext), new IFRiseFilter(mContext),
				new IFSierraFilter(mContext), new IFToasterFilter(mContext), new IFValenciaFilter(mContext), new IFWaldenFilter(mContext), new IFXprollFilter(mContext));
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

		try {
			// Fills the theme strip with every THEMES value; a failure leaves the strip empty.
			themeList = new ArrayList<THEMES>(Arrays.asList(THEMES.values()));

			adapter = new CustomGrid(this, themeList);
			anim_horizontalScrollView.setAdapter(adapter);

		} catch (Exception ex) {
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		slide_0.setLayoutParams(params);
		slide_0.setScaleType(ImageView.ScaleType.FIT_XY);

		try {
			// Glide shows the first picked photo while the slides are decoded below.
			Glide.with(this).load(Utils.myUri.get(0)).into(slide_0);

			tmppath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_name) + "/temp";

			// The shared animation lists are cleared here because getFileList appends to them.
			Utils.fileListanimation.clear();
			Utils.fileListanimation2.clear();
			getFileList(tmppath);
			bArr.clear();
			// Each slide is decoded at full size into the static bArr, which animate and the slide
			// labels read.
			for (String slide : fileList) {
				bArr.add(BitmapFactory.decodeFile(slide));
			}

		} catch (Exception ex) {
		}

		application = PreferenceManager.getInstance();
		// Frames collected by an earlier session are dropped and the break flag is cleared before
		// playback starts. Without its frames the theme of that session is dropped too, so the
		// screen opens on "None" as on its first opening.
		application.videoImages.clear();
		application.selectedTheme = THEMES.None;
		animpos = 0;
		PreferenceManager.isBreak = false;


		// Seconds per slide come back from the preferences, so a value chosen in an earlier
		// session carries over.
		seconds = application.getSecond();

		// 30 steps per slide gap: 4 photos at 2 seconds give a max of 90 and an end label of 6
		// seconds, "00:06".
		sbVideo.setMax((Utils.myUri.size() - 1) * 30);

		int totaltime = (int) ((Utils.myUri.size() - 1) * seconds);
		tvEndVideo.setText(String.format("%02d:%02d",
				totaltime / 60, totaltime % 60));

		// setTheme starts ThemeThread unless the audio came from the SD card; play then begins the
		// preview timer.
		setTheme();
		lockRunnable.play();

		// The bar's position becomes slideIndex while it is dragged. The same listener is
		// registered again below.
		sbVideo.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				isFromTouch = false;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

				isFromTouch = true;
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				currentProgress = progress;
				// displayImage and seekMediaPlayer run only while isFromTouch is true, that is
				// while the user drags the bar: the preview and the music then go to its position.
				if (isFromTouch) {
					slideIndex = progress;
					seekBar.setProgress(currentProgress);
					displayImage();
					seekMediaPlayer();
				}
			}
		});


		// Only logs the progress view's events.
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

		// This registration replaces the one above, since a SeekBar holds a single change
		// listener; its body is the same.
		sbVideo.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				isFromTouch = false;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

				isFromTouch = true;
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				currentProgress = progress;
				if (isFromTouch) {
					slideIndex = progress;
					seekBar.setProgress(currentProgress);
					displayImage();
					seekMediaPlayer();
				}
			}
		});

		// middle image
		lastImageIndex = -1;
		animate(slide_0, lastImageIndex, false);
		isPlay = false;
		isFilterClicked = false;
		// The frame strip is built only while it is still empty.
		if (llFrameList.getChildCount() < 1) {
			framesHsTask = new addFrameThumbToHs();
			framesHsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		anim_layout.setVisibility(View.VISIBLE);



		// fileList is replaced with an empty list after the slides were decoded; ProcessImage
		// calls getFileList again before it reads the list.
		fileList = new ArrayList<String>();

		fontitems = new ArrayList<String>();

		// Labels 1s to 9s.
		fontitems.add("1s");
		fontitems.add("2s");
		fontitems.add("3s");
		fontitems.add("4s");
		fontitems.add("5s");
		fontitems.add("6s");
		fontitems.add("7s");
		fontitems.add("8s");
		fontitems.add("9s");

		btn_two.setBackgroundColor(Color.parseColor("#7ac5f6"));
		folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_name);

		// frameWidth is derived before Utils.width is reset to the screen width below, so it uses
		// the value already in Utils.width: a width of 1080 gives 1080 - 33 = 1047.
		// setOfflineFrame scales the dimen.txt insets by it.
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
		// Max 14 with progress + 1 shown, so the range is 1 to 15 seconds.
		seekslideincrese.setMax(14);
		seekslideincrese.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				Log.e("","value"+progress);
				// Like the increment buttons, this updates only the labels: progress 2 means 3
				// seconds, and 5 images give 15 seconds in total. seconds and usersec stay as they
				// are.
				tvSlideCountDesc_Interval.setText(String.valueOf(progress+1));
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
				tvSlideCount.setText("" + (progress+1));
				int imageCount = bArr != null ? bArr.size() : 0;

				tvSlideCount.setText("" + (progress+1));
				cus_txt_seconds.setText("" + ((progress+1)*imageCount));
				tvSlideDuration.setText(((progress+1) * imageCount) + " Seconds");

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		// Tapping the theme already in use does nothing. Otherwise the old theme's folder is
		// deleted in the background, playback stops through reset, and set_theme restarts the
		// theme service, whose broadcast later resumes the preview.
		anim_horizontalScrollView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3) {
				if (themeList.get(position) != application.selectedTheme) {
					deleteThemeDir(application.selectedTheme.toString());
					tvStartVideo.setText("00:00");
					sbVideo.setProgress(0);
					application.selectedTheme = themeList.get(position);
					application.setCurrentTheme(application.selectedTheme.toString());
					reset();
					animpos = position;
					adapter.notifyDataSetChanged();

					new set_theme().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		});

		// Opens or closes the filter panel. The thumbs are built only the first time, while
		// linearLayoutFilter has no children.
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
					if (linearLayoutFilter.getChildCount() < 1) {
						new addThumbToHs().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
				isFilterClicked = true;
			}
		});
		// Toggles the frame panel and closes the others.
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

		// Toggles the music panel and closes the others, rewinding a running preview first.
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
		sec2.setImageResource(R.drawable.four);
		sec3.setImageResource(R.drawable.six);
		sec4.setImageResource(R.drawable.eight);
		sec5.setImageResource(R.drawable.blank);

		// Sets 2 seconds per slide. seconds and the saved preference drive the preview timer and
		// usersec the export; the labels follow, so 5 images give 10 seconds and an end label of
		// "00:10".
		sec1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				int imageCount = bArr != null ? bArr.size() : 0;

				seconds = 2;
				application.setSecond(seconds);

				sbVideo.setProgress(0);

				// A paused preview is resumed so the new timing shows at once.
				if (lockRunnable.isPause) {
					lockRunnable.play();
				}
				tvSlideDuration.setText((imageCount * 2.0F) + " Seconds");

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
				// Written as "2.0"; animate and ProcessVideo parse this text.
				usersec = "" + 2.0F;
				imageCount = bArr != null ? bArr.size() : 0;

				tvSlideCount.setText("" + 2.0F);
				tvSlideCountDesc_Interval.setText("" + (2.0F * imageCount));
				try {
					tvEndVideo.setText(formatTimeUnit(2 * imageCount * 1000));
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

		// Same as sec1 with 4 seconds: 5 images give 20 seconds and "00:20".
		sec2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int imageCount = bArr != null ? bArr.size() : 0;

				seconds = 4;
				application.setSecond(seconds);

				sbVideo.setProgress(0);
				if (lockRunnable.isPause) {
					lockRunnable.play();
				}
				tvSlideDuration.setText((imageCount * 4.0F) + " Seconds");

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
				imageCount = bArr != null ? bArr.size() : 0;
				tvSlideCount.setText("" + 4.0F);
				tvSlideCountDesc_Interval.setText("" + (4.0F * imageCount));
				try {
					tvEndVideo.setText(formatTimeUnit(4 * imageCount * 1000));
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

		// Same as sec1 with 6 seconds: 5 images give 30 seconds and "00:30".
		sec3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int imageCount = bArr != null ? bArr.size() : 0;

				seconds = 6;
				application.setSecond(seconds);

				sbVideo.setProgress(0);
				if (lockRunnable.isPause) {
					lockRunnable.play();
				}
				tvSlideDuration.setText((imageCount * 6.0F) + " Seconds");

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
				imageCount = bArr != null ? bArr.size() : 0;
				tvSlideCount.setText("" + 6.0F);
				tvSlideCountDesc_Interval.setText("" + (6.0F * imageCount));
				try {
					tvEndVideo.setText(formatTimeUnit(6 * imageCount * 1000));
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

		// Same as sec1 with 8 seconds: 5 images give 40 seconds and "00:40".
		sec4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int imageCount = bArr != null ? bArr.size() : 0;

				seconds = 8;
				application.setSecond(seconds);

				sbVideo.setProgress(0);
				if (lockRunnable.isPause) {
					lockRunnable.play();
				}
				tvSlideDuration.setText((imageCount * 8.0F) + " Seconds");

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
				imageCount = bArr != null ? bArr.size() : 0;
				tvSlideCount.setText("" + 8.0F);
				tvSlideCountDesc_Interval.setText("" + (8.0F * imageCount));
				try {
					tvEndVideo.setText(formatTimeUnit(8 * imageCount * 1000));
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

		// Opens the custom seconds dialog. The dialog is not cancelable, so only its two buttons
		// close it.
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
						// An empty field falls back to 2 seconds, as sec1 does, and clears
						// save_alert.
						if (alert_editslide.getText().toString().length() == 0) {

							Log.e("", "== 1==");

							int imageCount = bArr != null ? bArr.size() : 0;
							seconds = 2;
							application.setSecond(seconds);

							sbVideo.setProgress(0);

							if (lockRunnable.isPause) {
								lockRunnable.play();
							}
							tvSlideDuration.setText((imageCount * 2.0F) + " Seconds");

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
							imageCount = bArr != null ? bArr.size() : 0;

							tvSlideCount.setText("" + 2.0F);
							tvSlideCountDesc_Interval.setText("" + (2.0F * imageCount));
							try {
								tvEndVideo.setText(formatTimeUnit(2 * imageCount * 1000));
							} catch (ParseException e) {
								e.printStackTrace();
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}

							save_alert = 0;
						} else {
							Log.e("", "== 2 ==");

							// An entered number becomes seconds, the saved preference and usersec:
							// 3 seconds with 5 images give 15 seconds in total and "00:15".
							usersec = alert_editslide.getText().toString();
							application.setSecond(Integer.parseInt(usersec));

							int imageCount = bArr != null ? bArr.size() : 0;

							float customSeconds = Integer
									.parseInt(usersec);
							seconds = customSeconds;
							application.setSecond(seconds);

							sbVideo.setProgress(0);

							if (lockRunnable.isPause) {
								lockRunnable.play();
							}
							tvSlideDuration.setText((imageCount * customSeconds) + " Seconds");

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
							usersec = "" + customSeconds;
							imageCount = bArr != null ? bArr.size() : 0;

							tvSlideCount.setText("" + customSeconds);
							tvSlideCountDesc_Interval.setText("" + (imageCount * customSeconds));
							try {
								tvEndVideo.setText(formatTimeUnit((int) customSeconds * imageCount * 1000));
							} catch (ParseException e) {
								e.printStackTrace();
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}

							// Kept so btn_alertdialog's dialog can prefill it.
							save_alert = Integer.parseInt(alert_editslide.getText()
									.toString());
						}

						alertDialog.dismiss();
					}
				});

				// Cancel also sets the timing to 2 seconds rather than leaving the earlier value.
				btn_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						alertDialog.dismiss();

						int imageCount = bArr != null ? bArr.size() : 0;
						seconds = 2;
						application.setSecond(seconds);

						if (lockRunnable.isPause) {
							lockRunnable.play();
						}
						tvSlideDuration.setText((imageCount * 2.0F) + " Seconds");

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
						imageCount = bArr != null ? bArr.size() : 0;

						tvSlideCount.setText("" + 2.0F);
						tvSlideCountDesc_Interval.setText("" + (imageCount * 2.0F));
						try {
							tvEndVideo.setText(formatTimeUnit(2 * imageCount * 1000));
						} catch (ParseException e) {
							e.printStackTrace();
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

					}
				});

				alertDialog.show();
				alertDialog.setCancelable(false);

			}
		});

		// Toggles the time panel and closes the others.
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
		// Toggles the theme strip's panel and closes the others.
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



		// A second custom dialog that updates txttme, the labels and the button colours; seconds,
		// usersec and the preference are not changed by it.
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


				// Prefills the last custom value, or leaves the field empty when none is stored.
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
							int imageCount = bArr != null ? bArr.size() : 0;

							tvSlideCountDesc_Interval.setText("" + 1);

							tvSlideCount.setText("" + 2);
							tvSlideDuration.setText((imageCount * 1) + " Seconds");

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
							int imageCount = bArr != null ? bArr.size() : 0;

							tvSlideCountDesc_Interval.setText("" + alert_editslide.getText().toString());

							tvSlideCount.setText("" + alert_editslide.getText().toString());

							int value = Integer.parseInt(alert_editslide
									.getText().toString());

							// Total seconds: 5 images at 3 seconds give "15 Seconds".
							tvSlideDuration.setText((imageCount * value) + " Seconds");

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

		// setLayout sizes the controls from the display; the wake lock is created here and
		// acquired in onResume.
		setLayout();
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		wl = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");
		anim_layout.setVisibility(View.GONE);
	}

    /**
     * Receives each filtered thumbnail from GPUImage and adds a thumb view for it on the UI
     * thread.
     */
    @Override
    public void response(final Bitmap item) {
        // Results arriving after addFrameThumbToHs cleared the flag are dropped.
        if (this.addEffectThumbsAsync) {
            runOnUiThread(new Runnable() {
                public void run() {
                    LinearLayout llEffectLayout = new LinearLayout(getApplicationContext());
                    llEffectLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    llEffectLayout.setGravity(Gravity.CENTER);
                    int paddingY = (int) ImageToVideoMakerActivity.this.getResources().getDimension(R.dimen.effect_thumb_padding);
                    int paddingX = (int) ImageToVideoMakerActivity.this.getResources().getDimension(R.dimen.effect_thumb_paddingleft);
                    llEffectLayout.setPadding(paddingX, paddingY, paddingX, paddingY);
                    View thumbView = ImageToVideoMakerActivity.this.getLayoutInflater().inflate(R.layout.lay_thumb, null);
                    LinearLayout llFrame = (LinearLayout) thumbView.findViewById(R.id.llThumb);
                    ImageView imageView = (ImageView) thumbView.findViewById(R.id.ivThumb);
                    imageView.setImageBitmap(item);
                    TextView tvName = (TextView) thumbView.findViewById(R.id.tvEffectName);
                    // The name is read before filterThumbCount is incremented, but the tag is set
                    // after. So the first response is labelled "1977" and tagged 1, leaving tag 0
                    // for the default thumb.
                    tvName.setText(thumbName[filterThumbCount]);

                    filterThumbCount++;

                    llFrame.setTag(filterThumbCount);
                    llFrame.setOnClickListener(ImageToVideoMakerActivity.this.onclickFilterApply);
                    // Checked again inside the posted runnable, since the flag may change before
                    // it runs.
                    if (ImageToVideoMakerActivity.this.addEffectThumbsAsync) {
                        ImageToVideoMakerActivity.this.ivFilterEffect.add(llFrame);
                        llEffectLayout.addView(thumbView);
                        FrameLayout frameLayout = (FrameLayout) imageView.getParent();

                        hsViewsFilterList.add(frameLayout);
                        linearLayoutFilter.addView(llEffectLayout);

                        // Restores the highlight for a filter chosen before the rebuild; tags and
                        // indexes line up, so thumb n sits at ivFilterEffect index n.
                        if (filterThumbCount == selectedFilter) {
                            frameLayout.setBackgroundResource(R.drawable.selectframe104);
                        }

                    }

                }
            });
        }
    }

    /**
     * Adds the "none" thumb at index 0 of ivFilterEffect and hsViewsFilterList, tagged 0 and
     * highlighted. It must run before the async thumbs so their positions start at 1; its picture
     * is a 100 x 100 crop of a bundled image.
     */
    public void addDefaultThumb() {

        LinearLayout llEffectLayout = new LinearLayout(getApplicationContext());
        llEffectLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        llEffectLayout.setGravity(Gravity.CENTER);
        int paddingY = (int) getResources().getDimension(R.dimen.effect_thumb_padding);
        int paddingX = (int) getResources().getDimension(R.dimen.effect_thumb_paddingleft);
        llEffectLayout.setPadding(paddingX, paddingY, paddingX, paddingY);
        View thumbView = getLayoutInflater().inflate(R.layout.lay_thumb, null);
        LinearLayout llFrame = (LinearLayout) thumbView.findViewById(R.id.llThumb);
        ImageView imageView = (ImageView) thumbView.findViewById(R.id.ivThumb);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flower_img1);
        Bitmap thumbImage = ThumbnailUtils.extractThumbnail(bitmap, 100, 100);
        imageView.setImageBitmap(thumbImage);
        TextView tvName = (TextView) thumbView.findViewById(R.id.tvEffectName);
        tvName.setText("none");

        llFrame.setTag(0);
        llFrame.setOnClickListener(ImageToVideoMakerActivity.this.onclickFilterApply);
        ivFilterEffect.add(llFrame);
        llEffectLayout.addView(thumbView);
        FrameLayout frameLayout = (FrameLayout) imageView.getParent();

        hsViewsFilterList.add(frameLayout);
        linearLayoutFilter.addView(llEffectLayout);
        frameLayout.setBackgroundResource(R.drawable.selectframe104);


    }


    /**
     * Horizontal recycler kept hidden; back hides it again when Theme_Status is set. The layout
     * manager lays out an extra 300 px so items near the edge are ready before they scroll in.
     */
    private void setupRecyclerFeed() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {

                return 300;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setVisibility(View.GONE);


    }


    /**
     * Pairs with onPause: the wake lock and the completion receiver are taken here and given back
     * there, and the paths and the image loader are rebuilt if they were lost.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        // A new acquire happens on every resume; onPause releases it, so the lock count stays at
        // one at most.
        wl.acquire();

        if (folderPath == null || folderPath.equals("")) {
            folderPath = Environment.getExternalStorageDirectory().getPath()
                    + "/" + getResources().getString(R.string.app_name);
        }
        if (Theme_Path == null) {
            Theme_Path = Environment.getExternalStorageDirectory().getPath()
                    + "/" + getResources().getString(R.string.app_name);
        }

        if (this.imageLoader == null) {
            initImageLoader();
        }
        Log.e("", "Music ===");
        //Bind activity broadcast reciever
        registerReceiver(this.serviceCompleted, new IntentFilter("com.servicecomplete"));

    }
    /**
     * Puts every bottom-bar icon in its unpressed state; each bar handler calls it before marking
     * its own icon as pressed.
     */
    private void resetBottomClick() {
        btnSticker.setImageResource(R.drawable.sticker_unpresed);

        iv_animation.setImageResource(R.drawable.animation_unpressed);
        iv_music.setImageResource(R.drawable.music_unpresed);

        iv_frame.setImageResource(R.drawable.frame_unpresed);

        iv_time.setImageResource(R.drawable.time_unpresed);

    }

    /**
     * Looks up the views and wires most click listeners; onCreate calls it before any view field
     * is used. ivBtnPreview and ivBtnPreview2 both resolve to R.id.ivBtnPreview, so they are the
     * same view.
     */
    private void FindByID() {

        sec1 = (ImageView) findViewById(R.id.sec_one);
        sec2 = (ImageView) findViewById(R.id.sec_two);
        sec3 = (ImageView) findViewById(R.id.sec_three);
        sec4 = (ImageView) findViewById(R.id.sec_four);
        sec5 = (ImageView) findViewById(R.id.sec_five);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);

        anim_horizontalScrollView = (HorizontalListView1) findViewById(R.id.anim_horizontalScrollView);

        title_horizontalScrollView = (HorizontalScrollView) findViewById(R.id.title_horizontalScrollView);



        hsFrameList = (HorizontalScrollView) findViewById(R.id.hsFrameList);
        llFrameList = (LinearLayout) findViewById(R.id.llFrameList);
        iv_music = (ImageView) findViewById(R.id.iv_music);
        iv_frame = (ImageView) findViewById(R.id.iv_frame);
        iv_Sticker = (ImageView) findViewById(R.id.iv_Sticker);
        tvEndVideo = (TextView) findViewById(R.id.tvEndVideo);

        filter_layout = findViewById(R.id.filter_layout);
        sbVideo = (SeekBar) findViewById(R.id.sbVideo);

        time_layout = findViewById(R.id.time_layout);
        iv_animation = (ImageView) findViewById(R.id.iv_animation);
        iv_filter = (ImageView) findViewById(R.id.iv_filter);
        linearLayoutFilter = (LinearLayout) findViewById(R.id.linearLayoutFilter);
        // linearLayoutFilter itself carries the filter listener, and each thumb added to it
        // carries the same listener.
        linearLayoutFilter.setOnClickListener(onclickFilterApply);
        ivBtnAddMusic = (ImageView) findViewById(R.id.ivBtnAddMusic);
        ivBtnAddMusic.setOnClickListener(onclickAddMusic);
        btnSticker = (ImageView) findViewById(R.id.btnSticker);
        btnSticker.setOnClickListener(onclickSticker);
        relativeprogress = (RelativeLayout) findViewById(R.id.relativeprogress);

        iv_time = (ImageView) findViewById(R.id.iv_time);

        slide_frame = (ImageView) findViewById(R.id.slide_frame);

        flPreview = (FrameLayout) findViewById(R.id.flPreview);
        flPreview.setOnClickListener(onclickPreview);
        music_layout = findViewById(R.id.music_layout);
        theme_layout = findViewById(R.id.theme_layout);
        anim_layout = findViewById(R.id.anim_layout);
        tvStartVideo = (TextView) findViewById(R.id.tvStartVideo);
        slide_0 = (ImageView) findViewById(R.id.slide_1);
        tvSlideDuration = (TextView) findViewById(R.id.tvSlideDuration2);
        tvStartVideo.setText("00:00");
        ivBtnBack = (ImageView) findViewById(R.id.ivBtnBack);
        ivBtnBack.setOnClickListener(onclickBack);
        ivBtnNext = (ImageView) findViewById(R.id.ivBtnNext);
        ivBtnNext.setOnClickListener(onclickNext);
        llSlideDetail = (LinearLayout) findViewById(R.id.SlideDetail);
        ivPreview = (ImageView) findViewById(R.id.ivPreview);
        this.ivBtnPreview = (ImageView) findViewById(R.id.ivBtnPreview);
        ivBtnPreview2 = (ImageView) findViewById(R.id.ivBtnPreview);
        ivBtnPreview.setOnClickListener(onclickPreview);
        tvNoofSlide = (TextView) findViewById(R.id.tvNoofSlide);
        ivBtnDecrement = (ImageButton) findViewById(R.id.ivBtnDecrement);
        ivBtnDecrement.setOnClickListener(onclickSlideDecrement);
        ivBtnIncrement = (ImageButton) findViewById(R.id.ivBtnIncrement);
        ivBtnIncrement.setOnClickListener(onclickSlideIncrement);

        tvSlideCount = (TextView) findViewById(R.id.tvSlideCount);
        tvSlideCount.setText("2");

        llMusicView = (RelativeLayout) findViewById(R.id.MusicView);
        tvMusicTitle = (TextView) findViewById(R.id.tvMusicTitle);
        ivBtnMusicClear = (ImageView) findViewById(R.id.ivBtnMusicClear);
        ivBtnMusicClear.setOnClickListener(onclickMusicClear);
        ivBtnMusicPlay = (ImageView) findViewById(R.id.ivBtnMusicPlay);
        ivBtnMusicPlay.setOnClickListener(onclickMusicPlay);
        seekMusic = (SeekBar) findViewById(R.id.seekMusic);
        // Moves the player to the bar's position on every change, including setProgress calls from
        // code, and updates the elapsed label.
        seekMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                seekTime=progress;
                if (mPlayer!=null) {
                    mPlayer.seekTo(seekTime);
                }

                try {
                    tvSeekLeft.setText(""+formatTimeUnit(seekTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }


            }
        });

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        tvSeekLeft=(TextView)findViewById(R.id.tvSeekLeft);
        tvSeekRight=(TextView)findViewById(R.id.tvSeekRight);

        hsBottomView = (HorizontalScrollView) findViewById(R.id.hsBottomView);
        llBottomView = (LinearLayout) findViewById(R.id.llBottomView);
        llHSView = (LinearLayout) findViewById(R.id.llHSView);



    }

    /**
     * For a view found in ivThumbEffect, records its index in Theme_Number, clears llHSView and
     * stops the preview and the music; any other view is ignored.
     */
    @Override
    public void onClick(View v) {

        for (int i = 0; i < this.ivThumbEffect.size(); i++) {
            if (v == ivThumbEffect.get(i)) {
                Log.e("","Original Selected Item"+i);
                Theme_Number = i;

                if (llHSView.getChildCount() > 0) {
                    llHSView.removeAllViews();
                }
                if (isPlay) {


                    lastImageIndex = -1;
                    animate(slide_0, lastImageIndex, false);
                    ivBtnPreview.setImageResource(R.drawable.play);
                    ivBtnPreview2.setImageResource(R.drawable.play);
                    isPlay = false;

                }
                if (mPlayer != null) {
                    if (mPlayer.isPlaying()) {
                        mPlayer.pause();
                        ivBtnMusicPlay.setImageResource(R.drawable.play);
                        mPlayer.seekTo(seekMusic.getProgress());

                    }
                }
                return;
            }
        }
    }

    /**
     * Turns a count of tenths into text with one decimal: 25 gives "2.5". The default locale
     * decides the decimal mark.
     */
    public String getConvertedValue(int intVal) {
        float floatVal = 0.1f * intVal;
        return String.format("%.01f", floatVal);
    }

    /**
     * Shows one slide and, through the animation's end callback, chains to the next. Called with
     * imageIndex -1 while lastImageIndex is -1, it takes the equal-index branch and shows bArr[0],
     * which is how the rest of the screen resets the preview; with a differing index it shows that
     * slide and, at the end, moves on until the last slide, then returns to the first unless
     * forever is set.
     */
    private void animate(final ImageView imageView, final int imageIndex, final boolean forever) {

        int fadeInDuration = 0;
        int timeBetween = 0;
        int fadeOutDuration = 1;

        Animation fadeIn;
        Animation fadeOut;

        // usersec is the hold time: "2.0" gives 2000 ms before the 1 ms fade-out.
        float Convertusersecond = Float.parseFloat(usersec);
        int totalDuration = (int) (Convertusersecond * 1000);

        imageView.setVisibility(View.INVISIBLE);

        // A new index shows that slide; an equal index shows the one after it. Either way the
        // bitmap goes through mGpuImage when a filter is selected.
        if (lastImageIndex != imageIndex) {
            if (bArr.size() > 0) {
                if (Utils.filterIndex == -1) {
                    imageView.setImageBitmap(bArr.get(imageIndex));
                } else {
                    mGpuImage.setFilter(fList.get(Utils.filterIndex));
                    mGpuImage.setImage(bArr.get(imageIndex));
                    Bitmap bmp = mGpuImage.getBitmapWithFilterApplied();
                    imageView.setImageBitmap(bmp);
                }
            }
        } else {
            if (bArr.size() > 0) {
                if (Utils.filterIndex == -1) {
                    imageView.setImageBitmap(bArr.get(imageIndex + 1));
                } else {
                    mGpuImage.setFilter(fList.get(Utils.filterIndex));
                    mGpuImage.setImage(bArr.get(imageIndex + 1));
                    Bitmap bmp = mGpuImage.getBitmapWithFilterApplied();
                    imageView.setImageBitmap(bmp);
                }
            }
        }

        fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(fadeInDuration);

        fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setStartOffset(fadeInDuration + timeBetween + totalDuration);
        fadeOut.setDuration(fadeOutDuration);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(fadeIn);
        animationSet.addAnimation(fadeOut);
        animationSet.setRepeatCount(1);
        imageView.setAnimation(animationSet);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {

                // Chain step: if more slides remain, this index is recorded and the next one
                // animated; after the last, lastImageIndex goes back to -1 and the first slide
                // shows again.
                if (lastImageIndex != imageIndex) {
                    if (bArr.size() - 1 > imageIndex) {
                        lastImageIndex = imageIndex;
                        animate(imageView, imageIndex + 1, forever);
                    } else {
                        if (forever)
                            animate(imageView, 0, forever);
                        lastImageIndex = -1;
                        isPlay = false;

                        slide_0.setVisibility(View.VISIBLE);
                        if (bArr.size() > 0) {
                            if (Utils.filterIndex == -1) {
                                slide_0.setImageBitmap(bArr.get(0));
                            } else {
                                mGpuImage.setFilter(fList.get(Utils.filterIndex));
                                mGpuImage.setImage(bArr.get(0));
                                Bitmap bmp = mGpuImage.getBitmapWithFilterApplied();
                                slide_0.setImageBitmap(bmp);
                            }
                        }
                    }
                } else {
                    slide_0.setVisibility(View.VISIBLE);
                    // After returning from the music picker, lastImageIndex -1 makes this show
                    // bArr[0].
                    if (isBackFromMusic)
                        lastImageIndex = -1;

                    if (bArr.size() > 0) {
                        if (Utils.filterIndex == -1) {
                            slide_0.setImageBitmap(bArr.get(lastImageIndex + 1));
                        } else {
                            mGpuImage.setFilter(fList.get(Utils.filterIndex));
                            mGpuImage.setImage(bArr.get(lastImageIndex + 1));
                            Bitmap bmp = mGpuImage.getBitmapWithFilterApplied();
                            slide_0.setImageBitmap(bmp);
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
     * Formats milliseconds as mm:ss with whole minutes, not capped at 59: 125000 gives "02:05" and
     * 3600000 gives "60:00".
     */
    @SuppressLint("NewApi")
    private String formatTimeUnit(long millis) throws ParseException {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis), TimeUnit.MILLISECONDS.toSeconds(millis)
                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }


    /**
     * Back shows a loaded ad first and does its work when the ad closes; without an ad the same
     * work runs at once. The order matters: an open theme view closes first, then the slide
     * detail, and only then is the screen left, after its tmp images (except crop files) are
     * deleted and the filter and theme name reset.
     */
    @Override
    public void onBackPressed() {
        if (mInterstitialAd.isLoaded()) {

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                    Utils.btnSelection = 2;
                    if (isPlay) {
                        lastImageIndex = -1;
                        animate(slide_0, lastImageIndex, false);

                        ivBtnPreview.setVisibility(View.VISIBLE);
                        ivBtnPreview.setImageResource(R.drawable.play);
                        ivBtnPreview2.setImageResource(R.drawable.play);
                        isPlay = false;
                    }

                    // backPage 99: close whatever is open or leave the screen.
                    if (backPage == 99) {
                        if (mPlayer != null && mPlayer.isPlaying()) {
                            mPlayer.pause();
                            ivBtnMusicPlay.setImageResource(R.drawable.play);
                            mPlayer.seekTo(seekMusic.getProgress());
                        }

                        if (Theme_Status) {
                            recyclerView.setVisibility(View.GONE);
                            Theme_Status = false;

                        } else if (Theme_Second) {
                            llSlideDetail.setVisibility(View.GONE);
                            Theme_Second = false;

                        } else {
                            folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_name) + "/tmp";
                            removeFrameImageNoCrop(folderPath);
                            Utils.filterIndex = -1;
                            Utils.themeName = null;
                            if (flagonclicknext) {
                                finish();
                            } else {
                                finish();
                            }
                        }
                    } else {
                        // Any other backPage: go back to 99 and clear the extra views instead of
                        // leaving.
                        Log.e("", "===yes ==");
                        if (mPlayer != null && mPlayer.isPlaying()) {
                            mPlayer.pause();
                            ivBtnMusicPlay.setImageResource(R.drawable.play);
                            mPlayer.seekTo(seekMusic.getProgress());
                        }
                        backPage = 99;
                        if (llHSView.getChildCount() > 0) {
                            llHSView.removeAllViews();
                        }

                        recyclerView.setVisibility(View.GONE);
                    }
                }
            });
            mInterstitialAd.show();
        } else {

            // Same steps as the ad-close path above, run at once.
            Utils.btnSelection = 2;
            if (isPlay) {
                lastImageIndex = -1;
                animate(slide_0, lastImageIndex, false);

                ivBtnPreview.setVisibility(View.VISIBLE);
                ivBtnPreview.setImageResource(R.drawable.play);
                ivBtnPreview2.setImageResource(R.drawable.play);
                isPlay = false;
            }
            if (backPage == 99) {
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.pause();
                    ivBtnMusicPlay.setImageResource(R.drawable.play);
                    mPlayer.seekTo(seekMusic.getProgress());
                }

                if (Theme_Status) {
                    recyclerView.setVisibility(View.GONE);
                    Theme_Status = false;

                } else if (Theme_Second) {
                    llSlideDetail.setVisibility(View.GONE);
                    Theme_Second = false;

                } else {
                    folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_name) + "/tmp";
                    removeFrameImageNoCrop(folderPath);
                    Utils.filterIndex = -1;
                    Utils.themeName = null;
                    if (flagonclicknext) {
                        finish();
                    } else {
                        finish();
                    }
                }
            } else {
                Log.e("", "===yes ==");
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.pause();
                    ivBtnMusicPlay.setImageResource(R.drawable.play);
                    mPlayer.seekTo(seekMusic.getProgress());
                }
                backPage = 99;
                if (llHSView.getChildCount() > 0) {
                    llHSView.removeAllViews();
                }

                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Deletes the theme's working folder on a new thread so the UI is not held up; the call
     * returns before the deletion finishes.
     */
    private void deleteThemeDir(final String themeName) {
        new Thread() {
            public void run() {
                FileUtils1.deleteThemeDir(themeName);
            }
        }.start();
    }

    /**
     * Returns the asset entries of folder with the folder prefixed: an entry "a.png" in "frame"
     * becomes "frame/a.png".
     */
    private String[] getNames(String folder) {
        String[] paths = null;
        try {
            paths = getAssets().list(folder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < paths.length; i++) {
            paths[i] = folder + "/" + paths[i];
        }
        return paths;
    }

    /**
     * Shows a frame stored on the device and places slide_0 inside its window. The image path is
     * the thumb path with "file:" removed and "thumb" changed to "frame"; view work goes through
     * runOnUiThread because addFrameThumbToHs calls this from its background thread.
     */
    private void setOfflineFrame() {

        final HsItem hsItem = list.get(selectedFrame);
        runOnUiThread(new Runnable() {
            public void run() {
                Log.d("word", "Utils w: " + Utils.width);
                Bitmap bitmap = BitmapCompression.decodeSampledBitmapFromLocal(mContext, hsItem.path.replace("file:", "").replace("thumb", "frame"), Utils.width, Utils.width);
                slide_frame.setImageBitmap(bitmap);
                // The export lays FileUtils1.frameFile over the video, so a local frame is written there as an asset frame is.
                try {
                    FileOutputStream out = new FileOutputStream(FileUtils1.frameFile);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                } catch (Exception e) {
                }
            }
        });

        // dimen.txt sits in the same folder as the frame image.
        String dimenPath = new File(hsItem.path).getParentFile().getPath() + "/dimen.txt";
        dimenPath = dimenPath.replace("file:", "");

        // The defaults mean no inset and stay in place when dimen.txt is missing.
        final FramePointSet framePointSet = new FramePointSet();
        framePointSet.left = 0;
        framePointSet.top = 0;
        framePointSet.width = Utils.width;
        framePointSet.height = Utils.height;
        Log.d("word", "fps w: " + Utils.width);
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(dimenPath)));
            // dimen.txt holds left, top, right and bottom in percent of frameWidth. With
            // frameWidth 1047 and "10 12 10 20": left 104, top 125, right 104, bottom 209, width
            // 839 and height 713.
            int[] toIntArray = toIntArray(br.readLine());
            Log.d("word", "flpreview width: " + flPreview.getHeight());
            framePointSet.left = ((frameWidth) * toIntArray[0]) / 100;
            framePointSet.top = ((frameWidth) * toIntArray[1]) / 100;
            int right = ((frameWidth) * toIntArray[2]) / 100;
            int bottom = ((frameWidth) * toIntArray[3]) / 100;
            framePointSet.width = frameWidth - (framePointSet.left + right);
            framePointSet.height = frameWidth - (framePointSet.top + bottom);
            Log.d("word", "fps w: " + framePointSet.width);
            br.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        // Only the left and top insets are applied, as margins.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(framePointSet.left, framePointSet.top, 0, 0);
        runOnUiThread(new Runnable() {
            public void run() {
                slide_0.setLayoutParams(layoutParams);
                slide_0.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        });
    }

    /**
     * Splits on single whitespace characters and parses each token; a token that is not an int
     * becomes -1. "5 10 x 20" gives 5, 10, -1, 20, and a double space yields an empty token, so
     * also -1.
     */
    public int[] toIntArray(String text) {
        String[] split = text.split("\\s");
        int[] r = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            try {
                r[i] = Integer.parseInt(split[i]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                r[i] = -1;
            }
        }
        return r;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            // 91: music picked
            if (requestCode == RESULT_FROM_MUSIC) {
                llMusicView.setVisibility(View.VISIBLE);
                // SeekTime is in ms, and integer division drops the fraction: 12500 becomes 12
                // seconds, used as the audio start for theme None.
                startTime = data.getIntExtra("SeekTime", 0) / 1000;
                audioPath = data.getStringExtra("MusicFile");
                musicName = data.getStringExtra("audioname");
                ivBtnAddMusic.setVisibility(View.GONE);
                select_music_path = audioPath;
                // Long names are cut to 35 characters plus "..".
                if (musicName.length() > 35) {
                    tvMusicTitle.setText(musicName.substring(0, 35) + "..");
                } else {
                    tvMusicTitle.setText(musicName);
                }

                // A previous player is released before a new one is made.
                if (mPlayer != null) {
                    mPlayer.release();
                    mPlayer = null;
                }

                tvStartVideo.setText("00:00");
                sbVideo.setProgress(0);

                mPlayer = new MediaPlayer();

                try {
                    mPlayer.setDataSource(this, Uri.parse(audioPath));
                    // Prepared synchronously on the UI thread; failures are only printed.
                    mPlayer.prepare();
                    mPlayer.seekTo(0);
                } catch (IllegalArgumentException e1) {
                    e1.printStackTrace();
                } catch (SecurityException e1) {
                    e1.printStackTrace();
                } catch (IllegalStateException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                seekMusic.setProgress(0);
                // The music bar works in milliseconds, so its max is the track length.
                seekMusic.setMax(mPlayer.getDuration());

                // A player state kept across a configuration change is taken over; otherwise the
                // new file name is stored.
                Object ObjLastConfigurationData = getLastNonConfigurationInstance();
                if (ObjLastConfigurationData != null) {
                    videoPlayerState = (VideoPlayerState) ObjLastConfigurationData;
                } else {
                    videoPlayerState.setFilename(audioPath);
                }
                try {
                    tvSeekRight.setText("" + formatTimeUnit(mPlayer.getDuration()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // When the track ends, the player goes back to the bar's position and the button
                // shows play.
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        mPlayer.seekTo(seekMusic.getProgress());
                        ivBtnMusicPlay.setImageResource(R.drawable.play);
                    }
                });

                PreferenceManager.setisMusic(true);
            } else if (requestCode == RESULT_FROM_THEMES) {
                // 92: theme picked

                String prefix = PreferenceManager.getImageMode();
                // Mode prefix: square gives "n", portrait "p", anything else "l". It is then
                // removed with its underscore from the theme file name.
                if (prefix.equals("square"))
                    prefix = "n";
                else if (prefix.equals("portrait"))
                    prefix = "p";
                else
                    prefix = "l";

                String themename = new File(Utils.themeName.replace("file://", "")).getName();
                themename = themename.replace(prefix + "_", "");

                if (folderPath == null) {
                    folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_name);
                }
            }

            switch (requestCode) {
                // 4: sticker picked
                case RESULT_FROM_STICKER:
                    // Inflating with flPreview as root attaches the sticker layout and returns
                    // flPreview, so the new sticker view is its last child.
                    FrameLayout mainFrame = (FrameLayout) LayoutInflater.from(ImageToVideoMakerActivity.this).inflate(R.layout.row_image_sticker, flPreview);
                    final StickerTouchSingleFingerView imageView = (StickerTouchSingleFingerView) mainFrame.getChildAt(mainFrame.getChildCount() - 1);
                    // The tag and StickerData share the index the sticker gets in
                    // Utils.clgstickerviewsList; createScaledImage draws every entry of that list
                    // onto the exported slides.
                    imageView.setTag(new StickerTagView(Utils.clgstickerviewsList.size(), ""));
                    Utils.clgstickerviewsList.add(new StickerData(imageView, Utils.clgstickerviewsList.size()));
                    Utils.selectedPos = Utils.clgstickerviewsList.size() - 1;

                    if (requestCode == RESULT_FROM_STICKER) {
                        imageView.setDrawable(new BitmapDrawable(StickerListActivity.bmp));
                    } else {
                        StickerListActivity.bmp = null;
                    }

                    // Only the new sticker shows its handles.
                    for (int p = 0; p < Utils.clgstickerviewsList.size(); p++) {
                        Utils.clgstickerviewsList.get(p).singlefview.hidePushView();
                    }

                    imageView.showPushView();

                    resetBottomClick();

                    theme_layout.setVisibility(View.VISIBLE);

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Clears the keep-screen-on flag and the image loader's disk and memory caches. The
     * ImageLoader is a process-wide singleton, so the caches are cleared for every screen that
     * shares it.
     */
    @Override
    @SuppressWarnings("deprecation")
    protected void onDestroy() {
        getWindow().clearFlags(
                android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
        // destroy ad
        if (interstitialAd != null)
            interstitialAd.destroy();
        if (imageLoader != null) {
            imageLoader.clearDiskCache();
            imageLoader.clearMemoryCache();
        }
    }

    /**
     * Counts one finished item; when the count reaches length it starts SaveExtraBitmap, which in
     * turn starts ProcessVideoAsync.
     */
    private void callFurtherLoop(){
        processCnt++;
        if (processCnt >= length) {
            new SaveExtraBitmap().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Deletes .jpg and .png files that sit directly in the folder, not in subfolders; a missing
     * folder is ignored.
     */
    private void removeFrameImage(String Path) {
        File folder = new File(Path);
        if (folder.exists()) {
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().endsWith(".jpg") || file.getName().endsWith(".png")) {
                        file.delete();
                    }
                }
            }

        }
    }

    /**
     * Deletes .mp3 files that sit directly in the folder; a missing folder is ignored.
     */
    private void removemusic(String Path) {
        File folder = new File(Path);
        if (folder.exists()) {
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().endsWith(".mp3")) {
                        file.delete();
                    }
                }
            }

        }

    }

    /**
     * Like removeFrameImage, but files whose names start with "crop" are kept.
     */
    private void removeFrameImageNoCrop(String Path) {
        File folder = new File(Path);
        if (folder.exists()) {
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    if ((file.getName().endsWith(".jpg") || file.getName().endsWith(".png"))){
                        if(!file.getName().startsWith("crop"))
                            file.delete();
                    }
                }
            }

        }
    }

    /**
     * Sets up the global image loader used for frame thumbs. optsFull keeps the source size in
     * ARGB_8888; optsThumb scales exactly in ARGB_4444, half the bytes per pixel, and is the
     * default. Both cache on disk and round corners with a 14 px radius, and the weak memory cache
     * lets the garbage collector reclaim thumbnails.
     */
    private void initImageLoader() {

        try {
            optsFull = new DisplayImageOptions.Builder().cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.NONE).showImageOnLoading(R.drawable.trans)
                    .displayer(new RoundedBitmapDisplayer(14)) // round image
                    .bitmapConfig(Bitmap.Config.ARGB_8888).build();

            optsThumb = new DisplayImageOptions.Builder().cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .displayer(new RoundedBitmapDisplayer(14)) // round image
                    .bitmapConfig(Bitmap.Config.ARGB_4444) .build();
        } catch (Exception ex) {
        }

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this).defaultDisplayImageOptions(optsThumb)
                .memoryCache(new WeakMemoryCache())
                .build();
        ImageLoader.getInstance().init(config);
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Stops the preview and music and stores path as Utils.themeName, then derives the theme's
     * thumb path under folderPath/Themes with the "n_" prefix.
     */
    public void callEditIntent(String path) {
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

        Utils.themeName = path;
        File nomeArquivo0 = new File(Utils.themeName.replace("file://", ""));
        sufixstr = "n";
        String nomeReduzido = nomeArquivo0.getName().replace(
                sufixstr + "_", "");

        if (folderPath == null) {
            folderPath = Environment.getExternalStorageDirectory().getPath()
                    + "/"
                    + getResources().getString(R.string.app_name);
        }
        File nomeArquivo = new File(folderPath + "/Themes/"
                + sufixstr + "_thumb_" + nomeReduzido);

    }

    /**
     * Writes Utils.bitmap as a quality-100 JPEG named slide_ plus a five-digit counter, so 7
     * becomes slide_00007.jpg, the pattern ProcessVideo reads as slide_%05d.jpg. Nothing is
     * written when the temp folder is missing; isFirst picks the temp folder, otherwise the app
     * folder.
     */
    private void saveImagesticker(int counter, boolean isFirst) {
        String tempPath = Environment.getExternalStorageDirectory().getPath()
                + "/" + getResources().getString(R.string.app_name) + "/temp";
        File tempDir = new File(tempPath);

        if (!tempDir.exists()) {
            return;
        }

        String slideDirPath = "";
        if (isFirst)
            slideDirPath = Environment.getExternalStorageDirectory().getPath()
                    + "/" + getResources().getString(R.string.app_name) + "/temp";
        else
            slideDirPath = Environment.getExternalStorageDirectory().getPath()
                    + "/" + getResources().getString(R.string.app_name);

        File slideDir = new File(slideDirPath);
        if (!slideDir.exists()) {
            slideDir.mkdir();
        }
        File slideFile = new File(slideDirPath, "slide_"
                + String.format(Locale.US, "%05d", counter) + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(slideFile);
            Utils.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            try {
                if (out != null) out.close();
            } catch (IOException e1) {
            }
        }
    }

    /**
     * Writes Utils.bitmap as img plus a five-digit counter into the selected theme's image folder,
     * the img%5d.jpg input ProcessVideo reads for themes. It returns at once when that folder does
     * not exist.
     */
    private void saveImage(int counter, boolean isFirst) {
        int H = Utils.getScreenHeight();
        int W = Utils.getScreenWidth();

        File ACTIONDIRr = FileUtils1.getImageDirectory(application.selectedTheme.toString());
        File file1 = new File(ACTIONDIRr.getAbsolutePath());

        if (!file1.exists()) {
            return;
        }

        File ACTIONDIRr2 = new File(ACTIONDIRr.getAbsolutePath());
        if (!ACTIONDIRr2.exists()) {
            ACTIONDIRr2.mkdir();
        }

        File destDirImag2 = new File(ACTIONDIRr.getAbsolutePath(), "img"
                + String.format(Locale.US, "%05d", counter) + ".jpg");
        Log.v("file", "" + destDirImag2);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destDirImag2);
            Utils.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);

        }
    }

    /**
     * Fills fileList and appends to Utils.fileListanimation from imageDir, then builds
     * fileListanimation2 for the preview. A missing or unreadable folder leaves fileList empty.
     */
    private void getFileList(String imageDir) {
        fileList = new ArrayList<String>();
        if (imageDir != null && new File(imageDir).exists()) {
            File f = new File(imageDir);
            File[] files = f.listFiles();
            if (files != null) {
                // Sorted by name, so the slides come in their numbered order.
                Arrays.sort(files);
                int size = files.length;
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        // slide_00000.jpg, the file saved with counter 0, is left out of both
                        // lists.
                        if (!files[i].getName().equals("slide_00000.jpg")) {
                            fileList.add(files[i].getAbsolutePath());
                            Utils.fileListanimation.add(files[i].getAbsolutePath());
                        }
                    }

                }
                // Each slide but the last is repeated 30 times, one entry per timer tick: 4 slides
                // give 90 entries, matching sbVideo's max of 30 per gap.
                for (int i = 0; i < Utils.fileListanimation.size()-1 ; i++) {
                    for (int j=0; j < 30; j++){
                        Utils.fileListanimation2.add(Utils.fileListanimation.get(i));
                    }
                }
            }
        }
    }

    /**
     * Scales a bitmap to fit flPreview while keeping its aspect ratio. In a 1000 x 800 preview, a
     * 2000 x 1000 source becomes 1000 x 500, and a 1000 x 2000 source becomes 400 x 800.
     */
    public Bitmap bitmapResize(Bitmap bitmap) {
        int destWidth = flPreview.getWidth();
        int destHeight = flPreview.getHeight();

        // Get the original image's dimensions
        int sourceWidth = bitmap.getWidth();
        int sourceHeight = bitmap.getHeight();

        // computing aspect ratio
        if (sourceWidth >= sourceHeight) {
            // Landscape or square sources fit the width first, portrait sources the height; if the
            // other side then overflows, it is scaled down instead.
            int resizedSourceHeight = sourceHeight * destWidth / sourceWidth;
            if (resizedSourceHeight > destHeight) {

                destWidth = destWidth * destHeight / resizedSourceHeight;
            } else {
                destHeight = resizedSourceHeight;
            }
        } else {
            int resizedSourceWidth = sourceWidth * destHeight / sourceHeight;
            if (resizedSourceWidth > destWidth) {

                destHeight = destHeight * destWidth / resizedSourceWidth;
            } else {
                destWidth = resizedSourceWidth;
            }
        }

        return Bitmap.createScaledBitmap(bitmap, destWidth, destHeight, true);
    }

    /**
     * Composes one export slide from Utils.bitmap on a square canvas of screenwidth: background,
     * photo (filtered when imageFilter is set), frame overlay when imageFrame is set, then every
     * sticker. Utils.framePostion and Utils.filterIndex must be valid when the matching flag is
     * set, which ProcessImage checks before it chooses the flags.
     */
    private Bitmap createScaledImage(boolean imageFrame, boolean imageFilter) {
        int W = flPreview.getWidth();
        int H = flPreview.getHeight();

        Paint paint = new Paint();
        // Only an exact black setting gives a black background; any other value gives white.
        if (PreferenceManager.getBackColor() == Color.BLACK) {
            paint.setColor(Color.BLACK);
        } else {
            paint.setColor(getResources().getColor(R.color.white));
        }

        // get bounds
        int newW = screenwidth;
        int newH = screenwidth;
        // Square output: both sides take screenwidth, for example 1080 x 1080.
        Bitmap dstBmp = Bitmap.createBitmap(newW, newH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstBmp);
        canvas.drawRect(0, 0, newW, newH, paint);
        if (imageFrame) {
            int framePostion = Utils.framePostion;
            HsItem temp_frame = list.get(framePostion);
            FramePointSet framePointSet = null;
            // Frames stored under the app's files folder have the package name in their path and
            // get their window from dimen.txt; others go through mapFrame.
            if (temp_frame.path.contains(getPackageName())) {
                framePointSet = getOfflineFramePoint(temp_frame);
            } else {
                framePointSet = mapFrame(newW, newH);
            }
            // The filter is applied before the photo is placed, and Utils.bitmap is replaced by
            // the filtered copy.
            if (imageFilter) {
                mGpuImage.setFilter(fList.get(Utils.filterIndex));
                mGpuImage.setImage(Utils.bitmap);
                Utils.bitmap = mGpuImage.getBitmapWithFilterApplied();

                // No window: the photo is resized and centred. With a window it is stretched to
                // the window's size and drawn at the window's left and top.
                if (framePointSet == null) {
                    Bitmap bm = com.bririnex.slideshow.creator.appsinginc.util.BitmapCompression.getResizedBitmap(Utils.bitmap);
                    canvas.drawBitmap(bm, ((canvas.getWidth() / 2) - (bm.getWidth() / 2)), ((canvas.getHeight() / 2) - (bm.getHeight() / 2)), null);
                } else {
                    Bitmap savedBitmap = Bitmap.createScaledBitmap(Utils.bitmap,
                            framePointSet.width,
                            framePointSet.height, false);
                    canvas.drawBitmap(savedBitmap, framePointSet.left, framePointSet.top, null);
                }

                // The frame is drawn last, over the photo, scaled to the whole canvas; an
                // IOException from the asset decode falls back to the local frame file.
                try {
                    Bitmap framebit = com.pelvetra.BitmapUtils.BitmapCompression.decodeSampledBitmapFromAssets(mContext, temp_frame.path.replace("assets://", ""), Utils.width, Utils.width);
                    framebit = Bitmap.createScaledBitmap(framebit, newW, newH, false);

                    canvas.drawBitmap(framebit, 0, 0, null);
                } catch (IOException e) {
                    Bitmap frame = com.pelvetra.BitmapUtils.BitmapCompression.decodeSampledBitmapFromLocal(mContext, temp_frame.path.replace("thumb", "frame").replace("file://", ""), Utils.width, Utils.width);
                    frame = Bitmap.createScaledBitmap(frame, newW, newH, false);

                    canvas.drawBitmap(frame, 0, 0, null);
                    ThrowableExtension.printStackTrace(e);
                }

                // Sticker positions are converted from preview pixels to canvas pixels. With a
                // 1080 x 1200 preview and a 1080 canvas, a sticker at 540, 600 lands at 540, 540.
                for (StickerData stickerData : Utils.clgstickerviewsList) {
                    StickerTouchSingleFingerView stickerTouchSingleFingerView = stickerData.singlefview;
                    int x = (int) (stickerTouchSingleFingerView.getImageX() * newW) / W;
                    int y = (int) (stickerTouchSingleFingerView.getImageY() * newH) / H;

                    int width = stickerTouchSingleFingerView.getImageWidth() * newW / W;
                    // The height is scaled by newW / H.
                    int height = stickerTouchSingleFingerView.getImageHeight() * newW / H;
                    int rotation = (int) stickerTouchSingleFingerView.getRotation();

                    BitmapDrawable d = (BitmapDrawable) stickerTouchSingleFingerView.getBitmapDrawable();
                    if (d.getBitmap() != null) {
                        canvas.drawBitmap(Sticker(d.getBitmap(), rotation, width, height), x, y, null);
                    }
                }

            } else {
                if (framePointSet == null) {
                    Bitmap bm = com.bririnex.slideshow.creator.appsinginc.util.BitmapCompression.getResizedBitmap(Utils.bitmap);
                    canvas.drawBitmap(bm, ((canvas.getWidth() / 2) - (bm.getWidth() / 2)), ((canvas.getHeight() / 2) - (bm.getHeight() / 2)), null);
                } else {
                    Bitmap savedBitmap = Bitmap.createScaledBitmap(Utils.bitmap,
                            framePointSet.width,
                            framePointSet.height, false);
                    // store
                    canvas.drawBitmap(savedBitmap, framePointSet.left, framePointSet.top, null);
                }

                try {
                    Bitmap framebit = com.pelvetra.BitmapUtils.BitmapCompression.decodeSampledBitmapFromAssets(mContext, temp_frame.path.replace("assets://", ""), Utils.width, Utils.width);
                    framebit = Bitmap.createScaledBitmap(framebit, newW, newH, false);

                    canvas.drawBitmap(framebit, 0, 0, null);
                } catch (IOException e) {
                    Bitmap frame = com.pelvetra.BitmapUtils.BitmapCompression.decodeSampledBitmapFromLocal(mContext, temp_frame.path.replace("thumb", "frame").replace("file://", ""), Utils.width, Utils.width);
                    frame = Bitmap.createScaledBitmap(frame, newW, newH, false);

                    canvas.drawBitmap(frame, 0, 0, null);

                    ThrowableExtension.printStackTrace(e);
                }
                for (StickerData stickerData : Utils.clgstickerviewsList) {
                    StickerTouchSingleFingerView stickerTouchSingleFingerView = stickerData.singlefview;
                    int x = (int) (stickerTouchSingleFingerView.getImageX() * newW) / W;
                    int y = (int) (stickerTouchSingleFingerView.getImageY() * newH) / H;

                    int width = stickerTouchSingleFingerView.getImageWidth() * newW / W;
                    int height = stickerTouchSingleFingerView.getImageHeight() * newW / H;
                    int rotation = (int) stickerTouchSingleFingerView.getRotation();

                    BitmapDrawable d = (BitmapDrawable) stickerTouchSingleFingerView.getBitmapDrawable();
                    if (d.getBitmap() != null) {
                        canvas.drawBitmap(Sticker(d.getBitmap(), rotation, width, height), x, y, null);
                    }
                }
            }
        } else if (imageFilter) {
            mGpuImage.setFilter(fList.get(Utils.filterIndex));
            mGpuImage.setImage(Utils.bitmap);
            Utils.bitmap = mGpuImage.getBitmapWithFilterApplied();
            Bitmap bm = com.bririnex.slideshow.creator.appsinginc.util.BitmapCompression.getResizedBitmap(Utils.bitmap);
            canvas.drawBitmap(bm, ((canvas.getWidth() / 2) - (bm.getWidth() / 2)), ((canvas.getHeight() / 2) - (bm.getHeight() / 2)), null);
            for (StickerData stickerData : Utils.clgstickerviewsList) {
                StickerTouchSingleFingerView stickerTouchSingleFingerView = stickerData.singlefview;
                int x = (int) (stickerTouchSingleFingerView.getImageX() * newW) / W;
                int y = (int) (stickerTouchSingleFingerView.getImageY() * newH) / H;

                int width = stickerTouchSingleFingerView.getImageWidth() * newW / W;
                int height = stickerTouchSingleFingerView.getImageHeight() * newW / H;
                int rotation = (int) stickerTouchSingleFingerView.getRotation();

                BitmapDrawable d = (BitmapDrawable) stickerTouchSingleFingerView.getBitmapDrawable();
                if (d.getBitmap() != null) {
                    canvas.drawBitmap(Sticker(d.getBitmap(), rotation, width, height), x, y, null);
                }
            }
        } else {
            // With neither frame nor filter, a missing Utils.bitmap leaves the canvas as plain
            // background.
            if (Utils.bitmap != null) {
                Bitmap bm = com.bririnex.slideshow.creator.appsinginc.util.BitmapCompression.getResizedBitmap(Utils.bitmap);
                canvas.drawBitmap(bm, ((canvas.getWidth() / 2) - (bm.getWidth() / 2)), ((canvas.getHeight() / 2) - (bm.getHeight() / 2)), null);
                for (StickerData stickerData : Utils.clgstickerviewsList) {
                    StickerTouchSingleFingerView stickerTouchSingleFingerView = stickerData.singlefview;
                    int x = (int) (stickerTouchSingleFingerView.getImageX() * newW) / W;
                    int y = (int) (stickerTouchSingleFingerView.getImageY() * newH) / H;

                    int width = stickerTouchSingleFingerView.getImageWidth() * newW / W;
                    int height = stickerTouchSingleFingerView.getImageHeight() * newW / H;
                    int rotation = (int) stickerTouchSingleFingerView.getRotation();

                    BitmapDrawable d = (BitmapDrawable) stickerTouchSingleFingerView.getBitmapDrawable();
                    if (d.getBitmap() != null) {
                        canvas.drawBitmap(Sticker(d.getBitmap(), rotation, width, height), x, y, null);
                    }
                }
            }
        }

        return dstBmp;
    }

    /**
     * Loads the ffmpeg binary. The outcome is only logged, and an unsupported device throws
     * FFmpegNotSupportedException, which is logged too.
     */
    private void loadFFMpegBinary() {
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
            Log.e("Fail to Load Libarary", "" + e);
        }

    }

    /**
     * Runs an ffmpeg argument list asynchronously. On success the working images, copied audio,
     * theme folder and frame counter are cleared, the media scanner is told about the new file,
     * and runnable opens it half a second later; if a command is already running the exception is
     * swallowed and this call does nothing.
     */
    private void execFFmpegBinary(final String[] command) {
        try {

            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {

                @Override
                public void onFailure(String s) {
                    Log.e(" FFMPEG Failed :", s);
                    // The export's dialog is closed on failure too, so the screen is not left blocked.
                    try {
                        if (exportDialog != null && exportDialog.isShowing()) {
                            exportDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onSuccess(String s) {

                    // folderPath and its temp and edittmpzoom subfolders lose their .jpg and .png
                    // files.
                    ImageToVideoMakerActivity.this.removeFrameImage(folderPath);
                    ImageToVideoMakerActivity.this.removeFrameImage(folderPath + "/temp");
                    ImageToVideoMakerActivity.this.removeFrameImage(folderPath + "/edittmpzoom");
                    FileUtils1.deleteFile(tempFile);
                    ImageToVideoMakerActivity.this.removemusic(folderPath + "/music/");
                    ImageToVideoMakerActivity.this.deleteThemeDir(application.selectedTheme.toString());
                    PreferenceManager.setCounter(0);
                    // Scanning registers the new mp4 with the media store so other apps can find
                    // it.
                    File movie = new File(outputPath);
                    MediaScannerConnection.scanFile(mContext,
                            new String[]{movie.getAbsolutePath()}, new String[]{"mp4"},
                            null);

                    ImageToVideoMakerActivity.this.handler.postDelayed(runnable, 500);
                    try {
                        if (exportDialog != null && exportDialog.isShowing()) {
                            exportDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }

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
            // do nothing for now
        }
    }

    /**
     * Scales the sticker bitmap to width by height, then rotates it by rotation degrees into a new
     * bitmap. The rotated result holds the bounding box, so it is larger than the scaled one: 100
     * x 100 at 45 degrees gives about 141 x 141.
     */
    @SuppressLint("NewApi")
    public Bitmap Sticker(Bitmap myBitmap, int rotation, int width, int height) {

        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(myBitmap, width, height, true);
        return Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);

    }

    /**
     * After desiredDelay ms, starts the progress view. In determinate mode a new thread adds 10 to
     * the progress every 250 ms until the max, so a max of 100 fills in about 2.5 seconds; a
     * previous thread still running is interrupted first.
     */
    private void startAnimationThreadStuff(long desiredDelay) {
        if (updateThread != null && updateThread.isAlive()) {
            updateThread.interrupt();
        }

        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!progressView.isIndeterminate()) {
                    progressView.setProgress(0f);
                    updateThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Thread.interrupted clears the flag while testing it, which is enough
                            // here because the loop then exits.
                            while (progressView.getProgress() < progressView.getMaxProgress()
                                    && !Thread.interrupted()) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Progress changes are posted to the handler so they run
                                        // on the thread that created it.
                                        progressView.setProgress(progressView.getProgress()
                                                + 10f);
                                    }
                                });
                                SystemClock.sleep(250);
                            }
                        }
                    });
                    updateThread.start();

                }
                progressView.startAnimation();
            }
        };

        // call for once!
        handler.postDelayed(runnable, desiredDelay);

    }

    private boolean isSameTheme() {
        return ImageCreatorService.selectedTheme.equals(application.getCurrentTheme());
    }

    /**
     * Tick position in fileListanimation2 or videoImages; displayImage advances it, and dragging
     * sbVideo sets it.
     */
    int slideIndex;

    // Insets are computed per frame position, but every position yields null.
    private FramePointSet mapFrame(int maxWidth, int maxHeight) {
        FramePointSet points = new FramePointSet();
        switch (Utils.framePostion) {
            case 0:
                points = null;
                break;
            case 1:
                points.left = 0;
                points.top = 0;
                points.width = maxWidth - (maxWidth * 0) / 100;
                points.height = maxHeight - (maxHeight * 0) / 100;
                points = null;
                break;
            case 2:
                points.left = (maxWidth * 0) / 100;
                points.top = (maxHeight * 0) / 100;
                points.width = maxWidth - (maxWidth * 0) / 100;
                points.height = maxHeight - (maxHeight * 0) / 100;
                points = null;
                break;
            case 3:
                points.left = (maxWidth * 0) / 100;
                points.top = (maxHeight * 0) / 100;
                points.width = maxWidth - ((maxWidth * 0) / 100 + (maxWidth * 0) / 100);
                points.height = maxHeight - ((maxHeight * 0) / 100 + (maxHeight * 0) / 100);
                points = null;
                break;
            case 4:
                points.left = (maxWidth * 3) / 100;
                points.top = (maxHeight * 10) / 100;
                points.width = maxWidth - ((maxWidth * 3) / 100 + (maxWidth * 5) / 100);
                points.height = maxHeight - ((maxHeight * 10) / 100 + (maxHeight * 10) / 100);
                points = null;
                break;
            case 5:
                points.left = (maxWidth * 5) / 100;
                points.top = (maxHeight * 30) / 100;
                points.width = maxWidth - ((maxWidth * 5) / 100 + (maxWidth * 5) / 100);
                points.height = maxHeight - ((maxHeight * 30) / 100 + (maxHeight * 10) / 100);
                points = null;
                break;

            case 6:
                points.left = (maxWidth * 12) / 100;
                points.top = (maxHeight * 15) / 100;
                points.width = maxWidth - ((maxWidth * 12) / 100 + (maxWidth * 12) / 100);
                points.height = maxHeight - ((maxHeight * 15) / 100 + (maxHeight * 20) / 100);
                points = null;
                break;
            case 7:
                points.left = (maxWidth * 5) / 100;
                points.top = (maxHeight * 5) / 100;
                points.width = maxWidth - ((maxWidth * 5) / 100 + (maxWidth * 5) / 100);
                points.height = maxHeight - ((maxHeight * 5) / 100 + (maxHeight * 5) / 100);
                points = null;
                break;
            case 8:
                points.left = (maxWidth * 12) / 100;
                points.top = (maxHeight * 10) / 100;
                points.width = maxWidth - ((maxWidth * 12) / 100 + (maxWidth * 12) / 100);
                points.height = maxHeight - ((maxHeight * 10) / 100 + (maxHeight * 25) / 100);
                points = null;
                break;
            case 9:
                points.left = (maxWidth * 10) / 100;
                points.top = (maxHeight * 10) / 100;
                points.width = maxWidth - ((maxWidth * 10) / 100 + (maxWidth * 15) / 100);
                points.height = maxHeight - ((maxHeight * 10) / 100 + (maxHeight * 20) / 100);
                points = null;
                break;

            case 10:
                points.left = (maxWidth * 15) / 100;
                points.top = (maxHeight * 15) / 100;
                points.width = maxWidth - ((maxWidth * 15) / 100 + (maxWidth * 15) / 100);
                points.height = maxHeight - ((maxHeight * 15) / 100 + (maxHeight * 24) / 100);
                points = null;
                break;
            case 11:
                points.left = (maxWidth * 10) / 100;
                points.top = (maxHeight * 25) / 100;
                points.width = maxWidth - ((maxWidth * 10) / 100 + (maxWidth * 20) / 100);
                points.height = maxHeight - ((maxHeight * 25) / 100 + (maxHeight * 20) / 100);
                points = null;
                break;

            case 12:
                points.left = (maxWidth * 12) / 100;
                points.top = (maxHeight * 12) / 100;
                points.width = maxWidth - ((maxWidth * 12) / 100 + (maxWidth * 12) / 100);
                points.height = maxHeight - ((maxHeight * 12) / 100 + (maxHeight * 12) / 100);
                points = null;
                break;
            case 13:
                points.left = (maxWidth * 40) / 100;
                points.top = (maxHeight * 20) / 100;
                points.width = maxWidth - ((maxWidth * 40) / 100 + (maxWidth * 12) / 100);
                points.height = maxHeight - ((maxHeight * 20) / 100 + (maxHeight * 25) / 100);
                points = null;
                break;

            case 14:
                points.left = (maxWidth * 6) / 100;
                points.top = (maxHeight * 1) / 100;
                points.width = maxWidth - ((maxWidth * 6) / 100 + (maxWidth * 6) / 100);
                points.height = maxHeight - ((maxHeight * 1) / 100 + (maxHeight * 25) / 100);
                points = null;
                break;

            case 15:
                points.left = (maxWidth * 12) / 100;
                points.top = (maxHeight * 8) / 100;
                points.width = maxWidth - ((maxWidth * 12) / 100 + (maxWidth * 12) / 100);
                points.height = maxHeight - ((maxHeight * 8) / 100 + (maxHeight * 5) / 100);
                points = null;
                break;
            case 16:
                points.left = (maxWidth * 6) / 100;
                points.top = (maxHeight * 1) / 100;
                points.width = maxWidth - ((maxWidth * 6) / 100 + (maxWidth * 6) / 100);
                points.height = maxHeight - ((maxHeight * 1) / 100 + (maxHeight * 25) / 100);
                points = null;
                break;

            case 17:
                points.left = (maxWidth * 15) / 100;
                points.top = (maxHeight * 12) / 100;
                points.width = maxWidth - ((maxWidth * 15) / 100 + (maxWidth * 15) / 100);
                points.height = maxHeight - ((maxHeight * 12) / 100 + (maxHeight * 12) / 100);
                points = null;
                break;
            default:
                points = null;
                break;
        }
        return points;
    }

    // Reads the frame insets (in percent) from the dimen.txt beside the frame image.
    private FramePointSet getOfflineFramePoint(HsItem item) {
        String mFramePath = new File(item.path).getParentFile().getPath() + "/dimen.txt";

        BufferedReader br = null;
        FramePointSet framePointSet = new FramePointSet();

        framePointSet.left = 0;
        framePointSet.top = 0;
        framePointSet.width = Utils.width;
        framePointSet.height = Utils.height;
        try {

            br = new BufferedReader(new InputStreamReader(new FileInputStream(
                    mFramePath.replace("file:", ""))));

            int[] array = toIntArray(br.readLine());
            // Percent of Utils.width on both axes, so the window is square: width 1080 with "10 10
            // 10 10" gives left 108, top 108, width 864 and height 864. Without the file the
            // defaults are 0, 0, Utils.width and Utils.height.
            framePointSet.left = (Utils.width * array[0]) / 100;
            framePointSet.top = (Utils.width * array[1]) / 100;
            framePointSet.width = Utils.width - ((Utils.width * array[0]) / 100 + (Utils.width * array[2]) / 100);
            framePointSet.height = Utils.width - ((Utils.width * array[1]) / 100 + (Utils.width * array[3]) / 100);
            br.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return framePointSet;
    }

    /**
     * Formats ms as h:mm:ss: 125000 with twoDigits gives "00:02:05". Seconds always get two
     * digits; hours and minutes get a leading zero only when twoDigits is set.
     */
    public static String getTimeForTrackFormat(int timeInMillis, boolean twoDigits) {
        int hours = timeInMillis / 3600000;
        int minutes = timeInMillis / 60000;
        int secs = (timeInMillis - minutes * 60 * 1000) / 1000;

        String result = (twoDigits && hours < 10 ? "0" : "") + hours + ":";
        result = result + (twoDigits && minutes < 10 ? "0" : "") + minutes % 60 + ":";

        if (secs < 10) {
            return result + "0" + secs;
        }
        return result + secs;
    }

    /**
     * Receives the server's frame folder names and appends a thumb for each name not already in
     * list. A name counts as present when it matches the parent folder name of any item path, so a
     * downloaded folder is not listed twice; new entries are unavailable items, and a tap on one
     * starts a download.
     */
    @Override
    public void onlistLoaded(String[] items) {

        int lastIndex = list.size();
        boolean isNew = false;
        for (String dir : items) {

            // Stops as soon as the frame task is cancelled.
            if (framesHsTask.isCancelled()) {
                return;
            }


            // New unless an item matches, also when list is still empty.
            isNew = true;
            for (HsItem item : list) {
                File f = new File(item.path);
                String name = f.getParentFile().getName();
                if (name.equals(dir)) {
                    isNew = false;
                    break;
                }
                isNew = true;
            }
            if (isNew) {
                String path = ServerUrl.of("http://www.frames-host.example/psm/frames/") + dir + "/thumb.png";
                list.add(new HsItem(path, false));

                LinearLayout ll = new LinearLayout(getApplicationContext());
                ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ll.setGravity(Gravity.CENTER);

                int padding = (int) getResources().getDimension(R.dimen.effect_thumb_padding);
                int paddingLeft = (int) getResources().getDimension(R.dimen.effect_thumb_paddingleft);
                ll.setPadding(paddingLeft, padding, paddingLeft, padding);

                View v = getLayoutInflater().inflate(R.layout.lay_thumb, null);
                LinearLayout llThumb = (LinearLayout) v.findViewById(R.id.llThumb);
                ImageView iv = (ImageView) v.findViewById(R.id.ivThumb);
                TextView tv = (TextView) v.findViewById(R.id.tvEffectName);
                tv.setText("");
                tv.setLayoutParams(new LinearLayout.LayoutParams(1, 1));

                // lastIndex starts at the old size, so it points at the item just added and
                // becomes its tag.
                HsItem item = list.get(lastIndex);
                if (item.isAvailable) {
                    imageLoader.displayImage(item.path, iv, optsFull);
                } else {
                    imageLoader.displayImage(item.path, iv, optsThumb);
                }
                llThumb.setTag("" + lastIndex);
                llThumb.setOnClickListener(onclickFrameApply);

                ivThumbEffect.add(llThumb);
                ll.addView(v);
                llFrameList.addView(ll);
                hsViewsList.add((FrameLayout) iv.getParent());
                lastIndex++;
            }
        }


    }

    /**
     * With audio from the SD card the preview simply resumes; otherwise ThemeThread copies the
     * theme music and then rebuilds the player.
     */
    public void setTheme() {
        if (application.isFromSdCardAudio) {
            lockRunnable.play();

        } else {
            new ThemeThread().start();

        }

    }

    /**
     * Rebuilds mPlayer from audioPath once MusicCopyThread has stored music data.
     * MediaPlayer.create returns a prepared player, or null when it cannot create one; any
     * exception from prepare is swallowed.
     */
    private void reinitMusic() {
        if (application.getMusicData() != null) {
            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayer = MediaPlayer.create(this, Uri.parse(audioPath));
            if (mPlayer != null) {
                try {
                    mPlayer.prepare();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * One preview tick: shows the entry at slideIndex, advances it, and updates the bar and both
     * time labels. Past the end it goes back to 0 and stops the timer.
     */
    private synchronized void displayImage() {


        try {
            if (slideIndex >= Utils.fileListanimation2.size()) {
                slideIndex = 0;
                lockRunnable.stop();
                tvStartVideo.setText("00:00");
            } else {
                // Music is started only when slideIndex is above 0 and the player is idle, so the
                // very first tick leaves it alone.
                if (slideIndex > 0 && mPlayer != null) {
                    if (!mPlayer.isPlaying()) {
                        mPlayer.start();
                    }

                }
                // Theme None plays the repeated slide list; a theme plays the frames the theme
                // service stored in videoImages. An empty videoImages makes the modulo throw, and
                // the catch below absorbs it.
                if (application.selectedTheme.toString().equalsIgnoreCase("None")) {
                    slideIndex = slideIndex % Utils.fileListanimation2.size();
                    // The signature uses the current time, so each tick gets a fresh cache key and
                    // the file is reloaded rather than taken from memory.
                    Glide.with(this).load(Utils.fileListanimation2.get(slideIndex)).asBitmap().signature(new MediaStoreSignature("image/*", System.currentTimeMillis(), 0)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SlideTarget());

                } else {
                    slideIndex = slideIndex % application.videoImages.size();

                    Glide.with(this).load(application.videoImages.get(slideIndex)).asBitmap().signature(new MediaStoreSignature("image/*", System.currentTimeMillis(), 0)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SlideTarget());

                }
                slideIndex++;


                if (!isFromTouch) {
                    sbVideo.setProgress(slideIndex);
                }

                // Elapsed time is ticks over 30 times seconds per slide: slideIndex 45 at 2
                // seconds gives 3 seconds, "00:03".
                int totalSeconds = (int) ((slideIndex / 30f) * application.getSecond());
                int minutes = totalSeconds / 60;
                int seconds = totalSeconds % 60;

                tvStartVideo.setText(String.format("%02d:%02d", minutes, seconds));

                totalSeconds = (int) ((Utils.myUri.size() - 1) * application.getSecond());
                tvEndVideo.setText(String.format("%02d:%02d", totalSeconds / 60, totalSeconds % 60));
            }
        } catch (Exception e) {
        }

    }

    /**
     * Glide target that puts each loaded slide into slide_0, stretched to fill it.
     */
    class SlideTarget extends SimpleTarget<Bitmap> {
        @Override
        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
            slide_0.setScaleType(ImageView.ScaleType.FIT_XY);
            slide_0.setImageBitmap(bitmap);
        }
    }


    @Override
    public void isInternetAvailable(boolean isAvail) {
    }

    @Override
    public void onDownloadStarted(String path) {
    }

    /**
     * The downloaded folder replaces the server entry at selectedFrame as an available local
     * frame, which setOfflineFrame then shows.
     */
    @Override
    public void onDownloadCompleted(String path) {
        list.set(selectedFrame, new HsItem("file://" + path + "/frame.png", true));
        setOfflineFrame();
    }

    @Override
    public void onDownloadInterrupted() {
    }

    /**
     * Shown when a download finds no connection.
     */
    @Override
    public void isInternetNotAvailable() {
        Toast.makeText(mContext, "Internet connection failed.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void reset_Animation() {
        reset();
    }

    /**
     * Maps a tick position to music time and wraps at the track length: slideIndex 60 at 2 seconds
     * is 4000 ms, so a 3000 ms track seeks to 1000.
     */
    private void seekMediaPlayer() {
        if (mPlayer != null) {
            try {
                mPlayer.seekTo(((int) ((((slideIndex / 30f) * application.getSecond()) * 1000)) % mPlayer.getDuration()));
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Stops the preview for a theme change: the pending tick is removed, playback stops, Glide's
     * memory cache is cleared and the temp folder deleted.
     */
    public void reset() {
        PreferenceManager.isBreak = false;

        handler.removeCallbacks(lockRunnable);

        lockRunnable.stop();
        Glide.get(this).clearMemory();
        FileUtils1.deleteTempDir();
    }

    /**
     * Pauses the preview and music, releases the wake lock and unregisters the receiver that
     * onResume registered.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        lockRunnable.pause();
        // Acquired again in onResume.
        wl.release();
        unregisterReceiver(serviceCompleted);
    }

    /**
     * Sizes controls in proportion to a 1080 x 1920 design: on a 720 x 1280 display the back
     * button becomes 100 x 100 and each bottom button 180 x 90.
     */
    void setLayout() {

        RelativeLayout.LayoutParams btnBackparams = new RelativeLayout.LayoutParams(
                (getResources().getDisplayMetrics().widthPixels * 150) / 1080,
                (getResources().getDisplayMetrics().heightPixels * 150) / 1920);
        btnBackparams.addRule(RelativeLayout.CENTER_VERTICAL);

        ivBtnBack.setLayoutParams(btnBackparams);

        RelativeLayout.LayoutParams btnNextParams = new RelativeLayout.LayoutParams(
                (getResources().getDisplayMetrics().widthPixels * 150) / 1080,
                (getResources().getDisplayMetrics().heightPixels * 150) / 1920);
        btnNextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        btnNextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        ivBtnNext.setLayoutParams(btnNextParams);

        LinearLayout.LayoutParams layoutToolbarParams = new LinearLayout.LayoutParams(
                (getResources().getDisplayMetrics().widthPixels * 1080) / 1080,
                (getResources().getDisplayMetrics().heightPixels * 159) / 1920);
        layoutToolbar.setLayoutParams(layoutToolbarParams);

        LinearLayout.LayoutParams lltheme1 = new LinearLayout.LayoutParams(
                (getResources().getDisplayMetrics().widthPixels * 1080) / 1080,
                (getResources().getDisplayMetrics().heightPixels * 170) / 1920);
        lltheme.setLayoutParams(lltheme1);

        RelativeLayout.LayoutParams setBtnParams = new RelativeLayout.LayoutParams(
                (getResources().getDisplayMetrics().widthPixels * 270) / 1080,
                (getResources().getDisplayMetrics().heightPixels * 135) / 1920);
        setBtnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // One LayoutParams object is shared by the five bottom buttons.
        iv_animation.setLayoutParams(setBtnParams);
        iv_music.setLayoutParams(setBtnParams);
        iv_frame.setLayoutParams(setBtnParams);
        iv_time.setLayoutParams(setBtnParams);
        btnSticker.setLayoutParams(setBtnParams);

        LinearLayout.LayoutParams secondParams = new LinearLayout.LayoutParams(
                (getResources().getDisplayMetrics().widthPixels * 125) / 1080,
                (getResources().getDisplayMetrics().heightPixels * 125) / 1920);
        sec1.setLayoutParams(secondParams);
        sec2.setLayoutParams(secondParams);
        sec3.setLayoutParams(secondParams);
        sec4.setLayoutParams(secondParams);
        sec5.setLayoutParams(secondParams);

        LinearLayout.LayoutParams ivBtnAddMusicParams = new LinearLayout.LayoutParams(
                (getResources().getDisplayMetrics().widthPixels * 432) / 1080,
                (getResources().getDisplayMetrics().heightPixels * 85) / 1920);
        ivBtnAddMusic.setLayoutParams(ivBtnAddMusicParams);

        LinearLayout.LayoutParams ivBtnMusicClearParams = new LinearLayout.LayoutParams(
                (getResources().getDisplayMetrics().widthPixels * 75) / 1080,
                (getResources().getDisplayMetrics().heightPixels * 75) / 1920);
        ivBtnMusicClearParams.topMargin = 4;

        ivBtnMusicClear.setLayoutParams(ivBtnMusicClearParams);

    }

	/**
	 * Drives the preview: each run shows one tick and posts itself again after 50 ms times
	 * seconds, 100 ms at 2 seconds, while not paused. play, pause and stop also start, pause or
	 * rebuild the music.
	 */
	class LockRunnable implements Runnable {
		ArrayList<String> appList = new ArrayList<String>();

		/**
		 * Replaces the contents of appList with the elements of the given list.
		 */
		void setAppList(ArrayList<String> appList) {
			this.appList.clear();
			this.appList.addAll(appList);
		}
        boolean isPause=false;
		@Override
		public void run() {

			// A paused runnable does not repost, which ends the chain until play posts it again.
			if (!isPause) {
				displayImage();
				handler.postDelayed(lockRunnable,
						Math.round(1000 / 20 * seconds));
			}

		}
		
		public boolean isPause()
		{
			return isPause;
		}
        /**
         * Clears the pause flag, posts the next tick and resumes the music from seekMusic's
         * position; with no player the exception is printed and the preview runs silently.
         */
        public void play()
        {
        	isPause=false;
            handler.postDelayed(lockRunnable,
					Math.round(1000 / 20 * seconds));
            Animation animation = new AlphaAnimation(1.0f, 0.0f);
			animation.setDuration(500);
			animation.setFillAfter(true);
			animation.setAnimationListener(new PlayAnimationListener());
			ivBtnPreview.setImageResource(R.drawable.pause);
			try {
				 mPlayer.seekTo(seekMusic.getProgress());
				mPlayer.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
		  /**
		   * Sets the flag that ends the chain at its next run and pauses the music.
		   */
		  public void pause() {
			  isPause=true;
				Animation animation = new AlphaAnimation(0.0f, 1.0f);
				animation.setDuration(500);
				animation.setFillAfter(true);
				ivBtnPreview.setImageResource(R.drawable.play);
				animation.setAnimationListener(new PauseAnimationListener());
				try {
					mPlayer.pause();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			/**
			 * Pauses, stops the player and rebuilds it through reinitMusic, since a stopped
			 * MediaPlayer cannot start again until it is prepared anew.
			 */
			public void stop() {
				pause();
				if (mPlayer != null) {
					mPlayer.stop();
				}
				reinitMusic();
				sbVideo.setProgress(filterThumbCount);
			}
		/**
		 * Switches the preview button between visible play and hidden pause around a fade
		 * animation.
		 */
		class PlayAnimationListener implements Animation.AnimationListener {

			@Override
			public void onAnimationStart(Animation arg0) {
				ivBtnPreview.setVisibility(View.VISIBLE);
				ivBtnPreview2.setImageResource(R.drawable.play);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				 ivBtnPreview.setVisibility(View.INVISIBLE); 
				 ivBtnPreview2.setImageResource(R.drawable.pause);
				
			}
		}
		class PauseAnimationListener implements Animation.AnimationListener {
			@Override
			public void onAnimationStart(Animation arg0) {

				
				ivBtnPreview.setVisibility(View.VISIBLE);
				ivBtnPreview2.setImageResource(R.drawable.play);
				
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				}
		}
	}
	
	// Started by setTheme() when the music is not the user's own: copies the theme's sound for the preview and the video
	class ThemeThread extends MusicCopyThread {
	}

	// Copies the theme music to a temp file, prepares it and stores its music data
	class MusicCopyThread extends Thread {

		/**
		 * The chosen theme's raw music is copied to temp.mp3 in 1 KB chunks, replacing any earlier
		 * copy.
		 */
		@Override
		public void run() {

			THEMES theme = application.selectedTheme;
			
			try {
				FileUtils1.TEMP_DIRECTORY_AUDIO.mkdirs();
				tempFile = new File(FileUtils1.TEMP_DIRECTORY_AUDIO, "temp.mp3");
				if (tempFile.exists()) {
					FileUtils1.deleteFile(tempFile);
				}

				InputStream in = getResources().openRawResource(
						theme.getThemeMusic());
				FileOutputStream out = new FileOutputStream(tempFile);
				byte[] buff = new byte[1024];
				int read = 0;

				while ((read = in.read(buff)) > 0) {
					out.write(buff, 0, read);
				}

				// A user-picked track takes precedence over the copied theme music.
				if (select_music_path != null) {
					audioPath = select_music_path;
				} else {
					audioPath = tempFile.getAbsolutePath();
				}

				// A separate looping player is prepared only to read the track length into
				// MusicData.
				MediaPlayer mp = new MediaPlayer();
				mp.setDataSource(audioPath);
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mp.setLooping(true);

				final MusicData musicData = new MusicData();

				if (select_music_path != null) {
					audioPath = select_music_path;
				} else {
					audioPath = tempFile.getAbsolutePath();
				}
				mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						musicData.track_duration = mp.getDuration();
						mp.stop();
					}
				});
				// prepare() is synchronous here, on this worker thread rather than the UI thread;
				// the listener above, set first, is told when it is done.
				mp.prepare();

				musicData.track_Title = "temp";
				// Storing the data lets reinitMusic build the real player; after any exception
				// nothing is stored.
				application.setMusicData(musicData);

			} catch (Exception ex) {

			}
			// The player is rebuilt on the UI thread, even after a failure.
			runOnUiThread(new ReinitMusicRunnable());
		}

		class ReinitMusicRunnable implements Runnable {
			@Override
			public void run() {
				reinitMusic();
			}
		}
	}

	
/**
 * Restarts theme generation: shows a dialog, clears the old frames and the break flag, and
 * restarts ImageCreatorService with the current theme. ServiceCompleted dismisses the dialog when
 * the service broadcasts.
 */
public class set_theme extends
AsyncTask<Void, Integer, Void> {
String[] args;
File imgDir;
@Override
protected void onPreExecute() {
pd=new ProgressDialog(mContext);
pd.setMessage("Please Wait...");
pd.setCancelable(false);
pd.show();
}
@SuppressLint("SdCardPath") @Override
protected Void doInBackground(Void... arg0) {
application = PreferenceManager.getInstance();

application.videoImages.clear();
PreferenceManager.isBreak=false;
Intent serviceIntent = new Intent(ImageToVideoMakerActivity.this,ImageCreatorService.class);
serviceIntent.putExtra("selected_theme", application.getCurrentTheme());
// Stopping first makes a running service start again with the new theme.
stopService(serviceIntent);
startService(serviceIntent);

setTheme(); 
   
return null;
}
@Override
protected void onPostExecute(Void result) {
}
}
	
	
	/**
	 * Builds and runs the ffmpeg command for the export, choosing inputs by theme and frame, while
	 * a dialog blocks the screen until execFFmpegBinary finishes.
	 */
	public class ProcessVideo extends AsyncTask<Integer, Integer, List<String>>
   {
	  String[] args;
	  String cmd;
	  File imgDir;
  @Override
  protected void onPreExecute() {
	  exportDialog=new ProgressDialog(mContext);
	  exportDialog.setMessage("Please wait...");
	  exportDialog.setCancelable(false);
	  if (!exportDialog.isShowing()) {
		exportDialog.show();  
	  }
      
  }
  @SuppressLint("SdCardPath") @Override
  protected List<String> doInBackground(Integer... params) {
	  
	  imgDir=FileUtils1.getImageDirectory(application.selectedTheme.toString());
	  stickerpath= Environment.getExternalStorageDirectory().getPath()+"/"+ getResources().getString(R.string.app_name)+"/temp";
	  
	  Calendar cal = Calendar.getInstance();
		// The timestamp makes each file name distinct per second.
		SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
		String fname = sdf.format(cal.getTime());
		outputPath=folderPath+ "/Portrait";

		File f = new File(outputPath);
		if (!f.exists()) {
			f.mkdirs();
		}

		// Theme None writes to the app folder as Normalvideo_, a theme into AnimatedVideo as
		// Animatedvideo_.
		if (application.selectedTheme.toString().equalsIgnoreCase("None")) {
			outputPath = Environment.getExternalStorageDirectory().getPath()
					+ "/"
					+ getResources().getString(R.string.app_name) + "/Normalvideo_"
					+ fname + ".mp4";
		} else {
			outputPath = Environment.getExternalStorageDirectory().getPath()
					+ "/"
					+ getResources().getString(R.string.app_name) + "/AnimatedVideo/Animatedvideo_"
					+ fname + ".mp4";
		}
		new File(outputPath).getParentFile().mkdirs();
	  
	  int screenWidth = Utils.getScreenWidth();
	  // Slideshow length in ms from the label: "10.0 Seconds" gives 10000.
	  float slideMillis = (Float
				.parseFloat(tvSlideDuration.getText().toString()
						.replace(" Seconds", "")) * 1000);
	  Log.v("seekbarno", seekMusic.getProgress()+"hello");
		
	  // "-t" ends the video with the last picture read: for "None" slide_00000 and one slide per
	  // photo, usersec seconds each; for a theme its frames, at 22.0 / getSecond() a second.
	  toatalSecond = application.selectedTheme == THEMES.None ? Float.parseFloat(usersec) * (Utils.myUri.size() + 1)
			  : application.videoImages.size() * application.getSecond() / 22.0f;
	  // Examples of toatalSecond: theme None, usersec "2.0" and 4 photos give 10 seconds; a theme
	  // with 220 frames at 2 seconds gives 20 seconds. The commands below are the same in both
	  // branches of this test.
	  if (mDuration < slideMillis) {
	            if (application.selectedTheme.toString().equalsIgnoreCase("None"))
	                {
	            		// Theme None: the composed slides are read at 1/usersec frames a second,
	            		// so each stays usersec seconds; the audio starts at startTime seconds and
	            		// the output runs at 2 fps. Arguments are joined with "&" and split again,
	            		// so no path may contain "&".
	            		cmd="-y&-r&1/" + usersec + "&-i&"+ stickerpath + "/slide_%05d.jpg&-ss&"
						          + startTime + "&-i&" +audioPath + "&-map&0:0&-map&1:0&-vcodec&libx264&-acodec&aac&-r&2&-t&"
				          + toatalSecond + "&-strict&experimental&" + outputPath;
	                }
	               else if (Utils.framePostion>-1)
	               {
	            	   Log.v("withframe", "withframe");
	            	  // With a frame: theme frames at 22 / seconds fps, 11 at 2 seconds, the frame
	            	  // PNG scaled to the screen width and overlaid, and the audio started at
	            	  // seekMusic's position in whole seconds.
	            	  cmd="-y&-r&22.0/"+application.getSecond()+"&-i&"+imgDir.getAbsolutePath()+"/img%5d.jpg&-i&"+FileUtils1.frameFile.getAbsolutePath()+"&-ss&"+seekMusic.getProgress()/1000+"&-i&"+audioPath+"&-filter_complex&[1]scale="+screenWidth+":-1[b];[0:v][b]overlay&-vcodec&libx264&-acodec&aac&-r&30&-t&"+toatalSecond+"&-strict&experimental&-preset&ultrafast&"+outputPath+"";
	               }
	               else
	               {
	            	   Log.v("withoutframe", "withoutframe");
					    // Without a frame: the same video and audio inputs, mapped straight to the
					    // output with no overlay.
					    cmd="-y&-r&" +22.0/application.getSecond() + "&-i&" + imgDir.getAbsolutePath() + "/img%5d.jpg&-ss&" + seekMusic.getProgress()/1000 + "&-i&"+audioPath+"&-map&0:0&-map&1:0&-vcodec&libx264&-acodec&aac&-r&30&-t&" + toatalSecond+"&-strict&experimental&-preset&ultrafast&"+outputPath+"";
	   	    	   
	               }
	            String[] commandArgs=cmd.split("&");
				if (commandArgs.length != 0) {
					execFFmpegBinary(commandArgs);
				} else {
					Toast.makeText(getApplicationContext(), "Command Empty",
							Toast.LENGTH_LONG).show();
				}
	  } else {

		  if (application.selectedTheme.toString().equalsIgnoreCase("None")) {
		    cmd="-y&-r&1/" + usersec + "&-i&"+ stickerpath + "/slide_%05d.jpg&-ss&"
		           + startTime + "&-i&" +audioPath + "&-map&0:0&-map&1:0&-vcodec&libx264&-acodec&aac&-r&2&-t&"
		   + toatalSecond + "&-strict&experimental&" + outputPath;
		  } else if (Utils.framePostion > -1) {
		   Log.v("withframe", "withframe");
		   cmd="-y&-r&22.0/" + application.getSecond() + "&-i&"	+imgDir.getAbsolutePath() + "/img%5d.jpg&-i&" + FileUtils1.frameFile.getAbsolutePath() + "&-ss&" + seekMusic.getProgress()/1000 + "&-i&" + audioPath	+ "&-filter_complex&[1]scale=" + screenWidth+":-1[b];[0:v][b]overlay&-vcodec&libx264&-acodec&aac&-r&30&-t&" + toatalSecond + "&-strict&experimental&-preset&ultrafast&" + outputPath	+ "";
		  } else {
		   Log.v("withoutframe", "withoutframe");
		   cmd="-y&-r&" + 22.0 / application.getSecond() + "&-i&" + imgDir.getAbsolutePath() + "/img%5d.jpg&-ss&" + seekMusic.getProgress() / 1000 + "&-i&" + audioPath + "&-map&0:0&-map&1:0&-vcodec&libx264&-acodec&aac&-r&30&-t&" + toatalSecond + "&-strict&experimental&-preset&ultrafast&" + outputPath+ "";

		  }
		  String[] commandArgs=cmd.split("&");
			if (commandArgs.length != 0) {
				execFFmpegBinary(commandArgs);
			} else {
				Toast.makeText(getApplicationContext(), "Command Empty", Toast.LENGTH_LONG).show();
			}

		 }
	  
	  
	return null;
  }
  @SuppressLint("NewApi") 
  @Override
  protected void onPostExecute(List<String> result) {
	
	  
  }
  @Override
  protected void onProgressUpdate(Integer... progress) {
  }
  }

    /**
     * Accepts names starting with "img00" in any case: img00012.jpg passes and img10000.jpg does
     * not.
     */
    public static class MyFileNameFilter implements FilenameFilter {

        @Override
        public boolean accept(File dir, String name) {
            return name.toLowerCase().startsWith("img00");
        }

    }

    /**
     * Composes the export slides for theme None on a worker thread while a dialog blocks the
     * screen, then starts ProcessVideo.
     */
    class ProcessImage extends AsyncTask<Void, Void, Boolean> {


        @Override
        protected void onPreExecute() {
            exportDialog = new ProgressDialog(mContext);
            exportDialog.setMessage("Please wait...");
            exportDialog.setCancelable(false);
            exportDialog.show();
            imgDir = FileUtils1.getImageDirectory(application.selectedTheme.toString());
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Reads the slide list again, since onCreate left fileList empty.
            getFileList(tmppath);

            int loopCount = fileList.size();
            if (loopCount > 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();

                // A bounds-only decode lets inSampleSize shrink the photo toward screenwidth
                // before the real decode.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(fileList.get(0), options);

                int imageHeight = screenwidth;
                int imageWidth = screenwidth;

                options.inSampleSize = BitmapCompression.calculateInSampleSize(options,
                        imageWidth, imageHeight);

                options.inJustDecodeBounds = false;

                Utils.bitmap = BitmapFactory.decodeFile(fileList.get(0), options);

                // The flags follow the selections: a frame when framePostion is above -1, a filter
                // when filterIndex is.
                if (Utils.framePostion > -1 && Utils.filterIndex > -1) {
                    Utils.bitmap = createScaledImage(true, true);
                } else if (Utils.framePostion > -1) {
                    Utils.bitmap = createScaledImage(true, false);
                } else if (Utils.filterIndex > -1) {
                    Utils.bitmap = createScaledImage(false, true);
                } else {
                    Utils.bitmap = createScaledImage(false, false);
                }

                // The first image is saved twice: once as index 0 and again inside the loop as index 1
                saveImagesticker(0, true);
                // Each photo is composed and written as slide i + 1: 3 photos give slide_00000
                // (the first again) and slide_00001 to slide_00003.
                for (int i = 0; i < loopCount; i++) {
                    BitmapFactory.Options slideOptions = new BitmapFactory.Options();

                    slideOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(fileList.get(i), slideOptions);

                    imageHeight = screenwidth;
                    imageWidth = screenwidth;

                    slideOptions.inSampleSize = BitmapCompression.calculateInSampleSize(slideOptions,
                            imageWidth, imageHeight);

                    slideOptions.inJustDecodeBounds = false;

                    Utils.bitmap = BitmapFactory.decodeFile(fileList.get(i), slideOptions);
                    if(Utils.framePostion>-1 && Utils.filterIndex>-1){
                        Utils.bitmap=createScaledImage(true,true);
                    }else if(Utils.framePostion>-1){
                        Utils.bitmap=createScaledImage(true,false);
                    }else if(Utils.filterIndex>-1){
                        Utils.bitmap=createScaledImage(false,true);
                    }else{
                        Utils.bitmap=createScaledImage(false,false);
                    }
                    saveImagesticker(i + 1, true);
                }


            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // ProcessVideo opens its own dialog.
            exportDialog.dismiss();
            new ProcessVideo().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    /**
     * Builds a video from frame_%5d.jpg files in folderPath through FFmpegcmd.jiyana, with or
     * without music, then clears the frames, resets the counter, rescans and opens the viewer
     * after 2 seconds.
     */
    class ProcessVideoAsync extends AsyncTask<Void, Void, Boolean> {
        String[] videoArray = null;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Without music only the images are encoded, each shown usersec seconds.
            if (!PreferenceManager.getisMusic()) {
                videoArray = new String[]{"ve", "-y", "-r", "1/" + usersec, "-i", folderPath
                        + "/frame_%5d.jpg", "-vcodec", "libx264", "-r", "2", "-pix_fmt", "yuv420p", "-preset", "ultrafast", outputPath};
                FFmpegcmd.jiyana(videoArray);
            } else {
                Float totalDuration = Float.parseFloat(tvSlideDuration.getText().toString().replace(" Seconds", "")) * 1000;
                // Without "-shortest" when the music is shorter than the slideshow
                if (mDuration < totalDuration) {
                    videoArray = new String[]{"ve", "-y", "-r", "1/" + usersec, "-i", folderPath
                            + "/frame_%5d.jpg", "-ss", "" + seekMusic.getProgress() / 1000, "-i", audioPath, "-map",
                            "0:0",
                            "-map", "1:0",
                            "-vcodec", "libx264", "-acodec", "aac", "-r", "2", "-pix_fmt", "yuv420p", "-strict", "experimental", "-preset", "ultrafast", outputPath};
                    FFmpegcmd.jiyana(videoArray);
                } else {
                    videoArray = new String[]{"ve", "-y", "-r", "1/" + usersec, "-i", folderPath
                            + "/frame_%5d.jpg", "-ss", "" + seekMusic.getProgress() / 1000, "-i", audioPath, "-map",
                            "0:0",
                            "-map", "1:0",
                            "-vcodec", "libx264", "-acodec", "aac", "-r", "2", "-pix_fmt", "yuv420p", "-strict", "experimental", "-shortest",
                            "-preset", "ultrafast", outputPath};
                    FFmpegcmd.jiyana(videoArray);
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            removeFrameImage(folderPath);
            PreferenceManager.setCounter(0);
            MediaScannerConnection.scanFile(ImageToVideoMakerActivity.this,
                    new String[]{outputPath}, new String[]{"mp4"}, null);

            handler.postDelayed(runnable, 2000);

        }
    }

    /**
     * Copies frame_00001.jpg to frame_00000.jpg at quality 70 so the sequence starts at 0, then
     * starts ProcessVideoAsync whether the copy worked or not.
     */
    class SaveExtraBitmap extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            File mediaFile = null;
            try {
                File mediaStorageDir = new File(folderPath);
                if (mediaStorageDir.exists()) {
                    mediaFile = new File(mediaStorageDir, "frame_" + String.format(Locale.US, "%05d", 0) + ".jpg");
                }
                try (FileOutputStream fos = new FileOutputStream(mediaFile)) {
                    Bitmap bitmap = BitmapFactory.decodeFile(folderPath + "/frame_00001.jpg");
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                    fos.flush();
                    fos.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            new ProcessVideoAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Builds the filter strip: the default thumb is added on the UI thread first, then GPUImage
     * renders a 100 x 100 thumb through every filter in fList and hands each one to response.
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
        protected void onPostExecute(Bitmap result) {
            // Counter back to 0 for a later rebuild.
            filterThumbCount = 0;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            GPUImage.getBitmapForMultipleFilters(ThumbnailUtils.extractThumbnail
                    (BitmapFactory.decodeResource(getResources(), R.drawable.flower_img1), 100, 100),
                    fList, ImageToVideoMakerActivity.this);
            return null;
        }
    }

    /**
     * Builds the frame strip: asset frames, then folders under VideoFrame, then a request for the
     * server list through PrefetchData, whose names arrive in onlistLoaded. It also selects a
     * frame opened from the online screen.
     */
    private class addFrameThumbToHs extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Turns off response so filter results cannot land in the frame strip.
            addEffectThumbsAsync = false;

            ivThumbEffect = new ArrayList<>();
            list.clear();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // The field names keeps the asset frames; its length offsets the downloaded frames.
            names = getNames("frame");

            for (String path : names) {
                list.add(new HsItem("assets://" + path, true));
            }

            // Downloaded frames live in VideoFrame under the app's files folder, one folder per
            // frame with frame.png inside.
            File frame_folder = new File(getFilesDir() + "/VideoFrame");
            if (!frame_folder.exists()) {
                frame_folder.mkdirs();
            }
            File[] files = frame_folder.listFiles();
            int k = 0;
            // Asset frames come first in list, so a downloaded frame's strip position is
            // names.length + k. listFiles gives no order guarantee, so k holds only for this listing.
            for (File file : files) {

                // A frame opened from the online screen becomes the selection and is shown once
                // the list is built.
                if (Utils.isFromOnlineFrame) {
                    if (file.getAbsolutePath().equals(Utils.onlineFramePath)) {
                        Utils.framePostion = names.length + k;
                        selectedFrame = names.length + k;
                    }
                }

                list.add(new HsItem("file://" + file.getAbsolutePath() + "/frame.png", true));

                k++;
            }

            if (Utils.isFromOnlineFrame) {
                setOfflineFrame();
                Utils.isFromOnlineFrame = false;
            }
            new PrefetchData(ImageToVideoMakerActivity.this, "frames").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            int listSize = list.size();
            // One UI runnable per entry; they run in posting order, so ivThumbEffect, hsViewsList
            // and list keep the same positions.
            for (int i = 0; i < listSize; i++) {
                if (!framesHsTask.isCancelled()) {
                    final int pos = i;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LinearLayout llMain = new LinearLayout(getApplicationContext());
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
                            llMain.setLayoutParams(layoutParams);
                            llMain.setGravity(Gravity.CENTER);
                            int padding = (int) getResources().getDimension(R.dimen.effect_thumb_padding);
                            int paddingLeft = (int) getResources().getDimension(R.dimen.effect_thumb_paddingleft);
                            llMain.setPadding(paddingLeft, padding, paddingLeft, padding);
                            View v = getLayoutInflater().inflate(R.layout.lay_thumb, null);
                            LinearLayout llThumb = (LinearLayout) v.findViewById(R.id.llThumb);
                            ImageView ivThumb = (ImageView) v.findViewById(R.id.ivThumb);
                            TextView tvEffectName = (TextView) v.findViewById(R.id.tvEffectName);
                            tvEffectName.setText("");
                            tvEffectName.setLayoutParams(new LinearLayout.LayoutParams(1, 1));
                            HsItem item = list.get(pos);
                            // Every entry here uses the thumb options, local ones included.
                            imageLoader.displayImage(item.path, ivThumb, optsThumb);
                            llThumb.setTag("" + pos);
                            llThumb.setOnClickListener(onclickFrameApply);
                            ivThumbEffect.add(llThumb);
                            llMain.addView(v);
                            llFrameList.addView(llMain);
                            hsViewsList.add((FrameLayout) ivThumb.getParent());
                        }

                    });
                }
            }


            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {

        }
    }
}
