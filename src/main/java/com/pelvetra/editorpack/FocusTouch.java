/*
 * All state is static and shared. Each move rebuilds matrix from savedMatrix plus the change since
 * the gesture began, instead of adding per-move deltas. touchstart must run on the first finger
 * down and pointerDown when a second finger lands, so that savedMatrix, start, mid and oldDist are
 * set before touchmove uses them.
 */
package com.pelvetra.editorpack;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handling of the focus tool: one finger drags the focus picture, two fingers scale it about
 * their midpoint. The result is in matrix.
 */
public class FocusTouch {

    public static Matrix matrix = new Matrix();
    static Matrix savedMatrix = new Matrix();
    static PointF start = new PointF(), mid = new PointF();
    static float oldDist = 1f;
    static boolean zoom = false;

    public static void touchstart(View v, MotionEvent event) {
        savedMatrix.set(matrix);
        start.set(event.getX(), event.getY());
        zoom = false;
    }

    public static void touchmove(View v, MotionEvent event) {
        matrix.set(savedMatrix);
        if (!zoom) {
            matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
        } else if (event.getPointerCount() > 1 && oldDist > 10f) {
            // The ratio of current to starting finger spacing: fingers moving from 100 to 150 px
            // apart give scale 1.5 about their midpoint.
            float scale = spacing(event) / oldDist;
            matrix.postScale(scale, scale, mid.x, mid.y);
        }
    }

    public static void touchup(View v, MotionEvent event) {
        zoom = false;
    }

    public static void pointerDown(View v, MotionEvent event) {
        oldDist = spacing(event);
        savedMatrix.set(matrix);
        mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
        zoom = true;
    }

    public static void pointerup(View v, MotionEvent event) {
        zoom = false;
        // Keeps the zoom reached so far as the base for the next gesture.
        savedMatrix.set(matrix);
    }

    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
