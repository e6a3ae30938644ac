/*
 * Shows a grid of sticker images and hands the picked one back to the caller. onCreate fills list
 * with built-in asset stickers from the first folder under stickers, followed by any files saved
 * under the app's Stickers/<folderName> directory, and ImageAdapter renders that list with Glide.
 * A tap decodes the chosen image into the static bmp, sets RESULT_OK and finishes, so the caller
 * reads bmp once the result arrives. The grid starts hidden and is revealed by either banner
 * callback, and an interstitial may appear on every third tap.
 */
package com.bririnex.slideshow.creator.appsinginc.sticker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.bririnex.slideshow.creator.appsinginc.MainActivity;
import com.bririnex.slideshow.creator.appsinginc.R;
import com.bririnex.slideshow.creator.appsinginc.webservice.HsItem;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class StickerListActivity extends Activity implements
        AdapterView.OnItemClickListener, View.OnClickListener {


    GridView gv;
    ImageAdapter adapter;
    /**
     * Full asset paths of the built-in stickers; entry i matches list entry i for the first
     * names.length positions, which onItemClick relies on when it opens the asset.
     */
    String[] names;
    ImageView back, apply;
    RelativeLayout topbar;

    /**
     * The decoded sticker is left here for the caller to read after RESULT_OK; being static, it
     * outlives this activity's finish and is replaced on each pick.
     */
    public static Bitmap bmp;
    String folderName;
    String[] folders;
    private AdView adView;
    DisplayImageOptions optsThumb;
    DisplayImageOptions optsFull;
    private ImageLoader imageLoader;
    DisplayMetrics metrics;
    int width, h, w;
    int pos = 0;
    private InterstitialAd mInterstitialAd;
    /**
     * Items shown by the grid, asset entries first and saved files after them, so grid positions
     * line up with names only for the asset part.
     */
    ArrayList<HsItem> list = new ArrayList<>();
    ArrayList<HsItem> list2 = new ArrayList<>();
    ArrayList<HsItem> list3 = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner built in onCreate is released here together with the activity.
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.lay_sticker_grid);

        adView = new AdView(this,getString(R.string.facebook_banner),AdSize.BANNER_HEIGHT_50);
        final LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                try {
                    // Both ad outcomes, loaded or failed, reveal the grid that onCreate hides; if
                    // neither callback fires, the stickers stay invisible.
                    adContainer.setVisibility(View.VISIBLE);
                    gv.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                try {
                    adContainer.setVisibility(View.VISIBLE);
                    gv.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        adView.loadAd();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.intertial));

        // The interstitial is only requested when MainActivity.isfromplay is set; otherwise
        // isLoaded stays false and the third-tap check shows nothing.
        if (MainActivity.isfromplay) {
            mInterstitialAd.loadAd(ConsentSDK.getAdRequest(this));
        }
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        w = metrics.widthPixels;
        h = metrics.heightPixels;

        Intent it = getIntent();
        try {
            // Top-level folder names under the stickers asset directory; only folders[0] is read
            // below.
            folders = getAssets().list("stickers");
        } catch (IOException e1) {
        }
        folderName = it.getStringExtra("folderName");
        back = (ImageView) findViewById(R.id.btnBack);
        apply = (ImageView) findViewById(R.id.btnApply);
        topbar = (RelativeLayout) findViewById(R.id.topbar);
        apply.setOnClickListener(this);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        list.clear();
        names = getNames("stickers/" + folders[0]);
        for (String str : names) {
            list.add(new HsItem("assets://" + str, true));
        }
        // Saved stickers live under filesDir/Stickers/<folderName>; the folder is created when
        // absent so that listFiles has a directory to read.
        File dir = new File(getFilesDir() + "/Stickers/" + folderName);

        if (!dir.exists()) {
            dir.mkdirs();
        }
        File[] files = dir.listFiles();
        for (File f : files) {
            list.add(new HsItem("file://" + f.getAbsolutePath(), true));
        }
        // The global image loader is configured here before getInstance is called, so the instance
        // held in imageLoader carries these options.
        initImageLoader();
        imageLoader = ImageLoader.getInstance();
        gv = (GridView) findViewById(R.id.gridView1);
        adapter = new ImageAdapter(StickerListActivity.this);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(this);
        setLayout();
        // Kept hidden until a banner callback shows it.
        gv.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {

        finish();

    }

    /**
     * Returns every entry of the given asset folder prefixed with that folder, e.g. folder
     * stickers/a with file x.png gives stickers/a/x.png, which getAssets().open accepts directly.
     */
    private String[] getNames(String assets) {
        String[] name = null;
        try {
            name = getAssets().list(assets);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < name.length; i++)
            name[i] = assets + "/" + name[i];
        return name;
    }

    /**
     * Both option sets use ARGB_4444, two bytes per pixel instead of four; the EXACTLY-scaled
     * thumbnail options become the loader default, and the weak memory cache lets cached bitmaps
     * be reclaimed under memory pressure.
     */
    private void initImageLoader() {

        optsFull = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE)
                .showImageOnLoading(0)
                .bitmapConfig(Bitmap.Config.ARGB_4444)
                .build();

        optsThumb = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_4444).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this)
                .defaultDisplayImageOptions(optsThumb)
                .memoryCache(new WeakMemoryCache()).
                        build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Counts grid taps and returns to 0 on every third tap.
     */
    private int tapCount = 0;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Taps 1 and 2 only count; tap 3 resets the count and shows the interstitial only if it
        // has finished loading, while the pick below goes ahead either way.
        tapCount++;
        if (tapCount >= 3) {
            tapCount = 0;
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdClosed() {
                        mInterstitialAd.isLoaded();
                    }
                });
                mInterstitialAd.show();
            }
        }
        HsItem item = list.get(position);
        new File(item.path).getName();
        pos = position;
        adapter.notifyDataSetChanged();

        // Every item built in onCreate is marked available, so any tap leads to a pick.
        if (item.isAvailable) {

            try {
                bmp = BitmapFactory.decodeStream(getAssets().open(names[position]));
            } catch (Exception e) {

                bmp = BitmapFactory.decodeFile(item.path.replace("file://", ""));
            }

            // The caller gets only RESULT_OK; the image itself travels through bmp.
            setResult(RESULT_OK);
            finish();

        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Apply returns RESULT_OK without decoding anything, so bmp keeps whatever an earlier pick
        // left there.
        if (v == apply) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Scales the header from a 1080x1920 reference: each button gets 150/1080 of the width and
     * 150/1920 of the height, e.g. 100 by 100 pixels on a 720x1280 screen, and the top bar spans
     * the full width with 159/1920 of the height, 106 pixels there.
     */
    void setLayout() {
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 150 / 1080,
                getResources().getDisplayMetrics().heightPixels * 150 / 1920);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        back.setLayoutParams(backParams);
        RelativeLayout.LayoutParams applyParams = new RelativeLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 150 / 1080,
                getResources().getDisplayMetrics().heightPixels * 150 / 1920);
        applyParams.addRule(RelativeLayout.CENTER_VERTICAL);
        applyParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        apply.setLayoutParams(applyParams);

        LinearLayout.LayoutParams topbarParams = new LinearLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 1080 / 1080,
                getResources().getDisplayMetrics().heightPixels * 159 / 1920);
        topbar.setLayoutParams(topbarParams);
    }

    /**
     * Feeds list into the grid as square cells a quarter of the screen width on each side, e.g.
     * 270 pixels on a 1080-pixel-wide screen.
     */
    private class ImageAdapter extends BaseAdapter {
        int width;
        private LayoutInflater inflater = null;
        public Activity activity;

        public ImageAdapter(Activity a) {
            activity = a;
            inflater = LayoutInflater.from(activity);
            inflater = activity.getLayoutInflater();
            width = activity.getResources().getDisplayMetrics().widthPixels / 4;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View vi = convertView;
            // Recycled cells carry their ViewHolder in the tag, so inflation and view lookups
            // happen only for newly created cells.
            if (convertView == null) {
                holder = new ViewHolder();
                vi = inflater.inflate(R.layout.row_sticker, null);
                vi.setLayoutParams(new AbsListView.LayoutParams(width, width));
                holder.ll_border = (LinearLayout) vi.findViewById(R.id.ll_border);
                holder.iv = (ImageView) vi.findViewById(R.id.ivpip_tiny);

                holder.iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                vi.setTag(holder);
            } else
                holder = (ViewHolder) vi.getTag();
            HsItem item = list.get(position);


            // File items already carry their file:// scheme; only asset paths need one.
            Glide.with(StickerListActivity.this).load(Uri.parse(item.path.replace("assets://", "file:///android_asset/"))).into(holder.iv);

            return vi;
        }

        public class ViewHolder {
            ImageView iv;
            LinearLayout ll_border;
        }
    }

}
