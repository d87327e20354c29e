/*
 * Binds the dialog_adjust_equalizer layout, a FrameLayout root holding thirteen required child
 * views, into one object whose public final fields give direct access to each child. Both inflate
 * overloads funnel into bind, which looks up every child by ID in a fixed order and builds the
 * binding only when all are found. The first ID with no match ends the lookup and becomes a
 * NullPointerException naming that resource, so a layout that drops or renames any of these IDs
 * fails at bind time rather than at first use.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.activity.customeq.FrequencyView;

/**
 * Holds references only; it adds no listeners and keeps no state beyond the views captured once in
 * the constructor.
 */
public final class DialogAdjustEqualizerBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ImageButton backButton;

  public final ImageButton confirmButton;

  public final LinearLayout seekbarsContainer;

  public final LinearLayout describeContainer;

  public final LinearLayout markContainer;

  public final ConstraintLayout adjustPanel;

  public final TextView maxValueText;

  public final TextView midValueText;

  public final TextView minValueText;

  public final TextView recoverText;

  public final TextView summaryText;

  public final EditText titleEdit;

  public final FrequencyView frequencyView;

  private DialogAdjustEqualizerBinding(FrameLayout rootView, ImageButton backButton,
      ImageButton confirmButton, LinearLayout seekbarsContainer, LinearLayout describeContainer,
      LinearLayout markContainer, ConstraintLayout adjustPanel, TextView maxValueText,
      TextView midValueText, TextView minValueText, TextView recoverText, TextView summaryText,
      EditText titleEdit, FrequencyView frequencyView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.confirmButton = confirmButton;
    this.seekbarsContainer = seekbarsContainer;
    this.describeContainer = describeContainer;
    this.markContainer = markContainer;
    this.adjustPanel = adjustPanel;
    this.maxValueText = maxValueText;
    this.midValueText = midValueText;
    this.minValueText = minValueText;
    this.recoverText = recoverText;
    this.summaryText = summaryText;
    this.titleEdit = titleEdit;
    this.frequencyView = frequencyView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout parameters and is left
   * unattached.
   */
  public static DialogAdjustEqualizerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogAdjustEqualizerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters for the root from it, while
    // attachToRoot stays false so adding happens only in the step below.
    View root = inflater.inflate(R.layout.dialog_adjust_equalizer, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException both when rootView itself is null, at the first findViewById, and
   * when any required child is missing.
   */
  public static DialogAdjustEqualizerBinding bind(View rootView) {
    // A missing view leaves the block with its ID still in id, for the error below.
    int id;
    missingId: {
      id = R.id.btn_back;
      // findViewById searches rootView and its descendants; the result is cast to the declared
      // type, so a view with this ID but another class throws ClassCastException instead of
      // breaking out.
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btn_eq_confirm;
      ImageButton confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.container_seekbars;
      LinearLayout seekbarsContainer = rootView.findViewById(id);
      if (seekbarsContainer == null) {
        break missingId;
      }

      id = R.id.container_seekbars_describe;
      LinearLayout describeContainer = rootView.findViewById(id);
      if (describeContainer == null) {
        break missingId;
      }

      id = R.id.container_seekbars_mark;
      LinearLayout markContainer = rootView.findViewById(id);
      if (markContainer == null) {
        break missingId;
      }

      id = R.id.panel_adjust;
      ConstraintLayout adjustPanel = rootView.findViewById(id);
      if (adjustPanel == null) {
        break missingId;
      }

      id = R.id.tv_max_value;
      TextView maxValueText = rootView.findViewById(id);
      if (maxValueText == null) {
        break missingId;
      }

      id = R.id.tv_mid_value;
      TextView midValueText = rootView.findViewById(id);
      if (midValueText == null) {
        break missingId;
      }

      id = R.id.tv_min_value;
      TextView minValueText = rootView.findViewById(id);
      if (minValueText == null) {
        break missingId;
      }

      id = R.id.tv_recover;
      TextView recoverText = rootView.findViewById(id);
      if (recoverText == null) {
        break missingId;
      }

      id = R.id.tv_summary;
      TextView summaryText = rootView.findViewById(id);
      if (summaryText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      EditText titleEdit = rootView.findViewById(id);
      if (titleEdit == null) {
        break missingId;
      }

      id = R.id.view_frequency;
      FrequencyView frequencyView = rootView.findViewById(id);
      if (frequencyView == null) {
        break missingId;
      }

      // The root cast runs only after all thirteen lookups pass, so a missing child is reported
      // before a root that is not a FrameLayout, which throws ClassCastException here.
      return new DialogAdjustEqualizerBinding((FrameLayout) rootView, backButton, confirmButton,
          seekbarsContainer, describeContainer, markContainer, adjustPanel, maxValueText,
          midValueText, minValueText, recoverText, summaryText, titleEdit, frequencyView);
    }
    // Example: if every lookup through tv_min_value succeeds but tv_recover is absent, id still
    // holds R.id.tv_recover and the message ends in that view's resource name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
