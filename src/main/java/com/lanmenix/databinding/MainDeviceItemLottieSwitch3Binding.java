/*
 * Wraps the main_device_item_lottie_switch_3 layout so callers get typed references to its image,
 * its Lottie animation view and its root RelativeLayout. Either inflate overload creates the view
 * tree and hands it to bind. bind looks up each required child by id, stops at the first one that
 * is missing and throws, and otherwise builds the binding. Callers that already have an inflated
 * view call bind directly.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.lanmenix.R;

public final class MainDeviceItemLottieSwitch3Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LottieAnimationView lottieView;

  /**
   * Same object as rootView. bind assigns both from the root view, so this field needs no lookup
   * and can never be reported missing.
   */
  @NonNull
  public final RelativeLayout switchContainer;

  private MainDeviceItemLottieSwitch3Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageView, @NonNull LottieAnimationView lottieView,
      @NonNull RelativeLayout switchContainer) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.lottieView = lottieView;
    this.switchContainer = switchContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static MainDeviceItemLottieSwitch3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainDeviceItemLottieSwitch3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater use it for the root's layout parameters
    // without adding the view to it. Attaching is done separately below, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.main_device_item_lottie_switch_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainDeviceItemLottieSwitch3Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.ivImg2;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.la_aw_on;
      LottieAnimationView lottieView = rootView.findViewById(id);
      if (lottieView == null) {
        break missingId;
      }

      // There is no id lookup here because the container is the root itself. A root that is not a
      // RelativeLayout fails this cast with ClassCastException rather than with the missing-view
      // exception.
      RelativeLayout switchContainer = (RelativeLayout) rootView;

      return new MainDeviceItemLottieSwitch3Binding((RelativeLayout) rootView, imageView,
          lottieView, switchContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
