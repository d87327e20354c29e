/*
 * Binds the lx_dialog_custom_text_center_common layout to typed fields: inflate builds the tree
 * and hands its root to bind, which resolves six required children by id before the private
 * constructor stores them. It follows the same flow as the other dialog bindings but has no image
 * view. A missing id, or a root that is not a RelativeLayout, ends binding with an exception and
 * not with a partly filled object.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;

public final class LxDialogCustomTextCenterCommonBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot; it is never null once bind has succeeded.
   */
  @NonNull
  private final RelativeLayout rootView;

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

  private LxDialogCustomTextCenterCommonBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView line, @NonNull LinearLayout llBottomYesno, @NonNull TextView message,
      @NonNull TextView no, @NonNull TextView progressTv, @NonNull TextView yes) {
    this.rootView = rootView;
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
  public static LxDialogCustomTextCenterCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxDialogCustomTextCenterCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag stops the inflater from attaching. The parent only shapes layout params, and
    // addView below attaches when asked, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.lx_dialog_custom_text_center_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxDialogCustomTextCenterCommonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first miss, so a call reports only one
      // missing id even when several are absent.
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

      return new LxDialogCustomTextCenterCommonBinding((RelativeLayout) rootView, line,
          llBottomYesno, message, no, progressTv, yes);
    }
    // id still holds the last id tried, which is the one that failed, and it is turned into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
