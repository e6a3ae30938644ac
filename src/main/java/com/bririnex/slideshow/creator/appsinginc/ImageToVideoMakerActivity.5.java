package com.bririnex.slideshow.creator.appsinginc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.bririnex.slideshow.creator.appsinginc.model.FramePointSet;
import com.bririnex.slideshow.creator.appsinginc.model.VideoPlayerState;
import com.bririnex.slideshow.creator.appsinginc.sticker.StickerData;
import com.bririnex.slideshow.creator.appsinginc.sticker.StickerListActivity;
import com.bririnex.slideshow.creator.appsinginc.sticker.StickerTagView;
import com.bririnex.slideshow.creator.appsinginc.sticker.StickerTouchSingleFingerView;
import com.bririnex.slideshow.creator.appsinginc.util.FileUtils1;
import com.bririnex.slideshow.creator.appsinginc.util.PreferenceManager;
import com.bririnex.slideshow.creator.appsinginc.util.Utils;
import com.google.android.gms.ads.AdListener;
import com.fenvato.webservice.BitmapCompression;
import com.fenvato.webservice.HsItem;
import com.fenvato.webservice.OnDataLoad;
import com.fenvato.webservice.Reset_Animation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class ImageToVideoMakerActivity extends Activity implements View.OnClickListener, GPUImage.ResponseListener<Bitmap>, OnDataLoad, Reset_Animation {

    public static boolean Theme_Second = false;
    public static boolean Theme_Status = false;

    public static ArrayList<Bitmap> bArr = new ArrayList<>();

    Context mContext;
    SeekBar sbVideo, seekMusic;
    TextView tvMusicTitle, tvStartVideo, tvSeekRight;
    private static String audioPath;
    double startTime;
    ImageView ivBtnMusicPlay, ivBtnAddMusic, slide_frame, slide_0;
    LinearLayout llHSView, llSlideDetail;
    View theme_layout;
    FrameLayout flPreview;
    int frameWidth;
    RecyclerView recyclerView;
    RelativeLayout llMusicView;
    GPUImage mGpuImage;
    List<GPUImageFilter> fList = new ArrayList<>();
    int selectedFrame;
    String usersec = "2";

    boolean isBackFromMusic = false;

    int backPage = 99;
    String folderPath = null;

    ImageView ivBtnPreview2, ivBtnPreview;
    int lastImageIndex = -1;
    private int i;
    String musicName;

    MediaPlayer mPlayer = null;
    private VideoPlayerState videoPlayerState = new VideoPlayerState();
    String select_music_path = null;

    boolean flagonclicknext = false;

    int length = 0, i2 = 1;
    Boolean isPlay = false;
    ArrayList<HsItem> list = new ArrayList<>();

    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    private void animate(final ImageView imageView, final int imageIndex, final boolean forever) {

        int fadeInDuration = 0;
        int timeBetween = 0;
        int fadeOutDuration = 1;

        Animation fadeIn;
        Animation fadeOut;

        // usersec must parse as a float, or this throws NumberFormatException before anything is
        // shown.
        float Convertusersecond = Float.parseFloat(usersec);
        int totalDuration = (int) (Convertusersecond * 1000);

        imageView.setVisibility(View.INVISIBLE);

        // When the requested index equals the last one shown, the next slide is displayed instead.
        // For example, lastImageIndex -1 with imageIndex -1 shows bArr.get(0).
        if (lastImageIndex != imageIndex) {
            if (bArr.size() > 0) {
                // A filterIndex of -1 means no filter; any other value must be a valid index into
                // fList.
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
        // Fade-in and gap are 0, so each slide stays fully visible for usersec seconds and then
        // fades out over 1 ms. For example, "2" gives an offset of 2000 ms.
        fadeOut.setStartOffset(fadeInDuration + timeBetween + totalDuration);
        fadeOut.setDuration(fadeOutDuration);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(fadeIn);
        animationSet.addAnimation(fadeOut);
        animationSet.setRepeatCount(1);
        imageView.setAnimation(animationSet);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            // The slideshow is driven by recursion from this callback. Each finished slide starts
            // the next one until the last index in bArr is reached.
            public void onAnimationEnd(Animation animation) {

                if (lastImageIndex != imageIndex) {
                    if (bArr.size() - 1 > imageIndex) {
                        lastImageIndex = imageIndex;
                        animate(imageView, imageIndex + 1, forever);
                    } else {
                        // At the end, a looping show restarts from 0. The state is still reset to
                        // not playing, and the first slide is put on slide_0.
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
                    // After returning from the music screen, the position is dropped so that slide
                    // 0 is shown instead of a stale index.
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

    @SuppressLint("NewApi")
    private String formatTimeUnit(long millis) throws ParseException {
        // Formats as mm:ss, for example 125000 ms gives "02:05". Minutes are not wrapped at an
        // hour, so 3 661 000 ms gives "61:01".
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis), TimeUnit.MILLISECONDS.toSeconds(millis)
                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }


    @Override
    public void onBackPressed() {
        // The ad path repeats the same back handling inside onAdClosed, so both branches must be
        // kept in step.
        if (mInterstitialAd.isLoaded()) {

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                    Utils.btnSelection = 2;
                    if (isPlay) {
                        lastImageIndex = -1;
                        // Same stop-and-rewind as in the branch without an ad: -1 matches
                        // lastImageIndex, so slide 0 is shown and the chain does not advance.
                        animate(slide_0, lastImageIndex, false);

                        ivBtnPreview.setVisibility(View.VISIBLE);
                        ivBtnPreview.setImageResource(R.drawable.play);
                        ivBtnPreview2.setImageResource(R.drawable.play);
                        isPlay = false;
                    }

                    // 99 marks the main page. Any other value means a sub-page is open; back
                    // closes it and returns to 99 instead of leaving.
                    if (backPage == 99) {
                        // The player is paused and re-seeked to the seek bar position, so playback
                        // resumes where the bar shows.
                        if (mPlayer != null && mPlayer.isPlaying()) {
                            mPlayer.pause();
                            ivBtnMusicPlay.setImageResource(R.drawable.play);
                            mPlayer.seekTo(seekMusic.getProgress());
                        }

                        // Back closes the open panels one at a time, first the theme list, then
                        // the slide details. Only when neither is open does it clear the tmp
                        // folder, reset the filter and theme, and finish.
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
            });
            mInterstitialAd.show();
        } else {

            Utils.btnSelection = 2;
            if (isPlay) {
                lastImageIndex = -1;
                // With lastImageIndex and imageIndex both -1, animate() takes its "same index"
                // branch and shows bArr.get(0). Its end callback puts slide 0 back on slide_0, so
                // this acts as a stop that rewinds to the first slide.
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

    private void deleteThemeDir(final String string) {
        // Theme files are deleted on a background thread so the UI thread does not wait on disk
        // I/O.
        new Thread() {
            public void run() {
                FileUtils1.deleteThemeDir(string);
            }
        }.start();
    }

    private String[] getNames(String str) {
        String[] list = null;
        try {
            list = getAssets().list(str);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Each entry is prefixed with its folder so it can be opened from the assets root. For
        // example, "frames" and "a.png" give "frames/a.png".
        for (int i = 0; i < list.length; i++) {
            list[i] = str + "/" + list[i];
        }
        return list;
    }

    private void setOfflineFrame() {

        final HsItem hsItem = list.get(selectedFrame);
        // View updates are posted to the UI thread, so this method may run on a worker thread.
        runOnUiThread(new Runnable() {
            public void run() {
                Log.d("word", "Utils w: " + Utils.width);
                // The full frame image sits next to its thumbnail. Its path is the thumbnail path
                // with "file:" removed and "thumb" replaced by "frame".
                Bitmap bitmap = BitmapCompression.decodeSampledBitmapFromLocal(mContext, hsItem.path.replace("file:", "").replace("thumb", "frame"), Utils.width, Utils.width);
                slide_frame.setImageBitmap(bitmap);
            }
        });

        String dimenPath = new File(hsItem.path).getParentFile().getPath() + "/dimen.txt";
        dimenPath = dimenPath.replace("file:", "");

        // These defaults (full Utils.width x Utils.height at 0,0) stay in effect if dimen.txt
        // cannot be opened or read.
        final FramePointSet framePointSet = new FramePointSet();
        framePointSet.left = 0;
        framePointSet.top = 0;
        framePointSet.width = Utils.width;
        framePointSet.height = Utils.height;
        Log.d("word", "fps w: " + Utils.width);
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(dimenPath)));
            int[] toIntArray = toIntArray(br.readLine());
            Log.d("word", "flpreview width: " + flPreview.getHeight());
            // dimen.txt holds four whitespace-separated percentages of frameWidth: left, top,
            // right, bottom. For example, frameWidth 1000 and "10 5 10 15" give left 100, top 50,
            // right 100, bottom 150, and a 800 x 800 area. frameWidth is used for both axes, so
            // the frame is treated as square.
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
        // -1 is MATCH_PARENT. Only the left and top insets are applied, as margins.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.setMargins(framePointSet.left, framePointSet.top, 0, 0);
        runOnUiThread(new Runnable() {
            public void run() {
                slide_0.setLayoutParams(layoutParams);
                slide_0.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        });
    }

    public int[] toIntArray(String text) {
        // The split is on a single whitespace character, so two spaces in a row produce an empty
        // token, which becomes -1. Any non-numeric token also becomes -1 instead of failing.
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

        // -1 is Activity.RESULT_OK. Cancelled results are ignored.
        if (resultCode == -1) {
            // 91: music picked
            if (requestCode == 91) {
                llMusicView.setVisibility(View.VISIBLE);
                // The division is done in int before widening to double, so 4500 ms gives 4.0 and
                // the fraction is lost.
                startTime = data.getIntExtra("SeekTime", 0) / 1000;
                audioPath = data.getStringExtra("MusicFile");
                musicName = data.getStringExtra("audioname");
                ivBtnAddMusic.setVisibility(View.GONE);
                select_music_path = audioPath;
                // Titles longer than 35 characters are cut to 35 and get "..".
                if (musicName.length() > 35) {
                    tvMusicTitle.setText(musicName.substring(0, 35) + "..");
                } else {
                    tvMusicTitle.setText(musicName);
                }

                if (mPlayer != null) {
                    mPlayer = null;
                }

                tvStartVideo.setText("00:00");
                sbVideo.setProgress(0);

                mPlayer = new MediaPlayer();

                try {
                    mPlayer.setDataSource(this, Uri.parse(audioPath));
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
                // The seek bar range is the track length in ms. Its progress can therefore be
                // passed straight to seekTo(), as the pause and completion handlers do.
                seekMusic.setMax(mPlayer.getDuration());

                // State kept across a configuration change takes precedence over the newly picked
                // file.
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

                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    // When the track finishes, it is rewound to the seek bar position rather than
                    // to 0.
                    public void onCompletion(MediaPlayer mp) {
                        mPlayer.seekTo(seekMusic.getProgress());
                        ivBtnMusicPlay.setImageResource(R.drawable.play);
                    }
                });

                PreferenceManager.setisMusic(true);
            } else if (requestCode == 92) {
                // 92: theme picked

                String prefix = PreferenceManager.getImageMode();
                // Image mode maps to the theme file prefix: square to "n", portrait to "p",
                // anything else to "l".
                if (prefix.equals("square"))
                    prefix = "n";
                else if (prefix.equals("portrait"))
                    prefix = "p";
                else
                    prefix = "l";

                String themename = new File(Utils.themeName.replace("file://", "")).getName();
                // For example, with prefix "p", a theme file named "p_rose" becomes "rose".
                themename = themename.replace(prefix + "_", "");

                if (folderPath == null) {
                    folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_name);
                }
            }

            switch (requestCode) {
                // 4: sticker picked
                case 4:
                    // Inflating with flPreview as the root attaches the row and returns flPreview
                    // itself, so the new sticker is its last child.
                    FrameLayout mainFrame = (FrameLayout) LayoutInflater.from(ImageToVideoMakerActivity.this).inflate(R.layout.row_image_sticker, flPreview);
                    final StickerTouchSingleFingerView imageView = (StickerTouchSingleFingerView) mainFrame.getChildAt(mainFrame.getChildCount() - 1);
                    // The tag index is the list size before adding, which equals the sticker's
                    // position in clgstickerviewsList.
                    imageView.setTag(new StickerTagView(Utils.clgstickerviewsList.size(), ""));
                    Utils.clgstickerviewsList.add(new StickerData(imageView, Utils.clgstickerviewsList.size()));
                    Utils.selectedPos = Utils.clgstickerviewsList.size() - 1;

                    if (requestCode == 4) {
                        imageView.setDrawable(new BitmapDrawable(StickerListActivity.bmp));
                    } else {
                        StickerListActivity.bmp = null;
                    }

                    // Only the newly added sticker keeps its push view visible; all others are
                    // hidden first.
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
}
