/*
 * Binds item_relax_layout, a ConstraintLayout root with eight TextViews, and hands them out as
 * final fields. The inflate overloads create the tree and call bind. bind finds each view by its
 * relax_item_ id in field order and throws a NullPointerException naming the first id that returns
 * null. It builds the binding only when all eight resolve. The tip views come in pairs by name,
 * such as tipHeart and tipHeartValue, each found through its own id.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

public final class ItemRelaxLayoutBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  /**
   * Each field is its id without the relax_item_ prefix, in camel case: time comes from
   * relax_item_time, and tipHeartValue from relax_item_tip_heart_value.
   */
  @NonNull public final TextView time;

  @NonNull public final TextView tipHeart;

  @NonNull public final TextView tipHeartValue;

  @NonNull public final TextView tipPressure;

  @NonNull public final TextView tipPressureValue;

  @NonNull public final TextView tipTime;

  @NonNull public final TextView tipTimeValue;

  @NonNull public final TextView title;

  private ItemRelaxLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView time,
      @NonNull TextView tipHeart, @NonNull TextView tipHeartValue, @NonNull TextView tipPressure,
      @NonNull TextView tipPressureValue, @NonNull TextView tipTime,
      @NonNull TextView tipTimeValue, @NonNull TextView title) {
    this.rootView = rootView;
    this.time = time;
    this.tipHeart = tipHeart;
    this.tipHeartValue = tipHeartValue;
    this.tipPressure = tipPressure;
    this.tipPressureValue = tipPressureValue;
    this.tipTime = tipTime;
    this.tipTimeValue = tipTimeValue;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRelaxLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the caller gets a detached root with no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRelaxLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind always gets the layout root; a non-null parent lends
    // layout params. attachToParent true relies on that parent for addView.
    View root = inflater.inflate(R.layout.item_relax_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRelaxLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Eight checks run in a row. If relax_item_tip_pressure were the first absent id, the three
    // lookups before it succeed and id still holds relax_item_tip_pressure when the break leaves
    // the block.
    missingId: {
      id = R.id.relax_item_time;
      TextView time = (TextView) rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.relax_item_tip_heart;
      TextView tipHeart = (TextView) rootView.findViewById(id);
      if (tipHeart == null) {
        break missingId;
      }

      id = R.id.relax_item_tip_heart_value;
      TextView tipHeartValue = (TextView) rootView.findViewById(id);
      if (tipHeartValue == null) {
        break missingId;
      }

      id = R.id.relax_item_tip_pressure;
      TextView tipPressure = (TextView) rootView.findViewById(id);
      if (tipPressure == null) {
        break missingId;
      }

      id = R.id.relax_item_tip_pressure_value;
      TextView tipPressureValue = (TextView) rootView.findViewById(id);
      if (tipPressureValue == null) {
        break missingId;
      }

      id = R.id.relax_item_tip_time;
      TextView tipTime = (TextView) rootView.findViewById(id);
      if (tipTime == null) {
        break missingId;
      }

      id = R.id.relax_item_tip_time_value;
      TextView tipTimeValue = (TextView) rootView.findViewById(id);
      if (tipTimeValue == null) {
        break missingId;
      }

      id = R.id.relax_item_title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only with all eight views found; the cast throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new ItemRelaxLayoutBinding((ConstraintLayout) rootView, time, tipHeart, tipHeartValue,
          tipPressure, tipPressureValue, tipTime, tipTimeValue, title);
    }
    // Resolves the failing id to its package-qualified name so the exception names the view rather
    // than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
