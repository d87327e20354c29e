/*
 * Binds the item_virtual_device_edit layout: a ConstraintLayout root, an ImageView found as iv_del
 * and a TextView found as tv_name. inflate builds the tree and calls bind. bind performs the two
 * lookups, throws on a missing one, and stores the root under both root and container.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class ItemVirtualDeviceEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView deleteIcon;

  /**
   * Not a separate child: this is the root cast in bind, the same object getRootLayout returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView nameText;

  private ItemVirtualDeviceEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deleteIcon, @NonNull ConstraintLayout container,
      @NonNull TextView nameText) {
    this.root = rootView;
    this.deleteIcon = deleteIcon;
    this.container = container;
    this.nameText = nameText;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public static ItemVirtualDeviceEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVirtualDeviceEditBinding inflate(@NonNull LayoutInflater parent,
      @Nullable ViewGroup root, boolean attachToParent) {
    // The view is inflated unattached so bind gets the layout root. root lends its layout
    // parameters and receives the view through addView only when attachToParent is true.
    View root_ = parent.inflate(R.layout.item_virtual_device_edit, root, false);
    if (attachToParent) {
      root.addView(root_);
    }
    return bind(root_);
  }

  @NonNull
  public static ItemVirtualDeviceEditBinding bind(@NonNull View rootView) {
    // id holds the last view looked up so a missing one can be reported
    int id;
    missingId: {
      id = R.id.iv_del;
      ImageView deleteIcon = rootView.findViewById(id);
      if (deleteIcon == null) {
        break missingId;
      }

      // The cast sits between the two lookups, with id still holding R.id.iv_del. A root of
      // another type throws ClassCastException here, before tv_name is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tv_name;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      return new ItemVirtualDeviceEditBinding((ConstraintLayout) rootView, deleteIcon, container,
          nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
