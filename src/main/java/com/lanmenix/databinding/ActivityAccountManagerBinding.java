/*
 * Binds the account manager layout. inflate builds the tree from
 * R.layout.activity_account_manager, and bind pulls out two ItemLableValue rows and a TitleView by
 * id before calling the private constructor. bind accepts a root inflated elsewhere, but that root
 * must be a LinearLayout.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.link.widgets.ItemLableValue;

public final class ActivityAccountManagerBinding implements ViewBinding {
  /**
   * Root LinearLayout, returned by both getRoot and getRootLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemLableValue ilAccountSecurity;

  @NonNull
  public final ItemLableValue ilDataManage;

  @NonNull
  public final TitleView title;

  private ActivityAccountManagerBinding(@NonNull LinearLayout rootView,
      @NonNull ItemLableValue ilAccountSecurity, @NonNull ItemLableValue ilDataManage,
      @NonNull TitleView title) {
    this.rootView = rootView;
    this.ilAccountSecurity = ilAccountSecurity;
    this.ilDataManage = ilDataManage;
    this.title = title;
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
  public static ActivityAccountManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false in the inflater call and applied by hand below, so
    // attached and detached use share one path; parent must be non-null when attaching.
    View root = inflater.inflate(R.layout.activity_account_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountManagerBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    // Lookups run in the order il_account_security, il_data_manage, title, and the first one that
    // returns null ends the block and puts that id's name in the exception.
    missingId: {
      id = R.id.il_account_security;
      ItemLableValue ilAccountSecurity = rootView.findViewById(R.id.il_account_security);
      if (ilAccountSecurity == null) {
        break missingId;
      }

      id = R.id.il_data_manage;
      ItemLableValue ilDataManage = rootView.findViewById(R.id.il_data_manage);
      if (ilDataManage == null) {
        break missingId;
      }

      id = R.id.title;
      TitleView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityAccountManagerBinding((LinearLayout) rootView, ilAccountSecurity,
          ilDataManage, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
