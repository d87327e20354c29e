/*
 * Binds the item_step_tablayout tree, which exposes no child views, so the binding holds only its
 * ConstraintLayout root. Both inflate overloads end in bind, which rejects a null view and casts
 * the root.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

public final class ItemStepTablayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemStepTablayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStepTablayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStepTablayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_step_tablayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStepTablayoutBinding bind(@NonNull View rootView) {
    // There is no child lookup here that would otherwise dereference rootView, so null is checked
    // explicitly. A null view gives a NullPointerException whose message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // If the root is not a ConstraintLayout, this cast throws ClassCastException.
    return new ItemStepTablayoutBinding((ConstraintLayout) rootView);
  }
}
