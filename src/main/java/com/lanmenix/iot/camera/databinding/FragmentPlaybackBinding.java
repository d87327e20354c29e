/*
 * Binds fragment_playback, a ConstraintLayout root with ten required children, among them a
 * RecyclerView, a TimeScaleView and a DownloadProgressBar. inflate inflates the layout, adds it to
 * a parent if asked, and hands the root to bind. bind looks up the children in alphabetical order
 * of id name and passes them to the private constructor. If a lookup fails, bind throws a
 * NullPointerException naming the first id it could not find. Callers then read the views through
 * the public final fields.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.common.widgets.DownloadProgressBar;
import com.lanmenix.iot.common.widgets.timescale.TimeScaleView;

public final class FragmentPlaybackBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar alarmMessageProgressbar;

  @NonNull
  public final TextView alarmTypeTextView;

  /**
   * A Guideline is still treated as a required child: a layout without guide_line fails binding
   * like one missing any other view.
   */
  @NonNull
  public final Guideline guideLine;

  /**
   * Bound as an ImageView, whereas the landscape camera binding holds iv_download as a TextView.
   * The view carrying this id in fragment_playback must be an ImageView.
   */
  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final TextView playbackCalendarTextView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TimeScaleView timeScaleView;

  /**
   * bind assigns the view with id tv_download to this type, so the layout must hold a
   * DownloadProgressBar or a subclass there, or the assignment throws ClassCastException.
   */
  @NonNull
  public final DownloadProgressBar tvDownload;

  @NonNull
  public final TextView tvSelectTime;

  @NonNull
  public final TextView tvShowNoPlayback;

  private FragmentPlaybackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar alarmMessageProgressbar, @NonNull TextView alarmTypeTextView,
      @NonNull Guideline guideLine, @NonNull ImageView ivDownload,
      @NonNull TextView playbackCalendarTextView, @NonNull RecyclerView recyclerView,
      @NonNull TimeScaleView timeScaleView, @NonNull DownloadProgressBar tvDownload,
      @NonNull TextView tvSelectTime, @NonNull TextView tvShowNoPlayback) {
    this.rootView = rootView;
    this.alarmMessageProgressbar = alarmMessageProgressbar;
    this.alarmTypeTextView = alarmTypeTextView;
    this.guideLine = guideLine;
    this.ivDownload = ivDownload;
    this.playbackCalendarTextView = playbackCalendarTextView;
    this.recyclerView = recyclerView;
    this.timeScaleView = timeScaleView;
    this.tvDownload = tvDownload;
    this.tvSelectTime = tvSelectTime;
    this.tvShowNoPlayback = tvShowNoPlayback;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a null parent and no attachment, so the caller places the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false so that the new root, not the parent, comes back and can be
    // handed to bind.
    View root = inflater.inflate(R.layout.fragment_playback, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaybackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if recycler_view is missing, the first five lookups succeed, id is
    // R.id.recycler_view at the break, and the message names recycler_view. The ids after it are
    // never looked up.
    missingId: {
      id = R.id.alarm_message_progressbar;
      ProgressBar alarmMessageProgressbar = rootView.findViewById(id);
      if (alarmMessageProgressbar == null) {
        break missingId;
      }

      id = R.id.alarm_type_text_view;
      TextView alarmTypeTextView = rootView.findViewById(id);
      if (alarmTypeTextView == null) {
        break missingId;
      }

      id = R.id.guide_line;
      Guideline guideLine = rootView.findViewById(id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.iv_download;
      ImageView ivDownload = rootView.findViewById(id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.playback_calendar_text_view;
      TextView playbackCalendarTextView = rootView.findViewById(id);
      if (playbackCalendarTextView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.time_scale_view;
      TimeScaleView timeScaleView = rootView.findViewById(id);
      if (timeScaleView == null) {
        break missingId;
      }

      id = R.id.tv_download;
      DownloadProgressBar tvDownload = rootView.findViewById(id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tv_select_time;
      TextView tvSelectTime = rootView.findViewById(id);
      if (tvSelectTime == null) {
        break missingId;
      }

      id = R.id.tv_show_no_playback;
      TextView tvShowNoPlayback = rootView.findViewById(id);
      if (tvShowNoPlayback == null) {
        break missingId;
      }

      return new FragmentPlaybackBinding((ConstraintLayout) rootView, alarmMessageProgressbar,
          alarmTypeTextView, guideLine, ivDownload, playbackCalendarTextView, recyclerView,
          timeScaleView, tvDownload, tvSelectTime, tvShowNoPlayback);
    }
    // Reached only through a break, so id always holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
