/*
 * Wraps the inflated activity_gdpr layout, whose root is a ConstraintLayout, and exposes only that
 * root because no child views are looked up. Both inflate overloads end in bind, which casts the
 * root.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

import java.util.Objects;

public final class ActivityGdprBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityGdprBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ActivityGdprBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGdprBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_gdpr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGdprBinding bind(@NonNull View rootView) {
    // Nothing else here dereferences rootView, so without this check a null would be stored and
    // fail only later. A root that is not a ConstraintLayout fails the cast below with
    // ClassCastException.
    Objects.requireNonNull(rootView, "rootView");

    return new ActivityGdprBinding((ConstraintLayout) rootView);
  }
}
