/*
 * Lets the user mark part of Utils.tempbitmap by touch and, on Apply, replaces it with just the
 * marked part. The activity hosts a CropView, which fits the picture into itself with toView and
 * maps each touch back with the inverse toBitmap, so the recorded Path is in picture pixels
 * whatever the view's size. On Apply, cut() paints that path as a mask on a transparent bitmap the
 * size of the picture, draws the picture through it with SRC_IN and crops to the path's bounds.
 * Back, or a cut that finds no marked area on the picture, finishes with RESULT_CANCELED and does
 * not touch Utils.tempbitmap.
 */
package crop.customViews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bririnex.slideshow.creator.appsinginc.R;
import com.pelvetra.BitmapUtils.Utils;

/**
 * Free-hand crop of the editor's picture (Utils.tempbitmap): the finger draws an outline, and
 * Apply keeps only what lies inside it, trimmed to the outline's bounds, in Utils.tempbitmap.
 */
public class FreeCropActivity extends Activity {

    CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_free_crop);
        ((TextView) findViewById(R.id.txtedHeader)).setText("Free Hand");
        // Brush 0 selects outline mode; the subclass swaps this view for one with a brush width.
        cropView = new CropView(this, 0);
        ((FrameLayout) findViewById(R.id.flCropArea)).addView(cropView);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btnApply).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reads cropView when clicked, not when the listener is made, so a view put in its
                // place by a subclass after this onCreate is the one cut.
                apply(cropView);
            }
        });
    }

    /* Nothing marked: the picture stays as it was. */
    void apply(CropView view) {
        Bitmap b = view.cut();
        if (b != null) {
            Utils.tempbitmap = b;
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Shows Utils.tempbitmap fitted to the view and records the finger's path in picture
     * coordinates. With brush 0 the path is an outline, closed when the finger lifts; with a brush
     * (screen pixels) it is painted with that width.
     */
    public static class CropView extends View {

        /**
         * Held from Utils.tempbitmap at construction, so a later change of that field is not shown
         * or cut by this view.
         */
        Bitmap bitmap;
        Path path = new Path();
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * toView maps picture to screen and toBitmap is its inverse; both stay identity until the
         * first onSizeChanged.
         */
        Matrix toView = new Matrix(), toBitmap = new Matrix();
        float brush;

        public CropView(Context context, float brush) {
            super(context);
            bitmap = Utils.tempbitmap;
            this.brush = brush;
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeCap(Paint.Cap.ROUND);
            linePaint.setStrokeJoin(Paint.Join.ROUND);
            // The translucent green shows painted strokes in brush mode, and the solid red shows
            // the outline.
            linePaint.setColor(brush > 0 ? 0x8800FF00 : Color.RED);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // CENTER keeps the aspect ratio and centres the picture: a 2000 x 1000 picture in a
            // 1000 x 1000 view scales by 0.5 and sits 250 px down.
            toView.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
            toView.invert(toBitmap);
            // The stroke width is set in picture pixels so it looks brush (or 3) screen pixels
            // wide; in the example above mapRadius(3) gives 6.
            linePaint.setStrokeWidth(toBitmap.mapRadius(brush > 0 ? brush : 3));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, toView, null);
            // The path is stored in picture coordinates, so the canvas takes the same transform as
            // the picture before the path is drawn.
            canvas.concat(toView);
            canvas.drawPath(path, linePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float[] p = {event.getX(), event.getY()};
            // The touch point is turned into picture coordinates in place, so p holds picture
            // pixels from here on.
            toBitmap.mapPoints(p);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    if (brush == 0) {
                        // In outline mode each new touch starts a new outline; with a brush the
                        // strokes add up in one path.
                        path.reset();
                    }
                    path.moveTo(p[0], p[1]);
                    break;
                case MotionEvent.ACTION_MOVE:
                    path.lineTo(p[0], p[1]);
                    break;
                case MotionEvent.ACTION_UP:
                    path.lineTo(p[0], p[1]);
                    if (brush == 0) {
                        // Closing joins the lift point to the start, so the FILL mask in cut()
                        // covers a shape even if the finger did not return.
                        path.close();
                    }
                    break;
            }
            invalidate();
            return true;
        }

        /* The marked part of the picture, transparent elsewhere, trimmed to the marked bounds;
         * null when nothing of the picture is marked. */
        public Bitmap cut() {
            Paint mask = new Paint(Paint.ANTI_ALIAS_FLAG);
            mask.setStyle(brush > 0 ? Paint.Style.STROKE : Paint.Style.FILL);
            // The mask uses the stroke width shown on screen, already in picture pixels, so the
            // kept area matches what was painted.
            mask.setStrokeWidth(linePaint.getStrokeWidth());
            mask.setStrokeCap(Paint.Cap.ROUND);
            mask.setStrokeJoin(Paint.Join.ROUND);
            RectF bounds = new RectF();
            path.computeBounds(bounds, true);
            if (brush > 0) {
                // A stroke reaches half its width beyond the path, so the bounds grow by that much
                // on each side; with a width of 80 they grow 40 px all round.
                bounds.inset(-mask.getStrokeWidth() / 2, -mask.getStrokeWidth() / 2);
            }
            Rect r = new Rect();
            bounds.roundOut(r);
            // intersect also clips r to the picture: bounds (-20, 10, 300, 200) on a 1000 x 500
            // picture become (0, 10, 300, 200), giving a 300 x 190 result.
            if (path.isEmpty() || !r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
                return null;
            }
            Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            canvas.drawPath(path, mask);
            // From here the mask paint draws the picture only where the path left pixels, so
            // everything outside the marked area stays transparent.
            mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, 0, 0, mask);
            return Bitmap.createBitmap(out, r.left, r.top, r.width(), r.height());
        }
    }
}
