/*
 * Gives typed access to the eleven child views of the fragment_album_layout resource under its
 * ConstraintLayout root: a DragSelectFrameLayout and a RecyclerView for the album, a centre text
 * view, an edit ConstraintLayout, calendar and edit icons, a progress bar, and cancel, delete,
 * select and share text views. Callers inflate the layout through either inflate overload, or pass
 * an existing root to bind. bind checks the ids one after another and constructs the binding only
 * when all eleven are present, so the public fields are never null on a returned instance.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.main.album.DragSelectFrameLayout;

public final class FragmentAlbumLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DragSelectFrameLayout albumDragSelect;

  @NonNull
  public final RecyclerView albumRecyclerView;

  @NonNull
  public final TextView centerTextView;

  @NonNull
  public final ConstraintLayout clEdit;

  @NonNull
  public final ImageView ivCalendar;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvSelect;

  @NonNull
  public final TextView tvShare;

  /**
   * Eleven child parameters in field-name order. Several share a type (five TextView, two
   * ImageView), so the argument order must match bind exactly.
   */
  private FragmentAlbumLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull DragSelectFrameLayout albumDragSelect, @NonNull RecyclerView albumRecyclerView,
      @NonNull TextView centerTextView, @NonNull ConstraintLayout clEdit,
      @NonNull ImageView ivCalendar, @NonNull ImageView ivEdit, @NonNull ProgressBar progressBar,
      @NonNull TextView tvCancel, @NonNull TextView tvDelete, @NonNull TextView tvSelect,
      @NonNull TextView tvShare) {
    this.rootView = rootView;
    this.albumDragSelect = albumDragSelect;
    this.albumRecyclerView = albumRecyclerView;
    this.centerTextView = centerTextView;
    this.clEdit = clEdit;
    this.ivCalendar = ivCalendar;
    this.ivEdit = ivEdit;
    this.progressBar = progressBar;
    this.tvCancel = tvCancel;
    this.tvDelete = tvDelete;
    this.tvSelect = tvSelect;
    this.tvShare = tvShare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlbumLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's parent-dependent layout attributes are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlbumLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to compute layout params. Attaching is handled separately
    // below.
    View root = inflater.inflate(R.layout.fragment_album_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlbumLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.album_drag_select;
      // findViewById returns the view as the declared type, so the view under album_drag_select
      // must be a DragSelectFrameLayout or a subclass, or this assignment throws
      // ClassCastException.
      DragSelectFrameLayout albumDragSelect = rootView.findViewById(id);
      if (albumDragSelect == null) {
        break missingId;
      }

      id = R.id.album_recycler_view;
      RecyclerView albumRecyclerView = rootView.findViewById(id);
      if (albumRecyclerView == null) {
        break missingId;
      }

      id = R.id.center_text_view;
      TextView centerTextView = rootView.findViewById(id);
      if (centerTextView == null) {
        break missingId;
      }

      id = R.id.cl_edit;
      ConstraintLayout clEdit = rootView.findViewById(id);
      if (clEdit == null) {
        break missingId;
      }

      id = R.id.iv_calendar;
      ImageView ivCalendar = rootView.findViewById(id);
      if (ivCalendar == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = rootView.findViewById(id);
      if (ivEdit == null) {
        break missingId;
      }

      // The field is progressBar, but the resource id is progressbar. A rename must keep both
      // sides in step.
      id = R.id.progressbar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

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

      // The root cast is the last step, so a missing child is reported before a wrong root type
      // would be.
      return new FragmentAlbumLayoutBinding((ConstraintLayout) rootView, albumDragSelect,
          albumRecyclerView, centerTextView, clEdit, ivCalendar, ivEdit, progressBar, tvCancel,
          tvDelete, tvSelect, tvShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
