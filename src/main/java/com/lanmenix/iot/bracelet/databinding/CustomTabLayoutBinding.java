/*
 * Binds custom_tab_layout, whose root is itself a TextView. bind casts the root and stores the
 * same object as both rootView and text, so no child lookup takes place.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

public final class CustomTabLayoutBinding implements ViewBinding {
  private final TextView rootView;

  public final TextView text;

  private CustomTabLayoutBinding(TextView rootView, TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  public View getRoot() {
    return getRootView();
  }

  /**
   * Returns the root typed as TextView; it is the same object as the text field.
   */
  public TextView getRootView() {
    return rootView;
  }

  public static CustomTabLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CustomTabLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CustomTabLayoutBinding bind(View rootView) {
    // An explicit null check is needed because no findViewById call runs to fail first. A non-null
    // root that is not a TextView throws ClassCastException at the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView textView = (TextView) rootView;

    return new CustomTabLayoutBinding((TextView) rootView, textView);
  }
}
