/*
 * Binds the item_scene_recommend_task layout: a ConstraintLayout root with an image and three text
 * views. inflate builds the tree and delegates to bind. bind casts the root, then looks up the
 * four children by id and throws NullPointerException naming the first missing one. The public
 * container field is the root itself.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class ItemSceneRecommendTaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Set from the root cast in bind, so this field and getRootLayout return the same view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView deviceImg;

  @NonNull
  public final TextView deviceShowName;

  @NonNull
  public final TextView sceneDeviceTaskName;

  /**
   * Looked up by R.id.tv_buy, so the field name differs from the id.
   */
  @NonNull
  public final TextView buyText;

  private ItemSceneRecommendTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView deviceImg,
      @NonNull TextView deviceShowName, @NonNull TextView sceneDeviceTaskName,
      @NonNull TextView buyText) {
    this.root = rootView;
    this.container = container;
    this.deviceImg = deviceImg;
    this.deviceShowName = deviceShowName;
    this.sceneDeviceTaskName = sceneDeviceTaskName;
    this.buyText = buyText;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public static ItemSceneRecommendTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSceneRecommendTaskBinding inflate(@NonNull LayoutInflater parent,
      @Nullable ViewGroup root, boolean attachToParent) {
    // Passing root with attachToRoot false gives the inflated view the parent's layout parameters
    // without attaching it. addView then attaches it only on request, and root must be non-null in
    // that case.
    View root_ = parent.inflate(R.layout.item_scene_recommend_task, root, false);
    if (attachToParent) {
      root.addView(root_);
    }
    return bind(root_);
  }

  @NonNull
  public static ItemSceneRecommendTaskBinding bind(@NonNull View rootView) {
    // id holds the last view looked up so a missing one can be reported
    int id;
    missingId: {
      // This cast happens before id is first assigned. A wrong root type fails with
      // ClassCastException, which never reaches the missing-view message.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.deviceImg;
      ImageView deviceImg = rootView.findViewById(id);
      if (deviceImg == null) {
        break missingId;
      }

      id = R.id.deviceShowName;
      TextView deviceShowName = rootView.findViewById(id);
      if (deviceShowName == null) {
        break missingId;
      }

      id = R.id.sceneDeviceTaskName;
      TextView sceneDeviceTaskName = rootView.findViewById(id);
      if (sceneDeviceTaskName == null) {
        break missingId;
      }

      id = R.id.tv_buy;
      TextView buyText = rootView.findViewById(id);
      if (buyText == null) {
        break missingId;
      }

      return new ItemSceneRecommendTaskBinding((ConstraintLayout) rootView, container, deviceImg,
          deviceShowName, sceneDeviceTaskName, buyText);
    }
    // If deviceImg and deviceShowName exist but sceneDeviceTaskName does not, id is
    // R.id.sceneDeviceTaskName here and tv_buy is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
