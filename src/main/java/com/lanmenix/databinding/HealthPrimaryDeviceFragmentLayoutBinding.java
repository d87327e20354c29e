/*
 * Binds health_primary_device_fragment_layout, a RelativeLayout root with a MaxHeightRecyclerView,
 * a TextView and a TitleView, to typed fields. The inflate methods build the tree and call bind.
 * bind looks up the three required ids in order and throws naming the first missing one, or else
 * returns a binding with root and rootView set to the same view.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.MaxHeightRecyclerView;
import com.lanmenix.iot.common.widgets.TitleView;

public final class HealthPrimaryDeviceFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final MaxHeightRecyclerView healthSettingContainer;

  @NonNull
  public final TextView healthSettingTitle;

  @NonNull
  public final RelativeLayout rootView;

  /**
   * The field name differs from its id: it is looked up as tv_health_device_title, so search the
   * layout for that id, not for healthDeviceTitle.
   */
  @NonNull
  public final TitleView healthDeviceTitle;

  private HealthPrimaryDeviceFragmentLayoutBinding(@NonNull RelativeLayout root,
      @NonNull MaxHeightRecyclerView healthSettingContainer,
      @NonNull TextView healthSettingTitle, @NonNull RelativeLayout rootView,
      @NonNull TitleView healthDeviceTitle) {
    this.root = root;
    this.healthSettingContainer = healthSettingContainer;
    this.healthSettingTitle = healthSettingTitle;
    this.rootView = rootView;
    this.healthDeviceTitle = healthDeviceTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static HealthPrimaryDeviceFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is handed to the inflater for layout params only. If attachToParent is true, it must be
   * non-null, since this method calls addView on it.
   */
  @NonNull
  public static HealthPrimaryDeviceFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.health_primary_device_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HealthPrimaryDeviceFragmentLayoutBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, for the error message if it is missing.
    int id;
    missingId: {
      id = R.id.health_setting_container;
      MaxHeightRecyclerView healthSettingContainer = rootView.findViewById(R.id.health_setting_container);
      if (healthSettingContainer == null) {
        break missingId;
      }

      id = R.id.health_setting_title;
      TextView healthSettingTitle = rootView.findViewById(R.id.health_setting_title);
      if (healthSettingTitle == null) {
        break missingId;
      }

      // The cast comes after two lookups, so a missing health_setting_container or
      // health_setting_title is reported before a wrong root type raises ClassCastException.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.tv_health_device_title;
      TitleView healthDeviceTitle = rootView.findViewById(R.id.tv_health_device_title);
      if (healthDeviceTitle == null) {
        break missingId;
      }

      return new HealthPrimaryDeviceFragmentLayoutBinding((RelativeLayout) rootView,
          healthSettingContainer, healthSettingTitle, rootView_, healthDeviceTitle);
    }
    // getResourceName gives the full package:type/entry name of the id that failed, for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
