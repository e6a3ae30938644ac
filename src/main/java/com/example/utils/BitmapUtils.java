package com.example.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;

/**
 * Colour effect of the editor.
 */
public class BitmapUtils {

    /* A copy of the picture tinted with color: each channel is scaled by the colour's channel. */
    public Bitmap mergeBitmapColorEffect(Bitmap bitmap, int color) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new LightingColorFilter(color, 0));
        new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
        return out;
    }
}
