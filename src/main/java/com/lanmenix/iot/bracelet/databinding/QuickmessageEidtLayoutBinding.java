/*
 * Binds the quickmessage_eidt_layout tree and exposes an EditText and two Buttons, bound from the
 * ids cancle, input_quickmessage_content and ok, under a root LinearLayout. Instances come only
 * from bind, reached through inflate or with an existing view. All three child fields are non-null
 * once an instance is built; reading the text and wiring clicks is left to callers.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

/**
 * A view binding class for the layout 'quickmessage_eidt_layout.xml'.
 */
public final class QuickmessageEidtLayoutBinding implements ViewBinding {

  private final LinearLayout rootLayout;

  /**
   * Bound from the id cancle, so the field name and the id are spelled differently.
   */
  public final Button cancelButton;

  public final EditText inputContent;

  public final Button okButton;

  /**
   * Private, so every instance passes through bind's null checks first.
   */
  private QuickmessageEidtLayoutBinding(LinearLayout rootLayout,
      Button cancelButton, EditText inputContent, Button okButton) {
    this.rootLayout = rootLayout;
    this.cancelButton = cancelButton;
    this.inputContent = inputContent;
    this.okButton = okButton;
  }

  @Override
  public View getRoot() {
    // Same instance as getRootLayout, returned as a View.
    return getRootLayout();
  }

  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * Inflates with no parent and no attaching.
   */
  public static QuickmessageEidtLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static QuickmessageEidtLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root to parent only when asked. A true flag with a
    // null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.quickmessage_eidt_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static QuickmessageEidtLayoutBinding bind(View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Views are checked in the order cancle, input_quickmessage_content, ok, so if both buttons
    // are missing the message names cancle.
    missingId: {
      id = R.id.cancle;
      Button cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.input_quickmessage_content;
      EditText inputContent = rootView.findViewById(id);
      if (inputContent == null) {
        break missingId;
      }

      id = R.id.ok;
      Button okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all three lookups succeed; any other
      // root type throws ClassCastException.
      return new QuickmessageEidtLayoutBinding((LinearLayout) rootView, cancelButton, inputContent,
          okButton);
    }
    // The resource name of the last id tried becomes the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
