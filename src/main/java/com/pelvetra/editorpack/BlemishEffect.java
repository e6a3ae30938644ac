package com.pelvetra.editorpack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.pelvetra.BitmapUtils.PIPUtils;
import com.pelvetra.BitmapUtils.Utils;

/**
 * Blemish tool: smooths small patches of the picture taken when it was created (Utils.tempbitmap).
 */
public class BlemishEffect {

    PIPUtils pipUtils;
    Bitmap source;

    public BlemishEffect(Context context) {
        pipUtils = new PIPUtils(context);
        source = Utils.tempbitmap;
    }

    /* Returns the patch under rect, blurred with the pixels around it, to be drawn at rect's corner. */
    public Bitmap fastblur(RectF rect, int radius) {
        Rect patch = new Rect();
        rect.roundOut(patch);
        Rect area = new Rect(patch);
        area.inset(-radius, -radius);
        if (!area.intersect(0, 0, source.getWidth(), source.getHeight()) || !patch.intersect(area)) {
            // nothing of the picture lies under rect
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        Bitmap blurred = pipUtils.fastblur(Bitmap.createBitmap(source, area.left, area.top, area.width(), area.height()), radius);
        return Bitmap.createBitmap(blurred, patch.left - area.left, patch.top - area.top, patch.width(), patch.height());
    }
}
