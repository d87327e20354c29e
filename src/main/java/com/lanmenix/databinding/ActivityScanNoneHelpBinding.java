/*
 * Wraps the root of R.layout.activity_scan_none_help and exposes it twice: through getRoot and
 * through the rootLayout field. bind does no child lookup, so it cannot fail on a missing id, only
 * on a null or non-LinearLayout root.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class ActivityScanNoneHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, since bind fills both from the one root; it is not a
   * separate child view.
   */
  @NonNull
  public final LinearLayout rootLayout;

  private ActivityScanNoneHelpBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanNoneHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanNoneHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_scan_none_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanNoneHelpBinding bind(@NonNull View rootView) {
    // The only null check, because no findViewById call follows to catch a bad root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself serves as rootLayout, so a root of any other type throws ClassCastException
    // here.
    LinearLayout rootLayout = (LinearLayout) rootView;

    return new ActivityScanNoneHelpBinding((LinearLayout) rootView, rootLayout);
  }
}
