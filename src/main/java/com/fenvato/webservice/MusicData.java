/*
 * Holder of a music track's duration and title in public fields.
 */
package com.fenvato.webservice;

public class MusicData {
	public long track_duration;
	public String track_Title;
}
