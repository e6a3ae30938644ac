package com.pelvetra.BitmapUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes frame pictures from the assets or from local files, subsampled so that they are not
 * much larger than the requested size.
 */
public class BitmapCompression extends com.bririnex.slideshow.creator.appsinginc.util.BitmapCompression {

    /* Throws IOException when the asset does not exist, so callers can fall back to a local file. */
    public static Bitmap decodeSampledBitmapFromAssets(Context context, String path, int reqWidth, int reqHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream is = context.getAssets().open(path);
        BitmapFactory.decodeStream(is, null, options);
        is.close();
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        is = context.getAssets().open(path);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
        is.close();
        return bitmap;
    }

    /* Returns null when the file cannot be decoded. */
    public static Bitmap decodeSampledBitmapFromLocal(Context context, String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
