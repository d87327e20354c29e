/*
 * Holds direct references to the 31 child views of the sport data screen: calorie, duration, pace,
 * speed, step and target readouts plus the control, drag, lock and photo elements, under a root of
 * any View type. Unlike the layout bindings beside it, it offers no inflate method. A caller
 * obtains the view tree elsewhere and passes its root to bind. bind looks up every child by ID in
 * a fixed order and returns the binding only when all are present; otherwise it throws, naming the
 * first ID it could not find.
 */
package com.lanmenix.link.location.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;
import com.lanmenix.link.location.widgets.SportControlView;

public final class ActivitySportDataViewBinding implements ViewBinding {
  /**
   * Typed as plain View, so bind accepts whatever view class tops the tree and getRoot returns it
   * unchanged.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView calImg;

  @NonNull
  public final TextView calValueTv;

  /**
   * centerBottom and centerView are declared as plain View, so any widget class carrying those IDs
   * satisfies the lookup; code needing a specific subtype has to cast on its own.
   */
  @NonNull
  public final View centerBottom;

  @NonNull
  public final View centerView;

  @NonNull
  public final ConstraintLayout clTargetProgress;

  @NonNull
  public final SportControlView controlView;

  @NonNull
  public final ConstraintLayout ctSpeed;

  /**
   * As a ProgressBar field, any ProgressBar subclass placed under this ID also passes the
   * assignment in bind.
   */
  @NonNull
  public final ProgressBar currTargetPro;

  @NonNull
  public final TextView currTargetUnitTv;

  @NonNull
  public final TextView currentReachTargetTv;

  @NonNull
  public final ImageView dragImg;

  @NonNull
  public final TextView dragTitleTv;

  @NonNull
  public final ImageView durationImg;

  @NonNull
  public final TextView durationValueTv;

  @NonNull
  public final ImageView lockSportImg;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ImageView noStepAuthIv;

  @NonNull
  public final TextView paceDescTv;

  @NonNull
  public final ImageView paceImg;

  @NonNull
  public final ImageView paceSpeedImg;

  @NonNull
  public final TextView paceValueTv;

  @NonNull
  public final TextView speedDescTv;

  @NonNull
  public final TextView speedValueTv;

  @NonNull
  public final TextView speedValueUnitTv;

  @NonNull
  public final TextView stepDescTv;

  @NonNull
  public final ImageView stepImg;

  @NonNull
  public final TextView stepValueTv;

  @NonNull
  public final ImageView takePhotoImg;

  @NonNull
  public final ConstraintLayout targetAndTypeLayout;

  @NonNull
  public final TextView targetPercentTv;

  @NonNull
  public final TextView targetTv;

  /**
   * Parameters follow the same name-sorted order as the lookups in bind. Many share the TextView
   * or ImageView type, so swapping two arguments in the call still compiles but puts the wrong
   * view into a field.
   */
  private ActivitySportDataViewBinding(@NonNull View rootView, @NonNull ImageView calImg,
      @NonNull TextView calValueTv, @NonNull View centerBottom, @NonNull View centerView,
      @NonNull ConstraintLayout clTargetProgress, @NonNull SportControlView controlView,
      @NonNull ConstraintLayout ctSpeed, @NonNull ProgressBar currTargetPro,
      @NonNull TextView currTargetUnitTv, @NonNull TextView currentReachTargetTv,
      @NonNull ImageView dragImg, @NonNull TextView dragTitleTv, @NonNull ImageView durationImg,
      @NonNull TextView durationValueTv, @NonNull ImageView lockSportImg,
      @NonNull NestedScrollView nestedScrollView, @NonNull ImageView noStepAuthIv,
      @NonNull TextView paceDescTv, @NonNull ImageView paceImg, @NonNull ImageView paceSpeedImg,
      @NonNull TextView paceValueTv, @NonNull TextView speedDescTv, @NonNull TextView speedValueTv,
      @NonNull TextView speedValueUnitTv, @NonNull TextView stepDescTv, @NonNull ImageView stepImg,
      @NonNull TextView stepValueTv, @NonNull ImageView takePhotoImg,
      @NonNull ConstraintLayout targetAndTypeLayout, @NonNull TextView targetPercentTv,
      @NonNull TextView targetTv) {
    this.rootView = rootView;
    this.calImg = calImg;
    this.calValueTv = calValueTv;
    this.centerBottom = centerBottom;
    this.centerView = centerView;
    this.clTargetProgress = clTargetProgress;
    this.controlView = controlView;
    this.ctSpeed = ctSpeed;
    this.currTargetPro = currTargetPro;
    this.currTargetUnitTv = currTargetUnitTv;
    this.currentReachTargetTv = currentReachTargetTv;
    this.dragImg = dragImg;
    this.dragTitleTv = dragTitleTv;
    this.durationImg = durationImg;
    this.durationValueTv = durationValueTv;
    this.lockSportImg = lockSportImg;
    this.nestedScrollView = nestedScrollView;
    this.noStepAuthIv = noStepAuthIv;
    this.paceDescTv = paceDescTv;
    this.paceImg = paceImg;
    this.paceSpeedImg = paceSpeedImg;
    this.paceValueTv = paceValueTv;
    this.speedDescTv = speedDescTv;
    this.speedValueTv = speedValueTv;
    this.speedValueUnitTv = speedValueUnitTv;
    this.stepDescTv = stepDescTv;
    this.stepImg = stepImg;
    this.stepValueTv = stepValueTv;
    this.takePhotoImg = takePhotoImg;
    this.targetAndTypeLayout = targetAndTypeLayout;
    this.targetPercentTv = targetPercentTv;
    this.targetTv = targetTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySportDataViewBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still names the absent view. With several
    // missing, only the first in this order is reported: if both dragImg and targetTv are absent,
    // the message names dragImg.
    int id;
    missingId: {
      id = R.id.calImg;
      ImageView calImg = rootView.findViewById(id);
      if (calImg == null) {
        break missingId;
      }

      id = R.id.calValueTv;
      TextView calValueTv = rootView.findViewById(id);
      if (calValueTv == null) {
        break missingId;
      }

      // A plain View lookup accepts any widget with this ID; only absence takes the break.
      id = R.id.centerBottom;
      View centerBottom = rootView.findViewById(id);
      if (centerBottom == null) {
        break missingId;
      }

      id = R.id.centerView;
      View centerView = rootView.findViewById(id);
      if (centerView == null) {
        break missingId;
      }

      id = R.id.clTargetProgress;
      ConstraintLayout clTargetProgress = rootView.findViewById(id);
      if (clTargetProgress == null) {
        break missingId;
      }

      id = R.id.controlView;
      // The generic findViewById result is cast to SportControlView on assignment, so a different
      // class under this ID throws ClassCastException here instead of reaching the missing-ID
      // message.
      SportControlView controlView = rootView.findViewById(id);
      if (controlView == null) {
        break missingId;
      }

      id = R.id.ctSpeed;
      ConstraintLayout ctSpeed = rootView.findViewById(id);
      if (ctSpeed == null) {
        break missingId;
      }

      id = R.id.currTargetPro;
      ProgressBar currTargetPro = rootView.findViewById(id);
      if (currTargetPro == null) {
        break missingId;
      }

      id = R.id.currTargetUnitTv;
      TextView currTargetUnitTv = rootView.findViewById(id);
      if (currTargetUnitTv == null) {
        break missingId;
      }

      id = R.id.currentReachTargetTv;
      TextView currentReachTargetTv = rootView.findViewById(id);
      if (currentReachTargetTv == null) {
        break missingId;
      }

      id = R.id.dragImg;
      ImageView dragImg = rootView.findViewById(id);
      if (dragImg == null) {
        break missingId;
      }

      id = R.id.dragTitleTv;
      TextView dragTitleTv = rootView.findViewById(id);
      if (dragTitleTv == null) {
        break missingId;
      }

      id = R.id.durationImg;
      ImageView durationImg = rootView.findViewById(id);
      if (durationImg == null) {
        break missingId;
      }

      id = R.id.durationValueTv;
      TextView durationValueTv = rootView.findViewById(id);
      if (durationValueTv == null) {
        break missingId;
      }

      id = R.id.lockSportImg;
      ImageView lockSportImg = rootView.findViewById(id);
      if (lockSportImg == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      // findViewById searches the whole subtree under rootView, so views nested at any depth,
      // inside this scroll view or elsewhere, are found from the root alone.
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.noStepAuthIv;
      ImageView noStepAuthIv = rootView.findViewById(id);
      if (noStepAuthIv == null) {
        break missingId;
      }

      id = R.id.paceDescTv;
      TextView paceDescTv = rootView.findViewById(id);
      if (paceDescTv == null) {
        break missingId;
      }

      id = R.id.paceImg;
      ImageView paceImg = rootView.findViewById(id);
      if (paceImg == null) {
        break missingId;
      }

      id = R.id.paceSpeedImg;
      ImageView paceSpeedImg = rootView.findViewById(id);
      if (paceSpeedImg == null) {
        break missingId;
      }

      id = R.id.paceValueTv;
      TextView paceValueTv = rootView.findViewById(id);
      if (paceValueTv == null) {
        break missingId;
      }

      id = R.id.speedDescTv;
      TextView speedDescTv = rootView.findViewById(id);
      if (speedDescTv == null) {
        break missingId;
      }

      id = R.id.speedValueTv;
      TextView speedValueTv = rootView.findViewById(id);
      if (speedValueTv == null) {
        break missingId;
      }

      id = R.id.speedValueUnitTv;
      TextView speedValueUnitTv = rootView.findViewById(id);
      if (speedValueUnitTv == null) {
        break missingId;
      }

      id = R.id.stepDescTv;
      TextView stepDescTv = rootView.findViewById(id);
      if (stepDescTv == null) {
        break missingId;
      }

      id = R.id.stepImg;
      ImageView stepImg = rootView.findViewById(id);
      if (stepImg == null) {
        break missingId;
      }

      id = R.id.stepValueTv;
      TextView stepValueTv = rootView.findViewById(id);
      if (stepValueTv == null) {
        break missingId;
      }

      id = R.id.takePhotoImg;
      ImageView takePhotoImg = rootView.findViewById(id);
      if (takePhotoImg == null) {
        break missingId;
      }

      id = R.id.targetAndTypeLayout;
      ConstraintLayout targetAndTypeLayout = rootView.findViewById(id);
      if (targetAndTypeLayout == null) {
        break missingId;
      }

      id = R.id.targetPercentTv;
      TextView targetPercentTv = rootView.findViewById(id);
      if (targetPercentTv == null) {
        break missingId;
      }

      id = R.id.targetTv;
      TextView targetTv = rootView.findViewById(id);
      if (targetTv == null) {
        break missingId;
      }

      // Reached only after all 31 lookups succeed. rootView is passed without a cast, so unlike
      // the other bindings here the root cannot cause a ClassCastException.
      return new ActivitySportDataViewBinding(rootView, calImg, calValueTv, centerBottom,
          centerView, clTargetProgress, controlView, ctSpeed, currTargetPro, currTargetUnitTv,
          currentReachTargetTv, dragImg, dragTitleTv, durationImg, durationValueTv, lockSportImg,
          nestedScrollView, noStepAuthIv, paceDescTv, paceImg, paceSpeedImg, paceValueTv,
          speedDescTv, speedValueTv, speedValueUnitTv, stepDescTv, stepImg, stepValueTv,
          takePhotoImg, targetAndTypeLayout, targetPercentTv, targetTv);
    }
    // getResourceName turns the numeric ID into package:type/entry form, so a missing takePhotoImg
    // produces a message ending in id/takePhotoImg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
