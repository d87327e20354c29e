/*
 * Binds the health_fragment_layout views, a ViewPager2, a TabLayout and two ImageViews, to typed
 * fields under a ConstraintLayout root. inflate builds the tree and passes its root to bind, which
 * checks each required id in order and throws naming the first one absent. The returned binding
 * has every field non-null, with root and rootView naming the same view.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.lanmenix.R;

public final class HealthFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ViewPager2 healthViewpager;

  @NonNull
  public final ImageView ivListen;

  @NonNull
  public final ImageView primaryDeviceSetting;

  /**
   * Same object as the private root field; both are taken from the view given to bind.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  private HealthFragmentLayoutBinding(@NonNull ConstraintLayout root,
      @NonNull ViewPager2 healthViewpager, @NonNull ImageView ivListen,
      @NonNull ImageView primaryDeviceSetting, @NonNull ConstraintLayout rootView,
      @NonNull TabLayout tabLayout) {
    this.root = root;
    this.healthViewpager = healthViewpager;
    this.ivListen = ivListen;
    this.primaryDeviceSetting = primaryDeviceSetting;
    this.rootView = rootView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static HealthFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HealthFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the method gets the layout root back rather than the parent, which
    // bind needs. Attachment happens just below, and requires a non-null parent.
    View root = inflater.inflate(R.layout.health_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HealthFragmentLayoutBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, for the error message if it is missing.
    int id;
    missingId: {
      id = R.id.health_viewpager;
      ViewPager2 healthViewpager = rootView.findViewById(R.id.health_viewpager);
      if (healthViewpager == null) {
        break missingId;
      }

      id = R.id.iv_listen;
      ImageView ivListen = rootView.findViewById(R.id.iv_listen);
      if (ivListen == null) {
        break missingId;
      }

      id = R.id.primary_device_setting;
      ImageView primaryDeviceSetting = rootView.findViewById(R.id.primary_device_setting);
      if (primaryDeviceSetting == null) {
        break missingId;
      }

      // The cast comes after the three lookups above, so those missing views are reported before a
      // root that is not a ConstraintLayout raises ClassCastException.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(R.id.tab_layout);
      if (tabLayout == null) {
        break missingId;
      }

      return new HealthFragmentLayoutBinding((ConstraintLayout) rootView, healthViewpager, ivListen,
          primaryDeviceSetting, rootView_, tabLayout);
    }
    // id holds tab_layout here only if the first three lookups passed, which shows how lookup
    // order decides which id the message names.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
