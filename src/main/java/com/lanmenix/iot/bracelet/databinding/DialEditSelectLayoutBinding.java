/*
 * Binds dial_edit_select_layout. inflate builds the tree, and bind finds a RecyclerView and a
 * TextView by ID, then casts the root to ConstraintLayout and passes all three to the private
 * constructor. If either lookup fails, bind ends with a NullPointerException that names the
 * missing ID.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

public final class DialEditSelectLayoutBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Nothing in this binding sets an adapter or a layout manager, so the caller must supply both
   * before the list shows any items.
   */
  public final RecyclerView recyclerView;

  public final TextView tvTitle;

  private DialEditSelectLayoutBinding(ConstraintLayout rootView,
      RecyclerView recyclerView, TextView tvTitle) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  public static DialEditSelectLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialEditSelectLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even with a parent, so bind receives the inflated root;
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.dial_edit_select_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialEditSelectLayoutBinding bind(View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    // recyclerView is checked first, so if both views are absent the message names recyclerView
    // only.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast comes after both lookups; a root of another class throws ClassCastException
      // here rather than the missing-ID exception.
      return new DialEditSelectLayoutBinding((ConstraintLayout) rootView, recyclerView, tvTitle);
    }
    // id holds whichever of the two IDs failed last, and getResourceName turns it into a
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
