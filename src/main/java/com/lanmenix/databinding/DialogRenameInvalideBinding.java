/*
 * Maps the dialog_rename_invalide layout, whose root is a FrameLayout, onto fields for a bottom
 * line, the llButtom container, negative and positive buttons and a title TextView. inflate
 * inflates the layout and passes the root to bind. bind checks each id in turn and builds the
 * object only when all five are present, otherwise it throws naming the first absent id.
 */
package com.lanmenix.databinding;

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

import com.lanmenix.R;

public final class DialogRenameInvalideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final LinearLayout llButtom;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final TextView title;

  private DialogRenameInvalideBinding(@NonNull FrameLayout rootView, @NonNull View bottomLine,
      @NonNull LinearLayout llButtom, @NonNull Button negativeButton,
      @NonNull Button positiveButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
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
  public static DialogRenameInvalideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRenameInvalideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout params.
    // The explicit addView then attaches it only when asked, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_rename_invalide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRenameInvalideBinding bind(@NonNull View rootView) {
    // On an early break, id holds the first view id that was not found.
    int id;
    // Each id is assigned before its lookup, so a break always leaves id pointing at the view that
    // failed.
    missingId: {
      id = R.id.bottom_line;
      View bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.llButtom;
      LinearLayout llButtom = rootView.findViewById(id);
      if (llButtom == null) {
        break missingId;
      }

      id = R.id.negativeButton;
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
      // findViewById returns whatever type the call site expects, so a title that is not a
      // TextView throws ClassCastException here rather than returning null.
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; a root of another type fails only after every lookup
      // passes.
      return new DialogRenameInvalideBinding((FrameLayout) rootView, bottomLine, llButtom,
          negativeButton, positiveButton, title);
    }
    // Example: with negativeButton missing, id equals R.id.negativeButton, and its resource name,
    // not positiveButton's, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
