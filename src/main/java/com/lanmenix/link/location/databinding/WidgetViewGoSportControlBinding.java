/*
 * Binds the widget_view_go_sport_control layout and exposes its twelve child views as final fields
 * under a LinearLayout root: four ImageViews, four LinearLayouts, two RelativeLayouts and two
 * CircleProgressViews. inflate creates the tree and passes it to bind. bind resolves the ids one
 * after another and either returns the filled binding or throws on the first id not present, so no
 * partly filled binding is created. Snake_case ids such as view_stop_progress map to camelCase
 * fields.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.widgets.CircleProgressView;
import com.lanmenix.link.location.R;

public final class WidgetViewGoSportControlBinding implements ViewBinding {
  /**
   * Returned by getRoot. The cast in bind requires the layout's outermost element to be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivStopOver;

  @NonNull
  public final ImageView ivUnlockOver;

  @NonNull
  public final LinearLayout llContinueSport;

  @NonNull
  public final LinearLayout llFinishSport;

  @NonNull
  public final LinearLayout llPauseSport;

  @NonNull
  public final LinearLayout llUnlockSport;

  @NonNull
  public final ImageView pauseSportImg;

  @NonNull
  public final RelativeLayout rlStop;

  @NonNull
  public final RelativeLayout rlUnLock;

  @NonNull
  public final ImageView startSportImg;

  /**
   * The element with id view_stop_progress must be a CircleProgressView or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CircleProgressView viewStopProgress;

  @NonNull
  public final CircleProgressView viewUnlockProgress;

  private WidgetViewGoSportControlBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivStopOver,
      @NonNull ImageView ivUnlockOver, @NonNull LinearLayout llContinueSport,
      @NonNull LinearLayout llFinishSport, @NonNull LinearLayout llPauseSport,
      @NonNull LinearLayout llUnlockSport, @NonNull ImageView pauseSportImg,
      @NonNull RelativeLayout rlStop, @NonNull RelativeLayout rlUnLock,
      @NonNull ImageView startSportImg, @NonNull CircleProgressView viewStopProgress,
      @NonNull CircleProgressView viewUnlockProgress) {
    this.rootView = rootView;
    this.ivStopOver = ivStopOver;
    this.ivUnlockOver = ivUnlockOver;
    this.llContinueSport = llContinueSport;
    this.llFinishSport = llFinishSport;
    this.llPauseSport = llPauseSport;
    this.llUnlockSport = llUnlockSport;
    this.pauseSportImg = pauseSportImg;
    this.rlStop = rlStop;
    this.rlUnLock = rlUnLock;
    this.startSportImg = startSportImg;
    this.viewStopProgress = viewStopProgress;
    this.viewUnlockProgress = viewUnlockProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetViewGoSportControlBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout params are not applied and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetViewGoSportControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. Passing false here keeps the inflater from
    // attaching, and the addView below attaches when asked.
    View root = inflater.inflate(R.layout.widget_view_go_sport_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetViewGoSportControlBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each search, so breaking out leaves it pointing at the view that was
    // missing.
    missingId: {
      id = R.id.ivStopOver;
      ImageView ivStopOver = rootView.findViewById(id);
      if (ivStopOver == null) {
        break missingId;
      }

      id = R.id.ivUnlockOver;
      ImageView ivUnlockOver = rootView.findViewById(id);
      if (ivUnlockOver == null) {
        break missingId;
      }

      id = R.id.llContinueSport;
      LinearLayout llContinueSport = rootView.findViewById(id);
      if (llContinueSport == null) {
        break missingId;
      }

      id = R.id.llFinishSport;
      LinearLayout llFinishSport = rootView.findViewById(id);
      if (llFinishSport == null) {
        break missingId;
      }

      id = R.id.llPauseSport;
      LinearLayout llPauseSport = rootView.findViewById(id);
      if (llPauseSport == null) {
        break missingId;
      }

      id = R.id.llUnlockSport;
      LinearLayout llUnlockSport = rootView.findViewById(id);
      if (llUnlockSport == null) {
        break missingId;
      }

      id = R.id.pauseSportImg;
      ImageView pauseSportImg = rootView.findViewById(id);
      if (pauseSportImg == null) {
        break missingId;
      }

      id = R.id.rlStop;
      RelativeLayout rlStop = rootView.findViewById(id);
      if (rlStop == null) {
        break missingId;
      }

      // The capital L appears in both the id and the field, so renaming the id in the layout alone
      // breaks the R.id.rlUnLock reference at compile time.
      id = R.id.rlUnLock;
      RelativeLayout rlUnLock = rootView.findViewById(id);
      if (rlUnLock == null) {
        break missingId;
      }

      id = R.id.startSportImg;
      ImageView startSportImg = rootView.findViewById(id);
      if (startSportImg == null) {
        break missingId;
      }

      // From here the ids are snake_case while the fields stay camelCase, so search the layout for
      // view_stop_progress, not viewStopProgress.
      id = R.id.view_stop_progress;
      CircleProgressView viewStopProgress = rootView.findViewById(id);
      if (viewStopProgress == null) {
        break missingId;
      }

      id = R.id.view_unlock_progress;
      CircleProgressView viewUnlockProgress = rootView.findViewById(id);
      if (viewUnlockProgress == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Swapping two views of the same
      // type, such as rlStop and rlUnLock, would still compile but bind the wrong view.
      return new WidgetViewGoSportControlBinding((LinearLayout) rootView, ivStopOver, ivUnlockOver,
          llContinueSport, llFinishSport, llPauseSport, llUnlockSport, pauseSportImg, rlStop,
          rlUnLock, startSportImg, viewStopProgress, viewUnlockProgress);
    }
    // getResourceName turns the int id into its readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
