/*
 * Immutable record of one created video: its display name, its uri string and its source file
 * path, all fixed at construction.
 */
package com.bririnex.slideshow.creator.appsinginc.model;

public class CreatedGridviewItem {
	   public final String video_name;
	    public final String  video_uri;
	    public final String  video_original_path;

	    public CreatedGridviewItem(String videoName, String videoUri, String videoOriginalPath) {
	        this.video_name = videoName;
	        this.video_uri = videoUri;
	        this.video_original_path = videoOriginalPath;
	    }
}
