/*
 * Binds the sub_screen_item_use_time layout: a ConstraintLayout root holding one image and three
 * text views with the same IDs as the card-based use-time item, but with no separate field for the
 * root. The inflate overloads inflate the layout detached, optionally attach it, then call bind.
 * bind resolves the four children in order and throws on the first one missing, so a returned
 * binding has every field non-null.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;

public final class SubScreenItemUseTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivUseTime;

  @NonNull
  public final TextView tvUseTime;

  @NonNull
  public final TextView tvUseTimeL;

  @NonNull
  public final TextView tvUseTimeR;

  private SubScreenItemUseTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivUseTime, @NonNull TextView tvUseTime, @NonNull TextView tvUseTimeL,
      @NonNull TextView tvUseTimeR) {
    this.rootView = rootView;
    this.ivUseTime = ivUseTime;
    this.tvUseTime = tvUseTime;
    this.tvUseTimeL = tvUseTimeL;
    this.tvUseTimeR = tvUseTimeR;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubScreenItemUseTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubScreenItemUseTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation passes false for attachment even when a parent is given; the parent supplies only
    // layout parameters here, and addView attaches the root afterwards.
    View root = inflater.inflate(R.layout.sub_screen_item_use_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubScreenItemUseTimeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_use_time;
      ImageView ivUseTime = rootView.findViewById(id);
      if (ivUseTime == null) {
        break missingId;
      }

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

      // The root is cast only after all four lookups succeed, so a root that is not a
      // ConstraintLayout fails here with ClassCastException rather than with the missing-ID
      // exception.
      return new SubScreenItemUseTimeBinding((ConstraintLayout) rootView, ivUseTime, tvUseTime,
          tvUseTimeL, tvUseTimeR);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
