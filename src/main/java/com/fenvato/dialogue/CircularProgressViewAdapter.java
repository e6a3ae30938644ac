/*
 * Implements every progress-view callback as an empty method, so a subclass can override only the
 * events it needs.
 */
package com.fenvato.dialogue;

/**
 * Listener adapter for {@link CircularProgressView}
 */

public class CircularProgressViewAdapter implements CircularProgressViewListener {

  @Override
  public void onAnimationReset() {

  }

  @Override
  public void onProgressUpdate(float currentProgress) {

  }

  @Override
  public void onProgressUpdateEnd(float currentProgress) {

  }

  @Override
  public void onModeChanged(boolean isDeterminate) {

  }
}
