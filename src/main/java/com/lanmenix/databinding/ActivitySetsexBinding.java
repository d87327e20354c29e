/*
 * Collects the views of the activity_setsex layout, whose root is a LinearLayout, into one object:
 * an image, two radio buttons, a radio group and a title text. bind checks each ID in a fixed
 * order and builds the object only if all five are present. Otherwise it throws a
 * NullPointerException carrying the name of the first absent ID. inflate builds the tree first and
 * then delegates to bind.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class ActivitySetsexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final RadioButton rbFemale;

  @NonNull
  public final RadioButton rbMale;

  @NonNull
  public final RadioGroup sexRadioGroup;

  @NonNull
  public final TextView tvTitle;

  private ActivitySetsexBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgArrow,
      @NonNull RadioButton rbFemale, @NonNull RadioButton rbMale,
      @NonNull RadioGroup sexRadioGroup, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgArrow = imgArrow;
    this.rbFemale = rbFemale;
    this.rbMale = rbMale;
    this.sexRadioGroup = sexRadioGroup;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivitySetsexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetsexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_setsex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetsexBinding bind(@NonNull View rootView) {
    // Holds the ID being tried, so the error path after the block can report exactly the lookup
    // that returned null.
    int id;
    missingId: {
      id = R.id.img_arrow;
      ImageView imgArrow = (ImageView) rootView.findViewById(id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.rb_female;
      RadioButton rbFemale = (RadioButton) rootView.findViewById(id);
      if (rbFemale == null) {
        break missingId;
      }

      id = R.id.rb_male;
      RadioButton rbMale = (RadioButton) rootView.findViewById(id);
      if (rbMale == null) {
        break missingId;
      }

      id = R.id.sexRadioGroup;
      RadioGroup sexRadioGroup = (RadioGroup) rootView.findViewById(id);
      if (sexRadioGroup == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting to LinearLayout assumes bind was given the layout's root; passing a view of
      // another type throws ClassCastException, even if all five children are found under it.
      return new ActivitySetsexBinding((LinearLayout) rootView, imgArrow, rbFemale, rbMale,
          sexRadioGroup, tvTitle);
    }
    // Reached only through a break. The message is the fixed prefix followed by the resource name;
    // for example, a missing rb_male yields a name ending in id/rb_male.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
