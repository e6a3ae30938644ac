/*
 * Declares callbacks for animation reset, progress updates and their end, and determinate-mode
 * changes.
 */
package com.fenvato.dialogue;

/**
 * Listener for {@link CircularProgressView}
 */

public interface CircularProgressViewListener {

  void onAnimationReset();

  void onProgressUpdate(float currentProgress);

  void onProgressUpdateEnd(float currentProgress);

  void onModeChanged(boolean isDeterminate);
}
