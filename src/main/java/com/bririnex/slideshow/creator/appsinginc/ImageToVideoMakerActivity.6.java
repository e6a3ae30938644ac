package com.bririnex.slideshow.creator.appsinginc;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import com.facebook.ads.InterstitialAd;
import com.bririnex.slideshow.creator.appsinginc.model.FramePointSet;
import com.bririnex.slideshow.creator.appsinginc.sticker.StickerData;
import com.bririnex.slideshow.creator.appsinginc.sticker.StickerTouchSingleFingerView;
import com.bririnex.slideshow.creator.appsinginc.util.FileUtils1;
import com.bririnex.slideshow.creator.appsinginc.util.PreferenceManager;
import com.bririnex.slideshow.creator.appsinginc.util.Utils;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvato.webservice.HsItem;
import com.fenvato.webservice.OnDataLoad;
import com.fenvato.webservice.Reset_Animation;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class ImageToVideoMakerActivity extends Activity implements
        View.OnClickListener, GPUImage.ResponseListener<Bitmap>,
        OnDataLoad, Reset_Animation {

    static String sufixstr = "n";
    private PreferenceManager application;
    private int i;
    Context mContext;
    int length = 0;
    int processCnt;

    FFmpeg ffmpeg;
    ProgressDialog pd2;
    GPUImage mGpuImage;
    List<GPUImageFilter> fList = new ArrayList<GPUImageFilter>();
    File tempFile;

    int screenwidth;
    String folderPath = null;
    String outputPath = "";

    ImageLoader imageLoader;
    DisplayImageOptions optsFull;
    DisplayImageOptions optsThumb;

    int lastImageIndex = -1;
    ArrayList<String> fileList;
    MediaPlayer mPlayer = null;
    int i2 = 1;
    InterstitialAd interstitialAd;
    Handler handler = new Handler();
    ArrayList<HsItem> list = new ArrayList<HsItem>();
    ImageView ivBtnPreview;
    ImageView ivBtnPreview2;
    ImageView ivBtnMusicPlay;
    ImageView slide_0;
    SeekBar seekMusic;
    Boolean isPlay = false;
    FrameLayout flPreview;

    @Override
    @SuppressWarnings("deprecation")
    protected void onDestroy() {
        // The screen may turn off again once this activity is gone.
        getWindow().clearFlags(
                android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
        // destroy ad
        if (interstitialAd != null)
            interstitialAd.destroy();
        // Clears both caches so the images loaded here do not stay cached after the screen closes.
        if (imageLoader != null) {
            imageLoader.clearDiskCache();
            imageLoader.clearMemoryCache();
        }
    }

    /**
     * Every call at or past length starts a new SaveExtraBitmap task, so this must run exactly
     * once per finished item to start the save only once.
     */
    private void callFurtherLoop(){
        processCnt++;
        if (processCnt >= length) {
            new SaveExtraBitmap().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Deletes only .jpg and .png files directly inside the folder, without entering subfolders. A
     * missing folder or an unreadable listing does nothing.
     */
    private void removeFrameImage(String Path) {
        File file = new File(Path);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File file2 : files) {
                    if (file2.getName().endsWith(".jpg") || file2.getName().endsWith(".png")) {
                        file2.delete();
                    }
                }
            }

        }
    }

    /**
     * Deletes only .mp3 files directly inside the folder.
     */
    private void removemusic(String Path) {
        File file = new File(Path);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File file2 : files) {
                    if (file2.getName().endsWith(".mp3")) {
                        file2.delete();
                    }
                }
            }

        }

    }

    /**
     * Same as removeFrameImage, but keeps images whose names start with "crop".
     */
    private void removeFrameImageNoCrop(String Path) {
        File file = new File(Path);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File file2 : files) {
                    if ((file2.getName().endsWith(".jpg") || file2.getName().endsWith(".png"))){
                        if(!file2.getName().startsWith("crop"))
                            file2.delete();
                    }
                }
            }

        }
    }

    private void initImageLoader() {

        try {
            // Full images keep their original size at 8888 colour. Thumbnails are scaled exactly
            // and use 4444, which takes half the memory per pixel. Both round corners with a
            // radius of 14.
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
     * Stops any running preview and pauses music, keeping the seek bar position, before switching
     * the theme.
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
        // Removes every "n_" from the file name, not only a leading one.
        String nomeReduzido = nomeArquivo0.getName().replace(
                sufixstr + "_", "");

        // The folder path is built once, under external storage, and reused by later calls.
        if (folderPath == null) {
            folderPath = Environment.getExternalStorageDirectory().getPath()
                    + "/"
                    + getResources().getString(R.string.app_name);
        }
        File nomeArquivo = new File(folderPath + "/Themes/"
                + sufixstr + "_thumb_" + nomeReduzido);

    }

    /**
     * Returns without writing when the temp directory is missing, even when isFirst is false. The
     * name is zero padded to five digits, so counter 7 gives slide_00007.jpg. Locale.US keeps the
     * digits ASCII.
     */
    private void saveImagesticker(int counter, boolean isFirst) {
        String ACTION_PATH = Environment.getExternalStorageDirectory().getPath()
                + "/" + getResources().getString(R.string.app_name) + "/temp";
        File file1 = new File(ACTION_PATH);

        if (!file1.exists()) {
            return;
        }

        String ACTION_PATH1 = "";
        if (isFirst)
            ACTION_PATH1 = Environment.getExternalStorageDirectory().getPath()
                    + "/" + getResources().getString(R.string.app_name) + "/temp";
        else
            ACTION_PATH1 = Environment.getExternalStorageDirectory().getPath()
                    + "/" + getResources().getString(R.string.app_name);

        File ACTIONDIRr2 = new File(ACTION_PATH1);
        if (!ACTIONDIRr2.exists()) {
            ACTIONDIRr2.mkdir();
        }
        File destDirImag2 = new File(ACTION_PATH1, "slide_"
                + String.format(Locale.US, "%05d", counter) + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destDirImag2);
            // Quality 100 keeps JPEG loss to a minimum. Errors are only printed, so a failed save
            // leaves the file missing or partial.
            Utils.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);

        }
    }

    /**
     * Writes Utils.bitmap as img plus five digits, for example img00007.jpg, into the selected
     * theme's image directory. It does nothing when that directory is missing.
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

    private void getFileList(String imageDir) {
        fileList = new ArrayList<String>();
        if (imageDir != null && new File(imageDir).exists()) {
            File f = new File(imageDir);
            File[] files = f.listFiles();
            if (files != null) {
                int size = files.length;
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        // slide_00000.jpg, the file saved with counter 0, is left out of both
                        // lists. listFiles gives no guaranteed order, so list order follows the
                        // file system.
                        if (!files[i].getName().equals("slide_00000.jpg")) {
                            fileList.add(files[i].getAbsolutePath());
                            Utils.fileListanimation.add(files[i].getAbsolutePath());
                        }
                    }

                }
                // Stops one short of the end, so the last path is never repeated. Each other path
                // is added 30 times in a row. For example, 4 paths give 3 × 30 = 90 entries. Both
                // Utils lists are added to here and never cleared, so a second call appends to the
                // earlier contents.
                for (int i = 0; i < Utils.fileListanimation.size()-1 ; i++) {
                    for (int j=0; j < 30; j++){
                        Utils.fileListanimation2.add(Utils.fileListanimation.get(i));
                    }
                }
            }
        }
    }

    /**
     * Fits the bitmap inside flPreview and keeps its aspect ratio. Integer division truncates. For
     * a 4000×3000 source in a 1080×1920 preview the height is 3000*1080/4000 = 810, giving
     * 1080×810. In a 1080×600 preview 810 is too tall, so the width becomes 1080*600/810 = 800,
     * giving 800×600. A preview not yet laid out gives 0 sizes, and createScaledBitmap rejects 0.
     */
    public Bitmap bitmapResize(Bitmap bitmap) {
        int boundBoxInDp = 0;
        boundBoxInDp = flPreview.getWidth();
        int destWidth = boundBoxInDp;
        int destHeight = flPreview.getHeight();

        // Get the original image's dimensions
        int sourceWidth = bitmap.getWidth();
        int sourceHeight = bitmap.getHeight();

        // computing aspect ratio
        if (sourceWidth >= sourceHeight) {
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
     * Builds one output frame as a square of screenwidth by screenwidth filled with the background
     * colour, then draws the photo, the optional frame and the stickers in that order, so each
     * later layer covers the earlier ones. Sticker positions are given in preview pixels (W by H)
     * and are rescaled to the square. For example, a sticker at x 540 in a 1080 wide preview lands
     * at x 360 when screenwidth is 720.
     */
    private Bitmap createScaledImage(boolean imageFrame, boolean imageFilter) {
        int W = flPreview.getWidth();
        int H = flPreview.getHeight();

        Paint paint = new Paint();
        // -16777216 is 0xFF000000, opaque black as an ARGB int, so only an exact black setting
        // gives a black background and any other value gives white.
        if (PreferenceManager.getBackColor() == -16777216/*"#FF000000"*/) {
            paint.setColor(Color.BLACK);
        } else {
            paint.setColor(getResources().getColor(R.color.white));
        }

        // get bounds
        int newW = screenwidth;
        int newH = screenwidth;
        Bitmap dstBmp = Bitmap.createBitmap(newW, newH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstBmp);
        canvas.drawRect(0, 0, newW, newH, paint);
        if (imageFrame) {
            int framePostion = Utils.framePostion;
            HsItem temp_frame = list.get(framePostion);
            FramePointSet framePointSet = null;
            // Frames whose path holds the package name use their stored frame points. All others
            // get points from mapFrame for the output size.
            if (temp_frame.path.contains(getPackageName())) {
                framePointSet = getOfflineFramePoint(temp_frame);
            } else {
                framePointSet = mapFrame(newW, newH);
            }
            // The filtered result replaces Utils.bitmap itself, so every later reader of
            // Utils.bitmap sees the filtered image, and calling this again filters it a second
            // time.
            if (imageFilter) {
                mGpuImage.setFilter(fList.get(Utils.filterIndex));
                mGpuImage.setImage(Utils.bitmap);
                Utils.bitmap = mGpuImage.getBitmapWithFilterApplied();

                if (framePointSet == null) {
                    Bitmap bm = com.bririnex.slideshow.creator.appsinginc.util.BitmapCompression.getResizedBitmap(Utils.bitmap);
                    canvas.drawBitmap(bm, ((canvas.getWidth() / 2) - (bm.getWidth() / 2)), ((canvas.getHeight() / 2) - (bm.getHeight() / 2)), null);
                } else {
                    Bitmap image = Utils.bitmap;
                    Bitmap savedBitmap = Bitmap.createScaledBitmap(image,
                            framePointSet.width,
                            framePointSet.height, false);
                    canvas.drawBitmap(savedBitmap, framePointSet.left, framePointSet.top, null);
                }

                // The frame is first read from assets. On IOException it is read from local
                // storage instead, with "thumb" swapped for "frame" in the path, so a downloaded
                // thumbnail path leads to its full frame file.
                try {
                    Bitmap framebit = com.pelvetra.BitmapUtils.BitmapCompression.decodeSampledBitmapFromAssets(mContext, temp_frame.path.replace("assets://", ""), Utils.width, Utils.width);
                    // The frame is stretched to the whole square and drawn after the photo, so its
                    // opaque areas hide the photo.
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

                    // The cast assumes every sticker holds a BitmapDrawable. Any other drawable
                    // type throws ClassCastException.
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
                    Bitmap image = Utils.bitmap;
                    Bitmap savedBitmap = Bitmap.createScaledBitmap(image,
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
            // With no current bitmap the result is only the background colour. Stickers are
            // skipped as well.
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
     * Commands need the binary loaded first. A failure here is only logged, so later execute calls
     * may fail.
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
     * Runs one command at a time. If a command is already running, the library throws and this
     * command is dropped without notice.
     */
    private void execFFmpegBinary(final String[] command) {
        try {

            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {

                @Override
                public void onFailure(String s) {
                    Log.e(" FFMPEG Failed :", s);
                }

                @Override
                public void onSuccess(String s) {

                    // Intermediate files are removed only on success, so after a failure they stay
                    // on disk for a retry.
                    ImageToVideoMakerActivity.this.removeFrameImage(folderPath);
                    ImageToVideoMakerActivity.this.removeFrameImage(folderPath + "/temp");
                    ImageToVideoMakerActivity.this.removeFrameImage(folderPath + "/edittmpzoom");
                    FileUtils1.deleteFile(tempFile);
                    ImageToVideoMakerActivity.this.removemusic(folderPath + "/music/");
                    ImageToVideoMakerActivity.this.deleteThemeDir(application.selectedTheme.toString());
                    // Resets the saved counter so the next job numbers its files from 0 again.
                    PreferenceManager.setCounter(0);
                    File movie = new File(outputPath);
                    // Registers the finished movie with the media store so that gallery apps can
                    // list it.
                    MediaScannerConnection.scanFile(mContext,
                            new String[]{movie.getAbsolutePath()}, new String[]{"mp4"},
                            null);

                    ImageToVideoMakerActivity.this.handler.postDelayed(runnable, 500);
                    try {
                        // Dismissing can throw once the activity window is gone. The error is
                        // ignored so the success path still completes.
                        if (pd2 != null && pd2.isShowing()) {
                            pd2.dismiss();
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

}
