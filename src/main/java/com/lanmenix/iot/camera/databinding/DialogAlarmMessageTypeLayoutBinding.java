/*
 * Holds typed references to the five TextViews of the dialog_alarm_message_type_layout resource,
 * which sits under a LinearLayout root: an all-types entry, figure, sport and voice alarm entries,
 * and a cancel entry. Code gets an instance from inflate or bind and then reads the public fields.
 * bind resolves all five ids in one pass, fails on the first absent one, and casts the root to
 * LinearLayout only after every lookup has succeeded.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;

public final class DialogAlarmMessageTypeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView allTypeMessageTextView;

  @NonNull
  public final TextView figureAlarmTextView;

  @NonNull
  public final TextView sportAlarmTextView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView voiceAlarmTextView;

  /**
   * Parameters come in alphabetical order of field name, and bind passes them the same way. All
   * five are TextView, so swapping two arguments would still compile but bind the wrong views.
   */
  private DialogAlarmMessageTypeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView allTypeMessageTextView, @NonNull TextView figureAlarmTextView,
      @NonNull TextView sportAlarmTextView, @NonNull TextView tvCancel,
      @NonNull TextView voiceAlarmTextView) {
    this.rootView = rootView;
    this.allTypeMessageTextView = allTypeMessageTextView;
    this.figureAlarmTextView = figureAlarmTextView;
    this.sportAlarmTextView = sportAlarmTextView;
    this.tvCancel = tvCancel;
    this.voiceAlarmTextView = voiceAlarmTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlarmMessageTypeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlarmMessageTypeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_alarm_message_type_layout, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlarmMessageTypeLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.all_type_message_text_view;
      TextView allTypeMessageTextView = rootView.findViewById(id);
      if (allTypeMessageTextView == null) {
        break missingId;
      }

      id = R.id.figure_alarm_text_view;
      TextView figureAlarmTextView = rootView.findViewById(id);
      if (figureAlarmTextView == null) {
        break missingId;
      }

      id = R.id.sport_alarm_text_view;
      TextView sportAlarmTextView = rootView.findViewById(id);
      if (sportAlarmTextView == null) {
        break missingId;
      }

      // tv_cancel is also an id in fragment_album_layout. The lookup is scoped to this rootView,
      // so it returns the view from this dialog's own tree.
      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.voice_alarm_text_view;
      TextView voiceAlarmTextView = rootView.findViewById(id);
      if (voiceAlarmTextView == null) {
        break missingId;
      }

      return new DialogAlarmMessageTypeLayoutBinding((LinearLayout) rootView, allTypeMessageTextView,
          figureAlarmTextView, sportAlarmTextView, tvCancel, voiceAlarmTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
