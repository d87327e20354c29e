/*
 * Binds the weather layout, rooted at a LinearLayout, to eight typed child views: texts, a toggle,
 * two layouts, a progress bar and a title bar. inflate creates the root without attaching,
 * optionally adds it to the parent, then calls bind. bind checks the eight ids in a fixed order
 * and throws on the first absent one, so a returned holder always has every field set.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.TitleView;

public final class LxSpActivityWeatherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView currentAddressView;

  /**
   * Set from id icl_wheather in bind.
   */
  @NonNull
  public final ItemCommonToggleLayout weatherToggle;

  @NonNull
  public final RelativeLayout locationLayout;

  @NonNull
  public final TextView networkTip;

  /**
   * Set from id progressBar1 in bind.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TitleView title;

  private LxSpActivityWeatherBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addressView, @NonNull LinearLayout bottomLayout,
      @NonNull TextView currentAddressView, @NonNull ItemCommonToggleLayout weatherToggle,
      @NonNull RelativeLayout locationLayout, @NonNull TextView networkTip,
      @NonNull ProgressBar progressBar, @NonNull TitleView title) {
    this.rootView = rootView;
    this.addressView = addressView;
    this.bottomLayout = bottomLayout;
    this.currentAddressView = currentAddressView;
    this.weatherToggle = weatherToggle;
    this.locationLayout = locationLayout;
    this.networkTip = networkTip;
    this.progressBar = progressBar;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LxSpActivityWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxSpActivityWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, parent only supplies layout params. Attaching is done below, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.lx_sp_activity_weather, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxSpActivityWeatherBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching, so a break leaves id on the missing view. For
    // example, if current_address is absent, the five later ids are never searched and the message
    // names current_address.
    missingId: {
      id = R.id.address;
      TextView addressView = rootView.findViewById(id);
      if (addressView == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.current_address;
      TextView currentAddressView = rootView.findViewById(id);
      if (currentAddressView == null) {
        break missingId;
      }

      id = R.id.icl_wheather;
      ItemCommonToggleLayout weatherToggle = rootView.findViewById(id);
      if (weatherToggle == null) {
        break missingId;
      }

      id = R.id.locationLayout;
      RelativeLayout locationLayout = rootView.findViewById(id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.networkTipTv;
      TextView networkTip = rootView.findViewById(id);
      if (networkTip == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title;
      TitleView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // findViewById also checks the root itself, so every id must lie somewhere in the root's
      // tree. The cast throws ClassCastException if the view passed to bind is not a LinearLayout.
      return new LxSpActivityWeatherBinding((LinearLayout) rootView, addressView, bottomLayout,
          currentAddressView, weatherToggle, locationLayout, networkTip, progressBar, title);
    }
    // The id is turned into its package:type/entry name for the message. An id unknown to these
    // resources makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
