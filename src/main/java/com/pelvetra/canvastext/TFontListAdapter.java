/*
 * Lists five fonts from two parallel arrays indexed by row position, and getTypeface lets DrawText
 * look up a font by that same index. The order of NAMES and FONTS must therefore stay matched.
 */
package com.pelvetra.canvastext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Font list of the text tool. Row i shows its name in font i, and DrawText.setTextTypeface(i)
 * takes the same font.
 */
public class TFontListAdapter extends BaseAdapter {

    static final String[] NAMES = {"Sans", "Sans Bold", "Serif", "Serif Italic", "Monospace"};
    /**
     * Serif Italic is built from SERIF with the ITALIC style; the other four are the platform's
     * predefined faces.
     */
    static final Typeface[] FONTS = {Typeface.SANS_SERIF, Typeface.DEFAULT_BOLD, Typeface.SERIF,
            Typeface.create(Typeface.SERIF, Typeface.ITALIC), Typeface.MONOSPACE};

    Context context;

    public TFontListAdapter(Context context) {
        this.context = context;
    }

    static Typeface getTypeface(int i) {
        return FONTS[i];
    }

    @Override
    public int getCount() {
        // The count comes from FONTS, so NAMES needs at least as many entries.
        return FONTS.length;
    }

    @Override
    public Object getItem(int position) {
        return NAMES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are plain TextViews, and a recycled one has every property set again, because it
        // may still carry another row's font.
        TextView tv = convertView == null ? new TextView(context) : (TextView) convertView;
        tv.setPadding(20, 16, 20, 16);
        tv.setTextSize(18);
        tv.setTextColor(Color.WHITE);
        tv.setTypeface(FONTS[position]);
        tv.setText(NAMES[position]);
        return tv;
    }
}
