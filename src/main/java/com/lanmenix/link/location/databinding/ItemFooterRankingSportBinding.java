/*
 * Wraps a layout whose root is itself a single TextView, so the binding holds that one view under
 * two names. Callers get an instance either by inflating the layout through inflate, which then
 * runs bind, or by passing an already inflated root straight to bind.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;

import java.util.Objects;

public final class ItemFooterRankingSportBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textView;

  private ItemFooterRankingSportBinding(@NonNull TextView rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public TextView getRootView() {
    return rootView;
  }

  @NonNull
  public static ItemFooterRankingSportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFooterRankingSportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_footer_ranking_sport, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFooterRankingSportBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    // No child lookup is needed: the root is cast to TextView, so rootView and textView are the
    // same object, and a root of any other type throws ClassCastException.
    TextView textView = (TextView) rootView;

    return new ItemFooterRankingSportBinding((TextView) rootView, textView);
  }
}
