/*
 * Binds a RelativeLayout-rooted layout to an ImageView and two TextViews, found by iv_signal,
 * tv_gps and tv_hide. inflate builds the tree and passes it to bind. bind builds the binding only
 * when all three are present, and otherwise throws a NullPointerException naming the first missing
 * ID.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;

public final class LxTitleGpsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivSignal;

  @NonNull
  public final TextView tvGps;

  @NonNull
  public final TextView tvHide;

  private LxTitleGpsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivSignal,
      @NonNull TextView tvGps, @NonNull TextView tvHide) {
    this.rootView = rootView;
    this.ivSignal = ivSignal;
    this.tvGps = tvGps;
    this.tvHide = tvHide;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LxTitleGpsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves attaching to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxTitleGpsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. When attachToParent is true, the root is added manually, which
    // needs a non-null parent, and bind still receives the inflated root.
    View root = inflater.inflate(R.layout.lx_title_gps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxTitleGpsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_signal;
      ImageView ivSignal = rootView.findViewById(id);
      if (ivSignal == null) {
        break missingId;
      }

      id = R.id.tv_gps;
      TextView tvGps = rootView.findViewById(id);
      if (tvGps == null) {
        break missingId;
      }

      id = R.id.tv_hide;
      TextView tvHide = rootView.findViewById(id);
      if (tvHide == null) {
        break missingId;
      }

      // Requires a RelativeLayout root element, or ClassCastException is thrown.
      return new LxTitleGpsBinding((RelativeLayout) rootView, ivSignal, tvGps, tvHide);
    }
    // For example, if only tv_hide is absent, the name ends in id/tv_hide, since it is the last
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
