package com.bririnex.slideshow.creator.appsinginc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.bririnex.slideshow.creator.appsinginc.model.FramePointSet;
import com.bririnex.slideshow.creator.appsinginc.util.FileUtils1;
import com.bririnex.slideshow.creator.appsinginc.util.PreferenceManager;
import com.bririnex.slideshow.creator.appsinginc.util.Utils;
import com.fenvato.dialogue.CircularProgressView;
import com.fenvato.webservice.HsItem;
import com.fenvato.webservice.ImageCreatorService;
import com.fenvato.webservice.OnDataLoad;
import com.fenvato.webservice.Reset_Animation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class ImageToVideoMakerActivity extends Activity implements View.OnClickListener,
        GPUImage.ResponseListener<Bitmap>, OnDataLoad, Reset_Animation {
    private static String audioPath;
    private PreferenceManager application;
    private int i;
    private ServiceCompleted serviceCompleted = new ServiceCompleted();
    RelativeLayout layoutToolbar;
    LinearLayout lltheme;
    ImageView btnSticker;
    ImageView ivBtnBack;
    ImageView ivBtnNext;
    private boolean isPause = false;

    ProgressDialog pd;
    SeekBar sbVideo;
    TextView tvStartVideo, tvEndVideo;
    LinearLayout llFrameList;
    float toatalSecond;
    ImageView iv_frame;
    ImageView iv_animation;
    ImageView ivBtnMusicClear;
    ImageView ivBtnAddMusic;
    ImageView iv_music;
    ImageView iv_time;
    CircularProgressView progressView;
    Thread updateThread;
    ImageView sec1, sec2, sec3, sec4, sec5;
    int i2 = 1;
    ImageLoader imageLoader;
    DisplayImageOptions optsThumb;
    DisplayImageOptions optsFull;
    boolean isFromTouch = false;

    ArrayList<LinearLayout> ivThumbEffect;

    ArrayList<FrameLayout> hsViewsList = new ArrayList<>();

    /**
     * Scales to width x height first, then rotates. For 90 or 270 degrees the result has its width
     * and height swapped.
     */
    @SuppressLint("NewApi")
    public Bitmap Sticker(Bitmap myBitmap, int rotation, int width, int height) {

        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap b = Bitmap.createScaledBitmap(myBitmap, width, height, true);
        Bitmap rotatedBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
        return rotatedBitmap;

    }

    /**
     * Posts the progress start once, after desiredDelay, on the calling thread's looper. Any
     * earlier updater thread is interrupted first, so only one of them raises the progress.
     */
    private void startAnimationThreadStuff(long desiredDelay) {
        if (updateThread != null && updateThread.isAlive()) {
            updateThread.interrupt();
        }

        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // An indeterminate view gets no updater thread and only its animation is started.
                if (!progressView.isIndeterminate()) {
                    progressView.setProgress(0f);
                    updateThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Adds 10 every 250 ms through the handler, which is 40 per second,
                            // until the max is reached or the thread is interrupted.
                            // SystemClock.sleep keeps the interrupt flag, so an interrupt during
                            // the sleep still ends the loop.
                            while (progressView.getProgress() < progressView.getMaxProgress()
                                    && !Thread.interrupted()) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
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

    /**
     * This throws NullPointerException if ImageCreatorService.selectedTheme is null.
     */
    private boolean isSameTheme() {
        return ImageCreatorService.selectedTheme.equals(application.getCurrentTheme());
    }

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
                // The pattern is left inset, then width minus the left and right insets. Example:
                // maxWidth 1000 gives left 30 and width 1000 - (30 + 50) = 920.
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

        // These full-size defaults are returned when the file can't be opened or read.
        framePointSet.left = 0;
        framePointSet.top = 0;
        framePointSet.width = Utils.width;
        framePointSet.height = Utils.height;
        try {

            // A "file:" prefix is stripped so the path can be opened as a plain file.
            br = new BufferedReader(new InputStreamReader(new FileInputStream(
                    mFramePath.replace("file:", ""))));

            // The first line holds left, top, right and bottom insets in percent. Top and height
            // are scaled by Utils.width, not Utils.height. Example: width 720 and {10, 5, 10, 5}
            // give left 72, top 36, width 576, height 648.
            int[] array = toIntArray(br.readLine());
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
     * minutes counts total minutes, so seconds are taken from it and only minutes % 60 is printed.
     * Example: 125000 ms with twoDigits gives "00:02:05".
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

    ArrayList<HsItem> list = new ArrayList<>();

    /**
     * Adds a thumbnail for each dir name whose match isn't already in list. Existing items are
     * matched by the name of their path's parent directory.
     */
    @Override
    public void onlistLoaded(String[] items) {

        int lastIndex = list.size();
        boolean isNew = false;
        for (String dir : items) {

            // Cancellation is checked per dir. Thumbnails already added stay in place.
            if (framesHsTask.isCancelled()) {
                return;
            }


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
                String path = "http://www.frames-host.example/psm/frames/" + dir + "/thumb.png";
                // New items are created unavailable, so their thumbnails load with optsThumb.
                list.add(new HsItem(path, false));

                LinearLayout ll = new LinearLayout(getApplicationContext());
                ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ll.setGravity(Gravity.CENTER);

                int padding = (int) getResources().getDimension(R.dimen.effect_thumb_padding);
                int paddingLeft = (int) getResources().getDimension(R.dimen.effect_thumb_paddingleft);
                ll.setPadding(paddingLeft, padding, paddingLeft, padding);

                View v = getLayoutInflater().inflate(R.layout.lay_thumb, null);
                LinearLayout ll1 = (LinearLayout) v.findViewById(R.id.llThumb);
                ImageView iv = (ImageView) v.findViewById(R.id.ivThumb);
                TextView tv = (TextView) v.findViewById(R.id.tvEffectName);
                tv.setText("");
                // The label is emptied and shrunk to 1x1 so only the image takes space.
                tv.setLayoutParams(new LinearLayout.LayoutParams(1, 1));

                HsItem item = list.get(lastIndex);
                if (item.isAvailable) {
                    imageLoader.displayImage(item.path, iv, optsFull);
                } else {
                    imageLoader.displayImage(item.path, iv, optsThumb);
                }
                // The tag is the item's index in list as a string. list, ivThumbEffect and
                // hsViewsList must grow in the same order for the tags to keep matching.
                ll1.setTag("" + lastIndex);
                ll1.setOnClickListener(onclickFrameApply);

                ivThumbEffect.add(ll1);
                ll.addView(v);
                llFrameList.addView(ll);
                hsViewsList.add((FrameLayout) iv.getParent());
                lastIndex++;
            }
        }


    }

    addFrameThumbToHs framesHsTask;

    /**
     * Audio from the SD card resumes playback directly. Otherwise ThemeThread runs.
     */
    public void setTheme() {
        if (application.isFromSdCardAudio) {
            lockRunnable.play();

        } else {
            new ThemeThread().start();

        }

    }

    MediaPlayer mPlayer = null;

    /**
     * The old player is released before a new one is created. MediaPlayer.create returns null when
     * the source can't be opened, and then no player is kept.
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

    private float seconds = 2.0f;
    private LockRunnable lockRunnable = new LockRunnable();

    /**
     * Each call shows one slide and advances slideIndex by one. Past the last slide it wraps to 0,
     * stops the runnable and resets the start time, so playback halts instead of looping.
     */
    private synchronized void displayImage() {


        try {
            // The end check always uses fileListanimation2, even when the slide comes from
            // videoImages.
            if (slideIndex >= Utils.fileListanimation2.size()) {
                slideIndex = 0;
                lockRunnable.stop();
                tvStartVideo.setText("00:00");
            } else {
                // Music starts only once the second tick is reached. It is started only if it
                // isn't already playing.
                if (slideIndex > 0 && mPlayer != null) {
                    if (!mPlayer.isPlaying()) {
                        mPlayer.start();
                    }

                }
                if (application.selectedTheme.toString().equalsIgnoreCase("None")) {
                    slideIndex = slideIndex % Utils.fileListanimation2.size();
                    // The signature uses the current time, so every load gets a new cache key and
                    // is decoded again rather than taken from Glide's memory cache.
                    Glide.with(this).load(Utils.fileListanimation2.get(slideIndex)).asBitmap().signature(new MediaStoreSignature("image/*", System.currentTimeMillis(), 0)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SlideTarget());

                } else {
                    slideIndex = slideIndex % application.videoImages.size();

                    Glide.with(this).load(application.videoImages.get(slideIndex)).asBitmap().signature(new MediaStoreSignature("image/*", System.currentTimeMillis(), 0)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SlideTarget());

                }
                slideIndex++;


                // While the user drags the seek bar, the tick leaves the bar alone so it doesn't
                // jump under the finger.
                if (!isFromTouch) {
                    sbVideo.setProgress(slideIndex);
                }

                // Thirty ticks span one image's duration. Example: slideIndex 45 with getSecond()
                // of 2 gives 3 s, shown as "00:03".
                int totalSeconds = (int) ((slideIndex / 30f) * application.getSecond());
                int minutes = totalSeconds / 60;
                int seconds = totalSeconds % 60;

                tvStartVideo.setText(String.format("%02d:%02d", minutes, seconds));

                // The end time counts gaps between images. Example: 6 images at 2 s gives 10 s,
                // shown as "00:10".
                totalSeconds = (int) ((Utils.myUri.size() - 1) * application.getSecond());
                tvEndVideo.setText(String.format("%02d:%02d", totalSeconds / 60, totalSeconds % 60));
            }
        } catch (Exception e) {
        }

    }

    class SlideTarget extends SimpleTarget<Bitmap> {
        @Override
        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
            // FIT_XY stretches each slide to the view, ignoring its aspect ratio.
            slide_0.setScaleType(ImageView.ScaleType.FIT_XY);
            slide_0.setImageBitmap(bitmap);
        }
    }


    @Override
    public void isInternetAvailable(boolean isAvail) {
    }

    @Override
    public void reset_Animation() {
        reset();
    }

    /**
     * Converts the slide position to milliseconds and wraps it by the track length, so the music
     * loops under a longer slideshow. Example: slideIndex 90 at 2 s gives 6000 ms; with a 4000 ms
     * track the seek goes to 2000 ms.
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
     * Pending runnable posts are removed before stop(), so no queued tick runs after the reset.
     */
    public void reset() {
        PreferenceManager.isBreak = false;

        handler.removeCallbacks(lockRunnable);

        lockRunnable.stop();
        Glide.get(this).clearMemory();
        FileUtils1.deleteTempDir();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        lockRunnable.pause();
        // Unregistering a receiver that isn't registered throws IllegalArgumentException, so every
        // path into onPause must have registered serviceCompleted first.
        unregisterReceiver(serviceCompleted);
    }

    ImageView slide_0;

    Handler handler = new Handler();


    /**
     * Runs once the image service broadcasts completion. It sizes the seek bar at 30 ticks per gap
     * between images and then resumes playback. Example: 6 images give a max of 150.
     */
    public class ServiceCompleted extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            pd.dismiss();
            seconds = application.getSecond();
            sbVideo.setMax((int) ((Utils.myUri.size() - 1) * 30));
            int totalSeconds = (int) ((Utils.myUri.size() - 1) * seconds);
            // The 1 is subtracted after the multiplication, so 2 s per image and 6 images give 11,
            // not 10.
            toatalSecond = application.getSecond() * Utils.myUri.size() - 1;
            tvEndVideo.setText(String.format("%02d:%02d", totalSeconds / 60, totalSeconds % 60));
            lockRunnable.play();
        }
    }

    /**
     * Sizes are given for a 1080x1920 design and scaled to the screen. Example: on 720x1280 the
     * back button becomes 100x100.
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

        // One params object is shared by five views, so changing it for one resizes them all.
        RelativeLayout.LayoutParams setBtnParams = new RelativeLayout.LayoutParams(
                (getResources().getDisplayMetrics().widthPixels * 270) / 1080,
                (getResources().getDisplayMetrics().heightPixels * 135) / 1920);
        setBtnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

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
        // This margin is 4 raw pixels and is not scaled like the sizes above.
        ivBtnMusicClearParams.topMargin = 4;

        ivBtnMusicClear.setLayoutParams(ivBtnMusicClearParams);

    }


}
