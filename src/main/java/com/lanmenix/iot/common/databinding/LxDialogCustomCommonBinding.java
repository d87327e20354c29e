/*
 * Wraps the lx_dialog_custom_common layout in typed fields: inflate builds the view tree and
 * always ends in bind, which looks up seven required children by id and passes them to the private
 * constructor. bind can also be called on its own for a tree inflated elsewhere. The root must be
 * a RelativeLayout, and every id must resolve below it, or binding fails with an exception that
 * names the first id not found.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;

public final class LxDialogCustomCommonBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned as is by getRoot; the children are reached through the public
   * fields.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView line;

  @NonNull
  public final LinearLayout llBottomYesno;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView no;

  @NonNull
  public final TextView progressTv;

  @NonNull
  public final TextView yes;

  /**
   * Private, so instances only come from bind, which has already checked every argument for null.
   */
  private LxDialogCustomCommonBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivImage,
      @NonNull TextView line, @NonNull LinearLayout llBottomYesno, @NonNull TextView message,
      @NonNull TextView no, @NonNull TextView progressTv, @NonNull TextView yes) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.line = line;
    this.llBottomYesno = llBottomYesno;
    this.message = message;
    this.no = no;
    this.progressTv = progressTv;
    this.yes = yes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LxDialogCustomCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxDialogCustomCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching: the parent only supplies layout params here, and addView
    // below does the attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.lx_dialog_custom_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxDialogCustomCommonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_imge;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.line;
      TextView line = rootView.findViewById(id);
      if (line == null) {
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

      id = R.id.yes;
      TextView yes = rootView.findViewById(id);
      if (yes == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new LxDialogCustomCommonBinding((RelativeLayout) rootView, ivImage, line,
          llBottomYesno, message, no, progressTv, yes);
    }
    // Example: if iv_imge is found but line is not, id still holds R.id.line when the block is
    // left, so the message names the line resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
