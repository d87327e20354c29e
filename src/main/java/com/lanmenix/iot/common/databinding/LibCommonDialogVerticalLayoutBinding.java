/*
 * Binds the lib_common_dialog_vertical_layout layout, whose FrameLayout root holds a divider view,
 * a content LinearLayout, title and message text views and two Buttons. Both inflate overloads
 * feed bind, which looks the six children up by id in a fixed order and builds the binding only
 * when all are present.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;

@SuppressWarnings("all")
public final class LibCommonDialogVerticalLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * bottomLine is typed as plain View, so any view class at R.id.bottom_line is accepted.
   */
  @NonNull
  public final View bottomLine;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final TextView titleText;

  private LibCommonDialogVerticalLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull View bottomLine, @NonNull LinearLayout content, @NonNull TextView messageText,
      @NonNull Button negativeButton, @NonNull Button positiveButton, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.content = content;
    this.messageText = messageText;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibCommonDialogVerticalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibCommonDialogVerticalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the parent only provides layout parameters. A
    // requested attach is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.lib_common_dialog_vertical_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibCommonDialogVerticalLayoutBinding bind(@NonNull View rootView) {
    // Look up each child view; the first one missing is reported by its resource name.
    int id;
    // A missing child breaks out of this labelled block with id still set to the id just tried, so
    // the lines after the block report exactly that view.
    missingId: {
      id = R.id.bottom_line;
      View bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.message;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      // negativeButton and positiveButton must be Button instances in the layout; a different
      // class at these ids throws ClassCastException instead of the missing-id error.
      Button negativeButton = rootView.findViewById(id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      Button positiveButton = rootView.findViewById(id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new LibCommonDialogVerticalLayoutBinding((FrameLayout) rootView, bottomLine, content,
          messageText, negativeButton, positiveButton, titleText);
    }
    // If only R.id.title is absent, the five earlier lookups succeed, id ends as R.id.title, and
    // the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
