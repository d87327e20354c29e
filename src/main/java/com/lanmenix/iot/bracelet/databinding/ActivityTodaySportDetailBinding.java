/*
 * Binds the views of the activity_today_sport_detail layout, under a ConstraintLayout root, to
 * typed fields: two ImageViews, a FrameLayout, a TabLayout, a TitleView and a ViewPager2. inflate
 * builds the tree and passes it to bind, which looks up six ids in a fixed order and throws on the
 * first one that is absent. No link between the TabLayout and the ViewPager2 is made here; the
 * binding only holds references to them.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.TitleView;

public final class ActivityTodaySportDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView sportCalendar;

  @NonNull
  public final ImageView sportTarget;

  @NonNull
  public final FrameLayout tabFrLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TitleView title;

  @NonNull
  public final ViewPager2 vpg2;

  private ActivityTodaySportDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView sportCalendar, @NonNull ImageView sportTarget,
      @NonNull FrameLayout tabFrLayout, @NonNull TabLayout tabLayout, @NonNull TitleView title,
      @NonNull ViewPager2 vpg2) {
    this.rootView = rootView;
    this.sportCalendar = sportCalendar;
    this.sportTarget = sportTarget;
    this.tabFrLayout = tabFrLayout;
    this.tabLayout = tabLayout;
    this.title = title;
    this.vpg2 = vpg2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTodaySportDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTodaySportDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the root is added by hand below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_today_sport_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTodaySportDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookups run in the order sportCalendar, sportTarget, tabFrLayout, tabLayout, title, vpg2,
      // and the first absent one is the id reported below.
      id = R.id.sportCalendar;
      ImageView sportCalendar = rootView.findViewById(id);
      if (sportCalendar == null) {
        break missingId;
      }

      id = R.id.sportTarget;
      ImageView sportTarget = rootView.findViewById(id);
      if (sportTarget == null) {
        break missingId;
      }

      id = R.id.tabFrLayout;
      FrameLayout tabFrLayout = rootView.findViewById(id);
      if (tabFrLayout == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      // TabLayout comes from the Material library, so the view with this id must be that class or
      // a subclass, or the assignment throws ClassCastException.
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TitleView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.vpg2;
      ViewPager2 vpg2 = rootView.findViewById(id);
      if (vpg2 == null) {
        break missingId;
      }

      // The root cast comes last, after every lookup has passed, so a root of the wrong class is
      // only caught once all six views are found.
      return new ActivityTodaySportDetailBinding((ConstraintLayout) rootView, sportCalendar,
          sportTarget, tabFrLayout, tabLayout, title, vpg2);
    }
    // getResourceName gives the package:type/entry name of the id that failed, and the message
    // carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
