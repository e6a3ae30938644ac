/*
 * Shared helpers for the photo editor tests. start writes a 640x480 JPEG split into four coloured
 * quadrants, prepares an output path and launches ImageEditorActivity with the extras it reads.
 * Between user actions, settle runs the main looper forward so posted work finishes. tool,
 * cropMenu, click and drag drive the screen, shown reads the displayed bitmap, and near compares
 * colours loosely because JPEG and scaling shift them. The static output field is set by start and
 * read by tests afterwards.
 */
package com.fenvato;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.bririnex.slideshow.creator.appsinginc.PhoneSetup;
import com.bririnex.slideshow.creator.appsinginc.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** Opens the photo editor the way the arrange grid does, on a 640x480 photo of four colours. */
public class EditorSetup {

    /** Quadrants of the photo: top left, top right, bottom left, bottom right. */
    public static final int[] QUADRANTS = {Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA};
    /**
     * Set on every start call; tests decode the saved result from here and check it does not exist
     * after a cancel.
     */
    public static File output;

    public static ImageEditorActivity start() throws IOException {
        PhoneSetup.setUp();
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File photo = new File(dir, "photo.jpg");
        output = new File(dir, "edittmp/crop_1.jpg");
        // The edittmp folder is created up front so the editor has a place to write crop_1.jpg.
        output.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        for (int q = 0; q < 4; q++) {
            p.setColor(QUADRANTS[q]);
            // q % 2 picks the column and q / 2 the row: q = 3 draws (320, 240, 640, 480) in
            // magenta, the bottom right.
            c.drawRect(q % 2 * 320, q / 2 * 240, q % 2 * 320 + 320, q / 2 * 240 + 240, p);
        }
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Quality 95 JPEG still alters colours slightly, which is why pixel checks go through
            // near().
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ImageEditorActivity.class)
                .putExtra("imguri", "content://media/external/images/media/1")
                .putExtra("mpath", photo.getPath()).putExtra("output", output.getPath())
                .putExtra("backcolor", Color.WHITE);
        ImageEditorActivity editor = Robolectric.buildActivity(ImageEditorActivity.class, i).setup().get();
        // Some of the editor's loading is posted to the main looper, so the test waits before
        // returning it.
        settle();
        return editor;
    }

    public static void settle() {
        // Advances the paused main looper's clock by 100 ms, running every task due within that
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Toolbar button i: 0 crop menu, 1 text, 2 draw, 3 orientation. */
    public static void tool(Activity editor, int i) {
        ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.llhorizonList)).getChildAt(i)).getChildAt(0).performClick();
        settle();
    }

    /** Crop menu item: 0 rectangle crop, 1 free hand, 2 paint-and-crop. */
    public static void cropMenu(Activity editor, int item) {
        tool(editor, 0);
        // The crop menu shows as a popup window whose content's first child is the ListView of
        // items.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) ((ViewGroup) content).getChildAt(0)).performItemClick(null, item, item);
        settle();
    }

    public static void click(Activity root, int id) {
        root.findViewById(id).performClick();
        settle();
    }

    /** Drags a finger through the points (x0, y0, x1, y1, ...) in the view's coordinates. */
    public static void drag(View v, float... xy) {
        for (int k = 0; k < xy.length; k += 2) {
            // The first pair is a down, the last pair an up and any pairs between are moves; a
            // single pair sends only a down.
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The array index k doubles as the event time, so times rise by 2 per point.
            v.dispatchTouchEvent(MotionEvent.obtain(0, k, action, xy[k], xy[k + 1], 0));
        }
        settle();
    }

    /** The picture the editor shows. */
    public static Bitmap shown(Activity editor) {
        // The ImageView's drawable is assumed to be a BitmapDrawable; another type would throw
        // ClassCastException.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.ivImgPhoto)).getDrawable()).getBitmap();
    }

    public static boolean near(int color, int expected) {
        // Sums the absolute red, green and blue differences and needs under 90 plus alpha above
        // 200; (250, 10, 10) against red gives 5 + 10 + 10 = 25 and passes, while any transparent
        // pixel fails.
        return Math.abs(Color.red(color) - Color.red(expected)) + Math.abs(Color.green(color) - Color.green(expected))
                + Math.abs(Color.blue(color) - Color.blue(expected)) < 90 && Color.alpha(color) > 200;
    }
}
