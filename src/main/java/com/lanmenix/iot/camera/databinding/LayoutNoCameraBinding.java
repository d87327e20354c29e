/*
 * Binds layout_no_camera, a RelativeLayout root with one required ImageView, multi_no_camera.
 * inflate inflates the layout, adds it to a parent if asked, and passes the root to bind, which
 * finds the image by id and builds the instance.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;

public final class LayoutNoCameraBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView multiNoCamera;

  private LayoutNoCameraBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView multiNoCamera) {
    this.rootView = rootView;
    this.multiNoCamera = multiNoCamera;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false so the inflater returns the new root. Any requested attachment
    // happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_no_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoCameraBinding bind(@NonNull View rootView) {
    // id keeps the id that was tried so the code after the labeled block can name it. With a
    // single lookup, that is always R.id.multi_no_camera.
    int id;
    // break skips the return, so control reaches the throw only when the image is missing.
    missingId: {
      id = R.id.multi_no_camera;
      ImageView multiNoCamera = rootView.findViewById(id);
      if (multiNoCamera == null) {
        break missingId;
      }

      // The RelativeLayout cast throws ClassCastException if the root is any other type.
      return new LayoutNoCameraBinding((RelativeLayout) rootView, multiNoCamera);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
