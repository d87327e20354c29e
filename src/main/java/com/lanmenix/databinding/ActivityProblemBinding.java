/*
 * Binds R.layout.activity_problem, holding a NestedScrollView, a SwipeRefreshLayout, two
 * RecyclerViews and two XTypeTextView widgets under a LinearLayout root. inflate loads the layout
 * and sends its root to bind. bind resolves the six ids in order and throws NullPointerException
 * naming the first one absent. A returned binding therefore has all six fields set for its
 * lifetime.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.XTypeTextView;

public final class ActivityProblemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final XTypeTextView myDevice;

  @NonNull
  public final XTypeTextView problemMore;

  /**
   * Both RecyclerView fields share a type, so only their ids, problem_recyclerView and
   * problem_type_recycle_view, decide which view each one holds.
   */
  @NonNull
  public final RecyclerView problemRecyclerView;

  @NonNull
  public final NestedScrollView problemScrollView;

  @NonNull
  public final SwipeRefreshLayout problemSwipeRefreshLayout;

  @NonNull
  public final RecyclerView problemTypeRecycleView;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private ActivityProblemBinding(@NonNull LinearLayout rootView, @NonNull XTypeTextView myDevice,
      @NonNull XTypeTextView problemMore, @NonNull RecyclerView problemRecyclerView,
      @NonNull NestedScrollView problemScrollView,
      @NonNull SwipeRefreshLayout problemSwipeRefreshLayout,
      @NonNull RecyclerView problemTypeRecycleView) {
    this.rootView = rootView;
    this.myDevice = myDevice;
    this.problemMore = problemMore;
    this.problemRecyclerView = problemRecyclerView;
    this.problemScrollView = problemScrollView;
    this.problemSwipeRefreshLayout = problemSwipeRefreshLayout;
    this.problemTypeRecycleView = problemTypeRecycleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProblemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null; the root is added with addView after
   * inflation, and a null parent with false leaves attachment to the caller.
   */
  @NonNull
  public static ActivityProblemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_problem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProblemBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error below.
    int id;
    // Lookups follow field order. If my_device and problem_more resolve but problem_recyclerView
    // does not, id stays at that id when the break fires, the exception names it, and the scroll,
    // refresh and type lists are never looked up.
    missingId: {
      id = R.id.my_device;
      XTypeTextView myDevice = rootView.findViewById(id);
      if (myDevice == null) {
        break missingId;
      }

      id = R.id.problem_more;
      XTypeTextView problemMore = rootView.findViewById(id);
      if (problemMore == null) {
        break missingId;
      }

      id = R.id.problem_recyclerView;
      RecyclerView problemRecyclerView = rootView.findViewById(id);
      if (problemRecyclerView == null) {
        break missingId;
      }

      id = R.id.problem_scrollView;
      NestedScrollView problemScrollView = rootView.findViewById(id);
      if (problemScrollView == null) {
        break missingId;
      }

      id = R.id.problem_swipeRefreshLayout;
      SwipeRefreshLayout problemSwipeRefreshLayout = rootView.findViewById(id);
      if (problemSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.problem_type_recycle_view;
      RecyclerView problemTypeRecycleView = rootView.findViewById(id);
      if (problemTypeRecycleView == null) {
        break missingId;
      }

      // Reached only after all six lookups pass; the root must itself be a LinearLayout, or this
      // cast throws ClassCastException.
      return new ActivityProblemBinding((LinearLayout) rootView, myDevice, problemMore,
          problemRecyclerView, problemScrollView, problemSwipeRefreshLayout,
          problemTypeRecycleView);
    }
    // Resolves the failed int id to its resource name so the message identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
