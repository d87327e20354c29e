/*
 * Binds one contact-list row, a ConstraintLayout holding a checkbox, a guideline, a move icon and
 * two text views for the contact's name and number. inflate builds the row from
 * R.layout.item_contact_list and passes it to bind, which looks up each child ID in order and
 * throws naming the first missing one. The root view is exposed twice, through getRoot and through
 * containerLayout, and both refer to the same object.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

public final class ItemContactListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  /**
   * Refers to the same ConstraintLayout that getRoot returns, not to a separate child view.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final ImageView ivMove;

  @NonNull
  public final TextView tvContactName;

  @NonNull
  public final TextView tvContactNum;

  /**
   * Parameter order differs from field order: containerLayout comes after ivMove, matching the
   * order bind passes them in.
   */
  private ItemContactListBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkbox,
      @NonNull Guideline guideLine, @NonNull ImageView ivMove,
      @NonNull ConstraintLayout containerLayout, @NonNull TextView tvContactName,
      @NonNull TextView tvContactNum) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.guideLine = guideLine;
    this.ivMove = ivMove;
    this.containerLayout = containerLayout;
    this.tvContactName = tvContactName;
    this.tvContactNum = tvContactNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the parent must be non-null; the row is attached by addView so
    // bind receives the row's own root.
    View root = inflater.inflate(R.layout.item_contact_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactListBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id set to that lookup's ID, so the error names the view
    // that was missing.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.guide_line;
      Guideline guideLine = rootView.findViewById(id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.iv_move;
      ImageView ivMove = rootView.findViewById(id);
      if (ivMove == null) {
        break missingId;
      }

      // The root layout also serves as the item's container
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      // The cast above runs before this lookup, so a root that is not a ConstraintLayout fails
      // with ClassCastException before tv_contact_name or tv_contact_num are checked.
      id = R.id.tv_contact_name;
      TextView tvContactName = rootView.findViewById(id);
      if (tvContactName == null) {
        break missingId;
      }

      id = R.id.tv_contact_num;
      TextView tvContactNum = rootView.findViewById(id);
      if (tvContactNum == null) {
        break missingId;
      }

      // containerLayout is passed both as the root and as the container, so both fields hold the
      // one root view.
      return new ItemContactListBinding(containerLayout, checkbox, guideLine, ivMove,
          containerLayout, tvContactName, tvContactNum);
    }
    // Expands the failed ID to its full "package:id/name" form, e.g. ending in
    // "id/tv_contact_num".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
