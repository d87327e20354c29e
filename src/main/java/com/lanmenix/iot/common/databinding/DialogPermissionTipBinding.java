/*
 * Binds the dialog_permission_tip layout, whose root is a ConstraintLayout rather than a
 * LinearLayout, to a detail text view and a title text view. inflate creates the tree and passes
 * it to bind, which finds both by id and throws naming the first one missing, so a returned
 * binding holds two non-null views.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;

public final class DialogPermissionTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView titleText;

  private DialogPermissionTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView detailText, @NonNull TextView titleText) {
    this.rootLayout = rootView;
    this.detailText = detailText;
    this.titleText = titleText;
  }

  /**
   * Returns the same object as getRoot, typed as ConstraintLayout.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogPermissionTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so root is the ConstraintLayout itself; when attachToParent
    // is true, a non-null parent is needed for the addView below.
    View root = inflater.inflate(R.layout.dialog_permission_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionTipBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    // tv_detail is checked before tv_title; if both are missing, only tv_detail is reported.
    missingId: {
      id = R.id.tv_detail;
      TextView detailText = rootView.findViewById(id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // Casts to ConstraintLayout, so a tree with any other root class throws ClassCastException.
      return new DialogPermissionTipBinding((ConstraintLayout) rootView, detailText, titleText);
    }
    // Reached only through a break, with id holding the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
