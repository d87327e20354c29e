/*
 * Gives typed access to the five TextViews of the dialog_protect_info layout and its LinearLayout
 * root. The view tree comes from the inflate overloads or from an existing view passed to bind.
 * bind finds the children in the order message, no, title, tv_withdraw_addition, yes, and stops at
 * the first one missing. It then reports that id's resource name in a NullPointerException.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class DialogProtectInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView no;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvWithdrawAddition;

  @NonNull
  public final TextView yes;

  private DialogProtectInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView message,
      @NonNull TextView no, @NonNull TextView title, @NonNull TextView tvWithdrawAddition,
      @NonNull TextView yes) {
    this.rootView = rootView;
    this.message = message;
    this.no = no;
    this.title = title;
    this.tvWithdrawAddition = tvWithdrawAddition;
    this.yes = yes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProtectInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProtectInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done afterwards by addView, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.dialog_protect_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProtectInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.message;
      TextView message = (TextView) rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.no;
      TextView no = (TextView) rootView.findViewById(id);
      if (no == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The field tvWithdrawAddition is looked up by R.id.tv_withdraw_addition.
      id = R.id.tv_withdraw_addition;
      TextView tvWithdrawAddition = (TextView) rootView.findViewById(id);
      if (tvWithdrawAddition == null) {
        break missingId;
      }

      id = R.id.yes;
      // This is the last lookup, so a missing yes is reported only when the four views before it
      // were all found.
      TextView yes = (TextView) rootView.findViewById(id);
      if (yes == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; since all five children are TextViews,
      // the argument order must match the constructor exactly.
      return new DialogProtectInfoBinding((LinearLayout) rootView, message, no, title,
          tvWithdrawAddition, yes);
    }
    // The name comes from the id held at the break, turning the numeric id into a readable
    // resource name in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
