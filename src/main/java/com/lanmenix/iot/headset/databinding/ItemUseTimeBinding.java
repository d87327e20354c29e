/*
 * Binds the views of the item_use_time layout, whose root is a CardView, into final fields so
 * callers can reach an image and three text views without looking them up. Callers either inflate
 * the layout through one of the inflate overloads, which both end in bind, or pass an already
 * inflated root straight to bind. bind checks every child view and throws before any binding
 * object is built.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;

public final class ItemUseTimeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView ivUseTime;

  @NonNull
  public final TextView tvUseTime;

  @NonNull
  public final TextView tvUseTimeL;

  @NonNull
  public final TextView tvUseTimeR;

  private ItemUseTimeBinding(@NonNull CardView rootView, @NonNull ImageView ivUseTime,
      @NonNull CardView cardView, @NonNull TextView tvUseTime, @NonNull TextView tvUseTimeL,
      @NonNull TextView tvUseTimeR) {
    this.rootView = rootView;
    this.ivUseTime = ivUseTime;
    this.cardView = cardView;
    this.tvUseTime = tvUseTime;
    this.tvUseTimeL = tvUseTimeL;
    this.tvUseTimeR = tvUseTimeR;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUseTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUseTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached and added by hand afterwards, so with attachToParent
    // true the parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_use_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUseTimeBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the identifier that was
    // not found, and the code after the block turns it into a resource name for the error.
    missingId: {
      id = R.id.iv_use_time;
      ImageView ivUseTime = rootView.findViewById(id);
      if (ivUseTime == null) {
        break missingId;
      }

      // cardView is the root view itself, cast rather than looked up, so a root that is not a
      // CardView throws ClassCastException here.
      CardView cardView = (CardView) rootView;

      id = R.id.tv_use_time;
      TextView tvUseTime = rootView.findViewById(id);
      if (tvUseTime == null) {
        break missingId;
      }

      id = R.id.tv_use_time_L;
      TextView tvUseTimeL = rootView.findViewById(id);
      if (tvUseTimeL == null) {
        break missingId;
      }

      id = R.id.tv_use_time_R;
      TextView tvUseTimeR = rootView.findViewById(id);
      if (tvUseTimeR == null) {
        break missingId;
      }

      return new ItemUseTimeBinding((CardView) rootView, ivUseTime, cardView, tvUseTime, tvUseTimeL,
          tvUseTimeR);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
