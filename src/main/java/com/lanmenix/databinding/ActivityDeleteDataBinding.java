/*
 * Binds the delete data screen's RelativeLayout root to its delete button, title and four text
 * views. inflate builds R.layout.activity_delete_data and passes the root to bind. bind resolves
 * each child by id in field order and stops at the first one that is missing. Only bind calls the
 * private constructor, so every public field is non-null once a binding exists.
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

public final class ActivityDeleteDataBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as TextView, so the view with id btn_delete only has to be a TextView or one of its
   * subclasses.
   */
  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TitleView title;

  @NonNull
  public final TextView tvContentOne;

  @NonNull
  public final TextView tvContentTwo;

  @NonNull
  public final TextView tvDeleteDataNote;

  @NonNull
  public final TextView tvDeleteDataTitle;

  /**
   * Receives views that bind has already checked for null, and stores them without further checks.
   */
  private ActivityDeleteDataBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnDelete, @NonNull TitleView title, @NonNull TextView tvContentOne,
      @NonNull TextView tvContentTwo, @NonNull TextView tvDeleteDataNote,
      @NonNull TextView tvDeleteDataTitle) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.title = title;
    this.tvContentOne = tvContentOne;
    this.tvContentTwo = tvContentTwo;
    this.tvDeleteDataNote = tvDeleteDataNote;
    this.tvDeleteDataTitle = tvDeleteDataTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root is neither sized for nor attached to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; a requested attach is done by addView below, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_delete_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteDataBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    // Six lookups run in field order; whichever is null first breaks to the throw, and the rest
    // are not checked.
    missingId: {
      id = R.id.btn_delete;
      TextView btnDelete = rootView.findViewById(R.id.btn_delete);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.title;
      TitleView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_content_one;
      TextView tvContentOne = rootView.findViewById(R.id.tv_content_one);
      if (tvContentOne == null) {
        break missingId;
      }

      id = R.id.tv_content_two;
      TextView tvContentTwo = rootView.findViewById(R.id.tv_content_two);
      if (tvContentTwo == null) {
        break missingId;
      }

      id = R.id.tv_delete_data_note;
      TextView tvDeleteDataNote = rootView.findViewById(R.id.tv_delete_data_note);
      if (tvDeleteDataNote == null) {
        break missingId;
      }

      id = R.id.tv_delete_data_title;
      TextView tvDeleteDataTitle = rootView.findViewById(R.id.tv_delete_data_title);
      if (tvDeleteDataTitle == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout, otherwise ClassCastException
      // is thrown after all lookups succeed.
      return new ActivityDeleteDataBinding((RelativeLayout) rootView, btnDelete, title,
          tvContentOne, tvContentTwo, tvDeleteDataNote, tvDeleteDataTitle);
    }
    // Converts the id that failed into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
