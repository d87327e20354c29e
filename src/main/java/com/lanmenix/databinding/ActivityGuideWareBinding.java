/*
 * Holds typed references to the activity_guide_ware layout: a NestedScrollView root, a Button, a
 * LinearLayout, a ViewPager2 and a TextView. inflate builds the tree and passes its root to bind.
 * bind finds the four children by ID in order, casts the root, and returns the binding or throws
 * for the first missing ID.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.lanmenix.R;

public final class ActivityGuideWareBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button guideBtn;

  @NonNull
  public final LinearLayout guideDotLayout;

  @NonNull
  public final ViewPager2 guideLayout;

  @NonNull
  public final TextView guideTitle;

  private ActivityGuideWareBinding(@NonNull NestedScrollView rootView, @NonNull Button guideBtn,
      @NonNull LinearLayout guideDotLayout, @NonNull ViewPager2 guideLayout,
      @NonNull TextView guideTitle) {
    this.rootView = rootView;
    this.guideBtn = guideBtn;
    this.guideDotLayout = guideDotLayout;
    this.guideLayout = guideLayout;
    this.guideTitle = guideTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public NestedScrollView getRootView() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideWareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideWareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent given but attach false, the inflater uses the parent only for layout params.
    // The manual addView below then attaches the view once.
    View root = inflater.inflate(R.layout.activity_guide_ware, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideWareBinding bind(@NonNull View rootView) {
    int id;
    // Checks run guide_btn, guide_dot_layout, guide_layout, guide_title. Only the first absent
    // view is reported, because the break skips the remaining lookups.
    missingId: {
      id = R.id.guide_btn;
      Button guideBtn = rootView.findViewById(R.id.guide_btn);
      if (guideBtn == null) {
        break missingId;
      }

      id = R.id.guide_dot_layout;
      LinearLayout guideDotLayout = rootView.findViewById(R.id.guide_dot_layout);
      if (guideDotLayout == null) {
        break missingId;
      }

      id = R.id.guide_layout;
      ViewPager2 guideLayout = rootView.findViewById(R.id.guide_layout);
      if (guideLayout == null) {
        break missingId;
      }

      id = R.id.guide_title;
      TextView guideTitle = rootView.findViewById(R.id.guide_title);
      if (guideTitle == null) {
        break missingId;
      }

      // The cast succeeds only if the layout root is a NestedScrollView. Any other root type
      // throws ClassCastException even when all four children were found.
      return new ActivityGuideWareBinding((NestedScrollView) rootView, guideBtn, guideDotLayout,
          guideLayout, guideTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
