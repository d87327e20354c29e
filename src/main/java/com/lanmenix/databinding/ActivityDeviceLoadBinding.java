/*
 * Holds typed references to the seven views of the activity_device_load layout under a
 * LinearLayout root. Either inflate overload creates the tree and passes it to bind. bind searches
 * for each ID in a fixed order and then either builds a fully populated instance or throws
 * NullPointerException naming the first ID it could not find.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class ActivityDeviceLoadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deviceImage;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final RelativeLayout layoutLoadTip;

  @NonNull
  public final LinearLayout layoutLoading;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final TextView tvLoadTip;

  @NonNull
  public final TextView tvRetry;

  /**
   * Called only from bind once all seven views are found, so every field it sets is non-null.
   */
  private ActivityDeviceLoadBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView deviceImage, @NonNull ImageView ivLoading,
      @NonNull RelativeLayout layoutLoadTip, @NonNull LinearLayout layoutLoading,
      @NonNull ProgressBar progressbar, @NonNull TextView tvLoadTip, @NonNull TextView tvRetry) {
    this.rootView = rootView;
    this.deviceImage = deviceImage;
    this.ivLoading = ivLoading;
    this.layoutLoadTip = layoutLoadTip;
    this.layoutLoading = layoutLoading;
    this.progressbar = progressbar;
    this.tvLoadTip = tvLoadTip;
    this.tvRetry = tvRetry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceLoadBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment; the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceLoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here keeps the inflater returning the layout's own root; the parent, when given, only
    // supplies layout params until the next step attaches it.
    View root = inflater.inflate(R.layout.activity_device_load, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceLoadBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups stop at the first failure: if device_image is found but iv_loading is not, id
      // stays R.id.iv_loading and layout_load_tip onward are never searched.
      id = R.id.device_image;
      ImageView deviceImage = rootView.findViewById(id);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      ImageView ivLoading = rootView.findViewById(id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.layout_load_tip;
      RelativeLayout layoutLoadTip = rootView.findViewById(id);
      if (layoutLoadTip == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      LinearLayout layoutLoading = rootView.findViewById(id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = rootView.findViewById(id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.tv_load_tip;
      TextView tvLoadTip = rootView.findViewById(id);
      if (tvLoadTip == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      TextView tvRetry = rootView.findViewById(id);
      if (tvRetry == null) {
        break missingId;
      }

      // Casting throws ClassCastException if the root handed to bind is not a LinearLayout, even
      // though every lookup passed.
      return new ActivityDeviceLoadBinding((LinearLayout) rootView, deviceImage, ivLoading,
          layoutLoadTip, layoutLoading, progressbar, tvLoadTip, tvRetry);
    }
    // id is the last ID tried, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
