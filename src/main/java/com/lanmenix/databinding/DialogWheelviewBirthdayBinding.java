/*
 * Binds the dialog_wheelview_birthday layout, with a RelativeLayout root and six required children
 * including a DatePickerView. inflate creates the view tree and defers to bind, which checks each
 * child in turn and returns the finished binding only when none is missing. Otherwise it throws
 * with the resource name of the first absent id.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.link.widgets.wheel.date.DatePickerView;

public final class DialogWheelviewBirthdayBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which keeps the RelativeLayout type rather than plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final DatePickerView datePickerView;

  @NonNull
  public final RelativeLayout dialogWheelTopRl;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout navigationView;

  @NonNull
  public final TextView set;

  /**
   * Reached only from bind, after every argument has passed its null check.
   */
  private DialogWheelviewBirthdayBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancel,
      @NonNull DatePickerView datePickerView, @NonNull RelativeLayout dialogWheelTopRl,
      @NonNull View line, @NonNull LinearLayout navigationView, @NonNull TextView set) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.datePickerView = datePickerView;
    this.dialogWheelTopRl = dialogWheelTopRl;
    this.line = line;
    this.navigationView = navigationView;
    this.set = set;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWheelviewBirthdayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's own layout_* attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWheelviewBirthdayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is never passed as an attach target, so it only shapes layout params; attaching
    // happens on the next line and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_wheelview_birthday, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWheelviewBirthdayBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The field cancel comes from the id cancle; order matters only for which id the error
      // reports when more than one is absent.
      id = R.id.cancle;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.datePickerView;
      DatePickerView datePickerView = rootView.findViewById(id);
      if (datePickerView == null) {
        break missingId;
      }

      id = R.id.dialog_wheel_top_rl;
      RelativeLayout dialogWheelTopRl = rootView.findViewById(id);
      if (dialogWheelTopRl == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.navigationView;
      LinearLayout navigationView = rootView.findViewById(id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.set;
      TextView set = rootView.findViewById(id);
      if (set == null) {
        break missingId;
      }

      // Needs the root to be a RelativeLayout; any other root type fails here with
      // ClassCastException.
      return new DialogWheelviewBirthdayBinding((RelativeLayout) rootView, cancel, datePickerView,
          dialogWheelTopRl, line, navigationView, set);
    }
    // id is the lookup that broke out: a layout lacking datePickerView yields a message ending in
    // the resource name for id/datePickerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
