package com.bririnex.slideshow.creator.appsinginc.sticker;

/**
 * A touch point in screen pixels.
 */
class Point {

    int x, y;

    Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
