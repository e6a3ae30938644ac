/*
 * Shows the images in Utils.myUri as a reorderable grid, lets the user pick one of three framing
 * modes, and on Next renders each image into a numbered JPEG slide before opening the video screen
 * chosen by Utils.btnSelection. Dragging a cell rotates myUri and tempuri together, and an edit
 * round trip through ImageEditorActivity swaps one entry for the edited file. A pass shares the
 * fields bitmap, idx, slideNumber and loopcount across its callbacks and ends in SaveExtraBitmap,
 * which writes slide_00000.jpg from the first slide and moves on. A full wake lock is held while
 * the screen is resumed, and consent and ad setup run in onCreate.
 */
package com.bririnex.slideshow.creator.appsinginc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.facebook.ads.AdView;
import com.bririnex.slideshow.creator.appsinginc.adapter.CheeseDynamicAdapter;
import com.bririnex.slideshow.creator.appsinginc.util.BitmapCompression;
import com.bririnex.slideshow.creator.appsinginc.util.FileUtils1;
import com.bririnex.slideshow.creator.appsinginc.util.PreferenceManager;
import com.bririnex.slideshow.creator.appsinginc.util.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvato.ImageEditorActivity;
import com.fenvato.webservice.FastBlur;
import com.fenvato.webservice.ImageScalingUtilities;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.askerov.dynamicgrid.DynamicGridView;

public class ImageArrangeGridActivity extends Activity {
    private static final String TAG = ImageArrangeGridActivity.class.getName();
    /**
     * Static base folder: the external storage root plus the app_name string. It is set in
     * onCreate and built the same way by saveImage and SaveExtraBitmap if it is still null.
     */
    private static String folderPath;
    /**
     * Request code sent with the ImageEditorActivity launch in callEditIntent; onActivityResult
     * acts only on this code.
     */
    public static final int RESULT_FROM_MOVE_ACTIVITY = 99;
    /**
     * Shared Universal Image Loader instance, configured by initImageLoader in onCreate;
     * prepareImage loads through it and SaveExtraBitmap clears its caches when a pass ends.
     */
    public static ImageLoader imageLoader;
    // Image mode: 0 = original, 1 = center crop, 2 = fit
    public static int framingMode;
    /**
     * Static reference to the most recently created instance; pxFromDp reads its resources and
     * getRealPathFromURI queries through its content resolver, so both need onCreate to have run.
     */
    public static Activity act;
    Context mContext;
    String _outputpath = "";
    /**
     * Subfolder of folderPath for slides. While null, saveImage and SaveExtraBitmap write to
     * folderPath/temp and SaveExtraBitmap goes on to the video screen; a non-null name redirects
     * both writes and skips that navigation.
     */
    String saveFolder = null;
    /**
     * Number of images in the current pass, read from Utils.myUri.size() when Next is tapped;
     * callIntent stops the chain when idx reaches it and divides by it for the progress, so it is
     * at least 3 whenever the chain runs.
     */
    int loopcount = 0;
    /**
     * Position in Utils.myUri of the image being rendered; reset to 0 when a pass starts and again
     * by SaveExtraBitmap when it ends.
     */
    int idx = 0;
    int dem;

    /**
     * Single-element holders the drag listener uses to keep the moved entry while the others
     * shift.
     */
    ArrayList<String> temp;
    ArrayList<String> temp2;

    private DynamicGridView gridView;
    CheeseDynamicAdapter adapter;
    ImageView ivBtnBack, ivBtnNext, centercrop_tv, imagbtn_fill, imgbtn_original, ivBtnAdd;
    Uri mImageUri;
    LinearLayout bottom;
    PowerManager.WakeLock wl;
    InterstitialAd interstitialAd;
    private AdView adView;
    private InterstitialAd mInterstitialAd;
    private boolean isPause = false;
    private PopupWindow pwindo;
    private ConsentSDK consentSDK;
    /**
     * Progress dialog for a render pass, made anew on each accepted Next; callIntent sets its
     * percentage and SaveExtraBitmap dismisses it when saveFolder is null.
     */
    ProgressDialog pdProcess;
    TextView tv_count;
    RelativeLayout layouttoolbar;
    InterstitialAd interstitialAd1;
    InterstitialAd interstitialAd2;


    /**
     * Closes the popup window held in pwindo, which must be set before this listener fires.
     */
    private View.OnClickListener cancel_button_click_listener = new View.OnClickListener() {
        public void onClick(View v) {
            pwindo.dismiss();
        }
    };


    /**
     * Goes through onBackPressed so the on-screen back button first ends grid edit mode, just like
     * the system back key.
     */
    View.OnClickListener onclickBack = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ImageArrangeGridActivity.this.onBackPressed();
        }
    };

    View.OnClickListener onclickNext = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Images are processed one at a time through a chain: prepareImage loads one,
            // onLoadingComplete renders it into the shared bitmap field, saveImage writes it, and
            // callIntent moves to the next index. Only one image is in flight, so bitmap, idx and
            // slideNumber can be plain fields. Fewer than three selected images only shows a toast.
            loopcount = Utils.myUri.size();
            if (loopcount == 0) {
                Toast.makeText(mContext, "Select At Least 3 Images ..", Toast.LENGTH_SHORT).show();
            } else if (loopcount == 1) {
                Toast.makeText(mContext, "Select At Least 3 Images..", Toast.LENGTH_SHORT).show();
            } else if (loopcount == 2) {
                Toast.makeText(mContext, "Select At Least 3 Images..", Toast.LENGTH_SHORT).show();
            } else {
                // Restarting at 0 lets a later tap on Next, after an earlier pass, render again
                // from the first image.
                idx = 0;
                pdProcess = new ProgressDialog(mContext);
                // The scale is a percentage; callIntent sets idx * 100 / loopcount after each
                // image.
                pdProcess.setMax(100);
                pdProcess.setProgress(0);
                pdProcess.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // The user cannot dismiss it; it stays until SaveExtraBitmap closes it at the end
                // of the chain.
                pdProcess.setCancelable(false);
                pdProcess.show();
                // Starts from the shown dialog window's own attributes and overrides only the
                // height, 120 dp through Utils.dpToPx, and the centre gravity, so every other
                // window setting is kept.
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                Window window = pdProcess.getWindow();
                layoutParams.copyFrom(window.getAttributes());
                layoutParams.height = Utils.dpToPx(120);
                layoutParams.gravity = Gravity.CENTER;
                window.setAttributes(layoutParams);
                // Restarting at 1 makes each pass name its slides from slide_00001.jpg upward,
                // leaving slide_00000.jpg for SaveExtraBitmap.
                slideNumber = 1;
                // The makers read every slide in temp, so the slides of an earlier pass go first.
                FileUtils1.deleteFile(new File(folderPath + "/temp"));
                // Only the first image starts here; each later one is started by callIntent once
                // the previous slide is written or skipped, so onClick returns at once.
                prepareImage(idx);
            }

        }
    };
    /**
     * The slide being rendered: onLoadingComplete or saveImageBackground assigns it, saveImage
     * compresses it, and SaveExtraBitmap reuses the field for slide 0 and then recycles it.
     */
    Bitmap bitmap = null;
    /**
     * Number for the next slide file; saveImage uses it and then increments it, so it stays one
     * ahead of the last name built.
     */
    int slideNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_imagelist_layout);

        // This banner and the interstitial below load only when MainActivity.isfromplay is set,
        // with a request built by ConsentSDK.
        com.google.android.gms.ads.AdView googleAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        if (MainActivity.isfromplay) {
            googleAdView.loadAd(ConsentSDK.getAdRequest(this));
        }

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.intertial));
        if (MainActivity.isfromplay) {
            mInterstitialAd.loadAd(ConsentSDK.getAdRequest(this));
        }


        // Keeps the display on while this window is visible, apart from the wake lock taken in
        // resozeTask.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Stored before any listener can run, since onclickNext builds its toasts and progress
        // dialog from it.
        mContext = this;
        // Must run before prepareImage, which calls imageLoader.loadImage.
        initImageLoader();
        Utils.width = Utils.getScreenWidth();
        // Makes a VideoMaker/temp folder directly under external storage, a different path from
        // folderPath/temp where the slides are written.
        createFolderProject("temp");
        initConsentSDK(ImageArrangeGridActivity.this);
        // The consent dialog appears only when no earlier answer is stored, a network is up and
        // ConsentSDK places the user in the EEA; then setPref records the answer so later visits
        // skip it, and the ads load only after the result. Otherwise the ads load at once.
        if (!isConsentDone() && isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(this)) {
            consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean consented) {
                    setPref();
                    ConsentSDK.Builder.dialog.dismiss();
                    goToMain();
                }
            });

        } else {
            goToMain();
        }

        getWindowManager().getDefaultDisplay().getWidth();

        // Binds the back, next, count and bottom views that setLayout and the tv_count text below
        // need.
        FindByID();
        act = this;
        gridView = (DynamicGridView) findViewById(R.id.dynamic_grid);
        // Set before any pass can start; saveImage and SaveExtraBitmap build folderPath/temp from
        // it.
        folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_name);
        // Each new screen starts in mode 0, before the grid and buttons read framingMode.
        framingMode = 0;
        // Shows the selected count in brackets, for example (5) for five images.
        tv_count.setText("(" + Utils.myUri.size() + ")");
        // The adapter is built over Utils.myUri, and this listener reorders that list to match
        // each reported move before notifying the adapter.
        gridView.setOnDragListener(new DynamicGridView.OnDragListener() {
            @Override
            public void onDragStarted(int position) {
                Log.d(TAG, "drag started at position " + position);
            }

            @Override
            public void onDragPositionsChanged(int oldPosition, int newPosition) {
                Log.d(TAG, String.format("drag item position changed from %d to %d", oldPosition, newPosition));

                Log.e("", "size of array"  + Utils.myUri.size());
                Log.e("", "Old Position " + oldPosition);
                Log.e("", "new Position " + newPosition);

                // A move onto the same cell changes nothing, so neither list is touched.
                if (oldPosition == newPosition) {
                    return;
                }
                // Moving up: the item at oldPosition is saved, the entries from newPosition to
                // oldPosition - 1 shift one place right, and the saved item lands at newPosition.
                // With [A,B,C,D,E], old 4 and new 1 give [A,E,B,C,D].
                if (oldPosition > newPosition) {
                    temp = new ArrayList<>();
                    temp.clear();
                    temp.add(Utils.myUri.get(oldPosition));
                    for (int i = oldPosition; i > newPosition; i--) {
                        Utils.myUri.set(i, Utils.myUri.get(i - 1));
                    }
                    Utils.myUri.set(newPosition, temp.get(0));
                } else {
                    // Moving down: the entries after oldPosition up to newPosition shift one place
                    // left and the saved item lands at newPosition. With [A,B,C,D], old 1 and new
                    // 3 give [A,C,D,B].
                    temp2 = new ArrayList<>();
                    temp2.clear();
                    temp2.add(Utils.myUri.get(oldPosition));
                    for (int i = oldPosition; i < newPosition; i++) {
                        Utils.myUri.set(i, Utils.myUri.get(i + 1));
                    }
                    Utils.myUri.set(newPosition, temp2.get(0));
                }
                // tempuri moves in step, as edit and delete use one index for both lists.
                Utils.tempuri.add(newPosition, Utils.tempuri.remove(oldPosition));

                // Redraws the cells from the reordered list, then leaves edit mode after every
                // reported move.
                adapter.notifyDataSetChanged();
                gridView.stopEditMode();
            }
        });

        // A long press starts drag mode at the pressed cell; returning true consumes the press so
        // no click follows.
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
                gridView.startEditMode(position);
                return true;
            }
        });

        // A plain tap only shows the adapter item's text in a toast.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(ImageArrangeGridActivity.this, parent.getAdapter().getItem(position).toString(), Toast.LENGTH_SHORT).show();
            }
        });


        imagbtn_fill = (ImageView) findViewById(R.id.fit_tv);

        layouttoolbar = (RelativeLayout) findViewById(R.id.layouttoolbar);

        imgbtn_original = (ImageView) findViewById(R.id.original_tv);
        centercrop_tv = (ImageView) findViewById(R.id.centercrop_tv);

        // The three mode buttons follow one pattern: store the same code in Utils.isoriginalimage
        // and framingMode, swap the icons so only the chosen one shows as selected, set the
        // adapter's scale type, and run SaveImageAsync, invalidating the grid when it reports a
        // saved bitmap.
        centercrop_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.isoriginalimage = 1;
                imgbtn_original.setImageResource(R.drawable.original_unselect);
                imagbtn_fill.setImageResource(R.drawable.fit_unselect);
                centercrop_tv.setImageResource(R.drawable.crop_select);
                framingMode = 1;
                adapter.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Runs on the thread pool, so it may overlap with SaveImageAsync runs started by
                // earlier taps.
                SaveImageAsync saveImageAsync = new SaveImageAsync(ImageArrangeGridActivity.this,true);
                saveImageAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                saveImageAsync.onUpdateListener(new SaveImageAsync.onUpdateAdapter() {
                    @Override
                    public void onBitmapSaved() {adapter.notifyDataSetInvalidated();
                    }
                });

            }
        });

        // Mode 0: the grid shows whole images with CENTER_INSIDE, and prepareImage later places
        // each one over a blurred copy of itself.
        imgbtn_original.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.isoriginalimage = 0;
                imgbtn_original.setImageResource(R.drawable.original_select);
                imagbtn_fill.setImageResource(R.drawable.fit_unselect);
                centercrop_tv.setImageResource(R.drawable.crop_unselect);
                framingMode = 0;
                adapter.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                SaveImageAsync saveImageAsync = new SaveImageAsync(ImageArrangeGridActivity.this,false);
                saveImageAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                saveImageAsync.onUpdateListener(new SaveImageAsync.onUpdateAdapter() {
                    @Override
                    public void onBitmapSaved() {
                        adapter.notifyDataSetInvalidated();
                    }
                });
            }
        });

        // Mode 2: the grid stretches images with FIT_XY, in line with prepareImage, which
        // stretches each slide to a square.
        imagbtn_fill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.isoriginalimage = 2;
                framingMode = 2;
                imgbtn_original.setImageResource(R.drawable.original_unselect);
                imagbtn_fill.setImageResource(R.drawable.fit_select);
                centercrop_tv.setImageResource(R.drawable.crop_unselect);
                adapter.setScaleType(ImageView.ScaleType.FIT_XY);
                SaveImageAsync saveImageAsync = new SaveImageAsync(ImageArrangeGridActivity.this,true);
                saveImageAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                saveImageAsync.onUpdateListener(new SaveImageAsync.onUpdateAdapter() {
                    @Override
                    public void onBitmapSaved() {
                        adapter.notifyDataSetInvalidated();
                    }
                });

            }
        });

        // A full wake lock created once per instance; resozeTask and onResume acquire it and
        // onPause releases it.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");
        // Must come after FindByID and the three mode-button lookups, since it sets the layout
        // params of those views.
        setLayout();
        // With framingMode just reset to 0, this call takes its mode-0 branch and runs
        // SaveImageAsync with false.
        resozeTask();

    }

    /**
     * Converts dp to pixels with the density of act; at density 2.0, 12 dp gives 24 px. An
     * instance must have run onCreate first.
     */
    public static float pxFromDp(final float dp) {
        return dp * act.getResources().getDisplayMetrics().density;
    }

    /**
     * Looks up the toolbar buttons, the count text and the bottom bar, and attaches the back and
     * next listeners; onCreate calls it before setLayout.
     */
    private void FindByID() {

        ivBtnBack = (ImageView) findViewById(R.id.btn_back);
        ivBtnBack.setOnClickListener(onclickBack);
        ivBtnNext = (ImageView) findViewById(R.id.btnNext);
        tv_count = (TextView) findViewById(R.id.tv_count);
        ivBtnNext.setOnClickListener(onclickNext);
        bottom = (LinearLayout) findViewById(R.id.bottom);
    }

    /**
     * Configures the shared loader: images cached in memory and on disk, decoded as RGB_565 (2
     * bytes a pixel instead of 4 for ARGB_8888), shown with a 400 ms fade, and held in a
     * weak-reference memory cache.
     */
    private void initImageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(400)).build();

        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(defaultOptions);

        ImageLoaderConfiguration config = builder.build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    /**
     * Creates a folder under external storage's VideoMaker directory if it does not exist yet; the
     * result of mkdirs is not checked.
     */
    void createFolderProject(String folderName) {
        String saveFolder = Environment.getExternalStorageDirectory().getPath() + "/VideoMaker/" + folderName;
        File folder = new File(saveFolder);
        if (!folder.exists())
            folder.mkdirs();
    }

    @Override
    public void onBackPressed() {
        // While a cell is being dragged, back only ends edit mode; a second press leaves the
        // screen.
        if (gridView.isEditMode()) {
            gridView.stopEditMode();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Rebuilds the adapter over the current list and reapplies framingMode. Only mode 0
     * passes false to SaveImageAsync.
     */
    public void callBucketDisplay() {
        Log.e("", "===Size of Array "+Utils.myUri.size());
        Log.e("", "Original i value " + framingMode);
        // A new adapter is built over the list after onActivityResult has replaced an entry, so
        // the edited image shows in its cell.
        adapter = new CheeseDynamicAdapter(ImageArrangeGridActivity.this, Utils.myUri, getResources().getInteger(R.integer.column_count));
        gridView.setAdapter(adapter);
        // A framingMode other than 0, 1 or 2 would leave the new adapter with no scale type set
        // and no SaveImageAsync run.
        if (framingMode == 0) {
            Utils.isoriginalimage = 0;
            adapter.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            SaveImageAsync saveImageAsync = new SaveImageAsync(ImageArrangeGridActivity.this,false);
            saveImageAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            saveImageAsync.onUpdateListener(new SaveImageAsync.onUpdateAdapter() {
                @Override
                public void onBitmapSaved() {
                    adapter.notifyDataSetInvalidated();
                }
            });
        } else if (framingMode == 1) {
            Utils.isoriginalimage = 1;
            adapter.setScaleType(ImageView.ScaleType.CENTER_CROP);
            SaveImageAsync saveImageAsync = new SaveImageAsync(ImageArrangeGridActivity.this,true);
            saveImageAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            saveImageAsync.onUpdateListener(new SaveImageAsync.onUpdateAdapter() {
                @Override
                public void onBitmapSaved() {
                    adapter.notifyDataSetInvalidated();
                }
            });
        } else if (framingMode == 2) {
            Utils.isoriginalimage = 2;
            adapter.setScaleType(ImageView.ScaleType.FIT_XY);
            SaveImageAsync saveImageAsync = new SaveImageAsync(ImageArrangeGridActivity.this,true);
            saveImageAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            saveImageAsync.onUpdateListener(new SaveImageAsync.onUpdateAdapter() {
                @Override
                public void onBitmapSaved() {
                    adapter.notifyDataSetInvalidated();
                }
            });
        }
    }

    /**
     * Finds the MediaStore row whose DATA column equals the file's absolute path and returns its
     * content URI, the images base URI with /42 appended for row 42. With no row it inserts one
     * for an existing file and returns the insert's URI, or returns null if the file is missing.
     * The cursor is closed on the found path.
     */
    public static Uri getImageContentUri2(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Integer.toString(id));
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Starts the asynchronous load of the image at index. The failure callback and, for modes 0 to
     * 2, the completion callback both end in callIntent, directly or through saveImage, which
     * keeps the chain going; the cancel callback does nothing.
     */
    private void prepareImage(int index) {
        File f = new File(Utils.myUri.get(index));
        String imageUri = null;
        // If the lookup throws, imageUri stays null; if it returns null, String.valueOf gives the
        // text "null".
        try {
            imageUri = String.valueOf(getImageContentUri2(ImageArrangeGridActivity.this, f));
        } catch (Exception e) {
        }

        imageLoader.loadImage(imageUri, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                Log.e("", "==== image  1 ==");
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Log.e("", "=== image 2 ==");
                // An image that cannot be loaded writes no slide; the chain moves on to the next.
                callIntent();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The image is decoded again from its file path rather than taken from
                // loadedImage, so that the decode can be subsampled and its orientation adjusted.
                Log.e("", "===  image  3==");
                Log.e("Path =====(((=", imageUri + view);
                int width = Utils.getScreenWidth();
                // Turns the content URI from prepareImage back into a file path through the DATA
                // column.
                String selectedImagePath = getRealPathFromURI(Uri.parse(imageUri));
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the dimensions into options; calculateInSampleSize
                // picks a subsample factor from them for a screen-width square, and the second
                // pass decodes the pixels at that factor.
                options.inJustDecodeBounds = true;
                bitmap = BitmapFactory.decodeFile(selectedImagePath, options);
                options.inSampleSize = BitmapCompression.calculateInSampleSize(options, width, width);
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(selectedImagePath, options);
                // The orientation step is given the file as well as the bitmap, so it needs
                // selectedImagePath, not only the decoded pixels.
                bitmap = BitmapCompression.adjustImageOrientation(new File(selectedImagePath), bitmap);

                if (framingMode == 1) {
                    Log.e("", "=== Size " + framingMode);
                    // Mode 1: a screen-width square cut from the centre of the image.
                    bitmap = BitmapCompression.scaleCenterCrop(bitmap, width, width);
                }
                if (framingMode == 2) {
                    Log.e("", "=== Size " + framingMode);

                    Bitmap mybitmap;
                    Canvas canvas = new Canvas();
                    Paint paint = new Paint();
                    Rect rect = new Rect(0, 0, Utils.getScreenWidth(), Utils.getScreenWidth());
                    mybitmap = newscaleBitmapnewww(bitmap, Utils.getScreenWidth(), Utils.getScreenWidth(), 1, 0);
                    canvas.drawBitmap(mybitmap, 0, 0, paint);
                    paint.setColor(Color.argb(0x88, 255, 255, 255));
                    paint.setStrokeWidth(120);
                    paint.setTextSize(120);


                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

                    // Mode 2 saves the image stretched to a screen-width square without filtering,
                    // so the aspect ratio is not kept; on a 1080 px wide screen a 4:3 photo
                    // becomes 1080×1080.
                    bitmap = Bitmap.createScaledBitmap(bitmap, Utils.getScreenWidth(), Utils.getScreenWidth(), false);
                }
                if (framingMode == 0) {
                    // Mode 0 background: the image cropped from its centre to fill the video frame
                    // size from PreferenceManager.
                    Bitmap resized = ImageScalingUtilities.scaleCenterCrop(bitmap, PreferenceManager.VIDEO_WIDTH,PreferenceManager.VIDEO_HEIGHT);
                    Bitmap original = bitmap;
                    // Canvas needs a mutable bitmap, so the cropped image is copied as mutable
                    // before it is blurred and drawn on.
                    Bitmap blurred = resized.copy(resized.getConfig(), true);
                    // Blur radius 25; the canvas wraps the bitmap doBlur returns, which is where
                    // the foreground below is drawn.
                    Canvas canvas = new Canvas(FastBlur.doBlur(blurred, 25, true));
                    Paint paint = new Paint();
                    Rect rect = new Rect(0, 0, PreferenceManager.VIDEO_WIDTH,PreferenceManager.VIDEO_HEIGHT);
                    // Foreground: the whole image fitted inside the video frame by newscaleBitmap,
                    // transparent around it, drawn at 0,0 so it sits centred over the background.
                    Bitmap mybitmap = newscaleBitmap(original, PreferenceManager.VIDEO_WIDTH,PreferenceManager.VIDEO_HEIGHT, 1, 0);
                    canvas.drawBitmap(mybitmap, 0, 0, paint);
                    paint.setColor(Color.argb(0x88, 255, 255, 255));
                    paint.setStrokeWidth(120);
                    paint.setTextSize(120);


                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

                    // blurred is the bitmap saveImage writes for this slide.
                    bitmap = blurred;
                    saveImage();
                } else if (framingMode == 1) {
                    saveImage();
                } else if (framingMode == 2) {
                    saveImage();
                }


            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }


    /**
     * Returns a newWidth × newHeight ARGB bitmap with bm scaled to fit inside and centred, aspect
     * ratio kept, the rest transparent. A 400×200 image into 1080×1080 gets scale 2.7, becomes
     * 1080×540, and sits at y = 270.
     */
    private static Bitmap newscaleBitmapnewww(Bitmap bm, int newWidth, int newHeight, float resultPicHieghtFactor, float resultPicWidthFactor) {
        Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        // The smaller of the two ratios is the scale that fits both sides; the other axis gets the
        // leftover space, split in half for centring.
        float ratioX = newWidth / (float) bm.getWidth();
        float ratioY = newHeight / (float) bm.getHeight();

        Canvas canvas = new Canvas(scaledBitmap);

        float scale = 0, scaleDiff = 0, PosX = 0, PosY = 0;
        if (ratioX < ratioY) {
            scale = ratioX;
            // Leftover height: (ratioY - ratioX) × height equals newHeight minus the scaled
            // height; in the example (5.4 - 2.7) × 200 = 540, so PosY = 270.
            scaleDiff = (ratioY - ratioX) * bm.getHeight();

            PosX = 0;
            PosY = (scaleDiff / 2);
        } else {
            scale = ratioY;
            scaleDiff = (ratioX - ratioY) * bm.getWidth();

            PosX = (scaleDiff / 2);
            PosY = 0;
        }

        Matrix scaleMatrix = new Matrix();
        // One factor multiplies PosX and the other is added to PosY; with the arguments 1 and 0
        // used in this class the offset is just (PosX, PosY).
        scaleMatrix.postTranslate(resultPicHieghtFactor * PosX, resultPicWidthFactor + PosY);
        Log.d("translation", "xTranslation :" + PosX + " yTranslation :" + PosY);

        // preScale goes before the translation in the matrix, so each source point maps to point ×
        // scale + offset.
        scaleMatrix.preScale(scale, scale);

        Paint paint = new Paint();
        // Filtering smooths the scaled pixels.
        paint.setFilterBitmap(true);

        canvas.drawBitmap(bm, scaleMatrix, paint);

        return scaledBitmap;
    }

    /**
     * Writes the shared bitmap as the next numbered slide, then calls callIntent, so the chain
     * goes on even when the write fails.
     */
    private void saveImage() {

        // The static folderPath is built the same way onCreate builds it if it is null here.
        if (folderPath == null)
            folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_name);
        File folder;
        // A null saveFolder picks the temp subfolder, which onclickNext emptied at the start of
        // the pass.
        if (saveFolder == null)
            folder = new File(folderPath + "/temp");
        else
            folder = new File(folderPath + "/" + saveFolder);

        if (!folder.exists())
            folder.mkdirs();
        // Slide numbers are zero-padded to five digits, so names sort in slide order; the fourth
        // slide is slide_00004.jpg. Locale.US keeps the digits ASCII on every device locale. The
        // number comes from slideNumber, which starts at 1 for each pass and is incremented once the name
        // is built.
        File file = new File(folder, "slide_" + String.format(Locale.US, "%05d", slideNumber) + ".jpg");
        Log.e("", "File name ====>>" + file);
        slideNumber++;
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 70. Any exception, including one from a null bitmap, is printed and
            // the slide is skipped, but slideNumber has already advanced, leaving a gap in the
            // numbering.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);

            out.flush();
            out.close();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        callIntent();

    }

    /**
     * Advances the chain. The progress is set before the increment, from the index of the image
     * just finished: with 4 images it reads 0, 25, 50 and 75, and with 3 images integer division
     * gives 0, 33 and 66.
     */
    void callIntent() {
        pdProcess.setProgress(idx * 100 / loopcount);
        idx++;
        // After the last index the pass ends in SaveExtraBitmap on the thread pool instead of
        // another load.
        if (idx < loopcount) {
            prepareImage(idx);
        } else {

            new SaveExtraBitmap().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Works like newscaleBitmapnewww for non-square images. A square image is not scaled by the
     * matrix: if larger than newWidth it is resized to a newWidth - 100 square, then drawn at
     * (newWidth - size) / 2 on both axes. With newWidth 720 a 1000 px square becomes 620 px at
     * (50, 50); a 300 px square stays 300 px at (210, 210).
     */
    private static Bitmap newscaleBitmap(Bitmap bm, int newWidth, int newHeight, float resultPicHieghtFactor, float resultPicWidthFactor) {
        Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        float ratioX = newWidth / (float) bm.getWidth();
        float ratioY = newHeight / (float) bm.getHeight();

        Canvas canvas = new Canvas(scaledBitmap);

        float scale = 0, scaleDiff = 0, PosX = 0, PosY = 0;
        if (ratioX < ratioY) {
            scale = ratioX;
            scaleDiff = (ratioY - ratioX) * bm.getHeight();

            PosX = 0;
            PosY = (scaleDiff / 2);
        } else {
            scale = ratioY;
            scaleDiff = (ratioX - ratioY) * bm.getWidth();

            PosX = (scaleDiff / 2);
            PosY = 0;
        }
        if (bm.getWidth() == bm.getHeight()) {
            Log.v("ifcondition", "ifcondition");
            //If given Image is Square Image than resize image according to canvas
            if (bm.getWidth() > newWidth) {
                bm = Bitmap.createScaledBitmap(bm, newWidth - 100, newWidth - 100, false);
            }
            int resized_Width = bm.getWidth();

            //get result Y coordinate
            int pos_y = (newWidth - resized_Width) / 2;

            //get result X coordinate
            int pos_x = (newWidth - resized_Width) / 2;

            Matrix scaleMatrix = new Matrix();
            scaleMatrix.postTranslate(2, 2);
            Log.d("translation", "xTranslation :" + PosX + " yTranslation :" + PosY);

            scaleMatrix.preScale(scale, scale);
            // Draws with no Paint, so without filtering, at the offsets computed above.
            canvas.drawBitmap(bm, pos_x, pos_y, null);
            return scaledBitmap;
        } else {
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.postTranslate(resultPicHieghtFactor * PosX, resultPicWidthFactor + PosY);
            Log.d("translation", "xTranslation :" + PosX + " yTranslation :" + PosY);

            scaleMatrix.preScale(scale, scale);
            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            canvas.drawBitmap(bm, scaleMatrix, paint);
            return scaledBitmap;
        }
    }


    /**
     * Background task that puts the shared bitmap on a 640×640 canvas filled with the stored
     * background colour, then saves it through saveImage or skips to callIntent.
     */
    class saveImageBackground extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // Each listed colour maps to the same paint colour except Color.GREEN, which paints
            // #008000; any other stored value is used as it is.
            Paint paint = new Paint();
            Log.e("", "=====Get Color " + PreferenceManager.getBackgroundColor());
            if (PreferenceManager.getBackgroundColor() == Color.BLACK) {
                paint.setColor(Color.parseColor("#000000"));
            } else if (PreferenceManager.getBackgroundColor() == Color.WHITE) {
                paint.setColor(Color.parseColor("#FFFFFF"));
            } else if (PreferenceManager.getBackgroundColor() == Color.BLUE) {
                paint.setColor(Color.parseColor("#0000FF"));
            } else if (PreferenceManager.getBackgroundColor() == Color.RED) {
                paint.setColor(Color.parseColor("#ff0000"));
            } else if (PreferenceManager.getBackgroundColor() == Color.GREEN) {
                paint.setColor(Color.parseColor("#008000"));
            } else if (PreferenceManager.getBackgroundColor() == Color.parseColor("#800080")) {
                paint.setColor(Color.parseColor("#800080"));
            } else if (PreferenceManager.getBackgroundColor() == Color.parseColor("#ffa500")) {
                paint.setColor(Color.parseColor("#ffa500"));
            } else if (PreferenceManager.getBackgroundColor() == Color.parseColor("#ffff00")) {
                paint.setColor(Color.parseColor("#ffff00"));
            } else if (PreferenceManager.getBackgroundColor() == Color.parseColor("#FF69B4")) {
                paint.setColor(Color.parseColor("#FF69B4"));
            } else if (PreferenceManager.getBackgroundColor() == Color.parseColor("#EE82EE")) {
                paint.setColor(Color.parseColor("#EE82EE"));
            } else if (PreferenceManager.getBackgroundColor() == Color.parseColor("#FA8072")) {
                paint.setColor(Color.parseColor("#FA8072"));
            } else if (PreferenceManager.getBackgroundColor() == Color.parseColor("#F0E68C")) {
                paint.setColor(Color.parseColor("#F0E68C"));
            } else if (PreferenceManager.getBackgroundColor() == Color.parseColor("#9ACD32")) {
                paint.setColor(Color.parseColor("#9ACD32"));
            } else if (PreferenceManager.getBackgroundColor() == Color.parseColor("#20B2AA")) {
                paint.setColor(Color.parseColor("#20B2AA"));
            } else if (PreferenceManager.getBackgroundColor() == Color.parseColor("#F0E68C")) {
                paint.setColor(Color.parseColor("#F0E68C"));
            } else if (PreferenceManager.getBackgroundColor() == Color.parseColor("#8B4513")) {
                paint.setColor(Color.parseColor("#8B4513"));
            } else {
                paint.setColor(PreferenceManager.getBackgroundColor());
            }


            int picWidth = bitmap.getWidth();
            int picHeight = bitmap.getHeight();


            Bitmap mybitmap;
            int newWidth;
            int newHeight = 640;

            int deviceWidth = Utils.getScreenWidth();

            Utils.getScreenHeight();


            int MyPos_X = 0;


            int finalpic_width;
            int finalpic_height;
            int random_x_pos;
            int random_y_pos;


            Log.e("", "");
            Log.e("", "width" + picWidth);
            Log.e("", "width" + picHeight);
            // Landscape images fill the width: 1600×1200 becomes 640×480 at y = (640 - 480) / 2 =
            // 80.
            if (picWidth > picHeight) {
                Log.e("", "case1");

                finalpic_height = (picHeight * 640) / picWidth;

                int ypos = (newHeight - finalpic_height) / 2;

                Log.e("", "imgheight" + picHeight);
                Log.e("", "imgwidth" + picWidth);
                Log.e("", "device width" + deviceWidth);
                Log.e("", "final height" + finalpic_height);

                newWidth = 640;
                finalpic_width = newWidth;
                Log.e("", "new Width" + newWidth);
                random_x_pos = MyPos_X;
                random_y_pos = ypos;

            } else {
                Log.e("", "case2");

                // Portrait and square images fill the height: 900×1200 becomes 480×640 at x = 80,
                // and a square becomes 640×640 at 0, 0.
                finalpic_height = newHeight;
                finalpic_width = (picWidth * newHeight) / picHeight;

                int xpos = (640 - finalpic_width) / 2;
                Log.e("", "X POS" + xpos);
                Log.e("", "Y POS" + MyPos_X);

                Log.e("", "width" + finalpic_width);
                Log.e("", "height" + newHeight);

                newWidth = 640;
                random_x_pos = xpos;
                random_y_pos = MyPos_X;

            }


            // The whole 640×640 square is filled with the background paint first, so the bars
            // around the image take that colour; the image itself is scaled without filtering.
            mybitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(mybitmap);
            canvas.drawRect(0, 0, newWidth, newHeight, paint);
            canvas.drawBitmap(Bitmap.createScaledBitmap(bitmap, finalpic_width, finalpic_height, false), random_x_pos, random_y_pos, null);

            // The framed square replaces the shared bitmap, so saveImage writes it.
            bitmap = mybitmap;
            if (bitmap != null) {
                return true;
            }

            return false;

        }


        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the main thread: true saves the framed bitmap and continues the chain, false
            // skips straight to callIntent.
            if (result) {
                saveImage();
            } else {
                callIntent();
            }

        }
    }

    /**
     * Holds a full wake lock while the screen is in front and shows the grid in the saved mode. It needs gridView,
     * so it must run after findViewById.
     */
    void resozeTask() {
        // Acquired here on creation; onResume then finds it held and does not add a second count.
        wl.acquire();
        Log.e("", "=== OK call=== ");

        for (int i = 0; i < Utils.myUri.size(); i++) {
            Log.e("", "Value of url on Resume " + Utils.myUri.get(i));
        }
        // The adapter starts as CENTER_INSIDE, and each branch below sets the scale type for the
        // current mode.
        adapter = new CheeseDynamicAdapter(ImageArrangeGridActivity.this, Utils.myUri, getResources().getInteger(R.integer.column_count));
        adapter.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        gridView.setAdapter(adapter);

        if (ImageArrangeGridActivity.framingMode == 0) {
            Utils.isoriginalimage = 0;
            adapter.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            SaveImageAsync saveImageAsync = new SaveImageAsync(ImageArrangeGridActivity.this,false);
            saveImageAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            saveImageAsync.onUpdateListener(new SaveImageAsync.onUpdateAdapter() {
                @Override
                public void onBitmapSaved() {
                    adapter.notifyDataSetInvalidated();
                }
            });

        } else if (ImageArrangeGridActivity.framingMode == 1) {
            adapter.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Utils.isoriginalimage = 1;
            SaveImageAsync saveImageAsync = new SaveImageAsync(ImageArrangeGridActivity.this,true);
            saveImageAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            saveImageAsync.onUpdateListener(new SaveImageAsync.onUpdateAdapter() {
                @Override
                public void onBitmapSaved() {
                    adapter.notifyDataSetInvalidated();
                }
            });
        } else if (ImageArrangeGridActivity.framingMode == 2) {
            adapter.setScaleType(ImageView.ScaleType.FIT_XY);
            Utils.isoriginalimage = 2;
            SaveImageAsync saveImageAsync = new SaveImageAsync(ImageArrangeGridActivity.this,true);
            saveImageAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            saveImageAsync.onUpdateListener(new SaveImageAsync.onUpdateAdapter() {
                @Override
                public void onBitmapSaved() {
                    adapter.notifyDataSetInvalidated();
                }
            });
        }

    }


    /**
     * Same lookup as getImageContentUri2: the content URI of the MediaStore row matching the path,
     * a newly inserted row for an existing file, or null. callEditIntent uses it to hand the
     * picked image to the editor.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Integer.toString(id));
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Sends an ACTION_MEDIA_MOUNTED broadcast carrying the file URI of path, and logs the path.
     */
    private void scanMedia(String path) {
        File file = new File(path);
        Uri uri = Uri.fromFile(file);
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_MOUNTED, uri);
        sendBroadcast(scanFileIntent);
        Log.e("", "Scan File Path" + path);
    }

    /**
     * Asks the media scanner to index one file, such as an edited image, so a later MediaStore
     * lookup by path can find it; completion is only logged.
     */
    private void scanFile(String path) {

        MediaScannerConnection.scanFile(ImageArrangeGridActivity.this,
                new String[]{path}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("TAG", "Finished scanning " + path);
                    }
                });
    }

    /**
     * Opens ImageEditorActivity for the image at positon. The output path and position go into
     * Utils.Temp_URL and Utils.Temp_Position because onActivityResult reads them back to put the
     * edited file into both lists.
     */
    public void callEditIntent(int positon, String path_uri) {

        final int color = PreferenceManager.getBackColor();
        Intent i = new Intent(mContext, ImageEditorActivity.class);
        // A content URI for the image file; the editor receives it as the imguri extra.
        Uri imageUri = getImageContentUri(ImageArrangeGridActivity.this, new File(Utils.myUri.get(positon)));
        i.putExtra("imguri", "" + imageUri.toString());

        File dir = new File(folderPath, "/edittmp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // crop_ plus the current time in milliseconds gives each edit its own output file in
        // edittmp.
        String _outputpath = dir.getAbsolutePath() + "/" + "crop_" + System.currentTimeMillis() + ".jpg";

        Utils.Temp_URL = _outputpath;
        Utils.Temp_Position = positon;
        Log.e("", "=== File Path ===" + _outputpath);
        i.putExtra("mpath", "" + path_uri);
        i.putExtra("output", _outputpath);
        i.putExtra("backcolor", color);
        startActivityForResult(i, RESULT_FROM_MOVE_ACTIVITY);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful edit with this request code changes anything; a cancelled edit leaves
        // both lists as they were.
        if (resultCode == Activity.RESULT_OK) {
            Log.e("", "=== OK === ");
            switch (requestCode) {
                case RESULT_FROM_MOVE_ACTIVITY:
                    Log.e("", "====Call");
                    for (int i = 0; i < Utils.myUri.size(); i++) {
                        Log.e("", "==Above==" + Utils.myUri.get(i));
                    }
                    Log.e("", "File Path=======AAAAA" + getImageContentUri(mContext, new File(Utils.Temp_URL)));
                    // The edited file replaces the entry at the stored position in myUri and
                    // tempuri alike, so both lists stay aligned.
                    Utils.myUri.set(Utils.Temp_Position, new File(Utils.Temp_URL).toString());
                    Utils.tempuri.set(Utils.Temp_Position, new File(Utils.Temp_URL).toString());
                    // Indexes the new file so getImageContentUri2 can find it by path when a pass
                    // renders it.
                    scanFile(new File(Utils.Temp_URL).toString());
                    for (int i = 0; i < Utils.myUri.size(); i++) {
                        Log.e("", "==Below==" + Utils.myUri.get(i));
                    }
                    // Rebuilds the grid so the edited image shows in its cell.
                    callBucketDisplay();
                    break;
            }

        }
    }


    /**
     * Returns the DATA column of the first row for contentUri, or null when the query has no rows;
     * the query goes through act rather than this.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = ImageArrangeGridActivity.act.getContentResolver().query(contentUri, proj, null, null, null);

        String s;
        if (!cursor.moveToFirst())
            s = null;
        else
            s = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        cursor.close();

        return s;
    }

    /**
     * Logs each path in Utils.myUri in list order.
     */
    public void display_Array2() {
        for (int i = 0; i < Utils.myUri.size(); i++) {
            Log.e("", "before path" + Utils.myUri.get(i));
        }
    }

    /**
     * Moves the entry at from to to, shifting the ones between by one place; only Utils.myUri
     * changes. From 0 to 2, [A,B,C] becomes [B,C,A]; equal positions return at once.
     */
    void draggableRearrangeAdapter(int from, int to) {
        if (from == to) {
            return;
        }
        if (from > to) {
            ArrayList<String> listChild = new ArrayList<>();
            listChild.add(Utils.myUri.get(from));
            for (int i = from; i > to; i--) {
                Utils.myUri.set(i, Utils.myUri.get(i - 1));
            }
            Utils.myUri.set(to, listChild.get(0));
        } else {
            ArrayList<String> listChild = new ArrayList<>();
            listChild.add(Utils.myUri.get(from));
            for (int i = from; i < to; i++) {
                Utils.myUri.set(i, Utils.myUri.get(i + 1));
            }
            Utils.myUri.set(to, listChild.get(0));
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Taken again after a pause; onCreate's resozeTask took it the first time.
        if (!wl.isHeld())
            wl.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Wake locks are reference-counted by default, and the isHeld check in onResume keeps the
        // count at one, so this single release frees the lock on each pause.
        wl.release();
    }

    /**
     * Sizes the bars and buttons as fractions of the screen, from a 1080×1920 layout: on a
     * 720×1280 screen the back and next buttons get 150 × 720 / 1080 = 100 by 150 × 1280 / 1920 =
     * 100 pixels.
     */
    void setLayout() {

        RelativeLayout.LayoutParams layPar = new RelativeLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 150 / 1080,
                getResources().getDisplayMetrics().heightPixels * 150 / 1920);
        layPar.addRule(RelativeLayout.CENTER_VERTICAL);
        ivBtnBack.setLayoutParams(layPar);

        RelativeLayout.LayoutParams nextButtonParams = new RelativeLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 150 / 1080,
                getResources().getDisplayMetrics().heightPixels * 150 / 1920);
        nextButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        nextButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ivBtnNext.setLayoutParams(nextButtonParams);

        // The top bar takes the full width and 178/1920 of the height; the bottom bar below takes
        // 190/1920 and sits at the bottom.
        LinearLayout.LayoutParams toolbarParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1080 / 1080,
                getResources().getDisplayMetrics().heightPixels * 178 / 1920);
        layouttoolbar.setLayoutParams(toolbarParams);

        LinearLayout.LayoutParams bottomBarParams = new LinearLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 1080 / 1080,
                getResources().getDisplayMetrics().heightPixels * 190 / 1920);
        bottomBarParams.gravity = Gravity.BOTTOM;
        bottom.setLayoutParams(bottomBarParams);

        // The three mode buttons share one params object, each 290/1080 of the width and 107/1920
        // of the height.
        LinearLayout.LayoutParams layparams = new LinearLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 290 / 1080,
                getResources().getDisplayMetrics().heightPixels * 107 / 1920);
        imgbtn_original.setLayoutParams(layparams);
        imagbtn_fill.setLayoutParams(layparams);
        centercrop_tv.setLayoutParams(layparams);

    }

    /**
     * Creates an interstitial with the same ad unit id as the other two; like them it loads only
     * when MainActivity.isfromplay is set.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.intertial));
        if (MainActivity.isfromplay) {
            interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
        }
    }

    private void loadInterstitial1() {
        interstitialAd1 = new InterstitialAd(this);
        interstitialAd1.setAdUnitId(getString(R.string.intertial));
        if (MainActivity.isfromplay) {
            interstitialAd1.loadAd(ConsentSDK.getAdRequest(this));
        }
    }

    private void loadInterstitial2() {
        interstitialAd2 = new InterstitialAd(this);
        interstitialAd2.setAdUnitId(getString(R.string.intertial));
        if (MainActivity.isfromplay) {
            interstitialAd2.loadAd(ConsentSDK.getAdRequest(this));
        }
    }


    /**
     * Builds the consent helper with a log tag, the privacy policy link and the publisher id from
     * resources; the checkConsent call in onCreate uses it.
     */
    private void initConsentSDK(Context context) {
            consentSDK = new ConsentSDK.Builder(this)
                    .addCustomLogTag("CUSTOM_TAG")
                    .addPrivacyPolicy(getString(R.string.privacy_link))
                    .addPublisherId(getString(R.string.admob_publisher_id))
                    .build();

    }

    /**
     * Runs once consent is settled, either after the consent dialog or directly, and starts all
     * three interstitial loads.
     */
    private void goToMain() {
        loadInterstitial();
        loadInterstitial2();
        loadInterstitial1();
    }

    /**
     * Marks consent as handled under isDone in the consentpreff preferences; isConsentDone reads
     * the same key, false when absent. apply writes in the background.
     */
    void setPref() {
        SharedPreferences preferences = getSharedPreferences("consentpreff", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    boolean isConsentDone() {
        SharedPreferences preferences = getSharedPreferences("consentpreff", MODE_PRIVATE);
        return preferences.getBoolean("isDone", false);
    }

    /**
     * True only when there is an active network that reports itself connected; a null active
     * network counts as none.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Ends a render pass. In the background it writes slide_00000.jpg by decoding and re-encoding
     * the first slide; on the main thread it recycles the bitmap, clears the image loader caches
     * and opens the next screen.
     */
    class SaveExtraBitmap extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                if (folderPath == null)
                    folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_name);
                File folder;
                if (saveFolder == null)
                    folder = new File(folderPath + "/temp");
                else
                    folder = new File(folderPath + "/" + saveFolder);

                if (!folder.exists())
                    folder.mkdirs();
                // Slide 0 goes into the same folder the pass used, but its source is always
                // folderPath/temp/slide_00001.jpg.
                File file = new File(folder, "slide_" + String.format(Locale.US, "%05d", 0) + ".jpg");
                FileOutputStream out;
                try {
                    out = new FileOutputStream(file);
                    // Decoding a missing first slide gives null, so compress throws; the inner
                    // catch prints it and the task still returns true.
                    bitmap = BitmapFactory.decodeFile(folderPath + "/temp/slide_00001.jpg");
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);

                    out.flush();
                    out.close();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // onPostExecute does not read the result and always cleans up; clearing the disk cache
            // as well means grid thumbnails are decoded again later.
            idx = 0;
            try {
                if (bitmap != null)
                    bitmap.recycle();
            } catch (Exception e) {
            }

            if (imageLoader != null) {
                imageLoader.clearDiskCache();
                imageLoader.clearMemoryCache();
            }
            if (saveFolder != null) {
                Log.e("", "===Main Activity");
            } else {
                Log.e("", "===Video Maker");
                idx = 0;

                // Only with saveFolder null is the progress dialog closed and the next screen
                // opened.
                if (pdProcess != null && pdProcess.isShowing()) {
                    pdProcess.dismiss();
                }

                try {
                    if (bitmap != null)
                        bitmap.recycle();
                } catch (Exception e) {
                }

                if (imageLoader != null) {
                    imageLoader.clearDiskCache();
                    imageLoader.clearMemoryCache();
                }
                if (saveFolder != null) {
                    Log.e("", "===Main Activity");
                } else {
                    Log.e("", "===Video Maker");
                    // Utils.btnSelection picks the target: 1 opens VideoMakerMain, 2 opens
                    // ImageToVideoMakerActivity with CLEAR_TOP and NEW_TASK, and any other value
                    // stays on this screen.
                    if (Utils.btnSelection == 1) {
                        Intent intent = new Intent(ImageArrangeGridActivity.this, VideoMakerMain.class);
                        startActivity(intent);
                    }
                    if (Utils.btnSelection == 2) {
                        Intent intent = new Intent(ImageArrangeGridActivity.this, ImageToVideoMakerActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }
        }
    }
}
