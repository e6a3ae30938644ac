/*
 * Drives the editor's free-hand crop screen. open() picks a crop menu item and builds the screen
 * from the Intent the editor started. drag() maps points in the 320 x 240 picture to touches on
 * the crop view. apply() presses a button and hands the screen's result back to the editor, which
 * updates the bitmap it shows. Each test then checks that bitmap's size, one quadrant colour and
 * transparency outside the outline. PaintAndCropActivityTest reuses these static helpers.
 */
package crop.customViews;

import static com.fenvato.EditorSetup.QUADRANTS;
import static com.fenvato.EditorSetup.click;
import static com.fenvato.EditorSetup.cropMenu;
import static com.fenvato.EditorSetup.near;
import static com.fenvato.EditorSetup.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
public class FreeCropActivityTest {

    Activity editor;
    Intent request;

    @Before
    public void start() throws Exception {
        editor = EditorSetup.start();
    }

    /** Opens crop menu item 1 (free hand) or 2 (paint-and-crop) from the editor. */
    static <T extends Activity> T open(Activity editor, int item, Class<T> screen) {
        cropMenu(editor, item);
        Intent request = shadowOf(editor).getNextStartedActivity();
        // The started Intent must name the expected screen, so a wrong menu item fails here rather
        // than in a confusing crop.
        assertEquals(screen.getName(), request.getComponent().getClassName());
        // Built from that same Intent so the screen gets the editor's extras; setup() takes it
        // through create, start and resume.
        return Robolectric.buildActivity(screen, request).setup().get();
    }

    /** Drags through points given in the 320x240 picture's coordinates. */
    static void drag(Activity screen, float... picture) {
        View v = ((ViewGroup) screen.findViewById(R.id.flCropArea)).getChildAt(0);
        // The picture is fitted inside the view at its 4:3 aspect, so the scale is the smaller
        // ratio; e.g. a 640 x 400 view gives min(2, 1.667) = 1.667.
        float s = Math.min(v.getWidth() / 320f, v.getHeight() / 240f);
        float[] xy = picture.clone();
        for (int k = 0; k < xy.length; k += 2) {
            // Adds the centring margin: with that view the picture is 320 * 1.667 = 533 wide, so
            // every x gains (640 - 533) / 2, about 53, on top of x * 1.667.
            xy[k] = (v.getWidth() - 320 * s) / 2 + xy[k] * s;
            xy[k + 1] = (v.getHeight() - 240 * s) / 2 + xy[k + 1] * s;
        }
        EditorSetup.drag(v, xy);
    }

    /** Apply on the child screen, its result handed back to the editor. */
    static int apply(Activity editor, Activity screen, int button) {
        click(screen, button);
        int code = shadowOf(screen).getResultCode();
        // Delivers the result as the system would, reusing the screen's own Intent as the request,
        // with null data.
        shadowOf(editor).receiveResult(screen.getIntent(), code, null);
        EditorSetup.settle();
        return code;
    }

    @Test
    public void theEditorKeepsOnlyWhatLiesInsideTheOutline() {
        FreeCropActivity crop = open(editor, 1, FreeCropActivity.class);
        // Triangle (10,10), (150,10), (10,110): its bounding box spans 140 x 100, so the expected
        // cut is about 141 x 101 with both edge pixels included, within 2 px.
        drag(crop, 10, 10, 150, 10, 10, 110);
        assertEquals(Activity.RESULT_OK, apply(editor, crop, R.id.btnApply));
        Bitmap cut = shown(editor);
        assertTrue(cut.getWidth() + "x" + cut.getHeight(), Math.abs(cut.getWidth() - 141) <= 2 && Math.abs(cut.getHeight() - 101) <= 2);
        // A point near the triangle's right-angle corner keeps the picture's first quadrant
        // colour.
        assertTrue(near(cut.getPixel(10, 10), QUADRANTS[0]));
        // The bounding box's lower right lies outside the triangle, so its alpha, the top byte,
        // must be 0.
        assertEquals(0, cut.getPixel(cut.getWidth() - 10, cut.getHeight() - 10) >>> 24);
    }

    @Test
    public void anOutlineIsTrimmedToThePicture() {
        FreeCropActivity crop = open(editor, 1, FreeCropActivity.class);
        // The rectangle (200,-30) to (300,60) reaches above the picture; cut at y 0 it keeps 100 x
        // 60, about 101 x 61 pixels.
        drag(crop, 200, -30, 300, -30, 300, 60, 200, 60);
        apply(editor, crop, R.id.btnApply);
        Bitmap cut = shown(editor);
        assertTrue(cut.getWidth() + "x" + cut.getHeight(), Math.abs(cut.getWidth() - 101) <= 2 && Math.abs(cut.getHeight() - 61) <= 2);
        assertTrue(near(cut.getPixel(50, 5), QUADRANTS[1]));
    }

    @Test
    public void backOrNoOutlineLeavesThePhoto() {
        Bitmap before = shown(editor);
        FreeCropActivity crop = open(editor, 1, FreeCropActivity.class);
        drag(crop, 10, 10, 150, 10, 10, 110);
        // Back cancels even after an outline is drawn; sameAs compares pixels, so the photo must
        // be unchanged.
        assertEquals(Activity.RESULT_CANCELED, apply(editor, crop, R.id.btnBack));
        assertTrue(before.sameAs(shown(editor)));
        crop = open(editor, 1, FreeCropActivity.class);
        // Apply with no outline drawn also cancels and leaves the photo.
        assertEquals(Activity.RESULT_CANCELED, apply(editor, crop, R.id.btnApply));
        assertTrue(before.sameAs(shown(editor)));
    }
}
