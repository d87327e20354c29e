/*
 * Binds the single-select dialog layout, exposing its RecyclerView and title TextView beneath a
 * LinearLayout root. inflate creates the tree, adds it to the given parent when asked, and passes
 * the root to bind. bind resolves the list first and the title second before constructing the
 * holder, and throws naming the first one it cannot find.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

public final class DialogSingleselectLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final RecyclerView singleSelectRecycler;

  @NonNull
  public final TextView titleView;

  private DialogSingleselectLayoutBinding(@NonNull LinearLayout rootLayout,
      @NonNull RecyclerView singleSelectRecycler, @NonNull TextView titleView) {
    this.rootLayout = rootLayout;
    this.singleSelectRecycler = singleSelectRecycler;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogSingleselectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSingleselectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_singleselect_layout, parent, false);
    // Adding the root here, after an inflate call made with attach set to false, means the root
    // handed to bind is the inflated layout itself rather than the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSingleselectLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup writes id first, so a missing list or title leaves exactly that ID for the
      // message built after the block.
      id = R.id.singleSelectRv;
      RecyclerView singleSelectRecycler = (RecyclerView) rootView.findViewById(id);
      if (singleSelectRecycler == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleView = (TextView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      return new DialogSingleselectLayoutBinding((LinearLayout) rootView, singleSelectRecycler,
          titleView);
    }
    // Reached only through a break, that is, when one of the two children was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
