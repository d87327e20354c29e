package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.link.location.R;

/**
 * Views of the heart zone details layout: six percentage texts, six images, six tips and a title.
 * All are non-null after bind returns.
 */
public final class ActivityHeartZoneDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aerobicPercent;

  @NonNull
  public final TextView anaerobicPercent;

  @NonNull
  public final TextView fatPercent;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final ImageView img2;

  @NonNull
  public final ImageView img3;

  @NonNull
  public final ImageView img4;

  @NonNull
  public final ImageView img5;

  @NonNull
  public final ImageView img6;

  @NonNull
  public final TextView limitPercent;

  @NonNull
  public final TextView soothingPerCent;

  @NonNull
  public final TextView tip1;

  @NonNull
  public final TextView tip2;

  @NonNull
  public final TextView tip3;

  @NonNull
  public final TextView tip4;

  @NonNull
  public final TextView tip5;

  @NonNull
  public final TextView tip6;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView warmUpPercent;

  private ActivityHeartZoneDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView aerobicPercent, @NonNull TextView anaerobicPercent,
      @NonNull TextView fatPercent, @NonNull ImageView img1, @NonNull ImageView img2,
      @NonNull ImageView img3, @NonNull ImageView img4, @NonNull ImageView img5,
      @NonNull ImageView img6, @NonNull TextView limitPercent, @NonNull TextView soothingPerCent,
      @NonNull TextView tip1, @NonNull TextView tip2, @NonNull TextView tip3, @NonNull TextView tip4,
      @NonNull TextView tip5, @NonNull TextView tip6, @NonNull TitleView titleView,
      @NonNull TextView warmUpPercent) {
    this.rootView = rootView;
    this.aerobicPercent = aerobicPercent;
    this.anaerobicPercent = anaerobicPercent;
    this.fatPercent = fatPercent;
    this.img1 = img1;
    this.img2 = img2;
    this.img3 = img3;
    this.img4 = img4;
    this.img5 = img5;
    this.img6 = img6;
    this.limitPercent = limitPercent;
    this.soothingPerCent = soothingPerCent;
    this.tip1 = tip1;
    this.tip2 = tip2;
    this.tip3 = tip3;
    this.tip4 = tip4;
    this.tip5 = tip5;
    this.tip6 = tip6;
    this.titleView = titleView;
    this.warmUpPercent = warmUpPercent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHeartZoneDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHeartZoneDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds below, so bind gets the inflated root. Passing parent still
    // lets the inflater create layout params for it.
    View root = inflater.inflate(R.layout.activity_heart_zone_details, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHeartZoneDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // The ids AerobicPercent and AnaerobicPercent start with capitals while the fields do not. A
      // missing-view message names the id.
      id = R.id.AerobicPercent;
      TextView aerobicPercent = (TextView) rootView.findViewById(id);
      if (aerobicPercent == null) {
        break missingId;
      }

      id = R.id.AnaerobicPercent;
      TextView anaerobicPercent = (TextView) rootView.findViewById(id);
      if (anaerobicPercent == null) {
        break missingId;
      }

      id = R.id.fatPercent;
      TextView fatPercent = (TextView) rootView.findViewById(id);
      if (fatPercent == null) {
        break missingId;
      }

      // img1 to img6 and tip1 to tip6 share types and are passed to the constructor by position,
      // so swapping two of them compiles and silently binds the wrong view.
      id = R.id.img1;
      ImageView img1 = (ImageView) rootView.findViewById(id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.img2;
      ImageView img2 = (ImageView) rootView.findViewById(id);
      if (img2 == null) {
        break missingId;
      }

      id = R.id.img3;
      ImageView img3 = (ImageView) rootView.findViewById(id);
      if (img3 == null) {
        break missingId;
      }

      id = R.id.img4;
      ImageView img4 = (ImageView) rootView.findViewById(id);
      if (img4 == null) {
        break missingId;
      }

      id = R.id.img5;
      ImageView img5 = (ImageView) rootView.findViewById(id);
      if (img5 == null) {
        break missingId;
      }

      id = R.id.img6;
      ImageView img6 = (ImageView) rootView.findViewById(id);
      if (img6 == null) {
        break missingId;
      }

      id = R.id.limitPercent;
      TextView limitPercent = (TextView) rootView.findViewById(id);
      if (limitPercent == null) {
        break missingId;
      }

      id = R.id.soothingPerCent;
      TextView soothingPerCent = (TextView) rootView.findViewById(id);
      if (soothingPerCent == null) {
        break missingId;
      }

      id = R.id.tip1;
      TextView tip1 = (TextView) rootView.findViewById(id);
      if (tip1 == null) {
        break missingId;
      }

      id = R.id.tip2;
      TextView tip2 = (TextView) rootView.findViewById(id);
      if (tip2 == null) {
        break missingId;
      }

      id = R.id.tip3;
      TextView tip3 = (TextView) rootView.findViewById(id);
      if (tip3 == null) {
        break missingId;
      }

      id = R.id.tip4;
      TextView tip4 = (TextView) rootView.findViewById(id);
      if (tip4 == null) {
        break missingId;
      }

      id = R.id.tip5;
      TextView tip5 = (TextView) rootView.findViewById(id);
      if (tip5 == null) {
        break missingId;
      }

      id = R.id.tip6;
      TextView tip6 = (TextView) rootView.findViewById(id);
      if (tip6 == null) {
        break missingId;
      }

      // titleView is found by the id titleTv, so a missing title is reported as titleTv.
      id = R.id.titleTv;
      TitleView titleView = (TitleView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.warmUpPercent;
      TextView warmUpPercent = (TextView) rootView.findViewById(id);
      if (warmUpPercent == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order. With nineteen children of
      // only a few types, most mistakes still compile. The cast throws ClassCastException unless
      // the root is a LinearLayout.
      return new ActivityHeartZoneDetailsBinding((LinearLayout) rootView, aerobicPercent,
          anaerobicPercent, fatPercent, img1, img2, img3, img4, img5, img6, limitPercent,
          soothingPerCent, tip1, tip2, tip3, tip4, tip5, tip6, titleView, warmUpPercent);
    }
    // id holds the first lookup that returned null; every failed check jumps here with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
