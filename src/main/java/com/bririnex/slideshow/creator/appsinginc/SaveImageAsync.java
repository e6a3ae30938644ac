package com.bririnex.slideshow.creator.appsinginc;

import android.content.Context;
import android.os.AsyncTask;

import com.bririnex.slideshow.creator.appsinginc.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;

/**
 * Gets the arrange grid's thumbnails ready for a framing mode. The image loader decodes a cell's
 * photo to fit inside it ("original") or to fill it ("crop", "fit"), but keys its memory cache by
 * photo and size only; so when the kind changes, the thumbnails decoded for the other kind are
 * dropped in the background, and the cells, redrawn from onBitmapSaved on the main thread,
 * decode them anew.
 */
public class SaveImageAsync extends AsyncTask<Void, Void, Void> {

    public interface onUpdateAdapter {
        void onBitmapSaved();
    }

    private static boolean lastFill;
    private final boolean fill;
    private onUpdateAdapter listener;

    public SaveImageAsync(Context context, boolean fill) {
        this.fill = fill;
    }

    public void onUpdateListener(onUpdateAdapter listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (fill != lastFill) {
            for (String path : new ArrayList<>(Utils.myUri)) {
                MemoryCacheUtils.removeFromCache("file://" + path, ImageLoader.getInstance().getMemoryCache());
            }
            lastFill = fill;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (listener != null) {
            listener.onBitmapSaved();
        }
    }
}
