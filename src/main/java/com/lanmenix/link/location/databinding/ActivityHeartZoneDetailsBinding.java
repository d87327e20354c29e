/*
 * Binds the activity_heart_zone_details layout to a LinearLayout root, a TitleView, six percentage
 * TextViews, six ImageViews and six tip TextViews. Instances come only from bind, which both
 * inflate methods call after inflating. bind looks up nineteen ids in the same order as the
 * constructor parameters and builds the instance only if every one resolves. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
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

public final class ActivityHeartZoneDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names differ from the ids: aerobicPercentText comes from AerobicPercent and
   * soothingPercentText from soothingPerCent. Search the layout by the id used in bind, not by the
   * field name.
   */
  @NonNull
  public final TextView aerobicPercentText;

  @NonNull
  public final TextView anaerobicPercentText;

  @NonNull
  public final TextView fatPercentText;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final ImageView image4;

  @NonNull
  public final ImageView image5;

  @NonNull
  public final ImageView image6;

  @NonNull
  public final TextView limitPercentText;

  @NonNull
  public final TextView soothingPercentText;

  /**
   * tip1Text is the only tip field with a Text suffix; tip2 to tip6 keep their id names.
   */
  @NonNull
  public final TextView tip1Text;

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
  public final TextView warmUpPercentText;

  /**
   * Takes twenty parameters: the root first, then the rest in alphabetical order of field name,
   * matching the argument order in bind.
   */
  private ActivityHeartZoneDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView aerobicPercentText, @NonNull TextView anaerobicPercentText,
      @NonNull TextView fatPercentText, @NonNull ImageView image1, @NonNull ImageView image2,
      @NonNull ImageView image3, @NonNull ImageView image4, @NonNull ImageView image5,
      @NonNull ImageView image6, @NonNull TextView limitPercentText, @NonNull TextView soothingPercentText,
      @NonNull TextView tip1Text, @NonNull TextView tip2, @NonNull TextView tip3, @NonNull TextView tip4,
      @NonNull TextView tip5, @NonNull TextView tip6, @NonNull TitleView titleView,
      @NonNull TextView warmUpPercentText) {
    this.rootView = rootView;
    this.aerobicPercentText = aerobicPercentText;
    this.anaerobicPercentText = anaerobicPercentText;
    this.fatPercentText = fatPercentText;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
    this.image5 = image5;
    this.image6 = image6;
    this.limitPercentText = limitPercentText;
    this.soothingPercentText = soothingPercentText;
    this.tip1Text = tip1Text;
    this.tip2 = tip2;
    this.tip3 = tip3;
    this.tip4 = tip4;
    this.tip5 = tip5;
    this.tip6 = tip6;
    this.titleView = titleView;
    this.warmUpPercentText = warmUpPercentText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHeartZoneDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the returned root is detached and its layout params are not
    // resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHeartZoneDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView after inflating rather than by the inflater, so the view passed
    // to bind is always the layout's root. With attachToParent true and a null parent, addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_heart_zone_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHeartZoneDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // After a break, id holds the last value assigned, so the reported id is the first absent one
    // in lookup order. For example, with img3 and tip5 both absent, only img3 is named.
    missingId: {
      id = R.id.AerobicPercent;
      TextView aerobicPercentText = (TextView) rootView.findViewById(id);
      if (aerobicPercentText == null) {
        break missingId;
      }

      id = R.id.AnaerobicPercent;
      TextView anaerobicPercentText = (TextView) rootView.findViewById(id);
      if (anaerobicPercentText == null) {
        break missingId;
      }

      id = R.id.fatPercent;
      TextView fatPercentText = (TextView) rootView.findViewById(id);
      if (fatPercentText == null) {
        break missingId;
      }

      // image1 to image6 and tip1Text to tip6 share types and are passed to the constructor by position,
      // so swapping two of them compiles and silently binds the wrong view.
      id = R.id.img1;
      ImageView image1 = (ImageView) rootView.findViewById(id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.img2;
      ImageView image2 = (ImageView) rootView.findViewById(id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.img3;
      ImageView image3 = (ImageView) rootView.findViewById(id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.img4;
      ImageView image4 = (ImageView) rootView.findViewById(id);
      if (image4 == null) {
        break missingId;
      }

      id = R.id.img5;
      ImageView image5 = (ImageView) rootView.findViewById(id);
      if (image5 == null) {
        break missingId;
      }

      id = R.id.img6;
      ImageView image6 = (ImageView) rootView.findViewById(id);
      if (image6 == null) {
        break missingId;
      }

      id = R.id.limitPercent;
      TextView limitPercentText = (TextView) rootView.findViewById(id);
      if (limitPercentText == null) {
        break missingId;
      }

      id = R.id.soothingPerCent;
      TextView soothingPercentText = (TextView) rootView.findViewById(id);
      if (soothingPercentText == null) {
        break missingId;
      }

      id = R.id.tip1;
      TextView tip1Text = (TextView) rootView.findViewById(id);
      if (tip1Text == null) {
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

      // The search runs only within rootView, so other layouts using the titleTv id do not affect
      // which TitleView is found here.
      id = R.id.titleTv;
      TitleView titleView = (TitleView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.warmUpPercent;
      TextView warmUpPercentText = (TextView) rootView.findViewById(id);
      if (warmUpPercentText == null) {
        break missingId;
      }

      // The cast to LinearLayout runs last, so a root of another type fails with
      // ClassCastException only after all nineteen views were found.
      return new ActivityHeartZoneDetailsBinding((LinearLayout) rootView, aerobicPercentText,
          anaerobicPercentText, fatPercentText, image1, image2, image3, image4, image5, image6, limitPercentText,
          soothingPercentText, tip1Text, tip2, tip3, tip4, tip5, tip6, titleView, warmUpPercentText);
    }
    // Because getResourceName returns the package:type/entry form, a failure reads like Missing
    // required view with ID: followed by a name ending in id/warmUpPercent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
