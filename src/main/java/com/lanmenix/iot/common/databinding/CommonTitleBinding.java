/*
 * Binds common_title, a LinearLayout root that contains three LinearLayouts (layout_left,
 * layout_mid and layout_right) and a plain View. inflate builds the tree first and then calls
 * bind. bind looks up the three layouts and the View by id and uses the root itself as
 * containerLayout. If an id is missing, it throws, naming the first one it cannot find.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;

/**
 * A view Binding object that can be used to access views in layout
 * {@code layout/common_title.xml}.
 */
public final class CommonTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same instance that getRoot() returns; bind sets it by casting the root rather than
   * by an id lookup.
   */
  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final LinearLayout layoutLeft;

  @NonNull
  public final LinearLayout layoutMid;

  @NonNull
  public final LinearLayout layoutRight;

  /**
   * The field is typed as a plain View, so a view of any class that carries the viewBar id
   * satisfies the lookup.
   */
  @NonNull
  public final View viewBar;

  private CommonTitleBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout containerLayout,
      @NonNull LinearLayout layoutLeft, @NonNull LinearLayout layoutMid,
      @NonNull LinearLayout layoutRight, @NonNull View viewBar) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.layoutLeft = layoutLeft;
    this.layoutMid = layoutMid;
    this.layoutRight = layoutRight;
    this.viewBar = viewBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params. attachToParent true with a
    // null parent fails at addView below.
    View root = inflater.inflate(R.layout.common_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTitleBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.layout_left;
      LinearLayout layoutLeft = rootView.findViewById(id);
      if (layoutLeft == null) {
        break missingId;
      }

      id = R.id.layout_mid;
      LinearLayout layoutMid = rootView.findViewById(id);
      if (layoutMid == null) {
        break missingId;
      }

      // This root cast sits between the lookups. A missing layout_left or layout_mid is reported
      // before a non-LinearLayout root would throw ClassCastException here, while a missing
      // layout_right is detected only after this cast.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.layout_right;
      LinearLayout layoutRight = rootView.findViewById(id);
      if (layoutRight == null) {
        break missingId;
      }

      id = R.id.viewBar;
      View viewBar = rootView.findViewById(id);
      if (viewBar == null) {
        break missingId;
      }

      return new CommonTitleBinding((LinearLayout) rootView, containerLayout, layoutLeft, layoutMid,
          layoutRight, viewBar);
    }
    // id holds one of the four looked-up ids, the one whose lookup returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
