/*
 * Binds the golden-hearing sound-test screen, with seventeen required children under a
 * ConstraintLayout root. They are a bottom LinearLayout, two buttons, a progress bar, two Groups,
 * a guideline, three images, a seek bar and six text views. The inflate overloads create the tree
 * and pass the root to bind. bind looks up the children in a fixed order and throws as soon as one
 * is missing; otherwise it passes all seventeen to the private constructor. finishGroup and
 * testingGroup are ConstraintLayout helpers, so showing or hiding one of them affects every view
 * it references in the layout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.heytap.nearx.uikit.widget.NearButton;
import com.heytap.nearx.uikit.widget.seekbar.NearSeekBar;
import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.widget.HearingDetectionProgressBar;

public final class ActivityGoldenHearingSoundTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final NearButton nextButton;

  /**
   * Bound to btn_pre; the field name spells out previous while the id keeps the short form.
   */
  @NonNull
  public final NearButton previousButton;

  /**
   * A widget from this app's own widget package, required by bind in the same way as the platform
   * views.
   */
  @NonNull
  public final HearingDetectionProgressBar detectProgressBar;

  /**
   * A Group draws nothing itself; setting its visibility changes every view it references, so it
   * acts on a set of children.
   */
  @NonNull
  public final Group finishGroup;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView earImage;

  @NonNull
  public final ImageView progressImage;

  @NonNull
  public final ImageView soundImage;

  @NonNull
  public final NearSeekBar seekBar;

  @NonNull
  public final Group testingGroup;

  @NonNull
  public final TextView deviceTypeText;

  @NonNull
  public final TextView earScanText;

  @NonNull
  public final TextView finishText;

  @NonNull
  public final TextView finishTipText;

  @NonNull
  public final TextView soundTestText;

  @NonNull
  public final TextView testTipText;

  /**
   * Eighteen parameters, root first, in the same order in which bind collects them; swapping two
   * of the same type, such as two TextViews, would still compile but bind the wrong views.
   */
  private ActivityGoldenHearingSoundTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull NearButton nextButton,
      @NonNull NearButton previousButton, @NonNull HearingDetectionProgressBar detectProgressBar,
      @NonNull Group finishGroup, @NonNull Guideline guideline, @NonNull ImageView earImage,
      @NonNull ImageView progressImage, @NonNull ImageView soundImage,
      @NonNull NearSeekBar seekBar, @NonNull Group testingGroup, @NonNull TextView deviceTypeText,
      @NonNull TextView earScanText, @NonNull TextView finishText,
      @NonNull TextView finishTipText, @NonNull TextView soundTestText,
      @NonNull TextView testTipText) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
    this.detectProgressBar = detectProgressBar;
    this.finishGroup = finishGroup;
    this.guideline = guideline;
    this.earImage = earImage;
    this.progressImage = progressImage;
    this.soundImage = soundImage;
    this.seekBar = seekBar;
    this.testingGroup = testingGroup;
    this.deviceTypeText = deviceTypeText;
    this.earScanText = earScanText;
    this.finishText = finishText;
    this.finishTipText = finishTipText;
    this.soundTestText = soundTestText;
    this.testTipText = testTipText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ActivityGoldenHearingSoundTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false), so the root is created detached and with no
    // parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoldenHearingSoundTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater itself never adds the root; the explicit addView
    // below does that, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_golden_hearing_sound_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoldenHearingSoundTestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // bottomLayout, finishGroup and testingGroup use camelCase ids among snake_case ones. The
      // R.id names must be kept as written.
      id = R.id.bottomLayout;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.btn_next;
      NearButton nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.btn_pre;
      NearButton previousButton = rootView.findViewById(id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.detect_progress_bar;
      // findViewById is generic, so the declared type here acts as a cast: a different view class
      // under detect_progress_bar fails with ClassCastException rather than taking the missing-id
      // path.
      HearingDetectionProgressBar detectProgressBar = rootView.findViewById(id);
      if (detectProgressBar == null) {
        break missingId;
      }

      id = R.id.finishGroup;
      Group finishGroup = rootView.findViewById(id);
      if (finishGroup == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_ear;
      ImageView earImage = rootView.findViewById(id);
      if (earImage == null) {
        break missingId;
      }

      id = R.id.iv_progress;
      ImageView progressImage = rootView.findViewById(id);
      if (progressImage == null) {
        break missingId;
      }

      id = R.id.iv_sound;
      ImageView soundImage = rootView.findViewById(id);
      if (soundImage == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      NearSeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      // testingGroup, like finishGroup, must exist in the layout even though a Group draws nothing
      // on its own.
      id = R.id.testingGroup;
      Group testingGroup = rootView.findViewById(id);
      if (testingGroup == null) {
        break missingId;
      }

      id = R.id.tv_device_type;
      TextView deviceTypeText = rootView.findViewById(id);
      if (deviceTypeText == null) {
        break missingId;
      }

      id = R.id.tv_ear_scan;
      TextView earScanText = rootView.findViewById(id);
      if (earScanText == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      TextView finishText = rootView.findViewById(id);
      if (finishText == null) {
        break missingId;
      }

      id = R.id.tv_finish_tip;
      TextView finishTipText = rootView.findViewById(id);
      if (finishTipText == null) {
        break missingId;
      }

      id = R.id.tv_sound_test;
      TextView soundTestText = rootView.findViewById(id);
      if (soundTestText == null) {
        break missingId;
      }

      id = R.id.tv_test_tip;
      TextView testTipText = rootView.findViewById(id);
      if (testTipText == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed; the root cast assumes a ConstraintLayout
      // and throws ClassCastException otherwise.
      return new ActivityGoldenHearingSoundTestBinding((ConstraintLayout) rootView, bottomLayout,
          nextButton, previousButton, detectProgressBar, finishGroup, guideline, earImage,
          progressImage, soundImage, seekBar, testingGroup, deviceTypeText, earScanText, finishText,
          finishTipText, soundTestText, testTipText);
    }
    // For example, if every lookup through tv_finish_tip succeeds but tv_sound_test is absent, id
    // still holds R.id.tv_sound_test and the exception names that entry, while tv_test_tip is
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
