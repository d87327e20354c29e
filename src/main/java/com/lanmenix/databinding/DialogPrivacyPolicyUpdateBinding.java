/*
 * Holds the five TextViews of the dialog_privacy_policy_update layout and its RelativeLayout root.
 * Either inflate overload creates the tree and passes it to bind, which requires every child to be
 * present. bind throws NullPointerException with the resource name of the first id it cannot find,
 * in the order line, message, no, title, yes.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class DialogPrivacyPolicyUpdateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView line;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView no;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView yes;

  private DialogPrivacyPolicyUpdateBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView line, @NonNull TextView message, @NonNull TextView no,
      @NonNull TextView title, @NonNull TextView yes) {
    this.rootView = rootView;
    this.line = line;
    this.message = message;
    this.no = no;
    this.title = title;
    this.yes = yes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyPolicyUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyPolicyUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching yields layout params that fit the parent;
    // addView below attaches only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_privacy_policy_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyPolicyUpdateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block is left only through a break, so the lines after it run just when one of
    // the five lookups returned null.
    missingId: {
      id = R.id.line;
      TextView line = (TextView) rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = (TextView) rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.no;
      // Each lookup is cast to TextView, so a view of another type under this id throws
      // ClassCastException instead of being reported as missing.
      TextView no = (TextView) rootView.findViewById(id);
      if (no == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.yes;
      TextView yes = (TextView) rootView.findViewById(id);
      if (yes == null) {
        break missingId;
      }

      // The order of the arguments must match the constructor's parameters; since all five are
      // TextViews, swapping two would still compile.
      return new DialogPrivacyPolicyUpdateBinding((RelativeLayout) rootView, line, message, no,
          title, yes);
    }
    // Only the first missing id is named; for example, with no and yes both absent, the message
    // names no.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
