/*
 * Binds the activity_find_device_layout layout: a ConstraintLayout root with an ImageView, a
 * TitleView and a TextView. bind finds iv_device, titleview and tv_find in that order. It builds
 * the object only when all three exist; otherwise it throws a NullPointerException that names the
 * first missing id.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.TitleView;

public final class ActivityFindDeviceLayoutBinding implements ViewBinding {
  /**
   * A ConstraintLayout here, unlike the RelativeLayout and LinearLayout roots of the other
   * bindings, so bind's cast requires the layout's top element to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final TitleView titleview;

  @NonNull
  public final TextView tvFind;

  private ActivityFindDeviceLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDevice, @NonNull TitleView titleview, @NonNull TextView tvFind) {
    this.rootView = rootView;
    this.ivDevice = ivDevice;
    this.titleview = titleview;
    this.tvFind = tvFind;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFindDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFindDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; addView below attaches only when asked, and parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.activity_find_device_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFindDeviceLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id holding its resource id.
    int id;
    missingId: {
      id = R.id.iv_device;
      ImageView ivDevice = (ImageView) rootView.findViewById(id);
      if (ivDevice == null) {
        break missingId;
      }

      // Uses R.id.titleview in lower case, a separate field from titleView and title_view used
      // by other bindings. The field name keeps that same spelling.
      id = R.id.titleview;
      TitleView titleview = (TitleView) rootView.findViewById(id);
      if (titleview == null) {
        break missingId;
      }

      id = R.id.tv_find;
      TextView tvFind = (TextView) rootView.findViewById(id);
      if (tvFind == null) {
        break missingId;
      }

      // Reached only after all three ids resolved; the ConstraintLayout cast is the last check
      // before construction.
      return new ActivityFindDeviceLayoutBinding((ConstraintLayout) rootView, ivDevice, titleview,
          tvFind);
    }
    // The name comes from rootView's Resources, so the message shows a resource name ending in
    // id/tv_find, for example, rather than the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
