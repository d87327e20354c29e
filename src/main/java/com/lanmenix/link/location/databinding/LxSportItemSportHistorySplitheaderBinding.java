/*
 * Binds a layout with a LinearLayout root to four TextView children, looked up by tv_cal,
 * tv_count, tv_month and tv_time. inflate builds the tree and calls bind, which returns the
 * binding only when all four are found and otherwise throws naming the missing ID.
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

import com.lanmenix.link.location.R;

public final class LxSportItemSportHistorySplitheaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCal;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvTime;

  private LxSportItemSportHistorySplitheaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCal, @NonNull TextView tvCount, @NonNull TextView tvMonth,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.tvCal = tvCal;
    this.tvCount = tvCount;
    this.tvMonth = tvMonth;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LxSportItemSportHistorySplitheaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone inflation: no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxSportItemSportHistorySplitheaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never allowed to attach. If attachToParent is true, the root is added by
    // hand, so parent must be non-null, and bind still gets the inflated root.
    View root = inflater.inflate(R.layout.lx_sport_item_sport_history_splitheader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxSportItemSportHistorySplitheaderBinding bind(@NonNull View rootView) {
    int id;
    // Checked in the order tv_cal, tv_count, tv_month, tv_time. id tracks the current lookup, so
    // the first absent view is the one reported.
    missingId: {
      id = R.id.tv_cal;
      TextView tvCal = rootView.findViewById(id);
      if (tvCal == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_month;
      TextView tvMonth = rootView.findViewById(id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root element.
      return new LxSportItemSportHistorySplitheaderBinding((LinearLayout) rootView, tvCal, tvCount,
          tvMonth, tvTime);
    }
    // This is the resource name of the last ID tried, which is the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
