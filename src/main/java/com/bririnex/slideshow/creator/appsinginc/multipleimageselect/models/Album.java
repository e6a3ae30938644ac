package com.bririnex.slideshow.creator.appsinginc.multipleimageselect.models;

/**
 * One album of the album list: its name, the path of its cover photo, how many of its photos are
 * chosen and how many it has.
 */
public class Album {
    public String name;
    public String cover;
    public int countSeleted;
    public int countTotal;

    public Album(String name, String cover, int countSeleted, int countTotal) {
        this.name = name;
        this.cover = cover;
        this.countSeleted = countSeleted;
        this.countTotal = countTotal;
    }
}
