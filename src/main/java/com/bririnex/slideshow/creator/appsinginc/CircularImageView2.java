/*
 * Adds nothing to CircularImageView: both constructors pass straight up, so it draws the same
 * circle-clipped image.
 */
package com.bririnex.slideshow.creator.appsinginc;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round thumbnail of the album list.
 */
public class CircularImageView2 extends CircularImageView {

    public CircularImageView2(Context context) {
        super(context);
    }

    public CircularImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
