/*
 * Lets the user pick photos album by album and then go on to arranging them. loadAlbums runs once
 * in onCreate and builds two lists that stay index-aligned: the shared Utils.imageUri, one bucket
 * of photos per album, and the local albums shown in the grid. A tap opens DisplayAlbumActivity
 * with the album's index. onResume copies each bucket's chosen count back into its album so the
 * grid shows the current numbers. Next opens the arrange grid.
 */
package com.bririnex.slideshow.creator.appsinginc.tablayout;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bririnex.slideshow.creator.appsinginc.DisplayAlbumActivity;
import com.bririnex.slideshow.creator.appsinginc.ImageArrangeGridActivity;
import com.bririnex.slideshow.creator.appsinginc.R;
import com.bririnex.slideshow.creator.appsinginc.model.AlbumImages;
import com.bririnex.slideshow.creator.appsinginc.model.SelectBucketImage;
import com.bririnex.slideshow.creator.appsinginc.multipleimageselect.adapters.CustomAlbumSelectAdapter;
import com.bririnex.slideshow.creator.appsinginc.multipleimageselect.models.Album;
import com.bririnex.slideshow.creator.appsinginc.util.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The photo-picking home: lists the phone's photo albums (newest first) with the number of photos
 * chosen in each, opens an album in DisplayAlbumActivity, and with Next hands the chosen photos
 * (Utils.myUri, in the order they were chosen) to the arrange grid.
 */
public class HomeTab extends Activity {

    GridView gridAlbums;
    CustomAlbumSelectAdapter adapter;
    /**
     * Index i here is the same album as Utils.imageUri.get(i), because loadAlbums adds to both
     * lists together.
     */
    ArrayList<Album> albums = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_tab);
        loadAlbums();
        gridAlbums = (GridView) findViewById(R.id.gridAlbums);
        adapter = new CustomAlbumSelectAdapter(this, albums);
        gridAlbums.setAdapter(adapter);
        gridAlbums.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(HomeTab.this, DisplayAlbumActivity.class);
                // The extra is the album's index into Utils.imageUri, not the media store's
                // BUCKET_ID string.
                i.putExtra("bucketid", position);
                startActivity(i);
            }
        });
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeTab.this, ImageArrangeGridActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relies on albums and Utils.imageUri having the same length and order. When the query
        // returned no cursor, both lists are empty and the loop does nothing.
        for (int i = 0; i < albums.size(); i++) {
            albums.get(i).countSeleted = Utils.imageUri.get(i).count;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Fills Utils.imageUri with one entry per album (bucket) of the media store. A photo already
     * chosen (its content Uri is in Utils.tempuri) keeps its place in the choice as imgPos.
     */
    private void loadAlbums() {
        Utils.imageUri.clear();
        albums.clear();
        // Maps each media store bucket id to its index in Utils.imageUri. Insertion order follows
        // the DATE_TAKEN DESC rows, so albums appear in the order of their newest photo. For rows
        // from buckets A, B, A, the map gives A=0 and B=1, and A ends up with two photos.
        LinkedHashMap<String, Integer> index = new LinkedHashMap<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String bucketId = cursor.getString(2);
            if (!index.containsKey(bucketId)) {
                index.put(bucketId, Utils.imageUri.size());
                SelectBucketImage bucket = new SelectBucketImage();
                bucket.bucketid = bucketId;
                bucket.imgUri = new ArrayList<>();
                Utils.imageUri.add(bucket);
                // The first row seen for a bucket is its newest photo, so that photo's file path
                // (DATA) is the one the album is built with. countTotal then grows by one for
                // every row of the bucket.
                albums.add(new Album(cursor.getString(3), cursor.getString(1), 0, 0));
            }
            int bucketIndex = index.get(bucketId);
            Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
            // Utils.tempuri holds Uri strings, so the Uri is compared as text. The result is -1
            // for a photo that is not chosen, and otherwise its place in the choice.
            int pos = Utils.tempuri.indexOf(uri.toString());
            Utils.imageUri.get(bucketIndex).imgUri.add(new AlbumImages(uri, cursor.getInt(0), pos));
            // Only photos that are already chosen add to the bucket's count, which onResume later
            // copies into the album.
            if (pos >= 0) {
                Utils.imageUri.get(bucketIndex).count++;
            }
            albums.get(bucketIndex).countTotal++;
        }
        cursor.close();
    }
}
