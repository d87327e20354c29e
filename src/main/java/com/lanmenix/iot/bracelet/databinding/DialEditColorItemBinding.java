/*
 * Binds dial_edit_color_item. The root ConstraintLayout doubles as container, and bind finds one
 * child, a CropColorView with ID cropcolorview. If that lookup returns null, bind throws a
 * NullPointerException naming the ID instead of returning a binding.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.dial.widgets.CropColorView;

public final class DialEditColorItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout container;

  public final CropColorView cropColorView;

  private DialEditColorItemBinding(ConstraintLayout rootView,
      ConstraintLayout container, CropColorView cropColorView) {
    this.rootView = rootView;
    this.container = container;
    this.cropColorView = cropColorView;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  public static DialEditColorItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialEditColorItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; when attachToParent is true, the parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.dial_edit_color_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialEditColorItemBinding bind(View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup. A root of another class therefore fails with
      // ClassCastException before the ID check, while a null root passes the cast and fails at the
      // findViewById call below.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.cropcolorview;
      // Assigning to CropColorView means a view with this ID but of another class throws
      // ClassCastException rather than breaking out.
      CropColorView cropColorView = rootView.findViewById(id);
      if (cropColorView == null) {
        break missingId;
      }

      return new DialEditColorItemBinding((ConstraintLayout) rootView, constraintLayout,
          cropColorView);
    }
    // Only the cropcolorview lookup can break out of the block, so the message always names that
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
