/*
 * Plain holder for one audio track: display name, file path, duration and size already formatted
 * as strings, a list position, a checked flag and an album id. The constructor sets every field,
 * the getters return them unchanged, and setSelected is the only mutator besides the public fields
 * themselves.
 */
package com.bririnex.slideshow.creator.appsinginc.model;

public class AudioData {
	
	public String Audioname,ASize;
	public Long album_id;
	public String Audiopath,ADuration;
	public boolean AChecked = false;
	public int Aposition;
	 
	
	public AudioData(String AName,String APath,String ADurat, String ASize,int Apos,boolean checked,Long album_id)
	{
		this.Audioname=AName;
		this.Audiopath=APath;
		this.ADuration=ADurat;
		this.ASize=ASize;
		this.Aposition=Apos;
		this.AChecked=checked;
		this.album_id=album_id;
	}
	
 public String getAudioName()
 { 
	 return this.Audioname;
 }

  public String getAudioPath()
  {
	  return this.Audiopath;
  }
  public String getDuration()
  {
	  return this.ADuration;
  }
  public String getSize()
  {
	  return this.ASize;
  }
  public int getPosition()
  {
	  return this.Aposition;
  }
  public boolean isSelected() {
		return AChecked;
	}

	/**
	 * Updates Checked Property of the box
	 */
	public void setSelected(boolean selected) {
		this.AChecked = selected;
	}
	/**
	 * Returns the boxed album id exactly as passed to the constructor, so it is null if null was
	 * given.
	 */
	public Long getAlbumid(){
		return album_id;
	}
}
