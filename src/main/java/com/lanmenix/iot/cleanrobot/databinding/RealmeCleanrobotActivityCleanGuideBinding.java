/*
 * Inflates the cleaning guide layout and binds its TitleView and ViewPager2 under a
 * ConstraintLayout root. bind looks up tv_title_view and then viewPager, and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.lanmenix.iot.cleanrobot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.lanmenix.iot.cleanrobot.R;
import com.lanmenix.iot.common.widgets.TitleView;

public final class RealmeCleanrobotActivityCleanGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final ViewPager2 viewPager;

  private RealmeCleanrobotActivityCleanGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull TitleView titleView, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RealmeCleanrobotActivityCleanGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RealmeCleanrobotActivityCleanGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards, so bind receives the layout root. Passing
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.realme_cleanrobot_activity_clean_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RealmeCleanrobotActivityCleanGuideBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.tv_title_view;
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new RealmeCleanrobotActivityCleanGuideBinding((ConstraintLayout) rootView, titleView,
          viewPager);
    }
    // Example: with no view under R.id.viewPager, the message ends in ":id/viewPager", since
    // titleView was already found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
