/*
 * Binds Album entries to square grid cells for an album picker. Each cell shows a circular cover
 * loaded with Glide, a title cut to 30 characters, the total image count and, only when some
 * images are chosen, a badge with the selected count. The constructor computes the cell side once.
 * getView reuses recycled rows through a ViewHolder kept in the view's tag, so each visibility
 * check sets both outcomes to clear state left by the album the row showed before.
 */
package com.bririnex.slideshow.creator.appsinginc.multipleimageselect.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bririnex.slideshow.creator.appsinginc.CircularImageView2;
import com.bririnex.slideshow.creator.appsinginc.R;
import com.bririnex.slideshow.creator.appsinginc.multipleimageselect.models.Album;
import com.bririnex.slideshow.creator.appsinginc.util.Utils;

import java.util.ArrayList;

public class CustomAlbumSelectAdapter extends CustomGenericAdapter<Album> {

    /**
     * Cell side in pixels, computed once in the constructor and shared by every row.
     */
    int width;

    public CustomAlbumSelectAdapter(Context context, ArrayList<Album> arrayList) {
        super(context, arrayList);
        // Cell side in pixels is the screen width minus 8 dp, split in three. At 1080 px wide and
        // density 3.0 this gives (1080 - 24) / 3 = 352.
        width = (context.getResources().getDisplayMetrics().widthPixels - ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, context.getResources().getDisplayMetrics()))) / 3;
    }

    /**
     * Caches a row's child views in its tag so that recycled rows skip the findViewById lookups.
     */
    public class ViewHolder {
        LinearLayout layList2;
        CircularImageView2 ivThumb;
        RelativeLayout relative_textselected;
        TextView tvAlbumTitle;
        TextView tvCount;
        TextView tvSelected;

    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        if (view == null) {
            view = layoutInflater.inflate(R.layout.row_gallary_list, null);
            viewHolder = new ViewHolder();
            viewHolder.tvAlbumTitle = (TextView) view.findViewById(R.id.tvAlbumTitle);
            viewHolder.tvCount = (TextView) view.findViewById(R.id.tvCount);
            viewHolder.tvSelected = (TextView) view.findViewById(R.id.tvSelected);
            viewHolder.ivThumb = (CircularImageView2) view.findViewById(R.id.ivThumb);
            viewHolder.layList2 = (LinearLayout) view.findViewById(R.id.layList2);
            viewHolder.relative_textselected = (RelativeLayout) view.findViewById(R.id.relative_textselected);

            // The square size is applied only when a row is first inflated; recycled rows keep the
            // layout params they already have.
            viewHolder.layList2.setLayoutParams(new LinearLayout.LayoutParams(width, width));


            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The typeface is reapplied on every bind from the shared Utils.tf.
        viewHolder.tvAlbumTitle.setTypeface(Utils.tf);
        // Fills the shared Utils screen size only while Utils.width is still below 1, so later
        // binds skip the lookup.
        if (Utils.width < 1) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            Utils.width = displayMetrics.widthPixels;
            Utils.height = displayMetrics.heightPixels;
        }

        viewHolder.tvAlbumTitle.setText(arrayList.get(position).name);
        Glide.with(this.context).load(arrayList.get(position).cover).placeholder(android.R.color.transparent).centerCrop().into(viewHolder.ivThumb);
        viewHolder.ivThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The badge appears only for a positive selected count. Zero hides both the number and its
        // container, which also clears a badge left on a recycled row.
        if (arrayList.get(position).countSeleted > 0) {
            viewHolder.tvSelected.setVisibility(View.VISIBLE);
            viewHolder.relative_textselected.setVisibility(View.VISIBLE);
            viewHolder.tvSelected.setText("" + arrayList.get(position).countSeleted);
        } else {
            viewHolder.relative_textselected.setVisibility(View.GONE);
            viewHolder.tvSelected.setVisibility(View.GONE);
        }
        // Concatenating with an empty string turns the int count into text, because setText(int)
        // would read the number as a resource id.
        viewHolder.tvCount.setText("" + arrayList.get(position).countTotal);

        // Names longer than 30 characters keep their first 30 plus two dots, so a 35-character
        // name shows as 30 characters followed by '..', 32 characters in all.
        if (arrayList.get(position).name.length() > 30) {
            viewHolder.tvAlbumTitle.setText(this.arrayList.get(position).name.substring(0, 30) + "..");
        } else {
            viewHolder.tvAlbumTitle.setText(this.arrayList.get(position).name);
        }

        return view;
    }
}
