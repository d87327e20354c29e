/*
 * Gives typed access to seven views of R.layout.activity_personal_info: five ItemLableValue rows,
 * a TitleView and a TextView. inflate loads the layout and passes the root to bind. bind resolves
 * each id in field order and throws on the first one missing, so a returned binding always has
 * every field set. The references never change after construction, and the binding keeps no other
 * state.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.link.widgets.ItemLableValue;

public final class ActivityPersonalInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The five ItemLableValue fields share one type, so only their ids tell them apart; if two ids
   * were exchanged in the layout, the fields would swap views with no error.
   */
  @NonNull
  public final ItemLableValue itemBasic;

  @NonNull
  public final ItemLableValue itemDataService;

  @NonNull
  public final ItemLableValue itemDevice;

  @NonNull
  public final ItemLableValue itemSecret;

  @NonNull
  public final ItemLableValue itemVirtualAuthInfo;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView tvInfo;

  /**
   * Private, so every instance comes from bind with all seven views already checked for null.
   */
  private ActivityPersonalInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ItemLableValue itemBasic, @NonNull ItemLableValue itemDataService,
      @NonNull ItemLableValue itemDevice, @NonNull ItemLableValue itemSecret,
      @NonNull ItemLableValue itemVirtualAuthInfo, @NonNull TitleView titleView,
      @NonNull TextView tvInfo) {
    this.rootView = rootView;
    this.itemBasic = itemBasic;
    this.itemDataService = itemDataService;
    this.itemDevice = itemDevice;
    this.itemSecret = itemSecret;
    this.itemVirtualAuthInfo = itemVirtualAuthInfo;
    this.titleView = titleView;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonalInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null; the root is added to it only after
   * inflation with attachToRoot false.
   */
  @NonNull
  public static ActivityPersonalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_personal_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonalInfoBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error below.
    int id;
    // If item_basic through item_secret resolve but item_virtual_auth_info does not, id holds that
    // id at the break, so the exception names it and title_view and tv_info are not looked up.
    missingId: {
      id = R.id.item_basic;
      ItemLableValue itemBasic = rootView.findViewById(id);
      if (itemBasic == null) {
        break missingId;
      }

      id = R.id.item_data_service;
      ItemLableValue itemDataService = rootView.findViewById(id);
      if (itemDataService == null) {
        break missingId;
      }

      id = R.id.item_device;
      ItemLableValue itemDevice = rootView.findViewById(id);
      if (itemDevice == null) {
        break missingId;
      }

      id = R.id.item_secret;
      ItemLableValue itemSecret = rootView.findViewById(id);
      if (itemSecret == null) {
        break missingId;
      }

      id = R.id.item_virtual_auth_info;
      ItemLableValue itemVirtualAuthInfo = rootView.findViewById(id);
      if (itemVirtualAuthInfo == null) {
        break missingId;
      }

      id = R.id.title_view;
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = rootView.findViewById(id);
      if (tvInfo == null) {
        break missingId;
      }

      // Runs only after all seven lookups succeed; the root must itself be a LinearLayout, or this
      // throws ClassCastException.
      return new ActivityPersonalInfoBinding((LinearLayout) rootView, itemBasic, itemDataService,
          itemDevice, itemSecret, itemVirtualAuthInfo, titleView, tvInfo);
    }
    // Turns the failed id into its resource name so the exception message names the missing view
    // instead of an int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
