/*
 * Holds typed views for activity_history_feedback_detail: a LinearLayout root with two TextViews
 * and a LinearLayout child. inflate inflates the layout, and bind checks the three child IDs in
 * order, returning a binding only when all exist. The root reference is kept private and reached
 * through getRoot or getRootView.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class ActivityHistoryFeedbackDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView historyDetailBottom;

  @NonNull
  public final LinearLayout historyDetailLayout;

  @NonNull
  public final TextView historyDetailTitle;

  private ActivityHistoryFeedbackDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView historyDetailBottom, @NonNull LinearLayout historyDetailLayout,
      @NonNull TextView historyDetailTitle) {
    this.rootView = rootView;
    this.historyDetailBottom = historyDetailBottom;
    this.historyDetailLayout = historyDetailLayout;
    this.historyDetailTitle = historyDetailTitle;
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
  public static ActivityHistoryFeedbackDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryFeedbackDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent supply layout params. Attachment
    // happens only through the addView below, when requested.
    View root = inflater.inflate(R.layout.activity_history_feedback_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryFeedbackDetailBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single failure exit: each null lookup breaks out with id already
    // set. For example, a missing history_detail_title yields "Missing required view with ID:
    // <package>:id/history_detail_title".
    missingId: {
      id = R.id.history_detail_bottom;
      TextView historyDetailBottom = rootView.findViewById(R.id.history_detail_bottom);
      if (historyDetailBottom == null) {
        break missingId;
      }

      id = R.id.history_detail_layout;
      LinearLayout historyDetailLayout = rootView.findViewById(R.id.history_detail_layout);
      if (historyDetailLayout == null) {
        break missingId;
      }

      id = R.id.history_detail_title;
      TextView historyDetailTitle = rootView.findViewById(R.id.history_detail_title);
      if (historyDetailTitle == null) {
        break missingId;
      }

      return new ActivityHistoryFeedbackDetailBinding((LinearLayout) rootView, historyDetailBottom,
          historyDetailLayout, historyDetailTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry name so the message is
    // readable. It throws Resources.NotFoundException if the ID is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
