/*
 * Binds the six children of the dialog_go_to_bind_layout layout, five TextViews and one
 * LinearLayout, to a RelativeLayout root. The tree is inflated by the inflate overloads or passed
 * to bind directly. bind searches for each id in sequence and leaves its labeled block at the
 * first null, then turns the remembered id into a resource name for the NullPointerException. When
 * every view is found, it returns the binding from inside the block.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class DialogGoToBindLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final TextView goBindTv;

  @NonNull
  public final TextView learnMoreTv;

  @NonNull
  public final TextView line;

  @NonNull
  public final LinearLayout llBottomYesno;

  @NonNull
  public final TextView message;

  /**
   * Each argument maps to a field of the same name, and all but llBottomYesno share the type
   * TextView, so the compiler would not catch a swapped argument.
   */
  private DialogGoToBindLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cancelTv, @NonNull TextView goBindTv, @NonNull TextView learnMoreTv,
      @NonNull TextView line, @NonNull LinearLayout llBottomYesno, @NonNull TextView message) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.goBindTv = goBindTv;
    this.learnMoreTv = learnMoreTv;
    this.line = line;
    this.llBottomYesno = llBottomYesno;
    this.message = message;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGoToBindLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGoToBindLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; addView attaches the root, and it requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_go_to_bind_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGoToBindLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cancelTv;
      TextView cancelTv = (TextView) rootView.findViewById(id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.goBindTv;
      TextView goBindTv = (TextView) rootView.findViewById(id);
      if (goBindTv == null) {
        break missingId;
      }

      id = R.id.learnMoreTv;
      TextView learnMoreTv = (TextView) rootView.findViewById(id);
      if (learnMoreTv == null) {
        break missingId;
      }

      // The view with id line is cast to TextView; if the layout declares a different type there,
      // a ClassCastException is thrown rather than the missing-view error.
      id = R.id.line;
      TextView line = (TextView) rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      // The field llBottomYesno is read from R.id.ll_bottom_yesno; as a LinearLayout, it is the
      // only non-text child.
      id = R.id.ll_bottom_yesno;
      LinearLayout llBottomYesno = (LinearLayout) rootView.findViewById(id);
      if (llBottomYesno == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = (TextView) rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout, matching the type that getRoot returns.
      return new DialogGoToBindLayoutBinding((RelativeLayout) rootView, cancelTv, goBindTv,
          learnMoreTv, line, llBottomYesno, message);
    }
    // For example, if cancelTv and goBindTv exist but learnMoreTv does not, id holds
    // R.id.learnMoreTv and the remaining three lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
