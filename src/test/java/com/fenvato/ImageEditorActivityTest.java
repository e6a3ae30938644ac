/*
 * Tests for ImageEditorActivity running on EditorSetup's four-quadrant photo. They cover crop with
 * aspect buttons, the orientation tool, text items and their colour dialog, and the two-step Back.
 * They also cover TrimBitmap and smoothing from a gesture. Orientation results are read from the
 * shared Utils.tempbitmap before Apply and from the shown picture after it. The first test follows
 * a whole crop, turn and text session into the saved output file.
 */
package com.fenvato;

import static com.fenvato.EditorSetup.QUADRANTS;
import static com.fenvato.EditorSetup.click;
import static com.fenvato.EditorSetup.cropMenu;
import static com.fenvato.EditorSetup.near;
import static com.fenvato.EditorSetup.settle;
import static com.fenvato.EditorSetup.shown;
import static com.fenvato.EditorSetup.tool;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.gesture.Gesture;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bririnex.slideshow.creator.appsinginc.R;
import com.edmodo.cropper.CropImageView;
import com.pelvetra.BitmapUtils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditorActivityTest {

    ImageEditorActivity editor;

    @Before
    public void start() throws Exception {
        editor = EditorSetup.start();
    }

    void addText(String text) {
        // Opening the text box, typing and tapping done adds one text item.
        click(editor, R.id.btnAddText);
        ((EditText) editor.findViewById(R.id.edText)).setText(text);
        click(editor, R.id.btnTextDone);
    }

    String editBox() {
        // The edit box opens on the current text item, so its content shows which item is current.
        click(editor, R.id.btnEditText);
        return ((EditText) editor.findViewById(R.id.edText)).getText().toString();
    }

    /** The colours at the four corner regions of a picture: top left, top right, bottom left, bottom right. */
    static boolean corners(Bitmap b, int... expected) {
        int w = b.getWidth(), h = b.getHeight();
        for (int q = 0; q < 4; q++) {
            // Samples at 10% and 90% of each side, away from the centre lines where quadrants
            // meet; q even is the left column and q < 2 is the top row.
            if (!near(b.getPixel(q % 2 == 0 ? w / 10 : w * 9 / 10, q < 2 ? h / 10 : h * 9 / 10), expected[q])) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void cropTurnAndTextAreSavedToTheOutputFile() {
        cropMenu(editor, 0);
        ((ViewGroup) editor.findViewById(R.id.llCropAspectRatio)).getChildAt(1).performClick(); // 1:1
        click(editor, R.id.btnApply);
        tool(editor, 3);
        click(editor, R.id.btnRotateRight);
        click(editor, R.id.btnApply);
        tool(editor, 1);
        addText("Hello");
        click(editor, R.id.btnColoText);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Settling lets the colour dialog lay out, so the hue bar has a width before it is
        // dragged.
        settle();
        View hue = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        EditorSetup.drag(hue, hue.getWidth() / 2f, 0, hue.getWidth() / 2f, 0); // top of the hue bar: red
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The text tool is still open, so Apply is tapped once to close it and again to end the
        // editor.
        click(editor, R.id.btnApply);
        click(editor, R.id.btnApply);

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The result carries the output path as a file URI under the muri extra.
        assertEquals("file://" + EditorSetup.output.getPath(), shadowOf(editor).getResultIntent().getStringExtra("muri"));
        Bitmap saved = BitmapFactory.decodeFile(EditorSetup.output.getPath());
        int w = saved.getWidth(), h = saved.getHeight();
        // A 1:1 crop stays square after a quarter turn.
        assertEquals(w, h);
        // turned right: bottom left (yellow) is now top left
        assertTrue(corners(saved, Color.YELLOW, Color.GREEN, Color.MAGENTA, Color.BLUE));
        // Counts red pixels in the middle third of the rows, where the text is expected; over 100
        // means the text was drawn in the chosen red.
        int red = 0;
        for (int y = h / 3; y < h * 2 / 3; y++) {
            for (int x = 0; x < w; x++) {
                red += near(saved.getPixel(x, y), Color.RED) ? 1 : 0;
            }
        }
        assertTrue("red text pixels: " + red, red > 100);
    }

    @Test
    public void backDiscardsTheOpenToolThenCancelsTheEditor() {
        Bitmap before = shown(editor);
        tool(editor, 1);
        addText("Gone");
        editor.findViewById(R.id.btnBack).performClick();
        // The first Back drops the open text tool: its layer is hidden and emptied, and the
        // picture is unchanged.
        assertEquals(View.GONE, editor.findViewById(R.id.llDrawView).getVisibility());
        assertEquals(0, ((ViewGroup) editor.findViewById(R.id.llDrawView)).getChildCount());
        assertTrue(before.sameAs(shown(editor)));
        assertFalse(editor.isFinishing());

        // The second Back cancels the editor, so nothing is written to the output file.
        editor.findViewById(R.id.btnBack).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        assertFalse(EditorSetup.output.exists());
    }

    @Test
    public void turnsAndFlipsAddUp() {
        tool(editor, 3);
        click(editor, R.id.btnRotateLeft);
        // A left turn brings the top right (blue) to the top left.
        assertTrue(corners(Utils.tempbitmap, QUADRANTS[1], QUADRANTS[3], QUADRANTS[0], QUADRANTS[2]));
        // The shown picture is 320x240, so after a quarter turn it is 240 wide.
        assertEquals(240, Utils.tempbitmap.getWidth());
        click(editor, R.id.btnFlipHorizantal);
        // Each flip swaps two sides, and the last right turn leaves a half turn overall, so every
        // corner ends opposite where it began.
        assertTrue(corners(Utils.tempbitmap, QUADRANTS[3], QUADRANTS[1], QUADRANTS[2], QUADRANTS[0]));
        click(editor, R.id.btnFlipVertical);
        assertTrue(corners(Utils.tempbitmap, QUADRANTS[2], QUADRANTS[0], QUADRANTS[3], QUADRANTS[1]));
        click(editor, R.id.btnRotateRight);
        assertTrue(corners(Utils.tempbitmap, QUADRANTS[3], QUADRANTS[2], QUADRANTS[1], QUADRANTS[0]));
        click(editor, R.id.btnApply);
        // Apply copies the turned and flipped picture into the shown image.
        assertTrue(corners(shown(editor), QUADRANTS[3], QUADRANTS[2], QUADRANTS[1], QUADRANTS[0]));
    }

    @Test
    public void aspectButtonsGiveCropsOfThatShape() {
        cropMenu(editor, 0);
        CropImageView crop = editor.findViewById(R.id.CropImageView);
        ViewGroup ratios = editor.findViewById(R.id.llCropAspectRatio);
        // There is one aspect button per cropArr entry; the loop starts at 1 and leaves entry 0
        // untested.
        assertEquals(Utils.cropArr.length, ratios.getChildCount());
        for (int i = 1; i < Utils.cropArr.length; i++) {
            ratios.getChildAt(i).performClick();
            settle();
            Bitmap b = crop.getCroppedImage();
            String[] xy = Utils.cropArr[i].split(":");
            // A ratio string such as "4:3" becomes 4 / 3 = 1.333, checked against the crop's
            // width/height within 0.02.
            float want = Float.parseFloat(xy[0]) / Float.parseFloat(xy[1]);
            assertEquals(Utils.cropArr[i], want, (float) b.getWidth() / b.getHeight(), 0.02f);
            // the largest window of that shape: it spans the whole width or the whole height
            assertTrue(b.getWidth() >= 318 || b.getHeight() >= 238);
        }
        ratios.getChildAt(1).performClick();
        click(editor, R.id.btnApply);
        assertEquals(shown(editor).getWidth(), shown(editor).getHeight());
    }

    @Test
    public void textItemsAreAddedEditedAndRemoved() {
        tool(editor, 1);
        // Each add makes a new item, and the latest becomes current, as "Two" shows.
        addText("One");
        addText("Two");
        assertEquals("Two", editBox());
        ((EditText) editor.findViewById(R.id.edText)).setText("Deux");
        click(editor, R.id.btnTextDone);
        assertEquals("Deux", editBox());
        click(editor, R.id.btnTextDone);
        // Deleting removes the current item; after both are gone the edit box opens empty.
        click(editor, R.id.btnDeleteText);
        assertEquals("One", editBox());
        click(editor, R.id.btnTextDone);
        click(editor, R.id.btnDeleteText);
        assertEquals("", editBox());
    }

    @Test
    public void savingKeepsEveryEdgeOfThePicture() {
        Bitmap b = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLACK);
        // A fully opaque picture has no transparent margin, so the trim keeps all 10x8 pixels.
        Bitmap t = ImageEditorActivity.TrimBitmap(b);
        assertEquals(Arrays.asList(10, 8), Arrays.asList(t.getWidth(), t.getHeight()));
        b.eraseColor(Color.TRANSPARENT);
        b.setPixel(2, 3, Color.RED);
        b.setPixel(6, 5, Color.RED);
        // With only (2,3) and (6,5) opaque, the trim keeps the box from x 2 to 6 and y 3 to 5,
        // that is 5x3, with the two red pixels at its corners (0,0) and (4,2).
        t = ImageEditorActivity.TrimBitmap(b);
        assertEquals(Arrays.asList(5, 3), Arrays.asList(t.getWidth(), t.getHeight()));
        assertEquals(Color.RED, t.getPixel(0, 0));
        assertEquals(Color.RED, t.getPixel(4, 2));
    }

    @Test
    public void aStrokeOnThePhotoSmoothsItWhereItPasses() {
        ArrayList<GesturePoint> points = new ArrayList<GesturePoint>();
        // A vertical stroke at x 160 from y 40 to 80, with each point's time equal to its y.
        for (int y = 40; y <= 80; y += 4) {
            points.add(new GesturePoint(160, y, y));
        }
        Gesture gesture = new Gesture();
        gesture.addStroke(new GestureStroke(points));
        editor.onGesturePerformed(editor.findViewById(R.id.gestureOverlayView1), gesture);
        int mixed = shown(editor).getPixel(160, 60);
        // x 160 is the border of the green and blue quadrants in the 320-wide picture, so a
        // smoothed pixel there holds both colours; at x 100, off the stroke, it stays green.
        assertTrue(Color.green(mixed) > 40 && Color.blue(mixed) > 40);
        assertTrue(near(shown(editor).getPixel(100, 60), QUADRANTS[0]));
    }
}
