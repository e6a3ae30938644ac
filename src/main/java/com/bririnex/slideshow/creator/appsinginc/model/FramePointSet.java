/*
 * Mutable rectangle stored as int left, top, width and height.
 */
package com.bririnex.slideshow.creator.appsinginc.model;

public class FramePointSet {
    public int height;
    public int left;
    public int top;
    public int width;
}
