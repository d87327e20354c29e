/*
 * Holds typed references to the eight views of the activity_export_data layout under a
 * RelativeLayout root, one of them a TitleView from the common widgets package. The inflate
 * overloads build the tree and delegate to bind. bind resolves every ID in order and then either
 * constructs the instance or throws NullPointerException naming the first absent ID, so a returned
 * binding always has every field set.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.TitleView;

public final class ActivityExportDataBinding implements ViewBinding {
  /**
   * Unlike the LinearLayout roots of the bindings beside it, this root is a RelativeLayout, and
   * bind casts to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnCopyLink;

  @NonNull
  public final TextView btnExport;

  @NonNull
  public final TitleView title;

  @NonNull
  public final TextView tvContentOne;

  @NonNull
  public final TextView tvContentTwo;

  @NonNull
  public final TextView tvExportDataNote;

  @NonNull
  public final TextView tvExportDataTitle;

  @NonNull
  public final TextView tvExportLinkNote;

  /**
   * Private; bind reaches it only after all eight lookups returned non-null views.
   */
  private ActivityExportDataBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnCopyLink, @NonNull TextView btnExport, @NonNull TitleView title,
      @NonNull TextView tvContentOne, @NonNull TextView tvContentTwo,
      @NonNull TextView tvExportDataNote, @NonNull TextView tvExportDataTitle,
      @NonNull TextView tvExportLinkNote) {
    this.rootView = rootView;
    this.btnCopyLink = btnCopyLink;
    this.btnExport = btnExport;
    this.title = title;
    this.tvContentOne = tvContentOne;
    this.tvContentTwo = tvContentTwo;
    this.tvExportDataNote = tvExportDataNote;
    this.tvExportDataTitle = tvExportDataTitle;
    this.tvExportLinkNote = tvExportLinkNote;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExportDataBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root comes back detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExportDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the call returns the layout's root rather than parent; parent, if any,
    // still shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_export_data, parent, false);
    if (attachToParent) {
      // NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExportDataBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // btn_copy_link is searched first, so if both it and title are absent the exception names
      // btn_copy_link; title is reported only once that one exists.
      id = R.id.btn_copy_link;
      TextView btnCopyLink = rootView.findViewById(id);
      if (btnCopyLink == null) {
        break missingId;
      }

      id = R.id.btn_export;
      TextView btnExport = rootView.findViewById(id);
      if (btnExport == null) {
        break missingId;
      }

      id = R.id.title;
      // This assignment is where the type is checked: a view with ID title that is not a TitleView
      // throws ClassCastException instead of being reported missing.
      TitleView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_content_one;
      TextView tvContentOne = rootView.findViewById(id);
      if (tvContentOne == null) {
        break missingId;
      }

      id = R.id.tv_content_two;
      TextView tvContentTwo = rootView.findViewById(id);
      if (tvContentTwo == null) {
        break missingId;
      }

      id = R.id.tv_export_data_note;
      TextView tvExportDataNote = rootView.findViewById(id);
      if (tvExportDataNote == null) {
        break missingId;
      }

      id = R.id.tv_export_data_title;
      TextView tvExportDataTitle = rootView.findViewById(id);
      if (tvExportDataTitle == null) {
        break missingId;
      }

      id = R.id.tv_export_link_note;
      TextView tvExportLinkNote = rootView.findViewById(id);
      if (tvExportLinkNote == null) {
        break missingId;
      }

      // Reached only after all eight lookups; the cast fails with ClassCastException if the root
      // is not a RelativeLayout.
      return new ActivityExportDataBinding((RelativeLayout) rootView, btnCopyLink, btnExport, title,
          tvContentOne, tvContentTwo, tvExportDataNote, tvExportDataTitle, tvExportLinkNote);
    }
    // id still holds the ID whose lookup failed, turned into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
