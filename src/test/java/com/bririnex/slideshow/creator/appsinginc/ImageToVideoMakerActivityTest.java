/*
 * Checks the animated maker, opened on four photos and their slides as the arrange grid leaves
 * them. A theme tap starts ImageCreatorService, which the test runs itself; the frames it renders
 * are listed in PreferenceManager.videoImages, and the preview plays them. Export writes a video
 * that the test inspects with the ffprobe and ffmpeg programs on the machine, through run(). Other
 * tests cover the None video, the duration labels, seeking, the wake lock, and the filter, sticker
 * and music tools. The timing relies on waitUntil, which moves Robolectric's main looper forward
 * while real threads work.
 */
package com.bririnex.slideshow.creator.appsinginc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.bririnex.slideshow.creator.appsinginc.filter.IFInkwellFilter;
import com.bririnex.slideshow.creator.appsinginc.musictablayout.MusicSelaction;
import com.bririnex.slideshow.creator.appsinginc.sticker.StickerListActivity;
import com.bririnex.slideshow.creator.appsinginc.sticker.StickerTouchSingleFingerView;

import com.bririnex.slideshow.creator.appsinginc.util.FileUtils1;
import com.bririnex.slideshow.creator.appsinginc.util.PreferenceManager;
import com.bririnex.slideshow.creator.appsinginc.util.Utils;
import com.fenvato.webservice.ImageCreatorService;
import com.fenvato.webservice.THEMES;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The animated maker: a theme's transitions rendered by the service, previewed and exported with ffmpeg. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageToVideoMakerActivityTest {

	/**
	 * One colour per photo, so a frame is matched to its photo by colour.
	 */
	private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
	private File app;
	private ImageToVideoMakerActivity activity;
	private ActivityController<ImageToVideoMakerActivity> controller;

	@Before
	public void start() throws IOException {
		PhoneSetup.setUp();
		app = new File(Environment.getExternalStorageDirectory(), "SlideshowMaker");
		activity = openFromArrangeGrid();
	}

	/** What the arrange grid leaves behind: the photos in order and their slides in <app>/temp; then the maker opens. */
	private ImageToVideoMakerActivity openFromArrangeGrid() throws IOException {
		File photos = new File(Environment.getExternalStorageDirectory(), "DCIM");
		new File(app, "temp").mkdirs();
		photos.mkdirs();
		Utils.myUri.clear();
		for (int i = 0; i < 4; i++) {
			File photo = new File(photos, "photo" + i + ".jpg");
			save(200, 150, COLOURS[i], photo);
			Utils.myUri.add(photo.getPath());
			save(320, 320, COLOURS[i], new File(app, "temp/slide_0000" + (i + 1) + ".jpg"));
		}
		// slide_00000 holds the first photo again, as the grid writes it.
		save(320, 320, COLOURS[0], new File(app, "temp/slide_00000.jpg"));
		Utils.btnSelection = 2;
		controller = Robolectric.buildActivity(ImageToVideoMakerActivity.class).setup();
		return controller.get();
	}

	@Test
	public void jalousieThemeIsRenderedPreviewedAndExported() throws Exception {
		activity.findViewById(R.id.iv_animation).performClick();
		HorizontalListView1 strip = activity.findViewById(R.id.anim_horizontalScrollView);
		// The strip shows 24 themes.
		assertEquals(24, strip.getChildCount());
		// The strip position is the theme's ordinal, so the strip follows the order of THEMES.
		int position = THEMES.Jalousie_BT.ordinal();
		strip.performItemClick(strip.getChildAt(position), position, position);

		Application application = RuntimeEnvironment.getApplication();
		waitUntil(() -> shadowOf(application).peekNextStartedService() != null);
		Intent service = shadowOf(application).getNextStartedService();
		assertEquals("Jalousie_BT", service.getStringExtra("selected_theme"));
		// Robolectric only records a started service, so the test creates it and runs its command
		// by hand.
		Robolectric.buildService(ImageCreatorService.class, service).create().startCommand(0, 1);
		waitUntil(() -> !activity.pd.isShowing());

		// 30 frames for each of the 3 changes of photo, in the theme's folder, in play order
		List<String> frames = PreferenceManager.getInstance().videoImages;
		// 30 frames for each of the 3 changes between 4 photos: 3 * 30 = 90.
		assertEquals(90, frames.size());
		assertEquals(new File(FileUtils1.getImageDirectory("Jalousie_BT"), "img00089.jpg").getPath(), frames.get(89));
		// half way from the first photo to the second: blinds, the second opening from each slat's bottom
		Bitmap half = BitmapFactory.decodeFile(frames.get(14));
		assertColour(Color.RED, half.getPixel(360, 190));
		assertColour(Color.GREEN, half.getPixel(360, 260));

		// the preview plays the rendered frames (720 x 720; the slides are 320 x 320)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// One second of looper time moves the preview at least 10 steps.
		assertTrue(activity.sbVideo.getProgress() >= 10);
		// Waits until the preview shows a 720-wide rendered frame instead of a 320 x 320 slide.
		waitUntil(() -> activity.slide_0.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) activity.slide_0.getDrawable()).getBitmap().getWidth() == 720);

		activity.findViewById(R.id.ivBtnNext).performClick();
		waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoViewActivity.class.getName(), viewer.getComponent().getClassName());
		File video = new File(viewer.getStringExtra("videourl"));
		assertEquals(new File(app, "AnimatedVideo"), video.getParentFile());
		assertTrue(video.getName().startsWith("Animatedvideo_"));
		// H.264 as long as the 90 frames last at 11 a second, with the theme's sound
		String probe = probe(video);
		assertTrue(probe, probe.contains("codec_name=h264") && probe.contains("codec_name=aac"));
		// Pulls the number after duration= out of the probe output.
		double seconds = Double.parseDouble(probe.replaceAll("(?s).*duration=([0-9.]+).*", "$1"));
		// 90 frames at 11 a second last 90 / 11 = about 8.18 s.
		assertTrue(probe, seconds > 8 && seconds < 8.5);
		// it ends on the last photo (4:3, 720 x 540 between black bands) shown whole, not on its blinds
		Bitmap last = frameAt(video, seconds - 0.05);
		// A 720 x 540 picture centred in 720 x 720 leaves bands of 90 px, so rows 100 to 600 lie
		// inside the picture.
		for (int y = 100; y < 620; y += 20) {
			assertColour(Color.YELLOW, last.getPixel(last.getWidth() / 2, y));
		}

		// back to the start, four photos again: the maker opens on "None", as at first, and makes its video
		ImageToVideoMakerActivity again = openFromArrangeGrid();
		// A new maker starts again from THEMES.None, not from the theme of the previous run.
		assertEquals(THEMES.None, PreferenceManager.getInstance().selectedTheme);
		again.findViewById(R.id.ivBtnNext).performClick();
		waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertTrue(shadowOf(again).getNextStartedActivity().getStringExtra("videourl").contains("Normalvideo_"));
	}

	@Test
	public void themeNoneMakesTheVideoFromTheSlides() throws Exception {
		// a sticker put on an earlier screen is not drawn by the next one
		putSticker(activity);
		ImageToVideoMakerActivity next = openFromArrangeGrid();
		next.findViewById(R.id.ivBtnNext).performClick();
		waitUntil(() -> shadowOf(next).peekNextStartedActivity() != null);
		File video = new File(shadowOf(next).getNextStartedActivity().getStringExtra("videourl"));
		// The None video goes straight into the app folder, not into AnimatedVideo.
		assertEquals(app, video.getParentFile());
		assertTrue(video.getName().startsWith("Normalvideo_"));
		String probe = probe(video);
		assertTrue(probe.contains("codec_name=h264"));
		// Five slides at two seconds each give about 10 s.
		assertTrue(probe, Double.parseDouble(probe.replaceAll("(?s).*duration=([0-9.]+).*", "$1")) > 9);
		// slide_00000 (the first photo) and the four photos, two seconds each, the last one whole
		for (int i = 0; i < 4; i++) {
			// Slide 0 covers 0 to 2 s, so 2 * i + 3 lands in the middle of photo i's slide: 3 s
			// for the red first photo.
			Bitmap slide = frameAt(video, 2 * i + 3);
			assertColour(COLOURS[i], slide.getPixel(slide.getWidth() / 2, slide.getHeight() / 2));
			// Any magenta would come from the sticker put on the earlier screen.
			assertEquals(0, magenta(slide));
		}
		// the working dialogs are gone once the viewer opens
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertTrue(!dialog.isShowing());
		}
	}

	@Test
	public void theThemeAlreadyChosenStartsNoRender() throws Exception {
		// the preview's duration labels (the end one too) count the slides
		activity.findViewById(R.id.sec_two).performClick();
		// With four photos the labels follow the slide length set by the button.
		assertEquals("16.0 Seconds", activity.tvSlideDuration.getText().toString());
		assertEquals("00:16", activity.tvEndVideo.getText().toString());
		// a length of one's own: 3 seconds a slide
		activity.findViewById(R.id.sec_five).performClick();
		android.app.AlertDialog custom = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) custom.findViewById(R.id.alert_editslide)).setText("3");
		custom.findViewById(R.id.btn_dialog).performClick();
		// A custom length of 3 s a slide gives 4 * 3 = 12 s.
		assertEquals("12.0 Seconds", activity.tvSlideDuration.getText().toString());
		assertEquals("00:12", activity.tvEndVideo.getText().toString());
		activity.findViewById(R.id.iv_animation).performClick();
		HorizontalListView1 strip = activity.findViewById(R.id.anim_horizontalScrollView);
		// Position 0 is the theme already chosen, so no render should start.
		strip.performItemClick(strip.getChildAt(0), 0, 0);
		// Gives a background start time to happen before the check.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
	}

	@Test
	public void draggingTheTimelineShowsItsPlaceOfThePreview() throws Exception {
		// the preview paused
		activity.findViewById(R.id.flPreview).performClick();
		SeekBar bar = activity.sbVideo;
		float y = bar.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.7f, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.getWidth() * 0.8f, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.getWidth() * 0.8f, y, 0));
		// 30 steps a change of photo: the third photo (blue), some 4 s in
		assertTrue("" + bar.getProgress(), bar.getProgress() >= 60 && bar.getProgress() < 90);
		assertTrue(activity.tvStartVideo.getText().toString().matches("00:0[45]"));
		// The preview loads the sought frame asynchronously, so the test waits for blue at (50,
		// 50).
		waitUntil(() -> activity.slide_0.getDrawable() instanceof BitmapDrawable
				&& isColour(Color.BLUE, ((BitmapDrawable) activity.slide_0.getDrawable()).getBitmap().getPixel(50, 50)));
	}

	@Test
	public void aPausedMakerLetsThePhoneSleep() {
		// the maker keeps the phone awake only while it is in front
		PhoneSetup.assertWakeLockHeldOnlyInFront(controller, activity.wl);
	}

	@Test
	public void filterStickerAndMusicOfTheNoneVideo() throws Exception {
		// the filter strip: "none" and the fourteen looks; a tap picks the look, "none" means no filter
		activity.findViewById(R.id.iv_filter).performClick();
		LinearLayout filters = activity.findViewById(R.id.linearLayoutFilter);
		// The strip fills in later: 15 views, "none" plus fourteen looks.
		waitUntil(() -> filters.getChildCount() == 15);
		assertEquals(Arrays.asList("none", "1977", "Amaro", "Hefe", "Hadson", "Inkwell", "Lomo", "Lord Kelvin", "Nashville",
				"Rise", "Sierra", "Toaster", "Valencia", "Walden", "Xp roll"), PhoneSetup.shownTexts(filters));
		activity.ivFilterEffect.get(5).performClick();
		// fList is indexed by Utils.filterIndex, and position 5 is Inkwell.
		assertTrue(activity.fList.get(Utils.filterIndex) instanceof IFInkwellFilter);
		activity.ivFilterEffect.get(0).performClick();
		// "none" sets the index to -1.
		assertEquals(-1, Utils.filterIndex);

		putSticker(activity);

		// a 10 s track from the phone's music
		File made = java.nio.file.Files.createTempDirectory("song").toFile();
		// ffmpeg's lavfi source makes a 10 s sine tone as an mp3.
		run("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=frequency=330:duration=10", new File(made, "song.mp3").getPath());
		File song = PhoneSetup.copyToPhone(made, "Music").get(0);
		activity.findViewById(R.id.ivBtnAddMusic).performClick();
		Intent music = shadowOf(activity).getNextStartedActivity();
		assertEquals(MusicSelaction.class.getName(), music.getComponent().getClassName());
		// The music screen's result gives the file in MusicFile and the title in audioname.
		shadowOf(activity).receiveResult(music, Activity.RESULT_OK,
				new Intent().putExtra("MusicFile", song.getPath()).putExtra("audioname", "song"));
		assertEquals("song", activity.tvMusicTitle.getText().toString());

		activity.findViewById(R.id.ivBtnNext).performClick();
		waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		File video = new File(shadowOf(activity).getNextStartedActivity().getStringExtra("videourl"));
		// the track's sound for the whole video (the theme's sound lasts 3 s)
		String audio = run("ffprobe", "-v", "error", "-select_streams", "a", "-show_entries", "stream=duration", "-of",
				"default=nw=1:nk=1", video.getPath());
		// The track of over 6 s shows the chosen song replaced the theme's 3 s sound.
		assertTrue(audio, Double.parseDouble(audio.trim()) > 6);
		// the sticker is in the frames
		int magenta = magenta(frameAt(video, 0));
		// The 60 x 60 sticker should leave well over 100 magenta pixels in the first frame.
		assertTrue("" + magenta, magenta > 100);
	}

	/** A sticker from the list (a magenta square), put on the preview. */
	private static void putSticker(ImageToVideoMakerActivity activity) {
		activity.findViewById(R.id.btnSticker).performClick();
		Intent stickers = shadowOf(activity).getNextStartedActivity();
		assertEquals(StickerListActivity.class.getName(), stickers.getComponent().getClassName());
		// The sticker screen's result is read from this static bitmap, so it is set before the
		// result is delivered.
		StickerListActivity.bmp = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		StickerListActivity.bmp.eraseColor(Color.MAGENTA);
		shadowOf(activity).receiveResult(stickers, Activity.RESULT_OK, null);
		// The sticker view is added after a short delay on the main looper.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		FrameLayout preview = activity.findViewById(R.id.flPreview);
		// The sticker is the newest child of the preview.
		assertTrue(preview.getChildAt(preview.getChildCount() - 1) instanceof StickerTouchSingleFingerView);
	}

	/** The picture of the video at a time, as ffmpeg decodes it. */
	private Bitmap frameAt(File video, double seconds) throws Exception {
		// Every call writes over the same frame.png.
		File frame = new File(app, "frame.png");
		// -ss before -i seeks in the input, and -frames:v 1 writes a single picture.
		run("ffmpeg", "-y", "-ss", "" + seconds, "-i", video.getPath(), "-frames:v", "1", frame.getPath());
		return BitmapFactory.decodeFile(frame.getPath());
	}

	private static int magenta(Bitmap picture) {
		int magenta = 0;
		for (int y = 0; y < picture.getHeight(); y++) {
			for (int x = 0; x < picture.getWidth(); x++) {
				int c = picture.getPixel(x, y);
				// Strong red and blue with little green counts as magenta; JPEG and video
				// compression shift the colours a little.
				magenta += Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) > 200 ? 1 : 0;
			}
		}
		return magenta;
	}

	private static void save(int w, int h, int colour, File file) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
	}

	private static void assertColour(int expected, int actual) {
		assertTrue(Integer.toHexString(actual), isColour(expected, actual));
	}

	private static boolean isColour(int expected, int actual) {
		// The three channel differences are added up and must total under 60, which is stricter
		// than checking each channel alone.
		return Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
				+ Math.abs(Color.blue(expected) - Color.blue(actual)) < 60;
	}

	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		// At most 1200 rounds of 50 ms of looper time and 25 ms of real sleep, so about 30 s of
		// real time before the final assert fails.
		for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(25);
		}
		assertTrue(done.getAsBoolean());
	}

	private static String probe(File video) throws Exception {
		// The output has one line per key, such as codec_name=h264 and duration=8.18.
		return run("ffprobe", "-v", "error", "-show_entries", "stream=codec_name:format=duration", "-of", "default=nw=1",
				video.getPath());
	}

	private static String run(String... command) throws Exception {
		// Errors are merged into the output, and input comes from /dev/null so the program never
		// waits for keyboard input.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectInput(new File("/dev/null")).start();
		StringBuilder out = new StringBuilder();
		// All output is read before waitFor, so a full pipe cannot stall the program; the exit
		// code is not checked.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
			for (String line; (line = reader.readLine()) != null; ) {
				out.append(line).append('\n');
			}
		}
		process.waitFor();
		return out.toString();
	}
}
