/*
 * Mutable record for a selected image: its id, uri string, position, index id and crop index, all
 * public and read back through plain getters.
 */
package com.bririnex.slideshow.creator.appsinginc.model;

public class ImageSelect {
	public int imgId;
	public String imgUri;
	public int imgPos;
	public int indexId;
	public int cropIndex;
	
	
	public ImageSelect()
	{
	}
	
	public int getindexId(){
		return indexId;
	}
	
	public int getImgId()
	{
		return imgId;		
	}
	
	public String getImgUri()
	{
		return imgUri;		
	}
	public int getCropIndex()
	{
		return cropIndex;		
	}
	public int  getImgPos()
	{
		return imgPos;
	}
}
