/*
 * Binds the activity_more layout: a ConstraintLayout root holding three row containers, two
 * SwitchButtons, an ImageView tip, a TitleView and seventeen TextViews for labels, states and
 * links. Either inflate overload creates the hierarchy and passes its root to bind. bind resolves
 * all twenty-four views by id in a fixed order and builds the binding only if none is missing;
 * otherwise it throws naming the first missing id. Callers work through the public final fields
 * and getRoot.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.iot.common.widgets.TitleView;

public final class ActivityMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names differ from the ids they are found under: this one comes from bt_unvaliable_tip,
   * and titleView from tv_title. To learn which id a field depends on, read bind rather than the
   * field name.
   */
  @NonNull
  public final ImageView btUnavailableTip;

  @NonNull
  public final ConstraintLayout notDisturbLayout;

  @NonNull
  public final ConstraintLayout raiseWakeLayout;

  @NonNull
  public final ConstraintLayout weekStartLayout;

  @NonNull
  public final TextView frequentContactsLink;

  /**
   * Assigned by id in bind, so the layout's view under sb_music_control_state must be a
   * SwitchButton or the assignment throws ClassCastException.
   */
  @NonNull
  public final SwitchButton musicControlSwitch;

  @NonNull
  public final SwitchButton showModeSwitch;

  @NonNull
  public final TextView autoSportText;

  @NonNull
  public final TextView brightnessText;

  @NonNull
  public final TextView deviceLinkText;

  @NonNull
  public final TextView findDeviceText;

  @NonNull
  public final TextView languageText;

  @NonNull
  public final TextView musicControlText;

  @NonNull
  public final TextView notDisturbText;

  @NonNull
  public final TextView notDisturbStatus;

  @NonNull
  public final TextView raiseWakeText;

  @NonNull
  public final TextView raiseWakeStatus;

  @NonNull
  public final TextView searchPhoneText;

  @NonNull
  public final TextView showModeText;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView watchRemoteShootingText;

  @NonNull
  public final TextView weatherSetText;

  @NonNull
  public final TextView weekStartText;

  @NonNull
  public final TextView weekStartStatus;

  /**
   * Twenty-five parameters, most of them TextView, are matched by position only. The argument list
   * in bind must stay in this exact order, because a swap between two TextViews compiles and
   * silently exchanges the fields.
   */
  private ActivityMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btUnavailableTip, @NonNull ConstraintLayout notDisturbLayout,
      @NonNull ConstraintLayout raiseWakeLayout, @NonNull ConstraintLayout weekStartLayout,
      @NonNull TextView frequentContactsLink, @NonNull SwitchButton musicControlSwitch,
      @NonNull SwitchButton showModeSwitch, @NonNull TextView autoSportText,
      @NonNull TextView brightnessText, @NonNull TextView deviceLinkText,
      @NonNull TextView findDeviceText, @NonNull TextView languageText,
      @NonNull TextView musicControlText, @NonNull TextView notDisturbText,
      @NonNull TextView notDisturbStatus, @NonNull TextView raiseWakeText,
      @NonNull TextView raiseWakeStatus, @NonNull TextView searchPhoneText,
      @NonNull TextView showModeText, @NonNull TitleView titleView,
      @NonNull TextView watchRemoteShootingText, @NonNull TextView weatherSetText,
      @NonNull TextView weekStartText, @NonNull TextView weekStartStatus) {
    this.rootView = rootView;
    this.btUnavailableTip = btUnavailableTip;
    this.notDisturbLayout = notDisturbLayout;
    this.raiseWakeLayout = raiseWakeLayout;
    this.weekStartLayout = weekStartLayout;
    this.frequentContactsLink = frequentContactsLink;
    this.musicControlSwitch = musicControlSwitch;
    this.showModeSwitch = showModeSwitch;
    this.autoSportText = autoSportText;
    this.brightnessText = brightnessText;
    this.deviceLinkText = deviceLinkText;
    this.findDeviceText = findDeviceText;
    this.languageText = languageText;
    this.musicControlText = musicControlText;
    this.notDisturbText = notDisturbText;
    this.notDisturbStatus = notDisturbStatus;
    this.raiseWakeText = raiseWakeText;
    this.raiseWakeStatus = raiseWakeStatus;
    this.searchPhoneText = searchPhoneText;
    this.showModeText = showModeText;
    this.titleView = titleView;
    this.watchRemoteShootingText = watchRemoteShootingText;
    this.weatherSetText = weatherSetText;
    this.weekStartText = weekStartText;
    this.weekStartStatus = weekStartStatus;
  }

  /**
   * Returns the ConstraintLayout bind was given, the same hierarchy all the fields point into.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root has no container layout params. The call becomes
   * inflate(inflater, null, false) and then bind(root).
   */
  @NonNull
  public static ActivityMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this returns the layout root itself, which is what bind needs.
    // Passing true would make inflate return the parent instead.
    View root = inflater.inflate(R.layout.activity_more, parent, false);
    // attachToParent true with a null parent makes this addView call fail, so a parent is required
    // in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can be called directly on an already inflated view, but only with this layout's root, because
   * the return casts it to ConstraintLayout.
   */
  @NonNull
  public static ActivityMoreBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed check breaks to the throw with id set to that lookup. If ctl_raise_wake and
    // tv_weather_set are both missing, the first break comes at ctl_raise_wake and the message
    // names only that id; tv_weather_set shows up only once the first is present.
    missingId: {
      id = R.id.bt_unvaliable_tip;
      ImageView btUnavailableTip = rootView.findViewById(id);
      if (btUnavailableTip == null) {
        break missingId;
      }

      id = R.id.ctl_not_disturb;
      ConstraintLayout notDisturbLayout = rootView.findViewById(id);
      if (notDisturbLayout == null) {
        break missingId;
      }

      id = R.id.ctl_raise_wake;
      ConstraintLayout raiseWakeLayout = rootView.findViewById(id);
      if (raiseWakeLayout == null) {
        break missingId;
      }

      id = R.id.ctl_week_start;
      ConstraintLayout weekStartLayout = rootView.findViewById(id);
      if (weekStartLayout == null) {
        break missingId;
      }

      id = R.id.link_frequent_contacts;
      TextView frequentContactsLink = rootView.findViewById(id);
      if (frequentContactsLink == null) {
        break missingId;
      }

      id = R.id.sb_music_control_state;
      // findViewById takes its target type from this declaration, so a mismatched view type fails
      // here with ClassCastException rather than at the missing-view message.
      SwitchButton musicControlSwitch = rootView.findViewById(id);
      if (musicControlSwitch == null) {
        break missingId;
      }

      id = R.id.sb_show_mode_state;
      SwitchButton showModeSwitch = rootView.findViewById(id);
      if (showModeSwitch == null) {
        break missingId;
      }

      id = R.id.tv_auto_sport;
      TextView autoSportText = rootView.findViewById(id);
      if (autoSportText == null) {
        break missingId;
      }

      id = R.id.tv_brightness;
      TextView brightnessText = rootView.findViewById(id);
      if (brightnessText == null) {
        break missingId;
      }

      id = R.id.tv_device_link;
      TextView deviceLinkText = rootView.findViewById(id);
      if (deviceLinkText == null) {
        break missingId;
      }

      id = R.id.tv_find_device;
      TextView findDeviceText = rootView.findViewById(id);
      if (findDeviceText == null) {
        break missingId;
      }

      id = R.id.tv_language;
      TextView languageText = rootView.findViewById(id);
      if (languageText == null) {
        break missingId;
      }

      id = R.id.tv_music_control;
      TextView musicControlText = rootView.findViewById(id);
      if (musicControlText == null) {
        break missingId;
      }

      id = R.id.tv_not_disturb;
      TextView notDisturbText = rootView.findViewById(id);
      if (notDisturbText == null) {
        break missingId;
      }

      id = R.id.tv_not_disturb_state;
      TextView notDisturbStatus = rootView.findViewById(id);
      if (notDisturbStatus == null) {
        break missingId;
      }

      id = R.id.tv_raise_wake;
      TextView raiseWakeText = rootView.findViewById(id);
      if (raiseWakeText == null) {
        break missingId;
      }

      id = R.id.tv_raise_wake_state;
      TextView raiseWakeStatus = rootView.findViewById(id);
      if (raiseWakeStatus == null) {
        break missingId;
      }

      id = R.id.tv_search_phone;
      TextView searchPhoneText = rootView.findViewById(id);
      if (searchPhoneText == null) {
        break missingId;
      }

      id = R.id.tv_show_mode;
      TextView showModeText = rootView.findViewById(id);
      if (showModeText == null) {
        break missingId;
      }

      // Found under tv_title, the same id name ActivityHealthReminderBinding uses. Ids with the
      // same name share one R.id constant within the module.
      id = R.id.tv_title;
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_watch_remote_shooting;
      TextView watchRemoteShootingText = rootView.findViewById(id);
      if (watchRemoteShootingText == null) {
        break missingId;
      }

      id = R.id.tv_weather_set;
      TextView weatherSetText = rootView.findViewById(id);
      if (weatherSetText == null) {
        break missingId;
      }

      id = R.id.tv_week_start;
      TextView weekStartText = rootView.findViewById(id);
      if (weekStartText == null) {
        break missingId;
      }

      id = R.id.tv_week_start_state;
      TextView weekStartStatus = rootView.findViewById(id);
      if (weekStartStatus == null) {
        break missingId;
      }

      // Only reached once all twenty-four lookups succeeded, so none of the constructor arguments
      // is null.
      return new ActivityMoreBinding((ConstraintLayout) rootView, btUnavailableTip,
          notDisturbLayout, raiseWakeLayout, weekStartLayout, frequentContactsLink,
          musicControlSwitch, showModeSwitch, autoSportText, brightnessText, deviceLinkText,
          findDeviceText, languageText, musicControlText, notDisturbText, notDisturbStatus,
          raiseWakeText, raiseWakeStatus, searchPhoneText, showModeText, titleView,
          watchRemoteShootingText, weatherSetText, weekStartText, weekStartStatus);
    }
    // Builds a readable package:id/entry name from the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Surfaces a layout and binding mismatch at bind time instead of as a later null dereference
    // in caller code.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
