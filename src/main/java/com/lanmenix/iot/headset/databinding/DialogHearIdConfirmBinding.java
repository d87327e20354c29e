/*
 * Binds the dialog_hear_id_confirm layout, a LinearLayout root with two required TextViews, a
 * confirm button and a message. bind finds btn_confirm then tv_message, and only when both exist
 * casts the root and builds the binding; the first missing one is named in a NullPointerException.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;

public final class DialogHearIdConfirmBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView confirmButton;

  public final TextView messageText;

  private DialogHearIdConfirmBinding(LinearLayout rootView, TextView confirmButton,
      TextView messageText) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.messageText = messageText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogHearIdConfirmBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogHearIdConfirmBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent gives the root its layout parameters without attaching it; addView below attaches
    // only when asked, and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_hear_id_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogHearIdConfirmBinding bind(View rootView) {
    // A missing view leaves the block with its ID still in id, for the error below.
    int id;
    missingId: {
      id = R.id.btn_confirm;
      TextView confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.tv_message;
      // A view with ID tv_message that is not a TextView throws ClassCastException here instead of
      // taking the missing-view path.
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      return new DialogHearIdConfirmBinding((LinearLayout) rootView, confirmButton, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
