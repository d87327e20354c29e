/*
 * Binds the popwindow_home_location_edit_layout layout, a LinearLayout root holding two TextViews
 * from the ids delete and edit. inflate inflates the layout and calls bind, which checks both
 * children in that order and throws with the first id it cannot find.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;

public final class PopwindowHomeLocationEditLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deleteText;

  @NonNull
  public final TextView editText;

  /**
   * Private; bind calls it only after both TextViews were found.
   */
  private PopwindowHomeLocationEditLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deleteText, @NonNull TextView editText) {
    this.rootView = rootView;
    this.deleteText = deleteText;
    this.editText = editText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static PopwindowHomeLocationEditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopwindowHomeLocationEditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; with attachToParent true it must be non-null, or addView
    // throws.
    View root = inflater.inflate(R.layout.popwindow_home_location_edit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopwindowHomeLocationEditLayoutBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported.
    int id;
    missingId: {
      // delete is checked first, so if both ids are absent the message names delete.
      id = R.id.delete;
      TextView deleteText = (TextView) rootView.findViewById(id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.edit;
      TextView editText = (TextView) rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      // The root is cast here, after both lookups; a root other than LinearLayout throws
      // ClassCastException.
      return new PopwindowHomeLocationEditLayoutBinding((LinearLayout) rootView, deleteText,
          editText);
    }
    // getResourceName gives the package:type/entry form of the int id held by the last lookup that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
