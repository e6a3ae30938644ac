/*
 * Paints one horizontal stroke across the picture on the paint-and-crop screen, using
 * FreeCropActivityTest's helpers. The editor must then show only the stroke's bounds, with two
 * quadrant colours inside and transparency at a rounded corner.
 */
package crop.customViews;

import static com.fenvato.EditorSetup.QUADRANTS;
import static com.fenvato.EditorSetup.near;
import static com.fenvato.EditorSetup.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.bririnex.slideshow.creator.appsinginc.R;
import com.fenvato.EditorSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintAndCropActivityTest {

    @Test
    public void theEditorKeepsOnlyThePaintedBand() throws Exception {
        Activity editor = EditorSetup.start();
        PaintAndCropActivity paint = FreeCropActivityTest.open(editor, 2, PaintAndCropActivity.class);
        FreeCropActivityTest.drag(paint, 40, 60, 160, 60, 280, 60);
        assertEquals(Activity.RESULT_OK, FreeCropActivityTest.apply(editor, paint, R.id.btnApply));
        Bitmap cut = shown(editor);
        // a 40 px brush from x 40 to 280: 280 x 40, round at both ends
        assertTrue(cut.getWidth() + "x" + cut.getHeight(), Math.abs(cut.getWidth() - 280) <= 2 && Math.abs(cut.getHeight() - 40) <= 2);
        // The cut starts at picture x 20, so x 60 and x 220 are picture x 80 and 240, on either
        // side of the middle, showing two different quadrants.
        assertTrue(near(cut.getPixel(60, 20), QUADRANTS[0]));
        assertTrue(near(cut.getPixel(220, 20), QUADRANTS[1]));
        // Corner (0,0) lies outside the round end cap, so it is fully transparent.
        assertEquals(0, cut.getPixel(0, 0) >>> 24);
    }
}
