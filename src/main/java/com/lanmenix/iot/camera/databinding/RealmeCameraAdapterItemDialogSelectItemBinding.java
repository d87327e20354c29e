/*
 * Binds a single list-row layout: a RelativeLayout root holding one TextView, exposed as a final
 * field. inflate creates the row and calls bind, which checks that the text view exists and
 * otherwise throws with its resource name.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;

public final class RealmeCameraAdapterItemDialogSelectItemBinding implements ViewBinding {
  /**
   * Root of the row, returned by getRoot and typed RelativeLayout through the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView selectItem;

  private RealmeCameraAdapterItemDialogSelectItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView selectItem) {
    this.rootView = rootView;
    this.selectItem = selectItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RealmeCameraAdapterItemDialogSelectItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout_ attributes on the row's root get no LayoutParams from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RealmeCameraAdapterItemDialogSelectItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Pass the container with attachToParent false when the row needs LayoutParams from its
    // container but must not be attached here.
    View root = inflater.inflate(R.layout.realme_camera_adapter_item_dialog_select_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RealmeCameraAdapterItemDialogSelectItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The only required view; if it is absent, the block exits and tv_select_item is reported.
      id = R.id.tv_select_item;
      TextView selectItem = rootView.findViewById(id);
      if (selectItem == null) {
        break missingId;
      }

      // The cast requires the row's top element to be a RelativeLayout.
      return new RealmeCameraAdapterItemDialogSelectItemBinding((RelativeLayout) rootView,
          selectItem);
    }
    // Resolves tv_select_item's numeric ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
