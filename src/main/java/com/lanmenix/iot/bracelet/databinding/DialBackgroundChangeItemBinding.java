/*
 * Binds dial_background_change_item, whose only bound view is the root ConstraintLayout. bind
 * checks the root for null, casts it, and stores that one object as both rootView and container.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

public final class DialBackgroundChangeItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, exposed publicly under this name while the root field itself
   * stays private.
   */
  public final ConstraintLayout container;

  private DialBackgroundChangeItemBinding(ConstraintLayout rootView,
      ConstraintLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  public static DialBackgroundChangeItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialBackgroundChangeItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies LayoutParams here, and attachToParent true needs a non-null
    // parent for the addView call below.
    View root = inflater.inflate(R.layout.dial_background_change_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialBackgroundChangeItemBinding bind(View rootView) {
    // An explicit null check is needed because no lookup runs that would fail first. A non-null
    // root that is not a ConstraintLayout fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

    return new DialBackgroundChangeItemBinding((ConstraintLayout) rootView, constraintLayout);
  }
}
