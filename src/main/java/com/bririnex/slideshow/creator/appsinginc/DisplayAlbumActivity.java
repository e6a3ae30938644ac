/*
 * Shows a three-column grid of device images for one album and keeps a per-album selected count in
 * the shared Utils.imageUri data. onCreate builds the image loader and a MediaStore cursor before
 * findByID, because findByID hands both to the grid adapter along with the album id. Every exit
 * path recounts the selected images of that album before finishing. A screen wake lock is held
 * from onResume to onPause, and the loader's caches are cleared on stop and destroy.
 */
package com.bririnex.slideshow.creator.appsinginc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bririnex.slideshow.creator.appsinginc.adapter.RecyclerAlbumGridAdapter;
import com.bririnex.slideshow.creator.appsinginc.dbhelper.AssetsDataBaseHelper;
import com.bririnex.slideshow.creator.appsinginc.model.AlbumImages;
import com.bririnex.slideshow.creator.appsinginc.tablayout.HomeTab;
import com.bririnex.slideshow.creator.appsinginc.util.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;

public class DisplayAlbumActivity extends Activity {

	RecyclerAlbumGridAdapter adapter;
	RecyclerView.LayoutManager gridmanager;
	RecyclerView recycView;
	private Cursor cursor;

	/**
	 * Read from the intent; the back handler uses it to look up Utils.imageUri, and findByID
	 * compares it with each entry's bucketid.
	 */
	int bucketid;
	RelativeLayout layoutToolbar;
	ImageView btnBack, btnNext;

	PowerManager.WakeLock wl;
	Context mContext;

	/**
	 * Recounts the album's selection from scratch: every image whose imgPos is 0 or above counts
	 * as selected. For imgPos values {2, -1, 0} the stored count becomes 2.
	 */
	View.OnClickListener onclickback = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int count = Utils.imageUri.get(bucketid).imgUri.size();
			int countselected = 0;
			for (int i = 0; i < count; i++) {
				if (Utils.imageUri.get(bucketid).imgUri.get(i).imgPos >= 0)
					countselected++;
			}
			Utils.imageUri.get(bucketid).count = countselected;
			finish();
		}
	};
	View.OnClickListener onclicknext = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Closes through onBackPressed, which does the back button's recount.
			onBackPressed();

		}
	};

	ArrayList<AlbumImages> data = new ArrayList<>();
	ProgressDialog pd;

	/**
	 * Index of this album's entry in Utils.imageUri; stays 0 unless findByID finds a match, and
	 * onResume uses it to check the shared data still exists.
	 */
	int bucketPos = 0;
	AssetsDataBaseHelper db = null;

	/**
	 * Empties both the disk and the memory image caches whenever the screen leaves view.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (imageLoader != null) {
			imageLoader.clearDiskCache();
			imageLoader.clearMemoryCache();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.lay_grid_album);
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest3 = new AdRequest.Builder().build();
		// The banner loads only when MainActivity.isfromplay is set, using the request built by
		// ConsentSDK.
		if (MainActivity.isfromplay) {
			adView.loadAd(ConsentSDK.getAdRequest(this));
		}
		mContext = this;
		((TextView) findViewById(R.id.tvHeader)).setTypeface(Utils.tf);
		recycView = (RecyclerView) findViewById(R.id.recycler_view);
		gridmanager = new GridLayoutManager(mContext, 3);
		recycView.setLayoutManager(gridmanager);
		bucketid = getIntent().getIntExtra("bucketid", 0);
		// Must run before findByID, which passes imageLoader to the adapter.
		initImageLoader();

		String[] projection = { MediaStore.Images.Media._ID,
				MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID };
		// Queries every external image, newest DATE_TAKEN first, with no album filter; the cursor
		// and bucketid both go to the adapter.
		cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
				null, MediaStore.Images.Media.DATE_TAKEN + " DESC");

		findByID();
		setLayout();
		// Created here but only acquired in onResume and released in onPause.
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
				"DoNjfdhotDimScreen");
	}

	/**
	 * Maps a file path to a MediaStore image content URI. If a row with that DATA path exists, its
	 * _ID is appended to the external images URI. If not, a file that exists on disk gets a new
	 * row and the URI from that insert is returned. A file that does not exist gives null.
	 */
	public static Uri getImageContentUri2(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor
					.getColumnIndex(MediaStore.Images.Media._ID));
			cursor.close();

			// An _ID of 42 yields the external images URI with "/42" appended.
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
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

	private void findByID() {


		// Stops at the first entry whose bucketid equals this album's id; bucketPos keeps 0 when
		// none matches.
		for (int i = 0; i < Utils.imageUri.size(); i++) {
			if (Utils.imageUri.get(i).bucketid.equals(bucketid)) {
				bucketPos = i;
				break;
			}
		}

		// Needs cursor and imageLoader from onCreate, so findByID must run after both are set.
		adapter = new RecyclerAlbumGridAdapter(mContext, bucketid, imageLoader, cursor);
		recycView.setAdapter(adapter);
		btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(onclickback);
		btnNext = (ImageView) findViewById(R.id.btnAlbumNext);
		btnNext.setOnClickListener(onclicknext);
		layoutToolbar = (RelativeLayout) findViewById(R.id.layoutToolbar);
	}

	@Override
	protected void onResume() {

		super.onResume();
		//For Screen on Off
		wl.acquire();
		// Reading the entry throws if the shared list no longer reaches bucketPos. In that case
		// the app returns to HomeTab with CLEAR_TOP so the stack above it is dropped.
		try {
			String buketid = Utils.imageUri.get(bucketPos).bucketid;
		} catch (Exception e) {
			Intent i = new Intent(DisplayAlbumActivity.this, HomeTab.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Released here as onResume takes it again.
		wl.release();
	}

	@Override
	public void onBackPressed() {
		// Routes the system back key through the same recount as the back button.
		onclickback.onClick(btnBack);
	}

	int screenwidth, screenheight, length;

	@Override
	protected void onDestroy() {
		// Removes the keep-screen-on flag that onCreate added.
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
		System.gc();

		if (imageLoader != null) {
			imageLoader.clearDiskCache();
			imageLoader.clearMemoryCache();
		}

	}

	ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Configures the shared ImageLoader: RGB_565 stores 2 bytes per pixel instead of 4 for
	 * ARGB_8888, images fade in over 400 ms, and a weak memory cache lets the garbage collector
	 * reclaim bitmaps.
	 */
	private void initImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(400)).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).memoryCache(new WeakMemoryCache())
				.defaultDisplayImageOptions(options).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	int cnt = 0;




	/**
	 * Same 1080x1920-relative sizing as the album picker; a 720x1280 screen gives 100x100 buttons
	 * and a 720x106 toolbar.
	 */
	void setLayout() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(150 * getResources().getDisplayMetrics().widthPixels / 1080),
				(150 * getResources().getDisplayMetrics().heightPixels / 1920));
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		btnBack.setLayoutParams(params);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				(150 * getResources().getDisplayMetrics().widthPixels / 1080),
				(150 * getResources().getDisplayMetrics().heightPixels / 1920));
		params1.addRule(RelativeLayout.CENTER_VERTICAL);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btnNext.setLayoutParams(params1);
		// The toolbar gets LinearLayout params here, which must suit the layout type of its parent
		// in this screen's layout.
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				(1080 * getResources().getDisplayMetrics().widthPixels / 1080),
				(159 * getResources().getDisplayMetrics().heightPixels / 1920));
		layoutToolbar.setLayoutParams(params2);

	}


}
