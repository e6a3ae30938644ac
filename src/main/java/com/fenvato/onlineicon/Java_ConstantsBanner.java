/*
 * Holds process-wide static state for the banner code: app lists, an image loader, display options
 * and an app name. The two list tasks read PACKAGE_NAME from here as their only SOAP parameter, so
 * it must be assigned before either task runs.
 */
package com.fenvato.onlineicon;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Java_ConstantsBanner {

    /**
     * Private so the holder is never instantiated; every member is reached statically.
     */
    private Java_ConstantsBanner() {

    }

    public static class Config {

        public static final boolean DEVELOPER_MODE = false;

    }

    public static Context mContext;
    public static boolean isloadcomplete = false;
    public static int next = 0;

    /**
     * Fetched once when the class loads, so every user shares this one loader.
     */
    public static ImageLoader imageLoader = ImageLoader.getInstance();
    public static String PACKAGE_NAME;
    public static String[] apppackagtenamelistbenner;
    public static String[] appnamelistbanner;
    public static String[] appdesclistbanner;
    public static String[] imageListbenner;
    public static boolean flg_bottom_img;

    public static String[] IMAGES;
    public static class Extra {
        public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
        public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
        public static final String MENU_ITEMS = "com.nostra13.example.universalimageloader.MENU_ITEMS";
    }
    public static DisplayImageOptions options;
    public static String[] MENU_ITEMS;

    public static class variables {

        /**
         * Starts empty; setappname overwrites it and getappname returns whatever was set last.
         */
        public static String APP_NAME = "";

        public static void setappname(String appname) {
            APP_NAME = appname;

        }

        public static String getappname() {
            return APP_NAME;
        }
    }
}
