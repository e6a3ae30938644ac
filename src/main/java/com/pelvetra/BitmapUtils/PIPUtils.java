package com.pelvetra.BitmapUtils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blur for the editor's blur tool: a box blur run across the rows and then down the columns.
 */
public class PIPUtils {

    Context context;

    public PIPUtils(Context context) {
        this.context = context;
    }

    /* Returns a blurred copy; each pixel becomes the mean of the (2*radius+1)^2 square around it. */
    public Bitmap fastblur(Bitmap sentBitmap, int radius) {
        int w = sentBitmap.getWidth();
        int h = sentBitmap.getHeight();
        int[] pix = new int[w * h];
        sentBitmap.getPixels(pix, 0, w, 0, 0, w, h);
        pix = blurPass(pix, w, h, radius, 1, w);
        pix = blurPass(pix, h, w, radius, w, 1);
        return Bitmap.createBitmap(pix, w, h, Bitmap.Config.ARGB_8888);
    }

    /* Averages each channel over 2*radius+1 neighbours along one axis (step), line by line. */
    private static int[] blurPass(int[] src, int len, int lines, int radius, int step, int lineStep) {
        int[] out = new int[src.length];
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int c = src[base + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
