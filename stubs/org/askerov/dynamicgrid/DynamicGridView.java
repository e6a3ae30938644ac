// Stand-in for org.askerov.dynamicgrid (the DynamicGrid library, not served by a registry):
// a GridView with an edit mode in which the held cell follows the finger and takes the place
// of the cell it is dragged over; the drag listener is told the old and new positions.
package org.askerov.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListAdapter;

public class DynamicGridView extends GridView {

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    private OnDragListener onDragListener;
    private boolean editMode;
    private int dragPosition = INVALID_POSITION;

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof BaseDynamicGridAdapter) {
            setNumColumns(((BaseDynamicGridAdapter) adapter).getColumnCount());
        }
        super.setAdapter(adapter);
    }

    public void setOnDragListener(OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
    }

    public void startEditMode(int position) {
        editMode = true;
        dragPosition = position;
        if (onDragListener != null) {
            onDragListener.onDragStarted(position);
        }
    }

    public void stopEditMode() {
        editMode = false;
        dragPosition = INVALID_POSITION;
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editMode || dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        // Only the adapter's items are moved here; the library also draws a floating image of the
        // held cell under the finger and animates the swap, which this stub does not.
        if (action == MotionEvent.ACTION_MOVE) {
            int over = pointToPosition((int) event.getX(), (int) event.getY());
            if (over != INVALID_POSITION && over != dragPosition) {
                int from = dragPosition;
                dragPosition = over;
                ((BaseDynamicGridAdapter) getAdapter()).reorderItems(from, over);
                if (onDragListener != null) {
                    onDragListener.onDragPositionsChanged(from, over);
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragPosition = INVALID_POSITION;
        }
        return true;
    }
}
