/*
 * Binds the aerobic training effect item, a ConstraintLayout root with text views and the app's
 * LevelLayout. Several fields differ in name from the IDs they are read from, so bind is the place
 * that defines which resource backs each field. inflate creates the tree and defers to bind, which
 * stops at the first missing ID and reports it through a NullPointerException. The enclosing
 * section's binding calls this bind on a nested view rather than inflating it.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;
import com.lanmenix.link.location.widgets.LevelLayout;

public final class ItemSportDetailsAerobicTrainingEffectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView descText;

  /**
   * levelLayout must be the app's LevelLayout, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final LevelLayout levelLayout;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView guideLine1;

  private ItemSportDetailsAerobicTrainingEffectBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descText, @NonNull LevelLayout levelLayout, @NonNull TextView labelText,
      @NonNull TextView valueText, @NonNull TextView guideLine1) {
    this.rootView = rootView;
    this.descText = descText;
    this.levelLayout = levelLayout;
    this.labelText = labelText;
    this.valueText = valueText;
    this.guideLine1 = guideLine1;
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
  public static ItemSportDetailsAerobicTrainingEffectBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSportDetailsAerobicTrainingEffectBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sport_details_aerobic_training_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSportDetailsAerobicTrainingEffectBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      // descText is read from the dataDescribe ID, so a missing description is reported as
      // dataDescribe, not descText.
      id = R.id.dataDescribe;
      TextView descText = rootView.findViewById(id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.dataGraphics;
      LevelLayout levelLayout = rootView.findViewById(id);
      if (levelLayout == null) {
        break missingId;
      }

      // labelText comes from the dataUnit ID and valueText below from dataValue; renaming either
      // ID in the layout breaks these lookups even though the field names stay the same.
      id = R.id.dataUnit;
      TextView labelText = rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.dataValue;
      TextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      // The guide_line_1 ID is assigned to a TextView, so the view under it must be a TextView or
      // a subclass, or ClassCastException is thrown.
      id = R.id.guide_line_1;
      TextView guideLine1 = rootView.findViewById(id);
      if (guideLine1 == null) {
        break missingId;
      }

      // Reached only after all five lookups; the root must be a ConstraintLayout.
      return new ItemSportDetailsAerobicTrainingEffectBinding((ConstraintLayout) rootView,
          descText, levelLayout, labelText, valueText, guideLine1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
