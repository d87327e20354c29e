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

/**
 * Binding for layout_unit_mode_selector. It has two radio buttons inside one RadioGroup plus two
 * separator views; mainLayout is the root itself.
 */
public final class LayoutUnitModeSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View firstLine;

  @NonNull
  public final View secondLine;

  @NonNull
  public final RadioButton britishRadio;

  @NonNull
  public final RadioButton metricRadio;

  @NonNull
  public final RadioGroup choiceGroup;

  @NonNull
  public final LinearLayout mainLayout;

  private LayoutUnitModeSelectorBinding(@NonNull LinearLayout rootView, @NonNull View firstLine,
      @NonNull View secondLine, @NonNull RadioButton britishRadio,
      @NonNull RadioButton metricRadio, @NonNull RadioGroup choiceGroup,
      @NonNull LinearLayout mainLayout) {
    this.rootView = rootView;
    this.firstLine = firstLine;
    this.secondLine = secondLine;
    this.britishRadio = britishRadio;
    this.metricRadio = metricRadio;
    this.choiceGroup = choiceGroup;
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
    // Inflates detached; the root joins parent only through addView, which needs a non-null
    // parent.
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
      // line1 and line2 are bound as plain View, so any view class under those IDs is accepted.
      id = R.id.line1;
      View firstLine = rootView.findViewById(R.id.line1);
      if (firstLine != null) {
        id = R.id.line2;
        View secondLine = rootView.findViewById(R.id.line2);
        if (secondLine != null) {
          // rb_mode_british is checked before rb_mode_metric, which fixes which ID is named when
          // both are missing.
          id = R.id.rb_mode_british;
          RadioButton britishRadio = rootView.findViewById(R.id.rb_mode_british);
          if (britishRadio != null) {
            id = R.id.rb_mode_metric;
            RadioButton metricRadio = rootView.findViewById(R.id.rb_mode_metric);
            if (metricRadio != null) {
              id = R.id.rgChoice;
              RadioGroup choiceGroup = rootView.findViewById(R.id.rgChoice);
              if (choiceGroup != null) {
                // Unlike LayoutMainOptionBinding, the cast comes after all five lookups. A missing
                // view is reported before a wrong root type, and mainLayout is the same object as
                // rootView.
                LinearLayout mainLayout = (LinearLayout) rootView;

                return new LayoutUnitModeSelectorBinding((LinearLayout) rootView, firstLine,
                    secondLine, britishRadio, metricRadio, choiceGroup, mainLayout);
              }
            }
          }
        }
      }
      break missingId;
    }
    // Only reachable through the break, so exactly one lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
