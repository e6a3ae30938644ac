/*
 * A ring drawn clockwise from twelve o'clock, with an arc proportional to currentProgress over
 * maxProgress. setProgress caps the value, notifies listeners and redraws. startAnimation empties
 * the ring and notifies listeners.
 */
package com.fenvato.dialogue;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A ring that fills clockwise with the progress.
 */
public class CircularProgressView extends View {

  private final List<CircularProgressViewListener> listeners = new ArrayList<CircularProgressViewListener>();
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF bounds = new RectF();
  private float currentProgress = 0f;
  private float maxProgress = 100f;
  private boolean isIndeterminate = false;

  public CircularProgressView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(6f);
    paint.setColor(Color.WHITE);
  }

  public void addListener(CircularProgressViewListener listener) {
    listeners.add(listener);
  }

  public boolean isIndeterminate() {
    return isIndeterminate;
  }

  public float getProgress() {
    return currentProgress;
  }

  public float getMaxProgress() {
    return maxProgress;
  }

  public void setProgress(float progress) {
    // Values above the maximum are capped, so the ring never sweeps past 360°.
    currentProgress = Math.min(progress, maxProgress);
    for (CircularProgressViewListener listener : listeners) {
      listener.onProgressUpdate(currentProgress);
      // Runs on every call that reaches the maximum, not only the first, and each listener gets it
      // right after its own update.
      if (currentProgress >= maxProgress) {
        listener.onProgressUpdateEnd(currentProgress);
      }
    }
    invalidate();
  }

  // Starts the ring again from empty.
  public void startAnimation() {
    currentProgress = 0f;
    for (CircularProgressViewListener listener : listeners) {
      listener.onAnimationReset();
    }
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Insetting by the stroke width keeps the whole line inside the view.
    float inset = paint.getStrokeWidth();
    bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
    // The arc starts at -90°, which is the top of the ring. Progress 25 of 100 sweeps 90°,
    // reaching three o'clock.
    canvas.drawArc(bounds, -90f, 360f * currentProgress / maxProgress, false, paint);
  }
}
