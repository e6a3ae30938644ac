/*
 * Animates a view's X and Y scale to one factor over the platform's short animation duration.
 */
package com.fenvato.beet.util;

import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * Helper for animation
 */

public class AnimationHelper {

  public static void scaleView(@NonNull View view,
                               @FloatRange(from = 0.0f, to = 1.0f) float scheme) {
    // Exact float comparison: only a view already at exactly this scale on both axes skips the
    // animation.
    if (view.getScaleX() == scheme && view.getScaleY() == scheme) {
      return;
    }
    long duration = view.getContext()
        .getResources()
        .getInteger(android.R.integer.config_shortAnimTime);
    view.animate()
        .scaleX(scheme)
        .scaleY(scheme)
        .setDuration(duration)
        .start();
  }
}
