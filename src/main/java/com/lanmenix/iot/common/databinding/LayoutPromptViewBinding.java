/*
 * Binds the layout_prompt_view layout: two image views and a text view found by id under a
 * RelativeLayout root, which is also exposed as container. Both inflate overloads end in bind, so
 * a returned binding always has all three children present; otherwise bind throws.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;

@SuppressWarnings("all")
public final class LayoutPromptViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView cancelIcon;

  @NonNull
  public final ImageView warningIcon;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView warningContent;

  private LayoutPromptViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView cancelIcon,
      @NonNull ImageView warningIcon, @NonNull RelativeLayout container,
      @NonNull TextView warningContent) {
    this.rootView = rootView;
    this.cancelIcon = cancelIcon;
    this.warningIcon = warningIcon;
    this.container = container;
    this.warningContent = warningContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPromptViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPromptViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends its layout parameters because attach is false. Adding to the parent
    // happens separately below, and a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.layout_prompt_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPromptViewBinding bind(@NonNull View rootView) {
    // Look up each child view; the first one missing is reported by its resource name.
    int id;
    // Lookups run in the order iv_cancel, iv_warning, tv_warning_content. Each miss leaves id on
    // the view that was absent and jumps past the return to the error path.
    missingId: {
      id = R.id.iv_cancel;
      ImageView cancelIcon = rootView.findViewById(id);
      if (cancelIcon == null) {
        break missingId;
      }

      id = R.id.iv_warning;
      ImageView warningIcon = rootView.findViewById(id);
      if (warningIcon == null) {
        break missingId;
      }

      // container is the root itself cast to RelativeLayout. A root of any other type throws
      // ClassCastException here, after both image lookups have already succeeded.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.tv_warning_content;
      TextView warningContent = rootView.findViewById(id);
      if (warningContent == null) {
        break missingId;
      }

      return new LayoutPromptViewBinding((RelativeLayout) rootView, cancelIcon, warningIcon,
          container, warningContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
