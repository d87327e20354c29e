/*
 * Gives the activity_splash layout typed, non-null references to its views so callers avoid
 * repeated findViewById calls. Either inflate overload inflates the layout and hands the new tree
 * to bind, which can also wrap a tree inflated elsewhere. bind resolves eleven child ids in a
 * fixed order. It then builds the instance through the private constructor, or throws naming the
 * first id it could not find. The root must be a RelativeLayout, and rootContainer is that same
 * root, not a child.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.lanmenix.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView advertiseImg;

  @NonNull
  public final RelativeLayout advertiseLayout;

  @NonNull
  public final TextView advertiseTv;

  @NonNull
  public final ImageView ivWelcome;

  /**
   * Same object as the root, since bind casts rootView itself rather than searching for an id.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final LinearLayout llDots;

  @NonNull
  public final RelativeLayout newGuideLayout;

  @NonNull
  public final RelativeLayout normalSplash;

  @NonNull
  public final LottieAnimationView splashLottie;

  @NonNull
  public final TextView tvAdvertise;

  @NonNull
  public final TextView tvUseNow;

  @NonNull
  public final ViewPager viewPager;

  private ActivitySplashBinding(@NonNull RelativeLayout rootView, @NonNull ImageView advertiseImg,
      @NonNull RelativeLayout advertiseLayout, @NonNull TextView advertiseTv,
      @NonNull ImageView ivWelcome, @NonNull RelativeLayout rootContainer,
      @NonNull LinearLayout llDots, @NonNull RelativeLayout newGuideLayout,
      @NonNull RelativeLayout normalSplash, @NonNull LottieAnimationView splashLottie,
      @NonNull TextView tvAdvertise, @NonNull TextView tvUseNow, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.advertiseImg = advertiseImg;
    this.advertiseLayout = advertiseLayout;
    this.advertiseTv = advertiseTv;
    this.ivWelcome = ivWelcome;
    this.rootContainer = rootContainer;
    this.llDots = llDots;
    this.newGuideLayout = newGuideLayout;
    this.normalSplash = normalSplash;
    this.splashLottie = splashLottie;
    this.tvAdvertise = tvAdvertise;
    this.tvUseNow = tvUseNow;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the root gets no parent layout parameters and the
    // caller must attach it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation: parent only supplies layout parameters, and attaching here
    // would make inflate return the parent instead of the layout root that bind needs.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Each step sets id before its lookup, so after a break id names the failing view; when
    // several are missing, only the first in this order is reported.
    missingId: {
      id = R.id.advertise_img;
      ImageView advertiseImg = rootView.findViewById(id);
      if (advertiseImg == null) {
        break missingId;
      }

      id = R.id.advertise_layout;
      RelativeLayout advertiseLayout = rootView.findViewById(id);
      if (advertiseLayout == null) {
        break missingId;
      }

      id = R.id.advertise_tv;
      TextView advertiseTv = rootView.findViewById(id);
      if (advertiseTv == null) {
        break missingId;
      }

      id = R.id.ivWelcome;
      ImageView ivWelcome = rootView.findViewById(id);
      if (ivWelcome == null) {
        break missingId;
      }

      // No lookup here, so a root that is not a RelativeLayout fails with a ClassCastException
      // rather than the missing-view error.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.ll_dots;
      LinearLayout llDots = rootView.findViewById(id);
      if (llDots == null) {
        break missingId;
      }

      id = R.id.new_guide_layout;
      RelativeLayout newGuideLayout = rootView.findViewById(id);
      if (newGuideLayout == null) {
        break missingId;
      }

      id = R.id.normal_splash;
      RelativeLayout normalSplash = rootView.findViewById(id);
      if (normalSplash == null) {
        break missingId;
      }

      id = R.id.splash_lottie;
      LottieAnimationView splashLottie = rootView.findViewById(id);
      if (splashLottie == null) {
        break missingId;
      }

      id = R.id.tv_advertise;
      TextView tvAdvertise = rootView.findViewById(id);
      if (tvAdvertise == null) {
        break missingId;
      }

      id = R.id.tv_use_now;
      TextView tvUseNow = rootView.findViewById(id);
      if (tvUseNow == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivitySplashBinding((RelativeLayout) rootView, advertiseImg, advertiseLayout,
          advertiseTv, ivWelcome, rootContainer, llDots, newGuideLayout, normalSplash, splashLottie,
          tvAdvertise, tvUseNow, viewPager);
    }
    // Reached only through a break; getResourceName turns the numeric id into its package:id/name
    // text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
