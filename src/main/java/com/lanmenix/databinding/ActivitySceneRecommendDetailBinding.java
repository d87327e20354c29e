/*
 * Inflates the scene recommendation detail layout and keeps typed references to its
 * ConstraintLayout root and seventeen child views, so callers use fields instead of repeated
 * lookups. Both inflate overloads load the layout and pass its root to bind. bind looks up each
 * required id in a fixed order. It then either builds an instance through the private constructor
 * or throws an exception that names the first id it could not find. All fields are final, so the
 * view references are fixed once the constructor returns.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.heytap.nearx.uikit.widget.NearButton;
import com.lanmenix.R;

/**
 * Implementing ViewBinding lets generic code reach the root through getRoot without knowing this
 * concrete class.
 */
public final class ActivitySceneRecommendDetailBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, whose return type narrows ViewBinding's View to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * The view at btn_setting must really be a NearButton, because the assignment in bind casts the
   * findViewById result and throws ClassCastException on any other class.
   */
  @NonNull
  public final NearButton btnSetting;

  @NonNull
  public final ConstraintLayout clCondition;

  @NonNull
  public final ConstraintLayout clTask;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView ivConditionIcon;

  @NonNull
  public final RecyclerView taskRecyclerView;

  @NonNull
  public final TextView textCondition;

  @NonNull
  public final TextView textTask;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final TextView tvConditionDesc;

  @NonNull
  public final TextView tvConditionName;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewLine1;

  /**
   * Private, so instances come only from bind, which has already rejected null for every argument.
   * Six parameters are TextView, and swapping two of them would still compile but bind the wrong
   * views, so the call in bind must keep this exact order.
   */
  private ActivitySceneRecommendDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull NearButton btnSetting,
      @NonNull ConstraintLayout clCondition, @NonNull ConstraintLayout clTask, @NonNull ImageView iv,
      @NonNull ImageView ivConditionIcon, @NonNull RecyclerView taskRecyclerView,
      @NonNull TextView textCondition, @NonNull TextView textTask, @NonNull Toolbar toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout, @NonNull TextView tvConditionDesc,
      @NonNull TextView tvConditionName, @NonNull TextView tvDesc, @NonNull TextView tvTips,
      @NonNull View viewLine, @NonNull View viewLine1) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnSetting = btnSetting;
    this.clCondition = clCondition;
    this.clTask = clTask;
    this.iv = iv;
    this.ivConditionIcon = ivConditionIcon;
    this.taskRecyclerView = taskRecyclerView;
    this.textCondition = textCondition;
    this.textTask = textTask;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.tvConditionDesc = tvConditionDesc;
    this.tvConditionName = tvConditionName;
    this.tvDesc = tvDesc;
    this.tvTips = tvTips;
    this.viewLine = viewLine;
    this.viewLine1 = viewLine1;
  }

  /**
   * Returns the view that was passed to bind; on the inflate path that is the newly inflated
   * layout root, not the parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and stays detached until the
   * caller adds it somewhere.
   */
  @NonNull
  public static ActivitySceneRecommendDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySceneRecommendDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A non-null parent only supplies layout params, and bind
    // still receives the layout's own root, not the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.activity_scene_recommend_detail, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it
      // with no check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySceneRecommendDetailBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // The labeled block stands in for deeply nested ifs. A break skips the return and lands on the
    // exception code with id still set.
    missingId: {
      // id is assigned before each lookup, so on a break it names exactly the view that came back
      // null.
      id = R.id.appBar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(R.id.appBar_layout);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_setting;
      NearButton btnSetting = rootView.findViewById(R.id.btn_setting);
      if (btnSetting == null) {
        break missingId;
      }

      id = R.id.cl_condition;
      ConstraintLayout clCondition = rootView.findViewById(R.id.cl_condition);
      if (clCondition == null) {
        break missingId;
      }

      id = R.id.cl_task;
      ConstraintLayout clTask = rootView.findViewById(R.id.cl_task);
      if (clTask == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = rootView.findViewById(R.id.iv);
      if (iv == null) {
        break missingId;
      }

      id = R.id.iv_condition_icon;
      ImageView ivConditionIcon = rootView.findViewById(R.id.iv_condition_icon);
      if (ivConditionIcon == null) {
        break missingId;
      }

      id = R.id.taskRecyclerView;
      RecyclerView taskRecyclerView = rootView.findViewById(R.id.taskRecyclerView);
      if (taskRecyclerView == null) {
        break missingId;
      }

      id = R.id.text_condition;
      TextView textCondition = rootView.findViewById(R.id.text_condition);
      if (textCondition == null) {
        break missingId;
      }

      id = R.id.text_task;
      TextView textTask = rootView.findViewById(R.id.text_task);
      if (textTask == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = rootView.findViewById(R.id.toolbar_layout);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.tv_condition_desc;
      TextView tvConditionDesc = rootView.findViewById(R.id.tv_condition_desc);
      if (tvConditionDesc == null) {
        break missingId;
      }

      id = R.id.tv_condition_name;
      TextView tvConditionName = rootView.findViewById(R.id.tv_condition_name);
      if (tvConditionName == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(R.id.tv_desc);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = rootView.findViewById(R.id.tv_tips);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = rootView.findViewById(R.id.view_line);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_line1;
      View viewLine1 = rootView.findViewById(R.id.view_line1);
      if (viewLine1 == null) {
        break missingId;
      }

      // The cast requires the layout root itself to be a ConstraintLayout; any other root class
      // throws ClassCastException here, after every lookup has passed.
      return new ActivitySceneRecommendDetailBinding((ConstraintLayout) rootView, appBarLayout,
          btnSetting, clCondition, clTask, iv, ivConditionIcon, taskRecyclerView, textCondition,
          textTask, toolbar, toolbarLayout, tvConditionDesc, tvConditionName, tvDesc, tvTips,
          viewLine, viewLine1);
    }
    // Reached only through a break. getResourceName turns the int into its full package:type/entry
    // name, so a missing cl_task gives a message ending in id/cl_task.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
