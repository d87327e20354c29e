/*
 * Gives typed access to the header_hear_id_detection_list_layout views. inflate builds the tree
 * and hands its root to bind, which finds one nested LinearLayout and three TextViews by id and
 * stores them with the root in final fields. bind fails on the first absent view rather than
 * returning a partly filled holder.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;

public final class HeaderHearIdDetectionListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView tvChooseNum;

  @NonNull
  public final TextView tvMyRecord;

  @NonNull
  public final TextView tvTip;

  private HeaderHearIdDetectionListLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout infoLayout, @NonNull TextView tvChooseNum,
      @NonNull TextView tvMyRecord, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.infoLayout = infoLayout;
    this.tvChooseNum = tvChooseNum;
    this.tvMyRecord = tvMyRecord;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderHearIdDetectionListLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's layout attributes are not turned into layout parameters.
    // Callers that need them should use the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderHearIdDetectionListLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.header_hear_id_detection_list_layout, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderHearIdDetectionListLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = R.id.infoLayout;
      LinearLayout infoLayout = (LinearLayout) rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.tvChooseNum;
      TextView tvChooseNum = (TextView) rootView.findViewById(id);
      if (tvChooseNum == null) {
        break missingId;
      }

      id = R.id.tvMyRecord;
      TextView tvMyRecord = (TextView) rootView.findViewById(id);
      if (tvMyRecord == null) {
        break missingId;
      }

      // Lookups run in field order, so when several views are missing the message names the
      // earliest one, for example tvChooseNum rather than tv_tip.
      id = R.id.tv_tip;
      TextView tvTip = (TextView) rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      return new HeaderHearIdDetectionListLayoutBinding((LinearLayout) rootView, infoLayout,
          tvChooseNum, tvMyRecord, tvTip);
    }
    // getResourceName expands the int id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
