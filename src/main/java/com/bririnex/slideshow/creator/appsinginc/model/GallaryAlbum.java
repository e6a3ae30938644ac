package com.bririnex.slideshow.creator.appsinginc.model;

import android.net.Uri;

/**
 * 
 *	This class is for Albums for Photo.
 */
public class GallaryAlbum {
	
	/**
	 * All fields start as null or 0 until the caller assigns them.
	 */
	public String bucketId;
	public Uri imgUri;
	public int imgId;
	
	public String bucketName;
	public int count;
}
