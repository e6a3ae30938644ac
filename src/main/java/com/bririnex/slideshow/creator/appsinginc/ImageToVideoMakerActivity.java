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
import com.fenvato.webservice.DownloadData;
import com.fenvato.webservice.HsItem;
import com.fenvato.webservice.OnDataLoad;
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

/**
 * Slideshow editor screen: preview playback, frame and sticker selection,
 * and the step that processes the slides into a video.
 */
public class ImageToVideoMakerActivity extends Activity implements View.OnClickListener, GPUImage.ResponseListener<Bitmap>, OnDataLoad, Reset_Animation {

    // FILTER
    ArrayList<LinearLayout> ivFilterEffect;
    View filter_layout;
    HorizontalScrollView hsFrameList;
    public static int Theme_Number;
    public static boolean Theme_Second;
    // OPTION HORIZONTAL VIEW
    HorizontalScrollView hsBottomView;
    LinearLayout llBottomView;
    public static boolean Theme_Status = false;
    // MUSIC
    ImageView iv_music, ivPreview, ivBtnMusicPlay, ivBtnAddMusic;
    ImageView ivBtnMusicClear;
    HorizontalListView1 anim_horizontalScrollView;
    ArrayList<LinearLayout> ivThumbEffect;
    ImageView btnSticker;
    //TITLE LAYOUT
    RelativeLayout layoutToolbar;
    ImageView ivBtnBack;
    ImageView ivBtnNext;
    ArrayList<String> themeFilter;
    ListView lv_languages;
    /**
     * Static, so the list is shared by every instance of this screen and survives after the screen
     * closes.
     */
    public static List<String> pe_listPath = new ArrayList<>();
    public static boolean Theme_Filter = false;
    ArrayAdapter list_adapter;
    ArrayList<THEMES> br_s;
    LinearLayout lnr, llFrameList;
    LinearLayout main_l1;
    ArrayList<String> fileList;
    LinearLayout lnr_bg_change, lltheme;
    static String sufixstr = "n";
    HorizontalScrollView title_horizontalScrollView;
    ArrayList<String> themeNameArr;
    View time_layout, sticker_layout, music_layout, theme_layout;
    RelativeLayout llMusicView;
    float toatalSecond;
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
    FFmpeg ffmpeg;
    LinearLayout lnr_time, lnr_music, lnr_frame;
    PowerManager.WakeLock wl;
    int frameWidth;
    int processCnt;
    int pStatus = 0;
    private Handler p_handler = new Handler();
    String[] names;
    int screenwidth;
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
    int save_alert;
    private int i;

    public static SeekBar seekbar_snap;
    public static TextView snaptime;
    String currentTask;

    private NotificationManager notificationManager;
    private static final int MY_NOTIFICATION_ID=1;
    ProgressDialog pd2;
    Bitmap pe_bitmap;
    private AssetManager pe_assetManager;
    public static final int RESULT_FROM_STICKER = 4;
    /**
     * Static bitmap list shared across instances. Bitmaps in it stay in memory until removed.
     */
    public static ArrayList<Bitmap> bArr = new ArrayList<Bitmap>();
    private static final int RESULT_FROM_THEMES = 92;
    private static final int RESULT_FROM_MUSIC = 91;
    private static final int RESULT_FROM_photos = 95;

    private ImageToVideoMakerActivity.LockRunnable lockRunnable = new ImageToVideoMakerActivity.LockRunnable();
    private VideoPlayerState videoPlayerState = new VideoPlayerState();
    String[] pe_files = null;
    private ImageToVideoMakerActivity.ServiceCompleted serviceCompleted = new ImageToVideoMakerActivity.ServiceCompleted();
    /**
     * Semi-transparent white with alpha 0x44, about 27% opacity.
     */
    private int mBorderColor = Color.parseColor("#44FFFFFF");
    private int mBorderWidth = 30;
    Integer count = 1;
    int selectedFilter;

    InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    addFrameThumbToHs framesHsTask;
    private boolean isFilterClicked;


    /**
     * Receives the broadcast that slide processing has finished and resets the preview timing from
     * the stored seconds per slide.
     */
    public class ServiceCompleted extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The progress dialog is closed first, so it must already exist whenever this
            // broadcast can arrive.
            pd.dismiss();

            seconds = application.getSecond();
            int end_second;
            // The seek bar uses 30 steps per slide gap, so its range is (slides - 1) * 30. With 5
            // slides the maximum is 120.
            sbVideo.setMax((Utils.myUri.size() - 1) * 30);
            // The end label counts the gaps between slides, not the slides. With 5 slides at 2
            // seconds each this gives 8, shown as "00:08".
            end_second = (int) ((Utils.myUri.size() - 1) * seconds);

            // This total counts every slide and subtracts one second. With 5 slides at 2 seconds
            // each it is 9, one more than the end label.
            toatalSecond = (application.getSecond() * Utils.myUri.size()) - 1;
            ImageToVideoMakerActivity.this.tvEndVideo.setText(String.format("%02d:%02d", end_second / 60, end_second % 60));
            // Preview playback starts again only after the labels and seek range are updated for
            // the current slide count and duration.
            lockRunnable.play();
        }
    }

    String musicName;
    private static String audioPath;
    ImageView slide_frame;
    ArrayList<String> fontitems = null;
    ArrayList<FrameLayout> hsViewsFilterList = new ArrayList<FrameLayout>();
    ArrayList<FrameLayout> hsViewsList = new ArrayList<>();
    int backPage = 99;
    String folderPath = null;
    String outputPath = "";
    boolean isFromTouch = false;

    ImageLoader imageLoader;
    DisplayImageOptions optsFull;
    DisplayImageOptions optsThumb;
    Handler handler = new Handler();
    int lastImageIndex = -1;


    MediaPlayer mPlayer = null;
    int mDuration;

    /**
     * Default of 2 seconds per slide. It is replaced by the stored value when processing
     * completes.
     */
    private float seconds = 2;

    ArrayList<HsItem> list = new ArrayList<>();
    private static String Theme_Path;

    boolean isBackFromMusic = false;
    int usersec2;
    String usersec = "2";
    int seekindex = 0;
    boolean flagonclicknext = false;
    boolean isFlagNotification = false;
    int noofslide = 0;
    int seekTime = 0;
    int duration = 0;
    private boolean isPause = false;

    private boolean addEffectThumbsAsync;
    String tmppath;
    int index;

    int curPos;
    /**
     * While music plays, this polls the player every 500 ms to move the music seek bar and the
     * elapsed-time label.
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

                // Polling stops only when the position equals the duration exactly. Any other
                // position, including one past the end, schedules another poll.
                if (curPos == duration)  // If music playing complete then seek and textview make 0.
                {
                    tvSeekLeft.setText("00:00");

                    handler.removeCallbacks(seekrunnable);

                } else {
                    handler.postDelayed(seekrunnable, 500);
                }
            } else {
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

    String[] thumbName = {"1977", "Amaro", "Hefe", "Hadson", "Inkwell", "Lomo", "Lord Kelvin", "Nashville", "Rise",
            "Sierra", "Toaster", "Valencia", "Walden", "Xp roll"};

    TextView cus_txt_seconds;
    SeekBar seekslideincrese;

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
                StickerFolder = getAssets().list("stickers");
            } catch (IOException e) {

                // Do Nothing
            }
            Intent intent = new Intent(ImageToVideoMakerActivity.this, StickerListActivity.class);
            // The first entry listed under the "stickers" asset folder is passed as the folder
            // name. The result comes back with RESULT_FROM_STICKER.
            intent.putExtra("folderName", StickerFolder[0]);
            startActivityForResult(intent, RESULT_FROM_STICKER);
        }
    };

    /**
     * Counts frame taps toward the next interstitial.
     */
    int frameCountdown = 0;
    View.OnClickListener onclickFrameApply = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Every third frame tap shows an interstitial if one is loaded. The counter goes back
            // to 0 either way, so a tap with no ad ready does not carry over.
            frameCountdown += 1;
            if (frameCountdown >= 3) {
                frameCountdown = 0;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // A fresh ad is requested after each close, so a later tap can show
                            // one.
                            mInterstitialAd.loadAd(ConsentSDK.getAdRequest(ImageToVideoMakerActivity.this));
                        }
                    });
                    mInterstitialAd.show();

                }
            }
            // The tapped view is matched by identity against the thumbnails. Its index becomes the
            // selected frame, and only that entry in hsViewsList gets the highlight border.
            for (int j = 0; j < ivThumbEffect.size(); j++) {
                if (v == ivThumbEffect.get(j)) {
                    selectedFrame = j;
                    for (int i = 0; i < hsViewsList.size(); i++) {
                        if (i == selectedFrame) {
                            hsViewsList.get(i).setBackgroundResource(R.drawable.selectframe104);
                        } else {
                            hsViewsList.get(i).setBackgroundResource(R.drawable.filter_border);
                        }
                    }

                    // Resetting the index to -1 before animating restarts the preview from the
                    // first slide with the new frame.
                    lastImageIndex = -1;
                    animate(slide_0, lastImageIndex, false);
                    isPlay = false;
                    // Entry 0 means no frame: the position is set to -1 and the overlay is
                    // cleared, so only the slide fills the preview.
                    if (j == 0) {
                        Utils.framePostion = -1;
                        FrameLayout.LayoutParams motionParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        slide_0.setLayoutParams(motionParams);
                        slide_0.setScaleType(ImageView.ScaleType.FIT_XY);
                        slide_frame.setImageBitmap(null);
                    } else {
                        Utils.framePostion = j;
                        HsItem hsItem = list.get(j);
                        // An available frame is decoded twice. One bitmap is shown in the overlay
                        // and the other is written as a PNG to the frame file. Only the written
                        // copy is recycled, so the one on screen stays usable.
                        if (hsItem.isAvailable) {
                            int width = flPreview.getWidth();
                            int height = flPreview.getHeight();
                            FrameLayout.LayoutParams motionParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                            slide_0.setLayoutParams(motionParams);
                            slide_0.setScaleType(ImageView.ScaleType.FIT_XY);
                            slide_frame.setLayoutParams(motionParams);
                            slide_frame.setScaleType(ImageView.ScaleType.FIT_XY);
                            try {
                                slide_frame.setImageBitmap(BitmapCompression.decodeSampledBitmapFromAssets(mContext, hsItem.path.replace("assets://", ""), Utils.width, Utils.width));
                                // The previous frame file is deleted before the new PNG is written
                                // to the same path.
                                FileUtils1.deleteFile(FileUtils1.frameFile);

                                try {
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
                                // Only a failure in the first decode falls back to the offline
                                // frame. Errors while writing the PNG are ignored, and the overlay
                                // stays set.
                                setOfflineFrame();
                            }
                        } else {
                            // Removing the "/thumb.png" suffix from the item path leaves the name
                            // handed to the downloader.
                            String __name = hsItem.path.replace("/thumb.png", "");
                            new DownloadData(ImageToVideoMakerActivity.this, __name).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                    }
                    // Stops after the first match, because each view appears in the list only
                    // once.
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

    int length = 0;
    int i2 = 1;

    View.OnClickListener onclickNext = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The preview animation, the music and the lock runnable are all stopped before
            // processing starts, so playback does not run alongside it.
            if (isPlay) {

                lastImageIndex = -1;
                animate(slide_0, lastImageIndex, false);

                ivBtnPreview.setVisibility(View.VISIBLE);
                ivBtnPreview.setImageResource(R.drawable.play);
                ivBtnPreview2.setImageResource(R.drawable.play);

            }

            if (mPlayer != null) {
                // The music length is kept before pausing so the processing step can use it.
                mDuration = mPlayer.getDuration();

                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                }
            }

            lockRunnable.stop();

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            screenheight = Utils.getScreenHeight();
            screenwidth = Utils.getScreenWidth();
            flagonclicknext = true;

            // When an ad is ready, processing starts only after it is closed. Otherwise it starts
            // at once. The theme "None", in any letter case, goes through ProcessImage, and every
            // other theme goes through ProcessVideo.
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
    Boolean isPlay = false;

    View.OnClickListener onclickPreview = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The same button toggles between pausing and resuming the slide preview.
            if (lockRunnable.isPause()) {
                lockRunnable.play();
            } else {
                lockRunnable.pause();
            }
        }
    };

    int animCountdown = 2;

    ImageView slide_0;
}
