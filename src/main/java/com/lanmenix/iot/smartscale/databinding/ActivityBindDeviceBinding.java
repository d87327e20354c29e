/*
 * Typed holder for the views of the bind-device layout. The two inflate methods inflate the
 * layout, and bind then looks up each required view by id. The failure area is wrapped in its own
 * nested binding rather than held as a plain view. Binding fails with an exception naming the
 * first required view it cannot find, so the layout and this class must keep the same ids.
 */
package com.lanmenix.iot.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.widgets.HookView;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.iot.smartscale.R;

public final class ActivityBindDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bottomButton;

  @NonNull
  public final TextView connectStatusTv;

  @NonNull
  public final TextView connectTipTv;

  @NonNull
  public final ImageView deviceImage;

  @NonNull
  public final ScrollView configLayout;

  @NonNull
  public final HookView loadingView;

  @NonNull
  public final TitleView titleView;

  /**
   * Wraps the view with id v_connect_fail. Its own bind checks for the retry text inside it.
   */
  @NonNull
  public final ScaleBindDeviceFailBinding failBinding;

  private ActivityBindDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bottomButton, @NonNull TextView connectStatusTv,
      @NonNull TextView connectTipTv, @NonNull ImageView deviceImage,
      @NonNull ScrollView configLayout, @NonNull HookView loadingView,
      @NonNull TitleView titleView, @NonNull ScaleBindDeviceFailBinding failBinding) {
    this.rootView = rootView;
    this.bottomButton = bottomButton;
    this.connectStatusTv = connectStatusTv;
    this.connectTipTv = connectTipTv;
    this.deviceImage = deviceImage;
    this.configLayout = configLayout;
    this.loadingView = loadingView;
    this.titleView = titleView;
    this.failBinding = failBinding;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the result is a detached view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand afterwards, so the parent still
    // supplies layout params. Passing true for attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_bind_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindDeviceBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Each lookup sets id before searching, so after a break id still holds the first missing
    // view. The order of the checks decides which id is reported.
    missingId: {
      id = R.id.bt_bottom;
      TextView bottomButton = rootView.findViewById(id);
      if (bottomButton == null) {
        break missingId;
      }

      id = R.id.connectStatusTv;
      TextView connectStatusTv = rootView.findViewById(id);
      if (connectStatusTv == null) {
        break missingId;
      }

      id = R.id.connectTipTv;
      TextView connectTipTv = rootView.findViewById(id);
      if (connectTipTv == null) {
        break missingId;
      }

      id = R.id.deviceImg;
      ImageView deviceImage = rootView.findViewById(id);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.id.llConfig;
      ScrollView configLayout = rootView.findViewById(id);
      if (configLayout == null) {
        break missingId;
      }

      id = R.id.loadingImg;
      HookView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.titleViewLayout;
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.v_connect_fail;
      View failView = rootView.findViewById(id);
      if (failView == null) {
        break missingId;
      }
      // The nested bind can itself throw if the retry text is missing from the failure view.
      ScaleBindDeviceFailBinding failBinding = ScaleBindDeviceFailBinding.bind(failView);

      // The root is cast to LinearLayout, so a layout with a different root type fails here with a
      // ClassCastException.
      return new ActivityBindDeviceBinding((LinearLayout) rootView, bottomButton, connectStatusTv,
          connectTipTv, deviceImage, configLayout, loadingView, titleView, failBinding);
    }
    // getResourceName gives the full resource name, e.g. package:id/name, which makes the error
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
