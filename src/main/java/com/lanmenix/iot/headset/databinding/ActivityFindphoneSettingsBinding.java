/*
 * Wraps the find-phone settings layout, exposing its switch row, tips text and toolbar as final
 * fields. Callers either inflate the layout through this class or pass an existing root to bind.
 * Both paths end in bind, which resolves the three children one after another and throws when any
 * is absent, so a returned binding always has every field set.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.widget.SwitcherTwoTextView;

public final class ActivityFindphoneSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitcherTwoTextView settingItem;

  @NonNull
  public final TextView tipsText;

  @NonNull
  public final Toolbar toolBar;

  private ActivityFindphoneSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitcherTwoTextView settingItem, @NonNull TextView tipsText,
      @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.settingItem = settingItem;
    this.tipsText = tipsText;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ActivityFindphoneSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout parameters until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFindphoneSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_findphone_settings, parent, false);
    // Attaching happens only after inflation has finished, and bind then runs on the same root
    // whether or not it was attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFindphoneSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.setting_item;
      SwitcherTwoTextView settingItem = rootView.findViewById(id);
      if (settingItem == null) {
        break missingId;
      }

      id = R.id.text_tips;
      TextView tipsText = rootView.findViewById(id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      return new ActivityFindphoneSettingsBinding((ConstraintLayout) rootView, settingItem,
          tipsText, toolBar);
    }
    // getResourceName turns the int id into its full "package:type/entry" name, which goes into
    // the NullPointerException message instead of the bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
