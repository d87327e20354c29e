/*
 * Binds the normal_toast_view layout, a LinearLayout root with one required TextView, for showing
 * a short text tip. inflate creates the tree and calls bind, which throws if txt_normal_tips is
 * missing.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;

public final class NormalToastViewBinding implements ViewBinding {
  /**
   * getRoot returns this root; the cast in bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtNormalTips;

  private NormalToastViewBinding(@NonNull LinearLayout rootView, @NonNull TextView txtNormalTips) {
    this.rootView = rootView;
    this.txtNormalTips = txtNormalTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NormalToastViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NormalToastViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag means attaching is done only by addView, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.normal_toast_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NormalToastViewBinding bind(@NonNull View rootView) {
    // Holds the id being checked, so the code after the labeled block knows which view was
    // missing.
    int id;
    missingId: {
      id = R.id.txt_normal_tips;
      TextView txtNormalTips = rootView.findViewById(id);
      if (txtNormalTips == null) {
        break missingId;
      }

      // Reached only when the one lookup succeeded.
      return new NormalToastViewBinding((LinearLayout) rootView, txtNormalTips);
    }
    // Only one id is checked here, so any failure names txt_normal_tips.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
