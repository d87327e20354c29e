/*
 * Holds the views of the load-failed cover. bind checks that the reload text view exists and
 * throws with its resource name if not. inflate builds the layout and passes its root to bind. The
 * cover's root is itself loadFailedLayout, so getRoot and loadFailedLayout return the same
 * RelativeLayout.
 */
package com.lanmenix.iot.store.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.store.R;

/**
 * Binding for store_layout_load_failed: the page's load-failed cover and its reload button.
 */
public final class StoreLayoutLoadFailedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout loadFailedLayout;

  @NonNull
  public final TextView reloadButton;

  private StoreLayoutLoadFailedBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout loadFailedLayout, @NonNull TextView reloadButton) {
    this.rootView = rootView;
    this.loadFailedLayout = loadFailedLayout;
    this.reloadButton = reloadButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreLayoutLoadFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the method returns the cover itself; addView attaches it afterwards
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.store_layout_load_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreLayoutLoadFailedBinding bind(@NonNull View rootView) {
    int id = R.id.tv_reload;
    TextView reloadButton = (TextView) rootView.findViewById(id);
    if (reloadButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root needs no lookup. It is cast directly and must be a RelativeLayout, and it fills
    // both the root slot and the loadFailedLayout slot.
    RelativeLayout loadFailedLayout = (RelativeLayout) rootView;
    return new StoreLayoutLoadFailedBinding(loadFailedLayout, loadFailedLayout, reloadButton);
  }
}
