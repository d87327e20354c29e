/*
 * Binds the activity_history_feedback layout: a LinearLayout root holding an ImageView, a
 * RecyclerView and a SwipeRefreshLayout. The inflate overloads create the tree and delegate to
 * bind, which resolves the three children by ID in a fixed order. A binding is returned only when
 * all three are present; otherwise a NullPointerException carries the resource name of the first
 * missing ID.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class ActivityHistoryFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView historyEmptyImg;

  @NonNull
  public final RecyclerView historyFeedbackRecyclerView;

  /**
   * Taken from ID history_feedback_SwipeRefreshLayout, so the field name and the layout ID differ.
   */
  @NonNull
  public final SwipeRefreshLayout historyFeedbackRefreshLayout;

  private ActivityHistoryFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView historyEmptyImg, @NonNull RecyclerView historyFeedbackRecyclerView,
      @NonNull SwipeRefreshLayout historyFeedbackRefreshLayout) {
    this.rootView = rootView;
    this.historyEmptyImg = historyEmptyImg;
    this.historyFeedbackRecyclerView = historyFeedbackRecyclerView;
    this.historyFeedbackRefreshLayout = historyFeedbackRefreshLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the view is added to parent below instead.
    // A true flag with a null parent therefore throws NullPointerException there.
    View root = inflater.inflate(R.layout.activity_history_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // For example, if history_empty_img exists but history_feedback_RecyclerView is missing, id
    // holds R.id.history_feedback_RecyclerView at the break. The SwipeRefreshLayout lookup is then
    // never made, and the message names <package>:id/history_feedback_RecyclerView.
    missingId: {
      id = R.id.history_empty_img;
      ImageView historyEmptyImg = rootView.findViewById(R.id.history_empty_img);
      if (historyEmptyImg == null) {
        break missingId;
      }

      id = R.id.history_feedback_RecyclerView;
      RecyclerView historyFeedbackRecyclerView = rootView.findViewById(R.id.history_feedback_RecyclerView);
      if (historyFeedbackRecyclerView == null) {
        break missingId;
      }

      id = R.id.history_feedback_SwipeRefreshLayout;
      SwipeRefreshLayout historyFeedbackRefreshLayout = rootView.findViewById(R.id.history_feedback_SwipeRefreshLayout);
      if (historyFeedbackRefreshLayout == null) {
        break missingId;
      }

      return new ActivityHistoryFeedbackBinding((LinearLayout) rootView, historyEmptyImg,
          historyFeedbackRecyclerView, historyFeedbackRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
