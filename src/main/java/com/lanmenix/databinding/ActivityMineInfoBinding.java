/*
 * Gives typed access to the views of the activity_mine_info layout. inflate builds the tree from
 * that layout and passes its root to bind. bind finds each required child by id, and the private
 * constructor stores it in a public final field, so callers read views directly instead of
 * searching the tree. The root must be a LinearLayout and all twenty-two listed ids must resolve
 * under it, or bind throws before any instance exists. An instance holds only these references and
 * has no other state.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.RegularTextView;

public final class ActivityMineInfoBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; typed as LinearLayout because bind casts the root to
   * that class before construction.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field points at a descendant of rootView found by bind; being final, a binding
   * keeps the same view objects for its whole life.
   */
  @NonNull
  public final ImageView ivSex;

  @NonNull
  public final ImageView ivUseName;

  /**
   * RegularTextView is the project's own widget; the layout must declare this id with that class
   * or a subclass, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final RegularTextView labelBirthday;

  @NonNull
  public final RegularTextView labelHeight;

  @NonNull
  public final RegularTextView labelId;

  @NonNull
  public final RegularTextView labelSex;

  @NonNull
  public final RegularTextView labelUsername;

  @NonNull
  public final RegularTextView labelWeight;

  /**
   * Material ShapeableImageView, so shape and stroke styling can be applied to this image from
   * code or XML.
   */
  @NonNull
  public final ShapeableImageView mineHeader;

  @NonNull
  public final TextView mineName;

  @NonNull
  public final TextView personalBirthday;

  @NonNull
  public final RelativeLayout personalBirthdayTo;

  @NonNull
  public final TextView personalHeight;

  @NonNull
  public final RelativeLayout personalHeightTo;

  @NonNull
  public final TextView personalId;

  @NonNull
  public final RelativeLayout personalIdTo;

  @NonNull
  public final TextView personalSex;

  @NonNull
  public final RelativeLayout personalSexTo;

  /**
   * Unlike the other personal fields, this one is a RegularTextView, so its type here and in the
   * layout have to change together.
   */
  @NonNull
  public final RegularTextView personalUsername;

  @NonNull
  public final TextView personalWeight;

  @NonNull
  public final RelativeLayout personalWeightTo;

  @NonNull
  public final RelativeLayout rlName;

  /**
   * Private so that bind is the only way to build an instance, and it calls this only after every
   * lookup returned non-null, which keeps the NonNull annotations true.
   */
  private ActivityMineInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSex,
      @NonNull ImageView ivUseName, @NonNull RegularTextView labelBirthday,
      @NonNull RegularTextView labelHeight, @NonNull RegularTextView labelId,
      @NonNull RegularTextView labelSex, @NonNull RegularTextView labelUsername,
      @NonNull RegularTextView labelWeight, @NonNull ShapeableImageView mineHeader,
      @NonNull TextView mineName, @NonNull TextView personalBirthday,
      @NonNull RelativeLayout personalBirthdayTo, @NonNull TextView personalHeight,
      @NonNull RelativeLayout personalHeightTo, @NonNull TextView personalId,
      @NonNull RelativeLayout personalIdTo, @NonNull TextView personalSex,
      @NonNull RelativeLayout personalSexTo, @NonNull RegularTextView personalUsername,
      @NonNull TextView personalWeight, @NonNull RelativeLayout personalWeightTo,
      @NonNull RelativeLayout rlName) {
    this.rootView = rootView;
    this.ivSex = ivSex;
    this.ivUseName = ivUseName;
    this.labelBirthday = labelBirthday;
    this.labelHeight = labelHeight;
    this.labelId = labelId;
    this.labelSex = labelSex;
    this.labelUsername = labelUsername;
    this.labelWeight = labelWeight;
    this.mineHeader = mineHeader;
    this.mineName = mineName;
    this.personalBirthday = personalBirthday;
    this.personalBirthdayTo = personalBirthdayTo;
    this.personalHeight = personalHeight;
    this.personalHeightTo = personalHeightTo;
    this.personalId = personalId;
    this.personalIdTo = personalIdTo;
    this.personalSex = personalSex;
    this.personalSexTo = personalSexTo;
    this.personalUsername = personalUsername;
    this.personalWeight = personalWeight;
    this.personalWeightTo = personalWeightTo;
    this.rlName = rlName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root that bind received, the view a host would place on screen.
    return rootView;
  }

  @NonNull
  public static ActivityMineInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflater has no parent to build the root's layout params from and the
    // root's layout_ attributes in the XML are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, because with true the inflater would return the parent instead of the
    // inflated root and bind would then search the wrong view; passing parent still lets the root
    // get layout params built from the parent.
    View root = inflater.inflate(R.layout.activity_mine_info, parent, false);
    if (attachToParent) {
      // Precondition: when attachToParent is true, parent must be non-null, since addView is
      // called on it here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineInfoBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Any break from this labeled block skips the return and falls through to the throw below.
    missingId: {
      // findViewById checks rootView and all its descendants; lookups run in this fixed order and
      // only the first missing id is reported, e.g. if label_height and rlName are both absent,
      // the error names label_height.
      id = R.id.ivSex;
      ImageView ivSex = rootView.findViewById(id);
      if (ivSex == null) {
        break missingId;
      }

      id = R.id.ivUseName;
      ImageView ivUseName = rootView.findViewById(id);
      if (ivUseName == null) {
        break missingId;
      }

      id = R.id.label_birthday;
      RegularTextView labelBirthday = rootView.findViewById(id);
      if (labelBirthday == null) {
        break missingId;
      }

      id = R.id.label_height;
      RegularTextView labelHeight = rootView.findViewById(id);
      if (labelHeight == null) {
        break missingId;
      }

      id = R.id.label_id;
      RegularTextView labelId = rootView.findViewById(id);
      if (labelId == null) {
        break missingId;
      }

      id = R.id.label_sex;
      RegularTextView labelSex = rootView.findViewById(id);
      if (labelSex == null) {
        break missingId;
      }

      id = R.id.label_username;
      RegularTextView labelUsername = rootView.findViewById(id);
      if (labelUsername == null) {
        break missingId;
      }

      id = R.id.label_weight;
      RegularTextView labelWeight = rootView.findViewById(id);
      if (labelWeight == null) {
        break missingId;
      }

      id = R.id.mine_header;
      ShapeableImageView mineHeader = rootView.findViewById(id);
      if (mineHeader == null) {
        break missingId;
      }

      id = R.id.mine_name;
      TextView mineName = rootView.findViewById(id);
      if (mineName == null) {
        break missingId;
      }

      id = R.id.personal_birthday;
      TextView personalBirthday = rootView.findViewById(id);
      if (personalBirthday == null) {
        break missingId;
      }

      id = R.id.personal_birthday_to;
      RelativeLayout personalBirthdayTo = rootView.findViewById(id);
      if (personalBirthdayTo == null) {
        break missingId;
      }

      id = R.id.personal_height;
      TextView personalHeight = rootView.findViewById(id);
      if (personalHeight == null) {
        break missingId;
      }

      id = R.id.personal_height_to;
      RelativeLayout personalHeightTo = rootView.findViewById(id);
      if (personalHeightTo == null) {
        break missingId;
      }

      id = R.id.personal_id;
      TextView personalId = rootView.findViewById(id);
      if (personalId == null) {
        break missingId;
      }

      id = R.id.personal_id_to;
      RelativeLayout personalIdTo = rootView.findViewById(id);
      if (personalIdTo == null) {
        break missingId;
      }

      id = R.id.personal_sex;
      TextView personalSex = rootView.findViewById(id);
      if (personalSex == null) {
        break missingId;
      }

      id = R.id.personal_sex_to;
      RelativeLayout personalSexTo = rootView.findViewById(id);
      if (personalSexTo == null) {
        break missingId;
      }

      id = R.id.personal_username;
      RegularTextView personalUsername = rootView.findViewById(id);
      if (personalUsername == null) {
        break missingId;
      }

      id = R.id.personal_weight;
      TextView personalWeight = rootView.findViewById(id);
      if (personalWeight == null) {
        break missingId;
      }

      id = R.id.personal_weight_to;
      RelativeLayout personalWeightTo = rootView.findViewById(id);
      if (personalWeightTo == null) {
        break missingId;
      }

      id = R.id.rlName;
      RelativeLayout rlName = rootView.findViewById(id);
      if (rlName == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeeded; the cast throws ClassCastException if
      // the layout's root is not a LinearLayout.
      return new ActivityMineInfoBinding((LinearLayout) rootView, ivSex, ivUseName, labelBirthday,
          labelHeight, labelId, labelSex, labelUsername, labelWeight, mineHeader, mineName,
          personalBirthday, personalBirthdayTo, personalHeight, personalHeightTo, personalId,
          personalIdTo, personalSex, personalSexTo, personalUsername, personalWeight,
          personalWeightTo, rlName);
    }
    // getResourceName turns the numeric id into its "package:id/name" form, so the message reads
    // as a readable name rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller of bind or inflate either gets a fully
    // populated binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
