/*
 * Collects the ten child views of the golden-hearing pre-detection screen into one holder: a
 * continue button, two images and seven text views under a LinearLayout root. Construction goes
 * either through inflate, which builds the layout and calls bind, or through bind directly on an
 * existing root. bind walks the ids one by one, keeping the current id in a local so that a failed
 * lookup can report it by name. Only when all ten are found does it cast the root and call the
 * private constructor. The class has no setters, so the fields stay fixed once built.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.heytap.nearx.uikit.widget.NearButton;
import com.lanmenix.iot.headset.R;

public final class ActivityGoldenHearingPreviousDetectionBinding implements ViewBinding {
  /**
   * Kept private, with getRootView as its typed accessor and getRoot as the interface accessor;
   * both return this same view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NearButton continueButton;

  @NonNull
  public final ImageView earImage;

  @NonNull
  public final ImageView soundTestImage;

  @NonNull
  public final TextView earScanText;

  @NonNull
  public final TextView earScanTipText;

  @NonNull
  public final TextView preDetectionTips;

  @NonNull
  public final TextView preDetectionTitle;

  @NonNull
  public final TextView soundTestText;

  @NonNull
  public final TextView soundTestTipText;

  @NonNull
  public final TextView wearStatusText;

  private ActivityGoldenHearingPreviousDetectionBinding(@NonNull LinearLayout rootView,
      @NonNull NearButton continueButton, @NonNull ImageView earImage,
      @NonNull ImageView soundTestImage, @NonNull TextView earScanText,
      @NonNull TextView earScanTipText, @NonNull TextView preDetectionTips,
      @NonNull TextView preDetectionTitle, @NonNull TextView soundTestText,
      @NonNull TextView soundTestTipText, @NonNull TextView wearStatusText) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.earImage = earImage;
    this.soundTestImage = soundTestImage;
    this.earScanText = earScanText;
    this.earScanTipText = earScanTipText;
    this.preDetectionTips = preDetectionTips;
    this.preDetectionTitle = preDetectionTitle;
    this.soundTestText = soundTestText;
    this.soundTestTipText = soundTestTipText;
    this.wearStatusText = wearStatusText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ActivityGoldenHearingPreviousDetectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoldenHearingPreviousDetectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false regardless of attachToParent, so the inflater never attaches and
    // addView below is the only attaching step.
    View root = inflater.inflate(R.layout.activity_golden_hearing_previous_detection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoldenHearingPreviousDetectionBinding bind(@NonNull View rootView) {
    int id;
    // If the root holds several views with the same id, findViewById returns the first match found
    // in its search, and only that one is bound.
    missingId: {
      id = R.id.btn_continue;
      NearButton continueButton = rootView.findViewById(id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.iv_ear;
      ImageView earImage = rootView.findViewById(id);
      if (earImage == null) {
        break missingId;
      }

      id = R.id.iv_sound_test;
      ImageView soundTestImage = rootView.findViewById(id);
      if (soundTestImage == null) {
        break missingId;
      }

      id = R.id.tv_ear_scan;
      TextView earScanText = rootView.findViewById(id);
      if (earScanText == null) {
        break missingId;
      }

      id = R.id.tv_ear_scan_tip;
      TextView earScanTipText = rootView.findViewById(id);
      if (earScanTipText == null) {
        break missingId;
      }

      // tvPreDetectionTips and tvPreDetectionTitle are camelCase ids among snake_case ones, and
      // these R.id names must match the layout exactly as spelled.
      id = R.id.tvPreDetectionTips;
      TextView preDetectionTips = rootView.findViewById(id);
      if (preDetectionTips == null) {
        break missingId;
      }

      id = R.id.tvPreDetectionTitle;
      TextView preDetectionTitle = rootView.findViewById(id);
      if (preDetectionTitle == null) {
        break missingId;
      }

      id = R.id.tv_sound_test;
      TextView soundTestText = rootView.findViewById(id);
      if (soundTestText == null) {
        break missingId;
      }

      id = R.id.tv_sound_test_tip;
      TextView soundTestTipText = rootView.findViewById(id);
      if (soundTestTipText == null) {
        break missingId;
      }

      id = R.id.tv_wear_status;
      TextView wearStatusText = rootView.findViewById(id);
      if (wearStatusText == null) {
        break missingId;
      }

      // Reached only when none of the ten checks above broke out, so the holder never contains a
      // null field.
      return new ActivityGoldenHearingPreviousDetectionBinding((LinearLayout) rootView, continueButton,
          earImage, soundTestImage, earScanText, earScanTipText, preDetectionTips, preDetectionTitle,
          soundTestText, soundTestTipText, wearStatusText);
    }
    // On failure the message carries the entry name, for example one ending in tv_wear_status if
    // only the last lookup fails, which points to the layout mismatch without needing the int id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
