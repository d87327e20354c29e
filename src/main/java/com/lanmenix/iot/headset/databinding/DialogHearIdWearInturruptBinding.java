/*
 * Binds the dialog_hear_id_wear_inturrupt layout, a LinearLayout root with three required
 * TextViews: continue, exit and message. bind tries btn_continue, btn_exit and tv_message in turn,
 * leaving the labelled block at the first one not found so its ID can be named in the
 * NullPointerException; when all three exist it casts the root and returns the binding.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;

public final class DialogHearIdWearInturruptBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView continueButton;

  public final TextView exitButton;

  public final TextView messageText;

  private DialogHearIdWearInturruptBinding(LinearLayout rootView, TextView continueButton,
      TextView exitButton, TextView messageText) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.exitButton = exitButton;
    this.messageText = messageText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogHearIdWearInturruptBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogHearIdWearInturruptBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for the root's layout parameters; attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_hear_id_wear_inturrupt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogHearIdWearInturruptBinding bind(View rootView) {
    // A missing view leaves the block with its ID still in id, for the error below.
    int id;
    missingId: {
      id = R.id.btn_continue;
      TextView continueButton = rootView.findViewById(id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.btn_exit;
      TextView exitButton = rootView.findViewById(id);
      if (exitButton == null) {
        break missingId;
      }

      // If tv_message is absent while both buttons exist, the thrown message names tv_message,
      // since id was last set here.
      id = R.id.tv_message;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      return new DialogHearIdWearInturruptBinding((LinearLayout) rootView, continueButton,
          exitButton, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName resolves the ID through the root's resources, so the message shows the
    // symbolic name rather than the raw integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
