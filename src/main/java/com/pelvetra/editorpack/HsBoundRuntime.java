package com.pelvetra.editorpack;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririnex.slideshow.creator.appsinginc.R;
import com.pelvetra.BitmapUtils.Utils;

import java.util.ArrayList;

/**
 * Builds the editor's toolbar buttons and crop aspect buttons. Each clickable view is added to the
 * list the editor compares in onClick, with the editor as its click listener.
 */
public class HsBoundRuntime {

    Activity activity;

    public HsBoundRuntime(Activity activity) {
        this.activity = activity;
    }

    /* Toolbar button i: icon Utils.mThumbResId[i] over its name. */
    public View HSinitThumbList(int i, ArrayList<ImageView> ivThumb) {
        int size = Utils.width / 6;
        LinearLayout ll = new LinearLayout(activity);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER);
        ll.setLayoutParams(new LinearLayout.LayoutParams(Utils.width / Utils.mThumbResId.length, LinearLayout.LayoutParams.WRAP_CONTENT));

        ImageView iv = new ImageView(activity);
        iv.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setImageResource(Utils.mThumbResId[i]);
        iv.setOnClickListener((View.OnClickListener) activity);
        ivThumb.add(iv);
        ll.addView(iv);

        TextView tv = new TextView(activity);
        tv.setText(Utils.mThumbName[i]);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        ll.addView(tv);
        return ll;
    }

    /* Crop aspect button i, labelled Utils.cropArr[i]; the first starts out selected. */
    public View HSCropList(int i, ArrayList<LinearLayout> llArr) {
        LinearLayout ll = new LinearLayout(activity);
        ll.setGravity(Gravity.CENTER);
        ll.setPadding(16, 8, 16, 8);
        ll.setBackgroundResource(i == 0 ? R.drawable.crop_selection : R.drawable.crop_deselection);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(4, 4, 4, 4);
        ll.setLayoutParams(params);

        TextView tv = new TextView(activity);
        tv.setText(Utils.cropArr[i]);
        tv.setTextColor(Color.WHITE);
        ll.addView(tv);
        ll.setOnClickListener((View.OnClickListener) activity);
        llArr.add(ll);
        return ll;
    }
}
