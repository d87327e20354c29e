/*
 * Binds the sp_toast_layout layout, a LinearLayout with a content TextView and a title TextView.
 * The inflate overloads hand the new tree to bind. Bind requires both text views and otherwise
 * throws a NullPointerException naming the first missing id.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;

public final class SpToastLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView titleText;

  private SpToastLayoutBinding(@NonNull LinearLayout rootLayout, @NonNull TextView contentText,
      @NonNull TextView titleText) {
    this.rootLayout = rootLayout;
    this.contentText = contentText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static SpToastLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpToastLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The one-argument overload passes a null parent, so the root's XML layout params are not
    // applied. With a parent, the following addView does the attaching.
    View root = inflater.inflate(R.layout.sp_toast_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpToastLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Uses the same toastContent and toastTitle ids as SpDialogToastLayoutBinding, but this
      // binding expects a LinearLayout root.
      id = R.id.toastContent;
      TextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.toastTitle;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new SpToastLayoutBinding((LinearLayout) rootView, contentText, titleText);
    }
    // getResourceName gives the package:id/name form of the missing id. For example, it ends in
    // id/toastTitle when only the title is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
