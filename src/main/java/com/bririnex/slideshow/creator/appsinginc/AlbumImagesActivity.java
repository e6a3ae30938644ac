/*
 * Shows a selectable image grid for one media bucket inside a GalleryFragment, under a banner ad,
 * and lets the user keep or discard the selection changes made there. onCreate configures the
 * fragment from the launching intent, adds it, and then snapshots the fragment's current
 * selection. The back button and the system back key push that snapshot back into the fragment
 * before closing, while the next button closes without restoring. shoeGrid is called only from the
 * banner's listener, once the ad loads or fails.
 */
package com.bririnex.slideshow.creator.appsinginc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.fenvato.beet.home.GalleryActivity;
import com.fenvato.beet.home.GalleryFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumImagesActivity extends FragmentActivity implements GalleryFragment.Callbacks {


    private GalleryFragment mFragmentAll;
    private long bucketid;
    /**
     * Snapshot of the fragment's selected URIs and per-key counts, taken at the end of onCreate;
     * handing them back through replaceSelections is how a back press undoes the user's picks.
     */
    public ArrayList<Uri> mTempSelection = new ArrayList<>();
    public HashMap<String, Integer> mTempSelectedCount = new HashMap<>();
    private PowerManager.WakeLock wl;
    /**
     * Set in onPause and cleared in onResume, so it is true only while the activity is paused.
     */
    private boolean isPause = false;
    RelativeLayout layoutToolbar;
    private static final String TITLE_STATE = "title_state";
    private static final int DEFAULT_MAX_SELECTION = 1;
    /**
     * Extra keys are GalleryActivity's package name plus a suffix, so a caller must build the same
     * strings for the lookups in onCreate to match.
     */
    private static final
    String EXTRA_MAX_SELECTION = GalleryActivity.class.getPackage().getName() +
            ".extra.MAX_SELECTION";
    private static final
    String EXTRA_MEDIA_TYPE_FILTER = GalleryActivity.class.getPackage().getName() +
            ".extra.MEDIA_TYPE_FILTER";
    private static final
    String EXTRA_SELECTION = GalleryActivity.class.getPackage().getName() + ".extra.SELECTION";
    ImageView btnBack, btnNext;

    /**
     * Discards this screen's changes: the fragment's selection is replaced with the onCreate
     * snapshot before the activity closes.
     */
    View.OnClickListener onclickback = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mFragmentAll.replaceSelections(mTempSelection, mTempSelectedCount);
            finish();

        }
    };
    /**
     * Closes without restoring, so whatever selection the fragment now holds is kept.
     */
    View.OnClickListener onclicknext = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();

        }
    };
    private AdView adView;

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onDestroy() {

        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.lay_grid_album2);

        Intent i = getIntent();
        if (i == null) {
            finish();
        }
        // A missing extra gives bucket 0.
        bucketid = i.getLongExtra("bucketid", 0);

        // The banner's placement id comes from string resources and its size is the fixed 50-high
        // banner.
        adView = new com.facebook.ads.AdView(this, getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);

        // Add the ad view to your activity layout
        final LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.
                addView(adView);

        // Show the grid once the banner has loaded or failed
        com.facebook.ads.AdListener adListener = new AdListener() {

            // Both outcomes make the container visible and call shoeGrid, so a failed ad still
            // leads on to the grid. mFragmentAll is read when the callback fires, not when the
            // listener is built, and any exception, such as one from a still-null field, is only
            // printed.
            @Override
            public void onError(Ad ad, AdError adError) {
                try {
                    adContainer.setVisibility(View.VISIBLE);
                    mFragmentAll.shoeGrid();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                try {
                    adContainer.setVisibility(View.VISIBLE);
                    mFragmentAll.shoeGrid();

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


        };
        adView.setAdListener(adListener);

        // Loading starts after the listener is attached, so neither callback can fire before it is
        // set.
        adView.loadAd();

        findByID();
        mFragmentAll = new GalleryFragment();

        // type and buketId are set before the fragment is added, so they are in place when the
        // fragment is created.
        mFragmentAll.type = 1;
        mFragmentAll.buketId = bucketid;
        // Falls back to 900 when the caller passes no limit.
        mFragmentAll.setMaxSelection(getIntent().getIntExtra(EXTRA_MAX_SELECTION, 900));
        if (getIntent().hasExtra(EXTRA_SELECTION)) {
            // A supplied starting selection must be a serialized List of URIs.
            mFragmentAll.setSelection((List<Uri>) getIntent().getSerializableExtra(EXTRA_SELECTION));
        }
        getSupportFragmentManager().
                beginTransaction().
                add(R.id.container, mFragmentAll).
                commit();

        setLayout();
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "DoNjfdhotDimScreen");
        // Clearing first makes the snapshot exactly the fragment's state at this point, with no
        // leftover entries.
        mTempSelection.clear();
        mTempSelectedCount.clear();
        mTempSelection.addAll(mFragmentAll.getSelection());
        mTempSelectedCount.putAll(mFragmentAll.getSelectionCounts());


    }

    /**
     * Every gallery callback is a no-op here; this screen deals with the selection only through
     * the snapshot and replaceSelections.
     */
    @Override
    public void onBucketClick(long id, String s) {

    }

    @Override
    public void onMediaClick(@NonNull View mediaView, View sharedView, long mediaId, int position) {

    }

    @Override
    public void onSelectionUpdated(int selectionCount) {

    }

    @Override
    public void onWillExceedMaxSelection() {

    }

    @Override
    public void onMaxSelectionReached() {

    }

    @Override
    public void onDissmissDailog() {

    }

    @Override
    public void onBackPressed() {
        // Same restore as the back button, then the default handling finishes the activity.
        mFragmentAll.replaceSelections(mTempSelection, mTempSelectedCount);
        super.onBackPressed();
    }


    private void findByID() {

        btnBack = (ImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(onclickback);
        btnNext = (ImageView) findViewById(R.id.btnAlbumNext);
        btnNext.setOnClickListener(onclicknext);
        layoutToolbar = (RelativeLayout) findViewById(R.id.layoutToolbar);
    }

    /**
     * Sizes the toolbar and its two buttons in proportion to a 1080x1920 reference screen, with
     * integer division truncating. On a 720x1280 screen each button becomes 150*720/1080 = 100 by
     * 150*1280/1920 = 100 pixels, and the toolbar 720 wide by 159*1280/1920 = 106 high.
     */
    void setLayout() {


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (150 * getResources().getDisplayMetrics().widthPixels / 1080), (150 * getResources().getDisplayMetrics().heightPixels / 1920));
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        btnBack.setLayoutParams(params);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                (150 * getResources().getDisplayMetrics().widthPixels / 1080), (150 * getResources().getDisplayMetrics().heightPixels / 1920));
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnNext.setLayoutParams(params1);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((1080 * getResources().getDisplayMetrics().widthPixels / 1080), (159 * getResources().getDisplayMetrics().heightPixels / 1920));
        layoutToolbar.setLayoutParams(params2);

    }

}
