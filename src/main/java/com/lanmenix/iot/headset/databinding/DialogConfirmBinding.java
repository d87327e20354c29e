/*
 * Binds the dialog_confirm layout, a LinearLayout root with four required TextViews for cancel,
 * confirm, content and title. bind looks them up by ID in that order, stops at the first one
 * missing and raises a NullPointerException with that ID's resource name; otherwise it casts the
 * root and stores all five views in final fields.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;

public final class DialogConfirmBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView cancelButton;

  public final TextView confirmButton;

  public final TextView contentText;

  public final TextView titleText;

  private DialogConfirmBinding(LinearLayout rootView, TextView cancelButton, TextView confirmButton,
      TextView contentText, TextView titleText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.contentText = contentText;
    this.titleText = titleText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogConfirmBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogConfirmBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Uses parent only for layout parameters; attachToParent decides separately whether addView
    // runs, and with a null parent that call throws.
    View root = inflater.inflate(R.layout.dialog_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A null rootView fails at the first findViewById with NullPointerException, before any ID is
   * reported.
   */
  public static DialogConfirmBinding bind(View rootView) {
    // A missing view leaves the block with its ID still in id, for the error below.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      // If btn_cancel and btn_confirm are found but text_content is not, the block exits with id
      // set to R.id.text_content and text_title is never searched.
      id = R.id.text_content;
      TextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new DialogConfirmBinding((LinearLayout) rootView, cancelButton, confirmButton,
          contentText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
