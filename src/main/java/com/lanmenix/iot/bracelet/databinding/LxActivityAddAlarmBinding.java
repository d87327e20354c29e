/*
 * Holds typed references to the views of the lx_activity_add_alarm layout. Both inflate overloads
 * build the view tree and pass its root to bind, which looks up nine required children by id and
 * null-checks each one. The found views are stored with the root in final fields, so callers read
 * the fields and call getRoot instead of searching the tree themselves. A layout that lacks any of
 * the nine ids makes bind throw a NullPointerException naming the first one it misses.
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
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.iot.common.widgets.wheel.WheelView;

public final class LxActivityAddAlarmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout alarmTypeLayout;

  @NonNull
  public final TextView alarmTypeText;

  @NonNull
  public final TextView deleteText;

  @NonNull
  public final View lineView;

  @NonNull
  public final TitleView titleView;

  /**
   * Bound from R.id.wl_alarm_am_pm. Several fields are named differently from their ids
   * (alarmTypeText from alarmTypeTv, lineView from line), so renaming an id means editing its
   * lookup in bind, not this field.
   */
  @NonNull
  public final WheelView wladAmPm;

  @NonNull
  public final WheelView wlasaHour;

  @NonNull
  public final WheelView wlaMin;

  @NonNull
  public final WheelView wlaType;

  /**
   * Reached only from bind, with every view already null-checked. Several arguments share a type,
   * so their order must match the call in bind; a swapped pair would compile and put a view in the
   * wrong field.
   */
  private LxActivityAddAlarmBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout alarmTypeLayout, @NonNull TextView alarmTypeText,
      @NonNull TextView deleteText, @NonNull View lineView, @NonNull TitleView titleView,
      @NonNull WheelView wladAmPm, @NonNull WheelView wlasaHour, @NonNull WheelView wlaMin,
      @NonNull WheelView wlaType) {
    this.rootView = rootView;
    this.alarmTypeLayout = alarmTypeLayout;
    this.alarmTypeText = alarmTypeText;
    this.deleteText = deleteText;
    this.lineView = lineView;
    this.titleView = titleView;
    this.wladAmPm = wladAmPm;
    this.wlasaHour = wlasaHour;
    this.wlaMin = wlaMin;
    this.wlaType = wlaType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LxActivityAddAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxActivityAddAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's own root rather than parent,
    // which is what bind needs. Attaching is then done with addView, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.lx_activity_add_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxActivityAddAlarmBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id to report.
    int id;
    // For example, if alarmTypeLayout is found but alarmTypeTv is not, the break leaves id at
    // R.id.alarmTypeTv and the remaining seven lookups are skipped.
    missingId: {
      id = R.id.alarmTypeLayout;
      LinearLayout alarmTypeLayout = rootView.findViewById(id);
      if (alarmTypeLayout == null) {
        break missingId;
      }

      id = R.id.alarmTypeTv;
      TextView alarmTypeText = rootView.findViewById(id);
      if (alarmTypeText == null) {
        break missingId;
      }

      id = R.id.deleteTv;
      TextView deleteText = rootView.findViewById(id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.line;
      View lineView = rootView.findViewById(id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.tv_add_alarm_title;
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.wl_alarm_am_pm;
      WheelView wladAmPm = rootView.findViewById(id);
      if (wladAmPm == null) {
        break missingId;
      }

      id = R.id.wl_alarm_set_hour;
      WheelView wlasaHour = rootView.findViewById(id);
      if (wlasaHour == null) {
        break missingId;
      }

      id = R.id.wl_alarm_set_min;
      WheelView wlaMin = rootView.findViewById(id);
      if (wlaMin == null) {
        break missingId;
      }

      id = R.id.wl_alarm_type;
      WheelView wlaType = rootView.findViewById(id);
      if (wlaType == null) {
        break missingId;
      }

      // The cast runs only after all nine lookups succeed, and it needs the view passed to bind to
      // be a LinearLayout.
      return new LxActivityAddAlarmBinding((LinearLayout) rootView, alarmTypeLayout, alarmTypeText,
          deleteText, lineView, titleView, wladAmPm, wlasaHour, wlaMin, wlaType);
    }
    // getResourceName returns the package:id/name form, so the message names the exact missing
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
