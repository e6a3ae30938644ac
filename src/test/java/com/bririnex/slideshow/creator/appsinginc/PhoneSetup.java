package com.bririnex.slideshow.creator.appsinginc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Sets the Robolectric host up like a phone; the start command and the tests share it. */
public final class PhoneSetup {

	private PhoneSetup() {
	}

	public static void setUp() {
	}

	/** Copies the files of a folder (photos, music, videos) into a folder of the phone's storage. */
	public static List<File> copyToPhone(File from, String phoneFolder) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), phoneFolder);
		dir.mkdirs();
		List<File> copied = new ArrayList<>();
		File[] files = from.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile()) {
					File to = new File(dir, f.getName());
					Files.copy(f.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
					copied.add(to);
				}
			}
		}
		return copied;
	}

	/** Draws the activity's window into a PNG file, as a screenshot of the phone. */
	public static void saveScreen(Activity activity, File png) throws IOException {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		png.getAbsoluteFile().getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The texts of the visible TextViews (buttons included) of a view tree, in layout order. */
	public static List<String> shownTexts(View view) {
		List<String> texts = new ArrayList<>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts.addAll(shownTexts(group.getChildAt(i)));
			}
		}
		return texts;
	}
}
