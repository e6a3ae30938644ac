// Stands in for jp.co.cyberagent.android.gpuimage.GPUImage of GPUImage for Android 1.x, an OpenGL ES renderer.
// There is no GL on this host: it keeps the filter it is given and hands each bitmap back as it is,
// so the colour looks are not rendered here.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

public class GPUImage {

    private GPUImageFilter mFilter;
    private Bitmap mCurrentBitmap;

    public GPUImage(final Context context) {
    }

    public void setFilter(final GPUImageFilter filter) {
        mFilter = filter;
    }

    public void setImage(final Bitmap bitmap) {
        mCurrentBitmap = bitmap;
    }

    public Bitmap getBitmapWithFilterApplied() {
        return mCurrentBitmap;
    }

    /** Calls the listener once per filter, in list order, with the bitmap. */
    public static void getBitmapForMultipleFilters(final Bitmap bitmap,
            final List<GPUImageFilter> filters, final ResponseListener<Bitmap> listener) {
        for (GPUImageFilter filter : filters) {
            listener.response(bitmap);
        }
    }

    public interface ResponseListener<T> {
        void response(T item);
    }
}
