/*
 * Binds the activity_common_esim_screen layout, whose root must be a LinearLayout, to its one
 * required TextView, emptyTips. inflate builds the view tree, attaches it to the parent only when
 * asked, and then delegates to bind, which finds empty_tips or throws NullPointerException naming
 * the missing id.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

public final class ActivityCommonEsimScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyTips;

  private ActivityCommonEsimScreenBinding(@NonNull LinearLayout rootView,
      @NonNull TextView emptyTips) {
    this.rootView = rootView;
    this.emptyTips = emptyTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonEsimScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonEsimScreenBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as the layout's own root so that bind can cast
    // it; the parent only lends layout params.
    View root = inflater.inflate(R.layout.activity_common_esim_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonEsimScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_tips;
      TextView emptyTips = rootView.findViewById(id);
      if (emptyTips == null) {
        // Reached only when empty_tips is absent; id still holds that value, so the message names
        // it.
        break missingId;
      }

      return new ActivityCommonEsimScreenBinding((LinearLayout) rootView, emptyTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
