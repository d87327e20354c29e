/*
 * Wraps the guide page layout, holding typed references to its ConstraintLayout root and eight
 * child views. These are a title, context text and guide image, a loading image, and a network
 * panel with its own image, title and refresh text. The inflate overloads create the tree and pass
 * its root to bind, which finds each child by ID in a fixed order. It stops at the first absent
 * child with a NullPointerException naming it, and the private constructor leaves bind as the only
 * route to an instance.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class ItemGuideLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView context;

  @NonNull
  public final ImageView guideImage;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView loadingImage;

  @NonNull
  public final ImageView networkImage;

  @NonNull
  public final RelativeLayout networkPanel;

  @NonNull
  public final TextView networkRefresh;

  @NonNull
  public final TextView networkTitle;

  private ItemGuideLayoutBinding(@NonNull ConstraintLayout root, @NonNull TextView context,
      @NonNull ImageView guideImage, @NonNull TextView title, @NonNull ImageView loadingImage,
      @NonNull ImageView networkImage, @NonNull RelativeLayout networkPanel,
      @NonNull TextView networkRefresh, @NonNull TextView networkTitle) {
    this.root = root;
    this.context = context;
    this.guideImage = guideImage;
    this.title = title;
    this.loadingImage = loadingImage;
    this.networkImage = networkImage;
    this.networkPanel = networkPanel;
    this.networkRefresh = networkRefresh;
    this.networkTitle = networkTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemGuideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGuideLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the inflater returns the item root rather than the parent.
    // Attaching is done afterwards with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_guide_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGuideLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported.
    int id;
    missingId: {
      // Lookups run in the same order as the constructor's arguments, and a null at any step skips
      // the rest and jumps to the throw below the block.
      id = R.id.guide_context;
      TextView context = rootView.findViewById(id);
      if (context == null) {
        break missingId;
      }

      id = R.id.guide_img;
      ImageView guideImage = rootView.findViewById(id);
      if (guideImage == null) {
        break missingId;
      }

      id = R.id.guide_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.loading_img;
      ImageView loadingImage = rootView.findViewById(id);
      if (loadingImage == null) {
        break missingId;
      }

      id = R.id.network_img;
      ImageView networkImage = rootView.findViewById(id);
      if (networkImage == null) {
        break missingId;
      }

      id = R.id.network_panel;
      RelativeLayout networkPanel = rootView.findViewById(id);
      if (networkPanel == null) {
        break missingId;
      }

      id = R.id.network_refresh;
      TextView networkRefresh = rootView.findViewById(id);
      if (networkRefresh == null) {
        break missingId;
      }

      id = R.id.network_title;
      TextView networkTitle = rootView.findViewById(id);
      if (networkTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast requires the layout's root to be a
      // ConstraintLayout.
      return new ItemGuideLayoutBinding((ConstraintLayout) rootView, context, guideImage, title,
          loadingImage, networkImage, networkPanel, networkRefresh, networkTitle);
    }
    // id still holds the ID of the failing lookup. For example, if guide_img is absent, id was set
    // at that step, so the message names guide_img and not guide_context.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
