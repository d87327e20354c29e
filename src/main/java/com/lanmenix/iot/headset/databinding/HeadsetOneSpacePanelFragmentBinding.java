/*
 * Binds the headset_one_space_panel_fragment layout, whose root is a NestedScrollView. inflate
 * builds the tree and passes its root to bind, which finds the close icon, the more icon and the
 * RecyclerView by id and keeps them in final fields. The field names differ from the ids:
 * closeIcon is iv_close and moreIcon is iv_more.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;

public final class HeadsetOneSpacePanelFragmentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final RecyclerView recyclerView;

  private HeadsetOneSpacePanelFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView closeIcon, @NonNull ImageView moreIcon,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.moreIcon = moreIcon;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadsetOneSpacePanelFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadsetOneSpacePanelFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.headset_one_space_panel_fragment, parent, false);
    if (attachToParent) {
      // Attaching here rather than in inflate keeps the returned binding wrapped around the scroll
      // view, not the parent. A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadsetOneSpacePanelFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView closeIcon = (ImageView) rootView.findViewById(id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView moreIcon = (ImageView) rootView.findViewById(id);
      if (moreIcon == null) {
        break missingId;
      }

      // The list is looked up only after both icons are found, so a missing recycler_view is
      // reported only when iv_close and iv_more both exist.
      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a NestedScrollView; otherwise this throws ClassCastException.
      return new HeadsetOneSpacePanelFragmentBinding((NestedScrollView) rootView, closeIcon,
          moreIcon, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
