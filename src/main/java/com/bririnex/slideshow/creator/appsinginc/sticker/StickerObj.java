/*
 * Holds a sticker's image path together with its integer x and y position.
 */
package com.bririnex.slideshow.creator.appsinginc.sticker;

public class StickerObj {

	public String StickerPath;
	public int StickerX, StickerY;

	public StickerObj(String stickerPath, int x, int y) {
		StickerPath = stickerPath;
		StickerX = x;
		StickerY = y;
	}
}
