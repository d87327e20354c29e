/*
 * Binds the bracelet_activity_bind_device layout. inflate builds the view tree and hands its root
 * to bind, which finds seven child views by ID, including a HookView and a TitleView. bind then
 * passes them, with the root cast to ConstraintLayout, to the private constructor. A failed lookup
 * ends bind with a NullPointerException naming that ID, so a returned binding never has null
 * fields.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.HookView;
import com.lanmenix.iot.common.widgets.TitleView;

public final class BraceletActivityBindDeviceBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Typed TextView, so a Button under this ID also satisfies bind, since Button extends TextView.
   */
  public final TextView btBasicOperation;

  public final TextView btBottom;

  public final TextView connectStatusTv;

  public final TextView connectTipTv;

  public final ImageView deviceImg;

  public final HookView loadingImg;

  public final TitleView titleViewLayout;

  /**
   * The parameter order must match the call at the end of bind; the four TextView parameters in a
   * row would still compile if two were swapped.
   */
  private BraceletActivityBindDeviceBinding(ConstraintLayout rootView,
      TextView btBasicOperation, TextView btBottom,
      TextView connectStatusTv, TextView connectTipTv,
      ImageView deviceImg, HookView loadingImg,
      TitleView titleViewLayout) {
    this.rootView = rootView;
    this.btBasicOperation = btBasicOperation;
    this.btBottom = btBottom;
    this.connectStatusTv = connectStatusTv;
    this.connectTipTv = connectTipTv;
    this.deviceImg = deviceImg;
    this.loadingImg = loadingImg;
    this.titleViewLayout = titleViewLayout;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  public static BraceletActivityBindDeviceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BraceletActivityBindDeviceBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when a parent is given: the parent only supplies
    // LayoutParams, and attaching goes through addView so that bind gets the inflated root itself.
    View root = inflater.inflate(R.layout.bracelet_activity_bind_device, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BraceletActivityBindDeviceBinding bind(View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    // A break leaves this block with id set to the failed lookup's ID; the order of the lookups
    // below decides which ID is named when several are missing.
    missingId: {
      id = R.id.bt_basic_operation;
      TextView btBasicOperation = rootView.findViewById(id);
      if (btBasicOperation == null) {
        break missingId;
      }

      id = R.id.bt_bottom;
      TextView btBottom = rootView.findViewById(id);
      if (btBottom == null) {
        break missingId;
      }

      id = R.id.connectStatusTv;
      TextView connectStatusTv = rootView.findViewById(id);
      if (connectStatusTv == null) {
        break missingId;
      }

      id = R.id.connectTipTv;
      TextView connectTipTv = rootView.findViewById(id);
      if (connectTipTv == null) {
        break missingId;
      }

      id = R.id.deviceImg;
      ImageView deviceImg = rootView.findViewById(id);
      if (deviceImg == null) {
        break missingId;
      }

      id = R.id.loadingImg;
      HookView loadingImg = rootView.findViewById(id);
      if (loadingImg == null) {
        break missingId;
      }

      id = R.id.titleViewLayout;
      TitleView titleViewLayout = rootView.findViewById(id);
      if (titleViewLayout == null) {
        break missingId;
      }

      // The root cast happens only after all seven lookups succeed, so a root of another class
      // throws ClassCastException here rather than the missing-ID exception.
      return new BraceletActivityBindDeviceBinding((ConstraintLayout) rootView, btBasicOperation,
          btBottom, connectStatusTv, connectTipTv, deviceImg, loadingImg, titleViewLayout);
    }
    // getResourceName renders the ID as package:type/entry; for example, the name ends in
    // id/deviceImg when that view is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
