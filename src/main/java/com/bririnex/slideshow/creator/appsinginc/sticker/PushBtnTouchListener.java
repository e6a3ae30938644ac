package com.bririnex.slideshow.creator.appsinginc.sticker;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bririnex.slideshow.creator.appsinginc.R;

/**
 * The resize/rotate handle of a sticker. Dragging it scales the image about its centre by the
 * finger's distance from that centre and turns it by the finger's angle around it; the resize
 * handle then sits on the turned bottom-right corner and the delete handle on the top-right one.
 */
class PushBtnTouchListener implements View.OnTouchListener {

    private View mView;
    private float centerX, centerY, centerRawX, centerRawY;
    private float startDistance, startAngle, startRotation;
    private int startWidth, startHeight;

    PushBtnTouchListener(View view) {
        mView = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        FrameLayout.LayoutParams viewLP = (FrameLayout.LayoutParams) mView.getLayoutParams();
        FrameLayout.LayoutParams pushLP = (FrameLayout.LayoutParams) v.getLayoutParams();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Centre in the parent's pixels, and the same point in screen pixels found from
                // where the finger is on the handle.
                centerX = viewLP.leftMargin + viewLP.width / 2f;
                centerY = viewLP.topMargin + viewLP.height / 2f;
                centerRawX = event.getRawX() - (pushLP.leftMargin + event.getX() - centerX);
                centerRawY = event.getRawY() - (pushLP.topMargin + event.getY() - centerY);
                startDistance = distance(event);
                startAngle = angle(event);
                startWidth = viewLP.width;
                startHeight = viewLP.height;
                startRotation = mView.getRotation();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startDistance == 0)
                    return true;
                float scale = distance(event) / startDistance;
                viewLP.width = Math.max(1, Math.round(startWidth * scale));
                viewLP.height = Math.max(1, Math.round(startHeight * scale));
                viewLP.leftMargin = Math.round(centerX - viewLP.width / 2f);
                viewLP.topMargin = Math.round(centerY - viewLP.height / 2f);
                mView.setLayoutParams(viewLP);
                float rotation = startRotation + angle(event) - startAngle;
                mView.setRotation(rotation);

                placeOnCorner(v, viewLP, rotation, 1);
                placeOnCorner(((View) mView.getParent()).findViewById(R.id.push_delete), viewLP, rotation, -1);
                return true;
        }
        return true;
    }

    /**
     * Centres a handle on the turned right corner of the image: the bottom one for down 1, the
     * top one for down -1.
     */
    private void placeOnCorner(View handle, FrameLayout.LayoutParams viewLP, float rotation, int down) {
        double r = Math.toRadians(rotation);
        float dx = viewLP.width / 2f;
        float dy = down * viewLP.height / 2f;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) handle.getLayoutParams();
        lp.leftMargin = (int) (centerX + dx * Math.cos(r) - dy * Math.sin(r) - lp.width / 2f);
        lp.topMargin = (int) (centerY + dx * Math.sin(r) + dy * Math.cos(r) - lp.height / 2f);
        handle.setLayoutParams(lp);
    }

    private float distance(MotionEvent event) {
        return (float) Math.hypot(event.getRawX() - centerRawX, event.getRawY() - centerRawY);
    }

    private float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getRawY() - centerRawY, event.getRawX() - centerRawX));
    }
}
