/*
 * Wraps the rename dialog layout so callers reach its title, message, name field, delete icon,
 * button bar and two buttons through typed final fields instead of repeated lookups. Either
 * inflate overload builds the view tree and hands it to bind. bind resolves all eight children by
 * id and calls the private constructor only once every lookup has succeeded, so a binding never
 * holds a null child. The root must be a FrameLayout, since bind casts it. Each inflate or bind
 * call returns a new binding over the tree it was given.
 */
package com.lanmenix.iot.common.databinding;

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

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.widgets.MediumTextView;
import com.lanmenix.iot.common.widgets.RegularTextView;

public final class RealmeCommonDialogRenameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final RegularTextView etMessage;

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
  public final MediumTextView tvTitle;

  private RealmeCommonDialogRenameBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout content, @NonNull RegularTextView etMessage, @NonNull EditText etName,
      @NonNull ImageView ivDelete, @NonNull LinearLayout llButtom,
      @NonNull MediumTextView negativeButton, @NonNull MediumTextView positiveButton,
      @NonNull MediumTextView tvTitle) {
    this.rootView = rootView;
    this.content = content;
    this.etMessage = etMessage;
    this.etName = etName;
    this.ivDelete = ivDelete;
    this.llButtom = llButtom;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RealmeCommonDialogRenameBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is returned detached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RealmeCommonDialogRenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when a parent is given, so the inflater returns the
    // layout's own root rather than the parent while still building layout params from it;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.realme_common_dialog_rename, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RealmeCommonDialogRenameBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null lookup leaves this labeled block for the throw below while id still holds the failing
    // id; if etName is absent, content and etMessage pass and the error names etName's resource.
    missingId: {
      id = R.id.content;
      RelativeLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.etMessage;
      RegularTextView etMessage = rootView.findViewById(id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = rootView.findViewById(id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.llButtom;
      LinearLayout llButtom = rootView.findViewById(id);
      if (llButtom == null) {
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

      id = R.id.tvTitle;
      MediumTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all lookups succeed, so a root that is not a FrameLayout fails here
      // with a ClassCastException rather than the missing-view error.
      return new RealmeCommonDialogRenameBinding((FrameLayout) rootView, content, etMessage, etName,
          ivDelete, llButtom, negativeButton, positiveButton, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
