/*
 * Binds layout_dummy_list: inflate creates the tree, and bind finds the card list and the title by
 * id while using the root LinearLayout itself as contentLayout. A missing view ends bind with an
 * exception naming its id.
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

public final class LayoutDummyListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView cardList;

  /**
   * Same object as rootView, since bind stores the cast root in both.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView title;

  private LayoutDummyListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView cardList, @NonNull LinearLayout contentLayout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cardList = cardList;
    this.contentLayout = contentLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDummyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDummyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching is done separately
    // below, so bind receives the layout's own root, not the parent.
    View root = inflater.inflate(R.layout.layout_dummy_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDummyListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.dummyCardRv;
      RecyclerView cardList = rootView.findViewById(R.id.dummyCardRv);
      if (cardList == null) {
        break missingId;
      }

      // Cast rather than looked up. A root of another type fails with ClassCastException before
      // the title lookup runs.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.dummyListTitle;
      TextView title = rootView.findViewById(R.id.dummyListTitle);
      if (title == null) {
        break missingId;
      }

      return new LayoutDummyListBinding((LinearLayout) rootView, cardList, contentLayout, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
