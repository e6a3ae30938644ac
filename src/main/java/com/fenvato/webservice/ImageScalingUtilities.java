package com.fenvato.webservice;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Scaling helpers for slide pictures.
 */
public class ImageScalingUtilities {

    /**
     * Scales the source, keeping its aspect ratio, until it covers newWidth x newHeight, and
     * keeps the centre: 1000x500 into 720x720 is scaled to 1440x720 and 360 px are cut from
     * each side.
     */
    public static Bitmap scaleCenterCrop(Bitmap source, int newWidth, int newHeight) {
        float scale = Math.max((float) newWidth / source.getWidth(), (float) newHeight / source.getHeight());
        float scaledWidth = scale * source.getWidth();
        float scaledHeight = scale * source.getHeight();
        float left = (newWidth - scaledWidth) / 2;
        float top = (newHeight - scaledHeight) / 2;
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        new Canvas(dest).drawBitmap(source, null, new RectF(left, top, left + scaledWidth, top + scaledHeight),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return dest;
    }
}
