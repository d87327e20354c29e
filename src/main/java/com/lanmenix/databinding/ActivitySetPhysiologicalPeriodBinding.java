/*
 * Binds the physiological period settings layout. Its ConstraintLayout root holds three
 * ConstraintLayout sections, a SwitchButton, a TitleView and eleven text views that mix
 * RegularTextView with plain TextView. inflate loads the layout unattached, optionally adds it to
 * a parent, and hands the root to bind. bind resolves sixteen ids in a fixed order. It then either
 * builds the instance through the private constructor or throws an exception naming the first id
 * that was not found.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.RegularTextView;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.iot.common.widgets.TitleView;

public final class ActivitySetPhysiologicalPeriodBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBetweenMenstruation;

  @NonNull
  public final ConstraintLayout clLastMenstruation;

  @NonNull
  public final ConstraintLayout clMenstrualDays;

  @NonNull
  public final SwitchButton switchButton;

  /**
   * textview1, textview4, textview7 and textview10 are RegularTextView, and the other numbered
   * fields are plain TextView. Each layout element must have the matching class, or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final RegularTextView textview1;

  /**
   * The numbered fields follow text order, not numeric order: textview10 sits between textview1
   * and textview2. This matches the parameter order and the lookup order in bind.
   */
  @NonNull
  public final RegularTextView textview10;

  @NonNull
  public final TextView textview2;

  @NonNull
  public final TextView textview3;

  @NonNull
  public final RegularTextView textview4;

  @NonNull
  public final TextView textview5;

  @NonNull
  public final TextView textview6;

  @NonNull
  public final RegularTextView textview7;

  @NonNull
  public final TextView textview8;

  @NonNull
  public final TextView textview9;

  @NonNull
  public final TextView tvStartusing;

  /**
   * TitleView is a project widget class, so the view at tv_title must be declared as exactly that
   * class or a subclass.
   */
  @NonNull
  public final TitleView tvTitle;

  /**
   * Seven parameters are plain TextView and four are RegularTextView. Reordering arguments of the
   * same type compiles but binds the wrong views, so the call in bind must follow this exact
   * order.
   */
  private ActivitySetPhysiologicalPeriodBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBetweenMenstruation,
      @NonNull ConstraintLayout clLastMenstruation, @NonNull ConstraintLayout clMenstrualDays,
      @NonNull SwitchButton switchButton, @NonNull RegularTextView textview1,
      @NonNull RegularTextView textview10, @NonNull TextView textview2, @NonNull TextView textview3,
      @NonNull RegularTextView textview4, @NonNull TextView textview5, @NonNull TextView textview6,
      @NonNull RegularTextView textview7, @NonNull TextView textview8, @NonNull TextView textview9,
      @NonNull TextView tvStartusing, @NonNull TitleView tvTitle) {
    this.rootView = rootView;
    this.clBetweenMenstruation = clBetweenMenstruation;
    this.clLastMenstruation = clLastMenstruation;
    this.clMenstrualDays = clMenstrualDays;
    this.switchButton = switchButton;
    this.textview1 = textview1;
    this.textview10 = textview10;
    this.textview2 = textview2;
    this.textview3 = textview3;
    this.textview4 = textview4;
    this.textview5 = textview5;
    this.textview6 = textview6;
    this.textview7 = textview7;
    this.textview8 = textview8;
    this.textview9 = textview9;
    this.tvStartusing = tvStartusing;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the root passed to bind, typed as ConstraintLayout instead of View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetPhysiologicalPeriodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetPhysiologicalPeriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater always returns this layout's own root. A non-null
    // parent only shapes its layout params.
    View root = inflater.inflate(R.layout.activity_set_physiological_period, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetPhysiologicalPeriodBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // A break leaves this block with id set to the failing lookup and falls through to the
    // exception, which skips the constructor call.
    missingId: {
      id = R.id.cl_between_menstruation;
      ConstraintLayout clBetweenMenstruation = rootView.findViewById(R.id.cl_between_menstruation);
      if (clBetweenMenstruation == null) {
        break missingId;
      }

      id = R.id.cl_last_menstruation;
      ConstraintLayout clLastMenstruation = rootView.findViewById(R.id.cl_last_menstruation);
      if (clLastMenstruation == null) {
        break missingId;
      }

      id = R.id.cl_menstrual_days;
      ConstraintLayout clMenstrualDays = rootView.findViewById(R.id.cl_menstrual_days);
      if (clMenstrualDays == null) {
        break missingId;
      }

      id = R.id.switchButton;
      SwitchButton switchButton = rootView.findViewById(R.id.switchButton);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.textview1;
      RegularTextView textview1 = rootView.findViewById(R.id.textview1);
      if (textview1 == null) {
        break missingId;
      }

      // Looked up straight after textview1, in the same text order as the fields, so the argument
      // lists stay easy to compare.
      id = R.id.textview10;
      RegularTextView textview10 = rootView.findViewById(R.id.textview10);
      if (textview10 == null) {
        break missingId;
      }

      id = R.id.textview2;
      TextView textview2 = rootView.findViewById(R.id.textview2);
      if (textview2 == null) {
        break missingId;
      }

      id = R.id.textview3;
      TextView textview3 = rootView.findViewById(R.id.textview3);
      if (textview3 == null) {
        break missingId;
      }

      id = R.id.textview4;
      RegularTextView textview4 = rootView.findViewById(R.id.textview4);
      if (textview4 == null) {
        break missingId;
      }

      id = R.id.textview5;
      TextView textview5 = rootView.findViewById(R.id.textview5);
      if (textview5 == null) {
        break missingId;
      }

      id = R.id.textview6;
      TextView textview6 = rootView.findViewById(R.id.textview6);
      if (textview6 == null) {
        break missingId;
      }

      // Returns a RegularTextView. A plain TextView at textview7 would throw ClassCastException
      // here rather than a missing-view error.
      id = R.id.textview7;
      RegularTextView textview7 = rootView.findViewById(R.id.textview7);
      if (textview7 == null) {
        break missingId;
      }

      id = R.id.textview8;
      TextView textview8 = rootView.findViewById(R.id.textview8);
      if (textview8 == null) {
        break missingId;
      }

      id = R.id.textview9;
      TextView textview9 = rootView.findViewById(R.id.textview9);
      if (textview9 == null) {
        break missingId;
      }

      id = R.id.tv_startusing;
      TextView tvStartusing = rootView.findViewById(R.id.tv_startusing);
      if (tvStartusing == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TitleView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. It runs only after all sixteen
      // lookups have passed.
      return new ActivitySetPhysiologicalPeriodBinding((ConstraintLayout) rootView,
          clBetweenMenstruation, clLastMenstruation, clMenstrualDays, switchButton, textview1,
          textview10, textview2, textview3, textview4, textview5, textview6, textview7, textview8,
          textview9, tvStartusing, tvTitle);
    }
    // For example, if textview7 is missing, id still holds R.id.textview7 and the message ends
    // with id/textview7.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException with the id name in its message, instead of a null return, so no
    // half-bound object ever escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
