/*
 * ButterKnife binding that finds ProblemActivity's swipe layout, two recycler views and device
 * heading by id in source and assigns them to the activity's fields. findRequiredViewAsType fails
 * if a view is missing or of another type. unbind nulls those fields and the stored target, and a
 * second call throws IllegalStateException, so it may run at most once.
 */
package com.lanmenix.link.feedback;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmenix.R;

public class ProblemActivity_ViewBinding implements Unbinder {
  private ProblemActivity target;

  public ProblemActivity_ViewBinding(ProblemActivity target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.problem_swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.problem_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mProblemTypeRecyclerView = Utils.findRequiredViewAsType(source, R.id.problem_type_recycle_view, "field 'mProblemTypeRecyclerView'", RecyclerView.class);
    target.mDeviceTv = Utils.findRequiredViewAsType(source, R.id.my_device, "field 'mDeviceTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ProblemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mProblemTypeRecyclerView = null;
    target.mDeviceTv = null;
  }
}
