/*
 * Binds the lx_activity_alarm_home layout to seven typed view fields plus its RelativeLayout root.
 * The inflate overloads create the tree and delegate to bind. bind finds each child by id in a
 * fixed order and either builds the binding or throws a NullPointerException naming the first id
 * it could not find. After construction the fields never change, so one binding instance serves
 * for the lifetime of its view tree.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.TitleView;

public final class LxActivityAlarmHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout alarmNodata;

  @NonNull
  public final ImageView alarmNodataImg;

  @NonNull
  public final TextView alarmNodataText;

  @NonNull
  public final TextView almDescribe;

  /**
   * Bound from R.id.lv_alarm. findViewById is generic, so if a view with this id exists but is not
   * a RecyclerView, the assignment in bind throws ClassCastException rather than the missing-view
   * message.
   */
  @NonNull
  public final RecyclerView lvAlarm;

  @NonNull
  public final TextView saveTv;

  @NonNull
  public final TitleView tvCoolAlarmTitle;

  private LxActivityAlarmHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout alarmNodata, @NonNull ImageView alarmNodataImg,
      @NonNull TextView alarmNodataText, @NonNull TextView almDescribe,
      @NonNull RecyclerView lvAlarm, @NonNull TextView saveTv,
      @NonNull TitleView tvCoolAlarmTitle) {
    this.rootView = rootView;
    this.alarmNodata = alarmNodata;
    this.alarmNodataImg = alarmNodataImg;
    this.alarmNodataText = alarmNodataText;
    this.almDescribe = almDescribe;
    this.lvAlarm = lvAlarm;
    this.saveTv = saveTv;
    this.tvCoolAlarmTitle = tvCoolAlarmTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LxActivityAlarmHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxActivityAlarmHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView so that the inflater returns the inflated root and not parent.
    // attachToParent set to true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.lx_activity_alarm_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxActivityAlarmHomeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id to report.
    int id;
    // For example, with alarm_nodata, alarm_nodata_img and alarm_nodata_text present but
    // alm_describe absent, the break leaves id at R.id.alm_describe, and lv_alarm, saveTv and
    // tv_cool_alarm_title are never searched.
    missingId: {
      id = R.id.alarm_nodata;
      RelativeLayout alarmNodata = rootView.findViewById(id);
      if (alarmNodata == null) {
        break missingId;
      }

      id = R.id.alarm_nodata_img;
      ImageView alarmNodataImg = rootView.findViewById(id);
      if (alarmNodataImg == null) {
        break missingId;
      }

      id = R.id.alarm_nodata_text;
      TextView alarmNodataText = rootView.findViewById(id);
      if (alarmNodataText == null) {
        break missingId;
      }

      id = R.id.alm_describe;
      TextView almDescribe = rootView.findViewById(id);
      if (almDescribe == null) {
        break missingId;
      }

      id = R.id.lv_alarm;
      RecyclerView lvAlarm = rootView.findViewById(id);
      if (lvAlarm == null) {
        break missingId;
      }

      id = R.id.saveTv;
      TextView saveTv = rootView.findViewById(id);
      if (saveTv == null) {
        break missingId;
      }

      id = R.id.tv_cool_alarm_title;
      TitleView tvCoolAlarmTitle = rootView.findViewById(id);
      if (tvCoolAlarmTitle == null) {
        break missingId;
      }

      // The cast needs the view given to bind to be a RelativeLayout; every lookup has already
      // passed when it runs.
      return new LxActivityAlarmHomeBinding((RelativeLayout) rootView, alarmNodata, alarmNodataImg,
          alarmNodataText, almDescribe, lvAlarm, saveTv, tvCoolAlarmTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
