/*
 * Binds Image entries to grid cells. Each cell shows a circular Glide thumbnail loaded from the
 * image path, plus a selection overlay that is visible only when the image is marked selected.
 * Rows are recycled through a ViewHolder tag. Both views are resized on every bind to the size
 * field inherited from CustomGenericAdapter, so a recycled row always matches the current size.
 */
package com.bririnex.slideshow.creator.appsinginc.multipleimageselect.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bririnex.slideshow.creator.appsinginc.CircularImageView;
import com.bririnex.slideshow.creator.appsinginc.R;
import com.bririnex.slideshow.creator.appsinginc.multipleimageselect.models.Image;

import java.util.ArrayList;

public class CustomImageSelectAdapter extends CustomGenericAdapter<Image> {
    /**
     * Holds the thumbnail and overlay views of one inflated row so that rebinding needs no
     * lookups.
     */
    private static class ViewHolder {
        public ImageView ivImgSelection;
        public CircularImageView ivThumb;
        public ImageView relative;

    }

    public CustomImageSelectAdapter(Context context, ArrayList<Image> arrayList) {
        super(context, arrayList);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View itemView;
        ViewHolder viewHolder;
        if (view == null) {
            itemView = layoutInflater.inflate(R.layout.row_gvalbum_list, null);
            viewHolder = new ViewHolder();
            viewHolder.ivThumb = (CircularImageView) itemView.findViewById(R.id.ivThumbImg);
            viewHolder.ivImgSelection = (ImageView) itemView.findViewById(R.id.ivImgSelection);
            itemView.setTag(viewHolder);
            // The overlay drawable is set once, at inflation; each later bind only toggles its
            // visibility.
            viewHolder.ivImgSelection.setImageResource(R.drawable.select_image);
        } else {
            itemView = view;
            viewHolder = (ViewHolder) itemView.getTag();
        }
        // Width and height are written straight into the existing layout params on every bind
        // rather than replaced through setLayoutParams.
        viewHolder.ivThumb.getLayoutParams().width = size;
        viewHolder.ivThumb.getLayoutParams().height = size;
        viewHolder.ivImgSelection.getLayoutParams().width = size;
        viewHolder.ivImgSelection.getLayoutParams().height = size;
        // Visibility is set in both branches so that a recycled row never keeps a previous image's
        // overlay.
        if (arrayList.get(position).isSelected) {
            viewHolder.ivImgSelection.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivImgSelection.setVisibility(View.GONE);
        }
        // The thumbnail shows a transparent placeholder until Glide finishes loading the path into
        // the view.
        Glide.with(context).load(arrayList.get(position).path).placeholder(android.R.color.transparent).into(viewHolder.ivThumb);
        return itemView;
    }
}
