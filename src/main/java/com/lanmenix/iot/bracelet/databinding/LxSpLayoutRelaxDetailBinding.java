/*
 * Binds the relax detail layout's child views to typed, non-null fields in one pass. Callers
 * either inflate the layout with one of the two inflate methods, both of which end in bind, or
 * pass an already inflated root to bind directly. bind looks up ten views by id and stops at the
 * first one that is absent. Only after all ten are found does it build the holder through the
 * private constructor, so every public field is set once and is never null. The root must be a
 * NestedScrollView, and getRoot returns it with that type.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.DetailEmptyView;
import com.lanmenix.iot.common.widgets.chart.MultipleLinesChart;

public final class LxSpLayoutRelaxDetailBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RelativeLayout llDetail;

  @NonNull
  public final TextView relaxCountTime;

  @NonNull
  public final TextView relaxDataCount;

  @NonNull
  public final RecyclerView relaxDataRecycleView;

  @NonNull
  public final LinearLayout relaxDayData;

  @NonNull
  public final TextView relaxItemEndTime;

  @NonNull
  public final TextView relaxItemStartTime;

  @NonNull
  public final TextView relaxTime;

  @NonNull
  public final MultipleLinesChart relaxView;

  @NonNull
  public final DetailEmptyView viewEmpty;

  /**
   * Private so that bind is the only way to create an instance, which ties the non-null promise of
   * each field to a lookup that succeeded.
   */
  private LxSpLayoutRelaxDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull RelativeLayout llDetail, @NonNull TextView relaxCountTime,
      @NonNull TextView relaxDataCount, @NonNull RecyclerView relaxDataRecycleView,
      @NonNull LinearLayout relaxDayData, @NonNull TextView relaxItemEndTime,
      @NonNull TextView relaxItemStartTime, @NonNull TextView relaxTime,
      @NonNull MultipleLinesChart relaxView, @NonNull DetailEmptyView viewEmpty) {
    this.rootView = rootView;
    this.llDetail = llDetail;
    this.relaxCountTime = relaxCountTime;
    this.relaxDataCount = relaxDataCount;
    this.relaxDataRecycleView = relaxDataRecycleView;
    this.relaxDayData = relaxDayData;
    this.relaxItemEndTime = relaxItemEndTime;
    this.relaxItemStartTime = relaxItemStartTime;
    this.relaxTime = relaxTime;
    this.relaxView = relaxView;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LxSpLayoutRelaxDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // to anything; the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxSpLayoutRelaxDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false rather than attachToParent because LayoutInflater would otherwise return the
    // parent instead of the new root, and bind needs the root. The parent still supplies layout
    // params. It is added by hand below, so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.lx_sp_layout_relax_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxSpLayoutRelaxDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks run in id-name order, not field order. If both relax_time and view_empty are missing,
    // id still holds relax_time when the block is left, so relax_time is the one reported.
    missingId: {
      id = R.id.ll_detail;
      RelativeLayout llDetail = rootView.findViewById(id);
      if (llDetail == null) {
        break missingId;
      }

      id = R.id.relax_count_time;
      TextView relaxCountTime = rootView.findViewById(id);
      if (relaxCountTime == null) {
        break missingId;
      }

      id = R.id.relax_data_count;
      TextView relaxDataCount = rootView.findViewById(id);
      if (relaxDataCount == null) {
        break missingId;
      }

      id = R.id.relax_data_recycle_view;
      RecyclerView relaxDataRecycleView = rootView.findViewById(id);
      if (relaxDataRecycleView == null) {
        break missingId;
      }

      id = R.id.relax_day_data;
      LinearLayout relaxDayData = rootView.findViewById(id);
      if (relaxDayData == null) {
        break missingId;
      }

      id = R.id.relax_item_end_time;
      TextView relaxItemEndTime = rootView.findViewById(id);
      if (relaxItemEndTime == null) {
        break missingId;
      }

      id = R.id.relax_item_start_time;
      TextView relaxItemStartTime = rootView.findViewById(id);
      if (relaxItemStartTime == null) {
        break missingId;
      }

      id = R.id.relax_time;
      TextView relaxTime = rootView.findViewById(id);
      if (relaxTime == null) {
        break missingId;
      }

      id = R.id.relax_view;
      MultipleLinesChart relaxView = rootView.findViewById(id);
      if (relaxView == null) {
        break missingId;
      }

      id = R.id.view_empty;
      DetailEmptyView viewEmpty = rootView.findViewById(id);
      if (viewEmpty == null) {
        break missingId;
      }

      // The cast runs only after all ten lookups succeed, so a root of another type fails here
      // with ClassCastException rather than with the missing-view error.
      return new LxSpLayoutRelaxDetailBinding((NestedScrollView) rootView, llDetail,
          relaxCountTime, relaxDataCount, relaxDataRecycleView, relaxDayData, relaxItemEndTime,
          relaxItemStartTime, relaxTime, relaxView, viewEmpty);
    }
    // getResourceName gives the package-qualified entry name, such as the id/relax_count_time
    // entry when only that view is absent. This makes the exception text name the layout id
    // instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
