/*
 * Wraps R.layout.lx_dialog_sport_type. inflate builds the RelativeLayout-rooted tree, and bind
 * finds its three children, throwing NullPointerException with the resource name of the first one
 * not found.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;

public final class LxDialogSportTypeBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView backgroundBlur;

  public final TextView dialogTitle;

  public final RecyclerView recyclerView;

  private LxDialogSportTypeBinding(RelativeLayout rootView,
      ImageView backgroundBlur, TextView dialogTitle,
      RecyclerView recyclerView) {
    this.rootView = rootView;
    this.backgroundBlur = backgroundBlur;
    this.dialogTitle = dialogTitle;
    this.recyclerView = recyclerView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static LxDialogSportTypeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LxDialogSportTypeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root. When attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.lx_dialog_sport_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LxDialogSportTypeBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.background_blur;
      ImageView backgroundBlur = rootView.findViewById(id);
      if (backgroundBlur == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      // R.id.recyclerViewID fills the field recyclerView. The RecyclerView is only located here;
      // no adapter or layout manager is set.
      id = R.id.recyclerViewID;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when all three views exist. A root other than a RelativeLayout throws
      // ClassCastException here.
      return new LxDialogSportTypeBinding((RelativeLayout) rootView, backgroundBlur, dialogTitle,
          recyclerView);
    }
    // id still holds the lookup that broke out, so the message names the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
