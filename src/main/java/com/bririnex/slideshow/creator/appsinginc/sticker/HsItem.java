package com.bririnex.slideshow.creator.appsinginc.sticker;

/**
 * One sticker of the picker: its "assets://" or "file://" path and whether it is on the phone.
 */
public class HsItem {

    public String path;
    public boolean isAvailable;

    public HsItem(String path, boolean isAvailable) {
        this.path = path;
        this.isAvailable = isAvailable;
    }
}
