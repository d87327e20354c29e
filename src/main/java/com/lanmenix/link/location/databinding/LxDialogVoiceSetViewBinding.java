/*
 * Wraps R.layout.lx_dialog_voice_set_view. inflate builds the RelativeLayout-rooted tree, and bind
 * looks up eleven children by id in a fixed order, building the binding only when every one is
 * found. The first missing id ends the search and is reported by name in a NullPointerException.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.widgets.wheel.WheelView;
import com.lanmenix.link.location.R;

public final class LxDialogVoiceSetViewBinding implements ViewBinding {
  /**
   * Root view exposed by getRoot. Every public field below is a non-null descendant found by bind.
   */
  private final RelativeLayout rootView;

  public final TextView dialogTitle;

  public final WheelView distanceChoseWheel;

  public final TextView consumeCalText;

  public final TextView distanceTypeText;

  public final TextView sportTimeText;

  public final LinearLayout choseLayout;

  public final LinearLayout itemLayout;

  public final FrameLayout distanceChoseLayout;

  public final TextView comfireText;

  public final TextView sureText;

  public final TextView unitText;

  private LxDialogVoiceSetViewBinding(RelativeLayout rootView,
      TextView dialogTitle, WheelView distanceChoseWheel,
      TextView consumeCalText, TextView distanceTypeText,
      TextView sportTimeText, LinearLayout choseLayout,
      LinearLayout itemLayout, FrameLayout distanceChoseLayout,
      TextView comfireText, TextView sureText, TextView unitText) {
    this.rootView = rootView;
    this.dialogTitle = dialogTitle;
    this.distanceChoseWheel = distanceChoseWheel;
    this.consumeCalText = consumeCalText;
    this.distanceTypeText = distanceTypeText;
    this.sportTimeText = sportTimeText;
    this.choseLayout = choseLayout;
    this.itemLayout = itemLayout;
    this.distanceChoseLayout = distanceChoseLayout;
    this.comfireText = comfireText;
    this.sureText = sureText;
    this.unitText = unitText;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static LxDialogVoiceSetViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LxDialogVoiceSetViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns this layout's root, not parent. Attaching happens
    // only through addView when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.lx_dialog_voice_set_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LxDialogVoiceSetViewBinding bind(View rootView) {
    int id;
    missingId: {
      // R.id.dialog_title is also looked up by LxDialogSportTypeBinding. findViewById searches
      // only under this rootView, so the two bindings do not interfere.
      id = R.id.dialog_title;
      TextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      // The id distance_chose fills the WheelView field distanceChoseWheel. The wheel is only
      // found here; no items or listener are set.
      id = R.id.distance_chose;
      WheelView distanceChoseWheel = rootView.findViewById(id);
      if (distanceChoseWheel == null) {
        break missingId;
      }

      id = R.id.ie_consume_cal;
      TextView consumeCalText = rootView.findViewById(id);
      if (consumeCalText == null) {
        break missingId;
      }

      id = R.id.ie_distance_type;
      TextView distanceTypeText = rootView.findViewById(id);
      if (distanceTypeText == null) {
        break missingId;
      }

      id = R.id.ie_sport_time;
      TextView sportTimeText = rootView.findViewById(id);
      if (sportTimeText == null) {
        break missingId;
      }

      id = R.id.ll_chose_layout;
      LinearLayout choseLayout = rootView.findViewById(id);
      if (choseLayout == null) {
        break missingId;
      }

      id = R.id.ll_item_view;
      LinearLayout itemLayout = rootView.findViewById(id);
      if (itemLayout == null) {
        break missingId;
      }

      // The view with id rl_distance_chose must be a FrameLayout in the layout. Any other view
      // class throws ClassCastException on this assignment rather than breaking out.
      id = R.id.rl_distance_chose;
      FrameLayout distanceChoseLayout = rootView.findViewById(id);
      if (distanceChoseLayout == null) {
        break missingId;
      }

      // comfireText and sureText come from two separate ids, tv_comfire and tv_sure, and both must
      // exist for bind to succeed.
      id = R.id.tv_comfire;
      TextView comfireText = rootView.findViewById(id);
      if (comfireText == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView sureText = rootView.findViewById(id);
      if (sureText == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView unitText = rootView.findViewById(id);
      if (unitText == null) {
        break missingId;
      }

      // Runs only after all eleven lookups succeed. The root is cast to RelativeLayout, and any
      // other root type throws ClassCastException.
      return new LxDialogVoiceSetViewBinding((RelativeLayout) rootView, dialogTitle,
          distanceChoseWheel, consumeCalText, distanceTypeText, sportTimeText, choseLayout,
          itemLayout, distanceChoseLayout, comfireText, sureText, unitText);
    }
    // Example: if tv_sure is absent, id equals R.id.tv_sure, tv_unit is never searched, and the
    // message names tv_sure's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
