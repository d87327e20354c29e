/*
 * Binds the detail_tip_layout tree: a LinearLayout root with two required TextViews, one for a
 * no-data message and one for a tips title. inflate creates the tree and bind looks up the two
 * children, returning the binding only if both exist.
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

public final class DetailTipLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final TextView tvTipsTitle;

  private DetailTipLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView tvNoData,
      @NonNull TextView tvTipsTitle) {
    this.rootView = rootView;
    this.tvNoData = tvNoData;
    this.tvTipsTitle = tvTipsTitle;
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
  public static DetailTipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailTipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The view is added to parent below instead,
    // which requires parent to be non-null in that case.
    View root = inflater.inflate(R.layout.detail_tip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailTipLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tvNoData is read from the snake_case ID tv_nodata, and tvTipsTitle from tv_tips_title. If
      // either is missing, its ID is left in id for the error message.
      id = R.id.tv_nodata;
      TextView tvNoData = (TextView) rootView.findViewById(id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.tv_tips_title;
      TextView tvTipsTitle = (TextView) rootView.findViewById(id);
      if (tvTipsTitle == null) {
        break missingId;
      }

      return new DetailTipLayoutBinding((LinearLayout) rootView, tvNoData, tvTipsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
