/*
 * Gives typed access to the two text views of the dialog_find_phone layout under a RelativeLayout
 * root. Both inflate overloads build the tree and delegate to bind, which validates each child and
 * throws NullPointerException naming the first absent id.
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

public final class DialogFindPhoneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView confirmTv;

  @NonNull
  public final TextView titleTv;

  private DialogFindPhoneBinding(@NonNull RelativeLayout rootView, @NonNull TextView confirmTv,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.confirmTv = confirmTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout params come from the parent while attaching is left to addView, so attachToParent
    // true with a null parent fails.
    View root = inflater.inflate(R.layout.dialog_find_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFindPhoneBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The field confirmTv is found under R.id.confirm, not under an id that matches its name.
      id = R.id.confirm;
      TextView confirmTv = (TextView) rootView.findViewById(id);
      if (confirmTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = (TextView) rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; any other root type throws ClassCastException even
      // after both lookups succeed.
      return new DialogFindPhoneBinding((RelativeLayout) rootView, confirmTv, titleTv);
    }
    // If confirm is missing, titleTv is never looked up and the message names confirm, even when
    // titleTv is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
