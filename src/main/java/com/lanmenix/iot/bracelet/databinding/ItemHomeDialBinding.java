/*
 * Binds item_home_dial, whose root is a ShadowLayerLayout holding one ImageView. The inflate
 * overloads produce the tree, and bind resolves the image by id. When the image is absent, bind
 * throws a NullPointerException with the id's resource name.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.shadow.ShadowLayerLayout;

public final class ItemHomeDialBinding implements ViewBinding {
  @NonNull private final ShadowLayerLayout rootView;

  @NonNull public final ImageView image;

  private ItemHomeDialBinding(@NonNull ShadowLayerLayout rootView, @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public ShadowLayerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeDialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeDialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached; the optional parent only shapes layout params, and attachToParent true
    // requires it to be non-null.
    View root = inflater.inflate(R.layout.item_home_dial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeDialBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // There is a single lookup, so any failure message names the image id.
    missingId: {
      id = R.id.image;
      ImageView image = (ImageView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ShadowLayerLayout.
      return new ItemHomeDialBinding((ShadowLayerLayout) rootView, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
