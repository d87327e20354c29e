/*
 * Binds a layout made of an ItemCommonToggleLayout and a nested section. bind finds the toggle
 * under icl_switch, finds the section's root under ll_start_end and passes that view to
 * LxSpIncludeComTimeLayoutBinding.bind, keeping the result as a child binding. Callers reach the
 * nested views through timeBinding rather than through fields of this class.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;

public final class SpSwitchStartEndViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ItemCommonToggleLayout switchLayout;

  /**
   * A binding for the nested section, built from the view found under ll_start_end rather than
   * from this class's root.
   */
  @NonNull
  public final LxSpIncludeComTimeLayoutBinding timeBinding;

  private SpSwitchStartEndViewBinding(@NonNull LinearLayout rootLayout,
      @NonNull ItemCommonToggleLayout switchLayout,
      @NonNull LxSpIncludeComTimeLayoutBinding timeBinding) {
    this.rootLayout = rootLayout;
    this.switchLayout = switchLayout;
    this.timeBinding = timeBinding;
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
  public static SpSwitchStartEndViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpSwitchStartEndViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sp_switch_start_end_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpSwitchStartEndViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.icl_switch;
      ItemCommonToggleLayout switchLayout = rootView.findViewById(id);
      if (switchLayout == null) {
        break missingId;
      }

      id = R.id.ll_start_end;
      // Kept as a plain View, because only its presence is checked here before it is handed to the
      // nested bind.
      View timeView = rootView.findViewById(id);
      if (timeView == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind passes out of this call unchanged; the missing-ID
      // message below covers only the two lookups made in this method.
      LxSpIncludeComTimeLayoutBinding timeBinding = LxSpIncludeComTimeLayoutBinding.bind(timeView);

      // The cast requires a LinearLayout root; the nested binding is stored as built.
      return new SpSwitchStartEndViewBinding((LinearLayout) rootView, switchLayout, timeBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
