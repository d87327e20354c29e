/*
 * Binds the activity_hearing_detecting layout to final fields under a LinearLayout root: an
 * analysis FrameLayout and image, an animation view, a bottom layout, two button views, a
 * HearingDetectionProgressBar, three text views and a VoiceWaveView. Both inflate overloads lead
 * to bind, which checks the eleven children in alphabetical order of id name and throws on the
 * first one missing. Any returned instance therefore has all eleven fields non-null.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.heytap.nearx.uikit.widget.NearButton;
import com.oplus.anim.EffectiveAnimationView;
import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.widget.HearingDetectionProgressBar;
import com.lanmenix.iot.headset.widget.VoiceWaveView;

public final class ActivityHearingDetectingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout analysisLayout;

  /**
   * Typed as EffectiveAnimationView. bind assigns it through a generic findViewById, so a view of
   * another class under that id throws ClassCastException there.
   */
  @NonNull
  public final EffectiveAnimationView animView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final NearButton btnNo;

  @NonNull
  public final NearButton btnYes;

  @NonNull
  public final HearingDetectionProgressBar detectProgressBar;

  @NonNull
  public final ImageView ivAnalysis;

  @NonNull
  public final TextView tvDetectionTitle;

  @NonNull
  public final TextView tvDeviceType;

  @NonNull
  public final TextView tvNoisyTips;

  @NonNull
  public final VoiceWaveView voiceWaveView;

  /**
   * Private, so instances come only from bind. Argument order follows the id order of the lookups,
   * not the layout's nesting.
   */
  private ActivityHearingDetectingBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout analysisLayout, @NonNull EffectiveAnimationView animView,
      @NonNull LinearLayout bottomLayout, @NonNull NearButton btnNo, @NonNull NearButton btnYes,
      @NonNull HearingDetectionProgressBar detectProgressBar, @NonNull ImageView ivAnalysis,
      @NonNull TextView tvDetectionTitle, @NonNull TextView tvDeviceType,
      @NonNull TextView tvNoisyTips, @NonNull VoiceWaveView voiceWaveView) {
    this.rootView = rootView;
    this.analysisLayout = analysisLayout;
    this.animView = animView;
    this.bottomLayout = bottomLayout;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.detectProgressBar = detectProgressBar;
    this.ivAnalysis = ivAnalysis;
    this.tvDetectionTitle = tvDetectionTitle;
    this.tvDeviceType = tvDeviceType;
    this.tvNoisyTips = tvNoisyTips;
    this.voiceWaveView = voiceWaveView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHearingDetectingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHearingDetectingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attach false even when a parent is given, so the parent only supplies layout params.
    // The explicit addView below attaches, and throws NullPointerException if attachToParent is
    // true with a null parent.
    View root = inflater.inflate(R.layout.activity_hearing_detecting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHearingDetectingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Ids here mix camel case (analysisLayout) and underscores (btn_no). Each must match the
      // layout exactly, since a renamed id makes its lookup return null.
      id = R.id.analysisLayout;
      FrameLayout analysisLayout = rootView.findViewById(id);
      if (analysisLayout == null) {
        break missingId;
      }

      id = R.id.animView;
      EffectiveAnimationView animView = rootView.findViewById(id);
      if (animView == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.btn_no;
      NearButton btnNo = rootView.findViewById(id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btn_yes;
      NearButton btnYes = rootView.findViewById(id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.detect_progress_bar;
      HearingDetectionProgressBar detectProgressBar = rootView.findViewById(id);
      if (detectProgressBar == null) {
        break missingId;
      }

      id = R.id.iv_analysis;
      ImageView ivAnalysis = rootView.findViewById(id);
      if (ivAnalysis == null) {
        break missingId;
      }

      id = R.id.tv_detection_title;
      TextView tvDetectionTitle = rootView.findViewById(id);
      if (tvDetectionTitle == null) {
        break missingId;
      }

      id = R.id.tv_device_type;
      TextView tvDeviceType = rootView.findViewById(id);
      if (tvDeviceType == null) {
        break missingId;
      }

      id = R.id.tv_noisy_tips;
      TextView tvNoisyTips = rootView.findViewById(id);
      if (tvNoisyTips == null) {
        break missingId;
      }

      id = R.id.voice_wave_view;
      VoiceWaveView voiceWaveView = rootView.findViewById(id);
      if (voiceWaveView == null) {
        break missingId;
      }

      // The block returns here only after all eleven lookups succeed, so the code after it is
      // skipped. The LinearLayout cast fails with ClassCastException for any other root type.
      return new ActivityHearingDetectingBinding((LinearLayout) rootView, analysisLayout, animView,
          bottomLayout, btnNo, btnYes, detectProgressBar, ivAnalysis, tvDetectionTitle,
          tvDeviceType, tvNoisyTips, voiceWaveView);
    }
    // If only voice_wave_view is missing, the ten earlier lookups succeed and id is
    // R.id.voice_wave_view here, so the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
