/*
 * Builds an input dialog through Builder.create, with a title, an optional message, a text field
 * with a clear icon and two buttons. The positive button passes the field's current text and the
 * dialog to the listener without dismissing, so the listener decides when to close. The negative
 * button dismisses and clears the field only when the dialog is cancelable. Extending
 * BaseBottomDialog adds the navigation bar handling on create.
 */
package com.lanmenix.iot.common.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.widgets.MediumTextView;
import com.lanmenix.iot.common.widgets.RegularTextView;

public class EditDialog extends BaseBottomDialog {

  /**
   * Set by create so other classes in this package can read the entered text.
   */
  EditText inputField;

  /**
   * Private, so dialogs can only come from Builder.
   */
  private EditDialog(Context context) {
    super(context, R.style.lib_dialog);
  }

  public interface OnPositiveClickListener {

    void onClick(String text, Dialog dialog);
  }

  public static class Builder {

    private String title;
    private String hint;
    private String message;
    private String negativeText;
    private String positiveText;
    private OnPositiveClickListener positiveListener;
    private Context context;
    /**
     * Controls both back or outside cancellation and whether the negative button closes the
     * dialog. It is true unless changed.
     */
    private boolean cancelable = true;
    private int negativeColor = -1;
    private int positiveColor = -1;
    private int titleColor = -1;
    private int messageColor = -1;

    public Builder(Context context) {
      this.context = context;
    }

    public Builder setTitle(int title) {
      this.title = context.getString(title);
      return this;
    }

    public Builder setMessage(int message) {
      this.message = context.getString(message);
      return this;
    }

    public Builder setHint(int hint) {
      this.hint = context.getString(hint);
      return this;
    }

    public Builder setPositiveListener(OnPositiveClickListener positiveListener) {
      this.positiveListener = positiveListener;
      return this;
    }

    public Builder setCancelable(boolean cancelable) {
      this.cancelable = cancelable;
      return this;
    }

    public EditDialog create() {
      final EditDialog dialog = new EditDialog(context);
      LayoutInflater inflater = LayoutInflater.from(context);
      View layout = inflater.inflate(R.layout.realme_common_dialog_rename, null);
      dialog.setContentView(layout);
      // This value is overwritten by the builder's cancelable value at the end of create.
      dialog.setCancelable(true);

      TextView selectTitleTv = layout.findViewById(R.id.tvTitle);
      if (!TextUtils.isEmpty(title)) {
        selectTitleTv.setText(title);
        if (titleColor != -1) {
          selectTitleTv.setTextColor(titleColor);
        }
      } else {
        selectTitleTv.setVisibility(View.GONE);
      }
      EditText inputField = layout.findViewById(R.id.etName);
      RegularTextView messageTv = layout.findViewById(R.id.etMessage);
      // An empty message hides the message view completely rather than leaving a gap.
      if (!TextUtils.isEmpty(message)) {
        messageTv.setVisibility(View.VISIBLE);
        messageTv.setText(message);
        if (messageColor != -1) {
          messageTv.setTextColor(messageColor);
        }
      } else {
        messageTv.setVisibility(View.GONE);
      }
      if (!TextUtils.isEmpty(hint)) {
        inputField.setHint(hint);
      }
      dialog.inputField = inputField;

      // The clear icon empties the field without closing the dialog.
      layout.findViewById(R.id.ivDelete).setOnClickListener(v -> clearText(inputField, v));

      MediumTextView positiveButton = layout.findViewById(R.id.positiveButton);
      positiveButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (positiveListener != null) {
            // The text is read at tap time, so the listener gets whatever is typed then. The
            // listener must dismiss the dialog itself.
            positiveListener.onClick(inputField.getText().toString(), dialog);
          }
        }
      });
      // When the text is empty, the layout's own label and color are kept; the negative button
      // below follows the same rule.
      if (!TextUtils.isEmpty(positiveText)) {
        positiveButton.setText(positiveText);
        if (positiveColor != -1) {
          positiveButton.setTextColor(positiveColor);
        }
      }

      MediumTextView negativeButton = layout.findViewById(R.id.negativeButton);
      negativeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // With cancelable false the tap does nothing. Otherwise the field is cleared after
          // dismissing, so a dialog that is shown again opens empty.
          if (cancelable) {
            dialog.dismiss();
            inputField.setText("");
          }
        }
      });
      if (!TextUtils.isEmpty(negativeText)) {
        negativeButton.setText(negativeText);
        if (negativeColor != -1) {
          negativeButton.setTextColor(negativeColor);
        }
      }

      dialog.setCancelable(cancelable);
      return dialog;
    }

    private static void clearText(EditText inputField, View v) {
      inputField.setText("");
    }
  }
}
