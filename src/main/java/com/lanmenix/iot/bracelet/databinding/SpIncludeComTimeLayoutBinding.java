/*
 * Binds a time-range layout: a LinearLayout root containing two RelativeLayouts, a LinearLayout
 * and three text views. bind looks up all six children by ID in a fixed order and either returns a
 * binding holding them or throws naming the first missing ID. No field changes after construction,
 * so one instance serves for the life of its view tree.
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

public final class SpIncludeComTimeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * findViewById searches the whole subtree under rootView, so bind depends only on each ID being
   * present somewhere below the root, not on how these views are nested.
   */
  @NonNull
  public final RelativeLayout endTimeLayout;

  @NonNull
  public final TextView endTimeText;

  @NonNull
  public final LinearLayout settingTimeLayout;

  @NonNull
  public final RelativeLayout startTimeLayout;

  @NonNull
  public final TextView startTimeText;

  @NonNull
  public final TextView timeTipText;

  private SpIncludeComTimeLayoutBinding(@NonNull LinearLayout rootLayout,
      @NonNull RelativeLayout endTimeLayout, @NonNull TextView endTimeText,
      @NonNull LinearLayout settingTimeLayout, @NonNull RelativeLayout startTimeLayout,
      @NonNull TextView startTimeText, @NonNull TextView timeTipText) {
    this.rootLayout = rootLayout;
    this.endTimeLayout = endTimeLayout;
    this.endTimeText = endTimeText;
    this.settingTimeLayout = settingTimeLayout;
    this.startTimeLayout = startTimeLayout;
    this.startTimeText = startTimeText;
    this.timeTipText = timeTipText;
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
  public static SpIncludeComTimeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpIncludeComTimeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, parent only supplies layout params here; attachment happens below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.sp_include_com_time_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpIncludeComTimeLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Checked in the order end_time_rl, end_times_tv, setting_time_ll, start_time_rl,
    // start_times_tv, timeTipTv; the first absent one in that order is the one reported.
    missingId: {
      id = R.id.end_time_rl;
      RelativeLayout endTimeLayout = rootView.findViewById(id);
      if (endTimeLayout == null) {
        break missingId;
      }

      id = R.id.end_times_tv;
      TextView endTimeText = rootView.findViewById(id);
      if (endTimeText == null) {
        break missingId;
      }

      id = R.id.setting_time_ll;
      LinearLayout settingTimeLayout = rootView.findViewById(id);
      if (settingTimeLayout == null) {
        break missingId;
      }

      id = R.id.start_time_rl;
      RelativeLayout startTimeLayout = rootView.findViewById(id);
      if (startTimeLayout == null) {
        break missingId;
      }

      id = R.id.start_times_tv;
      TextView startTimeText = rootView.findViewById(id);
      if (startTimeText == null) {
        break missingId;
      }

      id = R.id.timeTipTv;
      TextView timeTipText = rootView.findViewById(id);
      if (timeTipText == null) {
        break missingId;
      }

      // Arguments must stay in constructor order; three are TextViews and two are RelativeLayouts,
      // so swapping same-typed ones would compile yet store the wrong view in a field.
      return new SpIncludeComTimeLayoutBinding((LinearLayout) rootView, endTimeLayout, endTimeText,
          settingTimeLayout, startTimeLayout, startTimeText, timeTipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
