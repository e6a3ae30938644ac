/*
 * Creates one child for each adapter item and lays the children left to right at the list's full
 * height. Scrolling moves the view's own scroll offset and never moves the children. onLayout
 * records the total content width, and the gesture listener uses it to clamp scrolling. A tap is
 * matched to a child in content coordinates. Any data change rebuilds every child.
 */
package com.bririnex.slideshow.creator.appsinginc;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out in one row: it shows every view of its adapter side by side, scrolls sideways with
 * the finger and tells its item click listener which item was tapped.
 */
public class HorizontalListView1 extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * The sum of the children's measured widths, set in onLayout. It is zero until the first
     * layout, so scrolling stays at 0 until then.
     */
    private int mContentWidth;
    private final GestureDetector mGesture;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillList();
        }

        @Override
        public void onInvalidated() {
            fillList();
        }
    };

    public HorizontalListView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector receive the later scroll and tap
                // events of the same gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Example: 900 pixels of content in a 400-pixel view gives maxX 500, so the offset
                // is clamped to 0..500. Content narrower than the view gives 0, so the list does
                // not scroll.
                int maxX = Math.max(0, mContentWidth - getWidth());
                scrollTo(Math.max(0, Math.min(maxX, getScrollX() + (int) distanceX)), 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Children sit at content x positions, so adding the scroll offset puts the touch
                // into that space; a tap at 50 with the list scrolled by 300 tests x 350.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        // The child index is the adapter position because fillList adds the views
                        // in adapter order.
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detaching the old adapter stops its data changes from rebuilding this list.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mDataObserver);
        fillList();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void fillList() {
        // Passing null as the convert view means nothing is recycled; each change inflates every
        // item again.
        removeAllViewsInLayout();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View child = mAdapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int height = bottom - top;
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An unspecified width lets each item choose its own width, while the height is forced
            // to the list's height.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
        mContentWidth = x;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGesture.onTouchEvent(event);
    }
}
