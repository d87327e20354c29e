/*
 * Binds the search-by-type device layout. Its LinearLayout root holds a FrameLayout, three layout
 * containers, a ListView, a SwipeRefreshLayout, two RegularTextViews and two sub-layouts, each
 * wrapped in its own binding class. inflate loads the layout unattached, optionally adds it to a
 * parent, and passes the root to bind. bind resolves ten ids in a fixed order and builds each
 * nested binding as soon as its root is found. It then returns a fully populated instance or
 * throws an exception naming the first missing id.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.RegularTextView;

public final class ActivitySearchTypeDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding object rather than a view; bind builds it from the view found at
   * fl_anim_layout.
   */
  @NonNull
  public final IncludeBindDeviceAnimLayoutBinding flAnimLayout;

  @NonNull
  public final FrameLayout flScan;

  @NonNull
  public final LinearLayout llCenter;

  @NonNull
  public final LinearLayout llLeft;

  /**
   * Unlike llCenter and llLeft, this field is a RelativeLayout. The element at ll_list must be
   * that class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout llList;

  @NonNull
  public final ListView lvDevice;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayoutID;

  /**
   * RegularTextView is a project widget class. The views at tvName and tvStatus must be declared
   * as that class for the assignments in bind to succeed.
   */
  @NonNull
  public final RegularTextView tvName;

  @NonNull
  public final RegularTextView tvStatus;

  /**
   * Another nested binding, built from the view found at v_connect_fail rather than stored as a
   * view.
   */
  @NonNull
  public final LayoutScanBluetoothDeviceFailBinding vConnectFail;

  /**
   * Only bind calls this. The two LinearLayout parameters come one after the other, so swapping
   * them would compile but mix up llCenter and llLeft.
   */
  private ActivitySearchTypeDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeBindDeviceAnimLayoutBinding flAnimLayout, @NonNull FrameLayout flScan,
      @NonNull LinearLayout llCenter, @NonNull LinearLayout llLeft, @NonNull RelativeLayout llList,
      @NonNull ListView lvDevice, @NonNull SwipeRefreshLayout swipeRefreshLayoutID,
      @NonNull RegularTextView tvName, @NonNull RegularTextView tvStatus,
      @NonNull LayoutScanBluetoothDeviceFailBinding vConnectFail) {
    this.rootView = rootView;
    this.flAnimLayout = flAnimLayout;
    this.flScan = flScan;
    this.llCenter = llCenter;
    this.llLeft = llLeft;
    this.llList = llList;
    this.lvDevice = lvDevice;
    this.swipeRefreshLayoutID = swipeRefreshLayoutID;
    this.tvName = tvName;
    this.tvStatus = tvStatus;
    this.vConnectFail = vConnectFail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchTypeDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchTypeDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the inflater returns the layout's own root even when a parent
    // is passed. The parent is used for layout params only.
    View root = inflater.inflate(R.layout.activity_search_type_device, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here, since addView is called without a
      // check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchTypeDeviceBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.fl_anim_layout;
      View flAnimLayout = rootView.findViewById(R.id.fl_anim_layout);
      if (flAnimLayout == null) {
        break missingId;
      }
      // Built right after the null check, so it exists before the later lookups run. If one of
      // them fails, this object is dropped along with the rest.
      IncludeBindDeviceAnimLayoutBinding binding_flAnimLayout = IncludeBindDeviceAnimLayoutBinding.bind(flAnimLayout);

      id = R.id.flScan;
      FrameLayout flScan = rootView.findViewById(R.id.flScan);
      if (flScan == null) {
        break missingId;
      }

      id = R.id.llCenter;
      LinearLayout llCenter = rootView.findViewById(R.id.llCenter);
      if (llCenter == null) {
        break missingId;
      }

      id = R.id.llLeft;
      LinearLayout llLeft = rootView.findViewById(R.id.llLeft);
      if (llLeft == null) {
        break missingId;
      }

      id = R.id.ll_list;
      RelativeLayout llList = rootView.findViewById(R.id.ll_list);
      if (llList == null) {
        break missingId;
      }

      id = R.id.lv_device;
      // findViewById searches the root and all of its descendants, so these views may sit at any
      // depth under the root.
      ListView lvDevice = rootView.findViewById(R.id.lv_device);
      if (lvDevice == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayoutID;
      SwipeRefreshLayout swipeRefreshLayoutID = rootView.findViewById(R.id.swipeRefreshLayoutID);
      if (swipeRefreshLayoutID == null) {
        break missingId;
      }

      id = R.id.tvName;
      RegularTextView tvName = rootView.findViewById(R.id.tvName);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      RegularTextView tvStatus = rootView.findViewById(R.id.tvStatus);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.v_connect_fail;
      View vConnectFail = rootView.findViewById(R.id.v_connect_fail);
      if (vConnectFail == null) {
        break missingId;
      }
      // Last lookup; after this, every constructor argument is known to be non-null.
      LayoutScanBluetoothDeviceFailBinding binding_vConnectFail = LayoutScanBluetoothDeviceFailBinding.bind(vConnectFail);

      // The cast requires the root to be a LinearLayout, matching getRoot.
      return new ActivitySearchTypeDeviceBinding((LinearLayout) rootView, binding_flAnimLayout,
          flScan, llCenter, llLeft, llList, lvDevice, swipeRefreshLayoutID, tvName, tvStatus,
          binding_vConnectFail);
    }
    // getResourceName expands the int id into its package:type/entry name. A missing lv_device,
    // for example, yields a message ending in id/lv_device.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
