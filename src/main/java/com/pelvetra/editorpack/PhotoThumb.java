/*
 * Builds a recoloured copy of the held picture for an effect number by composing a ColorMatrix and
 * drawing the picture once through it onto a new ARGB_8888 bitmap of the same size. Any number not
 * matched, zero or negative included, keeps the identity matrix and so gives a plain copy, and the
 * held picture itself is not changed.
 */
package com.pelvetra.editorpack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * The editor's 16 colour effects on one picture: 0 original, 1 grey, 2 sepia, 3 negative, and
 * 4 to 15 the colours turned round in steps of 30 degrees.
 */
public class PhotoThumb {

    Context context;
    Bitmap bitmap;

    public PhotoThumb(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
    }

    public Bitmap ApplyEfffectToImg(int effect) {
        ColorMatrix cm = new ColorMatrix();
        if (effect == 1) {
            cm.setSaturation(0);
        } else if (effect == 2) {
            cm.setSaturation(0);
            ColorMatrix tint = new ColorMatrix();
            tint.setScale(1f, 0.85f, 0.65f, 1f);
            cm.postConcat(tint);
        } else if (effect == 3) {
            // Each colour channel becomes 255 minus itself (scale -1, offset 255) while alpha is
            // kept, so a red of 200 turns into 55.
            cm.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
        } else if (effect > 3) {
            for (int axis = 0; axis < 3; axis++) {
                ColorMatrix turn = new ColorMatrix();
                // All three axes get the same angle, composed one after another; effect 5 gives (5
                // - 3) * 30 = 60 degrees on each.
                turn.setRotate(axis, (effect - 3) * 30);
                cm.postConcat(turn);
            }
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
        return out;
    }
}
