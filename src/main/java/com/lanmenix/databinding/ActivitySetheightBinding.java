/*
 * Binds the activity_setheight layout: inflate builds it, and bind collects five children (a
 * container, three text views and a wheel picker) into final fields, checking each for null in
 * turn. Any missing child aborts binding with a NullPointerException that names it. On success the
 * private constructor stores the views, and getRoot returns the RelativeLayout root.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.wheel.WheelView;

public final class ActivitySetheightBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout heightLayout;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvTitleTip;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final WheelView wvHeight;

  private ActivitySetheightBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout heightLayout, @NonNull TextView tvDes, @NonNull TextView tvTitleTip,
      @NonNull TextView tvUnit, @NonNull WheelView wvHeight) {
    this.rootView = rootView;
    this.heightLayout = heightLayout;
    this.tvDes = tvDes;
    this.tvTitleTip = tvTitleTip;
    this.tvUnit = tvUnit;
    this.wvHeight = wvHeight;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivitySetheightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetheightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is left to the addView call
    // below, and with attachToParent true a null parent would fail at that call.
    View root = inflater.inflate(R.layout.activity_setheight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetheightBinding bind(@NonNull View rootView) {
    int id;
    // The order of these lookups decides which ID is reported when several are absent: with
    // tv_title_tip and wv_height both missing, the error names tv_title_tip.
    missingId: {
      id = R.id.layout_height;
      RelativeLayout heightLayout = (RelativeLayout) rootView.findViewById(id);
      if (heightLayout == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = (TextView) rootView.findViewById(id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_title_tip;
      TextView tvTitleTip = (TextView) rootView.findViewById(id);
      if (tvTitleTip == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = (TextView) rootView.findViewById(id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.wv_height;
      WheelView wvHeight = (WheelView) rootView.findViewById(id);
      if (wvHeight == null) {
        break missingId;
      }

      // The root itself is never looked up by ID; it is the view passed in, cast to
      // RelativeLayout.
      return new ActivitySetheightBinding((RelativeLayout) rootView, heightLayout, tvDes,
          tvTitleTip, tvUnit, wvHeight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
