/*
 * Binds the lx_dialog_custom_text_title_common layout, the largest of these dialog bindings, with
 * ten required children: a title, a message, a checkbox with its label and row, and the yes/no
 * controls. inflate creates the tree and calls bind, which checks the ids in a fixed order before
 * building the object. A missing child, or a root that is not a RelativeLayout, stops binding with
 * an exception naming that id.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;

public final class LxDialogCustomTextTitleCommonBinding implements ViewBinding {
  /**
   * Root of the dialog tree; getRoot returns this same instance each time.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox ckAsk;

  @NonNull
  public final TextView line;

  @NonNull
  public final LinearLayout llBottomYesno;

  @NonNull
  public final LinearLayout llCheck;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView no;

  @NonNull
  public final TextView progressTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView tvCkTitle;

  @NonNull
  public final TextView yes;

  /**
   * Reached only through bind after all ten lookups succeed, so every field is non-null for the
   * life of the object.
   */
  private LxDialogCustomTextTitleCommonBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox ckAsk, @NonNull TextView line, @NonNull LinearLayout llBottomYesno,
      @NonNull LinearLayout llCheck, @NonNull TextView message, @NonNull TextView no,
      @NonNull TextView progressTv, @NonNull TextView titleTv, @NonNull TextView tvCkTitle,
      @NonNull TextView yes) {
    this.rootView = rootView;
    this.ckAsk = ckAsk;
    this.line = line;
    this.llBottomYesno = llBottomYesno;
    this.llCheck = llCheck;
    this.message = message;
    this.no = no;
    this.progressTv = progressTv;
    this.titleTv = titleTv;
    this.tvCkTitle = tvCkTitle;
    this.yes = yes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LxDialogCustomTextTitleCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so layout params come only from the layout's own root
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxDialogCustomTextTitleCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag means the inflater never attaches; if attachToParent is true, addView
    // attaches the root, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.lx_dialog_custom_text_title_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxDialogCustomTextTitleCommonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The checkbox lookup is first; if ckAsk is absent, the exception names ckAsk and nothing
      // else is looked up.
      id = R.id.ckAsk;
      CheckBox ckAsk = rootView.findViewById(id);
      if (ckAsk == null) {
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

      // Ids in this layout mix camelCase and underscore names, such as llCheck next to
      // ll_bottom_yesno; each is used exactly as declared in R.
      id = R.id.llCheck;
      LinearLayout llCheck = rootView.findViewById(id);
      if (llCheck == null) {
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

      id = R.id.tvCkTitle;
      TextView tvCkTitle = rootView.findViewById(id);
      if (tvCkTitle == null) {
        break missingId;
      }

      id = R.id.yes;
      TextView yes = rootView.findViewById(id);
      if (yes == null) {
        break missingId;
      }

      // The eleven arguments must match the constructor's parameter order; with seven TextViews
      // among them, a swap would compile yet bind the wrong views.
      return new LxDialogCustomTextTitleCommonBinding((RelativeLayout) rootView, ckAsk, line,
          llBottomYesno, llCheck, message, no, progressTv, titleTv, tvCkTitle, yes);
    }
    // id is left at the id that failed, so, for example, a missing tvCkTitle is reported by its
    // name even though nine lookups before it succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
