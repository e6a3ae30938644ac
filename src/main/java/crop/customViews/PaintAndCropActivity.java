package crop.customViews;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bririnex.slideshow.creator.appsinginc.R;

/**
 * Paint-and-crop of the editor's picture (Utils.tempbitmap): the finger paints over the part to
 * keep with a wide brush, and Apply keeps only the painted part, trimmed to its bounds.
 */
public class PaintAndCropActivity extends FreeCropActivity {

    /* Brush width in screen pixels. */
    static final float BRUSH = 40;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.txtedHeader)).setText("Draw");
        FrameLayout flCropArea = (FrameLayout) findViewById(R.id.flCropArea);
        flCropArea.removeAllViews();
        cropView = new CropView(this, BRUSH);
        flCropArea.addView(cropView);
    }
}
