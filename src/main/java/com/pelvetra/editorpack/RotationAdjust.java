package com.pelvetra.editorpack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.edmodo.cropper.CropImageView;
import com.pelvetra.BitmapUtils.Utils;

/**
 * Orientation and crop-ratio tools of the editor. They work on Utils.tempbitmap, the picture of the
 * open tool, and return the new picture.
 */
public class RotationAdjust {

    Context context;

    public RotationAdjust(Context context) {
        this.context = context;
    }

    /* 2 turns a quarter to the left, 1 a quarter to the right. */
    public static Bitmap RotateBitmap(int direction) {
        Matrix matrix = new Matrix();
        matrix.postRotate(direction == 2 ? -90 : 90);
        Bitmap src = Utils.tempbitmap;
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /* 2 mirrors left to right, 1 top to bottom. */
    public Bitmap flipImage(int direction) {
        Matrix matrix = new Matrix();
        if (direction == 2) {
            matrix.preScale(-1, 1);
        } else {
            matrix.preScale(1, -1);
        }
        Bitmap src = Utils.tempbitmap;
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /* Applies aspect ratio Utils.cropArr[index] ("x:y") to the crop window; index 0 frees it. */
    public static void cropView(int index, CropImageView cropImageView) {
        if (index == 0) {
            cropImageView.setFixedAspectRatio(false);
            return;
        }
        String[] ratio = Utils.cropArr[index].split(":");
        cropImageView.setAspectRatio(Integer.parseInt(ratio[0]), Integer.parseInt(ratio[1]));
        cropImageView.setFixedAspectRatio(true);
    }
}
