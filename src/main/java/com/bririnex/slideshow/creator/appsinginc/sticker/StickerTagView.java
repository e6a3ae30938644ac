package com.bririnex.slideshow.creator.appsinginc.sticker;

/**
 * Tag of a sticker view: its position in Utils.clgstickerviewsList and a text.
 */
public class StickerTagView {

    private int pos;
    private String text;

    public StickerTagView(int pos, String text) {
        this.pos = pos;
        this.text = text;
    }

    public int getPos() {
        return pos;
    }

    public String getText() {
        return text;
    }
}
