/*
 * Renders a slideshow's transition frames on a background thread, one thread per start command.
 * onStartCommand fixes the theme and a snapshot of the picture paths, numbers the run in
 * renderCount, and hands them to createImages. createImages walks the slides in pairs, loading
 * each slide once through loadSlide and reusing it as the first slide of the following pair. The
 * thread stops early when a newer start, onDestroy or PreferenceManager.isBreak intervenes, and
 * then ends its own start with stopSelf(startId).
 */
package com.fenvato.webservice;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.IBinder;

import com.bririnex.slideshow.creator.appsinginc.util.FileUtils1;
import com.bririnex.slideshow.creator.appsinginc.util.PreferenceManager;
import com.bririnex.slideshow.creator.appsinginc.util.Utils;
import com.fenvato.webservice.FinalMaskBitmap.EFFECT;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Renders the frames of the selected theme: for each two slides in a row, the transition of one of
 * the theme's effects, ANIMATED_FRAME frames written as img00000.jpg, img00001.jpg, ... into the
 * theme's folder and added to PreferenceManager.videoImages in play order. Broadcasts
 * "com.servicecomplete" when all are done.
 */
public class ImageCreatorService extends Service {

	public static String selectedTheme;
	// The render that is current; an older one stops when a new one starts.
	private static volatile int renderCount;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		selectedTheme = intent.getStringExtra("selected_theme");
		// Each start takes a new number, and createImages compares it with renderCount before
		// every frame, so a later start (or the increment in onDestroy) makes an earlier thread
		// return false and skip the broadcast.
		final int render = ++renderCount;
		final THEMES theme = THEMES.valueOf(selectedTheme);
		// The copy gives the thread a fixed list of paths even if Utils.myUri changes while it
		// runs.
		final ArrayList<String> images = new ArrayList<String>(Utils.myUri);
		new Thread() {
			public void run() {
				if (createImages(theme, images, render)) {
					sendBroadcast(new Intent("com.servicecomplete"));
				}
				// stopSelf with this startId only stops the service when no newer start has
				// arrived, so an older thread ending does not stop a newer render.
				stopSelf(startId);
			}
		}.start();
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Makes any running render fall out of its loop at the next frame.
		renderCount++;
	}

	private boolean createImages(THEMES theme, ArrayList<String> images, int render) {
		PreferenceManager application = PreferenceManager.getInstance();
		int w = PreferenceManager.VIDEO_WIDTH;
		int h = PreferenceManager.VIDEO_HEIGHT;
		File imageDir = FileUtils1.getImageDirectory(theme.toString());
		ArrayList<EFFECT> effects = theme.getTheme();
		int counter = 0;
		// With no pictures next is null and the loop does not run; with one picture no frames are
		// written; either way the result is true.
		Bitmap next = images.isEmpty() ? null : loadSlide(images.get(0), w, h);
		for (int i = 0; i < images.size() - 1; i++) {
			Bitmap current = next;
			next = loadSlide(images.get(i + 1), w, h);
			// Effects cycle over the pairs: with 3 effects the fourth pair (i = 3) uses effects[0]
			// again.
			EFFECT effect = effects.get(i % effects.size());
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// The incoming slide is the paint's shader, so whatever drawMask fills with this paint
			// shows next's pixels at the same positions, both slides being w x h.
			paint.setShader(new BitmapShader(next, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			for (int j = 1; j <= FinalMaskBitmap.ANIMATED_FRAME; j++) {
				if (PreferenceManager.isBreak || render != renderCount) {
					return false;
				}
				Bitmap frame = current.copy(Bitmap.Config.ARGB_8888, true);
				// Progress runs from 1/ANIMATED_FRAME up to exactly 1 and never 0: with 20 frames
				// it is 0.05, 0.10, ..., 1.0.
				effect.drawMask(new Canvas(frame), paint, w, h, (float) j / FinalMaskBitmap.ANIMATED_FRAME);
				// counter carries on across pairs, so the names number the frames of the whole
				// video in play order; Locale.US keeps the digits ASCII.
				File file = new File(imageDir, "img" + String.format(Locale.US, "%05d", counter++) + ".jpg");
				try {
					FileOutputStream out = new FileOutputStream(file);
					frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				frame.recycle();
				// Checked again after the write, so a frame that finishes just as a newer render
				// starts is not listed.
				if (render == renderCount) {
					application.videoImages.add(file.getAbsolutePath());
				}
			}
		}
		return true;
	}

	// The photo fitted, whole and centred, into a w x h slide on the background colour.
	private Bitmap loadSlide(String path, int w, int h) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// The first decode reads only the size, so that the sample size keeps the real decode
		// close to w x h.
		options.inSampleSize = BitmapCompression.calculateInSampleSize(options, w, h);
		options.inJustDecodeBounds = false;
		Bitmap photo = BitmapFactory.decodeFile(path, options);
		Bitmap slide = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(slide);
		canvas.drawColor(PreferenceManager.getBackColor());
		if (photo != null) {
			// The smaller ratio makes the whole photo fit: 1000x500 into 720x720 gives scale 0.72,
			// a 720x360 picture drawn from y = 180.
			float scale = Math.min((float) w / photo.getWidth(), (float) h / photo.getHeight());
			float pw = photo.getWidth() * scale, ph = photo.getHeight() * scale;
			canvas.drawBitmap(photo, null, new RectF((w - pw) / 2, (h - ph) / 2, (w + pw) / 2, (h + ph) / 2),
					new Paint(Paint.FILTER_BITMAP_FLAG));
			photo.recycle();
		}
		return slide;
	}
}
