/*
 * Typed holder for the bind-failure layout, which is also used as the nested failure binding of
 * the bind-device screen. Only the retry text is looked up by id. contentLayout is the root view
 * itself, not a separate child.
 */
package com.lanmenix.iot.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.smartscale.R;

public final class ScaleBindDeviceFailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView againText;

  private ScaleBindDeviceFailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull TextView againText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.againText = againText;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScaleBindDeviceFailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScaleBindDeviceFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scale_bind_device_fail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to LinearLayout before any lookup, so a root of another type fails with a
   * ClassCastException before the id check. The single check for tv_again then either builds the
   * holder or throws, naming that id.
   */
  @NonNull
  public static ScaleBindDeviceFailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    LinearLayout contentLayout = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.tv_again;
      TextView againText = rootView.findViewById(id);
      if (againText == null) {
        break missingId;
      }

      return new ScaleBindDeviceFailBinding((LinearLayout) rootView, contentLayout, againText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
