/*
 * Binds the lx_activity_cool_remote_shooting layout, a LinearLayout root with a toggle row, a tip
 * TextView and a TitleView. bind is reached directly or through either inflate overload. It
 * resolves the three children by id in order and either returns a binding or throws naming the
 * first id that had no view. The container field is not looked up by id: it is the root itself, so
 * container and getRoot return the same object.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.TitleView;

public final class LxActivityCoolRemoteShootingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ItemCommonToggleLayout remoteShootingToggle;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TitleView titleView;

  private LxActivityCoolRemoteShootingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull ItemCommonToggleLayout remoteShootingToggle,
      @NonNull TextView tipText, @NonNull TitleView titleView) {
    this.rootView = rootView;
    this.container = container;
    this.remoteShootingToggle = remoteShootingToggle;
    this.tipText = tipText;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LxActivityCoolRemoteShootingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxActivityCoolRemoteShootingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that root is the layout's top view, and addView below
    // attaches it only when requested.
    View root = inflater.inflate(R.layout.lx_activity_cool_remote_shooting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxActivityCoolRemoteShootingBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException even when all ids are present. container and rootView refer to the same
      // view.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.icl_remote_shooting;
      ItemCommonToggleLayout remoteShootingToggle = rootView.findViewById(id);
      if (remoteShootingToggle == null) {
        break missingId;
      }

      id = R.id.tipTv;
      TextView tipText = rootView.findViewById(id);
      if (tipText == null) {
        break missingId;
      }

      // The title bar is found under tv_remote_shooting, so the field name and the id name differ
      // here.
      id = R.id.tv_remote_shooting;
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      return new LxActivityCoolRemoteShootingBinding((LinearLayout) rootView, container,
          remoteShootingToggle, tipText, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
