/*
 * Draggable sticker widget: an inflated layout holds the sticker image (mView), a corner handle
 * (mPushView) and a delete button (mPushDelete), all positioned by FrameLayout margins.
 * setViewToAttr sizes the image and places both buttons relative to its edges; setDrawable calls
 * it with an assumed 1000x1000 parent, and the first measure calls it once more with the real
 * parent size. Dragging the image is handled by StickerViewOnTouchListener and the corner handle
 * by PushBtnTouchListener. The delete button hides the widget and drops its entry from
 * Utils.clgstickerviewsList, matched by the position stored in its StickerTagView tag.
 */
package com.bririnex.slideshow.creator.appsinginc.sticker;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bririnex.slideshow.creator.appsinginc.R;
import com.bririnex.slideshow.creator.appsinginc.util.Utils;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class StickerTouchSingleFingerView extends LinearLayout {

    public ImageView mPushView, mPushDelete,mView;
    /**
     * When true, setViewToAttr centres the image in the parent and ignores mLeft and mTop.
     */
    private boolean mCenterInParent = true;

    private Drawable mImageDrawable, mPushImageDrawable, mPushDeleteDrawable;
    private float mImageWidth, mImageHeight;
    /**
     * Handle sizes are set only from XML attributes; when those are absent they stay 0.
     */
    private float mPushImageWidth, mPushImageHeight;
    private int mLeft = 0, mTop = 0;
    /**
     * One density-independent pixel expressed in pixels, used for attribute defaults; it is
     * computed before parseAttr runs.
     */
    private float _1dp;

    /**
     * Lets onMeasure apply the real parent size only once, so later measure passes do not reset
     * margins that dragging has changed.
     */
    private boolean hasSetParamsForView = false;


    public StickerTouchSingleFingerView(Context context) {
        this(context, null);
    }

    public void setDrawable(Drawable d) {
        mImageDrawable = d;
        // The image box is the drawable's intrinsic size plus 200 px on screens wider than 720 px,
        // otherwise plus 100 px; e.g. a 300x200 drawable on a 1080-wide screen gives 500x400,
        // which centring in the assumed 1000x1000 parent places at margins 250,300.
        if (Utils.getScreenWidth() > 720) {
            mImageWidth = mImageDrawable.getIntrinsicWidth() + 200;
            mImageHeight = mImageDrawable.getIntrinsicHeight() + 200;
        } else {
            mImageWidth = mImageDrawable.getIntrinsicWidth() + 100;
            mImageHeight = mImageDrawable.getIntrinsicHeight() + 100;
        }
        setViewToAttr(1000, 1000);
    }

    public Drawable getBitmapDrawable() {
        return mImageDrawable;
    }

    @Override
    public float getRotation() {
        return mView.getRotation();
    }

    /**
     * Captures the image view as drawn, scales it to 100x100 and rotates it by the view's rotation
     * truncated to whole degrees; rotating enlarges the result to the rotated bounds, about
     * 141x141 at 45 degrees.
     */
    public Bitmap getBitmapImage() {
        Bitmap snapshot;
        mView.setDrawingCacheEnabled(true);
        mView.buildDrawingCache(true);
        snapshot = Bitmap.createBitmap(mView.getDrawingCache());
        int rotation = (int) mView.getRotation();
        mView.setDrawingCacheEnabled(false);
        Matrix m = new Matrix();
        m.postRotate(rotation);
        Bitmap myBmp = Bitmap.createScaledBitmap(snapshot, 100, 100, true);
        return Bitmap.createBitmap(myBmp, 0, 0, myBmp.getWidth(), myBmp.getHeight(), m, true);
    }

    /**
     * Position and size are read from the image's FrameLayout params, so they are margins inside
     * the inflated layout rather than screen coordinates.
     */
    public float getImageX() {
        return ((FrameLayout.LayoutParams) mView.getLayoutParams()).leftMargin;
    }

    public float getImageY() {
        return ((FrameLayout.LayoutParams) mView.getLayoutParams()).topMargin;
    }

    public int getImageWidth() {
        return ((FrameLayout.LayoutParams) mView.getLayoutParams()).width;
    }

    public int getImageHeight() {
        return ((FrameLayout.LayoutParams) mView.getLayoutParams()).height;
    }

    public StickerTouchSingleFingerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are parsed before the child layout is inflated, but they reach the child views
     * only later, when setViewToAttr runs.
     */
    public StickerTouchSingleFingerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        _1dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics());
        //1、parse XML attr
        parseAttr(context, attrs);
        //2、use the LayoutInflater
        //to create the view
        //and add to the viewTree
        View mTestView = View.inflate(context, R.layout.test_image_view_with_delete, null);
        addView(mTestView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mPushView = (ImageView) mTestView.findViewById(R.id.push_view);
        mPushDelete = (ImageView) mTestView.findViewById(R.id.push_delete);
        mView = (ImageView) mTestView.findViewById(R.id.view);
        mPushView.setOnTouchListener(new PushBtnTouchListener(mView));
        mPushDelete.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only ACTION_DOWN deletes; returning true consumes every event on the delete
                // button.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    StickerTouchSingleFingerView.this.setVisibility(View.INVISIBLE);
                    StickerTagView tagTemp = (StickerTagView) getTag();
                    try {

                        // Entries are matched by the pos in the widget's StickerTagView tag; any
                        // exception here, such as one from a missing tag, is swallowed after the
                        // widget has already been hidden.
                        for (int i = 0; i < Utils.clgstickerviewsList.size(); i++) {
                            if (Utils.clgstickerviewsList.get(i).pos == tagTemp.getPos())
                                Utils.clgstickerviewsList.remove(i);
                        }

                    } catch (Exception e) {
                    }
                }
                return true;
            }
        });
        mView.setOnTouchListener(new StickerViewOnTouchListener(mPushView, mPushDelete));
    }

    private void parseAttr(Context context, AttributeSet attrs) {
        if (attrs == null)
            return;
        // Each styleable index sets one field; defaults are 200 dp for the image size, 50 dp for
        // the handle size and 0 for the offsets.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SingleFingerView);
        if (a != null) {
            int n = a.getIndexCount();
            for (int i = 0; i < n; i++) {
                int attr = a.getIndex(i);
                if (attr == 0) {
                    mCenterInParent = a.getBoolean(attr, true);
                } else if (attr == 1) {
                    mImageDrawable = a.getDrawable(attr);
                } else if (attr == 2) {
                    mImageHeight = a.getDimension(attr, 200 * _1dp);
                } else if (attr == 3) {
                    mImageWidth = a.getDimension(attr, 200 * _1dp);
                } else if (attr == 6) {
                    mPushImageDrawable = a.getDrawable(attr);
                } else if (attr == 5) {
                    mPushDeleteDrawable = a.getDrawable(attr);
                } else if (attr == 8) {
                    mPushImageWidth = a.getDimension(attr, 50 * _1dp);
                } else if (attr == 7) {
                    mPushImageHeight = a.getDimension(attr, 50 * _1dp);
                } else if (attr == 4) {
                    mLeft = (int) a.getDimension(attr, 0 * _1dp);
                } else if (attr == 9) {
                    mTop = (int) a.getDimension(attr, 0 * _1dp);
                }
            }
        }
    }

    /**
     * if parent not set width & height,call this method in onMeasure,
     * else call this in set size.
     *
     * @param parentWidth
     * @param parentHeight
     */
    private void setViewToAttr(int parentWidth, int parentHeight) {
        // Drawables are applied only when they have been set, so the views otherwise keep the
        // backgrounds from the inflated layout.
        if (mImageDrawable != null)
            mView.setBackgroundDrawable(mImageDrawable);

        if (mPushDeleteDrawable != null)
            mPushDelete.setBackgroundDrawable(mPushDeleteDrawable);

        if (mPushImageDrawable != null)
            mPushView.setBackgroundDrawable(mPushImageDrawable);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mView.getLayoutParams();
        lp.width = (int) mImageWidth;
        lp.height = (int) mImageHeight;
        int left = 0, top = 0;
        // Centring subtracts half the image from half the parent, e.g. parent 1080 and image 500
        // give left 290; without centring, mLeft and mTop are used only when positive, otherwise
        // 0.
        if (mCenterInParent) {
            left = parentWidth / 2 - lp.width / 2;
            top = parentHeight / 2 - lp.height / 2;
        } else {
            if (mLeft > 0)
                left = mLeft;
            if (mTop > 0)
                top = mTop;
        }
        lp.leftMargin = left;
        lp.topMargin = top;
        mView.setLayoutParams(lp);

        FrameLayout.LayoutParams pushBtnLayoutParams = (FrameLayout.LayoutParams) mPushView.getLayoutParams();
        pushBtnLayoutParams.width = (int) mPushImageWidth;
        pushBtnLayoutParams.height = (int) mPushImageHeight;
        // The corner handle is centred on the image's bottom-right corner: half a handle left of
        // the right edge and half a handle above the bottom edge.
        pushBtnLayoutParams.leftMargin = (int) (lp.leftMargin + mImageWidth - mPushImageWidth / 2f);
        pushBtnLayoutParams.topMargin = (int) (lp.topMargin + mImageHeight - mPushImageHeight / 2f);
        mPushView.setLayoutParams(pushBtnLayoutParams);

        //右上角
        FrameLayout.LayoutParams pushDeleteLayoutParams = (FrameLayout.LayoutParams) mPushDelete.getLayoutParams();
        pushDeleteLayoutParams.width = (int) mPushImageWidth;
        pushDeleteLayoutParams.height = (int) mPushImageHeight;
        // The delete button straddles the right edge like the corner handle, but its top sits half
        // a button below the image's top edge.
        pushDeleteLayoutParams.leftMargin = (int) (lp.leftMargin + lp.width - mPushImageWidth / 2f);
        pushDeleteLayoutParams.topMargin = (int) (lp.topMargin + mPushImageHeight / 2f);
        mPushDelete.setLayoutParams(pushDeleteLayoutParams);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The margins need the parent's size, which is only known once measuring has run.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //只有測量過後才能取得大小...
        setParamsForView(widthMeasureSpec, heightMeasureSpec);
    }

    private void setParamsForView(int widthMeasureSpec, int heightMeasureSpec) {
        if (getLayoutParams() != null) {
            if (!hasSetParamsForView) {
                hasSetParamsForView = true;
                // MATCH_PARENT (FILL_PARENT) takes the measured size; any other layout value is
                // used as a pixel size as it stands.
                int parentWidth = getLayoutParams().width == LayoutParams.FILL_PARENT ? MeasureSpec.getSize(widthMeasureSpec) : getLayoutParams().width;
                int parentHeight = getLayoutParams().height == LayoutParams.FILL_PARENT ? MeasureSpec.getSize(heightMeasureSpec) : getLayoutParams().height;
                setViewToAttr(parentWidth, parentHeight);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press that reaches this view's own touch handling hides both buttons.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hidePushView();
        }
        return super.onTouchEvent(event);
    }

    public void hidePushView() {
        mPushView.setVisibility(View.GONE);
        mPushDelete.setVisibility(View.GONE);
    }

    public void showPushView() {
        mPushView.setVisibility(View.VISIBLE);
        mPushDelete.setVisibility(View.VISIBLE);
    }

}
