/*
 * Binds the background picker layout. inflate builds R.layout.activity_change_background, and bind
 * finds a RecyclerView, a TitleView and a TextView by id, then wraps them together with the
 * LinearLayout root.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.TitleView;

public final class ActivityChangeBackgroundBinding implements ViewBinding {
  /**
   * LinearLayout root returned by both accessors.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found through R.id.recyclerViewID, not through an id matching the field name.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView tvCustom;

  private ActivityChangeBackgroundBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TitleView titleView,
      @NonNull TextView tvCustom) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
    this.tvCustom = tvCustom;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; if attaching is requested, it is done by addView and requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.activity_change_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeBackgroundBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    // The first null lookup jumps past the return to the throw, so a binding never holds a null
    // field.
    missingId: {
      id = R.id.recyclerViewID;
      RecyclerView recyclerView = rootView.findViewById(R.id.recyclerViewID);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleViewID;
      TitleView titleView = rootView.findViewById(R.id.titleViewID);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_custom;
      TextView tvCustom = rootView.findViewById(R.id.tv_custom);
      if (tvCustom == null) {
        break missingId;
      }

      // The cast makes a root that is not a LinearLayout fail with ClassCastException.
      return new ActivityChangeBackgroundBinding((LinearLayout) rootView, recyclerView, titleView,
          tvCustom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
