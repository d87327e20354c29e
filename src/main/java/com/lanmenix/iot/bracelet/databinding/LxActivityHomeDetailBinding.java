/*
 * Binds lx_activity_home_detail, a LinearLayout root containing a LinearLayout under
 * detail_select_view, a ViewPager2 under detail_viewPager and a TitleView under view_title. The
 * inflate overloads inflate the layout unattached, optionally add it to parent, and defer to bind.
 * bind resolves the three views in that order and creates a binding only when all are found.
 * Otherwise the first missing id is reported by resource name in a NullPointerException.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.TitleView;

public final class LxActivityHomeDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout detailSelectView;

  @NonNull
  public final ViewPager2 detailViewPager;

  @NonNull
  public final TitleView titleView;

  private LxActivityHomeDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout detailSelectView, @NonNull ViewPager2 detailViewPager,
      @NonNull TitleView titleView) {
    this.rootView = rootView;
    this.detailSelectView = detailSelectView;
    this.detailViewPager = detailViewPager;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LxActivityHomeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxActivityHomeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so root is the layout's top view. Attaching happens
    // only through addView below, and only when a non-null parent is given.
    View root = inflater.inflate(R.layout.lx_activity_home_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxActivityHomeDetailBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Each null result breaks to the throw after the block with id left at that lookup. For
    // example, if only the ViewPager2 is absent, the message names detail_viewPager, and
    // view_title is never checked.
    missingId: {
      id = R.id.detail_select_view;
      LinearLayout detailSelectView = rootView.findViewById(id);
      if (detailSelectView == null) {
        break missingId;
      }

      id = R.id.detail_viewPager;
      ViewPager2 detailViewPager = rootView.findViewById(id);
      if (detailViewPager == null) {
        break missingId;
      }

      id = R.id.view_title;
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new LxActivityHomeDetailBinding((LinearLayout) rootView, detailSelectView,
          detailViewPager, titleView);
    }
    // getResourceName gives the package:type/entry name of the failed id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
