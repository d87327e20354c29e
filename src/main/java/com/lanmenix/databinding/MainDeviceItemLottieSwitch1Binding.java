/*
 * Binds main_device_item_lottie_switch_1, a FrameLayout root holding an ImageView and a
 * LottieAnimationView; MainDeviceItemBinding also applies it to its fl_switch2_stub view. bind
 * takes the root as rootContainer, then requires iv_switch2 and lav_switch2 in that order. It
 * throws a NullPointerException with the first missing id's resource name, and inflate creates the
 * tree detached and delegates to bind.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.lanmenix.R;

public final class MainDeviceItemLottieSwitch1Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as the root returned by getRoot.
   */
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final ImageView ivSwitch2;

  @NonNull
  public final LottieAnimationView lavSwitch2;

  private MainDeviceItemLottieSwitch1Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout rootContainer, @NonNull ImageView ivSwitch2,
      @NonNull LottieAnimationView lavSwitch2) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.ivSwitch2 = ivSwitch2;
    this.lavSwitch2 = lavSwitch2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainDeviceItemLottieSwitch1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainDeviceItemLottieSwitch1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_device_item_lottie_switch_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainDeviceItemLottieSwitch1Binding bind(@NonNull View rootView) {
    // Records the id of the first missing view and breaks out to report it.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException even when both children exist.
      FrameLayout rootContainer = (FrameLayout) rootView;

      ImageView ivSwitch2 = rootView.findViewById(R.id.iv_switch2);
      if (ivSwitch2 == null) {
        id = R.id.iv_switch2;
        break missingId;
      }

      // LottieAnimationView comes from the Lottie library; the view at lav_switch2 must be that
      // class or a subclass, or this assignment throws ClassCastException.
      LottieAnimationView lavSwitch2 = rootView.findViewById(R.id.lav_switch2);
      if (lavSwitch2 == null) {
        id = R.id.lav_switch2;
        break missingId;
      }

      return new MainDeviceItemLottieSwitch1Binding((FrameLayout) rootView, rootContainer, ivSwitch2,
          lavSwitch2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
