// Stand-in for com.jabistudio.androidjhlabs.filter.SmartBlurFilter (the Android port of the JH Labs
// filters, not served by any registry): hands the pixels on to com.jhlabs.image.SmartBlurFilter.
package com.jabistudio.androidjhlabs.filter;

import java.awt.image.BufferedImage;

public class SmartBlurFilter {

    private final com.jhlabs.image.SmartBlurFilter op = new com.jhlabs.image.SmartBlurFilter();

    public void setRadius(int radius) {
        op.setRadius(radius);
    }

    public void setThreshold(int threshold) {
        op.setThreshold(threshold);
    }

    /* ARGB pixels of a width x height picture in, blurred pixels out. */
    public int[] filter(int[] src, int width, int height) {
        BufferedImage in = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        in.setRGB(0, 0, width, height, src, 0, width);
        return op.filter(in, null).getRGB(0, 0, width, height, null, 0, width);
    }
}
