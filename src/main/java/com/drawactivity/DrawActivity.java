/*
 * Hosts a DrawingView with two rows of choices: one swatch per Utils.mColors entry and one label
 * per Utils.mstrokeWidth entry. A choice's index in its list is the index passed to setPaintColor
 * or setStroke. Apply stores the drawn bitmap in Utils.tempbitmap and finishes with RESULT_OK.
 * Back finishes with RESULT_CANCELED and leaves Utils.tempbitmap as it was.
 */
package com.drawactivity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririnex.slideshow.creator.appsinginc.R;
import com.pelvetra.BitmapUtils.Utils;
import com.pelvetra.editorpack.DrawingView;

import java.util.ArrayList;

/**
 * Draw tool of the editor: strokes in a chosen colour and brush width over Utils.tempbitmap.
 * Apply draws them into the picture and leaves it in Utils.tempbitmap.
 */
public class DrawActivity extends Activity implements View.OnClickListener {

    DrawingView drawingView;
    /**
     * Frames of the colour choices in Utils.mColors order; addChoice fills this list, and llStroke
     * the same way.
     */
    ArrayList<LinearLayout> llColor = new ArrayList<LinearLayout>();
    ArrayList<LinearLayout> llStroke = new ArrayList<LinearLayout>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_draw);
        ((TextView) findViewById(R.id.txtedHeader)).setText("Draw");
        drawingView = new DrawingView(this);
        ((FrameLayout) findViewById(R.id.flDrawArea)).addView(drawingView);

        LinearLayout llDrawColor = (LinearLayout) findViewById(R.id.llDrawColor);
        // The i-th swatch is the i-th frame in llColor, which keeps the index that onClick passes
        // to setPaintColor in line with Utils.mColors.
        for (int i = 0; i < Utils.mColors.length; i++) {
            View swatch = new View(this);
            swatch.setBackgroundColor(Utils.mColors[i]);
            llDrawColor.addView(addChoice(swatch, llColor));
        }
        LinearLayout llDrawStroke = (LinearLayout) findViewById(R.id.llDrawStroke);
        for (int i = 0; i < Utils.mstrokeWidth.length; i++) {
            TextView tv = new TextView(this);
            tv.setText(Utils.mstrokeWidth[i] + " px");
            tv.setTextColor(Color.WHITE);
            tv.setGravity(Gravity.CENTER);
            llDrawStroke.addView(addChoice(tv, llStroke));
        }
        // Marks colour 0 and width 1 as chosen at the start. This needs at least one colour and at
        // least two stroke widths, or get throws.
        llColor.get(0).setBackgroundResource(R.drawable.crop_selection);
        llStroke.get(1).setBackgroundResource(R.drawable.crop_selection);

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btnApply).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The caller reads the result from Utils.tempbitmap after RESULT_OK; no data goes
                // in the Intent.
                Utils.tempbitmap = drawingView.getDrawnBitmap();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /* Wraps a colour or width choice in a selectable frame and adds the frame to list. */
    private LinearLayout addChoice(View content, ArrayList<LinearLayout> list) {
        LinearLayout ll = new LinearLayout(this);
        ll.setPadding(6, 6, 6, 6);
        ll.setBackgroundResource(R.drawable.crop_deselection);
        // Zero width with weight 1 makes every choice in a row take an equal share of the row's
        // width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params.setMargins(3, 3, 3, 3);
        ll.setLayoutParams(params);
        ll.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The activity is the listener for every choice; onClick tells colours from widths by
        // which list holds the view.
        ll.setOnClickListener(this);
        list.add(ll);
        return ll;
    }

    @Override
    public void onClick(View v) {
        // Only the list that holds v changes its selection.
        for (int i = 0; i < llColor.size(); i++) {
            if (v == llColor.get(i)) {
                drawingView.setPaintColor(i);
                llColor.get(i).setBackgroundResource(R.drawable.crop_selection);
            } else if (llColor.contains(v)) {
                llColor.get(i).setBackgroundResource(R.drawable.crop_deselection);
            }
        }
        for (int i = 0; i < llStroke.size(); i++) {
            if (v == llStroke.get(i)) {
                drawingView.setStroke(i);
                llStroke.get(i).setBackgroundResource(R.drawable.crop_selection);
            } else if (llStroke.contains(v)) {
                llStroke.get(i).setBackgroundResource(R.drawable.crop_deselection);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The drawing is dropped; only Apply writes to Utils.tempbitmap.
        setResult(RESULT_CANCELED);
        finish();
    }
}
