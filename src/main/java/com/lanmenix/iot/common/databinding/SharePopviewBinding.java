/*
 * Binds the share_popview layout, whose RelativeLayout root contains a RecyclerView and a cancel
 * TextView. Callers get it through inflate, which delegates to bind, or by calling bind on a view
 * they inflated themselves. In both cases the two children must exist, or a NullPointerException
 * is thrown.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;

public final class SharePopviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView cancelText;

  private SharePopviewBinding(@NonNull RelativeLayout rootLayout,
      @NonNull RecyclerView recyclerView, @NonNull TextView cancelText) {
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
    this.cancelText = cancelText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static SharePopviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SharePopviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterward keeps parent-derived
    // layout params and lets one bind path serve both cases. A true flag with a null parent fails
    // in addView.
    View root = inflater.inflate(R.layout.share_popview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SharePopviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // rv is checked before tv_cancel, so if both are absent the error reports rv.
      id = R.id.rv;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView cancelText = rootView.findViewById(id);
      if (cancelText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root raises
      // ClassCastException here.
      return new SharePopviewBinding((RelativeLayout) rootView, recyclerView, cancelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
