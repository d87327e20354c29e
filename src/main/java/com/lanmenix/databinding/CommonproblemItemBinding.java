/*
 * Binds the three required children of the commonproblem_item layout (a right icon, a divider and
 * a RegularTextView) under a RelativeLayout root. The view tree comes either from a fresh
 * inflation or from an existing view. Both inflate overloads delegate to bind, which checks each
 * child in turn and throws NullPointerException naming the first id it cannot find.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.RegularTextView;

public final class CommonproblemItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView commonRightIcon;

  @NonNull
  public final View divider;

  @NonNull
  public final RegularTextView leftContent;

  private CommonproblemItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView commonRightIcon, @NonNull View divider,
      @NonNull RegularTextView leftContent) {
    this.rootView = rootView;
    this.commonRightIcon = commonRightIcon;
    this.divider = divider;
    this.leftContent = leftContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonproblemItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonproblemItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent supply layout params, while
    // addView below does the attaching only when asked.
    View root = inflater.inflate(R.layout.commonproblem_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonproblemItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Code after this block runs only when a lookup breaks out of it; when every view is found,
    // the return inside the block exits first.
    missingId: {
      id = R.id.common_right_icon;
      ImageView commonRightIcon = (ImageView) rootView.findViewById(id);
      if (commonRightIcon == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.left_content;
      RegularTextView leftContent = (RegularTextView) rootView.findViewById(id);
      if (leftContent == null) {
        break missingId;
      }

      // All lookups have passed by this point, but the cast still requires the root to be a
      // RelativeLayout, or ClassCastException is thrown instead of the missing-view error.
      return new CommonproblemItemBinding((RelativeLayout) rootView, commonRightIcon, divider,
          leftContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
