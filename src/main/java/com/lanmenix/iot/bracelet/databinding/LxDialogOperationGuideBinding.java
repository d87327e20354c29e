/*
 * Binds an image view and a title text view from lx_dialog_operation_guide, with a LinearLayout
 * root, into public fields. inflate creates the view tree and defers to bind; bind can also wrap a
 * tree inflated elsewhere, checking deviceImg first and tv_title second.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

public final class LxDialogOperationGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deviceImg;

  @NonNull
  public final TextView titleTv;

  private LxDialogOperationGuideBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView deviceImg, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.deviceImg = deviceImg;
    this.titleTv = titleTv;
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
  public static LxDialogOperationGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxDialogOperationGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lx_dialog_operation_guide, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxDialogOperationGuideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.deviceImg;
      ImageView deviceImg = rootView.findViewById(id);
      if (deviceImg == null) {
        break missingId;
      }

      // Here titleTv maps to R.id.tv_title, while the find-phone and bound-device bindings use
      // R.id.titleTv for a field of the same name.
      id = R.id.tv_title;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      // Only reached when both lookups returned non-null; the root is cast to LinearLayout,
      // matching the type getRootLayout reports.
      return new LxDialogOperationGuideBinding((LinearLayout) rootView, deviceImg, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
