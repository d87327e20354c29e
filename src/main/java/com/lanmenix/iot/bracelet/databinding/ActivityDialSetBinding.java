/*
 * Binds the activity_dial_set layout, exposing its LinearLayout root and a single FrameLayout with
 * id frag_container. inflate inflates the layout and passes the root to bind, which throws a
 * NullPointerException naming frag_container if that view is absent.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

public final class ActivityDialSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child view exposed; bind casts it to FrameLayout, so the layout has to use that class
   * or a subclass under frag_container.
   */
  @NonNull
  public final FrameLayout fragContainer;

  private ActivityDialSetBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragContainer) {
    this.rootView = rootView;
    this.fragContainer = fragContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDialSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDialSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here; attachToParent set to true needs a non-null
    // parent for the addView call.
    View root = inflater.inflate(R.layout.activity_dial_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDialSetBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id holding its resource id.
    int id;
    missingId: {
      id = R.id.frag_container;
      FrameLayout fragContainer = (FrameLayout) rootView.findViewById(id);
      if (fragContainer == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after frag_container has been found.
      return new ActivityDialSetBinding((LinearLayout) rootView, fragContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
