/*
 * Binds the fragment_feature_status layout, a ConstraintLayout root with a ProgressBar, a
 * RecyclerView and a TextView, all required. bind finds progressbar, rl_status and
 * tv_status_lookup in that order, stops at the first one missing with a NullPointerException
 * naming it, and otherwise casts the root and returns a binding that holds all four views.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;

public final class FragmentFeatureStatusBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ProgressBar progressBar;

  public final RecyclerView statusList;

  public final TextView statusLookupText;

  private FragmentFeatureStatusBinding(ConstraintLayout rootView, ProgressBar progressBar,
      RecyclerView statusList, TextView statusLookupText) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.statusList = statusList;
    this.statusLookupText = statusLookupText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root keeps no parent-derived layout parameters and stays detached.
   */
  public static FragmentFeatureStatusBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentFeatureStatusBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_feature_status, parent, false);
    // The parent is passed to the inflater for layout parameters only, so this addView is the sole
    // attaching step; a null parent here throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentFeatureStatusBinding bind(View rootView) {
    // A missing view leaves the block with its ID still in id, for the error below.
    int id;
    missingId: {
      id = R.id.progressbar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rl_status;
      RecyclerView statusList = rootView.findViewById(id);
      if (statusList == null) {
        break missingId;
      }

      id = R.id.tv_status_lookup;
      TextView statusLookupText = rootView.findViewById(id);
      if (statusLookupText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all three
      // child lookups have passed.
      return new FragmentFeatureStatusBinding((ConstraintLayout) rootView, progressBar, statusList,
          statusLookupText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
