/*
 * Holds typed references to the views of the lx_view_sport_controll layout, rooted at a
 * RelativeLayout. The children are five ImageView icons, a nested RelativeLayout, a TextView, a
 * CircleProgressView and a CustomSlideToUnlockView. inflate inflates the layout and passes the
 * root to bind. bind looks up each child by id in a fixed order and either returns a fully
 * populated binding or throws a NullPointerException that names the first id it could not find.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.widgets.CircleProgressView;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.widgets.CustomSlideToUnlockView;

public final class LxViewSportControllBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView continueIcon;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final ImageView mapIcon;

  @NonNull
  public final ImageView overIcon;

  @NonNull
  public final ImageView pauseIcon;

  /**
   * A separate RelativeLayout found by id inside the tree, not the root, which is only reachable
   * through getRoot or getRootLayout.
   */
  @NonNull
  public final RelativeLayout stopLayout;

  @NonNull
  public final TextView noDataText;

  @NonNull
  public final CircleProgressView progressView;

  @NonNull
  public final CustomSlideToUnlockView slideView;

  /**
   * Private, so bind is the only caller and every stored reference has passed a null check.
   */
  private LxViewSportControllBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView continueIcon, @NonNull ImageView lockIcon, @NonNull ImageView mapIcon,
      @NonNull ImageView overIcon, @NonNull ImageView pauseIcon, @NonNull RelativeLayout stopLayout,
      @NonNull TextView noDataText, @NonNull CircleProgressView progressView,
      @NonNull CustomSlideToUnlockView slideView) {
    this.rootView = rootView;
    this.continueIcon = continueIcon;
    this.lockIcon = lockIcon;
    this.mapIcon = mapIcon;
    this.overIcon = overIcon;
    this.pauseIcon = pauseIcon;
    this.stopLayout = stopLayout;
    this.noDataText = noDataText;
    this.progressView = progressView;
    this.slideView = slideView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static LxViewSportControllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxViewSportControllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params; attaching happens below, so the root is added
    // once at most.
    View root = inflater.inflate(R.layout.lx_view_sport_controll, parent, false);
    // A true attachToParent needs a non-null parent, otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the RelativeLayout root of this layout; any other root class fails with
   * ClassCastException at the constructor call, after all lookups succeed.
   */
  @NonNull
  public static LxViewSportControllBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported.
    int id;
    missingId: {
      // The field continueIcon is bound from the id iv_continnue, spelled as it stands in the
      // resources; changing either spelling breaks the lookup.
      id = R.id.iv_continnue;
      ImageView continueIcon = (ImageView) rootView.findViewById(id);
      if (continueIcon == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      ImageView lockIcon = (ImageView) rootView.findViewById(id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.iv_map;
      ImageView mapIcon = (ImageView) rootView.findViewById(id);
      if (mapIcon == null) {
        break missingId;
      }

      id = R.id.iv_over;
      ImageView overIcon = (ImageView) rootView.findViewById(id);
      if (overIcon == null) {
        break missingId;
      }

      id = R.id.iv_pause;
      ImageView pauseIcon = (ImageView) rootView.findViewById(id);
      if (pauseIcon == null) {
        break missingId;
      }

      id = R.id.rl_stop;
      // The lookup order sets the reported id: with all icons present but rl_stop absent, id holds
      // R.id.rl_stop when the break runs.
      RelativeLayout stopLayout = (RelativeLayout) rootView.findViewById(id);
      if (stopLayout == null) {
        break missingId;
      }

      id = R.id.tv_nodata;
      TextView noDataText = (TextView) rootView.findViewById(id);
      if (noDataText == null) {
        break missingId;
      }

      id = R.id.view_progress;
      // Custom widget classes are cast like platform views, so a different class under this id
      // throws ClassCastException instead of the missing-view error.
      CircleProgressView progressView = (CircleProgressView) rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.view_slide;
      CustomSlideToUnlockView slideView = (CustomSlideToUnlockView) rootView.findViewById(id);
      if (slideView == null) {
        break missingId;
      }

      return new LxViewSportControllBinding((RelativeLayout) rootView, continueIcon, lockIcon,
          mapIcon, overIcon, pauseIcon, stopLayout, noDataText, progressView, slideView);
    }
    // Reached only through a break, so id is always the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
