/*
 * Binds a sport data tile with a LinearLayout root, an ImageView and three text views. inflate and
 * bind share one path: inflate creates the tree, optionally attaches it, then calls bind, which
 * resolves the four children by ID and throws a NullPointerException naming the first one it
 * cannot find.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;

public final class ItemSportDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dataImg;

  @NonNull
  public final TextView dataName;

  @NonNull
  public final TextView dataValue;

  @NonNull
  public final TextView dataValueUnit;

  private ItemSportDataBinding(@NonNull LinearLayout rootView, @NonNull ImageView dataImg,
      @NonNull TextView dataName, @NonNull TextView dataValue, @NonNull TextView dataValueUnit) {
    this.rootView = rootView;
    this.dataImg = dataImg;
    this.dataName = dataName;
    this.dataValue = dataValue;
    this.dataValueUnit = dataValueUnit;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ItemSportDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSportDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params; attachToParent true calls addView below and
    // therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.item_sport_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSportDataBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      // findViewById searches the root and its descendants, so all four IDs must sit inside this
      // item's own tree.
      id = R.id.dataImg;
      ImageView dataImg = rootView.findViewById(id);
      if (dataImg == null) {
        break missingId;
      }

      id = R.id.dataName;
      TextView dataName = rootView.findViewById(id);
      if (dataName == null) {
        break missingId;
      }

      id = R.id.dataValue;
      TextView dataValue = rootView.findViewById(id);
      if (dataValue == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all four IDs resolved in this root's subtree.
      id = R.id.dataValueUnit;
      TextView dataValueUnit = rootView.findViewById(id);
      if (dataValueUnit == null) {
        break missingId;
      }

      // The root must be a LinearLayout for the cast to succeed.
      return new ItemSportDataBinding((LinearLayout) rootView, dataImg, dataName, dataValue,
          dataValueUnit);
    }
    // id holds the failed lookup, for example R.id.dataName when the image is found but the name
    // text is not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
