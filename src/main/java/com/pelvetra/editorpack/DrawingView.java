/*
 * Keeps two inverse matrices: toView fits the picture centred into the view, and toBitmap maps
 * touches back into picture space. Each touch-down starts a Path with its own Paint, kept at the
 * same index in two parallel lists, and later moves extend the last path. onDraw replays the
 * strokes over the scaled picture, and getDrawnBitmap replays them on a full-size copy.
 */
package com.pelvetra.editorpack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.pelvetra.BitmapUtils.Utils;

import java.util.ArrayList;

/**
 * Finger painting over Utils.tempbitmap. The picture is shown fitted to the view; strokes are kept
 * in picture coordinates, so getDrawnBitmap draws them into the picture at its own size.
 */
public class DrawingView extends View {

    Bitmap bitmap;
    Matrix toView = new Matrix(), toBitmap = new Matrix();
    ArrayList<Path> paths = new ArrayList<Path>();
    ArrayList<Paint> paints = new ArrayList<Paint>();
    /**
     * Starts with the first colour and the middle brush width, 12.
     */
    int color = Utils.mColors[0];
    int stroke = Utils.mstrokeWidth[1];

    public DrawingView(Context context) {
        super(context);
        bitmap = Utils.tempbitmap;
    }

    /* Brush width Utils.mstrokeWidth[i], in screen pixels. */
    public void setStroke(int i) {
        stroke = Utils.mstrokeWidth[i];
    }

    /* Paint colour Utils.mColors[i]. */
    public void setPaintColor(int i) {
        color = Utils.mColors[i];
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // CENTER keeps the aspect ratio: a 2000x1000 picture in a 1000x1000 view is scaled by 0.5
        // to 1000x500 and moved down 250.
        toView.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        toView.invert(toBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, toView, null);
        // The canvas is concatenated after the picture is drawn, so that the paths, stored in
        // picture coordinates, are scaled the same way.
        canvas.concat(toView);
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] p = {event.getX(), event.getY()};
        toBitmap.mapPoints(p);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setColor(color);
                // mapRadius turns the screen width into picture pixels: at view scale 0.5 a 12 px
                // brush becomes 24 px in the picture and still looks 12 px on screen.
                paint.setStrokeWidth(toBitmap.mapRadius(stroke));
                Path path = new Path();
                path.moveTo(p[0], p[1]);
                paths.add(path);
                paints.add(paint);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The points are already in picture space, so each touch sample adds a straight
                // segment to the stroke begun at the last touch-down.
                paths.get(paths.size() - 1).lineTo(p[0], p[1]);
                break;
        }
        invalidate();
        return true;
    }

    /* A copy of the picture with the strokes drawn in. */
    public Bitmap getDrawnBitmap() {
        // Drawing on a copy leaves Utils.tempbitmap unchanged and puts the strokes in at the
        // picture's full resolution.
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
        return out;
    }
}
