/*
 * Binds the rename dialog's FrameLayout root to its seven children: a RelativeLayout, an EditText,
 * a delete ImageView, a LinearLayout and three MediumTextViews. Either inflate overload produces
 * the dialog_rename tree and hands it to bind. bind looks up each child in sequence and throws
 * NullPointerException naming the first missing id. Once all seven are found it builds the
 * binding, whose final fields the caller then reads directly.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.MediumTextView;

public final class DialogRenameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final EditText etName;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final LinearLayout llButtom;

  @NonNull
  public final MediumTextView negativeButton;

  @NonNull
  public final MediumTextView positiveButton;

  @NonNull
  public final MediumTextView title;

  /**
   * Each argument is stored under the field of the same name; negativeButton, positiveButton and
   * title share the type MediumTextView, so an argument swap among them would compile unnoticed.
   */
  private DialogRenameBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout content,
      @NonNull EditText etName, @NonNull ImageView ivDelete, @NonNull LinearLayout llButtom,
      @NonNull MediumTextView negativeButton, @NonNull MediumTextView positiveButton,
      @NonNull MediumTextView title) {
    this.rootView = rootView;
    this.content = content;
    this.etName = etName;
    this.ivDelete = ivDelete;
    this.llButtom = llButtom;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRenameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; addView attaches the root afterwards, and
    // only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_rename, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRenameBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The lookups run in the order content, etName, ivDelete, llButtom, negativeButton,
    // positiveButton, title, and that order decides which id gets reported when several are
    // missing.
    missingId: {
      id = R.id.content;
      RelativeLayout content = (RelativeLayout) rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.etName;
      // The cast requires this view to be an EditText or a subclass; a plain TextView with this id
      // throws ClassCastException, not the missing-view error.
      EditText etName = (EditText) rootView.findViewById(id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = (ImageView) rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.llButtom;
      LinearLayout llButtom = (LinearLayout) rootView.findViewById(id);
      if (llButtom == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      // The cast needs the custom MediumTextView type in the layout, so a standard TextView under
      // this id fails with ClassCastException.
      MediumTextView negativeButton = (MediumTextView) rootView.findViewById(id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      MediumTextView positiveButton = (MediumTextView) rootView.findViewById(id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.title;
      MediumTextView title = (MediumTextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Getting here means all seven views were found; the root must be a FrameLayout for this
      // cast to succeed.
      return new DialogRenameBinding((FrameLayout) rootView, content, etName, ivDelete, llButtom,
          negativeButton, positiveButton, title);
    }
    // For example, if content and etName exist but ivDelete is missing, the block is left with id
    // equal to R.id.ivDelete and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
