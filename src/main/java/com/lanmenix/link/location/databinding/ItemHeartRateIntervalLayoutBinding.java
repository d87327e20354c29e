/*
 * Holds typed references to the four child views of the heart-rate interval item layout, whose
 * root is a ConstraintLayout. Both inflate overloads funnel into bind, which looks the children up
 * by ID inside the given root and builds the binding only when every one is found. A missing child
 * aborts with a NullPointerException naming that ID, so a layout change that drops or renames one
 * of these IDs fails at bind time rather than later.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;

public final class ItemHeartRateIntervalLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView endTopTv;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView startBotTv;

  @NonNull
  public final TextView startTopTv;

  private ItemHeartRateIntervalLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView endTopTv, @NonNull ProgressBar progress, @NonNull TextView startBotTv,
      @NonNull TextView startTopTv) {
    this.rootView = rootView;
    this.endTopTv = endTopTv;
    this.progress = progress;
    this.startBotTv = startBotTv;
    this.startTopTv = startTopTv;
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
  public static ItemHeartRateIntervalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeartRateIntervalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting layout params; attaching is done
    // separately below, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_heart_rate_interval_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeartRateIntervalLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.endTopTv;
      TextView endTopTv = rootView.findViewById(id);
      if (endTopTv == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.startBotTv;
      TextView startBotTv = rootView.findViewById(id);
      if (startBotTv == null) {
        break missingId;
      }

      id = R.id.startTopTv;
      TextView startTopTv = rootView.findViewById(id);
      if (startTopTv == null) {
        break missingId;
      }

      return new ItemHeartRateIntervalLayoutBinding((ConstraintLayout) rootView, endTopTv,
          progress, startBotTv, startTopTv);
    }
    // Reached only by a break, with id holding the first lookup that failed; for example, if
    // progress and startTopTv were both absent, progress is reported because the lookups stop at
    // the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
