/*
 * Binds the share-sport preview screen: a title header, a tab strip, a preview pager, a frame for
 * share styles and a share-image container, all under a RelativeLayout root. The inflate overloads
 * build activity_share_sport_preview and hand its root to bind. bind resolves each child by ID
 * before constructing the binding, and otherwise throws with the first missing ID. rootContainer
 * and the value returned by getRoot are the same object.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.lanmenix.link.sport.modules.home.views.CustomerViewpager;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.link.location.R;

public final class ActivityShareSportPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout relShareImg;

  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final FrameLayout shareStyleLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final CustomerViewpager previewPager;

  /**
   * Private, so bind is the only caller, and bind passes only views it has already null-checked.
   */
  private ActivityShareSportPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout relShareImg, @NonNull RelativeLayout rootContainer,
      @NonNull FrameLayout shareStyleLayout, @NonNull TabLayout tabLayout,
      @NonNull TitleView titleView, @NonNull CustomerViewpager previewPager) {
    this.rootView = rootView;
    this.relShareImg = relShareImg;
    this.rootContainer = rootContainer;
    this.shareStyleLayout = shareStyleLayout;
    this.tabLayout = tabLayout;
    this.titleView = titleView;
    this.previewPager = previewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareSportPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareSportPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false here, so bind receives the inflated layout itself even when a
    // parent is supplied.
    View root = inflater.inflate(R.layout.activity_share_sport_preview, parent, false);
    // Passing true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareSportPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The IDs use underscores and differ from the field names: rel_share_img, tab_layout,
      // view_title and vp_share_preview map to relShareImg, tabLayout, titleView and previewPager.
      id = R.id.rel_share_img;
      RelativeLayout relShareImg = rootView.findViewById(id);
      if (relShareImg == null) {
        break missingId;
      }

      // The root itself is exposed as rootContainer without any lookup, so it never takes the
      // missing-ID path. A root that is not a RelativeLayout throws ClassCastException here,
      // before the remaining children are checked.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.shareStyleLayout;
      FrameLayout shareStyleLayout = rootView.findViewById(id);
      if (shareStyleLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_title;
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.vp_share_preview;
      CustomerViewpager previewPager = rootView.findViewById(id);
      if (previewPager == null) {
        break missingId;
      }

      // This cast repeats the one above, so it cannot fail once that one has passed.
      return new ActivityShareSportPreviewBinding((RelativeLayout) rootView, relShareImg,
          rootContainer, shareStyleLayout, tabLayout, titleView, previewPager);
    }
    // Only the first absent ID in lookup order is reported, even if several are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
