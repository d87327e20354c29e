/*
 * Binds the activity_aerobic_effect_level_details layout to typed references: a LinearLayout root,
 * five nested bindings for the level1 to level5 entries, and a TitleView found under titleTv.
 * Callers either inflate the layout through one of the two inflate methods or pass an existing
 * hierarchy to bind, and both paths end in bind. bind looks up every required view and is the only
 * caller of the private constructor. A missing view stops binding with a NullPointerException
 * instead of returning a partially filled object.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.link.location.R;

public final class ActivityAerobicEffectLevelDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each levelNBinding wraps one included entry, so its children are reached through this nested
   * binding rather than through this class. All five share one binding type and differ only in the
   * view they were built from.
   */
  @NonNull
  public final ItemSportDetailsAerobicTrainingEffectBinding level1Binding;

  @NonNull
  public final ItemSportDetailsAerobicTrainingEffectBinding level2Binding;

  @NonNull
  public final ItemSportDetailsAerobicTrainingEffectBinding level3Binding;

  @NonNull
  public final ItemSportDetailsAerobicTrainingEffectBinding level4Binding;

  @NonNull
  public final ItemSportDetailsAerobicTrainingEffectBinding level5Binding;

  @NonNull
  public final TitleView titleView;

  private ActivityAerobicEffectLevelDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull ItemSportDetailsAerobicTrainingEffectBinding level1Binding,
      @NonNull ItemSportDetailsAerobicTrainingEffectBinding level2Binding,
      @NonNull ItemSportDetailsAerobicTrainingEffectBinding level3Binding,
      @NonNull ItemSportDetailsAerobicTrainingEffectBinding level4Binding,
      @NonNull ItemSportDetailsAerobicTrainingEffectBinding level5Binding,
      @NonNull TitleView titleView) {
    this.rootView = rootView;
    this.level1Binding = level1Binding;
    this.level2Binding = level2Binding;
    this.level3Binding = level3Binding;
    this.level4Binding = level4Binding;
    this.level5Binding = level5Binding;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAerobicEffectLevelDetailsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAerobicEffectLevelDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout's own root rather than
    // parent, which is what bind needs. parent still supplies layout params, and attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.activity_aerobic_effect_level_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAerobicEffectLevelDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Every break follows an assignment to id, which lets the compiler treat id as definitely
    // assigned after the block, so a break placed before the first assignment would not compile.
    // Example: if level2 and titleTv are both absent, the block exits at level2 and only that id
    // is reported.
    missingId: {
      id = R.id.level1;
      View level1;
      level1 = rootView.findViewById(id);
      if (level1 == null) {
        break missingId;
      }
      // The found view is handed to the nested binding's own bind, so the field keeps that binding
      // rather than the raw view.
      ItemSportDetailsAerobicTrainingEffectBinding binding_level1 = ItemSportDetailsAerobicTrainingEffectBinding.bind(level1);

      id = R.id.level2;
      View level2;
      level2 = rootView.findViewById(id);
      if (level2 == null) {
        break missingId;
      }
      ItemSportDetailsAerobicTrainingEffectBinding binding_level2 = ItemSportDetailsAerobicTrainingEffectBinding.bind(level2);

      id = R.id.level3;
      View level3;
      level3 = rootView.findViewById(id);
      if (level3 == null) {
        break missingId;
      }
      ItemSportDetailsAerobicTrainingEffectBinding binding_level3 = ItemSportDetailsAerobicTrainingEffectBinding.bind(level3);

      id = R.id.level4;
      View level4;
      level4 = rootView.findViewById(id);
      if (level4 == null) {
        break missingId;
      }
      ItemSportDetailsAerobicTrainingEffectBinding binding_level4 = ItemSportDetailsAerobicTrainingEffectBinding.bind(level4);

      id = R.id.level5;
      View level5;
      level5 = rootView.findViewById(id);
      if (level5 == null) {
        break missingId;
      }
      ItemSportDetailsAerobicTrainingEffectBinding binding_level5 = ItemSportDetailsAerobicTrainingEffectBinding.bind(level5);

      id = R.id.titleTv;
      TitleView titleView = (TitleView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeded, so a root that is not a LinearLayout
      // fails with ClassCastException, not with a missing-view error.
      return new ActivityAerobicEffectLevelDetailsBinding((LinearLayout) rootView, binding_level1,
          binding_level2, binding_level3, binding_level4, binding_level5, titleView);
    }
    // getResourceName yields the full package:type/entry name, so the message ends in id/level1 or
    // in whichever id failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
