/*
 * Wraps the item_scene_recommend layout, whose FrameLayout root holds a card, two images, a
 * RecyclerView and three text views. inflate creates the tree and calls bind, which resolves the
 * children by id in order and throws NullPointerException for the first one absent. The root
 * appears twice in a finished binding: as the private root and as the public container field.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class ItemSceneRecommendBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final CardView cardView;

  /**
   * Same object as root: bind fills it by casting rootView, not through an id lookup.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final ImageView newImage;

  /**
   * Held as found; bind sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView taskRecyclerView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView tipsView;

  @NonNull
  public final TextView typeView;

  private ItemSceneRecommendBinding(@NonNull FrameLayout rootView, @NonNull CardView cardView,
      @NonNull FrameLayout container, @NonNull ImageView bgImage, @NonNull ImageView newImage,
      @NonNull RecyclerView taskRecyclerView, @NonNull TextView nameView,
      @NonNull TextView tipsView, @NonNull TextView typeView) {
    this.root = rootView;
    this.cardView = cardView;
    this.container = container;
    this.bgImage = bgImage;
    this.newImage = newImage;
    this.taskRecyclerView = taskRecyclerView;
    this.nameView = nameView;
    this.tipsView = tipsView;
    this.typeView = typeView;
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public static ItemSceneRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSceneRecommendBinding inflate(@NonNull LayoutInflater parent,
      @Nullable ViewGroup root, boolean attachToParent) {
    // The new view is inflated unattached and added to root only when attachToParent is true, so a
    // null root is allowed only with false.
    View root_ = parent.inflate(R.layout.item_scene_recommend, root, false);
    if (attachToParent) {
      root.addView(root_);
    }
    return bind(root_);
  }

  @NonNull
  public static ItemSceneRecommendBinding bind(@NonNull View rootView) {
    // id holds the last view looked up so a missing one can be reported
    int id;
    missingId: {
      id = R.id.cardView;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      // This step does no lookup and leaves id at R.id.cardView. It cannot fail with null, but a
      // root that is not a FrameLayout throws ClassCastException here, after cardView has been
      // found.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.iv_bg;
      ImageView bgImage = rootView.findViewById(id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.iv_new;
      ImageView newImage = rootView.findViewById(id);
      if (newImage == null) {
        break missingId;
      }

      id = R.id.taskRecyclerView;
      RecyclerView taskRecyclerView = rootView.findViewById(id);
      if (taskRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView nameView = rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tipsView = rootView.findViewById(id);
      if (tipsView == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView typeView = rootView.findViewById(id);
      if (typeView == null) {
        break missingId;
      }

      return new ItemSceneRecommendBinding((FrameLayout) rootView, cardView, container, bgImage,
          newImage, taskRecyclerView, nameView, tipsView, typeView);
    }
    // The message names the resource of the first null lookup. For example, it shows iv_new when
    // cardView and iv_bg were found but iv_new was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
