/*
 * Binds the item_share_layout tree, a RelativeLayout root holding one ImageView found by the id
 * iv_share_bg, and exposes that view as a typed field. Both inflate overloads build the tree and
 * pass it to bind. bind can also be called directly on a view that is already inflated. It either
 * returns a binding whose fields are all non-null or throws, so callers never need to null-check
 * the fields.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

public final class ItemShareLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView shareBg;

  /**
   * This is not a separate child view: bind assigns the cast root to both this field and rootView,
   * so both refer to one object.
   */
  @NonNull
  public final RelativeLayout shareContainer;

  private ItemShareLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView shareBg,
      @NonNull RelativeLayout shareContainer) {
    this.rootView = rootView;
    this.shareBg = shareBg;
    this.shareContainer = shareContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShareLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShareLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the new root instead of the parent. A
    // non-null parent still supplies the root's layout params. Attaching happens in the next
    // lines, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_share_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShareLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.iv_share_bg;
      ImageView shareBg = (ImageView) rootView.findViewById(id);
      if (shareBg == null) {
        break missingId;
      }

      RelativeLayout shareContainer = (RelativeLayout) rootView;

      return new ItemShareLayoutBinding((RelativeLayout) rootView, shareBg, shareContainer);
    }
    // This line is reached only through the break, with id still holding R.id.iv_share_bg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
