/*
 * Binds R.layout.activity_scan_zxing, holding a SurfaceView, a ViewfinderView, a RegularTextView
 * and a LinearLayout container under a LinearLayout root. inflate loads the layout and passes the
 * root to bind. bind resolves the four ids in order and throws on the first one missing, then
 * stores the views in final fields that do not change.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.RegularTextView;
import com.lanmenix.link.zxing.widgets.ViewfinderView;

public final class ActivityScanZxingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llTips;

  @NonNull
  public final RegularTextView tvTips;

  @NonNull
  public final SurfaceView viewPreview;

  /**
   * Bound from R.id.view_viewfinder, so the field name and the id differ in word order.
   */
  @NonNull
  public final ViewfinderView viewfinderView;

  private ActivityScanZxingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llTips,
      @NonNull RegularTextView tvTips, @NonNull SurfaceView viewPreview,
      @NonNull ViewfinderView viewfinderView) {
    this.rootView = rootView;
    this.llTips = llTips;
    this.tvTips = tvTips;
    this.viewPreview = viewPreview;
    this.viewfinderView = viewfinderView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanZxingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null if attachToParent is true; it supplies layout params during inflation,
   * and the root is attached only by the addView call.
   */
  @NonNull
  public static ActivityScanZxingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_scan_zxing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanZxingBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error below.
    int id;
    // If llTips and tvTips resolve but view_preview does not, id is left at R.id.view_preview at
    // the break, so the message names it and view_viewfinder is never looked up.
    missingId: {
      id = R.id.llTips;
      LinearLayout llTips = rootView.findViewById(id);
      if (llTips == null) {
        break missingId;
      }

      id = R.id.tvTips;
      RegularTextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.view_preview;
      SurfaceView viewPreview = rootView.findViewById(id);
      if (viewPreview == null) {
        break missingId;
      }

      id = R.id.view_viewfinder;
      ViewfinderView viewfinderView = rootView.findViewById(id);
      if (viewfinderView == null) {
        break missingId;
      }

      // Reached only when all four views exist; the root must itself be a LinearLayout or the cast
      // throws ClassCastException.
      return new ActivityScanZxingBinding((LinearLayout) rootView, llTips, tvTips, viewPreview,
          viewfinderView);
    }
    // Converts the failed id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
