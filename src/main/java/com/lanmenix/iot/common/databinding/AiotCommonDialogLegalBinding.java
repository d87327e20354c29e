/*
 * Binds the aiot_common_dialog_legal layout: a LinearLayout root that holds six required child
 * views, including a RegularTextView and a MediumTextView from the project's widgets package.
 * inflate builds the tree and hands it to bind. bind looks up line, ll_bottom_yesno, message, no,
 * title and yes in that order, then either returns a binding that holds all six or throws for the
 * first one that is absent.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.widgets.MediumTextView;
import com.lanmenix.iot.common.widgets.RegularTextView;

/**
 * A view Binding object that can be used to access views in layout
 * {@code layout/aiot_common_dialog_legal.xml}.
 */
public final class AiotCommonDialogLegalBinding implements ViewBinding {
  /**
   * bind fills this by casting the view passed to it, and getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView line;

  @NonNull
  public final LinearLayout llBottomYesno;

  /**
   * findViewById is generic, so assigning its result here casts it. The view with id message must
   * be a RegularTextView or a subclass, or bind fails with ClassCastException rather than the
   * missing-id error.
   */
  @NonNull
  public final RegularTextView message;

  @NonNull
  public final TextView no;

  @NonNull
  public final MediumTextView title;

  @NonNull
  public final TextView yes;

  private AiotCommonDialogLegalBinding(@NonNull LinearLayout rootView, @NonNull TextView line,
      @NonNull LinearLayout llBottomYesno, @NonNull RegularTextView message, @NonNull TextView no,
      @NonNull MediumTextView title, @NonNull TextView yes) {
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
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiotCommonDialogLegalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiotCommonDialogLegalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies layout params. Attaching happens below when requested, and
    // that step needs a non-null parent.
    View root = inflater.inflate(R.layout.aiot_common_dialog_legal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiotCommonDialogLegalBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Example: if the view with id no is absent, id stays at R.id.no, so the message names that
    // entry, and title and yes are never looked up.
    missingId: {
      id = R.id.line;
      TextView line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_bottom_yesno;
      LinearLayout llBottomYesno = rootView.findViewById(id);
      if (llBottomYesno == null) {
        break missingId;
      }

      id = R.id.message;
      RegularTextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.no;
      TextView no = rootView.findViewById(id);
      if (no == null) {
        break missingId;
      }

      id = R.id.title;
      MediumTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.yes;
      TextView yes = rootView.findViewById(id);
      if (yes == null) {
        break missingId;
      }

      return new AiotCommonDialogLegalBinding((LinearLayout) rootView, line, llBottomYesno, message,
          no, title, yes);
    }
    // This is reached only through a break, so id names exactly one of the six views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
