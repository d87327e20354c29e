/*
 * Holds the two RegularTextView children of the dialog_cta layout and its LinearLayout root. The
 * inflate overloads create the tree and pass it to bind, which finds each child by id and throws
 * NullPointerException naming the first id it cannot find.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.RegularTextView;

public final class DialogCtaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RegularTextView message;

  @NonNull
  public final RegularTextView statement;

  private DialogCtaBinding(@NonNull LinearLayout rootView, @NonNull RegularTextView message,
      @NonNull RegularTextView statement) {
    this.rootView = rootView;
    this.message = message;
    this.statement = statement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCtaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false keeps the inflater from attaching; the explicit
    // addView does that, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_cta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCtaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.message;
      RegularTextView message = (RegularTextView) rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      // The field statement is filled from R.id.tvStatement, not from an id that matches its name.
      id = R.id.tvStatement;
      RegularTextView statement = (RegularTextView) rootView.findViewById(id);
      if (statement == null) {
        break missingId;
      }

      return new DialogCtaBinding((LinearLayout) rootView, message, statement);
    }
    // Reaching this line means one of the two lookups returned null; id names that view, so the
    // message reads, for example, "Missing required view with ID: " followed by the message
    // resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
