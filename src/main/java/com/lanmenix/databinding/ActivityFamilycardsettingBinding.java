/*
 * Holds typed references to five views of the activity_familycardsetting layout under a
 * LinearLayout root: four ItemCommonToggleLayout views and one ItemLableValue. inflate creates the
 * tree and hands it to bind. bind looks up each ID in order and then either returns an instance
 * with every field set or throws NullPointerException naming the first ID not found.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.link.widgets.ItemLableValue;

public final class ActivityFamilycardsettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemCommonToggleLayout familyVibrationSwitch;

  /**
   * The only field of type ItemLableValue; the other four are ItemCommonToggleLayout, and bind's
   * casts enforce each type.
   */
  @NonNull
  public final ItemLableValue settingFamilyLocation;

  @NonNull
  public final ItemCommonToggleLayout showDeviceCount;

  @NonNull
  public final ItemCommonToggleLayout showFamilyLocationInfo;

  @NonNull
  public final ItemCommonToggleLayout showWeather;

  /**
   * Private; bind calls it only after all five lookups returned non-null views.
   */
  private ActivityFamilycardsettingBinding(@NonNull LinearLayout rootView,
      @NonNull ItemCommonToggleLayout familyVibrationSwitch,
      @NonNull ItemLableValue settingFamilyLocation,
      @NonNull ItemCommonToggleLayout showDeviceCount,
      @NonNull ItemCommonToggleLayout showFamilyLocationInfo,
      @NonNull ItemCommonToggleLayout showWeather) {
    this.rootView = rootView;
    this.familyVibrationSwitch = familyVibrationSwitch;
    this.settingFamilyLocation = settingFamilyLocation;
    this.showDeviceCount = showDeviceCount;
    this.showFamilyLocationInfo = showFamilyLocationInfo;
    this.showWeather = showWeather;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamilycardsettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root comes back detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilycardsettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the layout's root, not parent, is what bind receives; parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_familycardsetting, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamilycardsettingBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // These IDs are written in camelCase, the same as the field names, unlike the underscore IDs
      // of the other layouts; each lookup uses R.id exactly as spelled.
      id = R.id.familyVibrationSwitch;
      ItemCommonToggleLayout familyVibrationSwitch = rootView.findViewById(id);
      if (familyVibrationSwitch == null) {
        break missingId;
      }

      id = R.id.settingFamilyLocation;
      ItemLableValue settingFamilyLocation = rootView.findViewById(id);
      if (settingFamilyLocation == null) {
        break missingId;
      }

      id = R.id.showDeviceCount;
      ItemCommonToggleLayout showDeviceCount = rootView.findViewById(id);
      if (showDeviceCount == null) {
        break missingId;
      }

      id = R.id.showFamilyLocationInfo;
      ItemCommonToggleLayout showFamilyLocationInfo = rootView.findViewById(id);
      if (showFamilyLocationInfo == null) {
        break missingId;
      }

      id = R.id.showWeather;
      ItemCommonToggleLayout showWeather = rootView.findViewById(id);
      if (showWeather == null) {
        break missingId;
      }

      // Reached only when all five views exist; the cast requires the root to be a LinearLayout.
      return new ActivityFamilycardsettingBinding((LinearLayout) rootView, familyVibrationSwitch,
          settingFamilyLocation, showDeviceCount, showFamilyLocationInfo, showWeather);
    }
    // id holds the first missing ID, for example R.id.showDeviceCount if the two lookups before it
    // succeeded and it failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
