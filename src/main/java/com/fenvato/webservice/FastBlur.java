package com.fenvato.webservice;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap with three passes of a horizontal and a vertical box blur, which comes close to
 * a gaussian blur of the given radius.
 */
public class FastBlur {

    /**
     * Blurs into sentBitmap itself when canReuseInBitmap is true (it must then be mutable),
     * otherwise into a copy; returns the blurred bitmap.
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pix, tmp, w, h, 1, w, radius);
            boxBlur(tmp, pix, h, w, w, 1, radius);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each pixel with its radius neighbours along one axis (edge pixels repeated):
     * lines of len pixels, step apart; count lines, lineStep apart.
     */
    private static void boxBlur(int[] in, int[] out, int len, int count, int step, int lineStep, int r) {
        int div = 2 * r + 1;
        for (int line = 0; line < count; line++) {
            int start = line * lineStep;
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[start + Math.min(Math.max(i, 0), len - 1) * step];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[start + i * step] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                int pOut = in[start + Math.max(i - r, 0) * step];
                int pIn = in[start + Math.min(i + r + 1, len - 1) * step];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }
}
