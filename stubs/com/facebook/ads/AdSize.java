// Stand-in for the Facebook Audience Network SDK: no ad is ever filled.
package com.facebook.ads;

/** Banner sizes. */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
