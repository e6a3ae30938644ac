package com.bririnex.slideshow.creator.appsinginc;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.os.PowerManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.fenvato.webservice.OnDataLoad;
import com.fenvato.webservice.Reset_Animation;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.text.ParseException;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Editor screen for building a slideshow video. It also receives filtered thumbnails from GPUImage
 * and content callbacks through OnDataLoad and Reset_Animation.
 */
public class ImageToVideoMakerActivity extends Activity implements View.OnClickListener,
        GPUImage.ResponseListener<Bitmap>, OnDataLoad, Reset_Animation {

    /**
     * Static, so the chosen theme index is shared by every instance and outlives this activity. It
     * is set to the position of the tapped entry in ivThumbEffect.
     */
    public static int Theme_Number = 0;
    private static String Theme_Path;


    View filter_layout;
    PowerManager.WakeLock wl;
    Context mContext;
    private int i;
    ArrayList<LinearLayout> ivFilterEffect;
    ArrayList<LinearLayout> ivThumbEffect;
    LinearLayout linearLayoutFilter;
    ArrayList<FrameLayout> hsViewsFilterList = new ArrayList<FrameLayout>();
    ImageLoader imageLoader;
    SeekBar sbVideo;
    TextView tvStartVideo, tvEndVideo;
    FrameLayout flPreview;
    ImageView ivBtnNext, ivBtnBack, ivBtnPreview;
    ImageView ivPreview;
    LinearLayout llSlideDetail;
    TextView toolbarTitle;
    TextView tvSlideDuration;
    HorizontalScrollView hsFrameList;
    LinearLayout llFrameList;
    ImageView iv_frame;
    ImageView iv_Sticker;
    ImageView iv_animation;
    View theme_layout;
    View music_layout;
    View anim_layout;
    ImageView sec1;
    ImageView sec2;
    ImageView sec3;
    ImageView sec4;
    ImageView sec5;
    ImageView iv_time;
    ImageView btnSticker;
    ImageView iv_filter;
    ImageView iv_music;
    View time_layout;
    HorizontalListView1 anim_horizontalScrollView;
    HorizontalScrollView title_horizontalScrollView;
    TextView tvNoofSlide, tvSlideCount;
    private ServiceCompleted serviceCompleted = new ServiceCompleted();
    String folderPath = null;
    /**
     * -1 means no slide is shown yet. It is reset to this value before animate() is called to
     * restart the preview.
     */
    int lastImageIndex = -1;
    ImageButton ivBtnDecrement, ivBtnIncrement;
    ImageView ivBtnPreview2;
    private boolean addEffectThumbsAsync;
    RelativeLayout llMusicView;
    TextView tvMusicTitle;
    ImageView ivBtnMusicClear, ivBtnMusicPlay;
    MediaPlayer mPlayer = null;
    SeekBar seekMusic;
    TextView tvSeekLeft, tvSeekRight;
    HorizontalScrollView hsBottomView;
    LinearLayout llBottomView, llHSView;
    ImageView ivBtnAddMusic;
    RelativeLayout relativeprogress;
    /**
     * Milliseconds, because the seek bar progress is passed straight to MediaPlayer.seekTo.
     */
    int seekTime = 0;
    RecyclerView recyclerView;
    private boolean isPause = false;
    /**
     * Compared with the tag of each filter thumb. Tag 0 is the "none" thumb and async thumbs are
     * numbered from 1.
     */
    int selectedFilter;
    ImageView slide_frame, slide_0;
    /**
     * Names for the async filter thumbs, in arrival order. The i-th response is labelled
     * thumbName[i], so i must stay below the array length, which is 14.
     */
    String[] thumbName = new String[]{"1977", "Amaro", "Hefe", "Hadson", "Inkwell", "Lomo", "Lord Kelvin", "Nashville", "Rise", "Sierra", "Toaster", "Valencia", "Walden", "Xp roll"};
    View.OnClickListener onclickBack = new View.OnClickListener() {
        public void onClick(View v) {
            onBackPressed();
        }
    };

    /**
     * GPUImage may deliver this off the main thread, so all view work is posted to the UI thread.
     */
    @Override
    public void response(final Bitmap item) {
        if (this.addEffectThumbsAsync) {
            runOnUiThread(new Runnable() {
                public void run() {
                    LinearLayout llEffectLayout = new LinearLayout(getApplicationContext());
                    // -2 and -1 are WRAP_CONTENT width and MATCH_PARENT height. Gravity 17 is
                    // CENTER.
                    llEffectLayout.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
                    llEffectLayout.setGravity(17);
                    int paddingY = (int) ImageToVideoMakerActivity.this.getResources().getDimension(R.dimen.effect_thumb_padding);
                    int paddingX = (int) ImageToVideoMakerActivity.this.getResources().getDimension(R.dimen.effect_thumb_paddingleft);
                    llEffectLayout.setPadding(paddingX, paddingY, paddingX, paddingY);
                    View view1 = ImageToVideoMakerActivity.this.getLayoutInflater().inflate(R.layout.lay_thumb, null);
                    LinearLayout llFrame = (LinearLayout) view1.findViewById(R.id.llThumb);
                    ImageView imageView = (ImageView) view1.findViewById(R.id.ivThumb);
                    imageView.setImageBitmap(item);
                    TextView tvName = (TextView) view1.findViewById(R.id.tvEffectName);
                    // The name is read before i is incremented, but the tag is set after. So the
                    // first response is labelled "1977" and tagged 1, leaving tag 0 for the
                    // default thumb.
                    tvName.setText(thumbName[i]);

                    i++;

                    llFrame.setTag(i);
                    llFrame.setOnClickListener(ImageToVideoMakerActivity.this.onclickFilterApply);
                    // The flag is checked again because it may change between posting this
                    // runnable and running it. In that case the thumb is built but never added.
                    if (ImageToVideoMakerActivity.this.addEffectThumbsAsync) {
                        ImageToVideoMakerActivity.this.ivFilterEffect.add(llFrame);
                        llEffectLayout.addView(view1);
                        // lay_thumb must wrap ivThumb in a FrameLayout. That frame's background is
                        // what marks the selected filter.
                        FrameLayout frameLayout = (FrameLayout) imageView.getParent();

                        hsViewsFilterList.add(frameLayout);
                        linearLayoutFilter.addView(llEffectLayout);

                        if (i == selectedFilter) {
                            frameLayout.setBackgroundResource(R.drawable.selectframe104);
                        }

                    }

                }
            });
        }
    }

    /**
     * Adds the unfiltered "none" entry with tag 0 and always marks it as selected. It has to run
     * before the async thumbs so it comes first in ivFilterEffect and in the strip.
     */
    public void addDefaultThumb() {

        LinearLayout llEffectLayout = new LinearLayout(getApplicationContext());
        llEffectLayout.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
        llEffectLayout.setGravity(17);
        int paddingY = (int) getResources().getDimension(R.dimen.effect_thumb_padding);
        int paddingX = (int) getResources().getDimension(R.dimen.effect_thumb_paddingleft);
        llEffectLayout.setPadding(paddingX, paddingY, paddingX, paddingY);
        View view1 = getLayoutInflater().inflate(R.layout.lay_thumb, null);
        LinearLayout llFrame = (LinearLayout) view1.findViewById(R.id.llThumb);
        ImageView imageView = (ImageView) view1.findViewById(R.id.ivThumb);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flower_img1);
        // Centre-crops the bundled image to 100x100 so it matches the size of the effect thumbs.
        Bitmap thumbImage = ThumbnailUtils.extractThumbnail(bitmap, 100, 100);
        imageView.setImageBitmap(thumbImage);
        TextView tvName = (TextView) view1.findViewById(R.id.tvEffectName);
        tvName.setText("none");

        llFrame.setTag(0);
        llFrame.setOnClickListener(ImageToVideoMakerActivity.this.onclickFilterApply);
        ivFilterEffect.add(llFrame);
        llEffectLayout.addView(view1);
        FrameLayout frameLayout = (FrameLayout) imageView.getParent();

        hsViewsFilterList.add(frameLayout);
        linearLayoutFilter.addView(llEffectLayout);
        frameLayout.setBackgroundResource(R.drawable.selectframe104);


    }


    private void setupRecyclerFeed() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {

                // Lays out an extra 300 px beyond the visible area, so off-screen items are ready
                // before they scroll in.
                return 300;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setVisibility(View.GONE);


    }


    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        // A new acquire happens on every resume. A matching release is needed before the next
        // resume, or the lock count keeps growing.
        wl.acquire();

        // Defaults to the app_name folder at the root of external storage. A path that is already
        // set is kept.
        if (folderPath == null || folderPath.equals("")) {
            folderPath = Environment.getExternalStorageDirectory().getPath()
                    + "/" + getResources().getString(R.string.app_name);
        }
        // Static, so it is set only by the first instance to resume.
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


    Boolean isPlay = false;
    private void resetBottomClick() {
        btnSticker.setImageResource(R.drawable.sticker_unpresed);

        iv_animation.setImageResource(R.drawable.animation_unpressed);
        iv_music.setImageResource(R.drawable.music_unpresed);

        iv_frame.setImageResource(R.drawable.frame_unpresed);

        iv_time.setImageResource(R.drawable.time_unpresed);

    }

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
        // This is the same view as ivBtnPreview, because both use the same id.
        ivBtnPreview2 = (ImageView) findViewById(R.id.ivBtnPreview);
        ivBtnPreview.setOnClickListener(onclickPreview);
        tvNoofSlide = (TextView) findViewById(R.id.tvNoofSlide);
        ivBtnDecrement = (ImageButton) findViewById(R.id.ivBtnDecrement);
        ivBtnDecrement.setOnClickListener(onclickSlideDecrement);
        ivBtnIncrement = (ImageButton) findViewById(R.id.ivBtnIncrement);
        ivBtnIncrement.setOnClickListener(onclickSlideIncrement);

        tvSlideCount = (TextView) findViewById(R.id.tvSlideCount);
        // Initial slide count shown before any change.
        tvSlideCount.setText("2");

        llMusicView = (RelativeLayout) findViewById(R.id.MusicView);
        tvMusicTitle = (TextView) findViewById(R.id.tvMusicTitle);
        ivBtnMusicClear = (ImageView) findViewById(R.id.ivBtnMusicClear);
        ivBtnMusicClear.setOnClickListener(onclickMusicClear);
        ivBtnMusicPlay = (ImageView) findViewById(R.id.ivBtnMusicPlay);
        ivBtnMusicPlay.setOnClickListener(onclickMusicPlay);
        seekMusic = (SeekBar) findViewById(R.id.seekMusic);
        // The listener reads tvSeekLeft, which is looked up further down. A progress change must
        // therefore not happen before this method returns.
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

                // If formatting fails, the old label stays and playback position is still updated.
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

    @Override
    public void onClick(View v) {

        // Matches the tapped view by identity. Its index becomes the theme number, and the loop
        // returns on the first match.
        for (int i = 0; i < this.ivThumbEffect.size(); i++) {
            if (v == ivThumbEffect.get(i)) {
                Log.e("","Original Selected Item"+i);
                Theme_Number = i;

                // Clears the content built for the previous theme before switching.
                if (llHSView.getChildCount() > 0) {
                    llHSView.removeAllViews();
                }
                // Stops the running preview and shows the play icon on both references, so the new
                // theme starts from the beginning.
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
                        // Seeks back to the seek bar position, so resuming starts where the user
                        // set it rather than where playback paused.
                        mPlayer.seekTo(seekMusic.getProgress());

                    }
                }
                return;
            }
        }
    }



    View.OnClickListener onclickPreview = new View.OnClickListener() {

        public void onClick(View v) {
            // Toggles between pausing and resuming the preview. Only one of the two calls runs per
            // tap.
            if (lockRunnable.isPause()){
                lockRunnable.play();
                return;
            }
            lockRunnable.pause();
        }

    };

    /**
     * The argument is in tenths. For example, 25 gives "2.5". String.format uses the default
     * locale, so the decimal separator can be a comma.
     */
    public String getConvertedValue(int intVal) {
        float floatVal = 0.1f * intVal;
        return String.format("%.01f", new Object[]{Float.valueOf(floatVal)});
    }
}
