/*
 * Binds the fragment_camera_alarm_layout resource: a LinearLayout root holding a progress bar, a
 * RecyclerView, timer, type and no-message text views, an edit ConstraintLayout, an edit icon, and
 * cancel, delete, download, select and share text views. inflate creates the tree and passes its
 * root to bind, which resolves twelve child ids in order and stops at the first missing one. The
 * root is also stored a second time as rootLayout, so callers can reach it through either that
 * field or getRoot, and both refer to the same object.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;

public final class FragmentCameraAlarmLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar alarmMessageProgressBar;

  @NonNull
  public final RecyclerView alarmRecyclerView;

  @NonNull
  public final TextView alarmTimerTextView;

  @NonNull
  public final TextView alarmTypeTextView;

  @NonNull
  public final ConstraintLayout clEdit;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final TextView noMessageDayTextView;

  // The root view itself, exposed under its layout id.
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvSelect;

  @NonNull
  public final TextView tvShare;

  /**
   * Fourteen parameters counting the root. bind passes the same LinearLayout to rootView and
   * rootLayout, and the TextView parameters must keep this order because their types cannot tell
   * them apart.
   */
  private FragmentCameraAlarmLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar alarmMessageProgressBar, @NonNull RecyclerView alarmRecyclerView,
      @NonNull TextView alarmTimerTextView, @NonNull TextView alarmTypeTextView,
      @NonNull ConstraintLayout clEdit, @NonNull ImageView ivEdit,
      @NonNull TextView noMessageDayTextView, @NonNull LinearLayout rootLayout,
      @NonNull TextView tvCancel, @NonNull TextView tvDelete, @NonNull TextView tvDownload,
      @NonNull TextView tvSelect, @NonNull TextView tvShare) {
    this.rootView = rootView;
    this.alarmMessageProgressBar = alarmMessageProgressBar;
    this.alarmRecyclerView = alarmRecyclerView;
    this.alarmTimerTextView = alarmTimerTextView;
    this.alarmTypeTextView = alarmTypeTextView;
    this.clEdit = clEdit;
    this.ivEdit = ivEdit;
    this.noMessageDayTextView = noMessageDayTextView;
    this.rootLayout = rootLayout;
    this.tvCancel = tvCancel;
    this.tvDelete = tvDelete;
    this.tvDownload = tvDownload;
    this.tvSelect = tvSelect;
    this.tvShare = tvShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraAlarmLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no parent layout params are created.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraAlarmLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Adding happens below, and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_camera_alarm_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraAlarmLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.alarm_message_progressbar;
      ProgressBar alarmMessageProgressBar = rootView.findViewById(id);
      if (alarmMessageProgressBar == null) {
        break missingId;
      }

      id = R.id.alarm_recycler_view;
      RecyclerView alarmRecyclerView = rootView.findViewById(id);
      if (alarmRecyclerView == null) {
        break missingId;
      }

      id = R.id.alarm_timer_text_view;
      TextView alarmTimerTextView = rootView.findViewById(id);
      if (alarmTimerTextView == null) {
        break missingId;
      }

      id = R.id.alarm_type_text_view;
      TextView alarmTypeTextView = rootView.findViewById(id);
      if (alarmTypeTextView == null) {
        break missingId;
      }

      // cl_edit and iv_edit are also ids in fragment_album_layout. Each lookup is limited to this
      // binding's own tree.
      id = R.id.cl_edit;
      ConstraintLayout clEdit = rootView.findViewById(id);
      if (clEdit == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = rootView.findViewById(id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.no_message_day_text_view;
      TextView noMessageDayTextView = rootView.findViewById(id);
      if (noMessageDayTextView == null) {
        break missingId;
      }

      // No lookup is done for the root, so this step cannot break out. id keeps
      // R.id.no_message_day_text_view until the next assignment, which is harmless because id is
      // only read after a break. The cast runs before the remaining five lookups, so a root that
      // is not a LinearLayout throws ClassCastException even if a later child is also missing.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_download;
      TextView tvDownload = rootView.findViewById(id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tv_select;
      TextView tvSelect = rootView.findViewById(id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = rootView.findViewById(id);
      if (tvShare == null) {
        break missingId;
      }

      // The same cast is repeated for rootView. It cannot fail here, since it already succeeded
      // for rootLayout.
      return new FragmentCameraAlarmLayoutBinding((LinearLayout) rootView, alarmMessageProgressBar,
          alarmRecyclerView, alarmTimerTextView, alarmTypeTextView, clEdit, ivEdit,
          noMessageDayTextView, rootLayout, tvCancel, tvDelete, tvDownload, tvSelect, tvShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
