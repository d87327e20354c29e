/*
 * Binds the message list layout's RecyclerView and SwipeRefreshLayout to fields under a
 * LinearLayout root. inflate builds the view tree and defers to bind, which looks up
 * message_list_recyclerView and then srlRefresh. It throws, naming whichever of them is missing
 * first.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class ActivityMessageListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView messageList;

  /**
   * Found under srlRefresh; the field name differs from the ID, so trace it to the layout by that
   * ID.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private ActivityMessageListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView messageList, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.messageList = messageList;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the root joins the parent only through addView,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_message_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.message_list_recyclerView;
      RecyclerView messageList = rootView.findViewById(id);
      if (messageList == null) {
        break missingId;
      }

      // Checked second, so if both views are missing the error names message_list_recyclerView,
      // not srlRefresh.
      id = R.id.srlRefresh;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root view to be a LinearLayout, or it throws
      // ClassCastException.
      return new ActivityMessageListBinding((LinearLayout) rootView, messageList, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
