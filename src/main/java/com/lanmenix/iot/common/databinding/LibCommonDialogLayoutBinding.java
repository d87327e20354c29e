/*
 * Binds the lib_common_dialog_layout layout under a FrameLayout root, exposing its checkbox, three
 * linear layouts, a message text view and three text views for title and buttons. inflate creates
 * the tree without letting the inflater attach it, optionally adds it to the parent, then calls
 * bind. bind resolves the eight children in a fixed order and returns a binding only when all are
 * found. The first absent one is named in a NullPointerException.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.widgets.MediumTextView;
import com.lanmenix.iot.common.widgets.RegularTextView;

@SuppressWarnings("all")
public final class LibCommonDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final LinearLayout checkLayout;

  /**
   * The view at R.id.message must be a RegularTextView; a view of another class at that id throws
   * ClassCastException at the assignment in bind instead of the missing-id error.
   */
  @NonNull
  public final RegularTextView messageText;

  @NonNull
  public final MediumTextView negativeButton;

  @NonNull
  public final MediumTextView positiveButton;

  @NonNull
  public final MediumTextView titleText;

  private LibCommonDialogLayoutBinding(@NonNull FrameLayout rootView, @NonNull CheckBox checkBox,
      @NonNull LinearLayout content, @NonNull LinearLayout buttonLayout,
      @NonNull LinearLayout checkLayout, @NonNull RegularTextView messageText,
      @NonNull MediumTextView negativeButton, @NonNull MediumTextView positiveButton,
      @NonNull MediumTextView titleText) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.content = content;
    this.buttonLayout = buttonLayout;
    this.checkLayout = checkLayout;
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
  public static LibCommonDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibCommonDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root while still using the parent's
    // layout parameters. addView below attaches it once and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.lib_common_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibCommonDialogLayoutBinding bind(@NonNull View rootView) {
    // Look up each child view; the first one missing is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labelled block with id left on the view that was not
    // found. Reaching the code after the block therefore always means a lookup missed.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      // Field names differ from ids: llButtom feeds buttonLayout, llCheck feeds checkLayout, and
      // message and title feed messageText and titleText.
      id = R.id.llButtom;
      LinearLayout buttonLayout = rootView.findViewById(id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.llCheck;
      LinearLayout checkLayout = rootView.findViewById(id);
      if (checkLayout == null) {
        break missingId;
      }

      id = R.id.message;
      RegularTextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      MediumTextView negativeButton = rootView.findViewById(id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      MediumTextView positiveButton = rootView.findViewById(id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.title;
      MediumTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all eight lookups succeed. A root of the wrong
      // type with every child present therefore throws ClassCastException here rather than the
      // missing-id error.
      return new LibCommonDialogLayoutBinding((FrameLayout) rootView, checkBox, content,
          buttonLayout, checkLayout, messageText, negativeButton, positiveButton, titleText);
    }
    // If, say, only R.id.negativeButton is absent, the first five lookups succeed, id stays on
    // R.id.negativeButton, and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
