/*
 * Binds the share_datalayout_type_nodata layout, whose FrameLayout root must contain a posterImg
 * ImageView, and fails with an exception naming that id when it is absent.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;

public final class ShareDatalayoutTypeNodataBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView posterImg;

  /**
   * Only bind calls this, after posterImg was found.
   */
  private ShareDatalayoutTypeNodataBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView posterImg) {
    this.rootView = rootView;
    this.posterImg = posterImg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareDatalayoutTypeNodataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareDatalayoutTypeNodataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that the layout root, not parent, is the view passed to bind. Attaching
    // afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.share_datalayout_type_nodata, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareDatalayoutTypeNodataBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // posterImg is the only lookup, so the message below can only ever name this id.
      id = R.id.posterImg;
      ImageView posterImg = rootView.findViewById(id);
      if (posterImg == null) {
        break missingId;
      }

      // The FrameLayout cast requires the layout's top element to be a FrameLayout.
      return new ShareDatalayoutTypeNodataBinding((FrameLayout) rootView, posterImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
