/*
 * Binds common_layout_calendar_item, whose ConstraintLayout root holds a date TextView and an
 * ivMark ImageView. inflate creates the tree and passes it to bind. bind finds the two children by
 * id, reuses the root as itemLayout and throws, naming the first id that is absent.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;

/**
 * A view Binding object that can be used to access views in layout
 * {@code layout/common_layout_calendar_item.xml}.
 */
public final class CommonLayoutCalendarItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView ivMark;

  /**
   * This is the same object as the private root, because bind fills both from one cast rather than
   * a lookup. itemLayout and getRoot() are therefore interchangeable.
   */
  @NonNull
  public final ConstraintLayout itemLayout;

  private CommonLayoutCalendarItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView date, @NonNull ImageView ivMark,
      @NonNull ConstraintLayout itemLayout) {
    this.rootView = rootView;
    this.date = date;
    this.ivMark = ivMark;
    this.itemLayout = itemLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonLayoutCalendarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonLayoutCalendarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_layout_calendar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonLayoutCalendarItemBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.iv_mark;
      ImageView ivMark = rootView.findViewById(id);
      if (ivMark == null) {
        break missingId;
      }

      // The root itself serves as the item layout, so no lookup or null check applies. A root that
      // is not a ConstraintLayout throws ClassCastException here, and only after both lookups have
      // succeeded.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      return new CommonLayoutCalendarItemBinding((ConstraintLayout) rootView, date, ivMark,
          itemLayout);
    }
    // This is reachable only through a break, so id is R.id.date or R.id.iv_mark, whichever lookup
    // failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
