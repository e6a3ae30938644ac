/*
 * Hides a floating action button while a nested vertical scroll moves content, and shows it again
 * when that scroll ends. CoordinatorLayout first asks onStartNestedScroll whether to follow a
 * scroll. Only an accepted scroll then reaches onNestedScroll, which hides the button, and
 * onStopNestedScroll, which shows it.
 */
package com.fenvato.beet.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * FabBehavior for manage show/hide functionality to floating action button
 */

public class FabBehavior extends FloatingActionButton.Behavior {

  public FabBehavior() {
  }

  /**
   * CoordinatorLayout uses this constructor when the behavior is named in a layout attribute.
   */
  public FabBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                     FloatingActionButton child, View directTargetChild,
                                     View target, int nestedScrollAxes) {
    // && binds tighter than ||, so this accepts whatever the base behavior accepts, plus any
    // scroll with a vertical axis whose target is a RecyclerView. Returning false means the later
    // scroll callbacks are not delivered for this scroll.
    return super.onStartNestedScroll(coordinatorLayout, child,
        directTargetChild, target, nestedScrollAxes) ||
        (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0 &&
            target instanceof RecyclerView;
  }

  @Override
  public void onNestedScroll(final CoordinatorLayout coordinatorLayout,
                             final FloatingActionButton child,
                             final View target, final int dxConsumed, final int dyConsumed,
                             final int dxUnconsumed, final int dyUnconsumed) {
    super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed,
        dxUnconsumed, dyUnconsumed);
    // Any nonzero vertical movement, up or down, hides the button. Once the button is no longer
    // VISIBLE, further scroll steps make no call.
    if (Math.abs(dyConsumed) > 0 && child.getVisibility() == View.VISIBLE) {
      // User scrolled vertically and the FAB is currently visible -> hide the FAB
      child.hide();
    }
  }

  @Override
  public void onStopNestedScroll(@NonNull final CoordinatorLayout coordinatorLayout,
                                 @NonNull final FloatingActionButton child,
                                 @NonNull final View target) {
    // There is no visibility check, so show runs at the end of every accepted scroll, even one
    // that never hid the button.
    super.onStopNestedScroll(coordinatorLayout, child, target);
    // User stopped scrolling -> show the FAB
    child.show();
  }

}
