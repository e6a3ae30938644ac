package com.bririnex.slideshow.creator.appsinginc.model;

/**
 * The music file the maker's player is set to.
 */
public class VideoPlayerState {
    private String filename;

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
