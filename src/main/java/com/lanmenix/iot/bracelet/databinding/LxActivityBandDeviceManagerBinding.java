/*
 * Binds the lx_activity_band_device_manager layout: a LinearLayout root plus 44 required child
 * views, each held in a final public field. inflate creates the tree and passes its root to bind.
 * bind looks up every id in a fixed sequence, stopping at the first one not found and throwing a
 * NullPointerException with that id's resource name. When all lookups succeed, it passes the views
 * positionally to the private constructor. Every view is mandatory, so any layout variant used
 * with this class must contain all 44 ids with matching view classes.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.PromptView;
import com.lanmenix.iot.common.widgets.TitleView;

public final class LxActivityBandDeviceManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from R.id.cl_activation_time. The two fields after it come from ctl_notification and
   * ctl_SnCodeLayout. Resource ids are case-sensitive, so the capitals in ctl_SnCodeLayout must
   * stay as they are in the layout for the lookup in bind to match.
   */
  @NonNull
  public final ConstraintLayout clActivationTime;

  @NonNull
  public final ConstraintLayout ctlNotification;

  @NonNull
  public final ConstraintLayout ctlSnCodeLayout;

  @NonNull
  public final TitleView deviceTitleView;

  @NonNull
  public final FrameLayout flDevicestate;

  @NonNull
  public final ImageView icTabCancel;

  @NonNull
  public final RelativeLayout icTabTitle;

  @NonNull
  public final ImageView icTabWorldTime;

  @NonNull
  public final ItemCommonLayout itemMore;

  @NonNull
  public final ImageView ivActivationTime;

  @NonNull
  public final ImageView ivNotification;

  @NonNull
  public final ImageView ivSnCodeLayout;

  @NonNull
  public final ItemCommonLayout legalInfo;

  /**
   * The four line* fields are TextViews, bound from line_EventRemindLayout, line_more_fun_test,
   * line_reminder_TargetSet_Heartrate and line_sport_quickcard_appcenter. Like every field here
   * they are required, so removing one from the layout breaks bind; hiding it has to go through
   * visibility instead.
   */
  @NonNull
  public final TextView lineEventRemindLayout;

  @NonNull
  public final TextView lineMoreFunTest;

  @NonNull
  public final TextView lineReminderTargetsetHeartrate;

  @NonNull
  public final TextView lineSportQuickcardAppcenter;

  @NonNull
  public final ItemCommonLayout linkAlarmLayout;

  @NonNull
  public final ItemCommonLayout linkApplicationCenter;

  @NonNull
  public final ItemCommonLayout linkCloudDial;

  @NonNull
  public final ItemCommonLayout linkDeviceUpdateLayout;

  @NonNull
  public final ItemCommonLayout linkEsimScreen;

  @NonNull
  public final ItemCommonLayout linkEventRemindLayout;

  @NonNull
  public final ItemCommonLayout linkHealthReminder;

  @NonNull
  public final ItemCommonLayout linkHeartrateZoneSetLayout;

  /**
   * The only field of type ItemCommonToggleLayout. The view with id link_InCallRemindLayout must
   * be of that class or a subclass, or the assignment in bind throws ClassCastException before any
   * null check.
   */
  @NonNull
  public final ItemCommonToggleLayout linkInCallRemindLayout;

  @NonNull
  public final ItemCommonLayout linkQuickcard;

  @NonNull
  public final ItemCommonLayout linkRebootLayout;

  @NonNull
  public final ItemCommonLayout linkSmsSettings;

  @NonNull
  public final ItemCommonLayout linkSportModeLayout;

  @NonNull
  public final ItemCommonLayout linkUseGuideLayout;

  @NonNull
  public final ItemCommonLayout linkWalletScreen;

  @NonNull
  public final ItemCommonLayout moreFunTest;

  /**
   * bind searches the whole subtree below the root, so views nested inside this ScrollView or any
   * other container are found the same way as direct children of the root.
   */
  @NonNull
  public final ScrollView myScrollview;

  @NonNull
  public final PromptView promptView;

  @NonNull
  public final ItemCommonLayout quickmessage;

  @NonNull
  public final LinearLayout taskItemLayout;

  @NonNull
  public final TextView tvActivationTime;

  @NonNull
  public final TextView tvActivationTimeStr;

  @NonNull
  public final TextView tvNotification;

  @NonNull
  public final TextView tvNotificationState;

  @NonNull
  public final TextView tvSnCodeLayout;

  @NonNull
  public final TextView tvSnCodeLayoutState;

  /**
   * Last field in declaration order and last lookup in bind, so a missing tv_unbind is reported
   * only after all 43 earlier ids have been found.
   */
  @NonNull
  public final TextView tvUnbind;

  /**
   * Only bind calls this. With 45 positional parameters, many of them TextView or
   * ItemCommonLayout, a reordered argument compiles and silently binds the wrong view. Adding a
   * view means adding a field, a parameter, an assignment, a lookup in bind and an argument in the
   * same position.
   */
  private LxActivityBandDeviceManagerBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clActivationTime, @NonNull ConstraintLayout ctlNotification,
      @NonNull ConstraintLayout ctlSnCodeLayout, @NonNull TitleView deviceTitleView,
      @NonNull FrameLayout flDevicestate, @NonNull ImageView icTabCancel,
      @NonNull RelativeLayout icTabTitle, @NonNull ImageView icTabWorldTime,
      @NonNull ItemCommonLayout itemMore, @NonNull ImageView ivActivationTime,
      @NonNull ImageView ivNotification, @NonNull ImageView ivSnCodeLayout,
      @NonNull ItemCommonLayout legalInfo, @NonNull TextView lineEventRemindLayout,
      @NonNull TextView lineMoreFunTest, @NonNull TextView lineReminderTargetsetHeartrate,
      @NonNull TextView lineSportQuickcardAppcenter, @NonNull ItemCommonLayout linkAlarmLayout,
      @NonNull ItemCommonLayout linkApplicationCenter, @NonNull ItemCommonLayout linkCloudDial,
      @NonNull ItemCommonLayout linkDeviceUpdateLayout, @NonNull ItemCommonLayout linkEsimScreen,
      @NonNull ItemCommonLayout linkEventRemindLayout, @NonNull ItemCommonLayout linkHealthReminder,
      @NonNull ItemCommonLayout linkHeartrateZoneSetLayout,
      @NonNull ItemCommonToggleLayout linkInCallRemindLayout,
      @NonNull ItemCommonLayout linkQuickcard, @NonNull ItemCommonLayout linkRebootLayout,
      @NonNull ItemCommonLayout linkSmsSettings, @NonNull ItemCommonLayout linkSportModeLayout,
      @NonNull ItemCommonLayout linkUseGuideLayout, @NonNull ItemCommonLayout linkWalletScreen,
      @NonNull ItemCommonLayout moreFunTest, @NonNull ScrollView myScrollview,
      @NonNull PromptView promptView, @NonNull ItemCommonLayout quickmessage,
      @NonNull LinearLayout taskItemLayout, @NonNull TextView tvActivationTime,
      @NonNull TextView tvActivationTimeStr, @NonNull TextView tvNotification,
      @NonNull TextView tvNotificationState, @NonNull TextView tvSnCodeLayout,
      @NonNull TextView tvSnCodeLayoutState, @NonNull TextView tvUnbind) {
    // rootView is the very view handed to bind, not one found by id, and getRoot returns it
    // unchanged.
    this.rootView = rootView;
    this.clActivationTime = clActivationTime;
    this.ctlNotification = ctlNotification;
    this.ctlSnCodeLayout = ctlSnCodeLayout;
    this.deviceTitleView = deviceTitleView;
    this.flDevicestate = flDevicestate;
    this.icTabCancel = icTabCancel;
    this.icTabTitle = icTabTitle;
    this.icTabWorldTime = icTabWorldTime;
    this.itemMore = itemMore;
    this.ivActivationTime = ivActivationTime;
    this.ivNotification = ivNotification;
    this.ivSnCodeLayout = ivSnCodeLayout;
    this.legalInfo = legalInfo;
    this.lineEventRemindLayout = lineEventRemindLayout;
    this.lineMoreFunTest = lineMoreFunTest;
    this.lineReminderTargetsetHeartrate = lineReminderTargetsetHeartrate;
    this.lineSportQuickcardAppcenter = lineSportQuickcardAppcenter;
    this.linkAlarmLayout = linkAlarmLayout;
    this.linkApplicationCenter = linkApplicationCenter;
    this.linkCloudDial = linkCloudDial;
    this.linkDeviceUpdateLayout = linkDeviceUpdateLayout;
    this.linkEsimScreen = linkEsimScreen;
    this.linkEventRemindLayout = linkEventRemindLayout;
    this.linkHealthReminder = linkHealthReminder;
    this.linkHeartrateZoneSetLayout = linkHeartrateZoneSetLayout;
    this.linkInCallRemindLayout = linkInCallRemindLayout;
    this.linkQuickcard = linkQuickcard;
    this.linkRebootLayout = linkRebootLayout;
    this.linkSmsSettings = linkSmsSettings;
    this.linkSportModeLayout = linkSportModeLayout;
    this.linkUseGuideLayout = linkUseGuideLayout;
    this.linkWalletScreen = linkWalletScreen;
    this.moreFunTest = moreFunTest;
    this.myScrollview = myScrollview;
    this.promptView = promptView;
    this.quickmessage = quickmessage;
    this.taskItemLayout = taskItemLayout;
    this.tvActivationTime = tvActivationTime;
    this.tvActivationTimeStr = tvActivationTimeStr;
    this.tvNotification = tvNotification;
    this.tvNotificationState = tvNotificationState;
    this.tvSnCodeLayout = tvSnCodeLayout;
    this.tvSnCodeLayoutState = tvSnCodeLayoutState;
    this.tvUnbind = tvUnbind;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LxActivityBandDeviceManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxActivityBandDeviceManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning parent, so bind always receives the layout's
    // own LinearLayout root. Attachment happens separately with addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.lx_activity_band_device_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxActivityBandDeviceManagerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id to report.
    int id;
    // For example, if only tv_SnCodeLayout_state is absent, the 42 lookups before it succeed, the
    // break leaves id at R.id.tv_SnCodeLayout_state, and tv_unbind is never searched.
    missingId: {
      id = R.id.cl_activation_time;
      ConstraintLayout clActivationTime = rootView.findViewById(id);
      if (clActivationTime == null) {
        break missingId;
      }

      id = R.id.ctl_notification;
      ConstraintLayout ctlNotification = rootView.findViewById(id);
      if (ctlNotification == null) {
        break missingId;
      }

      // The capital letters in this id and in iv_SnCodeLayout, tv_SnCodeLayout and
      // tv_SnCodeLayout_state are part of the resource name and must match the layout exactly.
      id = R.id.ctl_SnCodeLayout;
      ConstraintLayout ctlSnCodeLayout = rootView.findViewById(id);
      if (ctlSnCodeLayout == null) {
        break missingId;
      }

      id = R.id.deviceTitleView;
      TitleView deviceTitleView = rootView.findViewById(id);
      if (deviceTitleView == null) {
        break missingId;
      }

      id = R.id.fl_devicestate;
      FrameLayout flDevicestate = rootView.findViewById(id);
      if (flDevicestate == null) {
        break missingId;
      }

      id = R.id.ic_tab_cancel;
      ImageView icTabCancel = rootView.findViewById(id);
      if (icTabCancel == null) {
        break missingId;
      }

      id = R.id.ic_tab_title;
      RelativeLayout icTabTitle = rootView.findViewById(id);
      if (icTabTitle == null) {
        break missingId;
      }

      id = R.id.ic_tab_world_time;
      ImageView icTabWorldTime = rootView.findViewById(id);
      if (icTabWorldTime == null) {
        break missingId;
      }

      id = R.id.item_more;
      ItemCommonLayout itemMore = rootView.findViewById(id);
      if (itemMore == null) {
        break missingId;
      }

      id = R.id.iv_activation_time;
      ImageView ivActivationTime = rootView.findViewById(id);
      if (ivActivationTime == null) {
        break missingId;
      }

      id = R.id.iv_notification;
      ImageView ivNotification = rootView.findViewById(id);
      if (ivNotification == null) {
        break missingId;
      }

      id = R.id.iv_SnCodeLayout;
      ImageView ivSnCodeLayout = rootView.findViewById(id);
      if (ivSnCodeLayout == null) {
        break missingId;
      }

      id = R.id.legal_info;
      ItemCommonLayout legalInfo = rootView.findViewById(id);
      if (legalInfo == null) {
        break missingId;
      }

      id = R.id.line_EventRemindLayout;
      TextView lineEventRemindLayout = rootView.findViewById(id);
      if (lineEventRemindLayout == null) {
        break missingId;
      }

      id = R.id.line_more_fun_test;
      TextView lineMoreFunTest = rootView.findViewById(id);
      if (lineMoreFunTest == null) {
        break missingId;
      }

      // The field name lineReminderTargetsetHeartrate lowercases part of this id. Searches for the
      // field by id text need the mixed-case form used here.
      id = R.id.line_reminder_TargetSet_Heartrate;
      TextView lineReminderTargetsetHeartrate = rootView.findViewById(id);
      if (lineReminderTargetsetHeartrate == null) {
        break missingId;
      }

      id = R.id.line_sport_quickcard_appcenter;
      TextView lineSportQuickcardAppcenter = rootView.findViewById(id);
      if (lineSportQuickcardAppcenter == null) {
        break missingId;
      }

      id = R.id.link_alarmLayout;
      ItemCommonLayout linkAlarmLayout = rootView.findViewById(id);
      if (linkAlarmLayout == null) {
        break missingId;
      }

      id = R.id.link_application_center;
      ItemCommonLayout linkApplicationCenter = rootView.findViewById(id);
      if (linkApplicationCenter == null) {
        break missingId;
      }

      id = R.id.link_cloudDial;
      ItemCommonLayout linkCloudDial = rootView.findViewById(id);
      if (linkCloudDial == null) {
        break missingId;
      }

      id = R.id.link_DeviceUpdateLayout;
      ItemCommonLayout linkDeviceUpdateLayout = rootView.findViewById(id);
      if (linkDeviceUpdateLayout == null) {
        break missingId;
      }

      id = R.id.link_esim_screen;
      ItemCommonLayout linkEsimScreen = rootView.findViewById(id);
      if (linkEsimScreen == null) {
        break missingId;
      }

      id = R.id.link_EventRemindLayout;
      ItemCommonLayout linkEventRemindLayout = rootView.findViewById(id);
      if (linkEventRemindLayout == null) {
        break missingId;
      }

      id = R.id.link_health_reminder;
      ItemCommonLayout linkHealthReminder = rootView.findViewById(id);
      if (linkHealthReminder == null) {
        break missingId;
      }

      id = R.id.link_HeartrateZoneSetLayout;
      ItemCommonLayout linkHeartrateZoneSetLayout = rootView.findViewById(id);
      if (linkHeartrateZoneSetLayout == null) {
        break missingId;
      }

      // findViewById infers ItemCommonToggleLayout from the variable type here. Changing this
      // variable's type without changing the field and constructor parameter would not compile.
      id = R.id.link_InCallRemindLayout;
      ItemCommonToggleLayout linkInCallRemindLayout = rootView.findViewById(id);
      if (linkInCallRemindLayout == null) {
        break missingId;
      }

      id = R.id.link_quickcard;
      ItemCommonLayout linkQuickcard = rootView.findViewById(id);
      if (linkQuickcard == null) {
        break missingId;
      }

      id = R.id.link_RebootLayout;
      ItemCommonLayout linkRebootLayout = rootView.findViewById(id);
      if (linkRebootLayout == null) {
        break missingId;
      }

      id = R.id.link_sms_settings;
      ItemCommonLayout linkSmsSettings = rootView.findViewById(id);
      if (linkSmsSettings == null) {
        break missingId;
      }

      id = R.id.link_SportModeLayout;
      ItemCommonLayout linkSportModeLayout = rootView.findViewById(id);
      if (linkSportModeLayout == null) {
        break missingId;
      }

      id = R.id.link_UseGuideLayout;
      ItemCommonLayout linkUseGuideLayout = rootView.findViewById(id);
      if (linkUseGuideLayout == null) {
        break missingId;
      }

      id = R.id.link_wallet_screen;
      ItemCommonLayout linkWalletScreen = rootView.findViewById(id);
      if (linkWalletScreen == null) {
        break missingId;
      }

      id = R.id.more_fun_test;
      ItemCommonLayout moreFunTest = rootView.findViewById(id);
      if (moreFunTest == null) {
        break missingId;
      }

      id = R.id.my_scrollview;
      ScrollView myScrollview = rootView.findViewById(id);
      if (myScrollview == null) {
        break missingId;
      }

      id = R.id.prompt_view;
      PromptView promptView = rootView.findViewById(id);
      if (promptView == null) {
        break missingId;
      }

      id = R.id.quickmessage;
      ItemCommonLayout quickmessage = rootView.findViewById(id);
      if (quickmessage == null) {
        break missingId;
      }

      id = R.id.task_item_layout;
      LinearLayout taskItemLayout = rootView.findViewById(id);
      if (taskItemLayout == null) {
        break missingId;
      }

      id = R.id.tv_activation_time;
      TextView tvActivationTime = rootView.findViewById(id);
      if (tvActivationTime == null) {
        break missingId;
      }

      id = R.id.tv_activation_time_str;
      TextView tvActivationTimeStr = rootView.findViewById(id);
      if (tvActivationTimeStr == null) {
        break missingId;
      }

      id = R.id.tv_notification;
      TextView tvNotification = rootView.findViewById(id);
      if (tvNotification == null) {
        break missingId;
      }

      id = R.id.tv_notification_state;
      TextView tvNotificationState = rootView.findViewById(id);
      if (tvNotificationState == null) {
        break missingId;
      }

      id = R.id.tv_SnCodeLayout;
      TextView tvSnCodeLayout = rootView.findViewById(id);
      if (tvSnCodeLayout == null) {
        break missingId;
      }

      id = R.id.tv_SnCodeLayout_state;
      TextView tvSnCodeLayoutState = rootView.findViewById(id);
      if (tvSnCodeLayoutState == null) {
        break missingId;
      }

      id = R.id.tv_unbind;
      TextView tvUnbind = rootView.findViewById(id);
      if (tvUnbind == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. The LinearLayout cast runs
      // last, after all 44 lookups, and fails with ClassCastException if bind was given a root of
      // another class.
      return new LxActivityBandDeviceManagerBinding((LinearLayout) rootView, clActivationTime,
          ctlNotification, ctlSnCodeLayout, deviceTitleView, flDevicestate, icTabCancel, icTabTitle,
          icTabWorldTime, itemMore, ivActivationTime, ivNotification, ivSnCodeLayout, legalInfo,
          lineEventRemindLayout, lineMoreFunTest, lineReminderTargetsetHeartrate,
          lineSportQuickcardAppcenter, linkAlarmLayout, linkApplicationCenter, linkCloudDial,
          linkDeviceUpdateLayout, linkEsimScreen, linkEventRemindLayout, linkHealthReminder,
          linkHeartrateZoneSetLayout, linkInCallRemindLayout, linkQuickcard, linkRebootLayout,
          linkSmsSettings, linkSportModeLayout, linkUseGuideLayout, linkWalletScreen, moreFunTest,
          myScrollview, promptView, quickmessage, taskItemLayout, tvActivationTime,
          tvActivationTimeStr, tvNotification, tvNotificationState, tvSnCodeLayout,
          tvSnCodeLayoutState, tvUnbind);
    }
    // The id still holds the first missing lookup. getResourceName turns it into its
    // package:id/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
