/*
 * Wraps the personal detail item layout, holding its ConstraintLayout root, a title, and four
 * pairs of text views, each a label with its detail: collect, go, purpose and scene. inflate
 * creates the tree and delegates to bind. bind looks up all nine children by ID in a fixed order
 * and throws a NullPointerException naming the first one absent. The constructor is private, so
 * bind is the only way to build an instance, and every reference is final.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class ItemPersonalDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView collect;

  @NonNull
  public final TextView collectDetail;

  @NonNull
  public final TextView go;

  @NonNull
  public final TextView goDetail;

  @NonNull
  public final TextView purpose;

  @NonNull
  public final TextView purposeDetail;

  @NonNull
  public final TextView scene;

  @NonNull
  public final TextView sceneDetail;

  @NonNull
  public final TextView title;

  private ItemPersonalDetailBinding(@NonNull ConstraintLayout root, @NonNull TextView collect,
      @NonNull TextView collectDetail, @NonNull TextView go, @NonNull TextView goDetail,
      @NonNull TextView purpose, @NonNull TextView purposeDetail, @NonNull TextView scene,
      @NonNull TextView sceneDetail, @NonNull TextView title) {
    this.root = root;
    this.collect = collect;
    this.collectDetail = collectDetail;
    this.go = go;
    this.goDetail = goDetail;
    this.purpose = purpose;
    this.purposeDetail = purposeDetail;
    this.scene = scene;
    this.sceneDetail = sceneDetail;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemPersonalDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonalDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the item root. When attachToParent is true, addView
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_personal_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonalDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported.
    int id;
    missingId: {
      // Labels and details alternate in the lookup order, matching the constructor's argument
      // order. A null at any step skips the remaining lookups.
      id = R.id.tv_collect;
      TextView collect = rootView.findViewById(id);
      if (collect == null) {
        break missingId;
      }

      id = R.id.tv_collect_detail;
      TextView collectDetail = rootView.findViewById(id);
      if (collectDetail == null) {
        break missingId;
      }

      id = R.id.tv_go;
      TextView go = rootView.findViewById(id);
      if (go == null) {
        break missingId;
      }

      id = R.id.tv_go_detail;
      TextView goDetail = rootView.findViewById(id);
      if (goDetail == null) {
        break missingId;
      }

      id = R.id.tv_purpose;
      TextView purpose = rootView.findViewById(id);
      if (purpose == null) {
        break missingId;
      }

      id = R.id.tv_purpose_detail;
      TextView purposeDetail = rootView.findViewById(id);
      if (purposeDetail == null) {
        break missingId;
      }

      id = R.id.tv_scene;
      TextView scene = rootView.findViewById(id);
      if (scene == null) {
        break missingId;
      }

      id = R.id.tv_scene_detail;
      TextView sceneDetail = rootView.findViewById(id);
      if (sceneDetail == null) {
        break missingId;
      }

      // tv_title is checked last, so a layout missing both tv_go and tv_title reports only tv_go.
      id = R.id.tv_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Runs only when all nine lookups returned views. The cast needs the root to be a
      // ConstraintLayout.
      return new ItemPersonalDetailBinding((ConstraintLayout) rootView, collect, collectDetail, go,
          goDetail, purpose, purposeDetail, scene, sceneDetail, title);
    }
    // getResourceName turns the stored int ID of the failed lookup into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
