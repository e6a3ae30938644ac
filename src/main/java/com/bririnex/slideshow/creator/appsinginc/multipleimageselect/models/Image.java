package com.bririnex.slideshow.creator.appsinginc.multipleimageselect.models;

/**
 * One photo of an album grid: its file path and whether it is chosen.
 */
public class Image {
    public String path;
    public boolean isSelected;

    public Image(String path, boolean isSelected) {
        this.path = path;
        this.isSelected = isSelected;
    }
}
