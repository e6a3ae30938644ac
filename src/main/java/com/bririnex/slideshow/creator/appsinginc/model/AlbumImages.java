/*
 * Plain holder for an image's content Uri, id and position; the no-arg constructor leaves position
 * at -1.
 */
package com.bririnex.slideshow.creator.appsinginc.model;

import android.net.Uri;

public class AlbumImages {
	
	public Uri imgUri;
	public Integer imgId;
	public int imgPos=-1;
	
	
	public AlbumImages(Uri uri,Integer id,int pos){
		this.imgUri=uri;
		this.imgId=id;
		this.imgPos=pos;
	}
   
	public AlbumImages(){
		
	}
}
