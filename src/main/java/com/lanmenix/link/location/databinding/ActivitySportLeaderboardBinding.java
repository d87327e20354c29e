/*
 * Holds typed references to the six required children of the activity_sport_leaderboard layout
 * plus its ConstraintLayout root. The inflate overloads build the view tree from the layout
 * resource and pass it to bind, which looks up each child by ID in a fixed order. bind either
 * returns a binding holding every view or throws naming the first ID it could not find.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.link.location.R;

public final class ActivitySportLeaderboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addressDateTv;

  @NonNull
  public final TextView cityTv;

  @NonNull
  public final ConstraintLayout locationLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivitySportLeaderboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addressDateTv, @NonNull TextView cityTv,
      @NonNull ConstraintLayout locationLayout, @NonNull TabLayout tabLayout,
      @NonNull TitleView titleView, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.addressDateTv = addressDateTv;
    this.cityTv = cityTv;
    this.locationLayout = locationLayout;
    this.tabLayout = tabLayout;
    this.titleView = titleView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivitySportLeaderboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySportLeaderboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can create layout params from it, but attaching is left
    // false and done by hand below. When attachToParent is true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.activity_sport_leaderboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySportLeaderboardBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the single failure exit. Each lookup stores its ID in id before
    // searching, so a break leaves id on the view that was not found. For example, if cityTv is
    // absent, the block exits with id equal to R.id.cityTv, and the exception reports that
    // resource name.
    missingId: {
      id = R.id.addressDateTv;
      TextView addressDateTv = (TextView) rootView.findViewById(id);
      if (addressDateTv == null) {
        break missingId;
      }

      id = R.id.cityTv;
      TextView cityTv = (TextView) rootView.findViewById(id);
      if (cityTv == null) {
        break missingId;
      }

      id = R.id.locationLayout;
      ConstraintLayout locationLayout = (ConstraintLayout) rootView.findViewById(id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // Field names do not follow the IDs here: titleView comes from R.id.title and viewPager from
      // R.id.vpg2. A renamed ID in the layout must be matched in these lookups, not in the field
      // names.
      id = R.id.title;
      TitleView titleView = (TitleView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.vpg2;
      ViewPager2 viewPager = (ViewPager2) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all six lookups succeed. A root of another
      // type fails with ClassCastException, not the missing-ID message.
      return new ActivitySportLeaderboardBinding((ConstraintLayout) rootView, addressDateTv,
          cityTv, locationLayout, tabLayout, titleView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
