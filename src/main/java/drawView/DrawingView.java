package drawView;

import android.content.Context;
import android.widget.ImageView;

/**
 * Preview layer of the editor's colour and blur effects, laid over the picture.
 */
public class DrawingView extends ImageView {

    public DrawingView(Context context) {
        super(context);
    }
}
