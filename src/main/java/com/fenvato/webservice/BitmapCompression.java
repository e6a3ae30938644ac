package com.fenvato.webservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapCompression {

	// Decodes a picture of the assets, sampled down to about the requested size.
	public static Bitmap decodeSampledBitmapFromAssets(Context context, String path, int reqWidth, int reqHeight) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = context.getAssets().open(path);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		in = context.getAssets().open(path);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}

	// Decodes a picture file, sampled down to about the requested size.
	public static Bitmap decodeSampledBitmapFromLocal(Context context, String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	// The largest power of two that keeps both sides at least as large as requested.
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		while ((options.outWidth / (inSampleSize * 2)) >= reqWidth && (options.outHeight / (inSampleSize * 2)) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
