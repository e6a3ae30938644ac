/*
 * Supplies the crop menu's rows from two parallel arrays: row i shows icons[i] beside names[i]. A
 * row is inflated from row_crop_list only when no recycled view is offered; a recycled row has its
 * icon and text overwritten, so no earlier row's content stays.
 */
package com.manoj.Adpter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririnex.slideshow.creator.appsinginc.R;

/**
 * Rows of the editor's crop menu: an icon and its name.
 */
public class MahCropListAdapter extends BaseAdapter {

    Activity activity;
    String[] names;
    int[] icons;

    public MahCropListAdapter(Activity activity, String[] names, int[] icons) {
        this.activity = activity;
        this.names = names;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        // The count comes from names alone, so icons needs at least as many entries.
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, since the rows come from fixed arrays.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.row_crop_list, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.ivCropIcon)).setImageResource(icons[position]);
        ((TextView) convertView.findViewById(R.id.txtCropName)).setText(names[position]);
        return convertView;
    }
}
