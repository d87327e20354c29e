/*
 * Binds the item_site_choice layout, a RelativeLayout root holding an icon and a text view.
 * inflate delegates to bind, which looks up common_right_icon and then left_content by id. bind
 * throws NullPointerException naming the first absent one, and otherwise returns the binding.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class ItemSiteChoiceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView leftContent;

  private ItemSiteChoiceBinding(@NonNull RelativeLayout rootView, @NonNull ImageView rightIcon,
      @NonNull TextView leftContent) {
    this.root = rootView;
    this.rightIcon = rightIcon;
    this.leftContent = leftContent;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public static ItemSiteChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSiteChoiceBinding inflate(@NonNull LayoutInflater parent,
      @Nullable ViewGroup root, boolean attachToParent) {
    // attachToRoot stays false so bind receives the inflated root and not the parent. Attaching is
    // done separately by addView, and only when attachToParent is true.
    View root_ = parent.inflate(R.layout.item_site_choice, root, false);
    if (attachToParent) {
      root.addView(root_);
    }
    return bind(root_);
  }

  @NonNull
  public static ItemSiteChoiceBinding bind(@NonNull View rootView) {
    // id holds the last view looked up so a missing one can be reported
    int id;
    missingId: {
      id = R.id.common_right_icon;
      ImageView rightIcon = rootView.findViewById(id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.left_content;
      TextView leftContent = rootView.findViewById(id);
      if (leftContent == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a missing child is reported before
      // any wrong root type would be.
      return new ItemSiteChoiceBinding((RelativeLayout) rootView, rightIcon, leftContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
