/*
 * Binds the uphand light screen: a toggle row, a tip TextView and a TitleView inside a
 * RelativeLayout root. inflate loads the layout and hands its root to bind, which looks up each
 * child by id in turn and passes all three to the private constructor. If any lookup returns null,
 * bind stops there and throws NullPointerException naming that id.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.TitleView;

public final class SpActivityCoolUphandLightBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound from R.id.icl_uphand_light, so the field name and id differ; keep both in step when
   * editing the layout.
   */
  @NonNull
  public final ItemCommonToggleLayout uphandLightToggle;

  @NonNull
  public final TextView tipTv;

  @NonNull
  public final TitleView titleLayout;

  private SpActivityCoolUphandLightBinding(@NonNull RelativeLayout rootView,
      @NonNull ItemCommonToggleLayout uphandLightToggle, @NonNull TextView tipTv,
      @NonNull TitleView titleLayout) {
    this.rootView = rootView;
    this.uphandLightToggle = uphandLightToggle;
    this.tipTv = tipTv;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpActivityCoolUphandLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpActivityCoolUphandLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sp_activity_cool_uphand_light, parent, false);
    // With attachToParent true, parent must be non-null. The view is added to parent before bind
    // runs, so a bind failure leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpActivityCoolUphandLightBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in a fixed order, so if several views are absent only the first,
      // icl_uphand_light here, appears in the message.
      id = R.id.icl_uphand_light;
      ItemCommonToggleLayout uphandLightToggle = rootView.findViewById(id);
      if (uphandLightToggle == null) {
        break missingId;
      }

      id = R.id.tipTv;
      TextView tipTv = rootView.findViewById(id);
      if (tipTv == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      TitleView titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      return new SpActivityCoolUphandLightBinding((RelativeLayout) rootView, uphandLightToggle,
          tipTv, titleLayout);
    }
    // Reached only through a break; id still holds the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
