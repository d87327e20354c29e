/*
 * Binds the dialog_reanme layout, a LinearLayout root holding a NearEditText input, a llButtom
 * LinearLayout and two MediumTextView buttons. Inflation feeds bind, which finds the four IDs in
 * order and throws a NullPointerException naming the first missing one; if all are found it casts
 * the root and returns the binding.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.heytap.nearx.uikit.widget.edittext.NearEditText;
import com.lanmenix.iot.common.widgets.MediumTextView;
import com.lanmenix.iot.headset.R;

public final class DialogReanmeBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Read from ID et_input_box; several field names here differ from the layout IDs they are looked
   * up by.
   */
  public final NearEditText inputBox;

  public final LinearLayout buttonsContainer;

  public final MediumTextView negativeButton;

  public final MediumTextView positiveButton;

  private DialogReanmeBinding(LinearLayout rootView, NearEditText inputBox,
      LinearLayout buttonsContainer, MediumTextView negativeButton,
      MediumTextView positiveButton) {
    this.rootView = rootView;
    this.inputBox = inputBox;
    this.buttonsContainer = buttonsContainer;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogReanmeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogReanmeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Parent only supplies layout parameters here; the attaching step below needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_reanme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogReanmeBinding bind(View rootView) {
    // A missing view leaves the block with its ID still in id, for the error below.
    int id;
    missingId: {
      id = R.id.et_input_box;
      // A child under these IDs must be of the declared class, NearEditText or MediumTextView, or
      // the cast throws ClassCastException instead of reporting it missing.
      NearEditText inputBox = rootView.findViewById(id);
      if (inputBox == null) {
        break missingId;
      }

      // The field buttonsContainer is read from ID llButtom; renaming that ID in the layout breaks
      // this lookup.
      id = R.id.llButtom;
      LinearLayout buttonsContainer = rootView.findViewById(id);
      if (buttonsContainer == null) {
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

      return new DialogReanmeBinding((LinearLayout) rootView, inputBox, buttonsContainer,
          negativeButton, positiveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
