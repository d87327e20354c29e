/*
 * Gives typed access to the views of the activity_notification_reminder layout, whose root is a
 * ConstraintLayout. It holds fifteen children: four RegularTextView labels, each paired with a
 * plain TextView for tips, six project SwitchButton toggles and one project TitleView. inflate
 * always goes through bind, which resolves every id in declaration order. bind either returns a
 * binding with all fifteen present or throws naming the first one it could not find. Reading or
 * setting switch state is left to the code that holds the binding.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.RegularTextView;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.iot.common.widgets.TitleView;

public final class ActivityNotificationReminderBinding implements ViewBinding {
  /**
   * Private root typed as ConstraintLayout, matching the cast bind applies before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Label and tips fields come in pairs sharing a name stem, such as rtAppStartReminder and
   * rtAppStartReminderTips; the spellings match the layout ids exactly, so renaming one side
   * breaks the lookup.
   */
  @NonNull
  public final RegularTextView rtAppRemindPreganncyStart;

  @NonNull
  public final TextView rtAppRemindPreganncyStartTips;

  @NonNull
  public final RegularTextView rtAppStartReminder;

  @NonNull
  public final TextView rtAppStartReminderTips;

  @NonNull
  public final RegularTextView rtDevicStartReminder;

  @NonNull
  public final TextView rtDevicStartReminderTips;

  @NonNull
  public final RegularTextView rtDeviceRemindPreganncyStart;

  @NonNull
  public final TextView rtDeviceRemindPreganncyStartTips;

  /**
   * SwitchButton is the project's widget; the layout must use that class or a subclass for these
   * ids, or bind's assignment throws ClassCastException.
   */
  @NonNull
  public final SwitchButton sbAppRemindPreganncyStart;

  @NonNull
  public final SwitchButton sbAppStartReminder;

  /**
   * sbAppreminder and sbDeviceReminder have no matching label or tips field here; their text, if
   * any, is not bound.
   */
  @NonNull
  public final SwitchButton sbAppreminder;

  @NonNull
  public final SwitchButton sbDeviceRemindPreganncyStart;

  @NonNull
  public final SwitchButton sbDeviceReminder;

  @NonNull
  public final SwitchButton sbDeviceStartReminder;

  /**
   * TitleView is a project widget and is looked up last in bind.
   */
  @NonNull
  public final TitleView tvTitle;

  /**
   * Private; bind constructs it only after all fifteen lookups succeed.
   */
  private ActivityNotificationReminderBinding(@NonNull ConstraintLayout rootView,
      @NonNull RegularTextView rtAppRemindPreganncyStart,
      @NonNull TextView rtAppRemindPreganncyStartTips,
      @NonNull RegularTextView rtAppStartReminder, @NonNull TextView rtAppStartReminderTips,
      @NonNull RegularTextView rtDevicStartReminder, @NonNull TextView rtDevicStartReminderTips,
      @NonNull RegularTextView rtDeviceRemindPreganncyStart,
      @NonNull TextView rtDeviceRemindPreganncyStartTips,
      @NonNull SwitchButton sbAppRemindPreganncyStart, @NonNull SwitchButton sbAppStartReminder,
      @NonNull SwitchButton sbAppreminder, @NonNull SwitchButton sbDeviceRemindPreganncyStart,
      @NonNull SwitchButton sbDeviceReminder, @NonNull SwitchButton sbDeviceStartReminder,
      @NonNull TitleView tvTitle) {
    this.rootView = rootView;
    this.rtAppRemindPreganncyStart = rtAppRemindPreganncyStart;
    this.rtAppRemindPreganncyStartTips = rtAppRemindPreganncyStartTips;
    this.rtAppStartReminder = rtAppStartReminder;
    this.rtAppStartReminderTips = rtAppStartReminderTips;
    this.rtDevicStartReminder = rtDevicStartReminder;
    this.rtDevicStartReminderTips = rtDevicStartReminderTips;
    this.rtDeviceRemindPreganncyStart = rtDeviceRemindPreganncyStart;
    this.rtDeviceRemindPreganncyStartTips = rtDeviceRemindPreganncyStartTips;
    this.sbAppRemindPreganncyStart = sbAppRemindPreganncyStart;
    this.sbAppStartReminder = sbAppStartReminder;
    this.sbAppreminder = sbAppreminder;
    this.sbDeviceRemindPreganncyStart = sbDeviceRemindPreganncyStart;
    this.sbDeviceReminder = sbDeviceReminder;
    this.sbDeviceStartReminder = sbDeviceStartReminder;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The ConstraintLayout passed to bind, returned unchanged.
    return rootView;
  }

  @NonNull
  public static ActivityNotificationReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot true the inflater would return the parent, so false is passed and the
    // parent is used only to build layout params for the root.
    View root = inflater.inflate(R.layout.activity_notification_reminder, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, because addView is invoked on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationReminderBinding bind(@NonNull View rootView) {
    // Last id attempted; after a break it identifies the missing view for the message.
    int id;
    missingId: {
      // Searched in the order written; if both rt_devic_start_reminder and tv_title are missing,
      // the exception names rt_devic_start_reminder because it comes first.
      id = R.id.rt_app_remind_preganncy_start;
      RegularTextView rtAppRemindPreganncyStart = rootView.findViewById(id);
      if (rtAppRemindPreganncyStart == null) {
        break missingId;
      }

      id = R.id.rt_app_remind_preganncy_start_tips;
      TextView rtAppRemindPreganncyStartTips = rootView.findViewById(id);
      if (rtAppRemindPreganncyStartTips == null) {
        break missingId;
      }

      id = R.id.rt_app_start_reminder;
      RegularTextView rtAppStartReminder = rootView.findViewById(id);
      if (rtAppStartReminder == null) {
        break missingId;
      }

      id = R.id.rt_app_start_reminder_tips;
      TextView rtAppStartReminderTips = rootView.findViewById(id);
      if (rtAppStartReminderTips == null) {
        break missingId;
      }

      id = R.id.rt_devic_start_reminder;
      RegularTextView rtDevicStartReminder = rootView.findViewById(id);
      if (rtDevicStartReminder == null) {
        break missingId;
      }

      id = R.id.rt_devic_start_reminder_tips;
      TextView rtDevicStartReminderTips = rootView.findViewById(id);
      if (rtDevicStartReminderTips == null) {
        break missingId;
      }

      id = R.id.rt_device_remind_preganncy_start;
      RegularTextView rtDeviceRemindPreganncyStart = rootView.findViewById(id);
      if (rtDeviceRemindPreganncyStart == null) {
        break missingId;
      }

      id = R.id.rt_device_remind_preganncy_start_tips;
      TextView rtDeviceRemindPreganncyStartTips = rootView.findViewById(id);
      if (rtDeviceRemindPreganncyStartTips == null) {
        break missingId;
      }

      // The six switches are required like the text views; one absent switch id aborts the whole
      // bind.
      id = R.id.sb_app_remind_preganncy_start;
      SwitchButton sbAppRemindPreganncyStart = rootView.findViewById(id);
      if (sbAppRemindPreganncyStart == null) {
        break missingId;
      }

      id = R.id.sb_app_start_reminder;
      SwitchButton sbAppStartReminder = rootView.findViewById(id);
      if (sbAppStartReminder == null) {
        break missingId;
      }

      id = R.id.sb_appreminder;
      SwitchButton sbAppreminder = rootView.findViewById(id);
      if (sbAppreminder == null) {
        break missingId;
      }

      id = R.id.sb_device_remind_preganncy_start;
      SwitchButton sbDeviceRemindPreganncyStart = rootView.findViewById(id);
      if (sbDeviceRemindPreganncyStart == null) {
        break missingId;
      }

      id = R.id.sb_device_reminder;
      SwitchButton sbDeviceReminder = rootView.findViewById(id);
      if (sbDeviceReminder == null) {
        break missingId;
      }

      id = R.id.sb_device_start_reminder;
      SwitchButton sbDeviceStartReminder = rootView.findViewById(id);
      if (sbDeviceStartReminder == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TitleView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Every view is present here; the cast fails with ClassCastException if the root is not a
      // ConstraintLayout.
      return new ActivityNotificationReminderBinding((ConstraintLayout) rootView,
          rtAppRemindPreganncyStart, rtAppRemindPreganncyStartTips, rtAppStartReminder,
          rtAppStartReminderTips, rtDevicStartReminder, rtDevicStartReminderTips,
          rtDeviceRemindPreganncyStart, rtDeviceRemindPreganncyStartTips,
          sbAppRemindPreganncyStart, sbAppStartReminder, sbAppreminder,
          sbDeviceRemindPreganncyStart, sbDeviceReminder, sbDeviceStartReminder, tvTitle);
    }
    // getResourceName gives the "package:id/name" form of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers never see a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
