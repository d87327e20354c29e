/*
 * Binds the lib_update_dialog_layout layout under a FrameLayout root, exposing three LinearLayouts
 * and five text views for title, version, message and two buttons. Both inflate overloads end in
 * bind, which looks each child up by its lib_ id in a fixed order. It returns a binding only when
 * all eight exist and otherwise throws, naming the first one missing.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;

@SuppressWarnings("all")
public final class LibUpdateDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final LinearLayout checkLayout;

  @NonNull
  public final TextView messageText;

  /**
   * The two buttons are typed as TextView, so the layout may use any TextView subclass at those
   * ids.
   */
  @NonNull
  public final TextView negativeButton;

  @NonNull
  public final TextView positiveButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView versionText;

  private LibUpdateDialogLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull LinearLayout buttonLayout,
      @NonNull LinearLayout checkLayout, @NonNull TextView messageText,
      @NonNull TextView negativeButton, @NonNull TextView positiveButton,
      @NonNull TextView titleText, @NonNull TextView versionText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.buttonLayout = buttonLayout;
    this.checkLayout = checkLayout;
    this.messageText = messageText;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.titleText = titleText;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibUpdateDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibUpdateDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater only uses the parent's layout parameters. The explicit
    // addView below attaches once and needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.lib_update_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibUpdateDialogLayoutBinding bind(@NonNull View rootView) {
    // Look up each child view; the first one missing is reported by its resource name.
    int id;
    // A null lookup breaks out of this labelled block with id still on that view's id. The lines
    // after the block are reached only through such a break.
    missingId: {
      id = R.id.lib_content;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      // Field names differ from ids: lib_llButtom feeds buttonLayout, lib_llCheck feeds
      // checkLayout and lib_titleVersion feeds versionText.
      id = R.id.lib_llButtom;
      LinearLayout buttonLayout = rootView.findViewById(id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.lib_llCheck;
      LinearLayout checkLayout = rootView.findViewById(id);
      if (checkLayout == null) {
        break missingId;
      }

      id = R.id.lib_message;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.lib_negativeButton;
      TextView negativeButton = rootView.findViewById(id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.lib_positiveButton;
      TextView positiveButton = rootView.findViewById(id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.lib_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.lib_titleVersion;
      TextView versionText = rootView.findViewById(id);
      if (versionText == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all eight lookups succeed. A wrongly typed root with
      // every child present throws ClassCastException here, not the missing-id error.
      return new LibUpdateDialogLayoutBinding((FrameLayout) rootView, contentLayout, buttonLayout,
          checkLayout, messageText, negativeButton, positiveButton, titleText, versionText);
    }
    // With lib_content present but lib_llButtom absent, the second lookup breaks out, id holds
    // R.id.lib_llButtom, and the exception names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
