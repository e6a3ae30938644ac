package com.bririnex.slideshow.creator.appsinginc.sticker;

/**
 * A sticker on the preview and the position it was given in Utils.clgstickerviewsList.
 */
public class StickerData {

    public StickerTouchSingleFingerView singlefview;
    public int pos;

    public StickerData(StickerTouchSingleFingerView singlefview, int pos) {
        this.singlefview = singlefview;
        this.pos = pos;
    }
}
