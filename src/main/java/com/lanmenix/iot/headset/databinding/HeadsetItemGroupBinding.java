/*
 * Binds the headset_item_group layout, whose root is a CardView. inflate builds the tree and calls
 * bind. bind reuses the root as cardView and looks up only the ll_container LinearLayout by id.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;

public final class HeadsetItemGroupBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout llContainer;

  private HeadsetItemGroupBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull LinearLayout llContainer) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.llContainer = llContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadsetItemGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadsetItemGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.headset_item_group, parent, false);
    if (attachToParent) {
      // Attaching happens here rather than inside inflate, so the returned binding always wraps
      // the card, not the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadsetItemGroupBinding bind(@NonNull View rootView) {
    // The root itself is the card, so rootView and cardView point to the same object. A root of
    // any other type throws ClassCastException here, before any lookup runs.
    CardView cardView = (CardView) rootView;

    int id;
    missingId: {
      // ll_container is the only required child; if it is absent, the break reports its id.
      id = R.id.ll_container;
      LinearLayout llContainer = (LinearLayout) rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      return new HeadsetItemGroupBinding((CardView) rootView, cardView, llContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
