/*
 * Gives typed access to the RingView and TextView inside an item_everyday_sport_layout, whose root
 * is a LinearLayout. Inflation goes through bind, which fetches both children by id. It throws a
 * NullPointerException naming the first id it cannot find, and builds the binding only when both
 * exist.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.RingView;

public final class ItemEverydaySportLayoutBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final RingView ring;

  @NonNull public final TextView text;

  private ItemEverydaySportLayoutBinding(@NonNull LinearLayout rootView, @NonNull RingView ring,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.ring = ring;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEverydaySportLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEverydaySportLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here. Attachment happens next and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_everyday_sport_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEverydaySportLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // ringView is checked before textTv, so if both are absent the message names ringView.
    missingId: {
      id = R.id.ringView;
      RingView ring = (RingView) rootView.findViewById(id);
      if (ring == null) {
        break missingId;
      }

      id = R.id.textTv;
      TextView text = (TextView) rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a LinearLayout; otherwise a
      // ClassCastException is thrown.
      return new ItemEverydaySportLayoutBinding((LinearLayout) rootView, ring, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
