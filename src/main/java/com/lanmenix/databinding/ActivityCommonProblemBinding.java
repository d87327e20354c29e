/*
 * Binds the common problem screen. inflate builds R.layout.activity_common_problem, and bind finds
 * a ListView, a RelativeLayout content area and a RegularTextView by id. It then builds the
 * binding around the LinearLayout root.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.RegularTextView;

public final class ActivityCommonProblemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView commonLv;

  @NonNull
  public final RelativeLayout layoutContent;

  /**
   * Bound from R.id.tvFeeback and typed as RegularTextView, so the view with that id must be a
   * RegularTextView or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RegularTextView tvFeeback;

  private ActivityCommonProblemBinding(@NonNull LinearLayout rootView,
      @NonNull ListView commonLv, @NonNull RelativeLayout layoutContent,
      @NonNull RegularTextView tvFeeback) {
    this.rootView = rootView;
    this.commonLv = commonLv;
    this.layoutContent = layoutContent;
    this.tvFeeback = tvFeeback;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonProblemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent to size against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonProblemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, and attaching is done by hand below; that requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_common_problem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonProblemBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    // Checked in the order common_lv, layout_content, tvFeeback; the first null result skips the
    // constructor and reaches the throw.
    missingId: {
      id = R.id.common_lv;
      ListView commonLv = rootView.findViewById(R.id.common_lv);
      if (commonLv == null) {
        break missingId;
      }

      id = R.id.layout_content;
      RelativeLayout layoutContent = rootView.findViewById(R.id.layout_content);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.tvFeeback;
      RegularTextView tvFeeback = rootView.findViewById(R.id.tvFeeback);
      if (tvFeeback == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivityCommonProblemBinding((LinearLayout) rootView, commonLv, layoutContent,
          tvFeeback);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
