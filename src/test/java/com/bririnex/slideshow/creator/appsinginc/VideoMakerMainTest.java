/*
 * Drives the slideshow maker under Robolectric from its coloured input slides to the exported
 * video, checking the preview, the seconds per slide, the frame layout and the result. The helpers
 * are shared with the other maker tests. putSlides and slide write JPEG slides into the maker's
 * temp folder, and openMaker builds the activity and waits for it to settle. create presses record
 * and waits for the temp folder to vanish and for the process-exit exception. pixel and run call
 * the host's ffmpeg and ffprobe, so these tests need both on the PATH.
 */
package com.bririnex.slideshow.creator.appsinginc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bririnex.slideshow.creator.appsinginc.util.PreferenceManager;
import com.bririnex.slideshow.creator.appsinginc.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The slideshow maker (issue 9): preview, seconds per slide, frames, export with ffmpeg. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoMakerMainTest {

    /**
     * Expected slide colours in order; every check against them goes through assertColor's
     * tolerance, since JPEG and H.264 shift the colours.
     */
    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    @Before
    public void setUp() throws Exception {
        PhoneSetup.setUp();
        // Every test starts from these four slides; a test that needs other slides calls putSlides
        // again, which clears Utils.myUri and the sticker list first.
        putSlides(COLORS);
    }

    @After
    public void tearDown() {
        GalleryPhone.releaseImageLoader();
    }

    /**
     * Children are deleted before their folder because File.delete fails on a non-empty directory;
     * listFiles returns null for a plain or missing file, which ends the recursion, and failed
     * deletes are ignored.
     */
    static void deleteRecursively(File f) {
        File[] files = f.listFiles();
        if (files != null) {
            for (File c : files) {
                deleteRecursively(c);
            }
        }
        f.delete();
    }

    static File temp() {
        // The maker's working folder; create treats its disappearance as the sign that the export
        // has finished.
        return new File(Environment.getExternalStorageDirectory(), "SlideshowMaker/temp");
    }

    /** What the arrange grid leaves for the maker: slide_00001… (slide_00000 a copy of the first) and Utils.myUri. */
    static void putSlides(int[] colors) throws Exception {
        temp().mkdirs();
        Utils.myUri.clear();
        Utils.clgstickerviewsList.clear();
        // Counts down from colors.length to 0: slide i gets colors[i - 1], and slide 0 gets
        // colors[0] through Math.max. Inserting each slide at the front of myUri leaves the list
        // ascending. With four colours the files are slide_00004 down to slide_00000, and myUri is
        // [slide_00001 … slide_00004].
        for (int i = colors.length; i >= 0; i--) {
            File f = slide(i, colors[Math.max(0, i - 1)]);
            if (i > 0) {
                Utils.myUri.add(0, f.getAbsolutePath());
            }
        }
    }

    /** A photo of one colour with a black band of 20 px along its edges. */
    static File slide(int n, int color) throws Exception {
        // A 320×320 black bitmap; drawRect(20, 20, 300, 300) fills pixels 20 to 299, leaving 20
        // black pixels on every side.
        Bitmap b = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLACK);
        Paint p = new Paint();
        p.setColor(color);
        new Canvas(b).drawRect(20, 20, 300, 300, p);
        // Made again here so slide also works when called on its own, as nextFromArrangeGrid and
        // the sticker tests do.
        temp().mkdirs();
        // %05d zero-pads the index, so slide 3 becomes slide_00003.jpg and the names sort in the
        // same order as the numbers.
        File f = new File(temp(), String.format("slide_%05d.jpg", n));
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 30 s of wall time. Each round idles the main looper so work posted from
        // background threads runs, then sleeps 20 ms to let those threads progress.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the animation that shows the current slide to its end, as the screen's frames would. */
    static long endSlide(VideoMakerMain a) {
        Animation shown = a.slide_0.getAnimation();
        // The call at time 0 fixes the animation's start, and the call at computeDurationHint
        // drives it past its end, so whatever follows the end of the slide runs at once.
        shown.getTransformation(0, new Transformation());
        shown.getTransformation(shown.computeDurationHint(), new Transformation());
        return shown.computeDurationHint();
    }

    /** From the arrange grid: the photos (as slide() draws them) chosen for the slideshow, then Next. */
    static Intent nextFromArrangeGrid(int[] colors) throws Exception {
        Utils.myUri.clear();
        Utils.tempuri.clear();
        // Each photo is first written as temp/slide_00000.jpg and then moved into
        // DCIM/Camera/p<i>.jpg, so the next iteration writes that name afresh.
        for (int i = 0; i < colors.length; i++) {
            File f = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/p" + i + ".jpg");
            f.getParentFile().mkdirs();
            slide(0, colors[i]).renameTo(f);
            Utils.myUri.add(f.getPath());
            // tempuri gets the content URI built for the same file, so both lists hold the photos
            // in the same order.
            Utils.tempuri.add(ImageArrangeGridActivity.getImageContentUri2(PreferenceManager.getInstance(), f).toString());
        }
        Utils.btnSelection = 1;
        ImageArrangeGridActivity grid = Robolectric.buildActivity(ImageArrangeGridActivity.class).setup().get();
        waitUntil(() -> true);
        grid.findViewById(R.id.btnNext).performClick();
        // peekNextStartedActivity leaves the intent queued, and getNextStartedActivity then takes
        // it for the caller.
        waitUntil(() -> shadowOf(grid).peekNextStartedActivity() != null);
        return shadowOf(grid).getNextStartedActivity();
    }

    static VideoMakerMain openMaker() throws InterruptedException {
        return openMaker(new Intent(PreferenceManager.getInstance(), VideoMakerMain.class));
    }

    static ActivityController<VideoMakerMain> maker;

    static VideoMakerMain openMaker(Intent intent) throws InterruptedException {
        // setup() takes the activity through create, start and resume; the wait below keeps later
        // clicks from reaching a half-built frame strip. The static maker keeps the controller for
        // tests that drive the lifecycle.
        maker = Robolectric.buildActivity(VideoMakerMain.class, intent).setup();
        VideoMakerMain a = maker.get();
        waitUntil(() -> a.llFrameList.getChildCount() >= 5 && !a.pd.isShowing());
        return a;
    }

    /** Create, wait for ffmpeg, then for the viewer; returns the video made. */
    static File create(VideoMakerMain a) throws InterruptedException {
        a.recordButton.performClick();
        // Once the temp folder is gone, 600 ms of main-looper time must raise
        // PhoneSetup.AppExited; returning normally means the exit never happened, so the test
        // fails.
        waitUntil(() -> !temp().exists());
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            throw new AssertionError("System.exit(0) was not called after the video was made");
        } catch (PhoneSetup.AppExited expected) {
            // the maker ends its process once the viewer is asked for
        }
        File[] videos = new File(Environment.getExternalStorageDirectory(), "SlideshowMaker/NormalVideo").listFiles();
        // Exactly one video is expected, so the NormalVideo folder must hold no video from an
        // earlier export.
        assertEquals(1, videos.length);
        return videos[0];
    }

    static String run(String... cmd) throws Exception {
        // Only stdout is returned, trimmed; stderr stays separate, so ffmpeg's messages never mix
        // into the returned value.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(false).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        return out;
    }

    /** The colour of one pixel of the video at a time, as ffmpeg decodes it. */
    static int pixel(File video, double t, int x, int y) throws Exception {
        // -ss before -i seeks the input to t seconds and one frame is decoded. It is converted to
        // rgb24 and cropped to the 1×1 pixel at (x, y), so stdout carries exactly 3 bytes: R, G
        // and B.
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", "" + t, "-i", video.getPath(), "-frames:v", "1",
                "-vf", "format=rgb24,crop=1:1:" + x + ":" + y, "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] b = p.getInputStream().readAllBytes();
        p.waitFor();
        // Fewer than 3 bytes usually means t lies past the video's end, so the message adds the
        // duration ffprobe reports.
        assertEquals("a pixel at " + t + " s of " + run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of",
                "csv=p=0", video.getPath()) + " s", 3, b.length);
        // & 255 turns Java's signed bytes into 0–255; 0xC9 read as -55 becomes 201.
        return Color.rgb(b[0] & 255, b[1] & 255, b[2] & 255);
    }

    static int middle(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** Near enough to the colour for JPEG and H.264. */
    static void assertColor(String what, int expected, int actual) {
        // Each channel must differ by less than 60: expected red #ffff0000 and actual #fff01008
        // differ by 15, 16 and 8 and pass, while a difference of 60 fails.
        assertTrue(what + ": expected #" + Integer.toHexString(expected) + " got #" + Integer.toHexString(actual),
                Math.abs(Color.red(expected) - Color.red(actual)) < 60 && Math.abs(Color.green(expected) - Color.green(actual)) < 60
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 60);
    }

    @Test
    public void previewFourSecondsAFrameAndCreateMakeAVideoThatOpensInTheViewer() throws Exception {
        // Removes the slides setUp wrote, so only the slides produced after the arrange grid's
        // Next are left.
        deleteRecursively(temp());
        Intent next = nextFromArrangeGrid(COLORS);
        assertEquals(VideoMakerMain.class.getName(), next.getComponent().getClassName());
        VideoMakerMain a = openMaker(next);
        // The second button of the seconds choice means 4 s a slide: four slides × 4 s = 16 s,
        // shown as 00:16.
        a.btnSecond.performClick();
        a.sec2.performClick();
        assertEquals("00:16", a.tvEndVideo.getText().toString());

        // the preview plays through the four slides, four seconds each, then shows the first again
        a.slidePlay.performClick();
        for (int i = 0; i < 4; i++) {
            assertSame("preview slide " + i, a.bArr.get(i), ((BitmapDrawable) a.slide_0.getDrawable()).getBitmap());
            assertColor("preview slide " + i, COLORS[i], middle(a.bArr.get(i)));
            // Each slide's animation hint is 4001 ms for a 4-second slide; ending one slide puts
            // the next into slide_0, so the loop walks the four bitmaps in order.
            assertEquals(4001, endSlide(a));
        }
        assertSame(a.bArr.get(0), ((BitmapDrawable) a.slide_0.getDrawable()).getBitmap());
        assertFalse(a.isPlay);

        // built-in frame 1 (gold) around the slides
        a.btnFrame.performClick();
        a.ivThumbEffect.get(1).performClick();
        assertEquals(1, Utils.framePostion);
        assertNotNull(a.slide_frame.getDrawable());

        File video = create(a);
        // The command's arguments are joined with '&'; an input rate of 1/4 makes ffmpeg read one
        // image every four seconds.
        assertTrue(a.cmd, a.cmd.contains("-r&1/4&-i&"));
        assertEquals("h264", run("ffprobe", "-v", "error", "-select_streams", "v", "-show_entries", "stream=codec_name",
                "-of", "csv=p=0", video.getPath()));
        // slide_00000 (a copy of the first) and the four slides, four seconds each; the last one ends half a second early
        double seconds = Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
                video.getPath()));
        // Five images × 4 s = 20 s, less half a second, gives 19.5 s, with 0.6 s tolerance.
        assertEquals(19.5, seconds, 0.6);
        for (int i = 0; i < 4; i++) {
            // slide_00000 fills 0–4 s, so t = 6, 10, 14 and 18 fall in the middle of photos 0 to
            // 3; 18 s still lies before the 19.5 s end.
            double t = 4 * (i + 1) + 2;
            assertColor("frame border at " + t + " s", 0xFFC9A227, pixel(video, t, 4, 160));
            // the photo sits inside the frame's window: its black edge shows just inside the border
            assertColor("photo edge at " + t + " s", Color.BLACK, pixel(video, t, 22, 160));
            assertColor("photo at " + t + " s", COLORS[i], pixel(video, t, 160, 160));
        }

        // The viewer intent stays queued until this point, since create only reads the output
        // folder.
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(video.getPath(), viewer.getStringExtra("videourl"));
        VideoViewActivity v = Robolectric.buildActivity(VideoViewActivity.class, viewer).setup().get();
        assertEquals(video.getPath(), shadowOf((VideoView) v.findViewById(R.id.videoView)).getVideoPath());
    }

    @Test
    public void secondsPerSlideSetTheLengthAndTheCustomDialogFallsBackToTwo() throws Exception {
        VideoMakerMain a = openMaker();
        a.btnSecond.performClick();
        // Buttons sec1 to sec4 give 2, 4, 6 and 8 s a slide, so four slides last 8, 16, 24 and 32
        // s.
        ImageView[] buttons = {a.sec1, a.sec2, a.sec3, a.sec4};
        for (int i = 0; i < 4; i++) {
            buttons[i].performClick();
            assertEquals(String.valueOf(2 * (i + 1)), a.usersec);
            assertEquals(8 * (i + 1), a.toatalSecond, 0);
        }
        assertEquals("00:32", a.tvEndVideo.getText().toString());

        // Typed and expected values pair up by index: empty gives 2, 5 gives 5, 7 cancelled gives
        // 2, and 0 gives 2. Totals are 8, 20, 8 and 8 s, so the last one shows 00:08.
        String[] typed = {"", "5", "7", "0"};
        String[] expected = {"2", "5", "2", "2"};
        for (int i = 0; i < typed.length; i++) {
            a.sec5.performClick();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialog.findViewById(R.id.alert_editslide)).setText(typed[i]);
            // the third time the dialog is cancelled, which also means 2 seconds; 0 seconds means 2 as well
            dialog.findViewById(i != 2 ? R.id.btn_dialog : R.id.btn_cancel).performClick();
            assertEquals(expected[i], a.usersec);
            assertEquals(4 * Integer.parseInt(expected[i]), a.toatalSecond, 0);
        }
        assertEquals("00:08", a.tvEndVideo.getText().toString());
        // Play starts the preview and the second click stops it again.
        a.slidePlay.performClick();
        assertTrue(a.isPlay);
        a.slidePlay.performClick();
    }

    @Test
    public void theWakeLockIsHeldOnlyWhileTheMakerIsInFront() throws Exception {
        VideoMakerMain a = openMaker();
        // maker is the controller openMaker just stored, so the lifecycle being checked belongs to
        // this very activity.
        PhoneSetup.assertWakeLockHeldOnlyInFront(maker, a.wl);
    }

    @Test
    public void aBuiltInFrameGivesTheSlideItsWindowAndEntryZeroMeansNoFrame() throws Exception {
        VideoMakerMain a = openMaker();
        int w = a.flPreview.getWidth(), h = a.flPreview.getHeight();
        // frame_01: 4 % left and right, 3 % top and bottom; frame_04: 4 % around and 20 % below
        int[][] windows = {{1, w * 4 / 100, h * 3 / 100, w - 2 * (w * 4 / 100), h - 2 * (h * 3 / 100)},
                {4, w * 4 / 100, h * 4 / 100, w - 2 * (w * 4 / 100), h - (h * 4 / 100 + h * 20 / 100)}};
        for (int[] win : windows) {
            a.ivThumbEffect.get(win[0]).performClick();
            assertEquals(win[0], Utils.framePostion);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) a.slide_0.getLayoutParams();
            assertEquals(win[1], lp.leftMargin);
            assertEquals(win[2], lp.topMargin);
            assertEquals(win[3], lp.width);
            assertEquals(win[4], lp.height);
            assertNotNull(a.slide_frame.getDrawable());
        }
        // Entry 0 clears the frame: framePostion drops to -1, the slide fills the preview again
        // and the frame view keeps a drawable with no bitmap.
        a.ivThumbEffect.get(0).performClick();
        assertEquals(-1, Utils.framePostion);
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, a.slide_0.getLayoutParams().width);
        assertNull(((BitmapDrawable) a.slide_frame.getDrawable()).getBitmap());
    }

    @Test
    public void slidesArePreviewedAndRenderedInTheOrderOfTheirFileNames() throws Exception {
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.WHITE, Color.BLACK};
        // Eight slides, so myUri runs from slide_00001 to slide_00008; the five-digit names sort
        // in number order.
        putSlides(colors);
        VideoMakerMain a = openMaker();
        assertEquals(colors.length, a.bArr.size());
        for (int i = 0; i < colors.length; i++) {
            assertColor("preview slide " + i, colors[i], middle(a.bArr.get(i)));
        }
        File video = create(a);
        // With 2 s a slide and slide_00000 at 0–2 s, t = 3, 5 … 17 falls in the middle of slides 0
        // to 7.
        for (int i = 0; i < colors.length; i++) {
            // two seconds a slide, after slide_00000
            assertColor("video slide " + i, colors[i], pixel(video, 2 * (i + 1) + 1, 160, 160));
        }
    }
}
