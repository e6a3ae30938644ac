/*
 * Hosts a photo editing screen: it decodes the image named by the launching intent into a
 * screen-wide square, shows it in ivImgPhoto, and lets the user open one tool at a time from a
 * thumbnail toolbar (crop, text, orientation) or hand the image to other activities. The working
 * image lives both in bitmap and in the shared Utils.tempbitmap. Tools write their result into
 * Utils.tempbitmap, and performActivityChange either commits it into bitmap (Apply) or restores
 * Utils.tempbitmap from bitmap (Back). backPage records which tool is open, with 99 meaning none.
 * It decides whether Apply commits a tool, or saves the whole frame as a JPEG to the output path
 * and finishes with that file's URI.
 */
package com.fenvato;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.gesture.GestureOverlayView.OnGesturePerformedListener;
import android.gesture.GestureStroke;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.drawactivity.DrawActivity;
import com.edmodo.cropper.CropImageView;
import com.pelvetra.BitmapUtils.PIPUtils;
import com.pelvetra.BitmapUtils.Utils;
import com.pelvetra.canvastext.DrawText;
import com.pelvetra.canvastext.TFontListAdapter;
import com.pelvetra.editorpack.Blemish;
import com.pelvetra.editorpack.BlemishEffect;
import com.pelvetra.editorpack.DrawingView;
import com.pelvetra.editorpack.FocusTouch;
import com.pelvetra.editorpack.HsBoundRuntime;
import com.pelvetra.editorpack.PhotoThumb;
import com.pelvetra.editorpack.RedEyeEffect;
import com.pelvetra.editorpack.RotationAdjust;
import com.pelvetra.editorpack.SplashEffect;
import com.pelvetra.editorpack.drawCircle;
import com.example.utils.BitmapUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.bririnex.slideshow.creator.appsinginc.MainActivity;
import com.bririnex.slideshow.creator.appsinginc.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jabistudio.androidjhlabs.filter.MotionBlurOp;
import com.jabistudio.androidjhlabs.filter.SmartBlurFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;
import com.manoj.Adpter.MahCropListAdapter;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import crop.customViews.FreeCropActivity;
import crop.customViews.PaintAndCropActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import yuku.ambilwarna.AmbilWarnaDialog;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ImageEditorActivity extends Activity implements OnClickListener, OnGesturePerformedListener, OnSeekBarChangeListener,
        OnTouchListener {

    public static final String IMAGE_PATH = "path";
    public static final String OUTPUT_X = "outputX";
    public static final String OUTPUT_Y = "outputY";
    /**
     * Name of the file in getFilesDir() that loadImage decodes when the intent carries no "mpath"
     * extra.
     */
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Source file of the image being edited. onCreate points it at the temp file and loadImage
     * replaces it when "mpath" is given; being static, it is shared by every instance.
     */
    public static File mFileTemp;
    /**
     * Holds the most recent frame capture made by getFrameBitmap, which saveImage also writes out.
     */
    static Bitmap bm;
    /**
     * Static so that the static getFrameBitmap can capture the editing surface; it refers to the
     * surface found by the most recent findById.
     */
    static FrameLayout flImgEditor;
    /**
     * Request codes for startActivityForResult; onActivityResult treats RESULT_OK for any of
     * these, or for REQ_CROP_IMAGE, the same way.
     */
    private static int REQ_CALLOUT = 147, REQ_MASK = 143, REQ_STICKERS = 2015;
    /**
     * Screen size in pixels, set in onCreate and mirrored into Utils.width and Utils.height;
     * findById sizes the square frames from width, so these must be set first.
     */
    static int width, height;
    /**
     * isapply is set by the Apply button just before performActivityChange, so that call commits
     * the open tool's result instead of discarding it; the commit resets it to false.
     */
    boolean isapply = false, isImageEffetable = false;
    ImageView btnHorizantalFlip, btnVerticalFlip, btnLeftRotate,
            btnRightRotate, btnEditText, btnDeleteText, btnDoneText, btnAddText, btnFontText, btnColorText;
    TextView txtHeader;
    FrameLayout flSubMain, fl_main, flExtraSupport, flExtraSupport1, flmat, flMatrix, framebottom,
            flTextWork, flcroppedView;
    LinearLayout llRotate, hsThumbList, llThumb, hsThumbResult, hsThumbPaper,
            llThumbResult, llText, rlForText, llForFont, llCrop, llCropAspectRatio,
            llDraw, llDrawView, llDrawStroke, llDrawColor, llblurStrokeList, llPaperResult, llShapeCrop,
            llShapeList;
    RelativeLayout layoutToolbar;
    GestureOverlayView glView;
    DrawingView drawView;
    drawCircle drawcircle;
    ImageView ivImgPhoto, ivExtraSupport, ivExtraSupport1, ivmat, ivMatrix;
    Bitmap bitmap;
    PhotoThumb photoThumb;
    EditText edText;
    DrawText pictureView;
    ListView lvFont;
    CropImageView croppedView;
    Bitmap scaledBitmap;
    RotationAdjust rotationAdjust;
    Blemish blemish;
    BlemishEffect blemishEffect;
    RedEyeEffect redeyeEffect;
    SplashEffect splashEffect;
    ImageLoader imageLoader;
    Bitmap tmp;
    PopupWindow popup;
    int imageWidth, imageHeight;
    Animation r_l;
    String[] names;
    ArrayList<GestureStroke> stroke;
    /**
     * p_starting is the angle the orientation preview currently shows, and after every rotate step
     * p_current equals p_starting + 90; xTemp and temp are swap slots for the flip scale pairs.
     */
    float p_current, p_starting, xTemp, temp;
    public final float length, points[] = null;
    Matrix m = new Matrix();
    Button btnBack, btnApply;
    /**
     * Start and end scale factors for the flip animations: pX1 and pY1 hold the preview's current
     * sign on each axis, pX2 and pY2 the opposite sign, and each flip swaps one pair.
     */
    float pY1 = 1f, pY2 = -1f, pX1 = 1f, pX2 = -1f;
    /**
     * isFlip is true while the flip frame (flExtraSupport1) shows instead of the rotate frame;
     * isFirst stays true only until the first rotate or flip after Orientation opens.
     */
    boolean isFlip = false, flag = false, isRotate = false, isFirst = false, isFocus = false, isShapeCrop = false;
    /**
     * The cases in performActivityChange treat 1 as text, 2 as the effect list, 3 as orientation,
     * 4 as in-place crop and 99 as no tool; Back on 99 cancels the activity, and any other value
     * returns to the toolbar and is reset to 99.
     */
    int backPage = 99;
    /**
     * Toolbar thumbnails filled by HsBoundRuntime; onClick turns a tap into a tool by the
     * thumbnail's index in this list.
     */
    ArrayList<ImageView> ivThumb = new ArrayList<ImageView>();
    /**
     * Aspect-ratio entries of the in-place crop, rebuilt each time crop opens and cleared when it
     * closes, so that an entry's index is the ratio index passed to RotationAdjust.cropView.
     */
    ArrayList<LinearLayout> llArr = new ArrayList<LinearLayout>();
    ArrayList<LinearLayout> llStroke = new ArrayList<LinearLayout>();
    ArrayList<LinearLayout> llColor = new ArrayList<LinearLayout>();
    /**
     * Effect thumbnails, added one per addThumbToHs task; index i is also the effect number passed
     * to PhotoThumb.ApplyEfffectToImg when the thumbnail is tapped.
     */
    ArrayList<ImageView> ivThumbEffect = new ArrayList<ImageView>();
    ArrayList<ImageView> ivThumbPaper = new ArrayList<ImageView>();
    ArrayList<ImageView> ivThumbColor = new ArrayList<ImageView>();
    ArrayList<LinearLayout> llBlurStroke = new ArrayList<LinearLayout>();
    ArrayList<LinearLayout> llRedeyeStroke = new ArrayList<LinearLayout>();

    ArrayList<LinearLayout> ivShapeCrop = new ArrayList<LinearLayout>();
    Uri mImageUri;
    /**
     * Values of the "imguri" and "output" extras; _outputpath is the file saveImage writes.
     */
    String _imgUri = "", _outputpath = "";

    drawView.DrawingView dv;
    public ImageEditorActivity() {
        length = 0f;
    }

    private boolean isPause = false;
    ProgressDialog pd = null;

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_image_editor);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        DisplayMetrics displaymetrics = new DisplayMetrics();

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        // The banner and the interstitial only load when MainActivity.isfromplay is set, but
        // interstitialAd is created either way so that onclickSave can always query it.
        if (MainActivity.isfromplay) {
            mAdView.loadAd(ConsentSDK.getAdRequest(this));
        }

        interstitialAd = new InterstitialAd(this, getString(R.string.facebook_fullscreen_id));
        if (MainActivity.isfromplay) {
            interstitialAd.loadAd();
        }
        // Metrics are read before findById and loadImage, because both size things from the screen
        // width (the square frames and the decode target).
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        width = Utils.width = displaymetrics.widthPixels;
        height = Utils.height = displaymetrics.heightPixels;
        Intent intent = getIntent();
        // Extras read here: "imguri" and "output"; loadImage reads "mpath" and "backcolor".
        _imgUri = intent.getStringExtra("imguri");
        _outputpath = intent.getStringExtra("output");
        findById();
        txtHeader.setText("Photo Editor");

        initImageLoader();

        // Default source file; loadImage swaps it for the "mpath" path when that extra is present.
        mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        // loadImage needs the views from findById, and initHsThumbList needs llThumb, so this
        // order must hold.
        loadImage();
        initHsThumbList();

        findViewById(R.id.btnBack).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
        setLayout();
    }

    private void initImageLoader() {
        // ImageLoader is a process-wide singleton; the guard only checks this activity's field, so
        // init runs once per new activity. RGB_565 stores two bytes per pixel instead of four, and
        // the weak-reference memory cache lets entries be collected under memory pressure.
        if (imageLoader == null) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new FadeInBitmapDisplayer(400))
                    .build();
            ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
                    this.getApplicationContext())
                    .memoryCache(new WeakMemoryCache())
                    .defaultDisplayImageOptions(options).build();
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(configuration);
        }
    }

    private void findById() {
        ivImgPhoto = (ImageView) findViewById(R.id.ivImgPhoto);
        flImgEditor = (FrameLayout) findViewById(R.id.flIImgEditor);
        fl_main = (FrameLayout) findViewById(R.id.fl_main);
        flSubMain = (FrameLayout) findViewById(R.id.fl_sub_main);
        // Square frame, width by width, centred; on a 1080-pixel-wide screen it is 1080 by 1080,
        // the same square getResizedBitmap fits the image into.
        flSubMain.setLayoutParams(new FrameLayout.LayoutParams(width, width, Gravity.CENTER));

        // Preview surface added above fl_main and kept invisible; the color and blur listeners put
        // their preview bitmaps into it, and performActivityChange hides it again.
        dv = new drawView.DrawingView(this);
        dv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        fl_main.addView(dv);
        dv.setVisibility(View.INVISIBLE);

        ivExtraSupport = (ImageView) findViewById(R.id.ivExtraSupport);
        flExtraSupport = (FrameLayout) findViewById(R.id.flExtraSupport);
        ivExtraSupport1 = (ImageView) findViewById(R.id.ivExtraSupport1);
        flExtraSupport1 = (FrameLayout) findViewById(R.id.flExtraSupport1);
        flExtraSupport.setLayoutParams(new FrameLayout.LayoutParams(width, width, Gravity.CENTER));
        flExtraSupport1.setLayoutParams(new FrameLayout.LayoutParams(width, width, Gravity.CENTER));
        txtHeader = (TextView) findViewById(R.id.txtedHeader);
        btnApply = (Button) findViewById(R.id.btnApply);
        btnApply.setOnClickListener(onclickSave);
        hsThumbList = (LinearLayout) findViewById(R.id.hsThumbImage);
        llThumb = (LinearLayout) findViewById(R.id.llhorizonList);

        hsThumbResult = (LinearLayout) findViewById(R.id.hsThumbResult);
        llThumbResult = (LinearLayout) findViewById(R.id.llhorizonresut);

        glView = (GestureOverlayView) findViewById(R.id.gestureOverlayView1);
        // Strokes drawn on this overlay are handed to onGesturePerformed.
        glView.addOnGesturePerformedListener(this);
        llRotate = (LinearLayout) findViewById(R.id.llRotate);
        btnLeftRotate = (ImageView) findViewById(R.id.btnRotateLeft);
        btnRightRotate = (ImageView) findViewById(R.id.btnRotateRight);
        btnHorizantalFlip = (ImageView) findViewById(R.id.btnFlipHorizantal);
        btnVerticalFlip = (ImageView) findViewById(R.id.btnFlipVertical);
        btnBack = (Button) findViewById(R.id.btnBack);
        layoutToolbar = (RelativeLayout) findViewById(R.id.layoutToolbar);
        btnLeftRotate.setOnClickListener(this);
        btnRightRotate.setOnClickListener(this);
        btnHorizantalFlip.setOnClickListener(this);
        btnVerticalFlip.setOnClickListener(this);

        llText = (LinearLayout) findViewById(R.id.llText);

        edText = (EditText) findViewById(R.id.edText);

        btnAddText = (ImageView) findViewById(R.id.btnAddText);
        btnAddText.setOnClickListener(onclickbtnaddText);

        btnEditText = (ImageView) findViewById(R.id.btnEditText);
        btnEditText.setOnClickListener(onclickbtnEditText);

        btnDeleteText = (ImageView) findViewById(R.id.btnDeleteText);
        btnDeleteText.setOnClickListener(onclickbtnDeleteText);

        btnDoneText = (ImageView) findViewById(R.id.btnTextDone);
        btnDoneText.setOnClickListener(onclickbtnDoneText);

        btnFontText = (ImageView) findViewById(R.id.btnFontText);
        btnFontText.setOnClickListener(onclickbtnFontText);

        btnColorText = (ImageView) findViewById(R.id.btnColoText);
        btnColorText.setOnClickListener(onclickbtnColor);
        rlForText = (LinearLayout) findViewById(R.id.rlForText);
        llForFont = (LinearLayout) findViewById(R.id.llForFont);

        flTextWork = (FrameLayout) findViewById(R.id.flTextWork);
        lvFont = (ListView) findViewById(R.id.lvTextFont);
        framebottom = (FrameLayout) findViewById(R.id.framebottom);

        // Picking a font applies the typeface to the current text view by list position and closes
        // every text panel.
        lvFont.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {
                // pictureView is created when the Text tool opens; the font list is only reachable
                // from that tool's panel.
                pictureView.setTextTypeface(pos);
                flTextWork.setVisibility(View.GONE);
                llForFont.setVisibility(View.GONE);
                rlForText.setVisibility(View.GONE);
            }
        });

        ivmat = (ImageView) findViewById(R.id.imageView);
        flmat = (FrameLayout) findViewById(R.id.flmatContenor);
        // Both flmat and ivMatrix send touches to onTouch, which only consumes them while isFocus
        // or isShapeCrop is set.
        flmat.setOnTouchListener(this);

        llCrop = (LinearLayout) findViewById(R.id.llCrop);

        llCropAspectRatio = (LinearLayout) findViewById(R.id.llCropAspectRatio);

        croppedView = (CropImageView) findViewById(R.id.CropImageView);
        flcroppedView = (FrameLayout) findViewById(R.id.flCropView);

        llDraw = (LinearLayout) findViewById(R.id.llDraw);
        llDrawView = (LinearLayout) findViewById(R.id.llDrawView);
        llDrawStroke = (LinearLayout) findViewById(R.id.llDrawStroke);
        llDrawColor = (LinearLayout) findViewById(R.id.llDrawColor);

        llShapeCrop = (LinearLayout) findViewById(R.id.llShapeCrop);
        llShapeList = (LinearLayout) findViewById(R.id.llShapeList);

        flMatrix = (FrameLayout) findViewById(R.id.flmatrixContenor);
        ivMatrix = (ImageView) findViewById(R.id.ivMatrix);
        ivMatrix.setOnTouchListener(this);

    }

    private void loadImage() {
        // With "mpath" the same string serves as the URI and as the file to decode; otherwise the
        // temp file in the files directory is used.
        if (getIntent().getStringExtra("mpath") != null) {

            mImageUri = Uri.parse(getIntent().getStringExtra("mpath"));
            mFileTemp = new File(getIntent().getStringExtra("mpath"));
        } else {
            mImageUri = Uri.parse(mFileTemp.getAbsolutePath());
        }

        // Background colour behind the image, white unless the "backcolor" extra says otherwise.
        backcolor = getIntent().getIntExtra("backcolor", Color.WHITE);
        flSubMain.setBackgroundColor(backcolor);
        // Decodes the file scaled to fit a Utils.width square; getResizedBitmap returns null on
        // any error, and that null then flows into Utils.tempbitmap and the view.
        bitmap = getResizedBitmap(mFileTemp.getAbsolutePath());

        // bitmap and Utils.tempbitmap start as the same object; tools replace Utils.tempbitmap,
        // and performActivityChange or onActivityResult copy it back into bitmap.
        Utils.tempbitmap = bitmap;
        ivImgPhoto.setImageBitmap(null);
        ivImgPhoto.setImageBitmap(bitmap);

    }

    /**
     * Crops away outer rows and columns whose pixels are all 0 (fully transparent black), keeping
     * the tightest box around the rest. Each of the four scans walks inward from one edge and
     * stops at the first line holding a non-zero pixel. Example: in a 100 by 100 bitmap whose
     * non-zero pixels span columns 10 to 89 and rows 20 to 79, the result is the 80 by 60 region
     * starting at (10, 20).
     */
    public static Bitmap TrimBitmap(Bitmap bmp) {

        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();

        //LOGIC FOR CROP FROM LEFT
        int smallX = -1;

        // The outer loops stop as soon as an edge is found. Each inner loop stops at the first
        // non-zero pixel in that column or row.
        for (int x = 0; x < imgWidth && smallX == -1; x++) {
            for (int y = 0; y < imgHeight; y++) {
                if (bmp.getPixel(x, y) != 0) {
                    smallX = x;
                    break;
                }
            }
        }

        //LOGIC FOR CROP FROM RIGHT
        int bigX = 0;

        for (int x = imgWidth - 1; x >= 0 && bigX == 0; x--) {
            for (int y = 0; y < imgHeight; y++) {
                if (bmp.getPixel(x, y) != 0) {
                    bigX = x;
                    break;
                }
            }
        }
        //LOGIC FOR CROP FROM TOP
        int smallY = -1;

        for (int y = 0; y < imgHeight && smallY == -1; y++) {
            for (int x = 0; x < imgWidth; x++) {
                if (bmp.getPixel(x, y) != 0) {
                    smallY = y;
                    break;
                }
            }
        }

        //LOGIC FOR CROP FROM BOTTOM
        int bigY = 0;

        for (int y = imgHeight - 1; y >= 0 && bigY == 0; y--) {
            for (int x = 0; x < imgWidth; x++) {
                if (bmp.getPixel(x, y) != 0) {
                    bigY = y;
                    break;
                }
            }
        }

        // Width and height run from the first to the last non-zero column and row, both included.
        return Bitmap.createBitmap(
                bmp, smallX, smallY, (bigX - smallX + 1), (bigY - smallY + 1));


    }

    /*for scaling image*/
    public Bitmap bitmapResize() {

        // flImgEditor must already be laid out, because before layout getWidth and getHeight
        // return 0.
        int layout_width = flImgEditor.getWidth();
        int layout_heigth = flImgEditor.getHeight();

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        int newWidth;
        int newHeight;
        // Fits bitmap inside the editor frame, keeping its aspect ratio, with integer maths.
        // Landscape first takes the full width and shrinks if too tall: 2000x1900 into 1080x900
        // gives 1080x1026, and since 1026 exceeds 900 it becomes 1080*900/1026 = 947 by 900.
        // Portrait takes the full height: 1000x2000 into 1080x1400 gives 700x1400.
        if (w >= h) {
            newWidth = layout_width;
            newHeight = layout_width * h / w;
            if (newHeight > layout_heigth) {
                newWidth = newWidth * layout_heigth / newHeight;
                newHeight = layout_heigth;
            }
        } else {
            newHeight = layout_heigth;
            newWidth = layout_heigth * w / h;
            if (newWidth > layout_width) {
                newHeight = newHeight * layout_width / newWidth;
                newWidth = layout_width;
            }
        }
        // The result is also kept in scaledBitmap, so each call replaces the previous scaled copy.
        scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        return scaledBitmap;
    }

    /*for Toolbar*/
    private void initHsThumbList() {
        // HsBoundRuntime builds one toolbar view per Utils.mThumbResId entry and records its
        // ImageView in ivThumb, which is how onClick later recognises it.
        HsBoundRuntime runtime = new HsBoundRuntime(ImageEditorActivity.this);
        int len = Utils.mThumbResId.length;
        for (int i = 0; i < len; i++) {
            llThumb.addView(runtime.HSinitThumbList(i, ivThumb));
        }
    }

    private void initHsCropList() {
        HsBoundRuntime runtime = new HsBoundRuntime(ImageEditorActivity.this);
        // One ratio entry per Utils.cropArr element, each recorded in llArr in the same order.
        int len = Utils.cropArr.length;
        for (int i = 0; i < len; i++) {
            llCropAspectRatio.addView(runtime.HSCropList(i, llArr));
        }
    }

    /*over ride Default Back Button Functionallity*/
    @Override
    public void onBackPressed() {
        // Back goes through performActivityChange with isapply false, so an open tool is
        // cancelled, or the activity is cancelled if no tool is open.
        performActivityChange();

    }

    public void performActivityChange() {
        btnApply.setBackgroundResource(R.drawable.done_change);
        txtHeader.setText("Photo Editor");

        // Each case hides the open tool's panels and brings back the toolbar. Case 99 sets
        // RESULT_CANCELED and calls finish, and the rest of this method still runs on the
        // finishing activity.
        switch (backPage) {

            case 0:

                break;
            case 1:
                hsThumbList.setVisibility(View.VISIBLE);
                llText.setVisibility(View.GONE);
                flTextWork.setVisibility(View.GONE);
                break;
            case 2:
                hsThumbList.setVisibility(View.VISIBLE);
                hsThumbResult.setVisibility(View.GONE);
                // The effect thumbnails are dropped from both the list and the view, so reopening
                // the tool can add a fresh set of 16.
                ivThumbEffect.clear();
                llThumbResult.removeAllViews();
                break;
            case 3:
                hsThumbList.setVisibility(View.VISIBLE);
                llRotate.setVisibility(View.GONE);
                ivImgPhoto.setVisibility(View.VISIBLE);
                break;
            case 4:
                hsThumbList.setVisibility(View.VISIBLE);
                llCrop.setVisibility(View.GONE);
                croppedView.setVisibility(View.GONE);
                flcroppedView.setVisibility(View.GONE);
                llArr.clear();
                llCropAspectRatio.removeAllViews();
                break;
            case 99:
                setResult(RESULT_CANCELED);
                finish();

                break;
        }
        // Apply branch: the open tool's output becomes the new working image.
        if (isapply) {
            if (isRotate) {
                ivImgPhoto.setImageBitmap(null);
                ivExtraSupport.setImageBitmap(null);
                ivExtraSupport1.setImageBitmap(null);
                flExtraSupport.setVisibility(View.GONE);
                flExtraSupport1.setVisibility(View.GONE);
                isRotate = false;
                // A zero-angle RotateAnimation and a unit ScaleAnimation, both with fillAfter,
                // replace whatever transform the last rotate or flip animation left on these
                // frames, so the frames are back at identity when shown again.
                RotateAnimation rotate = new RotateAnimation(0, 0,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(300);
                rotate.setFillAfter(true);
                rotate.setFillEnabled(true);
                ivExtraSupport.startAnimation(rotate);

                ScaleAnimation flip = new ScaleAnimation(1, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                flip.setDuration(500);
                flip.setFillAfter(true);
                flip.setFillEnabled(true);
                flExtraSupport1.startAnimation(flip);
            }
            if (backPage == 2) {
                // For backPage 2 the result is a trimmed snapshot of the whole editing frame.
                Utils.tempbitmap = getFrameBitmap();
                llDrawView.setVisibility(View.GONE);
                if (drawView != null) {
                    drawView.destroyDrawingCache();
                    llDrawView.removeAllViews();
                }
            } else if (backPage == 1) {
                // The text view is refreshed before the capture and removed only afterwards, so it
                // is still attached to the frame when getFrameBitmap takes the snapshot.
                if (pictureView != null) {
                    pictureView.refreshViewForDraw();
                }
                Utils.tempbitmap = getFrameBitmap();

                if (pictureView != null) {
                    pictureView.destroyDrawingCache();
                    llDrawView.removeAllViews();
                }
                llDrawView.setVisibility(View.GONE);
            }
            if (backPage == 4) {
                try {
                    // If getCroppedImage throws, the exception is swallowed and Utils.tempbitmap
                    // keeps its earlier value, which is then committed.
                    tmp = croppedView.getCroppedImage();
                    Utils.tempbitmap = tmp;
                } catch (Exception e) {
                }
            }
            // Commit: bitmap takes the tool's result and the invisible preview surface is hidden
            // again.
            bitmap = null;
            bitmap = Utils.tempbitmap;
            isapply = false;
            ivImgPhoto.setImageBitmap(bitmap);
            dv.setVisibility(View.INVISIBLE);


            if (this.backPage == 2 || this.backPage == 3 || this.backPage == 16 || this.backPage == 13 || this.backPage == 14) {
                ivImgPhoto.setImageBitmap(Utils.tempbitmap);
                bitmap = Utils.tempbitmap;
            }
        } else {
            if (isRotate) {
                ivExtraSupport.setImageBitmap(null);
                ivExtraSupport1.setImageBitmap(null);
                flExtraSupport.setVisibility(View.GONE);
                flExtraSupport1.setVisibility(View.GONE);
                isRotate = false;
                RotateAnimation rotate = new RotateAnimation(0, 0,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(300);
                rotate.setFillAfter(true);
                rotate.setFillEnabled(true);
                ivExtraSupport.startAnimation(rotate);

                ScaleAnimation flip = new ScaleAnimation(1, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                flip.setDuration(500);
                flip.setFillAfter(true);
                flip.setFillEnabled(true);
                flExtraSupport1.startAnimation(flip);

                flExtraSupport.setVisibility(View.GONE);
            }
            dv.setVisibility(View.INVISIBLE);
            ivImgPhoto.setImageBitmap(bitmap);
            Utils.tempbitmap = bitmap;
            Utils.bmp = null;
            Utils.mPointBuffer.clear();
            Utils.PointBuffer.clear();
            if (backPage == 13) {
                llDrawView.setVisibility(View.GONE);
                if (drawView != null) {
                    drawView.destroyDrawingCache();
                    llDrawView.removeAllViews();
                }
            } else if (backPage == 1) {
                llDrawView.setVisibility(View.GONE);
                if (pictureView != null) {
                    pictureView.destroyDrawingCache();
                    llDrawView.removeAllViews();
                }
            }
        }
        // The screen always returns to the toolbar state, so the next Back press with no tool open
        // cancels the activity.
        backPage = 99;
    }

    /**
     * Shows a three-item menu (standard crop, free-hand crop, paint crop) as a popup near the
     * bottom-left of the screen.
     */
    private void showCropPopUp(View anchorView) {
        ArrayList<String> arrayList = new ArrayList<String>();
        arrayList.add("Crop ");
        arrayList.add("Free Hand");
        arrayList.add("Draw ");

        String[] cropItems = new String[arrayList.size()];

        arrayList.toArray(cropItems);
        popup = new PopupWindow(this);

        popup.setBackgroundDrawable(new BitmapDrawable(BitmapFactory
                .decodeResource(getResources(),
                        R.drawable.popup_bg)));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout layout = new LinearLayout(getApplicationContext());
        layout.setPadding(5, 5, 5, 30);
        ListView lvpop = new ListView(getApplicationContext());
        LayoutParams listParam = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lvpop.setLayoutParams(listParam);
        lvpop.setOnItemClickListener(itemCropclick);
        // Labels and icons are in the same order, and that order must match the positions handled
        // by itemCropclick.
        lvpop.setAdapter(new MahCropListAdapter(this, cropItems,
                new int[]{R.drawable.crop_normal_icon, R.drawable.crop_free_hand_icon, R.drawable.crop_paint_icon}));
        layout.addView(lvpop);
        popup.setFocusable(true);
        popup.setWidth(220);

        // Popup width in pixels: 220 by default, 270 on screens taller than 1000 pixels and 150
        // below 490, so a 1920-pixel-high screen gets 270.
        if (height > 1000) {
            popup.setWidth(270);
        } else if (height < 490) {
            popup.setWidth(150);
        }

        popup.setHeight(LayoutParams.WRAP_CONTENT);
        popup.setContentView(layout);
        // Placed at the bottom-left corner, offset 25 pixels across and 130 up.
        popup.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.LEFT, 25,
                130);

    }

    /**
     * Position 0 opens the in-place crop panel (backPage 4), and positions 1 and 2 launch the
     * free-hand and paint crop activities under REQ_CROP_IMAGE.
     */
    OnItemClickListener itemCropclick = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            popup.dismiss();
            switch (position) {
                case 0:
                    backPage = 4;
                    txtHeader.setText("Crop");
                    hsThumbList.setVisibility(View.GONE);
                    llCrop.setVisibility(View.VISIBLE);
                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

                    // Crop works on Utils.tempbitmap, the working image that bitmap also refers to
                    // while no tool is open.
                    croppedView.setImageBitmap(Utils.tempbitmap);
                    croppedView.setVisibility(View.VISIBLE);
                    flcroppedView.setVisibility(View.VISIBLE);

                    // The ratio list is cleared before it is rebuilt; otherwise a second opening
                    // would append a duplicate row and llArr indexes would no longer match the
                    // ratio indexes.
                    if (llArr.size() > 0) {
                        llArr.clear();
                        llCropAspectRatio.removeAllViews();
                    }

                    initHsCropList();

                    btnApply.setBackgroundResource(R.drawable.done_change);
                    break;
                case 1:
                    // The free-hand crop activity reports back through onActivityResult, which
                    // reads the result from Utils.tempbitmap.
                    Intent crop = new Intent(getApplicationContext(), FreeCropActivity.class);
                    startActivityForResult(crop, REQ_CROP_IMAGE);
                    overridePendingTransition(0, 0);
                    break;
                case 2:
                    Intent draw = new Intent(getApplicationContext(), PaintAndCropActivity.class);
                    startActivityForResult(draw, REQ_CROP_IMAGE);
                    overridePendingTransition(0, 0);
                    break;
            }
        }
    };

    /**
     * Shared by both crop activities; onActivityResult does not tell them apart.
     */
    private int REQ_CROP_IMAGE = 777;

    /**
     * Dispatches every click routed to this activity. A toolbar or effect thumbnail is handled
     * first and returns; the selection-list loops then re-highlight their lists, and the final
     * switch handles the rotate and flip buttons.
     */
    @Override
    public void onClick(View v) {
        btnApply.setBackgroundResource(R.drawable.done_change);
        for (int i = 0; i < ivThumb.size(); i++) {
            if (v == ivThumb.get(i)) {
                // backPage defaults to the thumbnail index, and is set back to 99 for entries that
                // open no in-place panel (the crop popup and the draw activity).
                backPage = i;
                switch (i) {
                    case 0:
                        backPage = 99;
                        btnApply.setBackgroundResource(R.drawable.done_change);
                        showCropPopUp(v);
                        break;
                    case 1:
                        txtHeader.setText("Edit Text");
                        hsThumbList.setVisibility(View.GONE);
                        llText.setVisibility(View.VISIBLE);
                        llDrawView.setVisibility(View.VISIBLE);
                        Utils.tempbitmap = bitmap;
                        if (pictureView != null) {
                            llDrawView.removeAllViews();
                            pictureView.destroyDrawingCache();
                        }
                        // A new DrawText layer is made each time the Text tool opens, after the
                        // previous one is removed. It is sized to the fitted image rectangle from
                        // bitmapResize and centred, so the text layer covers the displayed image
                        // area.
                        pictureView = new DrawText(this);
                        pictureView.setDrawingCacheEnabled(true);
                        FrameLayout.LayoutParams flfill = new FrameLayout.LayoutParams(bitmapResize().getWidth(), bitmapResize().getHeight());
                        flfill.gravity = Gravity.CENTER;
                        llDrawView.setLayoutParams(flfill);
                        llDrawView.addView(pictureView);
                        break;
                    case 2:
                        backPage = 99;
                        btnApply.setBackgroundResource(R.drawable.done_change);
                        Intent intent = new Intent(getApplicationContext(), DrawActivity.class);
                        // The draw activity hands its result back through Utils.tempbitmap, read
                        // in onActivityResult under REQ_CALLOUT.
                        startActivityForResult(intent, REQ_CALLOUT);
                        overridePendingTransition(0, 0);
                        break;
                    case 3:
                        txtHeader.setText("Orientation");
                        hsThumbList.setVisibility(View.GONE);
                        llRotate.setVisibility(View.VISIBLE);
                        isRotate = true;
                        // Orientation setup: the preview moves into flExtraSupport while
                        // ivImgPhoto is hidden, the angle pair resets to 0 and 90 and the flip
                        // signs to their start values, so the first rotate animates from 0.
                        rotationAdjust = new RotationAdjust(this);
                        ivImgPhoto.setVisibility(View.GONE);
                        flExtraSupport.setVisibility(View.VISIBLE);
                        isFirst = true;
                        Utils.tempbitmap = bitmap;
                        r_l = AnimationUtils.loadAnimation(this, R.anim.r_left);
                        p_starting = 0;
                        p_current = 90;
                        pY1 = 1f;
                        pY2 = -1f;
                        pX1 = 1f;
                        pX2 = -1f;
                        ivExtraSupport.setImageBitmap(bitmap);
                        Utils.tempbitmap = bitmap;
                        break;
                }
                return;
            }
        }
        for (int i = 0; i < ivThumbEffect.size(); i++) {
            if (v == ivThumbEffect.get(i)) {

                ivImgPhoto.setImageBitmap(null);
                // A tapped effect is applied with the same call that made its thumbnail, on the
                // current PhotoThumb, and shown at once as the working result.
                Bitmap b = photoThumb.ApplyEfffectToImg(i);
                ivImgPhoto.setImageBitmap(b);
                Utils.tempbitmap = b;
                return;
            }
        }
        // These loops do not return, so each one re-highlights its own list: the tapped entry gets
        // crop_selection and every other entry crop_deselection.
        for (int i = 0; i < llBlurStroke.size(); i++) {
            if (v == llBlurStroke.get(i)) {

                llBlurStroke.get(i).setBackgroundResource(R.drawable.crop_selection);

                // Blur stroke width grows in steps of 20: entry 0 gives 20, entry 2 gives 60.
                Utils.BLUR_STORKE_WIDTH = 20 * (i + 1);
                drawView.setStroke(Utils.BLUR_STORKE_WIDTH);
            } else {
                llBlurStroke.get(i).setBackgroundResource(R.drawable.crop_deselection);

            }
        }
        for (int i = 0; i < llArr.size(); i++) {
            if (v == llArr.get(i)) {
                // The entry index selects the aspect ratio that RotationAdjust.cropView applies to
                // the crop view.
                RotationAdjust.cropView(i, croppedView);
                llArr.get(i).setBackgroundResource(R.drawable.crop_selection);
            } else {
                llArr.get(i).setBackgroundResource(R.drawable.crop_deselection);
            }
        }

        for (int i = 0; i < llStroke.size(); i++) {
            if (v == llStroke.get(i)) {
                drawView.setStroke(i);
                llStroke.get(i).setBackgroundResource(R.drawable.crop_selection);
            } else {
                llStroke.get(i).setBackgroundResource(R.drawable.crop_deselection);
            }
        }

        for (int i = 0; i < llColor.size(); i++) {
            if (v == llColor.get(i)) {
                drawView.setPaintColor(i);
                llColor.get(i).setBackgroundResource(R.drawable.crop_selection);
            } else {
                llColor.get(i).setBackgroundResource(R.drawable.crop_deselection);
            }
        }
        for (int i = 0; i < llRedeyeStroke.size(); i++) {
            if (v == llRedeyeStroke.get(i)) {
                llRedeyeStroke.get(i).setBackgroundResource(R.drawable.crop_selection);
                // The gesture stroke width comes from Utils.mstrokeWidth at the same index as the
                // tapped entry.
                Utils.DEFAULT_GESTURE_STROKE_WIDTH = Utils.mstrokeWidth[i];
                drawView.setStroke(i);
            } else {
                llRedeyeStroke.get(i).setBackgroundResource(R.drawable.crop_deselection);
            }
        }


        switch (v.getId()) {
            case R.id.btnRotateLeft:
                isFirst = false;
                // Coming from the flip frame: the rotate frame is shown again with
                // Utils.tempbitmap, which already holds the flipped pixels, and the angles reset
                // because the bitmap now carries the earlier transform itself.
                if (isFlip) {
                    flExtraSupport.setVisibility(View.VISIBLE);
                    flExtraSupport1.setVisibility(View.GONE);
                    ivExtraSupport.setImageBitmap(Utils.tempbitmap);
                    ivExtraSupport1.setImageBitmap(null);
                    isFlip = false;
                    p_starting = 0;
                    p_current = 90;
                }
                // Left step, with p_current = p_starting + 90 kept: from 0 and 90 both drop to -90
                // and 0, and the animation runs from 0 to -90; a second left press animates from
                // -90 to -180.
                p_starting -= 90;
                p_current -= 90;
                RotateAnimation rotate = new RotateAnimation(p_current, p_starting,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(300);
                rotate.setFillAfter(true);
                rotate.setFillEnabled(true);
                ivExtraSupport.startAnimation(rotate);
                // The animation only moves the preview; the pixels are rotated by
                // RotationAdjust.RotateBitmap (the left button passes 2) and the result waits in
                // Utils.tempbitmap until Apply.
                Utils.tempbitmap = RotationAdjust.RotateBitmap(2);
                break;
            case R.id.btnRotateRight:
                isFirst = false;
                if (isFlip) {
                    flExtraSupport.setVisibility(View.VISIBLE);
                    flExtraSupport1.setVisibility(View.GONE);
                    ivExtraSupport.setImageBitmap(Utils.tempbitmap);
                    ivExtraSupport1.setImageBitmap(null);
                    isFlip = false;
                    p_starting = 0;
                    p_current = 90;
                }
                // Right step: it animates from p_starting to p_current first and then advances
                // both by 90, so from 0 and 90 it animates 0 to 90 and leaves 90 and 180. After
                // one left press (-90, 0) it animates -90 to 0 and returns to 0 and 90.
                RotateAnimation rotateRight = new RotateAnimation(p_starting, p_current,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateRight.setDuration(300);
                rotateRight.setFillAfter(true);
                p_starting += 90;
                p_current = p_starting;
                p_current += 90;
                rotateRight.setFillEnabled(true);
                ivExtraSupport.startAnimation(rotateRight);
                // The right button passes 1 to RotateBitmap.
                Utils.tempbitmap = RotationAdjust.RotateBitmap(1);
                break;
            case R.id.btnFlipHorizantal:

                // Entering flip mode, or the first action after Orientation opens: the current
                // Utils.tempbitmap moves into the flip frame and all four scale factors reset.
                if (!isFlip || isFirst) {
                    flExtraSupport1.setVisibility(View.VISIBLE);
                    flExtraSupport.setVisibility(View.GONE);
                    ivExtraSupport1.setImageBitmap(Utils.tempbitmap);
                    ivExtraSupport.setImageBitmap(null);
                    isFirst = false;
                    isFlip = true;
                    pX1 = 1f;
                    pX2 = -1f;
                    pY1 = 1f;
                    pY2 = -1f;
                }
                // X animates from pX1 to pX2, while Y runs from pY1 to -pY2, which equals pY1
                // because pY2 is always -pY1, so only the horizontal axis changes. From the start
                // values X goes 1 to -1; after the swap a second press goes -1 to 1.
                ScaleAnimation flip = new ScaleAnimation(pX1, pX2, pY1, -pY2,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                flip.setDuration(500);
                flip.setFillAfter(true);
                flip.setFillEnabled(true);
                flExtraSupport1.startAnimation(flip);
                flExtraSupport1.setSaveEnabled(true);
                xTemp = pX2;
                pX2 = pX1;
                pX1 = xTemp;
                // Pixels are flipped by the RotationAdjust instance created when Orientation
                // opened; the horizontal button passes 2.
                Utils.tempbitmap = rotationAdjust.flipImage(2);
                break;
            case R.id.btnFlipVertical:
                if (!isFlip || isFirst) {
                    flExtraSupport1.setVisibility(View.VISIBLE);
                    flExtraSupport.setVisibility(View.GONE);
                    ivExtraSupport1.setImageBitmap(Utils.tempbitmap);
                    ivExtraSupport.setImageBitmap(null);
                    isFirst = false;
                    isFlip = true;
                    pX1 = 1f;
                    pX2 = -1f;
                    pY1 = 1f;
                    pY2 = -1f;
                }
                // Vertical counterpart. X runs from pX1 to -pX2, which equals pX1, so an earlier
                // horizontal mirror is kept. Example after one horizontal flip: pX1 is -1, so X
                // stays at -1 while Y goes from 1 to -1.
                ScaleAnimation flipVertical = new ScaleAnimation(pX1, -pX2, pY1, pY2,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                flipVertical.setDuration(500);
                flipVertical.setFillAfter(true);
                flipVertical.setFillEnabled(true);
                flExtraSupport1.startAnimation(flipVertical);
                flExtraSupport1.setSaveEnabled(true);
                temp = pY2;
                pY2 = pY1;
                pY1 = temp;
                // The vertical button passes 1 to flipImage.
                Utils.tempbitmap = rotationAdjust.flipImage(1);
                break;
        }
    }


    /*for Effect addapter */
    private void initEffectThumbList() {
        // Starts the chain of tasks that builds the effect thumbnails one at a time.
        new addThumbToHs().execute();
    }

    /**
     * Computes one effect thumbnail (index counter) off the main thread and adds it to the result
     * strip. Each task starts the next from onPostExecute, so the tasks run one after another and
     * only one reads counter at a time.
     */
    private class addThumbToHs extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return addViewToHS(counter);
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            // Each thumbnail sits in its own padded, centred LinearLayout so it lines up in the
            // horizontal strip.
            LinearLayout ll = new LinearLayout(getApplicationContext());
            LayoutParams ll_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            ll.setLayoutParams(ll_params);
            ll.setGravity(Gravity.CENTER);
            int padding = (int) getResources().getDimension(R.dimen.effect_thumb_padding);
            int paddingLeft = (int) getResources().getDimension(R.dimen.effect_thumb_paddingleft);
            ll.setPadding(paddingLeft, padding, paddingLeft, padding);

            ImageView iv = new ImageView(getApplicationContext());
            int image_dim = (int) getResources().getDimension(R.dimen.hse_image_size);
            ViewGroup.LayoutParams ivparams = new ViewGroup.LayoutParams(image_dim, image_dim);
            iv.setLayoutParams(ivparams);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageBitmap(b);
            iv.setBackgroundResource(R.drawable.image_thumb_round);
            ll.addView(iv);
            ivThumbEffect.add(iv);
            iv.setOnClickListener(ImageEditorActivity.this);
            llThumbResult.addView(ll);
            // After the 16th thumbnail (indexes 0 to 15) the chain stops, counter resets to 0 for
            // the next run, and loadEffectBitmap rebuilds photoThumb.
            counter++;
            if (counter < 16) {
                new addThumbToHs().execute();
            } else {
                counter = 0;
                new loadEffectBitmap().execute();
            }
        }

    }

    /**
     * Needs photoThumb to be set before the first call.
     */
    public Bitmap addViewToHS(int i) {
        return photoThumb.ApplyEfffectToImg(i);
    }

    int counter = 0;

    /**
     * Replaces photoThumb with a new PhotoThumb over the current bitmap, on a background thread;
     * it returns nothing and posts nothing.
     */
    private class loadEffectBitmap extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            photoThumb = new PhotoThumb(getApplicationContext(), bitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap b) {
        }
    }

    /**
     * Snapshots flImgEditor and trims its transparent border with TrimBitmap. The width by height
     * ARGB_8888 bitmap made first is only returned when flImgEditor is null; otherwise it is
     * released at once.
     */
    public static Bitmap getFrameBitmap() {
        bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (flImgEditor != null) {

            bm.recycle();
            bm = null;
            flImgEditor.postInvalidate();
            flImgEditor.setDrawingCacheEnabled(true);
            flImgEditor.buildDrawingCache();
            // The drawing cache belongs to the view and is released by destroyDrawingCache, so it
            // is copied before the cache is dropped.
            bm = Bitmap.createBitmap(flImgEditor.getDrawingCache());
            bm = TrimBitmap(bm);
            flImgEditor.destroyDrawingCache();

        }

        return bm;
    }

    /**
     * Same capture as getFrameBitmap but untrimmed, stored in Utils.bmp instead of returned.
     */
    public void getFrameBitmapRedeye() {
        flImgEditor.postInvalidate();
        flImgEditor.setDrawingCacheEnabled(true);
        flImgEditor.buildDrawingCache();
        Utils.bmp = Bitmap.createBitmap(flImgEditor.getDrawingCache());
        flImgEditor.destroyDrawingCache();
    }

    /**
     * Untrimmed snapshot of the rotate frame, with the same copy-before-destroy order.
     */
    public Bitmap getRelBitmap() {
        flExtraSupport.postInvalidate();
        flExtraSupport.setDrawingCacheEnabled(true);
        flExtraSupport.buildDrawingCache();
        Bitmap bm = Bitmap.createBitmap(flExtraSupport.getDrawingCache());
        flExtraSupport.destroyDrawingCache();
        return bm;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;

    }

    /**
     * Softens the image along each drawn stroke: every stroke point gets a small blurred patch
     * from BlemishEffect painted over a fresh frame capture, and the result is shown in
     * ivImgPhoto.
     */
    @Override
    public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
        ArrayList<GestureStroke> strokes = gesture.getStrokes();
        RectF rectF = new RectF();

        for (GestureStroke stroke : strokes) {
            Utils.tempbitmap = getFrameBitmap();
            blemishEffect = new BlemishEffect(getApplicationContext());

            // Drawn into an ARGB_4444 copy the same size as the captured frame.
            Bitmap bmp = Bitmap.createBitmap(Utils.tempbitmap.getWidth(), Utils.tempbitmap.getHeight(), Bitmap.Config.ARGB_4444);

            Canvas canvas = new Canvas(bmp);
            canvas.drawBitmap(Utils.tempbitmap, 0, 0, null);

            float[] points = stroke.points;

            // Stroke points are interleaved x, y pairs; a point at (120, 300) becomes the
            // rectangle 120, 300 to 122, 302, whose blurred patch is drawn with its top-left at
            // (120, 300).
            for (int i = 0; i < points.length; i += 2) {
                final float x = points[i];
                final float y = points[i + 1];
                rectF.set(x, y, x + 2f, y + 2f);
                TextView txt = new TextView(getApplicationContext());
                FrameLayout.LayoutParams flparams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP);
                flparams.setMargins((int) rectF.left, (int) rectF.top, 0, 0);
                txt.setText("  ");

                // A blank two-space TextView is also added to flImgEditor at each point, placed
                // through its top and left margins.
                flImgEditor.addView(txt, flparams);

                canvas.drawBitmap(blemishEffect.fastblur(rectF, 2), rectF.left, rectF.top, null);

            }
            ivImgPhoto.setImageBitmap(bmp);
        }


    }

    /**
     * Writes a trimmed capture of the editing frame to _outputpath as a JPEG at quality 100;
     * errors are logged under the tag "main" and not rethrown.
     */
    private void saveImage() {
        bm = getFrameBitmap();
        File file = new File(_outputpath);
        try {
            mImageUri = Uri.parse("file://" + file.getPath());
            FileOutputStream fos = new FileOutputStream(new File(_outputpath));
            flSubMain.setDrawingCacheEnabled(true);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            Log.d("main", "Error :" + e);
        }
    }


    /**
     * Gesture modes for shape-crop touch handling; only equality matters, not the values.
     */
    static final int NONE = 5;
    static final int DRAG = 6;
    static final int ZOOM = 7;
    int mode = DRAG;
    /**
     * Positions of the two pointers (x0, x1, y0, y1) recorded when the second finger lands,
     * cleared when a finger lifts.
     */
    float lastEvent[] = null;
    Matrix matrix = new Matrix();
    Matrix matrix1 = new Matrix();
    Matrix savedMatrix = new Matrix();
    PointF start = new PointF();
    PointF mid = new PointF();
    int OpX, OpY;
    /**
     * Finger distance when the pinch started; each move scales by the current distance divided by
     * this one.
     */
    private float oldDist = 1f;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Focus mode hands every touch to FocusTouch's static handlers and shows FocusTouch.matrix
        // on ivmat.
        if (isFocus) {
            ivmat.setVisibility(View.VISIBLE);

            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                    FocusTouch.touchstart(v, event);
                    break;

                case MotionEvent.ACTION_UP:
                    FocusTouch.touchup(v, event);
                    break;

                case MotionEvent.ACTION_MOVE:
                    FocusTouch.touchmove(v, event);
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    FocusTouch.pointerDown(v, event);
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    FocusTouch.pointerup(v, event);
                    break;
            }
            ivmat.setImageMatrix(FocusTouch.matrix);
            return true;
        } else if (isShapeCrop) {
            ivmat.setVisibility(View.VISIBLE);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                    // Drag start: the matrix at touch-down and the start point are saved, because
                    // each move is applied from them.
                    savedMatrix.set(matrix);
                    start.set(event.getX(), event.getY());
                    mode = DRAG;
                    lastEvent = null;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Pinch start: the distance and midpoint of the two fingers fix the scale base
                    // and pivot.
                    oldDist = spacing(event);
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                    lastEvent = new float[4];
                    lastEvent[0] = event.getX(0);
                    lastEvent[1] = event.getX(1);
                    lastEvent[2] = event.getY(0);
                    lastEvent[3] = event.getY(1);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    mode = NONE;
                    lastEvent = null;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == DRAG) {

                        // Every move starts again from savedMatrix and applies the total offset
                        // since touch-down, so per-event offsets never pile up.
                        matrix.set(savedMatrix);
                        matrix.postTranslate(event.getX() - start.x, event.getY() - start.y); // create the transformation in the matrix of points
                    } else if (mode == ZOOM) {

                        // pinch zooming
                        if (event.getPointerCount() == 2) {
                            float newDist = spacing(event);
                            matrix.set(savedMatrix);
                            // Scale is the ratio of finger distances around the starting midpoint:
                            // from 200 to 300 pixels apart gives 1.5. Distances of 10 pixels or
                            // less are ignored.
                            if (newDist > 10f) {
                                float scale = (newDist / oldDist);
                                matrix.postScale(scale, scale, mid.x, mid.y); // create the transformation in the matrix of points
                            }
                        }

                    }
                    break;
            }
            ivmat.setImageMatrix(matrix);
            return true;
        } else {
            // The event is not consumed, so the view handles it as usual.
            return false;
        }

    }

    // Determine the space between the first two fingers
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    // Calculate the mid point of the first two fingers
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    InterstitialAd interstitialAd;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The interstitial is released with the activity, then a collection is requested.
        if (interstitialAd != null)
            interstitialAd.destroy();
        System.gc();
    }

    View.OnClickListener onclickbtnaddText = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            flTextWork.setVisibility(View.VISIBLE);
            int hight = (int) getResources().getDimension(R.dimen.middle_fortext_height);
            flTextWork.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, hight, Gravity.BOTTOM));
            rlForText.setVisibility(View.VISIBLE);
            llForFont.setVisibility(View.GONE);
            // Marks this as a new text, so Done calls addText before setting the typed content.
            isAddText = true;
        }
    };

    View.OnClickListener onclickbtnColor = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            flTextWork.setVisibility(View.GONE);

            // The dialog opens on blue, and OK applies the picked colour to the current text view.
            AmbilWarnaDialog dialog = new AmbilWarnaDialog(ImageEditorActivity.this, Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                // Executed once the user taps okay
                @Override
                public void onOk(AmbilWarnaDialog dialog, int color) {
                    pictureView.setTextColor(color);
                }

                // executed if the user cancels
                @Override
                public void onCancel(AmbilWarnaDialog dialog) {
                }
            });

            // tell the dialog to show
            dialog.show();


        }
    };
    Boolean isAddText = false;
    View.OnClickListener onclickbtnEditText = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Edits the existing text: isAddText is cleared, and the field is filled with
            // pictureView.edval with the cursor at its end.
            isAddText = false;
            flTextWork.setVisibility(View.VISIBLE);
            int hight = (int) getResources().getDimension(R.dimen.middle_fortext_height);
            flTextWork.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, hight, Gravity.BOTTOM));
            llForFont.setVisibility(View.GONE);
            rlForText.setVisibility(View.VISIBLE);
            edText.setText(pictureView.edval);
            edText.setSelection(edText.getText().length());
        }
    };

    View.OnClickListener onclickbtnDoneText = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            flTextWork.setVisibility(View.GONE);
            llForFont.setVisibility(View.GONE);
            rlForText.setVisibility(View.GONE);
            if (pictureView != null) {

                // A new text is created first and then given the typed content; in edit mode only
                // the content of the current text changes.
                if (isAddText) {
                    pictureView.addText();
                    pictureView.setTypeText("" + edText.getText());
                } else {
                    pictureView.setTypeText("" + edText.getText());
                }
            }

            // The field is cleared and the soft keyboard hidden, ready for the next text.
            edText.setText("");
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edText.getWindowToken(), 0);
        }
    };

    View.OnClickListener onclickbtnDeleteText = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            pictureView.removeText();
        }
    };

    View.OnClickListener onclickbtnFontText = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            flTextWork.setVisibility(View.VISIBLE);
            int hight = (int) getResources().getDimension(R.dimen.middle_fortextfont_height);
            flTextWork.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, hight, Gravity.BOTTOM));
            llForFont.setVisibility(View.VISIBLE);
            rlForText.setVisibility(View.GONE);
            // A new font adapter is set every time the font panel opens.
            TFontListAdapter adapter = new TFontListAdapter(ImageEditorActivity.this);
            lvFont.setAdapter(adapter);
        }
    };
    View.OnClickListener onColorclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The view's tag, read as a string, is an index into Utils.mColors; the merged image
            // is only a preview, kept in dv and tmp.
            int colorIndex = Integer.parseInt(v.getTag() + "");
            Bitmap b = new BitmapUtils().mergeBitmapColorEffect(bitmap, Utils.mColors[colorIndex]);
            dv.setImageBitmap(b);
            tmp = b;
        }
    };
    View.OnClickListener onBlurclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The view's tag picks the blur type, 0 to 5; the result is a preview shown in dv and
            // kept in tmp.
            final int blurType = Integer.parseInt(v.getTag() + "");
            AsyncTask<Void, Void, Bitmap> as = new AsyncTask<Void, Void, Bitmap>() {

                ProgressDialog pd;

                @Override
                protected void onPreExecute() {
                    pd = new ProgressDialog(ImageEditorActivity.this);
                    pd.setCancelable(false);
                    pd.show();
                }

                @Override
                protected Bitmap doInBackground(Void... params) {
                    // AsyncTask reuses its worker threads, and Looper.prepare throws if the thread
                    // already has a Looper, so it is only called when none exists.
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }
                    Bitmap source = bitmap;
                    int width = source.getWidth();
                    int height = source.getHeight();
                    // Type 0 returns the unblurred bitmap, 1 a fast blur of radius 10, 2 to 4
                    // motion blurs, and 5 a smart blur with radius 10 and threshold 25.
                    switch (blurType) {
                        case 0:
                            return bitmap;
                        case 1:
                            PIPUtils pipUtils = new PIPUtils(ImageEditorActivity.this);
                            return pipUtils.fastblur(bitmap, 10);

                        case 2:
                            // MotionBlurOp arguments are distance, angle, rotation and zoom, so
                            // this is a plain 20-pixel blur at angle 0.
                            MotionBlurOp motionBlurOp = new MotionBlurOp(20, 0, 0, 0);
                            int[] inPixels = AndroidUtils.bitmapToIntArray(source);
                            inPixels = motionBlurOp.filter(inPixels, width, height);
                            return Bitmap.createBitmap(inPixels, width, height, Bitmap.Config.ARGB_4444);

                        case 3:
                            MotionBlurOp rotationBlurOp = new MotionBlurOp(-30, 0, 20, 0);
                            // Rotation blur pivots at setCentre's fractions of the image: the left
                            // edge, halfway down.
                            rotationBlurOp.setCentre(0, 0.5f);

                            int[] rotationPixels = AndroidUtils.bitmapToIntArray(source);
                            rotationPixels = rotationBlurOp.filter(rotationPixels, width, height);
                            return Bitmap.createBitmap(rotationPixels, width, height, Bitmap.Config.ARGB_4444);

                        case 4:

                            // Zoom-only blur, scaling by a factor of 0.2 from the image centre.
                            MotionBlurOp zoomBlurOp = new MotionBlurOp(0, 0, 0, 0.2f);

                            int[] zoomPixels = AndroidUtils.bitmapToIntArray(source);
                            zoomPixels = zoomBlurOp.filter(zoomPixels, width, height);
                            return Bitmap.createBitmap(zoomPixels, width, height, Bitmap.Config.ARGB_4444);

                        case 5:
                            SmartBlurFilter smartBlurFilter = new SmartBlurFilter();
                            smartBlurFilter.setRadius(10);
                            smartBlurFilter.setThreshold(25);

                            int[] smartPixels = AndroidUtils.bitmapToIntArray(source);
                            smartPixels = smartBlurFilter.filter(smartPixels, width, height);
                            return Bitmap.createBitmap(smartPixels, width, height, Bitmap.Config.ARGB_4444);

                    }
                    // Any other tag yields null, which clears the preview.
                    return null;
                }

                @Override
                protected void onPostExecute(Bitmap b) {
                    // The progress dialog is non-cancellable, so it stays until the blur finishes
                    // here.
                    pd.dismiss();
                    dv.setImageBitmap(b);
                    tmp = b;
                }
            };
            as.execute();
        }
    };

    int backcolor;


    /**
     * Apply button. If an interstitial is loaded it is shown first and the action waits until it
     * is dismissed; otherwise the action runs at once. Any exception on the way is swallowed.
     */
    OnClickListener onclickSave = new OnClickListener() {


        @Override
        public void onClick(View v) {
            try {
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDismissed(Ad ad) {

                            // With no tool open, Apply saves the frame, returns its URI as the
                            // "muri" extra with RESULT_OK and finishes.
                            if (backPage == 99) {
                                saveImage();
                                Intent intent = new Intent();
                                intent.putExtra("muri", mImageUri.toString());
                                setResult(RESULT_OK, intent);
                                finish();
                                return;
                            }
                            // With a tool open, Apply commits that tool's result and returns to
                            // the toolbar.
                            isapply = true;
                            performActivityChange();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }
                    });

                    interstitialAd.show();
                } else {
                    if (backPage == 99) {
                        saveImage();
                        Intent intent = new Intent();
                        intent.putExtra("muri", mImageUri.toString());
                        setResult(RESULT_OK, intent);
                        finish();
                        return;
                    }
                    isapply = true;
                    performActivityChange();
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && (requestCode == REQ_CROP_IMAGE || requestCode == REQ_CALLOUT
                || requestCode == REQ_STICKERS || requestCode == REQ_MASK)) {
            btnApply.setBackgroundResource(R.drawable.done_change);
            bitmap = Utils.tempbitmap;
            ivImgPhoto.setImageBitmap(bitmap);
            backPage = 99;
        }
    }

    private class addThumbHs extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
        }

        /**
         * Starts the effect thumbnail chain from its background thread and returns nothing.
         */
        @Override
        protected Bitmap doInBackground(Void... params) {
            initEffectThumbList();
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap b) {
        }


    }

    /**
     * Decodes the file downsampled, then scales it to fit a Utils.width square with its aspect
     * kept. Any exception is swallowed and null returned.
     */
    private Bitmap getResizedBitmap(String path) {

        Bitmap b = null;
        try {
            File f = new File(path);
            InputStream is = new FileInputStream(f);
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;

            // A bounds-only decode reads the size without allocating pixels; the stream is then
            // reopened, since that decode has consumed it.
            BitmapFactory.decodeStream(is, null, boundsOptions);
            is.close();

            int imageWidth = boundsOptions.outWidth;
            int imageHeight = boundsOptions.outHeight;


            is = new FileInputStream(f);
            BitmapFactory.Options sampleOptions = new BitmapFactory.Options();

            // Integer ratio of image size to screen width: a 4000x3000 image on a 1080-wide screen
            // gives max(3, 2) = 3. Smaller images give 0, and BitmapFactory treats values below 1
            // as 1 and rounds others down to a power of two.
            int scaleFactor = Math.max(imageWidth / Utils.width, imageHeight / Utils.width);
            sampleOptions.inSampleSize = scaleFactor;

            Bitmap temp = BitmapFactory.decodeStream(is, null, sampleOptions);

            // CENTER fit maps the decoded image into the square with one uniform scale: 2000x1500
            // into 1080x1080 gives min(0.54, 0.72) = 0.54.
            Matrix matrix = new Matrix();
            matrix.setRectToRect(new RectF(0, 0, temp.getWidth(), temp.getHeight()),
                    new RectF(0, 0, Utils.width, Utils.width),
                    Matrix.ScaleToFit.CENTER);
            final float[] values = new float[9];
            matrix.getValues(values);
            // values[0] and values[4] are the matrix's x and y scale; in that example the result
            // is 1080 by 810.
            b = Bitmap.createScaledBitmap(temp, (int) (temp.getWidth() * values[0]), (int) (temp.getHeight() * values[4]), true);
            is.close();
        } catch (Exception e) {
        }

        return b;
    }

    /**
     * Sizes the toolbar and its buttons in proportion to a 1080 by 1920 reference screen: on a 720
     * by 1280 screen the back and done buttons become 150*720/1080 = 100 by 150*1280/1920 = 100
     * pixels.
     */
    void setLayout() {

        RelativeLayout.LayoutParams layoutParams_backbutton = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 150 / 1080, getResources().getDisplayMetrics().heightPixels * 150 / 1920);
        layoutParams_backbutton.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams_backbutton.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        findViewById(R.id.btnBack).setLayoutParams(layoutParams_backbutton);


        RelativeLayout.LayoutParams layoutParams_donebutton = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 150 / 1080, getResources().getDisplayMetrics().heightPixels * 150 / 1920);
        layoutParams_donebutton.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams_donebutton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnApply.setLayoutParams(layoutParams_donebutton);


        //===========maintoolbar=============

        RelativeLayout.LayoutParams layoutParams_toolbar = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1080 / 1080, getResources().getDisplayMetrics().heightPixels * 159 / 1920);
        // The top toolbar spans the full width and 159/1920 of the height, 106 pixels on a
        // 1280-pixel-high screen.
        layoutToolbar.setLayoutParams(layoutParams_toolbar);


        RelativeLayout.LayoutParams layoutParams_innertoolbar = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1080 / 1080, getResources().getDisplayMetrics().heightPixels * 169 / 1920);
        layoutParams_innertoolbar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        /* Orientation View (for icons)*/

        LinearLayout.LayoutParams layoutParams_orientationIcons = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 270 / 1080, getResources().getDisplayMetrics().heightPixels * 169 / 1920);
        // The four orientation buttons each take a quarter of the width (270 of 1080).
        btnLeftRotate.setLayoutParams(layoutParams_orientationIcons);
        btnRightRotate.setLayoutParams(layoutParams_orientationIcons);
        btnHorizantalFlip.setLayoutParams(layoutParams_orientationIcons);
        btnVerticalFlip.setLayoutParams(layoutParams_orientationIcons);

        /*Text View*/
        RelativeLayout.LayoutParams layoutParams_texticons = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 166 / 1080, getResources().getDisplayMetrics().heightPixels * 143 / 1920);
        layoutParams_texticons.addRule(RelativeLayout.CENTER_IN_PARENT);
        btnAddText.setLayoutParams(layoutParams_texticons);
        btnFontText.setLayoutParams(layoutParams_texticons);
        btnColorText.setLayoutParams(layoutParams_texticons);
        btnEditText.setLayoutParams(layoutParams_texticons);
        btnDeleteText.setLayoutParams(layoutParams_texticons);

        // The text Done button is square in reference units, 70 by 70, inset 20 pixels from the
        // right edge.
        RelativeLayout.LayoutParams layoutParams_btnDoneText = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 70 / 1080, getResources().getDisplayMetrics().heightPixels * 70 / 1920);
        layoutParams_btnDoneText.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams_btnDoneText.rightMargin = 20;
        layoutParams_btnDoneText.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnDoneText.setLayoutParams(layoutParams_btnDoneText);

        RelativeLayout.LayoutParams layoutParams_font_color = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 122 / 1080, getResources().getDisplayMetrics().heightPixels * 107 / 1920);
        layoutParams_font_color.addRule(RelativeLayout.CENTER_VERTICAL);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
