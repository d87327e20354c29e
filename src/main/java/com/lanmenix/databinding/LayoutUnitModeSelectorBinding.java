/*
 * Binds the layout_unit_mode_selector tree: a LinearLayout root holding two plain views, two radio
 * buttons and the radio group. inflate builds the tree and passes it to bind. bind looks up five
 * children in order and reuses the root as mainLayout, so that field and getRoot refer to the same
 * view. Any missing child stops bind with an exception naming it.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class LayoutUnitModeSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so whatever widget class the layout uses for line1 and line2 is accepted
   * without a cast failure.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final RadioButton rbModeBritish;

  @NonNull
  public final RadioButton rbModeMetric;

  @NonNull
  public final RadioGroup rgChoice;

  @NonNull
  public final LinearLayout mainLayout;

  /**
   * Takes the root twice, as rootView and mainLayout; bind passes the same object for both.
   */
  private LayoutUnitModeSelectorBinding(@NonNull LinearLayout rootView, @NonNull View line1,
      @NonNull View line2, @NonNull RadioButton rbModeBritish,
      @NonNull RadioButton rbModeMetric, @NonNull RadioGroup rgChoice,
      @NonNull LinearLayout mainLayout) {
    this.rootView = rootView;
    this.line1 = line1;
    this.line2 = line2;
    this.rbModeBritish = rbModeBritish;
    this.rbModeMetric = rbModeMetric;
    this.rgChoice = rgChoice;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUnitModeSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUnitModeSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attaching is left to addView below.
    View root = inflater.inflate(R.layout.layout_unit_mode_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUnitModeSelectorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Five lookups in the order line1, line2, rb_mode_british, rb_mode_metric, rgChoice.
      // Example: if rb_mode_metric is missing, id holds R.id.rb_mode_metric when the break runs
      // and rgChoice is never searched.
      id = R.id.line1;
      View line1 = rootView.findViewById(R.id.line1);
      if (line1 != null) {
        id = R.id.line2;
        View line2 = rootView.findViewById(R.id.line2);
        if (line2 != null) {
          id = R.id.rb_mode_british;
          RadioButton rbModeBritish = rootView.findViewById(R.id.rb_mode_british);
          if (rbModeBritish != null) {
            id = R.id.rb_mode_metric;
            RadioButton rbModeMetric = rootView.findViewById(R.id.rb_mode_metric);
            if (rbModeMetric != null) {
              id = R.id.rgChoice;
              RadioGroup rgChoice = rootView.findViewById(R.id.rgChoice);
              if (rgChoice != null) {
                // mainLayout is taken from the root only after every child is found, unlike the
                // layouts that cast the root first.
                LinearLayout mainLayout = (LinearLayout) rootView;

                return new LayoutUnitModeSelectorBinding((LinearLayout) rootView, line1,
                    line2, rbModeBritish, rbModeMetric, rgChoice, mainLayout);
              }
            }
          }
        }
      }
      break missingId;
    }
    // getResourceName gives the package-qualified name, which is what the exception text shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
