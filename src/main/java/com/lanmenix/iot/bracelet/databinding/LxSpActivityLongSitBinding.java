/*
 * Binds one inflated copy of the lx_sp_activity_long_sit layout to eight final typed view fields
 * under a RelativeLayout root. Both inflate overloads end in bind, and only bind calls the private
 * constructor. bind resolves each required id in a fixed order and throws NullPointerException on
 * the first absent one. A binding is therefore returned only when every field can be filled.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.widgets.SwitchWithStartAndEndView;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.TitleView;

public final class LxSpActivityLongSitBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ItemCommonToggleLayout wearingStateToggle;

  /**
   * Held as NestedScrollView, so the view under contentLayout must be of that class or a subclass,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final NestedScrollView contentScroll;

  @NonNull
  public final RelativeLayout frequencyLayout;

  @NonNull
  public final TextView frequencyText;

  @NonNull
  public final LinearLayout longSitLayout;

  @NonNull
  public final TextView saveText;

  @NonNull
  public final SwitchWithStartAndEndView notDisturbSwitch;

  @NonNull
  public final TitleView titleView;

  private LxSpActivityLongSitBinding(@NonNull RelativeLayout rootView,
      @NonNull ItemCommonToggleLayout wearingStateToggle, @NonNull NestedScrollView contentScroll,
      @NonNull RelativeLayout frequencyLayout, @NonNull TextView frequencyText,
      @NonNull LinearLayout longSitLayout, @NonNull TextView saveText,
      @NonNull SwitchWithStartAndEndView notDisturbSwitch, @NonNull TitleView titleView) {
    this.rootView = rootView;
    this.wearingStateToggle = wearingStateToggle;
    this.contentScroll = contentScroll;
    this.frequencyLayout = frequencyLayout;
    this.frequencyText = frequencyText;
    this.longSitLayout = longSitLayout;
    this.saveText = saveText;
    this.notDisturbSwitch = notDisturbSwitch;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static LxSpActivityLongSitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxSpActivityLongSitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout parameters without adding
    // the view. The explicit addView below does the attaching, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.lx_sp_activity_long_sit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxSpActivityLongSitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup first records its id so a break out of the labeled block leaves the missing id
      // in place. Example: if frequency_tv is absent, three lookups succeed and the error names
      // frequency_tv.
      id = com.lanmenix.iot.bracelet.R.id.band_wearingstate;
      ItemCommonToggleLayout wearingStateToggle = rootView.findViewById(id);
      if (wearingStateToggle == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.contentLayout;
      NestedScrollView contentScroll = rootView.findViewById(id);
      if (contentScroll == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.frequency_rl;
      RelativeLayout frequencyLayout = rootView.findViewById(id);
      if (frequencyLayout == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.frequency_tv;
      TextView frequencyText = rootView.findViewById(id);
      if (frequencyText == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.ll_long_sit;
      LinearLayout longSitLayout = rootView.findViewById(id);
      if (longSitLayout == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.saveTv;
      TextView saveText = rootView.findViewById(id);
      if (saveText == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.switch_not_disturb_view;
      SwitchWithStartAndEndView notDisturbSwitch = rootView.findViewById(id);
      if (notDisturbSwitch == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.tv_cool_long_sit;
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned views. The root is cast here, so a
      // non-RelativeLayout root fails with ClassCastException only at this point.
      return new LxSpActivityLongSitBinding((RelativeLayout) rootView, wearingStateToggle,
          contentScroll, frequencyLayout, frequencyText, longSitLayout, saveText, notDisturbSwitch,
          titleView);
    }
    // Only reached via break, so id is the first absent id in lookup order. getResourceName
    // converts it into the readable name that goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
