/*
 * Binds a LinearLayout-rooted layout to eleven child views: two LinearLayout containers, four
 * XTypeTextView fields and five plain TextViews. inflate creates the tree from the layout resource
 * and hands it to bind, and bind can also wrap an existing tree. bind resolves the children in a
 * fixed order and builds the object only when all are present. A caller holding an instance can
 * therefore use every field without null checks.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.widgets.XTypeTextView;
import com.lanmenix.link.location.R;

public final class LxSpViewDataCountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llItemFirst;

  @NonNull
  public final LinearLayout llItemSec;

  /**
   * The four XTypeTextView fields need views of that class or a subclass under their IDs.
   * Otherwise the assignment in bind throws ClassCastException rather than reporting a missing ID.
   */
  @NonNull
  public final XTypeTextView tvDataBig;

  @NonNull
  public final TextView tvDataBigItem;

  @NonNull
  public final XTypeTextView tvDataItemFirst;

  @NonNull
  public final XTypeTextView tvDataItemSec;

  @NonNull
  public final XTypeTextView tvDataItemThr;

  @NonNull
  public final TextView tvDataTagFirst;

  @NonNull
  public final TextView tvDataTagSec;

  @NonNull
  public final TextView tvDataTagThr;

  @NonNull
  public final TextView tvDataTime;

  /**
   * Private, and reached only from bind once all eleven lookups have succeeded.
   */
  private LxSpViewDataCountBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llItemFirst, @NonNull LinearLayout llItemSec,
      @NonNull XTypeTextView tvDataBig, @NonNull TextView tvDataBigItem,
      @NonNull XTypeTextView tvDataItemFirst, @NonNull XTypeTextView tvDataItemSec,
      @NonNull XTypeTextView tvDataItemThr, @NonNull TextView tvDataTagFirst,
      @NonNull TextView tvDataTagSec, @NonNull TextView tvDataTagThr,
      @NonNull TextView tvDataTime) {
    this.rootView = rootView;
    this.llItemFirst = llItemFirst;
    this.llItemSec = llItemSec;
    this.tvDataBig = tvDataBig;
    this.tvDataBigItem = tvDataBigItem;
    this.tvDataItemFirst = tvDataItemFirst;
    this.tvDataItemSec = tvDataItemSec;
    this.tvDataItemThr = tvDataItemThr;
    this.tvDataTagFirst = tvDataTagFirst;
    this.tvDataTagSec = tvDataTagSec;
    this.tvDataTagThr = tvDataTagThr;
    this.tvDataTime = tvDataTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LxSpViewDataCountBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, leaving the root unattached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxSpViewDataCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed regardless of attachToParent. Attaching afterwards keeps root as the
    // layout's own root, which bind needs. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.lx_sp_view_data_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxSpViewDataCountBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup jump past the return to the throw below. id is written just
    // before each lookup, so at the throw it holds the failing ID. Lookups run from ll_item_first
    // to tv_data_time. For example, if both tv_data_big and tv_data_time are absent, the message
    // names tv_data_big, because it is checked first.
    missingId: {
      id = R.id.ll_item_first;
      LinearLayout llItemFirst = rootView.findViewById(id);
      if (llItemFirst == null) {
        break missingId;
      }

      id = R.id.ll_item_sec;
      LinearLayout llItemSec = rootView.findViewById(id);
      if (llItemSec == null) {
        break missingId;
      }

      id = R.id.tv_data_big;
      XTypeTextView tvDataBig = rootView.findViewById(id);
      if (tvDataBig == null) {
        break missingId;
      }

      id = R.id.tv_data_big_item;
      TextView tvDataBigItem = rootView.findViewById(id);
      if (tvDataBigItem == null) {
        break missingId;
      }

      id = R.id.tv_data_item_first;
      XTypeTextView tvDataItemFirst = rootView.findViewById(id);
      if (tvDataItemFirst == null) {
        break missingId;
      }

      id = R.id.tv_data_item_sec;
      XTypeTextView tvDataItemSec = rootView.findViewById(id);
      if (tvDataItemSec == null) {
        break missingId;
      }

      id = R.id.tv_data_item_thr;
      XTypeTextView tvDataItemThr = rootView.findViewById(id);
      if (tvDataItemThr == null) {
        break missingId;
      }

      id = R.id.tv_data_tag_first;
      TextView tvDataTagFirst = rootView.findViewById(id);
      if (tvDataTagFirst == null) {
        break missingId;
      }

      id = R.id.tv_data_tag_sec;
      TextView tvDataTagSec = rootView.findViewById(id);
      if (tvDataTagSec == null) {
        break missingId;
      }

      id = R.id.tv_data_tag_thr;
      TextView tvDataTagThr = rootView.findViewById(id);
      if (tvDataTagThr == null) {
        break missingId;
      }

      id = R.id.tv_data_time;
      TextView tvDataTime = rootView.findViewById(id);
      if (tvDataTime == null) {
        break missingId;
      }

      // Requires the layout's root element to be a LinearLayout, or ClassCastException is thrown.
      return new LxSpViewDataCountBinding((LinearLayout) rootView, llItemFirst, llItemSec,
          tvDataBig, tvDataBigItem, tvDataItemFirst, tvDataItemSec, tvDataItemThr, tvDataTagFirst,
          tvDataTagSec, tvDataTagThr, tvDataTime);
    }
    // Converts the stored ID to its resource name for the message. For example, the message ends
    // in id/tv_data_time when only the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child stops binding here with NullPointerException, so no partly filled binding is
    // ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
