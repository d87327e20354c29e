/*
 * Typed holder for one list row built from the fictitious_smart_scale_item layout, with an image
 * and four texts for title, value, description and company. inflate inflates the row and then
 * calls bind. bind looks up every view by id and throws, naming the id, as soon as one is missing.
 * The root must be a LinearLayout.
 */
package com.lanmenix.iot.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.smartscale.R;

public final class FictitiousSmartScaleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView companyText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  private FictitiousSmartScaleItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView companyText, @NonNull TextView descText, @NonNull ImageView imageView,
      @NonNull TextView titleText, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.companyText = companyText;
    this.descText = descText;
    this.imageView = imageView;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FictitiousSmartScaleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the row with no parent, so it is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FictitiousSmartScaleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached. When attachToParent is true the parent must be non-null, because
    // it is then added to explicitly.
    View root = inflater.inflate(R.layout.fictitious_smart_scale_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FictitiousSmartScaleItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Before each search id is set to the view being looked for, so a break carries the first
    // missing row view out of the block.
    missingId: {
      id = R.id.item_company;
      TextView companyText = rootView.findViewById(id);
      if (companyText == null) {
        break missingId;
      }

      id = R.id.item_desc;
      TextView descText = rootView.findViewById(id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.item_img;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.item_value;
      TextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      // Built only after all five views are found. The cast to LinearLayout fails if the row's
      // root has another type.
      return new FictitiousSmartScaleItemBinding((LinearLayout) rootView, companyText, descText,
          imageView, titleText, valueText);
    }
    // The resource name, not the raw number, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
