/*
 * Binds the views of band_detail_fragment_layout, whose root is a NestedScrollView, to typed
 * fields: two ImageViews, a LinearLayout, a ViewPager, a RelativeLayout and a TextView. inflate
 * passes the new tree to bind. bind resolves six ids in a fixed order and throws on the first
 * absent one, so any binding it returns has every field set. The pager field is the
 * androidx.viewpager ViewPager, not ViewPager2.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.lanmenix.iot.bracelet.R;

public final class BandDetailFragmentLayoutBinding implements ViewBinding {
  /**
   * The NestedScrollView root itself, returned by getRoot; the other fields are views found
   * beneath it.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView frgDetailDateLeft;

  @NonNull
  public final ImageView frgDetailDateRight;

  @NonNull
  public final LinearLayout noDataDefaultPage;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final RelativeLayout timeLayout;

  @NonNull
  public final TextView tvDate;

  private BandDetailFragmentLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView frgDetailDateLeft, @NonNull ImageView frgDetailDateRight,
      @NonNull LinearLayout noDataDefaultPage, @NonNull ViewPager pager,
      @NonNull RelativeLayout timeLayout, @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.frgDetailDateLeft = frgDetailDateLeft;
    this.frgDetailDateRight = frgDetailDateRight;
    this.noDataDefaultPage = noDataDefaultPage;
    this.pager = pager;
    this.timeLayout = timeLayout;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BandDetailFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BandDetailFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only shapes layout params; attachToParent true then
    // adds the root by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.band_detail_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BandDetailFragmentLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // If several ids are absent, the error names the first in this order, for example
      // frg_detail_date_left before tvDate.
      id = R.id.frg_detail_date_left;
      ImageView frgDetailDateLeft = rootView.findViewById(id);
      if (frgDetailDateLeft == null) {
        break missingId;
      }

      id = R.id.frg_detail_date_right;
      ImageView frgDetailDateRight = rootView.findViewById(id);
      if (frgDetailDateRight == null) {
        break missingId;
      }

      id = R.id.no_data_default_page;
      LinearLayout noDataDefaultPage = rootView.findViewById(id);
      if (noDataDefaultPage == null) {
        break missingId;
      }

      id = R.id.pager;
      // The view must be an androidx.viewpager.widget.ViewPager or a subclass of it; a ViewPager2
      // with this id would fail the assignment with ClassCastException.
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.timeLayout;
      RelativeLayout timeLayout = rootView.findViewById(id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView only after all six lookups pass, so a root of another
      // class fails here with ClassCastException.
      return new BandDetailFragmentLayoutBinding((NestedScrollView) rootView, frgDetailDateLeft,
          frgDetailDateRight, noDataDefaultPage, pager, timeLayout, tvDate);
    }
    // getResourceName gives the package:type/entry name of the id that failed, and the message
    // carries that name instead of the integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
