package com.pelvetra.BitmapUtils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import com.bririnex.slideshow.creator.appsinginc.R;

import java.util.ArrayList;

/**
 * State the photo editor shares with its tools and child screens. tempbitmap is the picture the
 * open tool works on; the draw and crop screens read it and leave their result in it.
 */
public class Utils {

    public static int width, height;
    public static Bitmap tempbitmap;
    public static Bitmap bmp;
    public static ArrayList<PointF> mPointBuffer = new ArrayList<PointF>();
    public static ArrayList<PointF> PointBuffer = new ArrayList<PointF>();

    /* Main toolbar of the editor, in tool index order: crop, text, draw, orientation. */
    public static int[] mThumbResId = {R.drawable.ed_crop, R.drawable.ed_text, R.drawable.ed_draw,
            R.drawable.ed_orientation};
    public static String[] mThumbName = {"Crop", "Text", "Draw", "Orientation"};

    /* Crop aspect ratios as "x:y"; the first one leaves the crop window free. */
    public static String[] cropArr = {"Free", "1:1", "4:3", "3:4", "16:9", "9:16"};

    /* Paint colours and brush widths (screen pixels) offered by the draw screen. */
    public static int[] mColors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.BLACK, Color.WHITE};
    public static int[] mstrokeWidth = {6, 12, 24};
    public static int DEFAULT_GESTURE_STROKE_WIDTH = 12;
    public static int BLUR_STORKE_WIDTH = 20;
}
