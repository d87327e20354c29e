/*
 * Binds the two child views of the item_scene_device_list layout, which has a RelativeLayout root,
 * to final fields. The inflate overloads create the tree and delegate to bind. bind looks up both
 * children by id, throws on the first missing one, and otherwise builds the binding.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class ItemSceneDeviceListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView deviceImg;

  @NonNull
  public final TextView deviceShowName;

  private ItemSceneDeviceListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView deviceImg, @NonNull TextView deviceShowName) {
    this.root = rootView;
    this.deviceImg = deviceImg;
    this.deviceShowName = deviceShowName;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public static ItemSceneDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSceneDeviceListBinding inflate(@NonNull LayoutInflater parent,
      @Nullable ViewGroup root, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the inflated root, and passing root still lets the
    // inflater size it from the parent. addView runs only when attachToParent is true, and root
    // must then be non-null.
    View root_ = parent.inflate(R.layout.item_scene_device_list, root, false);
    if (attachToParent) {
      root.addView(root_);
    }
    return bind(root_);
  }

  @NonNull
  public static ItemSceneDeviceListBinding bind(@NonNull View rootView) {
    // id holds the last view looked up so a missing one can be reported
    int id;
    missingId: {
      id = R.id.deviceImg;
      ImageView deviceImg = rootView.findViewById(id);
      if (deviceImg == null) {
        break missingId;
      }

      id = R.id.deviceShowName;
      TextView deviceShowName = rootView.findViewById(id);
      if (deviceShowName == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups succeed, so a root that is not a
      // RelativeLayout shows up as ClassCastException only when deviceImg and deviceShowName are
      // both present.
      return new ItemSceneDeviceListBinding((RelativeLayout) rootView, deviceImg, deviceShowName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
