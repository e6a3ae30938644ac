/*
 * Lists media-store videos whose path contains the app name, newest first, in a one-column
 * RecyclerView. Any video whose display name contains "Animatedvideo" is left out. onCreateView
 * empties the shared image list and configures the image loader singleton. It then fills the
 * static listPathsnormal with content URI strings and binds an adapter whose click handler
 * resolves the chosen URI to a file path and starts VideoViewActivity. The list, adapter and
 * context are static and shared by every instance. The loadVideo task uses a narrower path filter
 * ending in /NormalVideo, with no display-name check, and shows a progress dialog while it runs.
 */
package com.fenvato.mycreation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bririnex.slideshow.creator.appsinginc.R;
import com.bririnex.slideshow.creator.appsinginc.VideoViewActivity;
import com.bririnex.slideshow.creator.appsinginc.adapter.MyCreatedNormalVideoRecyclerAdapter;
import com.bririnex.slideshow.creator.appsinginc.dbhelper.AssetsDataBaseHelper;
import com.bririnex.slideshow.creator.appsinginc.util.Utils;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class NormalVideoFragment extends Fragment {

    public static final String ARG_PAGE = "ARG_PAGE";
    /**
     * Null until onCreateView calls initImageLoader, which is why onDestroy checks it before
     * clearing caches.
     */
    ImageLoader imageLoader;


    AssetsDataBaseHelper db;
    /**
     * Static, so it outlives the view and is shared by every instance. onCreateView and loadVideo
     * each clear it before filling it.
     */
    public static ArrayList<String> listPathsnormal = new ArrayList<String>();
    Cursor ecursor = null;
    RecyclerView recycView;
    public static final int BACK_FROM_ALBUMACTIVITY = 99;
    /**
     * Public and static. Each list rebuild replaces it with a new adapter.
     */
    public static MyCreatedNormalVideoRecyclerAdapter adapter;

    /**
     * Static, so the last instance to set it wins. onCreateView overwrites it with the host
     * activity.
     */
    static Context context;
    public static AnimatedVideoFragment act1;
    RecyclerView.LayoutManager gridmanager;
    private LayoutInflater inflater;
    LinearLayout llVideoHelp, llVideoList;
    ImageView btnBack, ivStart;
    int tcount;
    int imgId;


    /**
     * Stores the given context in the static field, replacing the one any earlier instance set.
     */
    public NormalVideoFragment(Context c) {
        context = c;
    }

    /** Used when the system re-creates the fragment; onCreateView sets the context. */
    public NormalVideoFragment() {
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.e("", "on attch");

    }


    @Override
    public void onResume() {
        super.onResume();


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        View v = inflater.inflate(
                R.layout.layout_mycreation, container, false);
        int i;
        // Removes from the last index down to 0, so no element shifts and the shared list ends
        // empty.
        for (i = Utils.createImageList.size() - 1; i >= 0; i--) {

            Utils.createImageList.remove(i);

        }

        // The host activity becomes the context for the loader configuration and the media query.
        context = getActivity();
        initImageLoader();

        // Cleared first so that rows from an earlier view creation are not listed twice.
        listPathsnormal.clear();
        recycView = (RecyclerView) v.findViewById(R.id.recycler_view);

        // A span count of 1 gives a single vertical column.
        gridmanager = new GridLayoutManager(context, 1);
        recycView.setLayoutManager(gridmanager);

        // The pattern names no subfolder, so any path containing the app name matches. For an app
        // named Foo, both /sdcard/Foo/x.mp4 and /sdcard/Foo/AnimatedVideo/y.mp4 match, and only
        // the name check below narrows the list.
        String where = "_data like ? ";
        String searchStringParameter = "%"
                + getResources().getString(com.edmodo.cropper.R.string.app_name) + "%";
        String[] whereClaus = {searchStringParameter};

        String[] projection = {MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.VideoColumns.DISPLAY_NAME,
                MediaStore.Video.VideoColumns.SIZE,
                MediaStore.Video.VideoColumns.DURATION,
                MediaStore.Video.VideoColumns.DATE_ADDED};

        // Sorted by DATE_TAKEN descending, so the newest video comes first. A null cursor leaves
        // the list empty.
        ecursor = context
                .getContentResolver()
                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        projection, where, whereClaus, MediaStore.Video.Media.DATE_TAKEN + " DESC");

        if ((ecursor != null)) {


            while (ecursor.moveToNext()) {

                // Images.Media._ID equals the video cursor's "_id" column name, so the lookup
                // resolves.
                int id = ecursor.getInt(ecursor
                        .getColumnIndex(MediaStore.Images.Media._ID));
                // The check below is case-sensitive. Animatedvideo_3.mp4 is left out while
                // animatedvideo_3.mp4 is kept, and a row with a null name is left out too.
                String display_name = ecursor.getString(ecursor
                        .getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));


                // skip animated videos
                if (display_name != null && !display_name.contains("Animatedvideo")) {
                    // Row id 42, for example, becomes the video content URI with /42 appended.
                    Uri uri = Uri.withAppendedPath(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + id);
                    listPathsnormal.add(uri.toString());
                    // Logs the first entry of the list on every added row, not the row just added.
                    Log.v("mycreationpath", "hello" + listPathsnormal.get(0).toString());
                }

            }
            ecursor.close();


        }


        // Binds a new adapter over listPathsnormal, the loader and the RecyclerView.
        adapter = new MyCreatedNormalVideoRecyclerAdapter(getActivity(), imageLoader, listPathsnormal, recycView);
        recycView.setAdapter(adapter);

        adapter.setOnItemClickListener(new MyCreatedNormalVideoRecyclerAdapter.onItemClickedListener() {
            @Override
            public void itemClicked(int p) {
                Intent i = new Intent(getActivity(), VideoViewActivity.class);
                // Position p indexes listPathsnormal. A null path becomes the text "null" through
                // the string concatenation.
                i.putExtra("videourl", "" + getRealPathFromURI(Uri.parse(listPathsnormal.get(p))));
                i.putExtra("fromList", true);
                startActivity(i);
            }
        });

        return v;
    }


    /**
     * Returns the DATA column of the first row for the URI, or null when there are no rows. The
     * cursor is closed before returning.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(contentUri, proj, null, null, null);
        String path = null;
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            path = cursor.getString(column_index);
        }
        cursor.close();
        return path;
    }


    /**
     * This fragment clears the loader caches only here, not when it stops.
     */
    @Override
    public void onDestroy() {
        // Clears the keep-screen-on flag on the host activity's window before the fragment's own
        // teardown.
        getActivity().getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
        if (imageLoader != null) {
            imageLoader.clearDiskCache();
            imageLoader.clearMemoryCache();
        }

    }


    /**
     * Caches each image in memory and on disk, uses exact scaling, a 200 ms fade-in and a
     * weak-reference memory cache. It configures the same singleton that the animated list uses.
     */
    private void initImageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).displayer(new FadeInBitmapDisplayer(200))
                .build();
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
                context)
                .memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(defaultOptions);

        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = builder.build();
        imageLoader.init(config);
    }

    /**
     * Clears the list and shows a non-cancelable dialog, then queries on a worker thread.
     * Afterwards it binds a new adapter on the main thread.
     */
    private class loadVideo extends
            AsyncTask<Void, Void, ArrayList<String>> {

        ProgressDialog pd = null;
        Cursor ecursor = null;

        @Override
        protected void onPreExecute() {

            // Runs on the main thread before the query, so the list starts empty.
            listPathsnormal.clear();

            // Built from the static context, which must be an activity for the dialog to show.
            pd = new ProgressDialog(context);
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected ArrayList<String> doInBackground(Void... params) {

            // Unlike onCreateView, this pattern requires /NormalVideo after the app name and
            // applies no display-name check.
            String where = "_data like ? ";
            String searchStringParameter = "%"
                    + getResources().getString(com.edmodo.cropper.R.string.app_name)
                    + "/NormalVideo" + "%";
            String[] whereClaus = {searchStringParameter};

            String[] projection = {MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.VideoColumns.DISPLAY_NAME,
                    MediaStore.Video.VideoColumns.SIZE,
                    MediaStore.Video.VideoColumns.DURATION,
                    MediaStore.Video.VideoColumns.DATE_ADDED};

            ecursor = context
                    .getContentResolver()
                    .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            projection, where, whereClaus, MediaStore.Video.Media.DATE_TAKEN + " DESC");
            if ((ecursor != null)) {
                while (ecursor.moveToNext()) {

                    int id = ecursor.getInt(ecursor
                            .getColumnIndex(MediaStore.Images.Media._ID));
                    Uri uri = Uri.withAppendedPath(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + id);
                    // Appends to the shared static list from the worker thread. The method returns
                    // that same object.
                    listPathsnormal.add(uri.toString());


                }
            }


            return listPathsnormal;
        }

        /**
         * Runs on the main thread. It dismisses the dialog if it is still showing, then replaces
         * the static adapter with one over the result.
         */
        protected void onPostExecute(final ArrayList<String> result) {

            if (pd != null) {
                if (pd.isShowing())
                    pd.dismiss();
            }
            adapter = new MyCreatedNormalVideoRecyclerAdapter(getActivity(), imageLoader, result, recycView);
            recycView.setAdapter(adapter);

            adapter.setOnItemClickListener(new MyCreatedNormalVideoRecyclerAdapter.onItemClickedListener() {
                @Override
                public void itemClicked(int p) {
                    Intent i = new Intent(getActivity(), VideoViewActivity.class);
                    // result is the adapter's list, so position p matches the clicked row.
                    i.putExtra("videourl", "" + getRealPathFromURI(Uri.parse(result.get(p))));
                    i.putExtra("fromList", true);
                    startActivity(i);
                }
            });
        }
    }
}
