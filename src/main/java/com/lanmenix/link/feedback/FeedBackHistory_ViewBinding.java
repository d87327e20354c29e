/*
 * Looks up FeedBackHistory's refresh layout, recycler view and empty-state image by id and assigns
 * them to its fields; no listeners are bound. unbind nulls those fields and may be called only
 * once.
 */
package com.lanmenix.link.feedback;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmenix.R;

public class FeedBackHistory_ViewBinding implements Unbinder {
  private FeedBackHistory target;

  public FeedBackHistory_ViewBinding(FeedBackHistory target, View source) {
    this.target = target;

    // Each lookup is required, so binding fails if the layout lacks the id or the view has another
    // type.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.history_feedback_SwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.history_feedback_RecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyImgView = Utils.findRequiredViewAsType(source, R.id.history_empty_img, "field 'mEmptyImgView'", ImageView.class);
  }

  @Override
  public void unbind() {
    FeedBackHistory target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyImgView = null;
  }
}
