/*
 * Wraps one inflated item_contact_select layout and exposes its six child views as final fields,
 * so callers skip repeated lookups. Either inflate overload builds the view tree and hands it to
 * bind. bind resolves every child by id and checks each for null in a fixed order. Only then does
 * it call the private constructor; a failed lookup ends in a NullPointerException naming the first
 * absent id.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

public final class ItemContactSelectBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, which is how the binding meets the ViewBinding
   * contract.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull public final TextView name;

  @NonNull public final TextView number;

  @NonNull public final CheckBox check;

  @NonNull public final ImageView delete;

  @NonNull public final LinearLayout item;

  @NonNull public final TextView num;

  private ItemContactSelectBinding(@NonNull LinearLayout rootView, @NonNull TextView name,
      @NonNull TextView number, @NonNull CheckBox check, @NonNull ImageView delete,
      @NonNull LinearLayout item, @NonNull TextView num) {
    this.rootView = rootView;
    this.name = name;
    this.number = number;
    this.check = check;
    this.delete = delete;
    this.item = item;
    this.num = num;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is left detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned root is the layout's own top view for bind to
    // cast. A non-null parent still supplies layout params. Attaching is done by hand below and
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_contact_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactSelectBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Lookups run in field order, so when several views are absent the error names the earliest
    // one. For example, with contact_select_name present but contact_select_number absent, id
    // holds contact_select_number at the break.
    missingId: {
      id = R.id.contact_select_name;
      TextView name = (TextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.contact_select_number;
      TextView number = (TextView) rootView.findViewById(id);
      if (number == null) {
        break missingId;
      }

      id = R.id.select_title_check;
      CheckBox check = (CheckBox) rootView.findViewById(id);
      if (check == null) {
        break missingId;
      }

      id = R.id.select_title_delete;
      ImageView delete = (ImageView) rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.select_title_item;
      LinearLayout item = (LinearLayout) rootView.findViewById(id);
      if (item == null) {
        break missingId;
      }

      id = R.id.select_title_num;
      TextView num = (TextView) rootView.findViewById(id);
      if (num == null) {
        break missingId;
      }

      // Reached only after all six children were found; the cast then throws ClassCastException if
      // the root is not a LinearLayout.
      return new ItemContactSelectBinding((LinearLayout) rootView, name, number, check, delete,
          item, num);
    }
    // getResourceName turns the int id into its package-qualified resource name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
