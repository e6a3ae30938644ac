// Stand-in for com.jabistudio.androidjhlabs.filter.util.AndroidUtils (the Android port of the JH Labs
// filters, not served by any registry): the bitmap-to-pixels helper the filters are fed with.
package com.jabistudio.androidjhlabs.filter.util;

import android.graphics.Bitmap;

public class AndroidUtils {

    public static int[] bitmapToIntArray(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return pixels;
    }
}
