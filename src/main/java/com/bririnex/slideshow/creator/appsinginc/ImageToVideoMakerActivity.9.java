package com.bririnex.slideshow.creator.appsinginc;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.bririnex.slideshow.creator.appsinginc.util.FileUtils1;
import com.bririnex.slideshow.creator.appsinginc.util.PreferenceManager;
import com.bririnex.slideshow.creator.appsinginc.util.Utils;
import com.fenvato.webservice.BitmapCompression;
import com.fenvato.webservice.HsItem;
import com.fenvato.webservice.OnDataLoad;
import com.fenvato.webservice.PrefetchData;
import com.fenvato.webservice.Reset_Animation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class ImageToVideoMakerActivity extends Activity implements View.OnClickListener, GPUImage.ResponseListener<Bitmap>,OnDataLoad,Reset_Animation
{
    private static String audioPath;
    Context mContext;
    ArrayList<LinearLayout> ivThumbEffect;
    ArrayList<LinearLayout> ivFilterEffect;
    private int i;
    private boolean addEffectThumbsAsync;
    List<GPUImageFilter> fList = new ArrayList<>();
    private PreferenceManager application;
    String[] names;
    DisplayImageOptions optsThumb;
    ImageLoader imageLoader;
    File imgDir;
    String usersec = "2";
    int screenwidth;
    ArrayList<FrameLayout> hsViewsList = new ArrayList<>();
    String folderPath = null;
    String outputPath = "";
    ProgressDialog pd2;
    int length = 0;
    ArrayList<String> fileList;
    int i2 = 1;
    LinearLayout llFrameList;
    addFrameThumbToHs framesHsTask;
    ArrayList<HsItem> list = new ArrayList<>();
    int selectedFrame;
    TextView tvSlideDuration;
    int mDuration;
    SeekBar seekMusic;
    String tmppath;

    Handler handler = new Handler();

    public static class MyFileNameFilter implements FilenameFilter {

        @Override
        public boolean accept(File dir, String name) {
            // Matching is case-insensitive through a default-locale lowercase, e.g. "IMG0012.jpg"
            // passes.
            return name.toLowerCase().startsWith("img00");
        }

    }

    class ProcessImage extends AsyncTask<Void, Void, Boolean> {


        @Override
        protected void onPreExecute() {
            pd2 = new ProgressDialog(mContext);
            pd2.setMessage("Please wait...");
            pd2.setCancelable(false);
            pd2.show();
            imgDir = FileUtils1.getImageDirectory(application.selectedTheme.toString());
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            getFileList(tmppath);

            // With an empty list nothing is written, yet onPostExecute still starts ProcessVideo.
            int loopCount = fileList.size();
            if (loopCount > 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();

                // A bounds-only decode reads dimensions without allocating pixels, so the sample
                // size can target a screenwidth square before the real decode.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(fileList.get(0), options);

                int imageHeight = screenwidth;
                int imageWidth = screenwidth;

                options.inSampleSize = BitmapCompression.calculateInSampleSize(options,
                        imageWidth, imageHeight);

                options.inJustDecodeBounds = false;

                Utils.bitmap = BitmapFactory.decodeFile(fileList.get(0), options);

                // Each index above -1 turns on the matching flag, choosing whether
                // createScaledImage adds the frame, the filter, both or neither.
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
                for (int i = 0; i < loopCount; i++) {
                    BitmapFactory.Options options1 = new BitmapFactory.Options();

                    options1.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(fileList.get(i), options1);

                    imageHeight = screenwidth;
                    imageWidth = screenwidth;

                    options1.inSampleSize = BitmapCompression.calculateInSampleSize(options1,
                            imageWidth, imageHeight);

                    options1.inJustDecodeBounds = false;

                    Utils.bitmap = BitmapFactory.decodeFile(fileList.get(i), options1);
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
            // The result is null and onPostExecute ignores it.
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result1) {

            new ProcessVideo().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    class ProcessVideoAsync extends AsyncTask<Void, Void, Boolean> {
        String[] videoArray = null;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            if (!PreferenceManager.getisMusic()) {
                // Input rate 1/usersec shows each image for usersec seconds: with "2" that is 0.5
                // images per second, and output "-r 2" repeats each one over 4 output frames. The
                // numbered frame_*.jpg files in folderPath are read in number order.
                videoArray = new String[]{"ve", "-y", "-r", "1/" + usersec, "-i", folderPath
                        + "/frame_%5d.jpg", "-vcodec", "libx264", "-r", "2", "-pix_fmt", "yuv420p", "-preset", "ultrafast", outputPath};
                FFmpegcmd.jiyana(videoArray);
            } else {
                // Label text such as "10 Seconds" becomes 10 * 1000 = 10000, so mDuration is
                // compared as milliseconds. Text that does not parse throws NumberFormatException.
                Float totalDuration = Float.parseFloat("" + tvSlideDuration.getText().toString().replace(" Seconds", "")) * 1000;
                // Without "-shortest" when the music is shorter than the slideshow
                if (mDuration < totalDuration) {
                    // The "-ss" value uses integer division: a progress of 2500 gives 2, so the
                    // audio starts on whole seconds only. "-map 0:0" and "-map 1:0" take the first
                    // stream of the image input and of the audio input.
                    videoArray = new String[]{"ve", "-y", "-r", "1/" + usersec, "-i", folderPath
                            + "/frame_%5d.jpg", "-ss", "" + seekMusic.getProgress() / 1000, "-i", audioPath, "-map",
                            "" + 0 + ":" + 0,
                            "-map", "" + 1 + ":" + 0,
                            "-vcodec", "libx264", "-acodec", "aac", "-r", "2", "-pix_fmt", "yuv420p", "-strict", "experimental", "-preset", "ultrafast", outputPath};
                    FFmpegcmd.jiyana(videoArray);
                } else {
                    // "-shortest" ends the output with the video when the music is at least as
                    // long as the slideshow.
                    videoArray = new String[]{"ve", "-y", "-r", "1/" + usersec, "-i", folderPath
                            + "/frame_%5d.jpg", "-ss", "" + seekMusic.getProgress() / 1000, "-i", audioPath, "-map",
                            "" + 0 + ":" + 0,
                            "-map", "" + 1 + ":" + 0,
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

            // Frames are removed only after the ffmpeg call returns, since it reads them.
            removeFrameImage(folderPath);
            PreferenceManager.setCounter(0);
            // Scanning registers the new file with the media store so galleries can list it.
            MediaScannerConnection.scanFile(ImageToVideoMakerActivity.this,
                    new String[]{outputPath}, new String[]{"mp4"}, null);

            handler.postDelayed(runnable, 2000);

        }
    }

    class SaveExtraBitmap extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            File mediaFile = null;
            try {
                File mediaStorageDir = new File(folderPath);
                if (mediaStorageDir.exists()) {
                    // mediaFile stays null when folderPath does not exist. The resulting
                    // NullPointerException is caught by the inner handler, so true is still
                    // returned. This writes frame_00000 as a copy of frame_00001, so the sequence
                    // begins at index 0.
                    mediaFile = new File(mediaStorageDir, "frame_" + String.format(Locale.US, "%05d", 0) + ".jpg");
                }
                try {
                    FileOutputStream fos = new FileOutputStream(mediaFile);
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
            // Runs whatever the result.
            new ProcessVideoAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private class addThumbToHs extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivFilterEffect = new ArrayList<>();

            // Set true here and false in addFrameThumbToHs, marking which strip is being built.
            addEffectThumbsAsync = true;
            addDefaultThumb();
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            i = 0;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // A 100x100 thumbnail of one drawable is passed through every filter in fList; results
            // come back through this activity's ResponseListener.
            GPUImage.getBitmapForMultipleFilters(ThumbnailUtils.extractThumbnail
                    (BitmapFactory.decodeResource(getResources(), R.drawable.flower_img1), 100, 100),
                    fList, ImageToVideoMakerActivity.this);
            return null;
        }
    }

    private class addFrameThumbToHs extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            addEffectThumbsAsync = false;

            ivThumbEffect = new ArrayList<>();
            // Cleared on the UI thread before doInBackground refills it.
            list.clear();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Also assigned to the field names, whose length offsets the downloaded frames.
            String[] names1 = names = getNames("frame");

            for (String path : names1) {
                list.add(new HsItem("assets://" + path, true));
            }

            File frame_folder = new File(getFilesDir() + "/VideoFrame");
            if (!frame_folder.exists()) {
                frame_folder.mkdirs();
            }
            File[] files = frame_folder.listFiles();
            int k = 0;
            // Asset frames come first in list, so a downloaded frame's strip position is
            // names.length + k, while Utils.framePostion keeps only k. listFiles gives no order
            // guarantee, so k holds only for this listing.
            for (File file : files) {

                if (Utils.isFromOnlineFrame) {
                    if (file.getAbsolutePath().equals(Utils.onlineFramePath)) {
                        Utils.framePostion = k;
                        selectedFrame = names.length + k;
                    }
                }

                // Each subfolder is expected to hold frame.png.
                list.add(new HsItem("file://" + file.getAbsolutePath() + "/frame.png", true));

                k++;
            }

            // Cleared after one use, so a later rebuild does not reselect the online frame.
            if (Utils.isFromOnlineFrame) {
                setOfflineFrame();
                Utils.isFromOnlineFrame = false;
            }
            new PrefetchData(ImageToVideoMakerActivity.this, "frames").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            int listSize = list.size();
            for (int i = 0; i < listSize; i++) {
                // Checked before each post, so a cancelled task stops adding thumbnails; posts
                // already queued still run.
                if (!framesHsTask.isCancelled()) {
                    final int pos = i;
                    // Views are created and attached on the UI thread. list is fully built above,
                    // so list.get(pos) sees every item unless something clears it meanwhile.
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
                            // A 1x1 size hides the label for frame thumbnails.
                            tvEffectName.setLayoutParams(new LinearLayout.LayoutParams(1, 1));
                            HsItem item = list.get(pos);
                            imageLoader.displayImage(item.path, ivThumb, optsThumb);
                            llThumb.setTag("" + pos);
                            llThumb.setOnClickListener(onclickFrameApply);
                            ivThumbEffect.add(llThumb);
                            llMain.addView(v);
                            llFrameList.addView(llMain);
                            // The cast assumes ivThumb's parent in lay_thumb is a FrameLayout;
                            // otherwise it throws ClassCastException.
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
