/*
 * Binds a LinearLayout-rooted item layout to an ImageView and a TextView, and exposes the root a
 * second time as itemLayout. inflate builds the tree and delegates to bind, which checks two IDs
 * in order and throws naming the first missing one.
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

public final class LxSportTypeItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root returned by getRoot(), because bind assigns it without a lookup.
   */
  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final ImageView ivSportRes;

  @NonNull
  public final TextView label;

  private LxSportTypeItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemLayout, @NonNull ImageView ivSportRes, @NonNull TextView label) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.ivSportRes = ivSportRes;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LxSportTypeItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxSportTypeItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lx_sport_type_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxSportTypeItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any ID is set, so a non-LinearLayout root throws
      // ClassCastException without the missing-ID message. No break can happen before id is
      // assigned, and the message after the block needs that value.
      LinearLayout itemLayout = (LinearLayout) rootView;

      id = R.id.iv_sport_res;
      ImageView ivSportRes = rootView.findViewById(id);
      if (ivSportRes == null) {
        break missingId;
      }

      // The field label is filled from the ID text.
      id = R.id.text;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      return new LxSportTypeItemLayoutBinding((LinearLayout) rootView, itemLayout, ivSportRes,
          label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
