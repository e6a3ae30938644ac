/*
 * Moves a sticker image and its two buttons together while a finger drags it. On ACTION_DOWN it
 * hides every sticker's buttons, records this sticker as selected in Utils, shows its own buttons
 * and saves the press point and all three margins. Each ACTION_MOVE then adds the finger's offset
 * since the press to the saved margins.
 */
package com.bririnex.slideshow.creator.appsinginc.sticker;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bririnex.slideshow.creator.appsinginc.util.Utils;

class StickerViewOnTouchListener implements View.OnTouchListener {

    private View mPushView;
    private View mPushDelete;
    /**
     * Press point in raw screen coordinates, which do not shift as the view under the finger
     * moves.
     */
    Point pushPoint;
    /**
     * Cached on the first press; the same params objects are edited and reassigned on every move.
     */
    FrameLayout.LayoutParams viewLP;
    FrameLayout.LayoutParams pushBtnLP, pushDELETELP;
    int lastImgLeft, lastImgTop, lastPushBtnLeft, lastPushBtnTop, lastPushDeleteLeft, lastPushDeleteTop;

    StickerViewOnTouchListener(View placePushView, View vdelete) {
        mPushView = placePushView;
        mPushDelete = vdelete;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Only one sticker shows its buttons at a time, because all are hidden before this
                // one's are shown.
                for (int i = 0; i < Utils.clgstickerviewsList.size(); i++) {
                    Utils.clgstickerviewsList.get(i).singlefview.hidePushView();
                }
                // the sticker view is two levels above the image view
                StickerTouchSingleFingerView cview = (StickerTouchSingleFingerView) v.getParent().getParent();
                StickerTagView tagTemp = (StickerTagView) cview.getTag();
                // The selection is published through Utils static fields for code outside this
                // listener to read.
                Utils.selectedPos = tagTemp.getPos();
                Utils.selectedText = tagTemp.getText();

                mPushView.setVisibility(View.VISIBLE);
                mPushDelete.setVisibility(View.VISIBLE);

                if (viewLP == null) {
                    viewLP = (FrameLayout.LayoutParams) v.getLayoutParams();
                }
                if (pushBtnLP == null) {
                    pushBtnLP = (FrameLayout.LayoutParams) mPushView.getLayoutParams();
                    pushDELETELP = (FrameLayout.LayoutParams) mPushDelete.getLayoutParams();
                }
                pushPoint = getRawPoint(event);

                lastImgLeft = viewLP.leftMargin;
                lastImgTop = viewLP.topMargin;
                lastPushBtnLeft = pushBtnLP.leftMargin;
                lastPushBtnTop = pushBtnLP.topMargin;
                lastPushDeleteLeft = pushDELETELP.leftMargin;
                lastPushDeleteTop = pushDELETELP.topMargin;
                // Returning false lets the event continue on to the view's own touch handling.
                return false;
            case MotionEvent.ACTION_MOVE:
                Point endPushPoint = getRawPoint(event);
                // Offsets are measured from the press rather than the previous move, so rounding
                // does not accumulate; e.g. a press at 400,600 with the image at 250,300 and the
                // finger now at 430,580 gives margins 280,280.
                float offestX = endPushPoint.x - pushPoint.x;
                float offestY = endPushPoint.y - pushPoint.y;

                viewLP.leftMargin = (int) (lastImgLeft + offestX);
                viewLP.topMargin = (int) (lastImgTop + offestY);
                v.setLayoutParams(viewLP);

                pushBtnLP.leftMargin = (int) (lastPushBtnLeft + offestX);
                pushBtnLP.topMargin = (int) (lastPushBtnTop + offestY);
                mPushView.setLayoutParams(pushBtnLP);

                pushDELETELP.leftMargin = (int) (lastPushDeleteLeft + offestX);
                pushDELETELP.topMargin = (int) (lastPushDeleteTop + offestY);
                mPushDelete.setLayoutParams(pushDELETELP);
                return false;
        }
        return false;
    }

    private Point getRawPoint(MotionEvent event) {
        return new Point((int) event.getRawX(), (int) event.getRawY());
    }
}
