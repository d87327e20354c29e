/*
 * Binds the ls_weather_dialog_layout tree, a LinearLayout root with one TextView found by the id
 * ls_go and exposed as goText. inflate creates the tree and calls bind, which returns the binding
 * or throws naming ls_go when that view is absent.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

public final class LsWeatherDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView goText;

  private LsWeatherDialogLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView goText) {
    this.rootView = rootView;
    this.goText = goText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LsWeatherDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LsWeatherDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ls_weather_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LsWeatherDialogLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    // With only one lookup, the break can happen only for ls_go, so the error always names that
    // id.
    missingId: {
      id = R.id.ls_go;
      TextView goText = (TextView) rootView.findViewById(id);
      if (goText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so an inflated root of another class throws
      // ClassCastException here, after the child lookup has already succeeded.
      return new LsWeatherDialogLayoutBinding((LinearLayout) rootView, goText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
