/*
 * Tests stickers and music in the slideshow maker. addSticker goes through the sticker list
 * activity and hands its result back to the maker, and pickMusic does the same through the music
 * list. touch sends single synthetic touch events to drag, scale, turn and delete a sticker.
 * putMusic makes three 3-second sine tones with ffmpeg, two copied under the phone's Music folder
 * and one under Download. Videos are read back with VideoMakerMainTest's ffprobe and pixel
 * helpers.
 */
package com.bririnex.slideshow.creator.appsinginc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririnex.slideshow.creator.appsinginc.musictablayout.MusicSelaction;
import com.bririnex.slideshow.creator.appsinginc.sticker.StickerListActivity;
import com.bririnex.slideshow.creator.appsinginc.sticker.StickerTouchSingleFingerView;
import com.bririnex.slideshow.creator.appsinginc.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stickers and music in the slideshow maker (issue 10). No "music" in the names here: Robolectric's storage folder is named
 * after the test, and the music list keeps the files whose path holds "Music".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoMakerStickerTrackTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        GalleryPhone.releaseImageLoader();
    }

    @Before
    public void setUp() throws Exception {
        PhoneSetup.setUp();
        // Blue then green: slide_00000 and slide_00001 are blue, and slide_00002 is green.
        VideoMakerMainTest.putSlides(new int[]{Color.BLUE, Color.GREEN});
    }

    static void touch(View v, int action, float x, float y) {
        // Down time and event time are the same and x, y are in v's own coordinates; the event is
        // recycled only after dispatch has returned.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Sticker button → the sticker list → its second sticker (a yellow square) → back on the preview. */
    static StickerTouchSingleFingerView addSticker(VideoMakerMain a) throws Exception {
        a.btnSticker.performClick();
        // The maker starts the list for a result, so the test builds that list from the same
        // intent and later passes the outcome back itself.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("basic", pick.intent.getStringExtra("folderName"));
        StickerListActivity list = Robolectric.buildActivity(StickerListActivity.class, pick.intent).setup().get();
        GridView grid = (GridView) list.findViewById(R.id.gridView1);
        VideoMakerMainTest.waitUntil(() -> grid.getVisibility() == View.VISIBLE);
        // The assets hold three stickers in the basic folder; item 1 is the yellow square.
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertTrue(list.isFinishing());
        // The result goes back with null data, and idling lets the maker add the sticker view
        // before the last entry of clgstickerviewsList is read.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        StickerTouchSingleFingerView sticker = Utils.clgstickerviewsList.get(Utils.clgstickerviewsList.size() - 1).singlefview;
        assertEquals(View.VISIBLE, sticker.mPushView.getVisibility());
        return sticker;
    }

    /** Music button → the music list → the track named; returns the names the list showed. */
    static List<String> pickMusic(VideoMakerMain a, String name) throws Exception {
        a.selectmusic.performClick();
        a.selectMusicBtn.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MusicSelaction.class.getName(), pick.intent.getComponent().getClassName());
        MusicSelaction music = Robolectric.buildActivity(MusicSelaction.class, pick.intent).setup().get();
        ListView list = (ListView) music.findViewById(R.id.listview);
        // Waits until every adapter row has a child view, so each row's title can be read and
        // clicked.
        VideoMakerMainTest.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount());
        List<String> names = new ArrayList<>();
        View chosen = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            String shown = ((TextView) list.getChildAt(i).findViewById(R.id.row_title)).getText().toString();
            names.add(shown);
            if (shown.equals(name)) {
                chosen = list.getChildAt(i).findViewById(R.id.llmusic);
            }
        }
        // If the name is missing, the message lists the names that were shown.
        assertNotNull(names.toString(), chosen);
        chosen.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(music).getResultCode());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(music).getResultIntent());
        return names;
    }

    void putMusic() throws Exception {
        File music = tmp.newFolder("music"), other = tmp.newFolder("other");
        for (File f : new File[]{new File(music, "bells.mp3"), new File(music, "carol.mp3"), new File(other, "voice.mp3")}) {
            // lavfi's sine source makes a 440 Hz tone of 3 s, encoded as MP3 because of the file
            // extension.
            VideoMakerMainTest.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=3", f.getPath());
        }
        PhoneSetup.copyToPhone(music, "Music");
        PhoneSetup.copyToPhone(other, "Download");
    }

    static String audioCodec(File video) throws Exception {
        return VideoMakerMainTest.run("ffprobe", "-v", "error", "-select_streams", "a", "-show_entries", "stream=codec_name",
                "-of", "csv=p=0", video.getPath());
    }

    @Test
    public void aStickerDraggedAndEnlargedAndAChosenTrackEndUpInTheVideo() throws Exception {
        putMusic();
        VideoMakerMain a = VideoMakerMainTest.openMaker();
        StickerTouchSingleFingerView sticker = addSticker(a);

        // drag it to the lower right, then pull its handle out to make it half as large again
        float x = sticker.getImageX(), y = sticker.getImageY();
        int w = sticker.getImageWidth();
        // A move of (60, 70) on the sticker should shift its image by exactly that much.
        touch(sticker.mView, MotionEvent.ACTION_DOWN, 100, 100);
        touch(sticker.mView, MotionEvent.ACTION_MOVE, 160, 170);
        touch(sticker.mView, MotionEvent.ACTION_UP, 160, 170);
        assertEquals(x + 60, sticker.getImageX(), 0);
        assertEquals(y + 70, sticker.getImageY(), 0);
        // (cx, cy) is the sticker's centre and (px, py) the handle's centre. Moving the handle by
        // half of the vector from centre to handle puts it 1.5 times as far out along the same
        // line: a 100 px wide sticker becomes 150 px, with no turn.
        float cx = sticker.getImageX() + w / 2f, cy = sticker.getImageY() + sticker.getImageHeight() / 2f;
        View push = sticker.mPushView;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) push.getLayoutParams();
        float px = lp.leftMargin + lp.width / 2f, py = lp.topMargin + lp.height / 2f;
        touch(push, MotionEvent.ACTION_DOWN, lp.width / 2f, lp.height / 2f);
        touch(push, MotionEvent.ACTION_MOVE, lp.width / 2f + (px - cx) / 2, lp.height / 2f + (py - cy) / 2);
        assertEquals(Math.round(w * 1.5f), sticker.getImageWidth(), 1);
        assertEquals(0, sticker.getRotation(), 1);

        // the music list shows the two tracks of the music folder only
        List<String> listed = pickMusic(a, "carol.mp3");
        Collections.sort(listed);
        assertEquals("[bells.mp3, carol.mp3]", listed.toString());
        assertEquals("carol.mp3", a.tvMusicTrackName.getText().toString());
        // The track is 3 s long, so the music timeline ends at 00:03.
        assertEquals("00:03", a.tvEndVideo2.getText().toString());
        a.btnPlayAudio.performClick();
        assertTrue(a.mp.isPlaying());
        a.btnPlayAudio.performClick();
        // the track starts where its seek bar was moved to, one second in
        a.seekMusic.setProgress(1000);

        File video = VideoMakerMainTest.create(a);
        assertEquals("aac", audioCodec(video));
        assertEquals(2.0, Double.parseDouble(VideoMakerMainTest.run("ffprobe", "-v", "error", "-select_streams", "a",
                "-show_entries", "stream=duration", "-of", "csv=p=0", video.getPath())), 0.1);
        // the sticker sits where it was put: its centre, scaled from the preview to the 320 px slide, is yellow
        int sx = Math.round((sticker.getImageX() + sticker.getImageWidth() / 2f) * 320 / a.flPreview.getWidth());
        int sy = Math.round((sticker.getImageY() + sticker.getImageHeight() / 2f) * 320 / a.flPreview.getHeight());
        assertTrue(sx > 160 && sy > 160);
        VideoMakerMainTest.assertColor("sticker", 0xFFFDD835, VideoMakerMainTest.pixel(video, 1, sx, sy));
        VideoMakerMainTest.assertColor("slide", Color.BLUE, VideoMakerMainTest.pixel(video, 1, 60, 60));
        // after slide_00000 and the first photo, the last photo is cut by nothing but the track's end
        VideoMakerMainTest.assertColor("last slide", Color.GREEN, VideoMakerMainTest.pixel(video, 5, 60, 60));
    }

    @Test
    public void aTrackRemovedBeforeCreateGivesAVideoWithoutSoundAndNoStickerOfAnEarlierScreen() throws Exception {
        putMusic();
        // The sticker goes onto a first maker, and a second one is opened and exported; the
        // earlier sticker's place must show the blue slide.
        StickerTouchSingleFingerView earlier = addSticker(VideoMakerMainTest.openMaker());
        VideoMakerMain a = VideoMakerMainTest.openMaker();
        pickMusic(a, "bells.mp3");
        a.btnCloseMusic.performClick();
        // Closing the track brings back the music button.
        assertEquals(View.VISIBLE, a.llselectMusic.getVisibility());
        File video = VideoMakerMainTest.create(a);
        // ffprobe prints nothing when the video has no audio stream.
        assertEquals("", audioCodec(video));
        int sx = Math.round((earlier.getImageX() + earlier.getImageWidth() / 2f) * 320 / a.flPreview.getWidth());
        int sy = Math.round((earlier.getImageY() + earlier.getImageHeight() / 2f) * 320 / a.flPreview.getHeight());
        VideoMakerMainTest.assertColor("no sticker", Color.BLUE, VideoMakerMainTest.pixel(video, 1, sx, sy));
    }

    @Test
    public void aTrackDeletedBeforeCreateEndsTheWaitWithAMessageAndBackWorksAgain() throws Exception {
        putMusic();
        VideoMakerMain a = VideoMakerMainTest.openMaker();
        pickMusic(a, "bells.mp3");
        // Deleting the file after it is picked leaves the maker with a path that ffmpeg cannot
        // read.
        new File(a.musicFile).delete();
        a.recordButton.performClick();
        // ffmpeg cannot read the track and fails
        VideoMakerMainTest.waitUntil(() -> !a.pd.isShowing());
        assertEquals("Video Creation Failed...", ShadowToast.getTextOfLatestToast());
        a.btnBack.performClick();
        // Back must still finish the activity after the failed export.
        assertTrue(a.isFinishing());
    }

    @Test
    public void aStickerInTheAppsStickersFolderIsListedWithItsThumbnail() throws Exception {
        VideoMakerMain a = VideoMakerMainTest.openMaker();
        // An extra sticker in the app's files/Stickers/basic folder, next to the three from the
        // assets, makes four grid entries.
        File mine = new File(a.getFilesDir(), "Stickers/basic/mine.png");
        mine.getParentFile().mkdirs();
        VideoMakerMainTest.slide(0, Color.RED).renameTo(mine);
        a.btnSticker.performClick();
        StickerListActivity list = Robolectric.buildActivity(StickerListActivity.class,
                shadowOf(a).getNextStartedActivityForResult().intent).setup().get();
        GridView grid = (GridView) list.findViewById(R.id.gridView1);
        VideoMakerMainTest.waitUntil(() -> grid.getVisibility() == View.VISIBLE);
        // Measuring and laying out the grid at 320×470 makes it create its child views, so the
        // four thumbnails can be checked.
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 470);
        assertEquals(4, grid.getChildCount());
        // the assets' stickers and the one in the folder all show their picture
        for (int i = 0; i < 4; i++) {
            ImageView thumb = (ImageView) grid.getChildAt(i).findViewById(R.id.ivpip_tiny);
            VideoMakerMainTest.waitUntil(() -> thumb.getDrawable() != null);
        }
    }

    @Test
    public void theHandleTurnsTheStickerAndTheDeleteHandleRemovesIt() throws Exception {
        VideoMakerMain a = VideoMakerMainTest.openMaker();
        StickerTouchSingleFingerView sticker = addSticker(a);
        int w = sticker.getImageWidth();
        float cx = sticker.getImageX() + w / 2f, cy = sticker.getImageY() + sticker.getImageHeight() / 2f;
        View push = sticker.mPushView;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) push.getLayoutParams();
        float px = lp.leftMargin + lp.width / 2f, py = lp.topMargin + lp.height / 2f;
        // a quarter turn of the handle around the centre, clockwise on screen
        touch(push, MotionEvent.ACTION_DOWN, lp.width / 2f, lp.height / 2f);
        // The handle is moved to (cx − (py − cy), cy + (px − cx)), its centre turned 90° about the
        // sticker's centre. With y pointing down that is clockwise, so the rotation is 90 and the
        // width is unchanged. Subtracting (px, py) turns the target into an offset from the
        // handle's centre.
        touch(push, MotionEvent.ACTION_MOVE, lp.width / 2f + (cx - (py - cy)) - px, lp.height / 2f + (cy + (px - cx)) - py);
        assertEquals(90, sticker.getRotation(), 1);
        assertEquals(w, sticker.getImageWidth(), 1);

        // A touch on the delete handle hides the sticker and removes it from the shared sticker
        // list.
        touch(sticker.mPushDelete, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(View.INVISIBLE, sticker.getVisibility());
        assertTrue(Utils.clgstickerviewsList.isEmpty());
    }
}
