/*
 * Wraps the views of the activity_seach_address layout in one object, so callers reach the address
 * field, cancel and clear controls, places list and search bar without repeated lookups. Both
 * inflate overloads lead into bind. bind resolves each required child by ID before it builds the
 * instance, so a caller gets either a fully populated binding or an exception.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;

public final class ActivitySeachAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText addressEdit;

  @NonNull
  public final TextView cancelView;

  @NonNull
  public final ImageView clearView;

  @NonNull
  public final RecyclerView placesList;

  @NonNull
  public final RelativeLayout searchLayout;

  /**
   * Private, so bind is the only way to create an instance; bind null-checks every lookup first,
   * so none of these fields can end up null.
   */
  private ActivitySeachAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText addressEdit, @NonNull TextView cancelView, @NonNull ImageView clearView,
      @NonNull RecyclerView placesList, @NonNull RelativeLayout searchLayout) {
    this.rootView = rootView;
    this.addressEdit = addressEdit;
    this.cancelView = cancelView;
    this.clearView = clearView;
    this.placesList = placesList;
    this.searchLayout = searchLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySeachAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySeachAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can resolve layout parameters, but it is never attached
    // here; attaching through addView below keeps bind working on the inflated root rather than on
    // the parent.
    View root = inflater.inflate(R.layout.activity_seach_address, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySeachAddressBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it still holds the ID that was absent
    // and the error below can name it.
    missingId: {
      id = R.id.addressEdit;
      EditText addressEdit = rootView.findViewById(id);
      if (addressEdit == null) {
        break missingId;
      }

      // The field names differ from these IDs: cancel becomes cancelView and placesRV becomes
      // placesList.
      id = R.id.cancel;
      TextView cancelView = rootView.findViewById(id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.clear;
      ImageView clearView = rootView.findViewById(id);
      if (clearView == null) {
        break missingId;
      }

      id = R.id.placesRV;
      RecyclerView placesList = rootView.findViewById(id);
      if (placesList == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      RelativeLayout searchLayout = rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }

      // The root cast runs only after all five lookups succeed; a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new ActivitySeachAddressBinding((ConstraintLayout) rootView, addressEdit, cancelView,
          clearView, placesList, searchLayout);
    }
    // getResourceName returns the ID in package:type/entry form, so a missing clear view gives a
    // message ending in id/clear.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
