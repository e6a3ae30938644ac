package com.bririnex.slideshow.creator.appsinginc.util;

import android.os.Environment;

import com.bririnex.slideshow.creator.appsinginc.R;

import java.io.File;

/**
 * Working folders of the animated maker, under the app's folder of the phone's storage: the frames
 * each theme's transitions are rendered into, the theme sound and the chosen frame picture.
 */
public class FileUtils1 {

	public static final File APP_DIRECTORY = new File(Environment.getExternalStorageDirectory(),
			PreferenceManager.getInstance().getString(R.string.app_name));
	public static final File TEMP_DIRECTORY = new File(APP_DIRECTORY, ".temp");
	public static final File TEMP_DIRECTORY_AUDIO = new File(APP_DIRECTORY, ".temp_audio");
	public static File frameFile = new File(new File(APP_DIRECTORY, ".frame"), "frame.png");

	static {
		frameFile.getParentFile().mkdirs();
	}

	// The folder the transition frames of a theme are written to (img00000.jpg, ...).
	public static File getImageDirectory(String themeName) {
		File imageDirectory = new File(TEMP_DIRECTORY, themeName);
		if (!imageDirectory.exists()) {
			imageDirectory.mkdirs();
		}
		return imageDirectory;
	}

	public static void deleteThemeDir(String themeName) {
		deleteFile(new File(TEMP_DIRECTORY, themeName));
	}

	// Drops the frames of every theme.
	public static void deleteTempDir() {
		File[] files = TEMP_DIRECTORY.listFiles();
		if (files != null) {
			for (File file : files) {
				deleteFile(file);
			}
		}
	}

	// Deletes a file, or a folder with all it holds.
	public static void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				deleteFile(child);
			}
		}
		file.delete();
	}
}
