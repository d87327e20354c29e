/*
 * Binds the dialog_bottom layout, a LinearLayout root with four required children: a message
 * TextView, a navigationView LinearLayout and two RegularTextView buttons. inflate creates the
 * view and passes it to bind, which finds each child by ID in that order and throws a
 * NullPointerException naming the first absent ID; the root is cast to LinearLayout only after all
 * four are found.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.widgets.RegularTextView;
import com.lanmenix.iot.headset.R;

public final class DialogBottomBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView messageText;

  public final LinearLayout navigationView;

  public final RegularTextView negativeButton;

  public final RegularTextView positiveButton;

  private DialogBottomBinding(LinearLayout rootView, TextView messageText,
      LinearLayout navigationView, RegularTextView negativeButton, RegularTextView positiveButton) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.navigationView = navigationView;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogBottomBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogBottomBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Parent supplies layout parameters only; addView below does the attaching, so a null parent
    // with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogBottomBinding bind(View rootView) {
    // A missing view leaves the block with its ID still in id, for the error below.
    int id;
    missingId: {
      id = R.id.message;
      // The field is messageText but the layout ID is message; the lookup follows the ID, so the
      // layout must keep that name.
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.navigationView;
      LinearLayout navigationView = rootView.findViewById(id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.negative_button;
      // The declared type is enforced by a cast, so a plain TextView under negative_button throws
      // ClassCastException rather than being reported missing.
      RegularTextView negativeButton = rootView.findViewById(id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positive_button;
      RegularTextView positiveButton = rootView.findViewById(id);
      if (positiveButton == null) {
        break missingId;
      }

      return new DialogBottomBinding((LinearLayout) rootView, messageText, navigationView,
          negativeButton, positiveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
