/*
 * Binds the views of the lx_inclue_bottom_sport_set_layout layout, whose root is a LinearLayout,
 * to typed final fields so callers can reach all twelve child views without their own lookups.
 * Both inflate overloads inflate the layout and end in bind. bind looks up each child id in a
 * fixed order and either returns a fully populated instance or throws at the first missing id. No
 * instance can hold a null view, so code using the fields needs no null checks.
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

import com.lanmenix.link.location.R;

public final class LxInclueBottomSportSetLayoutBinding implements ViewBinding {
  /**
   * The inflated layout's top LinearLayout, kept private and exposed only through getRoot, which
   * is the view a caller adds to a window or parent.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView functionTypeIcon;

  @NonNull
  public final LinearLayout sportDeviceLayout;

  @NonNull
  public final LinearLayout sportMapLayout;

  @NonNull
  public final LinearLayout sportTargetLayout;

  @NonNull
  public final LinearLayout sportTypeLayout;

  @NonNull
  public final TextView mapTitleText;

  @NonNull
  public final TextView functionTypeText;

  @NonNull
  public final TextView mapText;

  @NonNull
  public final TextView sportDeviceText;

  @NonNull
  public final TextView sportTargetText;

  @NonNull
  public final TextView sportTypeText;

  @NonNull
  public final ImageView voiceImage;

  /**
   * Private, so every instance comes from bind after each view has been found. The arguments there
   * are passed in this exact order, so adding a view means changing both places together.
   */
  private LxInclueBottomSportSetLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView functionTypeIcon, @NonNull LinearLayout sportDeviceLayout,
      @NonNull LinearLayout sportMapLayout, @NonNull LinearLayout sportTargetLayout,
      @NonNull LinearLayout sportTypeLayout, @NonNull TextView mapTitleText,
      @NonNull TextView functionTypeText, @NonNull TextView mapText,
      @NonNull TextView sportDeviceText, @NonNull TextView sportTargetText,
      @NonNull TextView sportTypeText, @NonNull ImageView voiceImage) {
    this.rootView = rootView;
    this.functionTypeIcon = functionTypeIcon;
    this.sportDeviceLayout = sportDeviceLayout;
    this.sportMapLayout = sportMapLayout;
    this.sportTargetLayout = sportTargetLayout;
    this.sportTypeLayout = sportTypeLayout;
    this.mapTitleText = mapTitleText;
    this.functionTypeText = functionTypeText;
    this.mapText = mapText;
    this.sportDeviceText = sportDeviceText;
    this.sportTargetText = sportTargetText;
    this.sportTypeText = sportTypeText;
    this.voiceImage = voiceImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LxInclueBottomSportSetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached, so the
    // caller must add getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxInclueBottomSportSetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for building the root's layout params. Attach is
    // always false so the call returns the layout's own root, not the parent; attaching is done
    // afterwards by addView when asked.
    View root = inflater.inflate(R.layout.lx_inclue_bottom_sport_set_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxInclueBottomSportSetLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Ids are checked in this order and id always holds the one being looked up, so a failure
      // reports the earliest absent view. For example, if ll_sport_map and voiceImage are both
      // missing, only ll_sport_map is named.
      id = R.id.funtion_type;
      ImageView functionTypeIcon = rootView.findViewById(id);
      if (functionTypeIcon == null) {
        break missingId;
      }

      id = R.id.ll_sport_device;
      LinearLayout sportDeviceLayout = rootView.findViewById(id);
      if (sportDeviceLayout == null) {
        break missingId;
      }

      id = R.id.ll_sport_map;
      LinearLayout sportMapLayout = rootView.findViewById(id);
      if (sportMapLayout == null) {
        break missingId;
      }

      id = R.id.ll_sport_targe;
      LinearLayout sportTargetLayout = rootView.findViewById(id);
      if (sportTargetLayout == null) {
        break missingId;
      }

      id = R.id.ll_sport_type;
      LinearLayout sportTypeLayout = rootView.findViewById(id);
      if (sportTypeLayout == null) {
        break missingId;
      }

      id = R.id.mapTitleTv;
      TextView mapTitleText = rootView.findViewById(id);
      if (mapTitleText == null) {
        break missingId;
      }

      id = R.id.tv_function_type;
      TextView functionTypeText = rootView.findViewById(id);
      if (functionTypeText == null) {
        break missingId;
      }

      id = R.id.tv_map;
      TextView mapText = rootView.findViewById(id);
      if (mapText == null) {
        break missingId;
      }

      id = R.id.tv_sport_device;
      TextView sportDeviceText = rootView.findViewById(id);
      if (sportDeviceText == null) {
        break missingId;
      }

      id = R.id.tv_sport_targe;
      TextView sportTargetText = rootView.findViewById(id);
      if (sportTargetText == null) {
        break missingId;
      }

      id = R.id.tv_sport_type;
      TextView sportTypeText = rootView.findViewById(id);
      if (sportTypeText == null) {
        break missingId;
      }

      id = R.id.voiceImage;
      ImageView voiceImage = rootView.findViewById(id);
      if (voiceImage == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast throws ClassCastException if the
      // view handed to bind is not a LinearLayout.
      return new LxInclueBottomSportSetLayoutBinding((LinearLayout) rootView, functionTypeIcon,
          sportDeviceLayout, sportMapLayout, sportTargetLayout, sportTypeLayout, mapTitleText,
          functionTypeText, mapText, sportDeviceText, sportTargetText, sportTypeText, voiceImage);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
