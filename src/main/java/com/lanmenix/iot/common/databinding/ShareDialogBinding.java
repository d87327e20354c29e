/*
 * Gives typed access to the share dialog layout: a cancel text, a copied-state container, a copy
 * text and three share-target containers under a LinearLayout root. inflate loads share_dialog and
 * calls bind. bind checks all six ids in order, builds the binding only when every one resolves,
 * and otherwise throws with the first missing id's name. The binding only stores view references
 * and sets no listeners.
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

public final class ShareDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogCancel;

  /**
   * A container, not a text view; its type must match the layout or the assignment in bind fails
   * with ClassCastException.
   */
  @NonNull
  public final LinearLayout dialogCopied;

  @NonNull
  public final TextView dialogCopyText;

  /**
   * The three share-target rows are all plain LinearLayouts, told apart only by their ids.
   */
  @NonNull
  public final LinearLayout dialogFacebook;

  @NonNull
  public final LinearLayout dialogTwitter;

  @NonNull
  public final LinearLayout dialogWhatsapp;

  private ShareDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogCancel,
      @NonNull LinearLayout dialogCopied, @NonNull TextView dialogCopyText,
      @NonNull LinearLayout dialogFacebook, @NonNull LinearLayout dialogTwitter,
      @NonNull LinearLayout dialogWhatsapp) {
    this.rootView = rootView;
    this.dialogCancel = dialogCancel;
    this.dialogCopied = dialogCopied;
    this.dialogCopyText = dialogCopyText;
    this.dialogFacebook = dialogFacebook;
    this.dialogTwitter = dialogTwitter;
    this.dialogWhatsapp = dialogWhatsapp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false returns share_dialog's own root, with layout params
    // taken from that parent.
    View root = inflater.inflate(R.layout.share_dialog, parent, false);
    if (attachToParent) {
      // parent must be non-null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Order matters for errors: if dialog_cancel and dialog_twitter are both absent, only
      // dialog_cancel is named.
      id = R.id.dialog_cancel;
      TextView dialogCancel = rootView.findViewById(id);
      if (dialogCancel == null) {
        break missingId;
      }

      id = R.id.dialog_copied;
      LinearLayout dialogCopied = rootView.findViewById(id);
      if (dialogCopied == null) {
        break missingId;
      }

      id = R.id.dialog_copy_text;
      TextView dialogCopyText = rootView.findViewById(id);
      if (dialogCopyText == null) {
        break missingId;
      }

      id = R.id.dialog_facebook;
      LinearLayout dialogFacebook = rootView.findViewById(id);
      if (dialogFacebook == null) {
        break missingId;
      }

      id = R.id.dialog_twitter;
      LinearLayout dialogTwitter = rootView.findViewById(id);
      if (dialogTwitter == null) {
        break missingId;
      }

      id = R.id.dialog_whatsapp;
      LinearLayout dialogWhatsapp = rootView.findViewById(id);
      if (dialogWhatsapp == null) {
        break missingId;
      }

      // The root cast runs after every child is found, so a wrong root type throws
      // ClassCastException instead of the missing-view error.
      return new ShareDialogBinding((LinearLayout) rootView, dialogCancel, dialogCopied,
          dialogCopyText, dialogFacebook, dialogTwitter, dialogWhatsapp);
    }
    // Resolves the int id to its resource name so the exception message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
