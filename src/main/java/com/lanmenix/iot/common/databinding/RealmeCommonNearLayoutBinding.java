/*
 * Holds typed references to a row layout: a ConstraintLayout section, a divider view, two images
 * and four text views inside a LinearLayout root. inflate creates the tree from
 * realme_common_near_layout and passes it to bind. bind walks the ids in field order and uses the
 * root itself for the root field. It builds the binding only if every lookup succeeded; otherwise
 * it throws with the first missing id's resource name.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;

public final class RealmeCommonNearLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clLayout;

  /**
   * Typed as a plain View, so any view class carrying the divide id satisfies the lookup.
   */
  @NonNull
  public final View divide;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView ivArrow;

  /**
   * Refers to the same LinearLayout as rootView, so getRoot() and root are interchangeable.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvAssignment;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final TextView tvTitle;

  private RealmeCommonNearLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clLayout, @NonNull View divide, @NonNull ImageView iv,
      @NonNull ImageView ivArrow, @NonNull LinearLayout root, @NonNull TextView tvAssignment,
      @NonNull TextView tvCategory, @NonNull TextView tvSummary, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clLayout = clLayout;
    this.divide = divide;
    this.iv = iv;
    this.ivArrow = ivArrow;
    this.root = root;
    this.tvAssignment = tvAssignment;
    this.tvCategory = tvCategory;
    this.tvSummary = tvSummary;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RealmeCommonNearLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RealmeCommonNearLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching waits for the flag and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.realme_common_near_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RealmeCommonNearLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cl_layout;
      ConstraintLayout clLayout = rootView.findViewById(id);
      if (clLayout == null) {
        break missingId;
      }

      id = R.id.divide;
      View divide = rootView.findViewById(id);
      if (divide == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = rootView.findViewById(id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so it adds no id check; a non-LinearLayout root
      // throws ClassCastException here.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.tv_assignment;
      TextView tvAssignment = rootView.findViewById(id);
      if (tvAssignment == null) {
        break missingId;
      }

      id = R.id.tv_category;
      TextView tvCategory = rootView.findViewById(id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tv_summary;
      TextView tvSummary = rootView.findViewById(id);
      if (tvSummary == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new RealmeCommonNearLayoutBinding((LinearLayout) rootView, clLayout, divide, iv, ivArrow,
          root, tvAssignment, tvCategory, tvSummary, tvTitle);
    }
    // Reached only through a break, with id naming the first view that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
