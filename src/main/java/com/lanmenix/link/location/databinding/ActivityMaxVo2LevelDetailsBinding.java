/*
 * Binds the activity_max_vo2_level_details layout to its LinearLayout root, a LevelLayout found
 * under dataGraphics and a TitleView found under titleTv. Both inflate methods end in bind, which
 * throws naming the first of the two ids it cannot find.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.widgets.LevelLayout;

public final class ActivityMaxVo2LevelDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view under dataGraphics must be a LevelLayout or a subclass, or the cast in bind throws
   * ClassCastException.
   */
  @NonNull
  public final LevelLayout dataGraphicsLayout;

  @NonNull
  public final TitleView titleView;

  private ActivityMaxVo2LevelDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull LevelLayout dataGraphicsLayout, @NonNull TitleView titleView) {
    this.rootView = rootView;
    this.dataGraphicsLayout = dataGraphicsLayout;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMaxVo2LevelDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMaxVo2LevelDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so bind receives the layout root. Passing attachToParent as
    // true needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_max_vo2_level_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMaxVo2LevelDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.dataGraphics;
      LevelLayout dataGraphicsLayout = (LevelLayout) rootView.findViewById(id);
      if (dataGraphicsLayout == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TitleView titleView = (TitleView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded, and the root must be a LinearLayout for the
      // cast.
      return new ActivityMaxVo2LevelDetailsBinding((LinearLayout) rootView, dataGraphicsLayout,
          titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
