/*
 * Binds the card editing screen's RelativeLayout root to four RecyclerViews and a TitleView.
 * inflate builds R.layout.activity_card_edit and hands the root to bind. bind finds each child by
 * id and stops at the first one that is missing. bind can also be used on a root inflated
 * elsewhere.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.TitleView;

public final class ActivityCardEditBinding implements ViewBinding {
  /**
   * RelativeLayout root; getRoot returns it as a plain View, and getRootLayout returns it with its
   * concrete type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bind requires dummyNotAddedRv and dummyRv exactly as it requires rvAll and rvSave, treating
   * all four RecyclerViews the same way.
   */
  @NonNull
  public final RecyclerView dummyNotAddedRv;

  @NonNull
  public final RecyclerView dummyRv;

  @NonNull
  public final RecyclerView rvAll;

  @NonNull
  public final RecyclerView rvSave;

  @NonNull
  public final TitleView viewTitle;

  private ActivityCardEditBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView dummyNotAddedRv, @NonNull RecyclerView dummyRv,
      @NonNull RecyclerView rvAll, @NonNull RecyclerView rvSave, @NonNull TitleView viewTitle) {
    this.rootView = rootView;
    this.dummyNotAddedRv = dummyNotAddedRv;
    this.dummyRv = dummyRv;
    this.rvAll = rvAll;
    this.rvSave = rvSave;
    this.viewTitle = viewTitle;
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
  public static ActivityCardEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while inflating detached lets LayoutInflater build layout params for that
    // container. The addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_card_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCardEditBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    // Checked in the order dummyNotAddedRv, dummyRv, rv_all, rv_save, view_title; if rv_save and
    // view_title are both missing, the exception names only rv_save.
    missingId: {
      id = R.id.dummyNotAddedRv;
      RecyclerView dummyNotAddedRv = rootView.findViewById(R.id.dummyNotAddedRv);
      if (dummyNotAddedRv == null) {
        break missingId;
      }

      id = R.id.dummyRv;
      RecyclerView dummyRv = rootView.findViewById(R.id.dummyRv);
      if (dummyRv == null) {
        break missingId;
      }

      id = R.id.rv_all;
      RecyclerView rvAll = rootView.findViewById(R.id.rv_all);
      if (rvAll == null) {
        break missingId;
      }

      id = R.id.rv_save;
      RecyclerView rvSave = rootView.findViewById(R.id.rv_save);
      if (rvSave == null) {
        break missingId;
      }

      id = R.id.view_title;
      TitleView viewTitle = rootView.findViewById(R.id.view_title);
      if (viewTitle == null) {
        break missingId;
      }

      // Requires a RelativeLayout root, otherwise the cast throws ClassCastException.
      return new ActivityCardEditBinding((RelativeLayout) rootView, dummyNotAddedRv, dummyRv,
          rvAll, rvSave, viewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
