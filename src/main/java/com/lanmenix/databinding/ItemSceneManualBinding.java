/*
 * Gives typed access to the item_scene_manual layout: an image, the failAnimation, runAnimation
 * and successAnimation LottieAnimationView views, a scene image, a name text, an AutoLineTextView
 * and an inner RelativeLayout. inflate builds the tree and calls bind. bind resolves the eight
 * children by id in a fixed order and passes them, with the root, to the private constructor. A
 * missing child stops the lookups and raises NullPointerException naming its resource, so no field
 * of a returned binding is null.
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
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.lanmenix.R;
import com.lanmenix.link.widgets.AutoLineTextView;

public final class ItemSceneManualBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView ivImg;

  /**
   * Field names differ from their ids: failAnimation, runAnimation and successAnimation are filled
   * from la_aw_fail, la_aw_run and la_aw_success in bind.
   */
  @NonNull
  public final LottieAnimationView failAnimation;

  @NonNull
  public final LottieAnimationView runAnimation;

  @NonNull
  public final LottieAnimationView successAnimation;

  @NonNull
  public final ImageView sceneImage;

  @NonNull
  public final TextView sceneName;

  @NonNull
  public final AutoLineTextView sceneOperateNumber;

  @NonNull
  public final RelativeLayout sceneRelative;

  private ItemSceneManualBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivImg,
      @NonNull LottieAnimationView failAnimation, @NonNull LottieAnimationView runAnimation,
      @NonNull LottieAnimationView successAnimation, @NonNull ImageView sceneImage,
      @NonNull TextView sceneName, @NonNull AutoLineTextView sceneOperateNumber,
      @NonNull RelativeLayout sceneRelative) {
    this.root = rootView;
    this.ivImg = ivImg;
    this.failAnimation = failAnimation;
    this.runAnimation = runAnimation;
    this.successAnimation = successAnimation;
    this.sceneImage = sceneImage;
    this.sceneName = sceneName;
    this.sceneOperateNumber = sceneOperateNumber;
    this.sceneRelative = sceneRelative;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public static ItemSceneManualBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSceneManualBinding inflate(@NonNull LayoutInflater parent,
      @Nullable ViewGroup root, boolean attachToParent) {
    // The inflater only parents the view for layout parameters, because attachToRoot is false.
    // Actual attachment happens through addView, which requires a non-null root when
    // attachToParent is true.
    View root_ = parent.inflate(R.layout.item_scene_manual, root, false);
    if (attachToParent) {
      root.addView(root_);
    }
    return bind(root_);
  }

  @NonNull
  public static ItemSceneManualBinding bind(@NonNull View rootView) {
    // id holds the last view looked up so a missing one can be reported
    int id;
    // A null lookup breaks out of this block to the throw, so the constructor only ever receives
    // found views.
    missingId: {
      id = R.id.ivImg;
      ImageView ivImg = rootView.findViewById(id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.la_aw_fail;
      LottieAnimationView failAnimation = rootView.findViewById(id);
      if (failAnimation == null) {
        break missingId;
      }

      id = R.id.la_aw_run;
      LottieAnimationView runAnimation = rootView.findViewById(id);
      if (runAnimation == null) {
        break missingId;
      }

      id = R.id.la_aw_success;
      LottieAnimationView successAnimation = rootView.findViewById(id);
      if (successAnimation == null) {
        break missingId;
      }

      id = R.id.scene_image;
      ImageView sceneImage = rootView.findViewById(id);
      if (sceneImage == null) {
        break missingId;
      }

      id = R.id.sceneName;
      TextView sceneName = rootView.findViewById(id);
      if (sceneName == null) {
        break missingId;
      }

      id = R.id.sceneOperateNumber;
      AutoLineTextView sceneOperateNumber = rootView.findViewById(id);
      if (sceneOperateNumber == null) {
        break missingId;
      }

      // sceneRelative is an inner RelativeLayout found by id, unlike root, which is cast from
      // rootView at the return.
      id = R.id.scene_relative;
      RelativeLayout sceneRelative = rootView.findViewById(id);
      if (sceneRelative == null) {
        break missingId;
      }

      return new ItemSceneManualBinding((RelativeLayout) rootView, ivImg, failAnimation,
          runAnimation, successAnimation, sceneImage, sceneName, sceneOperateNumber, sceneRelative);
    }
    // Reached only through a break, with id holding the resource id of the first lookup that
    // returned null. For example, if the fail animation is found but the run one is not, id equals
    // R.id.la_aw_run and the later views are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
