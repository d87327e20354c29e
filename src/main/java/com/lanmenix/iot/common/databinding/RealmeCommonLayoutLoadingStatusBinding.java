/*
 * Binds the loading-status layout: a LinearLayout with an image, an empty-state tip and a reload
 * text. bind looks up the three children by id, reuses the root itself as loadingStatus, then
 * builds the binding. A missing child stops binding and raises a NullPointerException naming that
 * id.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;

public final class RealmeCommonLayoutLoadingStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPic;

  /**
   * Same object as the one getRoot returns; bind takes it from the root instead of looking it up.
   */
  @NonNull
  public final LinearLayout loadingStatus;

  @NonNull
  public final TextView tvEmptyTips;

  @NonNull
  public final TextView tvReload;

  private RealmeCommonLayoutLoadingStatusBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivPic, @NonNull LinearLayout loadingStatus, @NonNull TextView tvEmptyTips,
      @NonNull TextView tvReload) {
    this.rootView = rootView;
    this.ivPic = ivPic;
    this.loadingStatus = loadingStatus;
    this.tvEmptyTips = tvEmptyTips;
    this.tvReload = tvReload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RealmeCommonLayoutLoadingStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RealmeCommonLayoutLoadingStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates realme_common_layout_loading_status detached, attaching only when asked, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.realme_common_layout_loading_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RealmeCommonLayoutLoadingStatusBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_pic;
      ImageView ivPic = rootView.findViewById(id);
      if (ivPic == null) {
        break missingId;
      }

      // No lookup here, so this field can never trigger the missing-view error; id still holds
      // iv_pic but is read only after a break.
      LinearLayout loadingStatus = (LinearLayout) rootView;

      id = R.id.tv_empty_tips;
      TextView tvEmptyTips = rootView.findViewById(id);
      if (tvEmptyTips == null) {
        break missingId;
      }

      id = R.id.tv_reload;
      TextView tvReload = rootView.findViewById(id);
      if (tvReload == null) {
        break missingId;
      }

      return new RealmeCommonLayoutLoadingStatusBinding((LinearLayout) rootView, ivPic,
          loadingStatus, tvEmptyTips, tvReload);
    }
    // Only the first absent id is reported, since the block exits at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
