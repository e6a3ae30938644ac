/*
 * Pairs a path with a flag telling whether that item is available.
 */
package com.bririnex.slideshow.creator.appsinginc.webservice;

public class HsItem {

    public String path;
    public boolean isAvailable;

    public HsItem(String path, boolean isAvailable) {
        this.path = path;
        this.isAvailable = isAvailable;
    }
}
