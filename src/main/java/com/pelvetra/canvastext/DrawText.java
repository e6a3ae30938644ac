package com.pelvetra.canvastext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Text layer of the editor's text tool, laid over the picture. It holds text items; the current
 * item (framed) takes the text, font and colour the panel gives and follows a dragging finger.
 * edval is the current item's text.
 */
public class DrawText extends View {

    public String edval = "";
    ArrayList<TextItem> items = new ArrayList<TextItem>();
    TextItem current;
    boolean showFrame = true;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    float lastX, lastY;

    static class TextItem {
        String text = "";
        float x, y;
        int color = Color.WHITE;
        Typeface typeface = Typeface.SANS_SERIF;
        RectF bounds = new RectF();
    }

    public DrawText(Context context) {
        super(context);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        framePaint.setColor(Color.WHITE);
        framePaint.setPathEffect(new DashPathEffect(new float[]{8, 6}, 0));
    }

    /* New empty item in the middle of the layer; it becomes the current one. */
    public void addText() {
        current = new TextItem();
        current.x = getWidth() / 2f;
        current.y = getHeight() / 2f;
        items.add(current);
        edval = "";
        showFrame = true;
        invalidate();
    }

    public void setTypeText(String text) {
        if (current != null) {
            current.text = text;
            edval = text;
            invalidate();
        }
    }

    /* Removes the current item; the last remaining one becomes current. */
    public void removeText() {
        items.remove(current);
        current = items.isEmpty() ? null : items.get(items.size() - 1);
        edval = current == null ? "" : current.text;
        invalidate();
    }

    public void setTextTypeface(int i) {
        if (current != null) {
            current.typeface = TFontListAdapter.getTypeface(i);
            invalidate();
        }
    }

    public void setTextColor(int color) {
        if (current != null) {
            current.color = color;
            invalidate();
        }
    }

    /* Hides the frame round the current item, so that a capture of the layer holds only text. */
    public void refreshViewForDraw() {
        showFrame = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setTextSize(Math.max(12, getWidth() / 8f));
        Paint.FontMetrics fm;
        for (TextItem item : items) {
            paint.setColor(item.color);
            paint.setTypeface(item.typeface);
            fm = paint.getFontMetrics();
            float w = paint.measureText(item.text);
            item.bounds.set(item.x - w / 2, item.y + fm.ascent, item.x + w / 2, item.y + fm.descent);
            canvas.drawText(item.text, item.bounds.left, item.y, paint);
            if (showFrame && item == current) {
                canvas.drawRect(item.bounds.left - 6, item.bounds.top - 6, item.bounds.right + 6, item.bounds.bottom + 6, framePaint);
            }
        }
    }

    /* A touch on an item makes it current; dragging moves the current item. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (items.get(i).bounds.contains(event.getX(), event.getY())) {
                        current = items.get(i);
                        edval = current.text;
                        break;
                    }
                }
                showFrame = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.x += event.getX() - lastX;
                    current.y += event.getY() - lastY;
                }
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        invalidate();
        return true;
    }
}
