/*
 * Wraps the custom_eq_seekbar_mark layout, a single TextView root with no children looked up, so
 * the binding holds only that view. inflate builds the view and hands it to bind, which rejects a
 * null view with a NullPointerException whose message is rootView.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;

import java.util.Objects;

public final class CustomEqSeekbarMarkBinding implements ViewBinding {
  private final TextView rootView;

  private CustomEqSeekbarMarkBinding(TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static CustomEqSeekbarMarkBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CustomEqSeekbarMarkBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_eq_seekbar_mark, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must not be null, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static CustomEqSeekbarMarkBinding bind(View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    // Any other root type fails here with ClassCastException.
    return new CustomEqSeekbarMarkBinding((TextView) rootView);
  }
}
