/*
 * Binds the item_wear_guide_layout tree, a ConstraintLayout root with eight children: four
 * TextViews, three ImageViews and one RelativeLayout, each exposed as a final field. inflate
 * builds the tree and hands it to bind. bind looks up each child by id in a fixed order and builds
 * the binding only when all eight are found; otherwise it throws, naming the first id it missed.
 * The private constructor sets the fields once, so a binding always reflects the tree it was made
 * from.
 */
package com.lanmenix.iot.bracelet.databinding;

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

import com.lanmenix.iot.bracelet.R;

public final class ItemWearGuideLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView guideContext;

  @NonNull
  public final ImageView guideImg;

  @NonNull
  public final TextView guideTitle;

  @NonNull
  public final ImageView loadingImg;

  @NonNull
  public final ImageView networkImg;

  /**
   * bind casts the found view to this type, so a network_panel of another class in the XML throws
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final RelativeLayout networkPanel;

  @NonNull
  public final TextView networkRefresh;

  @NonNull
  public final TextView networkTitle;

  private ItemWearGuideLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView guideContext, @NonNull ImageView guideImg, @NonNull TextView guideTitle,
      @NonNull ImageView loadingImg, @NonNull ImageView networkImg,
      @NonNull RelativeLayout networkPanel, @NonNull TextView networkRefresh,
      @NonNull TextView networkTitle) {
    this.rootView = rootView;
    this.guideContext = guideContext;
    this.guideImg = guideImg;
    this.guideTitle = guideTitle;
    this.loadingImg = loadingImg;
    this.networkImg = networkImg;
    this.networkPanel = networkPanel;
    this.networkRefresh = networkRefresh;
    this.networkTitle = networkTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWearGuideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWearGuideLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the new root itself, and a given parent only
    // supplies layout params. The addView below does the attaching, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_wear_guide_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWearGuideLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    // Each step sets id before searching, so after a break id names exactly the absent view, and
    // later ids are never searched. For example, if guide_context and guide_img exist but
    // guide_title does not, the block breaks with id set to R.id.guide_title, and loading_img
    // onward are skipped.
    missingId: {
      id = R.id.guide_context;
      TextView guideContext = (TextView) rootView.findViewById(id);
      if (guideContext == null) {
        break missingId;
      }

      id = R.id.guide_img;
      ImageView guideImg = (ImageView) rootView.findViewById(id);
      if (guideImg == null) {
        break missingId;
      }

      id = R.id.guide_title;
      TextView guideTitle = (TextView) rootView.findViewById(id);
      if (guideTitle == null) {
        break missingId;
      }

      id = R.id.loading_img;
      ImageView loadingImg = (ImageView) rootView.findViewById(id);
      if (loadingImg == null) {
        break missingId;
      }

      id = R.id.network_img;
      ImageView networkImg = (ImageView) rootView.findViewById(id);
      if (networkImg == null) {
        break missingId;
      }

      id = R.id.network_panel;
      RelativeLayout networkPanel = (RelativeLayout) rootView.findViewById(id);
      if (networkPanel == null) {
        break missingId;
      }

      id = R.id.network_refresh;
      TextView networkRefresh = (TextView) rootView.findViewById(id);
      if (networkRefresh == null) {
        break missingId;
      }

      id = R.id.network_title;
      TextView networkTitle = (TextView) rootView.findViewById(id);
      if (networkTitle == null) {
        break missingId;
      }

      return new ItemWearGuideLayoutBinding((ConstraintLayout) rootView, guideContext, guideImg,
          guideTitle, loadingImg, networkImg, networkPanel, networkRefresh, networkTitle);
    }
    // getResourceName returns the full package:type/entry form, so the message ends with the
    // package name followed by ":id/guide_title" in the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
