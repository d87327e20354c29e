/*
 * Holds final references to the views of the share_stand_1_style_item layout, whose root is a
 * ConstraintLayout holding an ImageView and seven TextViews. The inflate overloads build the tree
 * and pass its root to bind. bind resolves each id in a fixed order, constructs the binding only
 * when all of them exist, and otherwise throws for the first id it cannot find.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;

public final class ShareStand1StyleItemBinding implements ViewBinding {
  /**
   * Unlike the FrameLayout-rooted bindings, this one casts its root to ConstraintLayout, so the
   * layout's top element must be a ConstraintLayout or a subclass.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final TextView tvCalories;

  @NonNull
  public final TextView tvCaloriesTag;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDistanceTag;

  @NonNull
  public final TextView tvExerciseTime;

  @NonNull
  public final TextView tvExerciseTimeTag;

  @NonNull
  public final TextView tvUserNick;

  /**
   * Private, reached only from bind once all eight child views have been found non-null.
   */
  private ShareStand1StyleItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivHead,
      @NonNull TextView tvCalories, @NonNull TextView tvCaloriesTag,
      @NonNull TextView tvDistance, @NonNull TextView tvDistanceTag,
      @NonNull TextView tvExerciseTime, @NonNull TextView tvExerciseTimeTag,
      @NonNull TextView tvUserNick) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    this.tvCalories = tvCalories;
    this.tvCaloriesTag = tvCaloriesTag;
    this.tvDistance = tvDistance;
    this.tvDistanceTag = tvDistanceTag;
    this.tvExerciseTime = tvExerciseTime;
    this.tvExerciseTimeTag = tvExerciseTimeTag;
    this.tvUserNick = tvUserNick;
  }

  /**
   * Returns the root as a ConstraintLayout, so callers can work with its constraints without a
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the caller decides where the root is placed and which layout
   * params it gets.
   */
  @NonNull
  public static ShareStand1StyleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareStand1StyleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that the returned view is this layout's root, which bind
    // needs. Attaching is done afterwards only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.share_stand_1_style_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareStand1StyleItemBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so a break leaves it naming the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.iv_head;
      ImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      // Each value view, such as tv_calories, is looked up separately from its matching _tag view,
      // and both must exist for bind to succeed.
      id = R.id.tv_calories;
      TextView tvCalories = rootView.findViewById(id);
      if (tvCalories == null) {
        break missingId;
      }

      id = R.id.tv_calories_tag;
      TextView tvCaloriesTag = rootView.findViewById(id);
      if (tvCaloriesTag == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = rootView.findViewById(id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_distance_tag;
      TextView tvDistanceTag = rootView.findViewById(id);
      if (tvDistanceTag == null) {
        break missingId;
      }

      id = R.id.tv_exercise_time;
      TextView tvExerciseTime = rootView.findViewById(id);
      if (tvExerciseTime == null) {
        break missingId;
      }

      id = R.id.tv_exercise_time_tag;
      TextView tvExerciseTimeTag = rootView.findViewById(id);
      if (tvExerciseTimeTag == null) {
        break missingId;
      }

      id = R.id.tv_user_nick;
      TextView tvUserNick = rootView.findViewById(id);
      if (tvUserNick == null) {
        break missingId;
      }

      // Runs only when all eight lookups succeeded. A root of any other type than ConstraintLayout
      // throws ClassCastException here.
      return new ShareStand1StyleItemBinding((ConstraintLayout) rootView, ivHead, tvCalories,
          tvCaloriesTag, tvDistance, tvDistanceTag, tvExerciseTime, tvExerciseTimeTag, tvUserNick);
    }
    // Reached through a break. If, for example, tv_distance_tag is the first absent id, the
    // message carries that id's resource name, and later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
