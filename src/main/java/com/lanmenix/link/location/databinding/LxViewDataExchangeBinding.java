/*
 * Holds typed references to the views of the lx_view_data_exchange layout, whose root is a
 * ConstraintLayout. The children are four LinearLayout rows, each row's XTypeTextView value and
 * TextView tag, a dataBig/dataBigItem pair, a time field and a GPSTitleView. Instances come only
 * from inflate, which inflates the layout and passes the root to bind, or from calling bind on an
 * already inflated root. bind resolves every child by id in a fixed order, then either returns a
 * binding with all references set or throws, so a returned binding never holds a null view.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.widgets.XTypeTextView;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.widgets.GPSTitleView;

public final class LxViewDataExchangeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot and getRootLayout, so the root reference cannot be
   * reassigned or replaced from outside.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names do not match the layout ids; itemFirst comes from ll_item_first, so search by the
   * id in bind when matching a field to the XML.
   */
  @NonNull
  public final LinearLayout itemFirst;

  @NonNull
  public final LinearLayout itemFour;

  @NonNull
  public final LinearLayout itemSec;

  @NonNull
  public final LinearLayout itemThr;

  @NonNull
  public final XTypeTextView dataBig;

  @NonNull
  public final TextView dataBigItem;

  @NonNull
  public final XTypeTextView dataItemFirst;

  @NonNull
  public final XTypeTextView dataItemFour;

  @NonNull
  public final XTypeTextView dataItemSec;

  @NonNull
  public final XTypeTextView dataItemThr;

  @NonNull
  public final TextView dataTagFirst;

  @NonNull
  public final TextView dataTagFour;

  @NonNull
  public final TextView dataTagSec;

  @NonNull
  public final TextView dataTagThr;

  @NonNull
  public final XTypeTextView time;

  @NonNull
  public final GPSTitleView gpsView;

  /**
   * Private, so bind is its only caller, and every argument has already been checked non-null
   * before it is stored.
   */
  private LxViewDataExchangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout itemFirst, @NonNull LinearLayout itemFour,
      @NonNull LinearLayout itemSec, @NonNull LinearLayout itemThr,
      @NonNull XTypeTextView dataBig, @NonNull TextView dataBigItem,
      @NonNull XTypeTextView dataItemFirst, @NonNull XTypeTextView dataItemFour,
      @NonNull XTypeTextView dataItemSec, @NonNull XTypeTextView dataItemThr,
      @NonNull TextView dataTagFirst, @NonNull TextView dataTagFour, @NonNull TextView dataTagSec,
      @NonNull TextView dataTagThr, @NonNull XTypeTextView time, @NonNull GPSTitleView gpsView) {
    this.rootView = rootView;
    this.itemFirst = itemFirst;
    this.itemFour = itemFour;
    this.itemSec = itemSec;
    this.itemThr = itemThr;
    this.dataBig = dataBig;
    this.dataBigItem = dataBigItem;
    this.dataItemFirst = dataItemFirst;
    this.dataItemFour = dataItemFour;
    this.dataItemSec = dataItemSec;
    this.dataItemThr = dataItemThr;
    this.dataTagFirst = dataTagFirst;
    this.dataTagFour = dataTagFour;
    this.dataTagSec = dataTagSec;
    this.dataTagThr = dataTagThr;
    this.time = time;
    this.gpsView = gpsView;
  }

  /**
   * Returns the same object as getRootLayout, widened to View to meet the ViewBinding contract;
   * use getRootLayout when ConstraintLayout methods are needed without a cast.
   */
  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout params from a container and is not attached;
   * the caller must add getRoot() to a view hierarchy.
   */
  @NonNull
  public static LxViewDataExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxViewDataExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for its type, but attaching is
    // left to the next step so the root is added at most once.
    View root = inflater.inflate(R.layout.lx_view_data_exchange, parent, false);
    // If attachToParent is true, parent must be non-null, or parent.addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout; findViewById searches it and its descendants, and a
   * root that is not a ConstraintLayout fails with ClassCastException at the constructor call.
   */
  @NonNull
  public static LxViewDataExchangeBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported.
    int id;
    // Any break leaves this block and falls through to the throw below, skipping the constructor;
    // reaching the end of the block always returns a binding.
    missingId: {
      // The lookup order decides which id is reported: if ll_item_first and ll_item_four are found
      // but ll_item_sec is absent, id holds R.id.ll_item_sec when the break runs.
      id = R.id.ll_item_first;
      LinearLayout itemFirst = (LinearLayout) rootView.findViewById(id);
      if (itemFirst == null) {
        break missingId;
      }

      id = R.id.ll_item_four;
      LinearLayout itemFour = (LinearLayout) rootView.findViewById(id);
      if (itemFour == null) {
        break missingId;
      }

      id = R.id.ll_item_sec;
      LinearLayout itemSec = (LinearLayout) rootView.findViewById(id);
      if (itemSec == null) {
        break missingId;
      }

      id = R.id.ll_item_thr;
      LinearLayout itemThr = (LinearLayout) rootView.findViewById(id);
      if (itemThr == null) {
        break missingId;
      }

      id = R.id.tv_data_big;
      // A view with this id of another class fails here with ClassCastException, not with the
      // missing-view error.
      XTypeTextView dataBig = (XTypeTextView) rootView.findViewById(id);
      if (dataBig == null) {
        break missingId;
      }

      id = R.id.tv_data_big_item;
      TextView dataBigItem = (TextView) rootView.findViewById(id);
      if (dataBigItem == null) {
        break missingId;
      }

      id = R.id.tv_data_item_first;
      XTypeTextView dataItemFirst = (XTypeTextView) rootView.findViewById(id);
      if (dataItemFirst == null) {
        break missingId;
      }

      id = R.id.tv_data_item_four;
      XTypeTextView dataItemFour = (XTypeTextView) rootView.findViewById(id);
      if (dataItemFour == null) {
        break missingId;
      }

      id = R.id.tv_data_item_sec;
      XTypeTextView dataItemSec = (XTypeTextView) rootView.findViewById(id);
      if (dataItemSec == null) {
        break missingId;
      }

      id = R.id.tv_data_item_thr;
      XTypeTextView dataItemThr = (XTypeTextView) rootView.findViewById(id);
      if (dataItemThr == null) {
        break missingId;
      }

      id = R.id.tv_data_tag_first;
      TextView dataTagFirst = (TextView) rootView.findViewById(id);
      if (dataTagFirst == null) {
        break missingId;
      }

      id = R.id.tv_data_tag_four;
      TextView dataTagFour = (TextView) rootView.findViewById(id);
      if (dataTagFour == null) {
        break missingId;
      }

      id = R.id.tv_data_tag_sec;
      TextView dataTagSec = (TextView) rootView.findViewById(id);
      if (dataTagSec == null) {
        break missingId;
      }

      id = R.id.tv_data_tag_thr;
      TextView dataTagThr = (TextView) rootView.findViewById(id);
      if (dataTagThr == null) {
        break missingId;
      }

      id = R.id.tv_time;
      XTypeTextView time = (XTypeTextView) rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.view_gps;
      GPSTitleView gpsView = (GPSTitleView) rootView.findViewById(id);
      if (gpsView == null) {
        break missingId;
      }

      // Only reached once all sixteen children were found; the root cast happens here, after the
      // lookups.
      return new LxViewDataExchangeBinding((ConstraintLayout) rootView, itemFirst, itemFour,
          itemSec, itemThr, dataBig, dataBigItem, dataItemFirst, dataItemFour, dataItemSec,
          dataItemThr, dataTagFirst, dataTagFour, dataTagSec, dataTagThr, time, gpsView);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message names the
    // first absent view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
