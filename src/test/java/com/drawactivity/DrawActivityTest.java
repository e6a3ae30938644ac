/*
 * Tests for the drawing screen, which the photo editor opens with its toolbar button 2. setUp
 * builds the drawing screen from the intent the editor started and takes the first child of the
 * draw area as the canvas. stroke drags across one row of the shown picture. finish taps a button
 * and hands the drawing screen's result code back to the editor. The tests check that applied
 * strokes reach both the shown picture and the saved file, and that Back changes nothing.
 */
package com.drawactivity;

import static com.fenvato.EditorSetup.QUADRANTS;
import static com.fenvato.EditorSetup.click;
import static com.fenvato.EditorSetup.near;
import static com.fenvato.EditorSetup.shown;
import static com.fenvato.EditorSetup.tool;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.bririnex.slideshow.creator.appsinginc.R;
import com.fenvato.EditorSetup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawActivityTest {

    Activity editor;
    DrawActivity draw;
    View canvas;

    @Before
    public void start() throws Exception {
        editor = EditorSetup.start();
        tool(editor, 2);
        Intent request = shadowOf(editor).getNextStartedActivity();
        draw = Robolectric.buildActivity(DrawActivity.class, request).setup().get();
        canvas = ((ViewGroup) draw.findViewById(R.id.flDrawArea)).getChildAt(0);
    }

    /** A horizontal stroke at picture row y (the 320x240 picture is shown at its own size). */
    void stroke(float y) {
        // The 240-high picture is centred vertically, so its top is half the spare height; with a
        // 400-high canvas, top is 80 and picture row 60 is canvas y 140.
        float top = (canvas.getHeight() - 240) / 2f;
        // Three points from x 20 to 300 give down, move and up, crossing the whole 320-wide
        // picture.
        EditorSetup.drag(canvas, 20, top + y, 160, top + y, 300, top + y);
    }

    int finish(int button) {
        click(draw, button);
        // The editor gets the drawing screen's own intent and result code with no data, as if the
        // screen had returned normally.
        shadowOf(editor).receiveResult(draw.getIntent(), shadowOf(draw).getResultCode(), null);
        // Settling after the result lets the editor redraw before shown() is read.
        EditorSetup.settle();
        return shadowOf(draw).getResultCode();
    }

    @Test
    public void aRedStrokeIsDrawnIntoThePhotoAndSaved() {
        // The first stroke uses the default colour and width, which the asserts below show to be
        // red and thin.
        stroke(60);
        ((ViewGroup) draw.findViewById(R.id.llDrawColor)).getChildAt(2).performClick(); // blue
        ((ViewGroup) draw.findViewById(R.id.llDrawStroke)).getChildAt(2).performClick(); // widest
        stroke(180);
        assertEquals(Activity.RESULT_OK, finish(R.id.btnApply));
        Bitmap b = shown(editor);
        assertEquals(320, b.getWidth());
        assertTrue(near(b.getPixel(100, 60), Color.RED));
        // Row 75 is 15 pixels below the first stroke and still the green quadrant, so the default
        // stroke is narrower than that.
        assertTrue(near(b.getPixel(100, 75), QUADRANTS[0]));
        assertTrue(near(b.getPixel(100, 190), Color.BLUE));
        // The widest blue stroke at row 180 reaches row 190 but not row 200.
        assertTrue(near(b.getPixel(100, 200), QUADRANTS[2]));

        // The editor's own Apply is what writes the edited picture to the output file.
        click(editor, R.id.btnApply);
        Bitmap saved = BitmapFactory.decodeFile(EditorSetup.output.getPath());
        assertTrue(near(saved.getPixel(100, 60), Color.RED));
    }

    @Test
    public void backLeavesThePhotoAsItWas() {
        Bitmap before = shown(editor);
        stroke(60);
        assertEquals(Activity.RESULT_CANCELED, finish(R.id.btnBack));
        assertTrue(before.sameAs(shown(editor)));
    }
}
