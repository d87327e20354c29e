/*
 * Binds the golden-hearing ear-scan screen, whose seven required children are a continue button, a
 * guideline, three images and two text views. The inflate overloads build the layout and hand it
 * to bind. bind resolves each child by id in the order listed and builds an immutable holder when
 * all are found; otherwise it throws, naming the first missing id. Callers then read the public
 * fields instead of repeating findViewById.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.heytap.nearx.uikit.widget.NearButton;
import com.lanmenix.iot.headset.R;

public final class ActivityGoldenHearingEarScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NearButton continueButton;

  /**
   * A Guideline is an invisible positioning helper of ConstraintLayout, yet it is still looked up
   * and required like the visible children.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView earImage;

  @NonNull
  public final ImageView progressImage;

  @NonNull
  public final ImageView soundImage;

  @NonNull
  public final TextView scanTimeText;

  @NonNull
  public final TextView scanningText;

  private ActivityGoldenHearingEarScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull NearButton continueButton, @NonNull Guideline guideline,
      @NonNull ImageView earImage, @NonNull ImageView progressImage,
      @NonNull ImageView soundImage, @NonNull TextView scanTimeText,
      @NonNull TextView scanningText) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.guideline = guideline;
    this.earImage = earImage;
    this.progressImage = progressImage;
    this.soundImage = soundImage;
    this.scanTimeText = scanTimeText;
    this.scanningText = scanningText;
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
  public static ActivityGoldenHearingEarScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoldenHearingEarScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_golden_hearing_ear_scan, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with NullPointerException, after
      // inflation has already run.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoldenHearingEarScanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, so if both btn_continue and iv_ear were absent, the error would
      // name btn_continue.
      id = R.id.btn_continue;
      NearButton continueButton = rootView.findViewById(id);
      if (continueButton == null) {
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

      id = R.id.tv_scan_time;
      TextView scanTimeText = rootView.findViewById(id);
      if (scanTimeText == null) {
        break missingId;
      }

      id = R.id.tv_scanning;
      TextView scanningText = rootView.findViewById(id);
      if (scanningText == null) {
        break missingId;
      }

      // Every constructor argument is non-null here, because each lookup above was checked before
      // control could reach this line.
      return new ActivityGoldenHearingEarScanBinding((ConstraintLayout) rootView, continueButton,
          guideline, earImage, progressImage, soundImage, scanTimeText, scanningText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
