/*
 * Binds the fragment_device_loading layout, whose root must be a ConstraintLayout, to seven typed
 * children covering a device image, an error area with text and retry, and a loading area with an
 * image and a ProgressBar. Both inflate overloads end in bind. bind checks every child by id and
 * returns the binding only when all exist; otherwise it throws, naming the first one missing. The
 * binding only holds the references and sets no visibility or state on any view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class FragmentDeviceLoadingBinding implements ViewBinding {
  /**
   * Hidden behind getRoot, which returns the ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deviceImage;

  @NonNull
  public final TextView errorRetry;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final RelativeLayout layoutError;

  @NonNull
  public final LinearLayout layoutLoading;

  @NonNull
  public final ImageView loadingView;

  @NonNull
  public final ProgressBar progressbar;

  /**
   * Private, so only bind creates instances, and only after all seven lookups succeeded.
   */
  private FragmentDeviceLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deviceImage, @NonNull TextView errorRetry, @NonNull TextView errorText,
      @NonNull RelativeLayout layoutError, @NonNull LinearLayout layoutLoading,
      @NonNull ImageView loadingView, @NonNull ProgressBar progressbar) {
    this.rootView = rootView;
    this.deviceImage = deviceImage;
    this.errorRetry = errorRetry;
    this.errorText = errorText;
    this.layoutError = layoutError;
    this.layoutLoading = layoutLoading;
    this.loadingView = loadingView;
    this.progressbar = progressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_* attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false; when attachToParent is true the root is added below, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_device_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceLoadingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups follow this order, so device_image is reported first when it and later views are
      // absent; a view with the right id but a different class fails the cast in findViewById
      // rather than returning null.
      id = R.id.device_image;
      ImageView deviceImage = rootView.findViewById(id);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.id.error_retry;
      TextView errorRetry = rootView.findViewById(id);
      if (errorRetry == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = rootView.findViewById(id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.layout_error;
      RelativeLayout layoutError = rootView.findViewById(id);
      if (layoutError == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      LinearLayout layoutLoading = rootView.findViewById(id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ImageView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = rootView.findViewById(id);
      if (progressbar == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new FragmentDeviceLoadingBinding((ConstraintLayout) rootView, deviceImage, errorRetry,
          errorText, layoutError, layoutLoading, loadingView, progressbar);
    }
    // Reached by break with id unchanged: if progressbar is missing, the six views found before it
    // are discarded and the message ends in the resource name for id/progressbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
