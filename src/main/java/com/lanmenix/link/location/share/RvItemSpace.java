/*
 * Item decoration that spaces RecyclerView items in a grid of spanCount columns, splitting the
 * horizontal gap between neighbours so every column ends up with equal width.
 */
package com.lanmenix.link.location.share;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RvItemSpace extends RecyclerView.ItemDecoration {

  /**
   * Gap in pixels, because outRect offsets are pixels.
   */
  int spacing = 12;
  int spanCount = 1;

  public RvItemSpace(int spanCount) {
    this.spanCount = spanCount;
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
      @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    int pos = parent.getChildAdapterPosition(view);
    int column = pos % spanCount;
    // With spacing 12 and three columns: column 0 gets left 12 and right 4, column 1 gets 8 and 8,
    // column 2 gets 4 and 12, so each inner gap is 4+8=12.
    outRect.left = spacing - column * spacing / spanCount;
    outRect.right = (column + 1) * spacing / spanCount;
    // Only the first row gets a top gap; later rows are spaced by the bottom gap of the row above.
    if (pos < spanCount) {
      outRect.top = spacing;
    }
    outRect.bottom = spacing;

  }
}
