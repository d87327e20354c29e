/*
 * Wraps the custom_eq_seekbar_describe layout, whose root must itself be a TextView, and looks up
 * no children, so the binding holds just that view and returns it from getRoot. Both inflate
 * overloads end in bind, which does the null check and the cast.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;

import java.util.Objects;

public final class CustomEqSeekbarDescribeBinding implements ViewBinding {
  private final TextView rootView;

  private CustomEqSeekbarDescribeBinding(TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static CustomEqSeekbarDescribeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CustomEqSeekbarDescribeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching, if asked for, is done by hand
    // below.
    View root = inflater.inflate(R.layout.custom_eq_seekbar_describe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CustomEqSeekbarDescribeBinding bind(View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    // A root that is not a TextView throws ClassCastException.
    return new CustomEqSeekbarDescribeBinding((TextView) rootView);
  }
}
