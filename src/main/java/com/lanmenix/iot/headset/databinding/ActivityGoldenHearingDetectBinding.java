/*
 * Gives typed access to the golden-hearing detect screen: two fragment containers and a title
 * frame inside a ConstraintLayout root. inflate creates the tree from the layout resource and
 * passes the root to bind. bind finds each child in a fixed order and builds the holder only when
 * all three are present. The containers are only referenced here; nothing in this class places
 * fragments in them.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;

public final class ActivityGoldenHearingDetectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound to fl_animator_container in bind; the field name drops the fl_ prefix, as container does
   * for fl_container.
   */
  @NonNull
  public final FragmentContainerView animatorContainer;

  @NonNull
  public final FragmentContainerView container;

  @NonNull
  public final FrameLayout titleContainer;

  private ActivityGoldenHearingDetectBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView animatorContainer,
      @NonNull FragmentContainerView container, @NonNull FrameLayout titleContainer) {
    this.rootView = rootView;
    this.animatorContainer = animatorContainer;
    this.container = container;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ActivityGoldenHearingDetectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoldenHearingDetectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout parameters here; whether the root is added to it is
    // decided by attachToParent below.
    View root = inflater.inflate(R.layout.activity_golden_hearing_detect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoldenHearingDetectBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed lookup jump to one shared error path, with id still set
    // to the child that was not found.
    missingId: {
      id = R.id.fl_animator_container;
      FragmentContainerView animatorContainer = rootView.findViewById(id);
      if (animatorContainer == null) {
        break missingId;
      }

      id = R.id.fl_container;
      FragmentContainerView container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.title_container;
      FrameLayout titleContainer = rootView.findViewById(id);
      if (titleContainer == null) {
        break missingId;
      }

      return new ActivityGoldenHearingDetectBinding((ConstraintLayout) rootView, animatorContainer,
          container, titleContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
