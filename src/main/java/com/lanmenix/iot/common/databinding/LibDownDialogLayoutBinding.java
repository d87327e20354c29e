/*
 * Binds the lib_down_dialog_layout layout, exposing three text views and a ProgressBar under a
 * RelativeLayout root. inflate builds the tree and passes it to bind, which looks the four
 * children up by their progress ids in a fixed order and returns a binding only when each one is
 * found.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;

@SuppressWarnings("all")
public final class LibDownDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView numberText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ProgressBar progressBar;

  private LibDownDialogLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView hintText,
      @NonNull TextView numberText, @NonNull TextView titleText,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.hintText = hintText;
    this.numberText = numberText;
    this.titleText = titleText;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibDownDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibDownDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is false, the parent only lends layout parameters. addView attaches the root
    // when asked, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.lib_down_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibDownDialogLayoutBinding bind(@NonNull View rootView) {
    // Look up each child view; the first one missing is reported by its resource name.
    int id;
    // Each null result breaks out of this labelled block with id naming the view just sought, so
    // the error below reports the first missing child in lookup order.
    missingId: {
      id = R.id.progress_hint;
      TextView hintText = rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.progress_number;
      TextView numberText = rootView.findViewById(id);
      if (numberText == null) {
        break missingId;
      }

      id = R.id.progress_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after all four children are found. A root of
      // another type therefore throws ClassCastException here rather than reporting a missing id.
      return new LibDownDialogLayoutBinding((RelativeLayout) rootView, hintText, numberText,
          titleText, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
