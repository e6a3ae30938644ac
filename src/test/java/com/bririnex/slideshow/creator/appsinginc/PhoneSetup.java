package com.bririnex.slideshow.creator.appsinginc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.server.FrameServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sets the Robolectric host up like a phone; the start command and the tests share it. */
public final class PhoneSetup {

	/** The frame and app-list server stand-in that setUp() starts. */
	public static FrameServer frameServer;

	private PhoneSetup() {
	}

	public static void setUp() {
		// each start is a new app process: the image loaders' singletons begin unset (Picasso's would keep the
		// dispatcher looper that Robolectric quit at the end of an earlier test)
		if (com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();
		}
		try {
			java.lang.reflect.Field picasso = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
			picasso.setAccessible(true);
			picasso.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// the phone's media store: content://media/external/{images,audio,video}/media
		Robolectric.setupContentProvider(com.android.providers.media.MediaProvider.class, "media");
		// the frame and app-list servers (*.example in the code): a local stand-in on a free port, the app pointed at it
		try {
			if (frameServer == null) {
				frameServer = new FrameServer(new File("stubs/com/example/server/data"), 0);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("slideshow.server", frameServer.url());
		// a MediaPlayer used in a state that does not allow the call goes to its error state, as on a phone
		org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(
				org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		// System.exit from the app ends only the app, as on a phone: it throws AppExited instead of ending the JVM
		if (!(System.getSecurityManager() instanceof ExitGuard)) {
			System.setSecurityManager(new ExitGuard());
		}
	}

	/** Thrown where the app calls System.exit; a test that runs into it catches it. */
	public static final class AppExited extends SecurityException {
		AppExited(int status) {
			super("the app called System.exit(" + status + ")");
		}
	}

	private static final class ExitGuard extends SecurityManager {
		@Override
		public void checkPermission(java.security.Permission perm) {
		}

		@Override
		public void checkPermission(java.security.Permission perm, Object context) {
		}

		@Override
		public void checkExit(int status) {
			for (Class<?> c : getClassContext()) {
				if (c.getName().startsWith("com.bririnex.") && !c.getName().startsWith(PhoneSetup.class.getName())) {
					throw new AppExited(status);
				}
			}
		}
	}

	/**
	 * Robolectric lists an asset folder of the apk together with the files of its subfolders ("basic/a.png"); a phone
	 * lists each subfolder once by its name ("basic"). Registered in robolectric.properties.
	 */
	@org.robolectric.annotation.Implements(android.content.res.AssetManager.class)
	public static class PhoneAssetManager extends org.robolectric.shadows.ShadowArscAssetManager14 {
		@org.robolectric.annotation.Implementation
		protected static String[] nativeList(long ptr, String path) throws IOException {
			String[] all = org.robolectric.shadows.ShadowArscAssetManager10.nativeList(ptr, path);
			if (all == null) {
				return null;
			}
			java.util.LinkedHashSet<String> names = new java.util.LinkedHashSet<>();
			for (String name : all) {
				names.add(name.contains("/") ? name.substring(0, name.indexOf('/')) : name);
			}
			return names.toArray(new String[0]);
		}
	}

	/** Tells Robolectric's MediaPlayer the real duration of a sound or video file (read with ffprobe). */
	static void tellMediaPlayer(File file) {
		try {
			Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
					file.getAbsolutePath()).redirectErrorStream(true).start();
			String out = new String(p.getInputStream().readAllBytes()).trim();
			if (p.waitFor() == 0 && out.matches("[0-9.]+")) {
				org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
						org.robolectric.shadows.util.DataSource.toDataSource(file.getAbsolutePath()),
						new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo((int) (Double.parseDouble(out) * 1000), 0));
			}
		} catch (IOException | InterruptedException e) {
			// not a media file ffprobe can read: the MediaPlayer is told nothing
		}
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
					tellMediaPlayer(to);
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

	/** The screen holds its wake lock only while in front: pause releases it, resume takes it again, destroy leaves it released. */
	public static void assertWakeLockHeldOnlyInFront(ActivityController<?> screen, PowerManager.WakeLock wl) {
		assertTrue(wl.isHeld());
		screen.pause();
		assertFalse(wl.isHeld());
		screen.resume();
		assertTrue(wl.isHeld());
		screen.pause();
		assertFalse(wl.isHeld());
		screen.stop().destroy();
		assertFalse(wl.isHeld());
	}
}
