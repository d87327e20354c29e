/*
 * Binds lx_sp_activity_blood_check, a ConstraintLayout root with two ItemCommonToggleLayout rows
 * and a TitleView, into public fields. The inflate overloads inflate the tree, add it to parent
 * only on request, and pass the root to bind, which checks band_wearingstate, bloodoxygen_check
 * and tv_title in that order. A returned binding therefore holds all three views; otherwise bind
 * throws NullPointerException naming the first absent id.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.TitleView;

public final class LxSpActivityBloodCheckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ItemCommonToggleLayout bandWearingstate;

  @NonNull
  public final ItemCommonToggleLayout bloodoxygenCheck;

  @NonNull
  public final TitleView tvTitle;

  /**
   * Both toggle rows share a type, so swapping these two arguments would compile; bind passes them
   * in id order.
   */
  private LxSpActivityBloodCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemCommonToggleLayout bandWearingstate,
      @NonNull ItemCommonToggleLayout bloodoxygenCheck, @NonNull TitleView tvTitle) {
    this.rootView = rootView;
    this.bandWearingstate = bandWearingstate;
    this.bloodoxygenCheck = bloodoxygenCheck;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static LxSpActivityBloodCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxSpActivityBloodCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view the layout root, which bind then casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.lx_sp_activity_blood_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxSpActivityBloodCheckBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.band_wearingstate;
      ItemCommonToggleLayout bandWearingstate = rootView.findViewById(id);
      if (bandWearingstate == null) {
        break missingId;
      }

      id = R.id.bloodoxygen_check;
      ItemCommonToggleLayout bloodoxygenCheck = rootView.findViewById(id);
      if (bloodoxygenCheck == null) {
        break missingId;
      }

      // This TitleView lookup uses R.id.tv_title, the same id name the operation-guide binding
      // maps to a TextView; each id is resolved only within this root.
      id = R.id.tv_title;
      TitleView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LxSpActivityBloodCheckBinding((ConstraintLayout) rootView, bandWearingstate,
          bloodoxygenCheck, tvTitle);
    }
    // e.g. if only bloodoxygen_check is missing, band_wearingstate passes, the second break fires,
    // and the message names bloodoxygen_check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
