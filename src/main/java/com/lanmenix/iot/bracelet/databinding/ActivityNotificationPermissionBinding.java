/*
 * Binds the notification-permission screen to typed fields. The inflate overloads build
 * R.layout.activity_notification_permission and pass the root to bind. bind looks up 24 child
 * views by id and hands them, with the ConstraintLayout root, to the private constructor. Every
 * field is final and filled once, so a binding never has a null or swapped view. When any id is
 * absent, bind throws instead of returning a partial binding.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

public final class ActivityNotificationPermissionBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the passed view to it, so the layout's top
   * element must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * CheckBoxes, containers, icons and text pairs come in the same call, msm, music and weather
   * groups. Each field is read from its own id in bind, for example callCheckBox from
   * R.id.checkbox_call and callLayout from R.id.cl_call.
   */
  @NonNull
  public final CheckBox callCheckBox;

  @NonNull
  public final CheckBox msmCheckBox;

  @NonNull
  public final CheckBox musicCheckBox;

  @NonNull
  public final CheckBox weatherCheckBox;

  @NonNull
  public final ConstraintLayout callLayout;

  @NonNull
  public final ConstraintLayout msmLayout;

  @NonNull
  public final ConstraintLayout musicLayout;

  @NonNull
  public final ConstraintLayout weatherLayout;

  @NonNull
  public final ImageView callIcon;

  @NonNull
  public final ImageView msmIcon;

  @NonNull
  public final ImageView musicIcon;

  @NonNull
  public final ImageView weatherIcon;

  /**
   * Bound from R.id.ll_permission, the only LinearLayout in this binding.
   */
  @NonNull
  public final LinearLayout permissionLayout;

  @NonNull
  public final TextView callText;

  @NonNull
  public final TextView callTipsText;

  @NonNull
  public final TextView msmText;

  @NonNull
  public final TextView msmTipsText;

  @NonNull
  public final TextView musicText;

  @NonNull
  public final TextView musicTipsText;

  /**
   * Bound from R.id.tv_next. The permission-list binding looks up the same id name, but each bind
   * searches only the tree it is given.
   */
  @NonNull
  public final TextView nextText;

  @NonNull
  public final TextView permissionTipsText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView weatherText;

  @NonNull
  public final TextView weatherTipsText;

  /**
   * Private, so instances come only from bind after every view has been found. Many parameters
   * share a type: eleven TextViews and four each of CheckBox, ConstraintLayout and ImageView. The
   * argument order in bind must therefore match this list exactly. A swap would still compile and
   * silently mix up fields.
   */
  private ActivityNotificationPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox callCheckBox, @NonNull CheckBox msmCheckBox, @NonNull CheckBox musicCheckBox,
      @NonNull CheckBox weatherCheckBox, @NonNull ConstraintLayout callLayout,
      @NonNull ConstraintLayout msmLayout, @NonNull ConstraintLayout musicLayout,
      @NonNull ConstraintLayout weatherLayout, @NonNull ImageView callIcon,
      @NonNull ImageView msmIcon, @NonNull ImageView musicIcon, @NonNull ImageView weatherIcon,
      @NonNull LinearLayout permissionLayout, @NonNull TextView callText,
      @NonNull TextView callTipsText, @NonNull TextView msmText, @NonNull TextView msmTipsText,
      @NonNull TextView musicText, @NonNull TextView musicTipsText, @NonNull TextView nextText,
      @NonNull TextView permissionTipsText, @NonNull TextView titleText, @NonNull TextView weatherText,
      @NonNull TextView weatherTipsText) {
    this.rootView = rootView;
    this.callCheckBox = callCheckBox;
    this.msmCheckBox = msmCheckBox;
    this.musicCheckBox = musicCheckBox;
    this.weatherCheckBox = weatherCheckBox;
    this.callLayout = callLayout;
    this.msmLayout = msmLayout;
    this.musicLayout = musicLayout;
    this.weatherLayout = weatherLayout;
    this.callIcon = callIcon;
    this.msmIcon = msmIcon;
    this.musicIcon = musicIcon;
    this.weatherIcon = weatherIcon;
    this.permissionLayout = permissionLayout;
    this.callText = callText;
    this.callTipsText = callTipsText;
    this.msmText = msmText;
    this.msmTipsText = msmTipsText;
    this.musicText = musicText;
    this.musicTipsText = musicTipsText;
    this.nextText = nextText;
    this.permissionTipsText = permissionTipsText;
    this.titleText = titleText;
    this.weatherText = weatherText;
    this.weatherTipsText = weatherTipsText;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Meets the ViewBinding contract by returning the same root as getRootLayout, only widened to
    // View.
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached form. With a null parent the inflated root gets no layout params from a parent, and
    // it is not added to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than the parent,
    // which bind needs in order to cast it. Passing parent still lets the inflater build matching
    // layout params. The view is added by hand below, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_notification_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationPermissionBinding bind(@NonNull View rootView) {
    // Set before each findViewById so that, after a break, it still holds the id of the view that
    // was not found.
    int id;
    // The labelled block is a single exit. Any null lookup breaks out to the throw below, and the
    // return inside the block runs only when all 24 lookups succeed. Lookups run in this order, so
    // the earliest absent id is the one reported. For example, with both checkbox_call and
    // tv_title absent, the message names checkbox_call.
    missingId: {
      id = R.id.checkbox_call;
      CheckBox callCheckBox = rootView.findViewById(id);
      if (callCheckBox == null) {
        break missingId;
      }

      id = R.id.checkbox_msm;
      CheckBox msmCheckBox = rootView.findViewById(id);
      if (msmCheckBox == null) {
        break missingId;
      }

      id = R.id.checkbox_music;
      CheckBox musicCheckBox = rootView.findViewById(id);
      if (musicCheckBox == null) {
        break missingId;
      }

      id = R.id.checkbox_weather;
      CheckBox weatherCheckBox = rootView.findViewById(id);
      if (weatherCheckBox == null) {
        break missingId;
      }

      id = R.id.cl_call;
      ConstraintLayout callLayout = rootView.findViewById(id);
      if (callLayout == null) {
        break missingId;
      }

      id = R.id.cl_msm;
      ConstraintLayout msmLayout = rootView.findViewById(id);
      if (msmLayout == null) {
        break missingId;
      }

      id = R.id.cl_music;
      ConstraintLayout musicLayout = rootView.findViewById(id);
      if (musicLayout == null) {
        break missingId;
      }

      id = R.id.cl_weather;
      ConstraintLayout weatherLayout = rootView.findViewById(id);
      if (weatherLayout == null) {
        break missingId;
      }

      id = R.id.iv_call;
      ImageView callIcon = rootView.findViewById(id);
      if (callIcon == null) {
        break missingId;
      }

      id = R.id.iv_msm;
      ImageView msmIcon = rootView.findViewById(id);
      if (msmIcon == null) {
        break missingId;
      }

      id = R.id.iv_music;
      ImageView musicIcon = rootView.findViewById(id);
      if (musicIcon == null) {
        break missingId;
      }

      id = R.id.iv_weather;
      ImageView weatherIcon = rootView.findViewById(id);
      if (weatherIcon == null) {
        break missingId;
      }

      id = R.id.ll_permission;
      LinearLayout permissionLayout = rootView.findViewById(id);
      if (permissionLayout == null) {
        break missingId;
      }

      id = R.id.tv_call;
      TextView callText = rootView.findViewById(id);
      if (callText == null) {
        break missingId;
      }

      id = R.id.tv_call_tips;
      TextView callTipsText = rootView.findViewById(id);
      if (callTipsText == null) {
        break missingId;
      }

      id = R.id.tv_msm;
      TextView msmText = rootView.findViewById(id);
      if (msmText == null) {
        break missingId;
      }

      id = R.id.tv_msm_tips;
      TextView msmTipsText = rootView.findViewById(id);
      if (msmTipsText == null) {
        break missingId;
      }

      id = R.id.tv_music;
      TextView musicText = rootView.findViewById(id);
      if (musicText == null) {
        break missingId;
      }

      id = R.id.tv_music_tips;
      TextView musicTipsText = rootView.findViewById(id);
      if (musicTipsText == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView nextText = rootView.findViewById(id);
      if (nextText == null) {
        break missingId;
      }

      id = R.id.tv_permission_tips;
      TextView permissionTipsText = rootView.findViewById(id);
      if (permissionTipsText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_weather;
      TextView weatherText = rootView.findViewById(id);
      if (weatherText == null) {
        break missingId;
      }

      id = R.id.tv_weather_tips;
      TextView weatherTipsText = rootView.findViewById(id);
      if (weatherTipsText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even though
      // every child was found.
      return new ActivityNotificationPermissionBinding((ConstraintLayout) rootView, callCheckBox,
          msmCheckBox, musicCheckBox, weatherCheckBox, callLayout, msmLayout, musicLayout,
          weatherLayout, callIcon, msmIcon, musicIcon, weatherIcon, permissionLayout, callText,
          callTipsText, msmText, msmTipsText, musicText, musicTipsText, nextText, permissionTipsText,
          titleText, weatherText, weatherTipsText);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message reads
    // like "Missing required view with ID: <package>:id/checkbox_call".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
