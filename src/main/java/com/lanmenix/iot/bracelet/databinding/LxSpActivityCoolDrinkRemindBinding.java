/*
 * Binds one inflated copy of the lx_sp_activity_cool_drink_remind layout to nine final typed view
 * fields, so callers can use them without repeated lookups. Both inflate overloads end in bind,
 * and the private constructor is reached only from bind. bind resolves each view by id in a fixed
 * order and builds the binding only when every lookup succeeds. A missing id fails there, so a
 * partly filled binding is never returned.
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
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.detail.view.MeasureListView;
import com.lanmenix.iot.bracelet.widgets.SwitchWithStartAndEndView;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.TitleView;

public final class LxSpActivityCoolDrinkRemindBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot or getRootLayout. It is the exact view
   * object passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not looked up by id: bind fills this from the root view itself, so it is the same object as
   * rootView.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final TextView drinkTip;

  @NonNull
  public final TitleView drinkTitleView;

  @NonNull
  public final ItemCommonToggleLayout drinkToggle;

  @NonNull
  public final TextView lineView;

  @NonNull
  public final TextView saveText;

  @NonNull
  public final LinearLayout settingTimeLayout;

  @NonNull
  public final SwitchWithStartAndEndView notDisturbSwitch;

  @NonNull
  public final MeasureListView timeList;

  private LxSpActivityCoolDrinkRemindBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rootContainer, @NonNull TextView drinkTip,
      @NonNull TitleView drinkTitleView, @NonNull ItemCommonToggleLayout drinkToggle,
      @NonNull TextView lineView, @NonNull TextView saveText,
      @NonNull LinearLayout settingTimeLayout,
      @NonNull SwitchWithStartAndEndView notDisturbSwitch, @NonNull MeasureListView timeList) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.drinkTip = drinkTip;
    this.drinkTitleView = drinkTitleView;
    this.drinkToggle = drinkToggle;
    this.lineView = lineView;
    this.saveText = saveText;
    this.settingTimeLayout = settingTimeLayout;
    this.notDisturbSwitch = notDisturbSwitch;
    this.timeList = timeList;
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
  public static LxSpActivityCoolDrinkRemindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxSpActivityCoolDrinkRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent only supplies layout parameters and
    // the root is added by hand below. With attachToParent true the parent must be non-null, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.lx_sp_activity_cool_drink_remind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxSpActivityCoolDrinkRemindBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any id lookup, so a root that is not a RelativeLayout throws
      // ClassCastException before a missing-view error can arise.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      // Each step stores its id in the shared variable before the lookup, so a null result
      // followed by break leaves id naming the missing view. Example: if only saveTv is absent,
      // four lookups pass, id stays R.id.saveTv, and the message names that resource.
      id = com.lanmenix.iot.bracelet.R.id.drinkTipTv;
      TextView drinkTip = rootView.findViewById(id);
      if (drinkTip == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.drinkTitleView;
      TitleView drinkTitleView = rootView.findViewById(id);
      if (drinkTitleView == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.icl_drink;
      ItemCommonToggleLayout drinkToggle = rootView.findViewById(id);
      if (drinkToggle == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.linview;
      TextView lineView = rootView.findViewById(id);
      if (lineView == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.saveTv;
      TextView saveText = rootView.findViewById(id);
      if (saveText == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.setting_time_ll;
      LinearLayout settingTimeLayout = rootView.findViewById(id);
      if (settingTimeLayout == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.switch_not_disturb_view;
      SwitchWithStartAndEndView notDisturbSwitch = rootView.findViewById(id);
      if (notDisturbSwitch == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.timeListview;
      MeasureListView timeList = rootView.findViewById(id);
      if (timeList == null) {
        break missingId;
      }

      return new LxSpActivityCoolDrinkRemindBinding((RelativeLayout) rootView, rootContainer,
          drinkTip, drinkTitleView, drinkToggle, lineView, saveText, settingTimeLayout,
          notDisturbSwitch, timeList);
    }
    // Reached only through a break, so id is the first absent id in lookup order. getResourceName
    // turns it into a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
