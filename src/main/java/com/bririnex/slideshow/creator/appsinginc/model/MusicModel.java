/*
 * Plain holder for a music entry's name, path, size and duration, all stored as strings exactly as
 * passed in.
 */
package com.bririnex.slideshow.creator.appsinginc.model;

/**
 * Data Model for Storing Music information.
 *
 */
public class MusicModel{
	public String name;
	public String path;
	public String size;
	public String duration;
	 
	
	public MusicModel(String name,String path,String size,String duration)
	{
		this.name=name;
		this.path=path;
		this.size=size;
		this.duration=duration;
	}
}
