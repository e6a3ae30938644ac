/*
 * Holds app-wide settings and state. The SharedPreferences file and the static instance are both
 * set in onCreate, so each static getter and setter, and getInstance, needs the Application to
 * have been created first. FileUtils1 calls getInstance while its class initialises, so it depends
 * on this too. Settings written through the setters persist with apply(). The video image list,
 * the selected theme, the audio flag and the music data are plain fields and live only in memory.
 */
package com.bririnex.slideshow.creator.appsinginc.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.fenvato.webservice.MusicData;
import com.fenvato.webservice.THEMES;

import java.util.ArrayList;

public class PreferenceManager extends Application {

	public static int VIDEO_WIDTH = 720;
	public static int VIDEO_HEIGHT = 720;
	public static boolean isBreak = false;

	private static PreferenceManager instance;
	private static SharedPreferences preferences;

	public ArrayList<String> videoImages = new ArrayList<String>();
	public THEMES selectedTheme = THEMES.None;
	public boolean isFromSdCardAudio = false;
	private MusicData musicData;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Stored in a static field, so the static accessors can reach it without an instance.
		preferences = getSharedPreferences("slideshow_prefs", Context.MODE_PRIVATE);
	}

	public static PreferenceManager getInstance() {
		return instance;
	}

	public static int getCounter() {
		return preferences.getInt("counter", 0);
	}

	public static void setCounter(int counter) {
		preferences.edit().putInt("counter", counter).apply();
	}

	public static boolean getisMusic() {
		return preferences.getBoolean("isMusic", false);
	}

	public static void setisMusic(boolean isMusic) {
		preferences.edit().putBoolean("isMusic", isMusic).apply();
	}

	public static String getImageMode() {
		return preferences.getString("imageMode", "square");
	}

	public static int getBackColor() {
		return preferences.getInt("backColor", Color.BLACK);
	}

	/**
	 * Returns the same stored backColor value, black by default.
	 */
	public static int getBackgroundColor() {
		return getBackColor();
	}

	public String getCurrentTheme() {
		return preferences.getString("currentTheme", THEMES.None.toString());
	}

	public void setCurrentTheme(String theme) {
		preferences.edit().putString("currentTheme", theme).apply();
	}

	public float getSecond() {
		return preferences.getFloat("second", 2f);
	}

	public void setSecond(float second) {
		preferences.edit().putFloat("second", second).apply();
	}

	public MusicData getMusicData() {
		return musicData;
	}

	/**
	 * Not written to preferences, so it is gone when the process ends.
	 */
	public void setMusicData(MusicData musicData) {
		this.musicData = musicData;
	}
}
