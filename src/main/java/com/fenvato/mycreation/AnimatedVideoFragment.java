/*
 * Lists media-store videos whose path contains the app name followed by /AnimatedVideo, newest
 * first, in a one-column RecyclerView. onCreateView empties the shared image list and configures
 * the image loader singleton. It then stores one content URI string per row in the static
 * listPaths and binds an adapter. The adapter's click handler resolves the chosen URI to a file
 * path and starts VideoViewActivity. The list, adapter and context are static, so every instance
 * shares them. The loadVideo task repeats the same query off the main thread behind a progress
 * dialog.
 */
package com.fenvato.mycreation;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bririnex.slideshow.creator.appsinginc.R;
import com.bririnex.slideshow.creator.appsinginc.VideoViewActivity;
import com.bririnex.slideshow.creator.appsinginc.adapter.MyCreatedAnimatedVideoRecyclerAdapter;
import com.bririnex.slideshow.creator.appsinginc.dbhelper.AssetsDataBaseHelper;
import com.bririnex.slideshow.creator.appsinginc.util.Utils;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class AnimatedVideoFragment extends Fragment {

    public static final String ARG_PAGE = "ARG_PAGE";

    /**
     * Holds the process-wide loader singleton. initImageLoader fetches the same instance again and
     * configures it.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();

    AssetsDataBaseHelper db;
    /**
     * Static, so the list outlives the view and is shared by every instance. onCreateView and
     * loadVideo each clear it before filling it.
     */
    public static ArrayList<String> listPaths = new ArrayList<String>();
    Cursor ecursor = null;
    RecyclerView recycView;
    public static final int BACK_FROM_ALBUMACTIVITY = 99;
    /**
     * Public and static, so it can be reached without an instance. Each list rebuild replaces it
     * with a new adapter.
     */
    public static MyCreatedAnimatedVideoRecyclerAdapter adapter;
    /**
     * Static, so whichever instance last sets it wins. onCreateView overwrites it with the host
     * activity, and loadVideo builds its dialog and its query from it.
     */
    static Context context;
    public static AnimatedVideoFragment act1;
    RecyclerView.LayoutManager gridmanager;

    View v;

    LinearLayout llVideoHelp,llVideoList;
    ImageView btnBack,ivStart;
    int tcount;


    /**
     * Stores the given context in the static field, replacing the one any earlier instance set.
     */
    public AnimatedVideoFragment(Context c) {
        context = c;
    }

    /** Used when the system re-creates the fragment; onCreateView sets the context. */
    public AnimatedVideoFragment() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int i;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        v = inflater.inflate(
                R.layout.layout_mycreation, container, false);

        // Removes from the last index down to 0, so no element shifts during the loop and the list
        // ends with size zero.
        for (i = Utils.createImageList.size() - 1; i >= 0; i--) {

            Utils.createImageList.remove(i);

        }

        // The host activity becomes the context for the loader configuration and the media query
        // below.
        context = getActivity();
        initImageLoader();

        // Cleared first so that rows from an earlier view creation are not listed twice.
        listPaths.clear();
        recycView = (RecyclerView) v.findViewById(R.id.recycler_view);

        // A span count of 1 makes the grid a single vertical column.
        gridmanager = new GridLayoutManager(context, 1);
        recycView.setLayoutManager(gridmanager);

        // LIKE with % on both ends matches the text anywhere in _data. With an app name Foo, for
        // example, the path /sdcard/Foo/AnimatedVideo/a.mp4 matches.
        String where = "_data like ? ";
        String searchStringParameter = "%"
                + getResources().getString(com.edmodo.cropper.R.string.app_name)
                + "/AnimatedVideo" + "%";
        String[] whereClaus = {searchStringParameter};

        String[] projection = {MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.VideoColumns.DISPLAY_NAME,
                MediaStore.Video.VideoColumns.SIZE,
                MediaStore.Video.VideoColumns.DURATION,
                MediaStore.Video.VideoColumns.DATE_ADDED};

        // Sorted by DATE_TAKEN descending, so the newest video is first. A null cursor leaves
        // listPaths empty.
        ecursor = context
                .getContentResolver()
                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        projection, where, whereClaus, MediaStore.Video.Media.DATE_TAKEN + " DESC");
        if ((ecursor != null)) {
            while (ecursor.moveToNext()) {

                // Images.Media._ID and Video.Media._ID are both the column "_id", so the lookup
                // works on this video cursor.
                int id = ecursor.getInt(ecursor
                        .getColumnIndex(MediaStore.Images.Media._ID));
                // Row id 42, for example, becomes the video content URI with /42 appended. The
                // list holds URI strings, not file paths.
                Uri uri = Uri.withAppendedPath(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + id);
                listPaths.add(uri.toString());


            }
            ecursor.close();
        }

        // Binds a new adapter over listPaths, the loader and the RecyclerView.
        adapter = new MyCreatedAnimatedVideoRecyclerAdapter(getActivity(), imageLoader, listPaths, recycView);
        recycView.setAdapter(adapter);

        adapter.setOnItemClickListener(new MyCreatedAnimatedVideoRecyclerAdapter.onItemClickedListener() {
            @Override
            public void itemClicked(int p) {
                Intent i = new Intent(getActivity(), VideoViewActivity.class);
                // Position p indexes listPaths. A null path from getRealPathFromURI becomes the
                // text "null" through the string concatenation.
                i.putExtra("videourl", "" + getRealPathFromURI(Uri.parse(listPaths.get(p))));
                i.putExtra("fromList", true);
                startActivity(i);
            }
        });

        return v;
    }


    /**
     * Queries one content URI for its DATA column and returns the first row's file path, or null
     * when there are no rows. The cursor is closed before returning.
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


    View.OnClickListener onclickback = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
        }
    };

    /**
     * Clears both loader caches every time the fragment stops, so later thumbnail loads start from
     * empty caches.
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

    // set up the image loader
    private void initImageLoader() {
        // Caches each image in memory and on disk, scales it to exactly the target size, and fades
        // it in over 200 ms.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).displayer(new FadeInBitmapDisplayer(200))
                .build();
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
                context)
                .memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(defaultOptions);

        ImageLoaderConfiguration config = builder.build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    @Override
    public void onResume() {
        super.onResume();


        if (imageLoader == null)
            initImageLoader();
    }

    /**
     * Clears listPaths and shows a non-cancelable dialog, then queries on a worker thread.
     * Afterwards it binds a new adapter on the main thread.
     */
    private class loadVideo extends
            AsyncTask<Void, Void, ArrayList<String>> {

        ProgressDialog pd = null;
        Cursor ecursor = null;

        @Override
        protected void onPreExecute() {

            // Runs on the main thread before the query, so the list is empty when doInBackground
            // starts.
            listPaths.clear();

            // Built from the static context, which must be an activity for the dialog window to
            // show.
            pd = new ProgressDialog(context);
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected ArrayList<String> doInBackground(Void... params) {

            String where = "_data like ? ";
            String searchStringParameter = "%"
                    + getResources().getString(com.edmodo.cropper.R.string.app_name)
                    + "/AnimatedVideo" + "%";
            String[] whereClaus = {searchStringParameter};

            String[] projection = {MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.VideoColumns.DISPLAY_NAME,
                    MediaStore.Video.VideoColumns.SIZE,
                    MediaStore.Video.VideoColumns.DURATION,
                    MediaStore.Video.VideoColumns.DATE_ADDED};

            // Uses the same filter, columns and newest-first order as onCreateView.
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
                    // that same list object.
                    listPaths.add(uri.toString());


                }
            }


            return listPaths;
        }

        /**
         * Runs on the main thread. It dismisses the dialog only if it is still showing, then
         * replaces the static adapter with one built over the result.
         */
        protected void onPostExecute(final ArrayList<String> result) {

            if (pd != null) {
                if (pd.isShowing())
                    pd.dismiss();
            }

            adapter = new MyCreatedAnimatedVideoRecyclerAdapter(getActivity(), imageLoader, result, recycView);
            recycView.setAdapter(adapter);

            adapter.setOnItemClickListener(new MyCreatedAnimatedVideoRecyclerAdapter.onItemClickedListener() {
                @Override
                public void itemClicked(int p) {
                    Intent i = new Intent(getActivity(), VideoViewActivity.class);
                    // result is the list the adapter was given, so position p matches the row that
                    // was clicked.
                    i.putExtra("videourl", "" + getRealPathFromURI(Uri.parse(result.get(p))));
                    i.putExtra("fromList", true);
                    startActivity(i);
                }
            });
        }
    }
}
