/*
 * Wraps the dialog_find_new_device_item layout: a LinearLayout root holding an image and two text
 * views of the project's own text view types. inflate creates the tree and hands it to bind, which
 * finds all three children by id, throws naming the first one missing, and otherwise returns a
 * binding with non-null fields.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.widgets.MediumTextView;
import com.lanmenix.iot.common.widgets.RegularTextView;

public final class DialogFindNewDeviceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ImageView deviceImage;

  /**
   * The lookup assigns to RegularTextView, so a view with this id of a different class makes bind
   * throw ClassCastException.
   */
  @NonNull
  public final RegularTextView deviceMacText;

  @NonNull
  public final MediumTextView deviceNameText;

  private DialogFindNewDeviceItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView deviceImage, @NonNull RegularTextView deviceMacText,
      @NonNull MediumTextView deviceNameText) {
    this.rootLayout = rootView;
    this.deviceImage = deviceImage;
    this.deviceMacText = deviceMacText;
    this.deviceNameText = deviceNameText;
  }

  /**
   * Returns the same object as getRoot, typed as LinearLayout.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogFindNewDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFindNewDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the layout root and not the parent; the parent, if
    // given, only supplies layout params. Attaching below requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_find_new_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFindNewDeviceItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    // Three lookups run in a fixed order; the first null one ends the block with id set to it.
    missingId: {
      id = R.id.deviceImg;
      ImageView deviceImage = rootView.findViewById(id);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.id.deviceMacTv;
      RegularTextView deviceMacText = rootView.findViewById(id);
      if (deviceMacText == null) {
        break missingId;
      }

      id = R.id.deviceNameTv;
      MediumTextView deviceNameText = rootView.findViewById(id);
      if (deviceNameText == null) {
        break missingId;
      }

      // Casts rootView to LinearLayout, which throws ClassCastException for any other root type.
      return new DialogFindNewDeviceItemBinding((LinearLayout) rootView, deviceImage,
          deviceMacText, deviceNameText);
    }
    // Builds the message from the resource name of the id left by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
