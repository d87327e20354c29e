/*
 * Binds item_dummy_layout, a ConstraintLayout row with a dummyTv text view, a delete image and a
 * name label. inflate creates the tree and bind finds the three children in order, building the
 * binding only when all three are found.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class ItemDummyLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dummyTv;

  @NonNull
  public final ImageView ivDel;

  @NonNull
  public final TextView tvName;

  private ItemDummyLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dummyTv,
      @NonNull ImageView ivDel, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.dummyTv = dummyTv;
    this.ivDel = ivDel;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ItemDummyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDummyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater. When attachToParent is true, the
    // root is added by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_dummy_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDummyLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below with its id.
    int id;
    missingId: {
      // The order is dummyTv, iv_del, tv_name. If dummyTv and tv_name are both missing, the first
      // lookup breaks out and dummyTv is reported.
      id = R.id.dummyTv;
      TextView dummyTv = rootView.findViewById(id);
      if (dummyTv == null) {
        break missingId;
      }

      id = R.id.iv_del;
      ImageView ivDel = rootView.findViewById(id);
      if (ivDel == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new ItemDummyLayoutBinding((ConstraintLayout) rootView, dummyTv, ivDel, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
