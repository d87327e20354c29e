/*
 * Binds the activity_cool_week_start layout: a RelativeLayout root, a RadioGroup, three
 * RadioButtons and a TitleView. bind resolves the five ids in order and either builds the object
 * with all of them or throws a NullPointerException naming the first id it could not find.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.TitleView;

public final class ActivityCoolWeekStartBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * rbMon, rbSat and rbSun are separate fields; bind does not check that they sit inside rgLength,
   * only that each id exists somewhere under the root.
   */
  @NonNull
  public final RadioButton rbMon;

  @NonNull
  public final RadioButton rbSat;

  @NonNull
  public final RadioButton rbSun;

  /**
   * Typed as RadioGroup, so bind's cast requires the view under rgLength to be one.
   */
  @NonNull
  public final RadioGroup rgLength;

  @NonNull
  public final TitleView titleView;

  private ActivityCoolWeekStartBinding(@NonNull RelativeLayout rootView,
      @NonNull RadioButton rbMon, @NonNull RadioButton rbSat, @NonNull RadioButton rbSun,
      @NonNull RadioGroup rgLength, @NonNull TitleView titleView) {
    this.rootView = rootView;
    this.rbMon = rbMon;
    this.rbSat = rbSat;
    this.rbSun = rbSun;
    this.rgLength = rgLength;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCoolWeekStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoolWeekStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the parent, if any, only provides layout
    // parameters before the optional addView.
    View root = inflater.inflate(R.layout.activity_cool_week_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For example, if rbSat is missing, the rbMon lookup succeeds, the rbSat lookup returns null,
   * and the message names rbSat without rbSun, rgLength or titleView being checked.
   */
  @NonNull
  public static ActivityCoolWeekStartBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id holding its resource id.
    int id;
    missingId: {
      id = R.id.rbMon;
      RadioButton rbMon = (RadioButton) rootView.findViewById(id);
      if (rbMon == null) {
        break missingId;
      }

      id = R.id.rbSat;
      RadioButton rbSat = (RadioButton) rootView.findViewById(id);
      if (rbSat == null) {
        break missingId;
      }

      id = R.id.rbSun;
      RadioButton rbSun = (RadioButton) rootView.findViewById(id);
      if (rbSun == null) {
        break missingId;
      }

      id = R.id.rgLength;
      RadioGroup rgLength = (RadioGroup) rootView.findViewById(id);
      if (rgLength == null) {
        break missingId;
      }

      // Uses R.id.titleView, a different field from the title_view id that other bindings here
      // look up.
      id = R.id.titleView;
      TitleView titleView = (TitleView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      return new ActivityCoolWeekStartBinding((RelativeLayout) rootView, rbMon, rbSat, rbSun,
          rgLength, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
