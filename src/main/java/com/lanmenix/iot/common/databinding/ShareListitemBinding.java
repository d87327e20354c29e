/*
 * Binds the share_listitem layout, a RelativeLayout holding an icon ImageView and a name TextView.
 * The inflate overloads create the view tree and hand it to bind. Bind looks up both children and
 * throws a NullPointerException naming the first id it cannot find.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;

public final class ShareListitemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  private ShareListitemBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView icon,
      @NonNull TextView name) {
    this.rootLayout = rootLayout;
    this.icon = icon;
    this.name = name;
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
  public static ShareListitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating, so parent must be non-null whenever it is
    // true. With a null parent, the inflater does not apply the root's XML layout params.
    View root = inflater.inflate(R.layout.share_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareListitemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in order, img_icon then tv_name. findViewById searches the root and its
      // descendants, and the first null result stops the chain.
      id = R.id.img_icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      return new ShareListitemBinding((RelativeLayout) rootView, icon, name);
    }
    // id still holds the last id tried, so the message names the missing view in the form
    // package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
