/*
 * Binds a tip layout with a LinearLayout root and two text views, found under tv_nodata and
 * tv_tips_title. The inflate overloads build the tree and pass it to bind, which resolves both
 * children in order and throws naming the first one missing.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

public final class SpHomeDetailTipLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView noDataText;

  @NonNull
  public final TextView tipsTitleText;

  private SpHomeDetailTipLayoutBinding(@NonNull LinearLayout rootLayout,
      @NonNull TextView noDataText, @NonNull TextView tipsTitleText) {
    this.rootLayout = rootLayout;
    this.noDataText = noDataText;
    this.tipsTitleText = tipsTitleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static SpHomeDetailTipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpHomeDetailTipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for its layout params but is only attached by the
    // addView below.
    View root = inflater.inflate(R.layout.sp_home_detail_tip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpHomeDetailTipLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // tv_nodata is checked before tv_tips_title, so when both are absent the exception names
      // tv_nodata.
      id = R.id.tv_nodata;
      TextView noDataText = rootView.findViewById(id);
      if (noDataText == null) {
        break missingId;
      }

      id = R.id.tv_tips_title;
      TextView tipsTitleText = rootView.findViewById(id);
      if (tipsTitleText == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; both children are already known to be non-null.
      return new SpHomeDetailTipLayoutBinding((LinearLayout) rootView, noDataText, tipsTitleText);
    }
    // getResourceName turns the numeric id into a package-qualified name, so the message names the
    // layout ID rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
