/*
 * Shows a grid of image thumbnails for one album, taken from the shared Utils.imageUri list at
 * index bucketPos, and lets the user select or deselect images by tapping them. Selection state
 * lives in static lists that other code can read: Utils.myUri holds resolved file paths and
 * Utils.tempuri holds URI strings, and the two are added to and removed from at the same index so
 * they stay parallel. Each image's imgPos records the order it was picked in, drawn from a counter
 * kept by PreferenceManager, while the static count is reset by every new adapter and then
 * adjusted on bind and tap.
 */
package com.bririnex.slideshow.creator.appsinginc.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bririnex.slideshow.creator.appsinginc.CircularImageView;
import com.bririnex.slideshow.creator.appsinginc.R;
import com.bririnex.slideshow.creator.appsinginc.util.PreferenceManager;
import com.bririnex.slideshow.creator.appsinginc.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RecyclerAlbumGridAdapter extends RecyclerView.Adapter<RecyclerAlbumGridAdapter.ViewHolder> {

    private LayoutInflater infalter;
    Context c;
    /**
     * Index into Utils.imageUri that picks which album this adapter shows; every lookup below goes
     * through it.
     */
    int bucketPos = 0;
    int imgWidth;
    String id, bucket;
    ImageLoader imageLoader;
    DisplayImageOptions imgoptions;

    /**
     * Static, so it is shared by all instances; the constructor resets it to 0.
     */
    public static int count = 0;

    public RecyclerAlbumGridAdapter(Context context, int bucketPos, ImageLoader imageLoader, Cursor c) {
        this.infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // While loading, a transparent placeholder is shown; RGB_565 uses two bytes per pixel
        // instead of four for ARGB_8888.
        imgoptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(android.R.color.transparent)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        count = 0;

        this.bucketPos = bucketPos;
        this.imageLoader = imageLoader;

        this.c = context;

        // Integer division; for example, a width of 1080 gives 360.
        imgWidth = Utils.width / 3;
    }

    @Override
    public int getItemCount() {
        // Any exception, such as an out-of-range bucketPos, gives an empty grid instead of a
        // crash.
        try {
            return Utils.imageUri.get(bucketPos).imgUri.size();
        } catch (Exception Ex) {
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Holders are recycled, so the overlay is reset to the unselected frame before checking;
        // otherwise a previous image's selection mark could remain.
        holder.ivImgSelection.setImageResource(R.drawable.album_gridimage_frame);

        String url = Utils.imageUri.get(bucketPos).imgUri.get(position).imgUri.toString();
        // If this image's URI string appears in Utils.tempuri, the overlay switches to the
        // selected mark and count goes up once per match; the loop bound comes from myUri because
        // the two lists run in parallel.
        int size = Utils.myUri.size();
        for (int i = 0; i < size; i++) {
            if (Utils.tempuri.get(i).equals(Utils.imageUri.get(bucketPos).imgUri.get(position).imgUri.toString())) {
                count++;

                holder.ivImgSelection.setImageResource(R.drawable.select_image);
            }
        }

        imageLoader.displayImage(url, holder.ivThumb, imgoptions);
        // Tapping a thumbnail toggles its selection
        holder.ivThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative imgPos means the image has no pick order yet.
                if (Utils.imageUri.get(bucketPos).imgUri.get(position).imgPos < 0) {

                    int folderSize = Utils.myUri.size();
                    boolean isSelected = false;

                    // getRealPathFromURI runs a content query on every pass of this loop. A match
                    // removes the same index from both lists and shrinks the bound to fit the
                    // shorter list.
                    for (int i = 0; i < folderSize; i++) {

                        if (Utils.myUri.get(i).equals(getRealPathFromURI(Utils.imageUri.get(bucketPos).imgUri.get(position).imgUri))) {
                            Utils.myUri.remove(i);
                            Utils.tempuri.remove(i);
                            holder.ivImgSelection.setImageResource(R.drawable.album_gridimage_frame);
                            folderSize = folderSize - 1;
                            isSelected = true;
                        }
                    }

                    // If no path matched, the image is appended to both lists and given the next
                    // counter value; for example, a counter of 4 sets imgPos to 4 and stores 5.
                    if (isSelected == false) {
                        count = 0;
                        Utils.myUri.add(getRealPathFromURI(Utils.imageUri.get(bucketPos).imgUri.get(position).imgUri));
                        Utils.tempuri.add(Utils.imageUri.get(bucketPos).imgUri.get(position).imgUri.toString());

                        holder.ivImgSelection.setImageResource(R.drawable.select_image);

                        int curPos = PreferenceManager.getCounter();
                        Utils.imageUri.get(bucketPos).imgUri.get(position).imgPos = curPos;
                        PreferenceManager.setCounter(curPos + 1);
                        count = count + 1;
                    }

                } else {

                    // An image that already has an order loses it (-1), count drops by one, and
                    // its entries are removed from both lists.
                    Utils.imageUri.get(bucketPos).imgUri.get(position).imgPos = -1;
                    count = count - 1;

                    holder.ivImgSelection.setImageResource(R.drawable.album_gridimage_frame);

                    int folderSize = Utils.myUri.size();
                    for (int i = 0; i < folderSize; i++) {
                        if (Utils.myUri.get(i).equals(getRealPathFromURI(Utils.imageUri.get(bucketPos).imgUri.get(position).imgUri))) {
                            Utils.myUri.remove(i);
                            Utils.tempuri.remove(i);
                            folderSize = folderSize - 1;
                        }
                    }
                }
            }
        });
    }

    /**
     * Queries the DATA column for the URI and returns the first row's value, or null if there are
     * no rows. The cursor is closed before returning.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String result;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = c.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            result = cursor.getString(column_index);
        } else {
            result = null;
        }
        cursor.close();
        return result;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        CircularImageView ivThumb;
        ImageView ivImgSelection;
        RelativeLayout relative;

        public ViewHolder(View view) {
            super(view);

            this.ivThumb = (CircularImageView) view.findViewById(R.id.ivThumbImg);
            this.ivImgSelection = (ImageView) view.findViewById(R.id.ivImgSelection);
            this.relative = (RelativeLayout) view.findViewById(R.id.relative);
            // Row height is fixed at a third of Utils.width, the same value as imgWidth.
            this.relative.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.width / 3));

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because the view is inflated with a null parent, the layout root's XML params are not
        // applied, which is why ViewHolder sets the row's params itself.
        View view = infalter.inflate(R.layout.row_gvalbum_list, null);
        return new ViewHolder(view);
    }
}
