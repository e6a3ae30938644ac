/*
 * Gives every RecyclerView item the same fixed spacing on all four sides.
 */
package com.fenvato.beet.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Custom RecycleView ItemDecoration
 */

public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

  private final int mItemOffset;

  public ItemOffsetDecoration(int itemOffset) {
    mItemOffset = itemOffset;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // Neighbouring items each add their own offset, so an offset of 8 leaves a 16-pixel gap
    // between them.
    outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
  }
}
