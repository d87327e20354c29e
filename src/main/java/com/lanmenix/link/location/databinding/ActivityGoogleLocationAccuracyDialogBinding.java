/*
 * Binds the activity_google_location_accuracy_dialog layout to a ConstraintLayout root and six
 * views: title and message TextViews, a TextView under line, yes and no TextViews, and a
 * LinearLayout under ll_bottom_yesno. Every instance comes from bind, reached directly or from
 * either inflate method. bind checks each id in order and throws on the first one that is absent.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;

public final class ActivityGoogleLocationAccuracyDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView, so the view behind the id line must be a TextView or a subclass for bind to
   * succeed.
   */
  @NonNull
  public final TextView line;

  @NonNull
  public final LinearLayout llBottomYesno;

  @NonNull
  public final TextView message;

  /**
   * no and yes are both TextViews passed by position, so swapping them in the constructor call
   * would compile and give each field the other's view.
   */
  @NonNull
  public final TextView no;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView yes;

  private ActivityGoogleLocationAccuracyDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView line, @NonNull LinearLayout llBottomYesno, @NonNull TextView message,
      @NonNull TextView no, @NonNull TextView title, @NonNull TextView yes) {
    this.rootView = rootView;
    this.line = line;
    this.llBottomYesno = llBottomYesno;
    this.message = message;
    this.no = no;
    this.title = title;
    this.yes = yes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGoogleLocationAccuracyDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoogleLocationAccuracyDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation, so the returned view is the layout's own
    // root, which bind expects. Passing attachToParent as true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_google_location_accuracy_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoogleLocationAccuracyDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The label lets any failed lookup jump past the return to the shared throw below, with id
    // holding that lookup's value.
    missingId: {
      id = R.id.line;
      TextView line = (TextView) rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_bottom_yesno;
      LinearLayout llBottomYesno = (LinearLayout) rootView.findViewById(id);
      if (llBottomYesno == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = (TextView) rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.no;
      TextView no = (TextView) rootView.findViewById(id);
      if (no == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.yes;
      TextView yes = (TextView) rootView.findViewById(id);
      if (yes == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view, and the root must be a ConstraintLayout
      // for the cast.
      return new ActivityGoogleLocationAccuracyDialogBinding((ConstraintLayout) rootView, line,
          llBottomYesno, message, no, title, yes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
