/*
 * Binds the seven views of the lx_dialog_bound_device layout, under a RelativeLayout root, to
 * public final fields so callers reach them without their own lookups. Callers either inflate the
 * layout through one of the two inflate overloads, which end in bind, or pass an already inflated
 * view straight to bind. bind looks up each required id in a fixed order and either returns a
 * fully populated instance or throws, so an instance never holds a null view.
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
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

public final class LxDialogBoundDeviceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView lineTv;

  @NonNull
  public final LinearLayout llBottomYesno;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView no;

  @NonNull
  public final TextView progressTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView yes;

  /**
   * Private so that every instance comes from bind, which has already checked each argument for
   * null.
   */
  private LxDialogBoundDeviceBinding(@NonNull RelativeLayout rootView, @NonNull TextView lineTv,
      @NonNull LinearLayout llBottomYesno, @NonNull TextView message, @NonNull TextView no,
      @NonNull TextView progressTv, @NonNull TextView titleTv, @NonNull TextView yes) {
    this.rootView = rootView;
    this.lineTv = lineTv;
    this.llBottomYesno = llBottomYesno;
    this.message = message;
    this.no = no;
    this.progressTv = progressTv;
    this.titleTv = titleTv;
    this.yes = yes;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static LxDialogBoundDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxDialogBoundDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToParent to false lets LayoutInflater build the root's
    // layout params from parent without adding the root to it; the add happens below only when
    // asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.lx_dialog_bound_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxDialogBoundDeviceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Field names need not match id names: lineTv is looked up by R.id.line, so a failure
      // message names line, not lineTv.
      id = R.id.line;
      TextView lineTv = rootView.findViewById(id);
      if (lineTv == null) {
        break missingId;
      }

      id = R.id.ll_bottom_yesno;
      LinearLayout llBottomYesno = rootView.findViewById(id);
      if (llBottomYesno == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.no;
      TextView no = rootView.findViewById(id);
      if (no == null) {
        break missingId;
      }

      id = R.id.progress_tv;
      TextView progressTv = rootView.findViewById(id);
      if (progressTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.yes;
      TextView yes = rootView.findViewById(id);
      if (yes == null) {
        break missingId;
      }

      return new LxDialogBoundDeviceBinding((RelativeLayout) rootView, lineTv, llBottomYesno,
          message, no, progressTv, titleTv, yes);
    }
    // getResourceName turns the int id into a full name of the form package:id/entry; e.g. if line
    // and ll_bottom_yesno exist but message does not, id still holds R.id.message here and the
    // message ends in id/message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
