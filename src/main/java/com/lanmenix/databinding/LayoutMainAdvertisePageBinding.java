/*
 * Binds layout_main_advertise_page: bind finds, in this order, the banner lines layout, the
 * ViewPager, the bottom layout, two images and the banner RelativeLayout by id under a
 * LinearLayout root. Each field comes from an id lookup rather than from the root cast, unlike
 * several neighbouring bindings. The first id not found is named in the thrown exception.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.lanmenix.R;

public final class LayoutMainAdvertisePageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bannerLines;

  /**
   * The view under R.id.banner_viewPager must be an androidx ViewPager, or the assignment in bind
   * fails with ClassCastException.
   */
  @NonNull
  public final ViewPager bannerPager;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final RelativeLayout bannerLayout;

  private LayoutMainAdvertisePageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bannerLines, @NonNull ViewPager bannerPager,
      @NonNull LinearLayout bottomLayout, @NonNull ImageView leftImage,
      @NonNull ImageView rightImage, @NonNull RelativeLayout bannerLayout) {
    this.rootView = rootView;
    this.bannerLines = bannerLines;
    this.bannerPager = bannerPager;
    this.bottomLayout = bottomLayout;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.bannerLayout = bannerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainAdvertisePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainAdvertisePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here. Attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_main_advertise_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainAdvertisePageBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A null result at any step breaks out, skipping the remaining lookups and the constructor.
    // For example, a missing main_advertise_left_img leaves the two later lookups unrun.
    missingId: {
      id = R.id.banner_lines;
      LinearLayout bannerLines = rootView.findViewById(R.id.banner_lines);
      if (bannerLines == null) {
        break missingId;
      }

      id = R.id.banner_viewPager;
      ViewPager bannerPager = rootView.findViewById(R.id.banner_viewPager);
      if (bannerPager == null) {
        break missingId;
      }

      id = R.id.main_advertise_bottom;
      LinearLayout bottomLayout = rootView.findViewById(R.id.main_advertise_bottom);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.main_advertise_left_img;
      ImageView leftImage = rootView.findViewById(R.id.main_advertise_left_img);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.main_advertise_right_img;
      ImageView rightImage = rootView.findViewById(R.id.main_advertise_right_img);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.main_banner_layout;
      RelativeLayout bannerLayout = rootView.findViewById(R.id.main_banner_layout);
      if (bannerLayout == null) {
        break missingId;
      }

      // The only cast of the root happens here, after every lookup succeeded. A root that is not a
      // LinearLayout therefore surfaces as ClassCastException only once all six children were
      // found.
      return new LayoutMainAdvertisePageBinding((LinearLayout) rootView, bannerLines, bannerPager,
          bottomLayout, leftImage, rightImage, bannerLayout);
    }
    // getResourceName turns the stored int back into its package, type and entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
