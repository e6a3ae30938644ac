/*
 * Lists strings in rows and marks the row whose position equals Utils.textFont with a pressed
 * background. Every row gets the same text color, so only the background shows which one is
 * current.
 */
package com.bririnex.slideshow.creator.appsinginc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririnex.slideshow.creator.appsinginc.R;
import com.bririnex.slideshow.creator.appsinginc.util.Utils;

import java.util.ArrayList;

public class TimeListAdapter extends BaseAdapter {
	Context mContext = null;
	ArrayList<String> items;
	private LayoutInflater infalter;
	int id, colorSize;
	Typeface typeface;

	public TimeListAdapter(Context c, ArrayList<String> list) {
		mContext = c;
		items = list;
		infalter = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The row count and item lookup come straight from the list passed in; the item id is just the
	 * position.
	 */
	public int getCount() {
		return items.size();
	}

	public Object getItem(int id) {
		return items.get(id);
	}

	public long getItemId(int i) {
		return i;
	}

	/**
	 * Each call inflates a new row, and the holder is stored as the tag, but the passed-in view is
	 * not reused.
	 */
	public View getView(final int i, View view, ViewGroup viewgroup) {
		View v = infalter.inflate(R.layout.font_list_item, null);
		ViewHolder holder = new ViewHolder();
		holder.text = (TextView) v.findViewById(R.id.Text);
		holder.selected = (ImageView) v.findViewById(R.id.selected);
		holder.fontitem = (FrameLayout) v.findViewById(R.id.font_item_view);
		v.setTag(holder);

		holder.text.setText(items.get(i));

		// For example, if Utils.textFont is 2, the third row gets button_presed and all other rows
		// get button_unpresed.
		if (Utils.textFont == i) {
			holder.text.setTextColor(Color.parseColor("#4eadfe"));
			holder.text.setBackgroundResource(R.drawable.button_presed);
		} else {
			holder.text.setTextColor(Color.parseColor("#4eadfe"));
			holder.text.setBackgroundResource(R.drawable.button_unpresed);
		}

		return v;
	}

	private class ViewHolder {
		TextView text;
		ImageView selected;
		FrameLayout fontitem;
	}

}
