package com.bririnex.slideshow.creator.appsinginc.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.fenvato.webservice.ImageScalingUtilities;

import java.io.File;
import java.io.IOException;

/**
 * Decoding and sizing helpers for the photos that become slides.
 */
public class BitmapCompression {

    /**
     * The largest power of two that, dividing both sides of the image whose bounds are in options,
     * keeps them at least reqWidth x reqHeight: 4000x3000 for 720x720 gives 4.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Turns the bitmap decoded from file upright, as the file's EXIF orientation tells.
     */
    public static Bitmap adjustImageOrientation(File file, Bitmap bitmap) {
        int degrees = 0;
        try {
            int orientation = new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap scaleCenterCrop(Bitmap source, int newWidth, int newHeight) {
        return ImageScalingUtilities.scaleCenterCrop(source, newWidth, newHeight);
    }

    /**
     * Scales the bitmap to exactly newWidth x newHeight.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }

    /**
     * Scales the bitmap, keeping its aspect ratio, to fit a square of the screen width
     * (Utils.width): 1000x500 on a 720 px screen gives 720x360.
     */
    public static Bitmap getResizedBitmap(Bitmap bm) {
        float scale = Math.min((float) Utils.width / bm.getWidth(), (float) Utils.width / bm.getHeight());
        return Bitmap.createScaledBitmap(bm, Math.max(1, Math.round(bm.getWidth() * scale)), Math.max(1, Math.round(bm.getHeight() * scale)), true);
    }
}
