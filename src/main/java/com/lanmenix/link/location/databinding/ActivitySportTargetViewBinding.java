/*
 * Binds nine required children under an already inflated root, covering a go-sport area, a
 * set-target area and a countdown area with its number image. bind checks each ID in turn and
 * returns a binding only when all nine exist. Otherwise it throws a NullPointerException carrying
 * the resource name of the first missing ID. There is no inflate method, and the root stays an
 * uncast View.
 */
package com.lanmenix.link.location.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;

public final class ActivitySportTargetViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * btnGoBgV and startNumberBgV are held as plain View, so no cast is applied and any view type
   * carrying that ID is accepted.
   */
  @NonNull
  public final View btnGoBgV;

  @NonNull
  public final ConstraintLayout countDownLayout;

  @NonNull
  public final ConstraintLayout goSportLayout;

  @NonNull
  public final TextView goSportTv;

  @NonNull
  public final ImageView numberIv;

  @NonNull
  public final LinearLayout setTargetLayout;

  @NonNull
  public final TextView setTargetTv;

  @NonNull
  public final View startNumberBgV;

  @NonNull
  public final TextView titleTv;

  private ActivitySportTargetViewBinding(@NonNull View rootView, @NonNull View btnGoBgV,
      @NonNull ConstraintLayout countDownLayout, @NonNull ConstraintLayout goSportLayout,
      @NonNull TextView goSportTv, @NonNull ImageView numberIv,
      @NonNull LinearLayout setTargetLayout, @NonNull TextView setTargetTv,
      @NonNull View startNumberBgV, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.btnGoBgV = btnGoBgV;
    this.countDownLayout = countDownLayout;
    this.goSportLayout = goSportLayout;
    this.goSportTv = goSportTv;
    this.numberIv = numberIv;
    this.setTargetLayout = setTargetLayout;
    this.setTargetTv = setTargetTv;
    this.startNumberBgV = startNumberBgV;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySportTargetViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives all nine checks one exit. id is overwritten before every lookup, so
    // after a break it names the view that failed. For example, a missing numberIv leaves id equal
    // to R.id.numberIv.
    missingId: {
      id = R.id.btnGoBgV;
      View btnGoBgV = rootView.findViewById(id);
      if (btnGoBgV == null) {
        break missingId;
      }

      // countDownLayout is read from the ID ctCountDownAll, so the field name and the layout ID
      // differ.
      id = R.id.ctCountDownAll;
      ConstraintLayout countDownLayout = (ConstraintLayout) rootView.findViewById(id);
      if (countDownLayout == null) {
        break missingId;
      }

      id = R.id.goSportLayout;
      ConstraintLayout goSportLayout = (ConstraintLayout) rootView.findViewById(id);
      if (goSportLayout == null) {
        break missingId;
      }

      id = R.id.goSportTv;
      TextView goSportTv = (TextView) rootView.findViewById(id);
      if (goSportTv == null) {
        break missingId;
      }

      id = R.id.numberIv;
      ImageView numberIv = (ImageView) rootView.findViewById(id);
      if (numberIv == null) {
        break missingId;
      }

      id = R.id.setTargetLayout;
      LinearLayout setTargetLayout = (LinearLayout) rootView.findViewById(id);
      if (setTargetLayout == null) {
        break missingId;
      }

      id = R.id.setTargetTv;
      TextView setTargetTv = (TextView) rootView.findViewById(id);
      if (setTargetTv == null) {
        break missingId;
      }

      id = R.id.startNumberBgV;
      View startNumberBgV = rootView.findViewById(id);
      if (startNumberBgV == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = (TextView) rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      return new ActivitySportTargetViewBinding(rootView, btnGoBgV, countDownLayout, goSportLayout,
          goSportTv, numberIv, setTargetLayout, setTargetTv, startNumberBgV, titleTv);
    }
    // getResourceName turns the numeric ID into its package:type/entry form so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
