/*
 * Wraps the adapter_album_sub_inner_layout resource, whose RelativeLayout root holds a single
 * AlbumItemElementView, in a typed binding. The inflate overloads create the tree and defer to
 * bind, which checks that the element view exists before building the binding.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.main.album.AlbumItemElementView;

public final class AdapterAlbumSubInnerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AlbumItemElementView elementLayout;

  private AdapterAlbumSubInnerLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AlbumItemElementView elementLayout) {
    this.rootView = rootView;
    this.elementLayout = elementLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterAlbumSubInnerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterAlbumSubInnerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_album_sub_inner_layout, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterAlbumSubInnerLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // With one lookup, the only way out through the label is a missing element_layout, so the
    // error always names that id.
    missingId: {
      id = R.id.element_layout;
      AlbumItemElementView elementLayout = rootView.findViewById(id);
      if (elementLayout == null) {
        break missingId;
      }

      // rootView is cast, not checked: it must be a RelativeLayout or a ClassCastException is
      // thrown.
      return new AdapterAlbumSubInnerLayoutBinding((RelativeLayout) rootView, elementLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
