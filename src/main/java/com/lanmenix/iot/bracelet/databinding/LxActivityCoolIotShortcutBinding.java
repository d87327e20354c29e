/*
 * Holds typed references to the lx_activity_cool_iot_shortcut layout, a ConstraintLayout root with
 * a TitleView and a RecyclerView. The one-argument inflate forwards to the three-argument one,
 * which inflates, optionally attaches to parent and hands the result to bind. bind looks up both
 * children in order and either builds the binding or throws a NullPointerException carrying the
 * resource name of the first id it could not find.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.TitleView;

public final class LxActivityCoolIotShortcutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TitleView deviceTitleView;

  @NonNull
  public final RecyclerView recyclerView;

  private LxActivityCoolIotShortcutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TitleView deviceTitleView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.deviceTitleView = deviceTitleView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LxActivityCoolIotShortcutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxActivityCoolIotShortcutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, so root is the layout's top view
    // that bind expects; attaching, if wanted, is done separately by addView.
    View root = inflater.inflate(R.layout.lx_activity_cool_iot_shortcut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxActivityCoolIotShortcutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.deviceTitleView;
      TitleView deviceTitleView = rootView.findViewById(id);
      if (deviceTitleView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new LxActivityCoolIotShortcutBinding((ConstraintLayout) rootView, deviceTitleView,
          recyclerView);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. This
    // line is reached only by a break out of the block, never after a successful return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
