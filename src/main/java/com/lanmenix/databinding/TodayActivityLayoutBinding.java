/*
 * Binds the today_activity_layout layout, exposing its ConstraintLayout root, a RingView, four
 * LinearLayouts and eight TextViews. Both inflate overloads build the view tree and pass it to
 * bind. bind looks up thirteen ids in a fixed sequence, recording each in id before trying it. It
 * either returns a binding holding every reference or throws a NullPointerException that names the
 * first absent id. The binding keeps no other state, and each call returns a new object, so
 * binding the same root twice gives two objects over the same views.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.RingView;

public final class TodayActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView calDataText;

  @NonNull
  public final LinearLayout calLayout;

  @NonNull
  public final TextView calTitleText;

  @NonNull
  public final LinearLayout durationLayout;

  @NonNull
  public final RingView ringView;

  @NonNull
  public final TextView sportDataText;

  @NonNull
  public final TextView sportTitleText;

  @NonNull
  public final TextView standDataText;

  @NonNull
  public final LinearLayout standLayout;

  @NonNull
  public final TextView standTitleText;

  @NonNull
  public final TextView stepDataText;

  @NonNull
  public final LinearLayout stepLayout;

  @NonNull
  public final TextView stepTitleText;

  /**
   * Parameter order matches the order in which bind passes its locals. The constructor stores them
   * as given, without checking.
   */
  private TodayActivityLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView calDataText, @NonNull LinearLayout calLayout,
      @NonNull TextView calTitleText, @NonNull LinearLayout durationLayout,
      @NonNull RingView ringView, @NonNull TextView sportDataText,
      @NonNull TextView sportTitleText, @NonNull TextView standDataText,
      @NonNull LinearLayout standLayout, @NonNull TextView standTitleText,
      @NonNull TextView stepDataText, @NonNull LinearLayout stepLayout,
      @NonNull TextView stepTitleText) {
    this.rootView = rootView;
    this.calDataText = calDataText;
    this.calLayout = calLayout;
    this.calTitleText = calTitleText;
    this.durationLayout = durationLayout;
    this.ringView = ringView;
    this.sportDataText = sportDataText;
    this.sportTitleText = sportTitleText;
    this.standDataText = standDataText;
    this.standLayout = standLayout;
    this.standTitleText = standTitleText;
    this.stepDataText = stepDataText;
    this.stepLayout = stepLayout;
    this.stepTitleText = stepTitleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static TodayActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attach, so no parent is available to build the root's layout
    // parameters from its XML attributes. The caller must place getRoot() in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TodayActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.today_activity_layout, parent, false);
    // Adding happens only after inflation is done and only when attachToParent is true. That case
    // needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TodayActivityLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Each lookup overwrites id before calling findViewById, so after a break, id names the
      // failing view. For example, if calDataTv and calLayout were found but calTitleTv was not,
      // the exception names calTitleTv.
      id = R.id.calDataTv;
      TextView calDataText = rootView.findViewById(id);
      if (calDataText == null) {
        break missingId;
      }

      id = R.id.calLayout;
      LinearLayout calLayout = rootView.findViewById(id);
      if (calLayout == null) {
        break missingId;
      }

      id = R.id.calTitleTv;
      TextView calTitleText = rootView.findViewById(id);
      if (calTitleText == null) {
        break missingId;
      }

      id = R.id.durationLayout;
      LinearLayout durationLayout = rootView.findViewById(id);
      if (durationLayout == null) {
        break missingId;
      }

      id = R.id.ringView;
      // The assignment casts the found view to RingView. A different view class under this id
      // fails with ClassCastException, not with the missing-view message.
      RingView ringView = rootView.findViewById(id);
      if (ringView == null) {
        break missingId;
      }

      id = R.id.sportDataTv;
      TextView sportDataText = rootView.findViewById(id);
      if (sportDataText == null) {
        break missingId;
      }

      id = R.id.sportTitleTv;
      TextView sportTitleText = rootView.findViewById(id);
      if (sportTitleText == null) {
        break missingId;
      }

      id = R.id.standDataTv;
      TextView standDataText = rootView.findViewById(id);
      if (standDataText == null) {
        break missingId;
      }

      id = R.id.standLayout;
      LinearLayout standLayout = rootView.findViewById(id);
      if (standLayout == null) {
        break missingId;
      }

      id = R.id.standTitleTv;
      TextView standTitleText = rootView.findViewById(id);
      if (standTitleText == null) {
        break missingId;
      }

      id = R.id.stepDataTv;
      TextView stepDataText = rootView.findViewById(id);
      if (stepDataText == null) {
        break missingId;
      }

      id = R.id.stepLayout;
      LinearLayout stepLayout = rootView.findViewById(id);
      if (stepLayout == null) {
        break missingId;
      }

      id = R.id.stepTitleTv;
      TextView stepTitleText = rootView.findViewById(id);
      if (stepTitleText == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The root cast requires the inflated
      // layout's top element to be a ConstraintLayout.
      return new TodayActivityLayoutBinding((ConstraintLayout) rootView, calDataText, calLayout,
          calTitleText, durationLayout, ringView, sportDataText, sportTitleText, standDataText,
          standLayout, standTitleText, stepDataText, stepLayout, stepTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends in the resource name, so a missing view is reported at bind time rather
    // than on later use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
