/*
 * Inflates the robot control layout and resolves its 23 required child views by id into public
 * final fields, alongside the root LinearLayout. bind looks the views up in a fixed order and
 * stops at the first one missing, throwing a NullPointerException that names that view's resource
 * entry. Only when every view is found does it build the binding through the private constructor.
 * Both inflate overloads go through bind, so they share the same check.
 */
package com.lanmenix.iot.cleanrobot.databinding;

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

import com.google.android.material.tabs.TabLayout;
import com.lanmenix.iot.cleanrobot.R;
import com.lanmenix.iot.common.widgets.TitleView;

public final class ActivityFictitiousCleanrobotBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from R.id.cleanbot_desc.
   */
  @NonNull
  public final TextView descText;

  /**
   * Bound from R.id.cleanbot_more.
   */
  @NonNull
  public final RelativeLayout moreLayout;

  @NonNull
  public final LinearLayout onlySweepLayout;

  @NonNull
  public final LinearLayout penaltyZoneLayout;

  @NonNull
  public final RelativeLayout recoilLayout;

  @NonNull
  public final TextView recoilText;

  @NonNull
  public final LinearLayout regionLayout;

  @NonNull
  public final ImageView roomImage;

  @NonNull
  public final TextView roomText;

  @NonNull
  public final RelativeLayout startLayout;

  @NonNull
  public final ImageView startImage;

  @NonNull
  public final TextView startText;

  @NonNull
  public final RelativeLayout suctionLayout;

  @NonNull
  public final ImageView suctionImage;

  @NonNull
  public final TextView suctionText;

  @NonNull
  public final ImageView sweepImage;

  @NonNull
  public final TextView sweepText;

  /**
   * Bound from R.id.cleanbot_tablayout, a Material TabLayout.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ImageView waterImage;

  /**
   * Bound from R.id.cleanbot_water_linear.
   */
  @NonNull
  public final LinearLayout waterLayout;

  @NonNull
  public final TextView waterText;

  /**
   * Bound from R.id.cleanrobot_titleview, the shared TitleView widget.
   */
  @NonNull
  public final TitleView titleView;

  /**
   * Bound from R.id.fictitious_square.
   */
  @NonNull
  public final TextView squareText;

  /**
   * Arguments are positional and many share a type. Swapping two TextViews at the call in bind
   * would compile yet bind the wrong views, so keep this order in step with that call.
   */
  private ActivityFictitiousCleanrobotBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descText, @NonNull RelativeLayout moreLayout,
      @NonNull LinearLayout onlySweepLayout, @NonNull LinearLayout penaltyZoneLayout,
      @NonNull RelativeLayout recoilLayout, @NonNull TextView recoilText,
      @NonNull LinearLayout regionLayout, @NonNull ImageView roomImage,
      @NonNull TextView roomText, @NonNull RelativeLayout startLayout,
      @NonNull ImageView startImage, @NonNull TextView startText,
      @NonNull RelativeLayout suctionLayout, @NonNull ImageView suctionImage,
      @NonNull TextView suctionText, @NonNull ImageView sweepImage,
      @NonNull TextView sweepText, @NonNull TabLayout tabLayout,
      @NonNull ImageView waterImage, @NonNull LinearLayout waterLayout,
      @NonNull TextView waterText, @NonNull TitleView titleView,
      @NonNull TextView squareText) {
    this.rootView = rootView;
    this.descText = descText;
    this.moreLayout = moreLayout;
    this.onlySweepLayout = onlySweepLayout;
    this.penaltyZoneLayout = penaltyZoneLayout;
    this.recoilLayout = recoilLayout;
    this.recoilText = recoilText;
    this.regionLayout = regionLayout;
    this.roomImage = roomImage;
    this.roomText = roomText;
    this.startLayout = startLayout;
    this.startImage = startImage;
    this.startText = startText;
    this.suctionLayout = suctionLayout;
    this.suctionImage = suctionImage;
    this.suctionText = suctionText;
    this.sweepImage = sweepImage;
    this.sweepText = sweepText;
    this.tabLayout = tabLayout;
    this.waterImage = waterImage;
    this.waterLayout = waterLayout;
    this.waterText = waterText;
    this.titleView = titleView;
    this.squareText = squareText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFictitiousCleanrobotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFictitiousCleanrobotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards, so bind always gets the layout root. Passing
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_fictitious_cleanrobot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFictitiousCleanrobotBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any failed lookup breaks out to the throw below, with id still holding the id that was not
    // found.
    missingId: {
      id = R.id.cleanbot_desc;
      // findViewById searches the root and all its descendants, so each view may sit at any depth
      // of the layout.
      TextView descText = rootView.findViewById(id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.cleanbot_more;
      RelativeLayout moreLayout = rootView.findViewById(id);
      if (moreLayout == null) {
        break missingId;
      }

      id = R.id.cleanbot_only_sweep;
      LinearLayout onlySweepLayout = rootView.findViewById(id);
      if (onlySweepLayout == null) {
        break missingId;
      }

      id = R.id.cleanbot_penalty_zone;
      LinearLayout penaltyZoneLayout = rootView.findViewById(id);
      if (penaltyZoneLayout == null) {
        break missingId;
      }

      id = R.id.cleanbot_recoil;
      RelativeLayout recoilLayout = rootView.findViewById(id);
      if (recoilLayout == null) {
        break missingId;
      }

      id = R.id.cleanbot_recoil_text;
      TextView recoilText = rootView.findViewById(id);
      if (recoilText == null) {
        break missingId;
      }

      id = R.id.cleanbot_region;
      LinearLayout regionLayout = rootView.findViewById(id);
      if (regionLayout == null) {
        break missingId;
      }

      id = R.id.cleanbot_room_img;
      ImageView roomImage = rootView.findViewById(id);
      if (roomImage == null) {
        break missingId;
      }

      id = R.id.cleanbot_room_text;
      TextView roomText = rootView.findViewById(id);
      if (roomText == null) {
        break missingId;
      }

      id = R.id.cleanbot_start;
      RelativeLayout startLayout = rootView.findViewById(id);
      if (startLayout == null) {
        break missingId;
      }

      id = R.id.cleanbot_start_img;
      ImageView startImage = rootView.findViewById(id);
      if (startImage == null) {
        break missingId;
      }

      id = R.id.cleanbot_start_text;
      TextView startText = rootView.findViewById(id);
      if (startText == null) {
        break missingId;
      }

      id = R.id.cleanbot_suction;
      RelativeLayout suctionLayout = rootView.findViewById(id);
      if (suctionLayout == null) {
        break missingId;
      }

      id = R.id.cleanbot_suction_img;
      ImageView suctionImage = rootView.findViewById(id);
      if (suctionImage == null) {
        break missingId;
      }

      id = R.id.cleanbot_suction_text;
      TextView suctionText = rootView.findViewById(id);
      if (suctionText == null) {
        break missingId;
      }

      id = R.id.cleanbot_sweep_img;
      ImageView sweepImage = rootView.findViewById(id);
      if (sweepImage == null) {
        break missingId;
      }

      id = R.id.cleanbot_sweep_text;
      TextView sweepText = rootView.findViewById(id);
      if (sweepText == null) {
        break missingId;
      }

      id = R.id.cleanbot_tablayout;
      // The assignment casts the found view; a view of another class under this id throws
      // ClassCastException, not the missing-view error.
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.cleanbot_water_img;
      ImageView waterImage = rootView.findViewById(id);
      if (waterImage == null) {
        break missingId;
      }

      id = R.id.cleanbot_water_linear;
      LinearLayout waterLayout = rootView.findViewById(id);
      if (waterLayout == null) {
        break missingId;
      }

      id = R.id.cleanbot_water_text;
      TextView waterText = rootView.findViewById(id);
      if (waterText == null) {
        break missingId;
      }

      id = R.id.cleanrobot_titleview;
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.fictitious_square;
      TextView squareText = rootView.findViewById(id);
      if (squareText == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. The cast assumes the layout root is a
      // LinearLayout.
      return new ActivityFictitiousCleanrobotBinding((LinearLayout) rootView, descText, moreLayout,
          onlySweepLayout, penaltyZoneLayout, recoilLayout, recoilText, regionLayout, roomImage,
          roomText, startLayout, startImage, startText, suctionLayout, suctionImage, suctionText,
          sweepImage, sweepText, tabLayout, waterImage, waterLayout, waterText, titleView,
          squareText);
    }
    // getResourceName returns package:type/entry. Example: a missing cleanbot_more gives a message
    // ending in ":id/cleanbot_more".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
