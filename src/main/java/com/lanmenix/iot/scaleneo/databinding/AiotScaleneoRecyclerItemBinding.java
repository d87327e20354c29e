/*
 * Binds a layout whose only child with an id is a ScaleItemLayout inside a LinearLayout root.
 * inflate produces the layout and hands it to bind, which resolves that child once and keeps it in
 * a final field. If the child is missing, bind throws with the resource name instead of returning
 * a binding with a null field.
 */
package com.lanmenix.iot.scaleneo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.scaleneo.R;
import com.lanmenix.iot.scaleneo.weight.ScaleItemLayout;

public final class AiotScaleneoRecyclerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScaleItemLayout itemLayout;

  private AiotScaleneoRecyclerItemBinding(@NonNull LinearLayout rootView,
      @NonNull ScaleItemLayout itemLayout) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiotScaleneoRecyclerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiotScaleneoRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added to the parent only when asked, so bind always gets the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.aiot_scaleneo_recycler_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiotScaleneoRecyclerItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // With a single lookup, any missing-view failure here names itemLayout. A root that is not a
    // LinearLayout fails at the cast instead.
    missingId: {
      id = R.id.itemLayout;
      ScaleItemLayout itemLayout = rootView.findViewById(id);
      if (itemLayout == null) {
        break missingId;
      }

      return new AiotScaleneoRecyclerItemBinding((LinearLayout) rootView, itemLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
