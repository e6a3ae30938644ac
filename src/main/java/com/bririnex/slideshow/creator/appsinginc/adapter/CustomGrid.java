/*
 * Fills a grid of animation themes, each cell loading its theme drawable with Glide. The one cell
 * whose position equals ImageToVideoMakerActivity.animpos gets the selected background and every
 * other cell the unselected one. The constructor casts the context to Reset_Animation and stores
 * it in a static field, so the context must implement that interface. Each cell is inflated fresh
 * and never recycled.
 */
package com.bririnex.slideshow.creator.appsinginc.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bririnex.slideshow.creator.appsinginc.ImageToVideoMakerActivity;
import com.bririnex.slideshow.creator.appsinginc.R;
import com.bririnex.slideshow.creator.appsinginc.util.PreferenceManager;
import com.fenvato.webservice.Reset_Animation;
import com.fenvato.webservice.THEMES;

import java.util.ArrayList;

public class CustomGrid extends BaseAdapter {
    ArrayList<THEMES> br_s;
    Context br_context;
    String[] br_files = null;
    private static LayoutInflater br_inflater = null;
    public static Reset_Animation reset_animation;
    /**
     * Passed to Glide.with as the owner of the image requests instead of the activity.
     */
    private PreferenceManager application = PreferenceManager.getInstance();
    private Activity br_activity;

    Bitmap br_b;

    public CustomGrid(Context context, ArrayList<THEMES> s) {
        br_inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.br_s = s;
        this.br_context = context;
        // Throws ClassCastException when the context does not implement Reset_Animation.
        reset_animation = (Reset_Animation) br_context;
    }

    @Override
    public int getCount() {

        return br_s.size();
    }

    @Override
    public Object getItem(int index) {
        // Returns the position itself rather than the theme; callers read the theme from the list.
        return index;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) br_context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored, so every call inflates a new row, and the holder is stored and
        // read back at once.
        View itemView = inflater.inflate(R.layout.single_grid_item, null);
        ViewHolder holder = new ViewHolder();
        holder.br_image = (ImageView) itemView.findViewById(R.id.grid_image);
        holder.tvThemeName = (TextView) itemView.findViewById(R.id.tvThemeName);
        itemView.setTag(holder);

        ViewHolder viewHolder = (ViewHolder) itemView.getTag();
        THEMES theme = br_s.get(position);

        // Boxing the drawable id as an Integer makes Glide load it as a resource id.
        Glide.with(application).load(Integer.valueOf(theme.getThemeDrawable())).into(viewHolder.br_image);
        // With animpos set to 3, only cell 3 gets select_thumb, so binding again after animpos
        // changes moves the highlight.
        if(ImageToVideoMakerActivity.animpos==position){
            holder.br_image.setBackgroundResource(R.drawable.select_thumb);
        }else{
            holder.br_image.setBackgroundResource(R.drawable.unselect_thumb);
        }
        return itemView;
    }

    private class ViewHolder {
        ImageView br_image;
        TextView tvThemeName;
    }
}
