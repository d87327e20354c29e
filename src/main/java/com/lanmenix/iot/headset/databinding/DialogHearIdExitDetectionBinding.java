/*
 * Binds the dialog_hear_id_exit_detection layout, a LinearLayout root holding a navigationView
 * LinearLayout and three RegularTextViews for cancel, exit and title. Inflation always goes
 * through bind, which searches the four IDs in that order, builds the binding once all are
 * present, and otherwise throws a NullPointerException carrying the resource name of the first ID
 * that failed.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.widgets.RegularTextView;
import com.lanmenix.iot.headset.R;

/**
 * Every child field is final and set once, so a freshly inflated view needs a new binding.
 */
public final class DialogHearIdExitDetectionBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout navigationView;

  public final RegularTextView cancelText;

  public final RegularTextView exitText;

  public final RegularTextView titleText;

  private DialogHearIdExitDetectionBinding(LinearLayout rootView, LinearLayout navigationView,
      RegularTextView cancelText, RegularTextView exitText, RegularTextView titleText) {
    this.rootView = rootView;
    this.navigationView = navigationView;
    this.cancelText = cancelText;
    this.exitText = exitText;
    this.titleText = titleText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogHearIdExitDetectionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogHearIdExitDetectionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent supplies the root's layout parameters while leaving it unattached; the check
    // below then attaches it by hand.
    View root = inflater.inflate(R.layout.dialog_hear_id_exit_detection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogHearIdExitDetectionBinding bind(View rootView) {
    // A missing view leaves the block with its ID still in id, for the error below.
    int id;
    missingId: {
      id = R.id.navigationView;
      LinearLayout navigationView = rootView.findViewById(id);
      if (navigationView == null) {
        break missingId;
      }

      // These three lookups expect RegularTextView, so a plain TextView under one of these IDs
      // throws ClassCastException.
      id = R.id.tv_cancel;
      RegularTextView cancelText = rootView.findViewById(id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.tv_exit;
      RegularTextView exitText = rootView.findViewById(id);
      if (exitText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      RegularTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The LinearLayout cast of the root happens last, after all children are found.
      return new DialogHearIdExitDetectionBinding((LinearLayout) rootView, navigationView,
          cancelText, exitText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
