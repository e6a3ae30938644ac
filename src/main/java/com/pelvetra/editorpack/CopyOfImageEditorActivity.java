/*
 * An Android activity that loads one image, scales it to a square as wide as the screen, and lets
 * the user crop, add text, paint, rotate or flip it before saving it back as a JPEG. The image
 * comes from the "mpath" intent extra, or from a file in the app's files directory when that extra
 * is missing. The committed image lives in `bitmap`, and `Utils.tempbitmap` carries the work in
 * progress between tools and the other activities launched from here. `backPage` records which
 * tool page is open, with 99 meaning the main thumb strip. Back and Apply both go through
 * `performActivityChange`: Apply commits `Utils.tempbitmap` into `bitmap`, and Back discards it by
 * copying `bitmap` over it. Apply on the main page writes the framed square to the source path and
 * finishes with RESULT_OK and a "muri" extra.
 */
package com.pelvetra.editorpack;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.gesture.GestureOverlayView.OnGesturePerformedListener;
import android.gesture.GestureStroke;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Matrix.ScaleToFit;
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
import android.view.ViewGroup.LayoutParams;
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
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.drawactivity.DrawActivity;
import com.edmodo.cropper.CropImageView;
import com.pelvetra.BitmapUtils.PIPUtils;
import com.pelvetra.BitmapUtils.Utils;
import com.pelvetra.canvastext.DrawText;
import com.pelvetra.canvastext.TFontListAdapter;
import com.example.fotoeditor.R;
import com.example.utils.BitmapUtils;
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
public class CopyOfImageEditorActivity extends Activity implements OnClickListener,
		OnGesturePerformedListener, OnSeekBarChangeListener, OnTouchListener {

	public static final String IMAGE_PATH = "path";
	public static final String OUTPUT_X = "outputX";
	public static final String OUTPUT_Y = "outputY";
	/**
	 * Name of the fallback image file, created in the internal files directory in onCreate and
	 * read when the launching intent has no "mpath" extra.
	 */
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";

	/**
	 * Static so that the static getFrameBitmap can reach it; it holds whichever frame findById
	 * bound most recently.
	 */
	static FrameLayout flImgEditor;
	FrameLayout fl_main;
	FrameLayout flSubMain;
	/**
	 * Starts as the fallback file and is replaced in loadImage by the file named in the "mpath"
	 * extra when one is given.
	 */
	public static File mFileTemp;
	drawView.DrawingView dv;
	TextView txtHeader;
	/**
	 * Set to true only by the Apply handler, just before performActivityChange, which reads it to
	 * choose between committing and discarding and then resets it to false.
	 */
	boolean isapply = false;
	int width, height;

	LinearLayout llThumb, hsThumbList;
	LinearLayout llThumbResult, hsThumbResult;
	final public float length = 0;
	final public float[] points = null;

	GestureOverlayView glView;
	ArrayList<GestureStroke> stroke;

	Button btnApply;
	/**
	 * Request codes for launched activities; onActivityResult treats RESULT_OK for any of these,
	 * or for REQ_CROP_IMAGE, the same way.
	 */
	private static int REQ_STICKERS = 2015;
	private static int REQ_MASK = 143;
	private static int REQ_CALLOUT = 147;

	// Matrix
	ImageView ivmat, ivMatrix;
	Matrix m = new Matrix();
	/**
	 * The flip animations use pX1/pX2 and pY1/pY2 as start and end scale factors, and each flip
	 * swaps its own pair so that the next animation runs back from the mirrored state.
	 */
	float pY1 = 1; // or negative -1
	float pY2 = -1;// or positiv 1
	float temp;
	float pX1 = 1; // or negative -1
	float pX2 = -1;// or positiv 1
	float xTemp;
	/**
	 * True while the flip container flExtraSupport1 is showing; a rotate click checks it to switch
	 * back to the rotate container first.
	 */
	boolean isFlip = false;
	boolean flag = false;
	boolean isRotate = false;
	/**
	 * Set when the orientation page opens, so that the first flip after that reloads the working
	 * image into the flip container even if isFlip is still true.
	 */
	boolean isFirst = false;
	boolean isFocus = false;
	boolean isShapeCrop = false;

	FrameLayout flmat, flMatrix;

	// Rotate bitmap

	float p_starting, p_current;
	RotationAdjust rotationAdjust;
	Animation r_l;

	// Rotation
	LinearLayout llRotate;
	ImageView btnLeftRotate, btnRightRotate, btnHorizantalFlip, btnVerticalFlip;
	ImageView ivExtraSupport, ivExtraSupport1;
	FrameLayout flExtraSupport, flExtraSupport1;
	Bitmap scaledBitmap;

	// Manage back for each page
	int backPage = 99;

	// Thumb arrays
	ArrayList<ImageView> ivThumb = new ArrayList<ImageView>();
	/**
	 * Rows of the crop aspect-ratio strip, filled by initHsCropList; onClick highlights the row at
	 * the clicked index and passes that index to RotationAdjust.cropView.
	 */
	ArrayList<LinearLayout> llArr = new ArrayList<LinearLayout>();
	ArrayList<LinearLayout> llStroke = new ArrayList<LinearLayout>();
	ArrayList<LinearLayout> llColor = new ArrayList<LinearLayout>();
	ArrayList<ImageView> ivThumbEffect = new ArrayList<ImageView>();
	ArrayList<ImageView> ivThumbPaper = new ArrayList<ImageView>();
	ArrayList<ImageView> ivThumbColor = new ArrayList<ImageView>();
	ArrayList<LinearLayout> llBlurStroke = new ArrayList<LinearLayout>();
	ArrayList<LinearLayout> llRedeyeStroke = new ArrayList<LinearLayout>();
	ArrayList<LinearLayout> ivShapeCrop = new ArrayList<LinearLayout>();
	ImageLoader imageLoader;
	private String mPath;
	Uri mImageUri;
	int imageWidth, imageHeight;
	ProgressDialog pd = null;

	// Circle view
	drawCircle drawcircle;

	CropImageView croppedView;
	FrameLayout flcroppedView;
	LinearLayout llCrop;
	/**
	 * `bitmap` is the committed image; `tmp` receives preview results from the colour and blur
	 * handlers and the crop output on apply.
	 */
	Bitmap bitmap, tmp;
	int backcolor;

	// Effects
	PhotoThumb photoThumb;
	DrawText pictureView;

	// Add text option
	Button btnAddText, btnFontText, btnEditText, btnDeleteText, btnColorText;
	ImageView btnDoneText;

	LinearLayout llText;
	EditText edText;
	LinearLayout rlForText, llForFont;
	FrameLayout flTextWork;
	ListView lvFont;
	// Effect adjustment
	SplashEffect splashEffect;
	RedEyeEffect redeyeEffect;
	BlemishEffect blemishEffect;

	// Draw Text
	LinearLayout llPaperResult, hsThumbPaper, llShapeList, llDraw, llDrawView, llDrawColor,
			llDrawStroke, llShapeCrop;

	// List pop up..
	PopupWindow popup;

	LinearLayout llCropAspectRatio;

	// Drawing screen
	DrawingView drawView;

	// Cool or alt thumb
	String[] names;

	LinearLayout llBlemish;
	Blemish blemish;

	/**
	 * The order of steps matters: the screen size is read before findById because findById sizes
	 * several frames to the screen width, and mFileTemp is set before loadImage because loadImage
	 * falls back to it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_image_editor);

		// Keep screen on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// find device width and height
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The width is stored both locally and in Utils.width; getResizedBitmap uses Utils.width
		// as the side of its square target, so it must be set before loadImage.
		width = Utils.width = metrics.widthPixels;
		height = Utils.height = metrics.heightPixels;

		// Binds the views and listeners that every later step uses; the header text can only be
		// set once this has run.
		findById();
		txtHeader.setText("Photo Editor");

		// Image loader
		initImageLoader();
		// Create Temp File
		mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		loadImage();
		initHsThumbList();
		// The back button in the layout behaves like the system back key.
		findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	// Image loader
	private void initImageLoader() {
		// The image loader is configured once for each activity instance, with RGB_565 bitmaps,
		// memory and disk caching, a 400 ms fade-in and a weak-reference memory cache.
		if (imageLoader == null) {
			// UIL
			DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new FadeInBitmapDisplayer(400)).build();

			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					getApplicationContext()).memoryCache(new WeakMemoryCache())
					.defaultDisplayImageOptions(defaultOptions).build();
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(config);

		}
	}

	/**
	 * Binds all views, makes the editing frames width×width squares centred in their parents, and
	 * creates the drawing overlay dv, which is hidden until a preview needs it.
	 */
	private void findById() {
		ivImgPhoto = (ImageView) findViewById(R.id.ivImgPhoto);
		flImgEditor = (FrameLayout) findViewById(R.id.flIImgEditor);
		fl_main = (FrameLayout) findViewById(R.id.fl_main);
		flSubMain = (FrameLayout) findViewById(R.id.fl_sub_main);

		// flSubMain is the square that saveImage captures, so its size sets the size of the saved
		// JPEG.
		flSubMain.setLayoutParams(new FrameLayout.LayoutParams(width, width, Gravity.CENTER));
		dv = new drawView.DrawingView(CopyOfImageEditorActivity.this);
		dv.setScaleType(ScaleType.CENTER_CROP);
		fl_main.addView(dv);
		dv.setVisibility(View.INVISIBLE);

		ivExtraSupport = (ImageView) findViewById(R.id.ivExtraSupport);
		flExtraSupport = (FrameLayout) findViewById(R.id.flExtraSupport);
		ivExtraSupport1 = (ImageView) findViewById(R.id.ivExtraSupport1);
		flExtraSupport1 = (FrameLayout) findViewById(R.id.flExtraSupport1);

		flExtraSupport.setLayoutParams(new FrameLayout.LayoutParams(width, width, Gravity.CENTER));
		flExtraSupport1
				.setLayoutParams(new FrameLayout.LayoutParams(width, width, Gravity.CENTER));

		txtHeader = (TextView) findViewById(R.id.txtedHeader);
		btnApply = (Button) findViewById(R.id.btnApply);
		btnApply.setOnClickListener(onclickSave);
		// Declaring layout
		hsThumbList = (LinearLayout) findViewById(R.id.hsThumbImage);
		llThumb = (LinearLayout) findViewById(R.id.llhorizonList);
		hsThumbResult = (LinearLayout) findViewById(R.id.hsThumbResult);
		llThumbResult = (LinearLayout) findViewById(R.id.llhorizonresut);

		// Effects Result
		glView = (GestureOverlayView) findViewById(R.id.gestureOverlayView1);
		// Strokes drawn on the gesture overlay reach onGesturePerformed.
		glView.addOnGesturePerformedListener(this);

		// Rotate
		llRotate = (LinearLayout) findViewById(R.id.llRotate);
		btnLeftRotate = (ImageView) findViewById(R.id.btnRotateLeft);
		btnRightRotate = (ImageView) findViewById(R.id.btnRotateRight);
		btnHorizantalFlip = (ImageView) findViewById(R.id.btnFlipHorizantal);
		btnVerticalFlip = (ImageView) findViewById(R.id.btnFlipVertical);
		// Add action to the button
		btnLeftRotate.setOnClickListener(this);
		btnRightRotate.setOnClickListener(this);
		btnHorizantalFlip.setOnClickListener(this);
		btnVerticalFlip.setOnClickListener(this);

		// Initializing for Add text option Find by ID

		// Edit Text
		llText = (LinearLayout) findViewById(R.id.llText);
		edText = (EditText) findViewById(R.id.edText);

		// Add button action
		btnAddText = (Button) findViewById(R.id.btnAddText);
		btnAddText.setOnClickListener(onclickbtnaddText);
		// Edit button action
		btnEditText = (Button) findViewById(R.id.btnEditText);
		btnEditText.setOnClickListener(onclickbtnEditText);
		// Delete button action
		btnDeleteText = (Button) findViewById(R.id.btnDeleteText);
		btnDeleteText.setOnClickListener(onclickbtnDeleteText);
		btnDoneText = (ImageView) findViewById(R.id.btnTextDone);
		btnDoneText.setOnClickListener(onclickbtnDoneText);
		// Fonts
		btnFontText = (Button) findViewById(R.id.btnFontText);
		btnFontText.setOnClickListener(onclickbtnFontText);

		// Color
		btnColorText = (Button) findViewById(R.id.btnColoText);
		btnColorText.setOnClickListener(onclickbtnColor);
		// Done for edition on text
		rlForText = (LinearLayout) findViewById(R.id.rlForText);
		llForFont = (LinearLayout) findViewById(R.id.llForFont);
		flTextWork = (FrameLayout) findViewById(R.id.flTextWork);
		lvFont = (ListView) findViewById(R.id.lvTextFont);

		// Manage font
		lvFont.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pictureView.setTextTypeface(position);

				flTextWork.setVisibility(View.GONE);
				llForFont.setVisibility(View.GONE);
				rlForText.setVisibility(View.GONE);

			}
		});
		ivmat = (ImageView) findViewById(R.id.imageView);
		flmat = (FrameLayout) findViewById(R.id.flmatContenor);
		// onTouch handles both flmat and ivMatrix, but only while isFocus or isShapeCrop is set.
		flmat.setOnTouchListener(this);
		// Cropping
		llCrop = (LinearLayout) findViewById(R.id.llCrop);
		llCropAspectRatio = (LinearLayout) findViewById(R.id.llCropAspectRatio);
		croppedView = (CropImageView) findViewById(R.id.CropImageView);
		flcroppedView = (FrameLayout) findViewById(R.id.flCropView);
		// Draw
		llDraw = (LinearLayout) findViewById(R.id.llDraw);
		llDrawView = (LinearLayout) findViewById(R.id.llDrawView);
		llDrawStroke = (LinearLayout) findViewById(R.id.llDrawStroke);
		llDrawColor = (LinearLayout) findViewById(R.id.llDrawColor);
		llShapeCrop = (LinearLayout) findViewById(R.id.llShapeCrop);
		llShapeList = (LinearLayout) findViewById(R.id.llShapeList);

		// For matrix
		flMatrix = (FrameLayout) findViewById(R.id.flmatrixContenor);
		ivMatrix = (ImageView) findViewById(R.id.ivMatrix);
		ivMatrix.setOnTouchListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// upForEffect
	private void loadImage() {
		// Without the "mpath" extra the fallback temp file is read. Either way mImageUri is parsed
		// from a plain path, and that string is later returned as "muri".
		if (getIntent().getStringExtra("mpath") != null) {
			mPath = getIntent().getStringExtra("mpath");
			mImageUri = Uri.parse(mPath);
			mFileTemp = new File(getIntent().getStringExtra("mpath"));
		} else {
			mPath = mFileTemp.getAbsolutePath();
			mImageUri = Uri.parse(mFileTemp.getAbsolutePath());
		}

		// The background colour defaults to white and fills the parts of the square that the image
		// does not cover, so it also shows in the saved JPEG.
		backcolor = getIntent().getIntExtra("backcolor", Color.WHITE);
		flSubMain.setBackgroundColor(backcolor);
		// getResizedBitmap returns null when the file can't be read or decoded, and the image view
		// then shows nothing.
		bitmap = getResizedBitmap(mFileTemp.getAbsolutePath());
		Utils.tempbitmap = bitmap;

		ivImgPhoto.setImageBitmap(null);
		ivImgPhoto.setImageBitmap(bitmap);
	}

	/** Resize the bitmap */
	public Bitmap bitmapResize() {
		int flw = flImgEditor.getWidth();
		int flH = flImgEditor.getHeight();

		int imgW = bitmap.getWidth();
		int imgH = bitmap.getHeight();

		int new_imgW, new_imgH;

		int tempW = 0;

		if (imgW >= imgH) {
			tempW = flw;

			// Calculate temp height
			new_imgH = (tempW * imgH) / imgW;

			// out of screen
			if (new_imgH > flH) {
				new_imgW = (flH * tempW) / new_imgH;
				new_imgH = flH;
			} else {
				new_imgW = tempW;
			}
		} else {
			// Calculate temp width
			new_imgW = (flH * imgW) / imgH;

			// out of screen
			if (new_imgW > flw) {
				new_imgH = (flH * flw) / new_imgW;
				new_imgW = flw;
			} else {
				new_imgH = flH;
			}
		}

		// Bitmap to reslute
		scaledBitmap = Bitmap.createScaledBitmap(bitmap, new_imgW, new_imgH, true);

		return scaledBitmap;
	}

	/**
	 * Adds one main-tool thumb for each entry in Utils.mThumbResId and hands ivThumb to each call.
	 * onClick finds the tool by the clicked view's index in ivThumb, so the order of the entries
	 * decides which tool each index opens.
	 */
	private void initHsThumbList() {
		HsBoundRuntime hsBoundRuntime = new HsBoundRuntime(CopyOfImageEditorActivity.this);
		for (int i = 0; i < Utils.mThumbResId.length; i++) {
			llThumb.addView(hsBoundRuntime.HSinitThumbList(i, ivThumb));
		}
	}

	/**
	 * Builds the aspect-ratio rows for the crop page from Utils.cropArr, with llArr as the list
	 * that onClick later searches.
	 */
	private void initHsCropList() {
		HsBoundRuntime hsBoundRuntime = new HsBoundRuntime(CopyOfImageEditorActivity.this);
		for (int i = 0; i < Utils.cropArr.length; i++) {
			llCropAspectRatio.addView(hsBoundRuntime.HSCropList(i, llArr));
		}

	}

	/**
	 * super is never called, so back leaves the activity only through performActivityChange when
	 * the main page is showing.
	 */
	@Override
	public void onBackPressed() {

		performActivityChange();
	}

	/**
	 * Closes the current tool page and returns to the main strip. If no page is open (backPage
	 * 99), it finishes with RESULT_CANCELED, but the rest of the method still runs. With isapply
	 * set, the page result is copied into Utils.tempbitmap and then into `bitmap`; without it,
	 * Utils.tempbitmap is reset to `bitmap`, so any preview work is dropped.
	 */
	public void performActivityChange() {
		btnApply.setBackgroundResource(R.drawable.done_change);

		txtHeader.setText("Photo Editor");

		if (backPage != 99) {

			switch (backPage) {

			// Leaving page 2 also throws away the effect thumbnails, so a later visit rebuilds
			// them from scratch.
			case 2:
				hsThumbList.setVisibility(View.VISIBLE);
				hsThumbResult.setVisibility(View.GONE);
				ivThumbEffect.clear();
				llThumbResult.removeAllViews();
				break;
			case 1:
				hsThumbList.setVisibility(View.VISIBLE);
				llText.setVisibility(View.GONE);
				flTextWork.setVisibility(View.GONE);
				break;
			// Leaving the crop page clears llArr together with its views, so that reopening the
			// page doesn't add a second set of ratio rows.
			case 4:
				hsThumbList.setVisibility(View.VISIBLE);
				llCrop.setVisibility(View.GONE);
				croppedView.setVisibility(View.GONE);
				flcroppedView.setVisibility(View.GONE);
				llArr.clear();
				llCropAspectRatio.removeAllViews();
				break;
			case 3:
				hsThumbList.setVisibility(View.VISIBLE);
				llRotate.setVisibility(View.GONE);
				ivImgPhoto.setVisibility(View.VISIBLE);
			// Case 3 falls through into default, which only breaks, so the fall-through has no
			// effect.
			default:
				break;
			}

		} else {
			setResult(RESULT_CANCELED);
			finish();
		}

		if (isapply) {
			// A 0-to-0 rotation and an identity scale, both with fillAfter, undo the end state
			// that the orientation page's animations left on the support views.
			if (isRotate) {
				ivImgPhoto.setImageBitmap(null);
				ivExtraSupport.setImageBitmap(null);
				ivExtraSupport1.setImageBitmap(null);
				flExtraSupport.setVisibility(View.GONE);
				flExtraSupport1.setVisibility(View.GONE);

				isRotate = false;
				RotateAnimation rotateAnim = new RotateAnimation(0, 0, Animation.RELATIVE_TO_SELF,
						0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				rotateAnim.setDuration(300);
				rotateAnim.setFillAfter(true);
				rotateAnim.setFillEnabled(true);
				ivExtraSupport.startAnimation(rotateAnim);
				// Rotate y-
				ScaleAnimation scaleAnim = new ScaleAnimation(1, 1, 1, 1, Animation.RELATIVE_TO_SELF,
						0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				scaleAnim.setDuration(500);
				scaleAnim.setFillAfter(true);
				scaleAnim.setFillEnabled(true);
				flExtraSupport1.startAnimation(scaleAnim);

			}
			// draw
			if (backPage == 2) {
				Utils.tempbitmap = getFrameBitmap();
				llDrawView.setVisibility(View.GONE);
				if (drawView != null) {
					drawView.destroyDrawingCache();
					llDrawView.removeAllViews();

				}

				// Text
			} else if (backPage == 1) {
				// refreshViewForDraw is called before the capture.
				if (pictureView != null)
					pictureView.refreshViewForDraw();
				Utils.tempbitmap = getFrameBitmap();

				if (pictureView != null) {
					pictureView.destroyDrawingCache();
					llDrawView.removeAllViews();
				}
				llDrawView.setVisibility(View.GONE);

			}
			// If getCroppedImage throws, the exception is swallowed and Utils.tempbitmap keeps the
			// image that was handed to the crop view.
			if (backPage == 4) {
				try {
					Utils.tempbitmap = tmp = croppedView.getCroppedImage();

				} catch (Exception e) {
				}

			}

			bitmap = null;
			bitmap = Utils.tempbitmap;
			isapply = false;
			ivImgPhoto.setImageBitmap(bitmap);
			dv.setVisibility(View.INVISIBLE);

			if (backPage == 2 || backPage == 3 || backPage == 16 || backPage == 13
					|| backPage == 14) {
				ivImgPhoto.setImageBitmap(Utils.tempbitmap);
				bitmap = Utils.tempbitmap;

			}

		} else {
			// Discard path: the same animation reset runs, and Utils.tempbitmap is then set back
			// to the committed bitmap.
			if (isRotate) {
				ivExtraSupport.setImageBitmap(null);
				ivExtraSupport1.setImageBitmap(null);
				flExtraSupport.setVisibility(View.GONE);
				flExtraSupport1.setVisibility(View.GONE);

				isRotate = false;
				RotateAnimation rotateAnim = new RotateAnimation(0, 0, Animation.RELATIVE_TO_SELF,
						0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				rotateAnim.setDuration(300);
				rotateAnim.setFillAfter(true);
				rotateAnim.setFillEnabled(true);
				ivExtraSupport.startAnimation(rotateAnim);
				// Rotate y-
				ScaleAnimation scaleAnim = new ScaleAnimation(1, 1, 1, 1, Animation.RELATIVE_TO_SELF,
						0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				scaleAnim.setDuration(500);
				scaleAnim.setFillAfter(true);
				scaleAnim.setFillEnabled(true);
				flExtraSupport1.startAnimation(scaleAnim);

				flExtraSupport.setVisibility(View.GONE);
			}

			dv.setVisibility(View.INVISIBLE);
			ivImgPhoto.setImageBitmap(bitmap);
			Utils.tempbitmap = bitmap;

			// Utils.bmp and both point buffers are cleared only when work is discarded.
			Utils.bmp = null;
			Utils.mPointBuffer.clear();
			Utils.PointBuffer.clear();

			if (backPage == 13) {
				llDrawView.setVisibility(View.GONE);
				if (drawView != null) {
					drawView.destroyDrawingCache();
					llDrawView.removeAllViews();
				}

				// Text
			} else if (backPage == 1) {
				llDrawView.setVisibility(View.GONE);
				if (pictureView != null) {
					pictureView.destroyDrawingCache();
					llDrawView.removeAllViews();
				}

			}

		}
		// Whatever the page or outcome, the activity ends up back on the main strip.
		backPage = 99;
	}

	/**
	 * Shows a drop-down under the crop thumb with three entries whose positions 0, 1 and 2 match
	 * the cases in itemCropclick. The adapter receives labels and icons as parallel arrays in that
	 * order.
	 */
	private void showCropPopUp(View v) {
		ArrayList<String> cropArray = new ArrayList<String>();

		cropArray.add("Crop ");
		cropArray.add("Free Hand");
		cropArray.add("Draw ");

		String[] names = new String[cropArray.size()];
		cropArray.toArray(names);

		popup = new PopupWindow(CopyOfImageEditorActivity.this);

		popup.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeResource(
				CopyOfImageEditorActivity.this.getResources(), R.drawable.popup_bg)));

		LinearLayout layout = new LinearLayout(getApplicationContext());
		LinearLayout.LayoutParams params;
		layout.setPadding(5, 5, 5, 30);

		ListView lv = new ListView(getApplicationContext());
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lv.setLayoutParams(params);

		lv.setOnItemClickListener(itemCropclick);
		int[] thumb_res = { R.drawable.crop_normal_icon, R.drawable.crop_free_hand_icon,
				R.drawable.crop_paint_icon };
		MahCropListAdapter adapter = new MahCropListAdapter(this, names, thumb_res);
		lv.setAdapter(adapter);

		layout.addView(lv);

		popup.setFocusable(true);

		// The width depends on the screen height in pixels: 220 by default, 270 above 1000 (a
		// 1920-pixel screen gets 270) and 150 below 490.
		popup.setWidth(220);
		if (height > 1000) {
			popup.setWidth(270);
		} else if (height < 490) {
			popup.setWidth(150);
		}
		popup.setHeight(LayoutParams.WRAP_CONTENT);

		popup.setContentView(layout);
		popup.showAsDropDown(v, 5, 15);

	}

	// Colour Effect

	View.OnClickListener onclickbtnColor = new OnClickListener() {

		// Hides the text panel and opens a colour picker that starts at blue. Only OK changes the
		// text colour; cancel leaves it as it was.
		@Override
		public void onClick(View v) {
			flTextWork.setVisibility(View.GONE);
			AmbilWarnaDialog dialog = new AmbilWarnaDialog(CopyOfImageEditorActivity.this, Color.BLUE,
					new AmbilWarnaDialog.OnAmbilWarnaListener() {
						@Override
						public void onOk(AmbilWarnaDialog dialog, int color) {
							pictureView.setTextColor(color);
						}

						@Override
						public void onCancel(AmbilWarnaDialog dialog) {

						}
					});
			dialog.show();
		}
	};

	View.OnClickListener onclickbtnaddText = new OnClickListener() {

		// Sets isAddText so that the Done button creates a new text item instead of replacing the
		// current one.
		@Override
		public void onClick(View v) {
			flTextWork.setVisibility(View.VISIBLE);
			int h = (int) getResources().getDimension(R.dimen.middle_fortext_height);
			flTextWork.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, h,
					Gravity.BOTTOM));
			rlForText.setVisibility(View.VISIBLE);
			llForFont.setVisibility(View.GONE);
			isAddText = true;
		}
	};
	/**
	 * Boxed Boolean that starts false; Add sets it to true and Edit sets it to false.
	 */
	Boolean isAddText = false;
	View.OnClickListener onclickbtnEditText = new OnClickListener() {

		// Fills the editor with pictureView.edval and puts the cursor at the end, so Done replaces
		// the current text.
		@Override
		public void onClick(View v) {
			isAddText = false;
			flTextWork.setVisibility(View.VISIBLE);
			int h = (int) getResources().getDimension(R.dimen.middle_fortext_height);
			flTextWork.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, h,
					Gravity.BOTTOM));
			llForFont.setVisibility(View.GONE);
			rlForText.setVisibility(View.VISIBLE);
			edText.setText(pictureView.edval);
			edText.setSelection(edText.getText().length());

		}
	};
	View.OnClickListener onclickbtnDoneText = new OnClickListener() {

		// In add mode a new text item is created first and then given the typed text; in edit mode
		// only the current item's text is replaced. Prefixing "" turns the Editable into a String.
		// The field is then cleared and the soft keyboard hidden.
		@Override
		public void onClick(View v) {
			flTextWork.setVisibility(View.GONE);
			llForFont.setVisibility(View.GONE);
			rlForText.setVisibility(View.GONE);

			if (isAddText) {
				pictureView.addText();
				pictureView.setTypeText("" + edText.getText());
			} else {
				pictureView.setTypeText("" + edText.getText());
			}
			edText.setText("");
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edText.getWindowToken(), 0);
		}
	};
	View.OnClickListener onclickbtnDeleteText = new OnClickListener() {

		@Override
		public void onClick(View v) {
			pictureView.removeText();
		}
	};
	View.OnClickListener onclickbtnFontText = new OnClickListener() {

		// Uses a taller panel height than the text editor and attaches a new font adapter on every
		// click; the row that is picked is handled by the lvFont listener set in findById.
		@Override
		public void onClick(View v) {
			flTextWork.setVisibility(View.VISIBLE);
			int h = (int) getResources().getDimension(R.dimen.middle_fortextfont_height);
			flTextWork.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, h,
					Gravity.BOTTOM));
			llForFont.setVisibility(View.VISIBLE);
			rlForText.setVisibility(View.GONE);
			TFontListAdapter adapter = new TFontListAdapter(CopyOfImageEditorActivity.this);
			lvFont.setAdapter(adapter);
		}
	};

	// List of item in Crop
	OnItemClickListener itemCropclick = new OnItemClickListener() {

		// The popup is dismissed before anything else, whichever entry was picked.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			popup.dismiss();
			switch (position) {
			case 0: // Crop
				// Only plain crop stays inside this activity, as page 4; the crop view starts from
				// the current working image, Utils.tempbitmap.
				backPage = 4;
				txtHeader.setText("Crop");

				hsThumbList.setVisibility(View.GONE);
				llCrop.setVisibility(View.VISIBLE);

				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);

				croppedView.setImageBitmap(Utils.tempbitmap);
				croppedView.setVisibility(View.VISIBLE);
				flcroppedView.setVisibility(View.VISIBLE);
				// Existing ratio rows are removed before initHsCropList runs, so a repeated visit
				// doesn't stack a second set.
				if (llArr.size() > 0) {
					llArr.clear();
					llCropAspectRatio.removeAllViews();
				}

				initHsCropList();
				btnApply.setBackgroundResource(R.drawable.done_change);
				break;

			case 1: // Free hand.
				// Free-hand and paint crop run as separate activities. On RESULT_OK,
				// onActivityResult takes their output from Utils.tempbitmap.
				Intent intent = new Intent(getApplicationContext(), FreeCropActivity.class);
				startActivityForResult(intent, REQ_CROP_IMAGE);
				overridePendingTransition(0, 0);
				break;

			case 2: // Paint

				Intent intentPaint = new Intent(getApplicationContext(), PaintAndCropActivity.class);
				startActivityForResult(intentPaint, REQ_CROP_IMAGE);
				overridePendingTransition(0, 0);
				break;
			}
		}
	};

	/**
	 * Declared below itemCropclick, but the listener reads it only when a row is clicked, and by
	 * then field initialisation has set it to 777.
	 */
	private int REQ_CROP_IMAGE = 777;

	// Colour effect on the drawing view
	View.OnClickListener onColorclickListener = new OnClickListener() {

		// The view's tag must be an integer string, because it is used as an index into
		// Utils.mColors. The tinted result is only previewed on dv and kept in tmp; `bitmap` is
		// left unchanged.
		@Override
		public void onClick(View v) {
			int position = Integer.parseInt("" + v.getTag());
			Bitmap bmp = new BitmapUtils().mergeBitmapColorEffect(bitmap, Utils.mColors[position]);
			dv.setImageBitmap(bmp);
			tmp = bmp;
		}
	};

	// Blur effect on the drawing view, computed in the background
	View.OnClickListener onBlurclickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is read on the UI thread and captured as a final value for the background
			// task. A tag that is not an integer throws here, before the task starts.
			final int id = Integer.parseInt("" + v.getTag());
			new AsyncTask<Void, Void, Bitmap>() {
				ProgressDialog pd;

				@Override
				protected void onPreExecute() {
					// The progress dialog cannot be cancelled, so the user waits until
					// onPostExecute dismisses it.
					pd = new ProgressDialog(CopyOfImageEditorActivity.this);
					pd.setCancelable(false);
					pd.show();
				}

				@Override
				protected Bitmap doInBackground(Void... params) {
					if (Looper.myLooper() == null) {
						Looper.prepare();
					}
					Bitmap src = bitmap;
					int w = src.getWidth();
					int h = src.getHeight();
					// Case 0 returns the unfiltered bitmap. Case 1 uses PIPUtils.fastblur with
					// radius 10. Cases 2 to 5 run filters over an int pixel array and rebuild an
					// ARGB_4444 bitmap of the same w×h. Any other tag gives null, which
					// onPostExecute sets on dv.
					switch (id) {
					case 0:
						return bitmap;
					case 1:
						return new PIPUtils(CopyOfImageEditorActivity.this).fastblur(bitmap, 10);
					case 2:
						return Bitmap.createBitmap(new MotionBlurOp(20f, 0f, 0f, 0f).filter(
								AndroidUtils.bitmapToIntArray(bitmap), w, h), w, h,
								Bitmap.Config.ARGB_4444);
					case 3:
						MotionBlurOp op = new MotionBlurOp(-30f, 0f, 20f, 0f);
						op.setCentre(0f, 0.5f);
						return Bitmap.createBitmap(
								op.filter(AndroidUtils.bitmapToIntArray(bitmap), w, h), w, h,
								Bitmap.Config.ARGB_4444);
					case 4:
						return Bitmap.createBitmap(new MotionBlurOp(0f, 0f, 0f, 0.2f).filter(
								AndroidUtils.bitmapToIntArray(bitmap), w, h), w, h,
								Bitmap.Config.ARGB_4444);
					case 5:
						SmartBlurFilter filter = new SmartBlurFilter();
						filter.setRadius(10);
						filter.setThreshold(25);
						return Bitmap.createBitmap(
								filter.filter(AndroidUtils.bitmapToIntArray(bitmap), w, h), w, h,
								Bitmap.Config.ARGB_4444);
					default:
						return null;
					}
				}

				@Override
				protected void onPostExecute(Bitmap result) {
					// Runs on the UI thread, so the dialog is dismissed and the preview updated
					// there; the result is kept in tmp, not in `bitmap`.
					pd.dismiss();
					dv.setImageBitmap(result);
					tmp = result;
				}
			}.execute();
		}
	};

	/**
	 * One handler serves every view registered with `this`. It checks the main tool thumbs and the
	 * effect thumbs first and returns on a match. After that, each selection list repaints all of
	 * its rows, so a click on a view outside a list resets every row of that list to deselected.
	 * The rotate and flip buttons are matched by id last.
	 */
	@Override
	public void onClick(View v) {
		btnApply.setBackgroundResource(R.drawable.done_change);
		// Main tab selection
		for (int i = 0; i < ivThumb.size(); i++) {
			if (v == ivThumb.get(i)) {
				// backPage takes the thumb index, but crop and paint reset it to 99 because they
				// don't open a page inside this activity.
				backPage = i;
				switch (i) {
				case 0: // Crop
					backPage = 99;
					btnApply.setBackgroundResource(R.drawable.done_change);
					showCropPopUp(v);
					break;

				// A new DrawText replaces any previous one, whose view is removed from llDrawView
				// first.
				case 1: // Draw Text(Editor)

					txtHeader.setText("Edit Text");

					hsThumbList.setVisibility(View.GONE);
					llText.setVisibility(View.VISIBLE);
					llDrawView.setVisibility(View.VISIBLE);

					Utils.tempbitmap = bitmap;
					// Text for draw Text..
					if (pictureView != null) {
						llDrawView.removeAllViews();
						pictureView.destroyDrawingCache();
					}

					pictureView = new DrawText(this);

					pictureView.setDrawingCacheEnabled(true);
					llDrawView.addView(pictureView);

					break;

				case 2: // Paint

					backPage = 99;
					btnApply.setBackgroundResource(R.drawable.done_change);

					Intent intent = new Intent(getApplicationContext(), DrawActivity.class);
					// The paint result comes back through onActivityResult with REQ_CALLOUT.
					startActivityForResult(intent, REQ_CALLOUT);
					overridePendingTransition(0, 0);
					break;

				// Shows the rotate container with the committed bitmap. The animation angles start
				// at 0 and 90, and all four flip factors are reset so that the first rotate or
				// flip starts from the image as shown.
				case 3: // Rotate & flip

					txtHeader.setText("Orientation");

					hsThumbList.setVisibility(View.GONE);
					llRotate.setVisibility(View.VISIBLE);
					isRotate = true;
					rotationAdjust = new RotationAdjust(CopyOfImageEditorActivity.this);
					ivImgPhoto.setVisibility(View.GONE);
					flExtraSupport.setVisibility(View.VISIBLE);
					isFirst = true;
					Utils.tempbitmap = bitmap;
					// Rotate bitmap

					r_l = AnimationUtils.loadAnimation(this, R.anim.r_left);
					p_starting = 0; // from zero degree
					p_current = 90;// from 90 degree to left
					// flip effect
					pY1 = 1; // or negative -1
					pY2 = -1;// or positiv 1
					pX1 = 1; // or negative -1
					pX2 = -1;// or positiv 1

					ivExtraSupport.setImageBitmap(bitmap);

					Utils.tempbitmap = bitmap;
					break;

				default:
					break;
				}
				return;
			}
		}

		for (int i = 0; i < ivThumbEffect.size(); i++) {
			if (v == ivThumbEffect.get(i)) {
				// The effect at the clicked index is shown and made the working image, and is
				// committed only by Apply.
				ivImgPhoto.setImageBitmap(null);

				Bitmap bmp = photoThumb.ApplyEfffectToImg(i);
				ivImgPhoto.setImageBitmap(bmp);
				Utils.tempbitmap = bmp;
				return;
			}
		}
		for (int i = 0; i < llBlurStroke.size(); i++) {
			if (v == llBlurStroke.get(i)) {
				llBlurStroke.get(i).setBackgroundResource(R.drawable.crop_selection);
				// The stroke width grows in steps of 20 with the row index: row 0 gives 20 and row
				// 2 gives 60.
				Utils.BLUR_STORKE_WIDTH = 20 * (i + 1);
				drawView.setStroke(20 * (i + 1));

			} else {
				llBlurStroke.get(i).setBackgroundResource(R.drawable.crop_deselection);
			}
		}

		// Crop Arrangement
		for (int i = 0; i < llArr.size(); i++) {
			if (v == llArr.get(i)) {
				RotationAdjust.cropView(i, croppedView);
				llArr.get(i).setBackgroundResource(R.drawable.crop_selection);

			} else
				llArr.get(i).setBackgroundResource(R.drawable.crop_deselection);

		}
		// Stroke thick
		for (int i = 0; i < llStroke.size(); i++) {
			if (v == llStroke.get(i)) {
				// The row index itself is passed as the stroke value.
				drawView.setStroke(i);
				llStroke.get(i).setBackgroundResource(R.drawable.crop_selection);
			} else {

				llStroke.get(i).setBackgroundResource(R.drawable.crop_deselection);
			}
		}

		// Paint colour
		for (int i = 0; i < llColor.size(); i++) {
			if (v == llColor.get(i)) {
				drawView.setPaintColor(i);
				llColor.get(i).setBackgroundResource(R.drawable.crop_selection);
			} else {

				llColor.get(i).setBackgroundResource(R.drawable.crop_deselection);
			}
		}

		// Redeye Layout Thick
		for (int i = 0; i < llRedeyeStroke.size(); i++) {
			if (v == llRedeyeStroke.get(i)) {
				llRedeyeStroke.get(i).setBackgroundResource(R.drawable.crop_selection);
				// The width stored in Utils comes from Utils.mstrokeWidth at the row index, while
				// drawView gets the index itself.
				Utils.DEFAULT_GESTURE_STROKE_WIDTH = Utils.mstrokeWidth[i];
				drawView.setStroke(i);
			} else {
				llRedeyeStroke.get(i).setBackgroundResource(R.drawable.crop_deselection);
			}
		}

		int id = v.getId();
		if (id == R.id.btnRotateLeft) { // RotationAdjust left

			isFirst = false;
			// After a flip, the working image is moved back into the rotate container and the
			// angles restart at 0 and 90.
			if (isFlip) {
				flExtraSupport.setVisibility(View.VISIBLE);
				flExtraSupport1.setVisibility(View.GONE);
				ivExtraSupport.setImageBitmap(Utils.tempbitmap);
				ivExtraSupport1.setImageBitmap(null);

				isFlip = false;
				p_starting = 0; // from zero degree
				p_current = 90;// from 90 degree to left
			}

			// Both angles drop by 90 before the animation, which then runs from the old position
			// to the new one. From 0/90 they become -90/0, so the view turns from 0 to -90, and
			// the next click turns it from -90 to -180.
			p_starting -= 90;
			p_current -= 90;
			RotateAnimation rotateAnim = new RotateAnimation(p_current, p_starting,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

			rotateAnim.setDuration(300);
			rotateAnim.setFillAfter(true);
			rotateAnim.setFillEnabled(true);
			ivExtraSupport.startAnimation(rotateAnim);

			Utils.tempbitmap = RotationAdjust.RotateBitmap(2);

		} else if (id == R.id.btnRotateRight) { // RotationAdjust Right

			isFirst = false;
			if (isFlip) {
				flExtraSupport.setVisibility(View.VISIBLE);
				flExtraSupport1.setVisibility(View.GONE);
				ivExtraSupport.setImageBitmap(Utils.tempbitmap);
				ivExtraSupport1.setImageBitmap(null);

				isFlip = false;
				p_starting = 0; // from zero degree
				p_current = 90;// from 90 degree to left
			}
			// Here the animation runs before the angles are advanced. From 0/90 the view turns
			// from 0 to 90, then p_starting becomes 90 and p_current 180. Because of this the left
			// and right clicks meet: after a right click (90/180) a left click animates from 90 to
			// 0.
			RotateAnimation rotateAnim = new RotateAnimation(p_starting, p_current,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnim.setDuration(300);
			rotateAnim.setFillAfter(true);

			p_starting += 90;
			p_current = p_starting + 90;

			rotateAnim.setFillEnabled(true);
			ivExtraSupport.startAnimation(rotateAnim);
			Utils.tempbitmap = RotationAdjust.RotateBitmap(1);

		} else if (id == R.id.btnFlipHorizantal) { // FLIP HORIZONTALLY

			// On the first flip after opening the page or after a rotate, the working image moves
			// into the flip container and all factors restart at 1 and -1.
			if (!isFlip||isFirst) {
				flExtraSupport1.setVisibility(View.VISIBLE);
				flExtraSupport.setVisibility(View.GONE);
				ivExtraSupport1.setImageBitmap(Utils.tempbitmap);
				ivExtraSupport.setImageBitmap(null);
				isFirst = false;
				isFlip = true;
				// Initialize flip animation effect value
				pX1 = 1; // or negative -1
				pX2 = -1;// or positiv 1

				pY1 = 1; // or negative -1
				pY2 = -1;// or positiv 1

			}
			// The x scale runs from pX1 to pX2 and the y scale from pY1 to -pY2, so y stays at 1
			// while x mirrors. The swap that follows turns the next horizontal animation into -1 →
			// 1.
			ScaleAnimation scaleAnim = new ScaleAnimation(pX1, pX2, pY1, -pY2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnim.setDuration(500);
			scaleAnim.setFillAfter(true);
			scaleAnim.setFillEnabled(true);
			flExtraSupport1.startAnimation(scaleAnim);
			flExtraSupport1.setSaveEnabled(true);
			xTemp = pX2;
			pX2 = pX1;
			pX1 = xTemp;
			Utils.tempbitmap = rotationAdjust.flipImage(2);

		} else if (id == R.id.btnFlipVertical) { // FLip Vertically

			if (!isFlip||isFirst) {
				flExtraSupport1.setVisibility(View.VISIBLE);
				flExtraSupport.setVisibility(View.GONE);
				ivExtraSupport1.setImageBitmap(Utils.tempbitmap);
				ivExtraSupport.setImageBitmap(null);
				isFirst = false;
				isFlip = true;
				// Initialize flip animation effect value
				pX1 = 1; // or negative -1
				pX2 = -1;// or positiv 1
				
				pY1 = 1; // or negative -1
				pY2 = -1;// or positiv 1
				
			}
			// The mirror of the horizontal case: x runs from pX1 to -pX2 and y from pY1 to pY2.
			// After one horizontal flip pX1 is -1 and pX2 is 1, so x stays at -1 and the earlier
			// mirror is kept while y flips.
			ScaleAnimation scaleAnim = new ScaleAnimation(pX1, -pX2, pY1, pY2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnim.setDuration(500);
			scaleAnim.setFillAfter(true);
			scaleAnim.setFillEnabled(true);
			flExtraSupport1.startAnimation(scaleAnim);
			flExtraSupport1.setSaveEnabled(true);
			temp = pY2;
			pY2 = pY1;
			pY1 = temp;
			Utils.tempbitmap = rotationAdjust.flipImage(1);

		}

	}

	/**
	 * Starts the chain of tasks that fills the effect thumbnail strip one thumbnail at a time.
	 */
	private void initEffectThumbList() {

		new addThumbToHs().execute();
	}

	private class addThumbHs extends AsyncTask<Void, Void, Bitmap> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			initEffectThumbList();
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {

		}

	}

	/**
	 * Rebuilds photoThumb from the current `bitmap` on a worker thread once all thumbnails are in
	 * place; its other callbacks do nothing.
	 */
	private class loadEffectBitmap extends AsyncTask<Void, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
		}

		@SuppressWarnings("deprecation")
		@Override
		protected Bitmap doInBackground(Void... params) {

			photoThumb = new PhotoThumb(getApplicationContext(), bitmap);
			return null;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Bitmap result) {

		}

	}

	/**
	 * Index of the next effect thumbnail to render; it is read in doInBackground and advanced only
	 * in onPostExecute.
	 */
	int counter = 0;

	/**
	 * Each task renders the thumbnail at `counter` in the background and adds it on the UI thread,
	 * then starts the next task. The tasks run strictly one after another, so the thumbnails are
	 * added in order 0 to 15, and the index of each in ivThumbEffect equals the effect number that
	 * onClick applies.
	 */
	private class addThumbToHs extends AsyncTask<Void, Void, Bitmap> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return addViewToHS(counter);
		}

		@SuppressLint("NewApi")
		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Bitmap result) {
			LinearLayout llFrame = new LinearLayout(getApplicationContext());
			LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
			llFrame.setLayoutParams(params);
			llFrame.setGravity(Gravity.CENTER);
			// The padding comes from dimension resources, with separate values for the vertical
			// and the left/right sides.
			int pad = (int) getResources().getDimension(R.dimen.effect_thumb_padding);
			int padLeft = (int) getResources().getDimension(R.dimen.effect_thumb_paddingleft);
			llFrame.setPadding(padLeft, pad, padLeft, pad);

			// ImageView
			ImageView iv = new ImageView(getApplicationContext());
			int size = (int) CopyOfImageEditorActivity.this.getResources().getDimension(
					R.dimen.hse_image_size);
			iv.setLayoutParams(new LayoutParams(size, size));
			iv.setScaleType(ScaleType.FIT_XY);
			iv.setImageBitmap(result);
			iv.setBackgroundResource(R.drawable.image_thumb_round);
			llFrame.addView(iv);
			ivThumbEffect.add(iv);
			// Registering the activity as listener sends clicks on a thumbnail to the effect loop
			// in onClick.
			iv.setOnClickListener(CopyOfImageEditorActivity.this);
			llThumbResult.addView(llFrame);

			counter++;
			// After the sixteenth thumbnail the counter goes back to 0 and loadEffectBitmap
			// rebuilds photoThumb.
			if (counter < 16)
				new addThumbToHs().execute();
			else {
				counter = 0;
				new loadEffectBitmap().execute();

			}
		}
	}

	/**
	 * Renders the effect at the given position; this call runs on the addThumbToHs worker thread.
	 */
	public Bitmap addViewToHS(int position) {

		return photoThumb.ApplyEfffectToImg(position);

	}

	/**
	 * Captures flImgEditor as drawn, including any views laid over the photo. postInvalidate only
	 * schedules a redraw, so the capture is what buildDrawingCache renders at that moment. The
	 * bitmap is created before destroyDrawingCache releases the cache.
	 */
	public static Bitmap getFrameBitmap() {
		flImgEditor.postInvalidate();
		flImgEditor.setDrawingCacheEnabled(true);
		flImgEditor.buildDrawingCache();

		Bitmap bitmap = Bitmap.createBitmap(flImgEditor.getDrawingCache());
		flImgEditor.destroyDrawingCache();

		return bitmap;
	}

	/**
	 * Same capture as getFrameBitmap, but the result goes into Utils.bmp, which the discard path
	 * in performActivityChange clears.
	 */
	public void getFrameBitmapRedeye() {
		flImgEditor.postInvalidate();
		flImgEditor.setDrawingCacheEnabled(true);
		flImgEditor.buildDrawingCache();

		Utils.bmp = Bitmap.createBitmap(flImgEditor.getDrawingCache());
		flImgEditor.destroyDrawingCache();
	}

	/**
	 * Captures the rotate container flExtraSupport in the same way.
	 */
	public Bitmap getRelBitmap() {
		flExtraSupport.postInvalidate();
		flExtraSupport.setDrawingCacheEnabled(true);
		flExtraSupport.buildDrawingCache();

		Bitmap bitmap = Bitmap.createBitmap(flExtraSupport.getDrawingCache());
		flExtraSupport.destroyDrawingCache();
		return bitmap;
	}

	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
		// For each stroke, the current frame is copied into a new ARGB_4444 canvas. Every x,y pair
		// in the stroke's points becomes a 2×2 rectangle, and the bitmap returned by
		// blemishEffect.fastblur for that rectangle is drawn at its top-left corner. For points
		// {10,20,12,22} the rectangles are (10,20)-(12,22) and (12,22)-(14,24).
		RectF rect = new RectF();
		ArrayList<GestureStroke> strokes = gesture.getStrokes();

		for (GestureStroke stroke : strokes) {
			// Each stroke starts from a new frame capture, which includes the marker views added
			// for earlier strokes.
			Utils.tempbitmap = getFrameBitmap();
			blemishEffect = new BlemishEffect(getApplicationContext());
			Bitmap mMutableBitmap = Bitmap.createBitmap(Utils.tempbitmap.getWidth(), Utils.tempbitmap.getHeight(),
					Bitmap.Config.ARGB_4444);
			Canvas mCanvas = new Canvas(mMutableBitmap);
			mCanvas.drawBitmap(Utils.tempbitmap, 0, 0, null);

			float[] p = stroke.points;

			for (int i = 0; i < p.length; i += 2) {
				float mx = p[i];
				float my = p[i + 1];
				/**
				 * mCanvas add dot
				 */
				rect.set(mx, my, mx + 2, my + 2);

				// An empty TextView is laid over flImgEditor at each point's position, as a marker
				// inside the frame.
				final TextView tVlayout = new TextView(getApplicationContext());

				FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
						android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
						android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
				param.setMargins((int) rect.left, (int) rect.top, 0, 0);
				tVlayout.setText("  ");

				flImgEditor.addView(tVlayout, param);
				Bitmap blurBitmap = blemishEffect.fastblur(rect, 2);
				mCanvas.drawBitmap(blurBitmap, rect.left, rect.top, null);

			}

			// The result is only displayed; it becomes the working image when a later capture of
			// the frame picks it up.
			ivImgPhoto.setImageBitmap(mMutableBitmap);

		}

	}

	private void saveImage() {

		// Any exception is logged and nothing else happens, and onclickSave then goes on to finish
		// with RESULT_OK.
		FileOutputStream out = null;
		try {
			// mPath is the "mpath" extra, or the temp file without it. The JPEG is the drawing
			// cache of flSubMain at quality 100, so it has that view's size and background.
			out = new FileOutputStream(new File(mPath));
			flSubMain.setDrawingCacheEnabled(true);
			flSubMain.getDrawingCache().compress(CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();

		} catch (Exception e) {
			Log.d("main", "Error :" + e);
		}

	}

	/**
	 * The seek bar callbacks are required by OnSeekBarChangeListener and do nothing here.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	// Apply button: saves on the main page, otherwise applies the current page
	View.OnClickListener onclickSave = new OnClickListener() {
		// On the main page Apply saves and returns. The "muri" extra is the source path string,
		// which saveImage has just overwritten. On a tool page it commits that page through
		// performActivityChange.
		@Override
		public void onClick(View v) {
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
	};

	@Override
	protected void onDestroy() {

		// System.gc is only a request to the runtime.
		super.onDestroy();
		System.gc();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK with one of the four request codes changes anything. In that case the
		// image that the launched activity left in Utils.tempbitmap becomes the committed bitmap,
		// and a cancelled result leaves the editor as it was.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQ_CROP_IMAGE || requestCode == REQ_CALLOUT
					|| requestCode == REQ_STICKERS || requestCode == REQ_MASK) {

				btnApply.setBackgroundResource(R.drawable.done_change);
				bitmap = Utils.tempbitmap;
				ivImgPhoto.setImageBitmap(bitmap);
				backPage = 99;
			}
		}

	}

	/**
	 * Decodes in two passes. The first reads only the image bounds. The second subsamples and then
	 * scales to fit a Utils.width square. Any failure returns null.
	 */
	private Bitmap getResizedBitmap(String path) {
		InputStream in = null;
		Bitmap OutputImg = null;
		int imgWidth, imgHeight;
		try {

			in = new FileInputStream(path);
			BitmapFactory.Options options = new BitmapFactory.Options();

			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			in = null;

			imgWidth = options.outWidth;
			imgHeight = options.outHeight;

		} catch (Exception e) {
			return OutputImg;
		}

		try {

			in = new FileInputStream(path);
			BitmapFactory.Options options = new BitmapFactory.Options();

			// The sample size is the larger of the two side ratios to the screen width, rounded
			// down by integer division. For a 4000×3000 file and width 1080 this is max(3, 2) = 3;
			// BitmapFactory rounds it down to a power of two, so the file decodes at 2000×1500. A
			// value of 0 for small images is treated as 1.
			options.inSampleSize = Math.max(imgWidth / Utils.width, imgHeight / Utils.width);
			Bitmap sampledSrcBitmap = BitmapFactory.decodeStream(in, null, options);

			Matrix m = new Matrix();
			// ScaleToFit.CENTER picks the smaller of the two scales, and mvals[0] and mvals[4] are
			// the matrix's x and y scales. For 2000×1500 into 1080×1080 the scale is 0.54, giving
			// 1080×810; an 800×600 image is scaled up by 1.35 to 1080×810 as well.
			m.setRectToRect(
					new RectF(0, 0, sampledSrcBitmap.getWidth(), sampledSrcBitmap.getHeight()),
					new RectF(0, 0, Utils.width, Utils.width), ScaleToFit.CENTER);
			float mvals[] = new float[9];
			m.getValues(mvals);

			OutputImg = Bitmap.createScaledBitmap(sampledSrcBitmap,
					(int) (sampledSrcBitmap.getWidth() * mvals[0]),
					(int) (sampledSrcBitmap.getHeight() * mvals[4]), true);
		} catch (Exception e) {
			return OutputImg;
		}

		return OutputImg;
	}

	// Focus touch
	boolean isImageEffetable = false;
	/**
	 * Screen point of the first finger-down, from which each drag offset is measured.
	 */
	PointF start = new PointF();

	/** creating First instance of MAtrix for view transition */
	Matrix matrix = new Matrix();

	/** creating Second instance of Matrix for view transition */
	Matrix matrix1 = new Matrix();

	/**
	 * Initialising Matrix to use it for saving all transformations which take place here saved
	 * Matrix keeps the instance of Matrix where actual changes have been saved
	 */
	Matrix savedMatrix = new Matrix();
	/**
	 * Main photo view, bound in findById; loading, applying and the effect previews all set their
	 * results here.
	 */
	ImageView ivImgPhoto;

	/** mode for the current operation(DRAG or ZOOM) */
	static final int DRAG = 6;

	/**
	 * Only the DRAG, NONE and ZOOM values are compared, so they just need to differ from each
	 * other.
	 */
	int OpX, OpY;

	/** mode for the current operation(DRAG or ZOOM) */
	static final int NONE = 5;
	static final int ZOOM = 7;

	/** Mode for the current operation */
	int mode = DRAG;

	/** variables for getting old length of fingers and decide zoom in and out */
	float[] lastEvent = null;
	/**
	 * Finger distance when the second finger went down; each move scales by the new distance
	 * divided by this one.
	 */
	private float oldDist = 1f;

	/** MidPoint for getting midpoint of fingers for zooming */
	PointF mid = new PointF();

	/**
	 * Handles touches on flmat and ivMatrix. With isFocus set, each phase is passed to FocusTouch
	 * and its matrix is applied to ivmat. With isShapeCrop set, drag and pinch are applied here.
	 * Otherwise it returns false, so the touch is not consumed.
	 */
	@Override
	public boolean onTouch(final View v, MotionEvent event) {

		if (isFocus) {
			ivmat.setVisibility(View.VISIBLE);
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				FocusTouch.touchstart(v, event);
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				FocusTouch.pointerDown(v, event);

				break;
			case MotionEvent.ACTION_MOVE:
				FocusTouch.touchmove(v, event);

				break;
			case MotionEvent.ACTION_UP:
				FocusTouch.touchup(v, event);
				break;

			case MotionEvent.ACTION_POINTER_UP:
				FocusTouch.pointerup(v, event);

			}
			ivmat.setImageMatrix(FocusTouch.matrix);
			return true;

		} else if (isShapeCrop) {

			ivmat.setVisibility(View.VISIBLE);
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// Every move is rebuilt from the matrix saved here plus the total offset since the
				// finger went down, so moves don't add up error. A press at (100,200) dragged to
				// (130,190) translates by (30,-10).
				savedMatrix.set(matrix);

				start.set(event.getX(), event.getY());
				mode = DRAG;
				lastEvent = null;
				break;

			/** when two fingers are down */
			case MotionEvent.ACTION_POINTER_DOWN:

				// The second finger switches to zoom around the midpoint of the two fingers,
				// starting from the current matrix.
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
			case MotionEvent.ACTION_MOVE:

				if (mode == DRAG) {

					matrix.set(savedMatrix);

					matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
				} else if (mode == ZOOM) {
					if (event.getPointerCount() == 2) {
						float newDist = spacing(event);

						matrix.set(savedMatrix);
						// Distances of 10 px or less are ignored as a pinch. With oldDist 200 and
						// newDist 300 the view is scaled by 1.5 around mid.
						if (newDist > 10f) {
							float scale = newDist / oldDist;
							matrix.postScale(scale, scale, mid.x, mid.y);
						}

					}

				}
				break;
			case MotionEvent.ACTION_UP:
				// Lifting any finger ends the gesture, so further moves do nothing until a new
				// finger-down.
				mode = NONE;

				lastEvent = null;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				mode = NONE;

				lastEvent = null;
				break;
			}

			ivmat.setImageMatrix(matrix);
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Straight-line distance between pointers 0 and 1, so the event must have two pointers; points
	 * (0,0) and (30,40) give 50.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Writes the average of pointers 0 and 1 into the given point, which serves as the pivot for
	 * zooming.
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

}
