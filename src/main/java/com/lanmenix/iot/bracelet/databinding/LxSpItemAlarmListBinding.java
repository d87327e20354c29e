/*
 * Binds the alarm list item layout, whose root is a SwipeItemLayout, to typed references for its
 * nine child views. Both inflate overloads end in bind, which looks up every child by id in a
 * fixed order. It then either builds the binding or throws, naming the first id it could not find.
 * The fields are set once in the private constructor and never reassigned, so a binding stays tied
 * to the one view tree it was built from.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.SwipeItemLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;

/**
 * Instances come only from bind, since the constructor is private; callers reach the views through
 * the public final fields.
 */
public final class LxSpItemAlarmListBinding implements ViewBinding {
  @NonNull
  private final SwipeItemLayout rootView;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final LinearLayout llWeekDays;

  @NonNull
  public final SwitchButton sbItemOnoff;

  @NonNull
  public final TextView tvAlarmAmPm;

  @NonNull
  public final TextView tvAlarmDateTime;

  @NonNull
  public final TextView tvAlarmType;

  @NonNull
  public final TextView tvAlarmWeekday;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvTipSyn;

  private LxSpItemAlarmListBinding(@NonNull SwipeItemLayout rootView,
      @NonNull LinearLayout itemLayout, @NonNull LinearLayout llWeekDays,
      @NonNull SwitchButton sbItemOnoff, @NonNull TextView tvAlarmAmPm,
      @NonNull TextView tvAlarmDateTime, @NonNull TextView tvAlarmType,
      @NonNull TextView tvAlarmWeekday, @NonNull TextView tvDelete, @NonNull TextView tvTipSyn) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.llWeekDays = llWeekDays;
    this.sbItemOnoff = sbItemOnoff;
    this.tvAlarmAmPm = tvAlarmAmPm;
    this.tvAlarmDateTime = tvAlarmDateTime;
    this.tvAlarmType = tvAlarmType;
    this.tvAlarmWeekday = tvAlarmWeekday;
    this.tvDelete = tvDelete;
    this.tvTipSyn = tvTipSyn;
  }

  /**
   * The return type is narrowed to SwipeItemLayout, so callers can use swipe-specific methods on
   * the root without a cast.
   */
  @Override
  @NonNull
  public SwipeItemLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LxSpItemAlarmListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params from a parent and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxSpItemAlarmListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so its layout params are applied to the root, but attachToRoot is false
    // so the add is done explicitly below; with attachToParent true, parent must be non-null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.lx_sp_item_alarm_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxSpItemAlarmListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.itemLayout;
      LinearLayout itemLayout = rootView.findViewById(id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.ll_week_days;
      LinearLayout llWeekDays = rootView.findViewById(id);
      if (llWeekDays == null) {
        break missingId;
      }

      id = R.id.sb_item_onoff;
      SwitchButton sbItemOnoff = rootView.findViewById(id);
      if (sbItemOnoff == null) {
        break missingId;
      }

      id = R.id.tv_alarm_am_pm;
      TextView tvAlarmAmPm = rootView.findViewById(id);
      if (tvAlarmAmPm == null) {
        break missingId;
      }

      id = R.id.tv_alarm_date_time;
      TextView tvAlarmDateTime = rootView.findViewById(id);
      if (tvAlarmDateTime == null) {
        break missingId;
      }

      id = R.id.tv_alarm_type;
      TextView tvAlarmType = rootView.findViewById(id);
      if (tvAlarmType == null) {
        break missingId;
      }

      id = R.id.tv_alarm_weekday;
      TextView tvAlarmWeekday = rootView.findViewById(id);
      if (tvAlarmWeekday == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_tip_syn;
      TextView tvTipSyn = rootView.findViewById(id);
      if (tvTipSyn == null) {
        break missingId;
      }

      // The root is cast to SwipeItemLayout here, so binding a tree whose top view is another type
      // fails with a ClassCastException rather than the missing-view error.
      return new LxSpItemAlarmListBinding((SwipeItemLayout) rootView, itemLayout, llWeekDays,
          sbItemOnoff, tvAlarmAmPm, tvAlarmDateTime, tvAlarmType, tvAlarmWeekday, tvDelete,
          tvTipSyn);
    }
    // Only the first missing id is reported: if tv_alarm_type and tv_delete are both absent, the
    // checks stop at tv_alarm_type and the message names just that one; getResourceName gives the
    // full package:type/entry form of the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
