/*
 * Gives typed access to the fragment_gold_hearing_detect_animator layout. Either inflate overload
 * builds the view tree and passes its root to bind. bind finds the video animation view and the
 * image view by id and keeps them, with the root, in final fields.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.widget.videoanimation.MelodyVideoAnimationView;

public final class FragmentGoldHearingDetectAnimatorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MelodyVideoAnimationView animView;

  @NonNull
  public final AppCompatImageView prepareImg;

  private FragmentGoldHearingDetectAnimatorBinding(
      @NonNull ConstraintLayout rootView, @NonNull MelodyVideoAnimationView animView,
      @NonNull AppCompatImageView prepareImg) {
    this.rootView = rootView;
    this.animView = animView;
    this.prepareImg = prepareImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoldHearingDetectAnimatorBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGoldHearingDetectAnimatorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false means a given parent only supplies layout parameters, and
    // the layout's own root is still returned. Attaching, if asked for, happens next and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_gold_hearing_detect_animator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoldHearingDetectAnimatorBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves the id of the failed lookup behind.
      // anim_view is checked first, so it is the one reported when both views are missing.
      id = R.id.anim_view;
      MelodyVideoAnimationView animView = (MelodyVideoAnimationView) rootView.findViewById(id);
      if (animView == null) {
        break missingId;
      }

      id = R.id.prepare_img;
      AppCompatImageView prepareImg = (AppCompatImageView) rootView.findViewById(id);
      if (prepareImg == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new FragmentGoldHearingDetectAnimatorBinding((ConstraintLayout) rootView, animView,
          prepareImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
