/*
 * Binds the dialog_gdpr layout, whose root is a LinearLayout, to seven typed child views, among
 * them a checkbox, an editable text field and two MediumTextView buttons. The inflate overloads
 * create the tree and delegate to bind. bind finds every required id under the root and either
 * returns a fully populated binding or throws NullPointerException naming the first id it could
 * not find.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.widgets.MediumTextView;

public final class DialogGdprBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final LinearLayout buttomLayout;

  /**
   * The lookup assigns to EditText, so a view with this id of another class makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final EditText messageEdit;

  @NonNull
  public final MediumTextView negativeButtonText;

  @NonNull
  public final MediumTextView positiveButtonText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView legalText;

  private DialogGdprBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox,
      @NonNull LinearLayout buttomLayout, @NonNull EditText messageEdit,
      @NonNull MediumTextView negativeButtonText, @NonNull MediumTextView positiveButtonText,
      @NonNull TextView titleText, @NonNull TextView legalText) {
    this.rootLayout = rootView;
    this.checkBox = checkBox;
    this.buttomLayout = buttomLayout;
    this.messageEdit = messageEdit;
    this.negativeButtonText = negativeButtonText;
    this.positiveButtonText = positiveButtonText;
    this.titleText = titleText;
    this.legalText = legalText;
  }

  /**
   * Returns the same root as getRoot, without the cast to LinearLayout.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogGdprBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so no parent layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGdprBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so root is the dialog's own root view. A parent passed in
    // only shapes its layout params, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_gdpr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGdprBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    // Lookups run from cb to tv_legal; if several ids are missing, only the first one in this
    // order appears in the exception.
    missingId: {
      id = R.id.cb;
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.llButtom;
      LinearLayout buttomLayout = rootView.findViewById(id);
      if (buttomLayout == null) {
        break missingId;
      }

      id = R.id.message;
      EditText messageEdit = rootView.findViewById(id);
      if (messageEdit == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      MediumTextView negativeButtonText = rootView.findViewById(id);
      if (negativeButtonText == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      MediumTextView positiveButtonText = rootView.findViewById(id);
      if (positiveButtonText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_legal;
      TextView legalText = rootView.findViewById(id);
      if (legalText == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast throws ClassCastException unless the
      // root is a LinearLayout.
      return new DialogGdprBinding((LinearLayout) rootView, checkBox, buttomLayout, messageEdit,
          negativeButtonText, positiveButtonText, titleText, legalText);
    }
    // getResourceName gives the package:type/entry name of the missing id, which is appended to
    // the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
