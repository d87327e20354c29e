/*
 * Wraps the lx_activity_cool_auto_know_sport layout, whose root must be a LinearLayout, and
 * exposes its title bar, a TextView and three ItemCommonToggleLayout rows as final fields. Callers
 * either inflate the layout through one of the inflate overloads, which both end in bind, or pass
 * an already inflated view straight to bind. bind resolves all five children by id before the
 * constructor runs, so a binding object exists only when every lookup succeeded. Otherwise it
 * throws a NullPointerException naming the first id that had no view.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.TitleView;

public final class LxActivityCoolAutoKnowSportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemCommonToggleLayout autoKnowToggle;

  @NonNull
  public final TextView lineView;

  @NonNull
  public final ItemCommonToggleLayout runItemToggle;

  @NonNull
  public final ItemCommonToggleLayout walkItemToggle;

  @NonNull
  public final TitleView titleView;

  private LxActivityCoolAutoKnowSportBinding(@NonNull LinearLayout rootView,
      @NonNull ItemCommonToggleLayout autoKnowToggle, @NonNull TextView lineView,
      @NonNull ItemCommonToggleLayout runItemToggle, @NonNull ItemCommonToggleLayout walkItemToggle,
      @NonNull TitleView titleView) {
    this.rootView = rootView;
    this.autoKnowToggle = autoKnowToggle;
    this.lineView = lineView;
    this.runItemToggle = runItemToggle;
    this.walkItemToggle = walkItemToggle;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LxActivityCoolAutoKnowSportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxActivityCoolAutoKnowSportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's own root rather than
    // parent, which is the view bind expects. parent still supplies the layout params, and the
    // view is attached below only when attachToParent asks for it.
    View root = inflater.inflate(R.layout.lx_activity_cool_auto_know_sport, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxActivityCoolAutoKnowSportBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // The labeled block lets each failed lookup break out to the shared throw below while id still
    // holds the id that failed. For example, if lineView and titleView are both absent, id is
    // R.id.lineView when the block exits, so only that name is reported.
    missingId: {
      id = R.id.icl_auto_kown;
      ItemCommonToggleLayout autoKnowToggle = rootView.findViewById(id);
      if (autoKnowToggle == null) {
        break missingId;
      }

      id = R.id.lineView;
      TextView lineView = rootView.findViewById(id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.link__item_run;
      ItemCommonToggleLayout runItemToggle = rootView.findViewById(id);
      if (runItemToggle == null) {
        break missingId;
      }

      id = R.id.link__item_walk;
      ItemCommonToggleLayout walkItemToggle = rootView.findViewById(id);
      if (walkItemToggle == null) {
        break missingId;
      }

      id = R.id.titleView;
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound view is not a LinearLayout, even when
      // every id was found.
      return new LxActivityCoolAutoKnowSportBinding((LinearLayout) rootView, autoKnowToggle,
          lineView, runItemToggle, walkItemToggle, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
