/*
 * The chosen Uris and the per-album counts are static, so every GalleryFragment shares them. The
 * host activity must implement Callbacks, because onAttach casts it. onCreateView loads the
 * album's rows, marks those already in the shared choice, writes the album's count, and tells the
 * host to dismiss its dialog. Each tap reports the photo to the host first and then toggles it. A
 * toggle refreshes the count and the grid and reports the new total. type and buketId must be set
 * before the view is created.
 */
package com.fenvato.beet.home;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bririnex.slideshow.creator.appsinginc.R;
import com.bririnex.slideshow.creator.appsinginc.multipleimageselect.adapters.CustomImageSelectAdapter;
import com.bririnex.slideshow.creator.appsinginc.multipleimageselect.models.Image;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Grid of the photos of one album (type 1, bucket buketId) from the media store, newest first. A
 * tap chooses or un-chooses a photo. The chosen photos and the number chosen in each album are
 * kept for the whole app, so a new fragment starts with the choice made before.
 */
public class GalleryFragment extends Fragment {

    public interface Callbacks {
        void onBucketClick(long id, String s);

        void onMediaClick(@NonNull View mediaView, View sharedView, long mediaId, int position);

        void onSelectionUpdated(int selectionCount);

        void onWillExceedMaxSelection();

        void onMaxSelectionReached();

        void onDissmissDailog();
    }

    /**
     * Uri equality decides whether a photo is chosen. The list keeps the order in which photos
     * were chosen.
     */
    private static final ArrayList<Uri> selection = new ArrayList<>();
    /**
     * Keyed by the album's bucket id as a String; the value is how many of its photos are chosen.
     */
    private static final HashMap<String, Integer> selectionCounts = new HashMap<>();

    public int type;
    public long buketId;
    /**
     * Unlimited unless the host sets a maximum.
     */
    private int maxSelection = Integer.MAX_VALUE;
    /**
     * Remembers a shoeGrid call made before the view exists, so onCreateView can apply it.
     */
    private boolean gridShown;
    private Callbacks callbacks;
    private GridView gridView;
    private final ArrayList<Image> images = new ArrayList<>();
    private final ArrayList<Uri> uris = new ArrayList<>();
    private CustomImageSelectAdapter adapter;

    public void setMaxSelection(int maxSelection) {
        this.maxSelection = maxSelection;
    }

    /**
     * Replaces the choice for all fragments, not just this one.
     */
    public void setSelection(List<Uri> uris) {
        selection.clear();
        selection.addAll(uris);
    }

    /**
     * Returns copies, so callers cannot change the shared state through the result.
     */
    public ArrayList<Uri> getSelection() {
        return new ArrayList<>(selection);
    }

    public HashMap<String, Integer> getSelectionCounts() {
        return new HashMap<>(selectionCounts);
    }

    public void replaceSelections(ArrayList<Uri> uris, HashMap<String, Integer> counts) {
        setSelection(uris);
        selectionCounts.clear();
        selectionCounts.putAll(counts);
    }

    /** Shows the grid (it stays hidden until the host says so). */
    public void shoeGrid() {
        gridShown = true;
        if (gridView != null) {
            gridView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement Callbacks.
        callbacks = (Callbacks) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_gallery, container, false);
        gridView = (GridView) v.findViewById(R.id.gridGallery);
        gridView.setVisibility(gridShown ? View.VISIBLE : View.GONE);
        // Must run before the adapter is built, because the adapter is given the images list.
        loadImages();
        adapter = new CustomImageSelectAdapter(getActivity(), images);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is the last path segment of the Uri, which is the _ID that loadImages
                // appended.
                callbacks.onMediaClick(view, view, Long.parseLong(uris.get(position).getLastPathSegment()), position);
                toggle(position);
            }
        });
        callbacks.onDissmissDailog();
        return v;
    }

    private void loadImages() {
        images.clear();
        uris.clear();
        // For any other type the grid stays empty, but countBucket still records 0 for buketId.
        if (type == 1) {
            Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                    MediaStore.Images.Media.BUCKET_ID + "=?", new String[]{String.valueOf(buketId)},
                    MediaStore.Images.Media.DATE_TAKEN + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
                    uris.add(uri);
                    // The images and uris lists grow together, so a grid position indexes both.
                    images.add(new Image(cursor.getString(1), selection.contains(uri)));
                }
                cursor.close();
            }
        }
        countBucket();
    }

    private void toggle(int position) {
        Uri uri = uris.get(position);
        if (selection.contains(uri)) {
            selection.remove(uri);
            images.get(position).isSelected = false;
        } else {
            // Un-choosing is always allowed. With maxSelection 3 and three photos chosen, tapping
            // a fourth only calls onWillExceedMaxSelection and changes nothing. Choosing the third
            // photo calls onMaxSelectionReached after the add.
            if (selection.size() >= maxSelection) {
                callbacks.onWillExceedMaxSelection();
                return;
            }
            selection.add(uri);
            images.get(position).isSelected = true;
            if (selection.size() == maxSelection) {
                callbacks.onMaxSelectionReached();
            }
        }
        countBucket();
        adapter.notifyDataSetChanged();
        callbacks.onSelectionUpdated(selection.size());
    }

    /** Counts the chosen photos of this album into the per-album counts. */
    private void countBucket() {
        // Counts over all images of this album and overwrites the album's earlier entry, so the
        // count stays correct after loads and toggles.
        int count = 0;
        for (Image image : images) {
            if (image.isSelected) {
                count++;
            }
        }
        selectionCounts.put(String.valueOf(buketId), count);
    }
}
