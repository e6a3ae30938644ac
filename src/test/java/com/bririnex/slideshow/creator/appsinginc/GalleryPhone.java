package com.bririnex.slideshow.creator.appsinginc;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Photos on the phone's storage and waiting for the app's background work, for the gallery tests. */
public final class GalleryPhone {

	private GalleryPhone() {
	}

	/** A w x h JPEG of one colour in folder (under the phone's storage), taken at time (ms). */
	public static File photo(String folder, String name, int color, int w, int h, long time) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), folder);
		dir.mkdirs();
		File file = new File(dir, name);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		file.setLastModified(time);
		return file;
	}

	/** Runs the main looper until cond holds (background work posts back to it); fails after 30 s. */
	public static void waitUntil(BooleanSupplier cond) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** The image loader is one per process: let the next test's app set it up again. */
	public static void releaseImageLoader() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}
}
