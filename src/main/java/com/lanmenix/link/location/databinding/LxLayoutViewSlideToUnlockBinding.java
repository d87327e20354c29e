/*
 * Binds the slide-to-unlock layout to typed fields: a RelativeLayout root holding a slide icon, an
 * inner slide layout and a GradientView hint. inflate produces the root and hands it to bind,
 * which finds the three child views by id and throws at the first one missing.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.widgets.GradientView;
import com.lanmenix.link.location.R;

public final class LxLayoutViewSlideToUnlockBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GradientView hintView;

  @NonNull
  public final ImageView slideIcon;

  /**
   * The same object as the private root returned by getRoot, not a separate child view.
   */
  @NonNull
  public final RelativeLayout slideContainer;

  @NonNull
  public final RelativeLayout slideLayout;

  private LxLayoutViewSlideToUnlockBinding(@NonNull RelativeLayout rootView,
      @NonNull GradientView hintView, @NonNull ImageView slideIcon,
      @NonNull RelativeLayout slideContainer, @NonNull RelativeLayout slideLayout) {
    this.rootView = rootView;
    this.hintView = hintView;
    this.slideIcon = slideIcon;
    this.slideContainer = slideContainer;
    this.slideLayout = slideLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LxLayoutViewSlideToUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxLayoutViewSlideToUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so the returned view is the layout's root; when attachToParent is set,
    // the root is added to parent only afterwards.
    View root = inflater.inflate(R.layout.lx_layout_view_slide_to_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxLayoutViewSlideToUnlockBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.iv_slide;
      ImageView slideIcon = rootView.findViewById(id);
      if (slideIcon == null) {
        break missingId;
      }

      // The container is the root itself, cast without any lookup. Because the cast sits between
      // lookups, a root that is not a RelativeLayout fails with ClassCastException before rl_slide
      // and tv_hint are checked.
      RelativeLayout slideContainer = (RelativeLayout) rootView;

      id = R.id.rl_slide;
      RelativeLayout slideLayout = rootView.findViewById(id);
      if (slideLayout == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      GradientView hintView = rootView.findViewById(id);
      if (hintView == null) {
        break missingId;
      }

      return new LxLayoutViewSlideToUnlockBinding((RelativeLayout) rootView, hintView, slideIcon,
          slideContainer, slideLayout);
    }
    // Names the first id that was not found, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
