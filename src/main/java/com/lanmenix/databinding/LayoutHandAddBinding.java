/*
 * Binds layout_hand_add: the root LinearLayout doubles as contentLayout, and bind finds two
 * RecyclerViews and a ViewStub under it by id before building the binding. Lookups run in a fixed
 * order, and the first id not found is named in the thrown exception.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class LayoutHandAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView typeRecyclerView;

  /**
   * References the stub itself. Once the stub is inflated it removes itself from the view tree, so
   * this field then points at a view that is no longer attached.
   */
  @NonNull
  public final ViewStub viewStub;

  private LayoutHandAddBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView typeRecyclerView, @NonNull ViewStub viewStub) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.typeRecyclerView = typeRecyclerView;
    this.viewStub = viewStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHandAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHandAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_hand_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHandAddBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // The content layout is the root itself, cast before any lookup. It needs no id and cannot
      // take the missing-view path.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerViewType;
      RecyclerView typeRecyclerView = rootView.findViewById(R.id.recyclerViewType);
      if (typeRecyclerView == null) {
        break missingId;
      }

      // bind must run on a tree whose stub has not been inflated yet. An inflated stub is no
      // longer in the hierarchy, so this lookup would then break out with R.id.viewStub.
      id = R.id.viewStub;
      ViewStub viewStub = rootView.findViewById(R.id.viewStub);
      if (viewStub == null) {
        break missingId;
      }

      return new LayoutHandAddBinding((LinearLayout) rootView, contentLayout, recyclerView,
          typeRecyclerView, viewStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
