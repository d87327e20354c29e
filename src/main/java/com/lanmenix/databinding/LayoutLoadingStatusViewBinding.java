/*
 * Binds layout_loading_status_view, whose root is a LoadingStatusView. bind null-checks and casts
 * that root and stores it as both rootView and statusView, with no lookups by id.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.LoadingStatusView;

public final class LayoutLoadingStatusViewBinding implements ViewBinding {
  @NonNull
  private final LoadingStatusView rootView;

  /**
   * Same instance getRoot() returns; no separate child is bound.
   */
  @NonNull
  public final LoadingStatusView statusView;

  private LayoutLoadingStatusViewBinding(@NonNull LoadingStatusView rootView,
      @NonNull LoadingStatusView statusView) {
    this.rootView = rootView;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public LoadingStatusView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadingStatusViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadingStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_loading_status_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadingStatusViewBinding bind(@NonNull View rootView) {
    // With no id lookup to report, a null root is rejected with the parameter name as the message,
    // before the cast runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails here with ClassCastException.
    LoadingStatusView statusView = (LoadingStatusView) rootView;

    return new LayoutLoadingStatusViewBinding((LoadingStatusView) rootView, statusView);
  }
}
