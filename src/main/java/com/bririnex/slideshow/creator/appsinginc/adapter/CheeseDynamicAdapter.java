/*
 * Backs a drag-to-reorder grid of images, where each item's string form is an absolute file path.
 * Each cell shows a square thumbnail through Universal Image Loader, with edit and delete buttons
 * sized from the screen. Edit clears the loader's caches and asks the context, which must be an
 * ImageArrangeGridActivity, to open the editor for that position and path. Delete asks for
 * confirmation, removes the file, removes the same index from the grid items, Utils.myUri and
 * Utils.tempuri so the three lists stay aligned, and then restarts ImageArrangeGridActivity.
 */
package com.bririnex.slideshow.creator.appsinginc.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bririnex.slideshow.creator.appsinginc.ImageArrangeGridActivity;
import com.bririnex.slideshow.creator.appsinginc.R;
import com.bririnex.slideshow.creator.appsinginc.util.PreferenceManager;
import com.bririnex.slideshow.creator.appsinginc.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.List;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;

public class CheeseDynamicAdapter extends BaseDynamicGridAdapter {

    Context ctx;
    /**
     * Applied to the thumbnail on every bind, so a value given to setScaleType reaches only the
     * cells bound after the change, for example after refreshlist.
     */
    ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Bitmaps are cached in memory and on disk, stretched to the view size, decoded as RGB_565 (2
     * bytes per pixel instead of 4 for ARGB_8888) and turned to match their EXIF orientation.
     */
    DisplayImageOptions option = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * columnCount goes to the dynamic grid base class, which keeps the item list returned later by
     * getItems.
     */
    public CheeseDynamicAdapter(Context context, List<?> items, int columnCount) {
        super(context, items, columnCount);
        this.ctx = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheeseViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.row_lvselect_list, null);
            holder = new CheeseViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CheeseViewHolder) convertView.getTag();
        }
        // The item's toString is used as the file path for the thumbnail and for the edit call.
        holder.build(getItem(position).toString(), position);

        return convertView;
    }

    public void refreshlist() {
        CheeseDynamicAdapter.this.notifyDataSetChanged();
    }

    /**
     * Reads the file path in the MediaStore DATA column for a content URI, assuming the query
     * returns at least one row. The cursor is closed in the finally block even when reading it
     * throws.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private class CheeseViewHolder {
        private ImageView ivThumb, btnEdit, btnDelete, btncrop;
        RelativeLayout relative, relativeonbtn;

        private CheeseViewHolder(View view) {
            ivThumb = (ImageView) view.findViewById(R.id.ivThumbImg);
            relative = (RelativeLayout) view.findViewById(R.id.relative);
            btnEdit = (ImageView) view.findViewById(R.id.btnEdit);
            btnDelete = (ImageView) view.findViewById(R.id.btnDelete);
            btncrop = (ImageView) view.findViewById(R.id.btncrop);
            relativeonbtn = (RelativeLayout) view.findViewById(R.id.relativeonbtn);
        }

        void build(final String mUri, final int position) {
            Uri uri = Uri.parse("file://" + mUri);
            ivThumb.setScaleType(scaleType);
            // Each cell is a square whose side is half of Utils.width.
            RelativeLayout.LayoutParams relay = new RelativeLayout.LayoutParams(Utils.width / 2, Utils.width / 2);
            relative.setLayoutParams(relay);
           Log.v("ifpart","elsepart");
                imageLoader.displayImage(uri.toString(), ivThumb, option);

            // The edit button is 85/1080 of the screen width by 85/1920 of the height, 85x85
            // pixels on a 1080x1920 screen, centred vertically 110 pixels from the left.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ctx.getResources().getDisplayMetrics().widthPixels * 85 / 1080, ctx.getResources().getDisplayMetrics().heightPixels * 85 / 1920);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.leftMargin = 110;
            btnEdit.setLayoutParams(layoutParams);

            // The button strip spans the full cell width, is 94/1920 of the screen height tall,
            // and sits 20 pixels above the cell's bottom.
            RelativeLayout.LayoutParams layoutParamsonbtn = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ctx.getResources().getDisplayMetrics().heightPixels * 94 / 1920);
            layoutParamsonbtn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParamsonbtn.bottomMargin = 20;
            relativeonbtn.setLayoutParams(layoutParamsonbtn);

            RelativeLayout.LayoutParams layoutParamsDelete = new RelativeLayout.LayoutParams(ctx.getResources().getDisplayMetrics().widthPixels * 85 / 1080, ctx.getResources().getDisplayMetrics().heightPixels * 85 / 1920);
            layoutParamsDelete.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParamsDelete.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParamsDelete.rightMargin = 110;
            btnDelete.setLayoutParams(layoutParamsDelete);

            btnEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PreferenceManager.getBackColor();
                    // Both caches are cleared before editing so that a changed file at the same
                    // path is decoded again rather than shown from the cache.
                    imageLoader.clearDiskCache();
                    imageLoader.clearMemoryCache();
                    ((ImageArrangeGridActivity) ctx).callEditIntent(position, mUri);
                }
            });

            btnDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
                    dialog.setMessage("Are you sure to delete this Image?");
                    dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int arg1) {
                            // The path to delete comes from Utils.myUri at this index, so it must
                            // be read before that list is cut. The same index is then removed from
                            // all three lists to keep them aligned.
                            deleteImage(Utils.myUri.get(position));
                            getItems().remove(position);
                            Utils.myUri.remove(position);
                            Utils.tempuri.remove(position);
                            notifyDataSetChanged();
                            Toast.makeText(ctx, "Delete Successfully",Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            // refresh list....
                            Intent i = new Intent(ctx, ImageArrangeGridActivity.class);
                            // NEW_TASK lets the start work from a context that is not an Activity,
                            // and CLEAR_TOP closes any activities above an existing
                            // ImageArrangeGridActivity in the task, so the grid reloads from the
                            // changed lists.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            (ctx).startActivity(i);

                        }
                    });
                    dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int arg1) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = dialog.create();
                    alert.show();
                }

            });
        }
    }


    /**
     * Converts density-independent pixels to pixels for this display; 10 dp at density 2.0 gives
     * 20 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources().getDisplayMetrics());

    }

    /**
     * A path with no file behind it does nothing, and nothing is logged.
     */
    protected void deleteImage(String imagePath) {
        File file = new File(imagePath);
        if (file.exists()) {
            file.delete();
            Log.i("DELETE", "Deleted :" + file);
        }
    }

    /**
     * Same lookup as the two-argument form but using the adapter's own context; it returns null
     * when the query finds no row.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = ctx.getContentResolver().query(contentUri, projection, null, null, null);
        String path = null;
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            path = cursor.getString(column_index);
        }
        cursor.close();
        return path;
    }

}
