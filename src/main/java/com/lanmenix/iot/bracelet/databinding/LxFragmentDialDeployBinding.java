/*
 * Binds fourteen views of lx_fragment_dial_deploy, under a ConstraintLayout root, to public
 * fields: six TextViews, four ImageViews, a FrameLayout, a LinearLayout, a ProgressBar and a
 * ConstraintLayout Group. inflate creates the tree unattached, adds it to parent only when asked,
 * and then calls bind. bind looks up the fourteen ids in a fixed order and stops at the first one
 * absent, so a returned binding holds every view and a failed one reports a single id.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

public final class LxFragmentDialDeployBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final TextView confirmTv;

  @NonNull
  public final FrameLayout ctDialPhoto;

  /**
   * A ConstraintLayout Group draws nothing itself; setting its visibility or elevation applies to
   * the views it references in the layout.
   */
  @NonNull
  public final Group groupDialText;

  @NonNull
  public final ImageView ivDialDial;

  @NonNull
  public final ImageView ivDialMask;

  @NonNull
  public final ImageView ivDialPhoto;

  @NonNull
  public final ImageView ivDialPointer;

  @NonNull
  public final LinearLayout llConfigedit;

  @NonNull
  public final ProgressBar progressPhoto;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvDialSize;

  @NonNull
  public final TextView tvDownloadTime;

  @NonNull
  public final TextView tvName;

  /**
   * The root plus fourteen views must arrive in this exact positional order, matching the call at
   * the end of bind; many share a type, so a swapped argument would still compile.
   */
  private LxFragmentDialDeployBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelTv, @NonNull TextView confirmTv, @NonNull FrameLayout ctDialPhoto,
      @NonNull Group groupDialText, @NonNull ImageView ivDialDial, @NonNull ImageView ivDialMask,
      @NonNull ImageView ivDialPhoto, @NonNull ImageView ivDialPointer,
      @NonNull LinearLayout llConfigedit, @NonNull ProgressBar progressPhoto,
      @NonNull TextView tvDesc, @NonNull TextView tvDialSize, @NonNull TextView tvDownloadTime,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.confirmTv = confirmTv;
    this.ctDialPhoto = ctDialPhoto;
    this.groupDialText = groupDialText;
    this.ivDialDial = ivDialDial;
    this.ivDialMask = ivDialMask;
    this.ivDialPhoto = ivDialPhoto;
    this.ivDialPointer = ivDialPointer;
    this.llConfigedit = llConfigedit;
    this.progressPhoto = progressPhoto;
    this.tvDesc = tvDesc;
    this.tvDialSize = tvDialSize;
    this.tvDownloadTime = tvDownloadTime;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static LxFragmentDialDeployBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxFragmentDialDeployBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached even when attachToParent is true, so parent only supplies
    // layout params; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.lx_fragment_dial_deploy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxFragmentDialDeployBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in the order below; if several views are missing, only the first one in this
      // order is reported.
      id = R.id.cancelTv;
      TextView cancelTv = rootView.findViewById(id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.confirmTv;
      TextView confirmTv = rootView.findViewById(id);
      if (confirmTv == null) {
        break missingId;
      }

      id = R.id.ct_dial_photo;
      FrameLayout ctDialPhoto = rootView.findViewById(id);
      if (ctDialPhoto == null) {
        break missingId;
      }

      id = R.id.group_dial_text;
      Group groupDialText = rootView.findViewById(id);
      if (groupDialText == null) {
        break missingId;
      }

      id = R.id.iv_dial_dial;
      ImageView ivDialDial = rootView.findViewById(id);
      if (ivDialDial == null) {
        break missingId;
      }

      id = R.id.iv_dial_mask;
      ImageView ivDialMask = rootView.findViewById(id);
      if (ivDialMask == null) {
        break missingId;
      }

      id = R.id.iv_dial_photo;
      ImageView ivDialPhoto = rootView.findViewById(id);
      if (ivDialPhoto == null) {
        break missingId;
      }

      id = R.id.iv_dial_pointer;
      ImageView ivDialPointer = rootView.findViewById(id);
      if (ivDialPointer == null) {
        break missingId;
      }

      id = R.id.ll_configedit;
      LinearLayout llConfigedit = rootView.findViewById(id);
      if (llConfigedit == null) {
        break missingId;
      }

      id = R.id.progress_photo;
      ProgressBar progressPhoto = rootView.findViewById(id);
      if (progressPhoto == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_dial_size;
      TextView tvDialSize = rootView.findViewById(id);
      if (tvDialSize == null) {
        break missingId;
      }

      id = R.id.tv_download_time;
      TextView tvDownloadTime = rootView.findViewById(id);
      if (tvDownloadTime == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException even after
      // all fourteen lookups succeed.
      return new LxFragmentDialDeployBinding((ConstraintLayout) rootView, cancelTv, confirmTv,
          ctDialPhoto, groupDialText, ivDialDial, ivDialMask, ivDialPhoto, ivDialPointer,
          llConfigedit, progressPhoto, tvDesc, tvDialSize, tvDownloadTime, tvName);
    }
    // e.g. if tv_desc and tv_name are both missing, the break at tv_desc leaves id set to
    // R.id.tv_desc, so only that name appears in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
