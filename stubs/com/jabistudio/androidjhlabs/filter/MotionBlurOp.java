// Stand-in for com.jabistudio.androidjhlabs.filter.MotionBlurOp (the Android port of the JH Labs
// filters, not served by any registry): hands the pixels on to com.jhlabs.image.MotionBlurOp.
package com.jabistudio.androidjhlabs.filter;

import java.awt.image.BufferedImage;

public class MotionBlurOp {

    private final com.jhlabs.image.MotionBlurOp op;

    public MotionBlurOp(float distance, float angle, float rotation, float zoom) {
        op = new com.jhlabs.image.MotionBlurOp(distance, angle, rotation, zoom);
    }

    public void setCentre(float x, float y) {
        op.setCentreX(x);
        op.setCentreY(y);
    }

    /* ARGB pixels of a width x height picture in, blurred pixels out. */
    public int[] filter(int[] src, int width, int height) {
        BufferedImage in = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        in.setRGB(0, 0, width, height, src, 0, width);
        return op.filter(in, null).getRGB(0, 0, width, height, null, 0, width);
    }
}
