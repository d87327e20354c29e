/*
 * Binds the permission-list screen. inflate builds R.layout.activity_permission_list and passes
 * its root to bind. bind finds one ImageView and four TextViews by id and stores them with the
 * ConstraintLayout root in final fields. It either returns a binding holding all five views or
 * throws, naming the first absent id.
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

public final class ActivityPermissionListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Read from R.id.iv_notification, an id that does not match the field name.
   */
  @NonNull
  public final ImageView permissionIcon;

  @NonNull
  public final TextView nextText;

  @NonNull
  public final TextView noPermissionText;

  @NonNull
  public final TextView noPermissionTipsText;

  @NonNull
  public final TextView notificationTitleText;

  /**
   * Four of these parameters are TextViews in a row, so bind must pass them in exactly this order
   * for each field to get its own view.
   */
  private ActivityPermissionListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView permissionIcon, @NonNull TextView nextText,
      @NonNull TextView noPermissionText, @NonNull TextView noPermissionTipsText,
      @NonNull TextView notificationTitleText) {
    this.rootView = rootView;
    this.permissionIcon = permissionIcon;
    this.nextText = nextText;
    this.noPermissionText = noPermissionText;
    this.noPermissionTipsText = noPermissionTipsText;
    this.notificationTitleText = notificationTitleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivityPermissionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the call returns the layout's own root for bind to cast. Attaching is
    // done by hand, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_permission_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPermissionListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id before searching, and a null result breaks to the throw. An
    // absent tv_next is therefore reported even when later ids are also absent.
    missingId: {
      id = R.id.iv_notification;
      ImageView permissionIcon = rootView.findViewById(id);
      if (permissionIcon == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView nextText = rootView.findViewById(id);
      if (nextText == null) {
        break missingId;
      }

      id = R.id.tv_no_permission;
      TextView noPermissionText = rootView.findViewById(id);
      if (noPermissionText == null) {
        break missingId;
      }

      id = R.id.tv_no_permission_tips;
      TextView noPermissionTipsText = rootView.findViewById(id);
      if (noPermissionTipsText == null) {
        break missingId;
      }

      id = R.id.tv_notification_title;
      TextView notificationTitleText = rootView.findViewById(id);
      if (notificationTitleText == null) {
        break missingId;
      }

      // Throws ClassCastException here if rootView is not a ConstraintLayout.
      return new ActivityPermissionListBinding((ConstraintLayout) rootView, permissionIcon,
          nextText, noPermissionText, noPermissionTipsText, notificationTitleText);
    }
    // Converts the recorded id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
