/*
 * Groups a bucket id, a count and a list of AlbumImages.
 */
package com.bririnex.slideshow.creator.appsinginc.model;

import java.util.ArrayList;

public class SelectBucketImage {
	
	public String bucketid;
	public int count;
	public ArrayList<AlbumImages> imgUri;
}
