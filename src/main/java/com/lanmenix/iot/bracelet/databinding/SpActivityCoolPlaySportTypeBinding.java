/*
 * Binds the sport type screen, which holds two RecyclerViews, two TextViews and a TitleView under
 * a RelativeLayout root. inflate loads the layout and passes the root to bind, which finds each
 * child by id in a fixed order and builds the binding through the private constructor. The first
 * id not found ends the search and is reported by name in a NullPointerException, so a normal
 * return means every public field is set.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.TitleView;

public final class SpActivityCoolPlaySportTypeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvSport;

  @NonNull
  public final RecyclerView rvSportAll;

  @NonNull
  public final TextView sortTipTv;

  @NonNull
  public final TextView tipLableTv;

  @NonNull
  public final TitleView viewTitle;

  private SpActivityCoolPlaySportTypeBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvSport, @NonNull RecyclerView rvSportAll,
      @NonNull TextView sortTipTv, @NonNull TextView tipLableTv, @NonNull TitleView viewTitle) {
    this.rootView = rootView;
    this.rvSport = rvSport;
    this.rvSportAll = rvSportAll;
    this.sortTipTv = sortTipTv;
    this.tipLableTv = tipLableTv;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpActivityCoolPlaySportTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpActivityCoolPlaySportTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sp_activity_cool_play_sport_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpActivityCoolPlaySportTypeBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that the failure message names the exact id that returned
    // null.
    int id;
    missingId: {
      id = R.id.rv_sport;
      RecyclerView rvSport = rootView.findViewById(id);
      if (rvSport == null) {
        break missingId;
      }

      id = R.id.rv_sport_all;
      RecyclerView rvSportAll = rootView.findViewById(id);
      if (rvSportAll == null) {
        break missingId;
      }

      id = R.id.sortTipTv;
      TextView sortTipTv = rootView.findViewById(id);
      if (sortTipTv == null) {
        break missingId;
      }

      id = R.id.tipLableTv;
      TextView tipLableTv = rootView.findViewById(id);
      if (tipLableTv == null) {
        break missingId;
      }

      id = R.id.view_title;
      TitleView viewTitle = rootView.findViewById(id);
      if (viewTitle == null) {
        break missingId;
      }

      // Casting to RelativeLayout throws ClassCastException if the inflated root has another type,
      // even when all five children are present.
      return new SpActivityCoolPlaySportTypeBinding((RelativeLayout) rootView, rvSport, rvSportAll,
          sortTipTv, tipLableTv, viewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
