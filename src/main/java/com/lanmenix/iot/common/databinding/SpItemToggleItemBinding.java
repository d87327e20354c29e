/*
 * Binds the sp_item_toggle_item layout, a LinearLayout row with a SwitchButton, description and
 * title texts, a left image, an inner item layout and a divider view. Both inflate overloads end
 * in bind, which resolves the children in order and returns them with the root. rootContainer is
 * the root view itself, while itemLayout is a separate child found by id. The first missing child
 * ends bind with a NullPointerException naming its id.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.widgets.SwitchButton;

public final class SpItemToggleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final SwitchButton alarmSwitch;

  @NonNull
  public final TextView desText;

  @NonNull
  public final LinearLayout itemLayout;

  /**
   * Holds the same object as rootLayout; bind assigns the cast root view to both.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View lineView;

  private SpItemToggleItemBinding(@NonNull LinearLayout rootLayout,
      @NonNull SwitchButton alarmSwitch, @NonNull TextView desText, @NonNull LinearLayout itemLayout,
      @NonNull LinearLayout rootContainer, @NonNull ImageView leftImage,
      @NonNull TextView titleText, @NonNull View lineView) {
    this.rootLayout = rootLayout;
    this.alarmSwitch = alarmSwitch;
    this.desText = desText;
    this.itemLayout = itemLayout;
    this.rootContainer = rootContainer;
    this.leftImage = leftImage;
    this.titleText = titleText;
    this.lineView = lineView;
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
  public static SpItemToggleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpItemToggleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, then added explicitly. A true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.sp_item_toggle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpItemToggleItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order is alarm_switch, desTv, itemLayout, left_drawable, tv_tile, view_line. desTv,
      // tv_tile and view_line are the same ids that SpItemCommonViewBinding looks up.
      id = R.id.alarm_switch;
      SwitchButton alarmSwitch = rootView.findViewById(id);
      if (alarmSwitch == null) {
        break missingId;
      }

      id = R.id.desTv;
      TextView desText = rootView.findViewById(id);
      if (desText == null) {
        break missingId;
      }

      id = R.id.itemLayout;
      LinearLayout itemLayout = rootView.findViewById(id);
      if (itemLayout == null) {
        break missingId;
      }

      // The root cast sits between lookups. So a root that is not a LinearLayout raises
      // ClassCastException before left_drawable, tv_tile and view_line are checked.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.left_drawable;
      ImageView leftImage = rootView.findViewById(id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.tv_tile;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_line;
      View lineView = rootView.findViewById(id);
      if (lineView == null) {
        break missingId;
      }

      return new SpItemToggleItemBinding((LinearLayout) rootView, alarmSwitch, desText, itemLayout,
          rootContainer, leftImage, titleText, lineView);
    }
    // id is the last one tried. For example, it is left_drawable if the first three lookups
    // succeed and that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
