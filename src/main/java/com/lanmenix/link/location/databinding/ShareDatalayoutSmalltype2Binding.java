/*
 * Binds the views of the share_datalayout_smalltype2 layout for callers. inflate builds the tree
 * from that resource and passes it to bind, which looks up fifteen views by ID under the root and
 * gives them to the private constructor. The constructor stores them in final fields next to the
 * root. A caller can also call bind directly on a tree it already has. Either way, a missing ID
 * raises NullPointerException naming the resource, and the root must be a SquareFragmentLayout.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.share.SquareFragmentLayout;

public final class ShareDatalayoutSmalltype2Binding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it typed as SquareFragmentLayout
   * rather than a plain View.
   */
  @NonNull
  private final SquareFragmentLayout rootView;

  @NonNull
  public final TextView calTitle;

  @NonNull
  public final TextView calories;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView distance;

  @NonNull
  public final TextView distanceTitle;

  @NonNull
  public final LinearLayout headLayout;

  @NonNull
  public final ImageView isSelectImg;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final ShapeableImageView posterImg;

  @NonNull
  public final LinearLayout sportResultLayout;

  @NonNull
  public final TextView sportTime;

  @NonNull
  public final TextView sportType;

  @NonNull
  public final TextView totalTimeTitle;

  @NonNull
  public final TextView tvUserNick;

  @NonNull
  public final TextView week;

  /**
   * Private, so bind is the only way to get an instance, and every view it receives has already
   * passed a null check.
   */
  private ShareDatalayoutSmalltype2Binding(@NonNull SquareFragmentLayout rootView,
      @NonNull TextView calTitle, @NonNull TextView calories, @NonNull TextView date,
      @NonNull TextView distance, @NonNull TextView distanceTitle,
      @NonNull LinearLayout headLayout, @NonNull ImageView isSelectImg, @NonNull ImageView ivHead,
      @NonNull ShapeableImageView posterImg, @NonNull LinearLayout sportResultLayout,
      @NonNull TextView sportTime, @NonNull TextView sportType, @NonNull TextView totalTimeTitle,
      @NonNull TextView tvUserNick, @NonNull TextView week) {
    this.rootView = rootView;
    this.calTitle = calTitle;
    this.calories = calories;
    this.date = date;
    this.distance = distance;
    this.distanceTitle = distanceTitle;
    this.headLayout = headLayout;
    this.isSelectImg = isSelectImg;
    this.ivHead = ivHead;
    this.posterImg = posterImg;
    this.sportResultLayout = sportResultLayout;
    this.sportTime = sportTime;
    this.sportType = sportType;
    this.totalTimeTitle = totalTimeTitle;
    this.tvUserNick = tvUserNick;
    this.week = week;
  }

  @Override
  @NonNull
  public SquareFragmentLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareDatalayoutSmalltype2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareDatalayoutSmalltype2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it, while false keeps
    // the root detached; attaching happens below only when asked.
    View root = inflater.inflate(R.layout.share_datalayout_smalltype2, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    // The view is added before binding, so if a required view is missing the exception is thrown
    // with the root already inside parent.
    return bind(root);
  }

  @NonNull
  public static ShareDatalayoutSmalltype2Binding bind(@NonNull View rootView) {
    // Looks up each required view by ID and stops at the first one that is missing.

    int id;
    // The labeled block lets any failed lookup jump past the return to the throw below, with id
    // still holding the failing ID; for example, if week is absent, id equals R.id.week when the
    // break fires.
    missingId: {
      id = R.id.calTitle;
      // findViewById searches the root and its descendants, and the assignment casts the result to
      // TextView. A view of another type under this ID therefore throws ClassCastException instead
      // of breaking out.
      TextView calTitle = rootView.findViewById(id);
      if (calTitle == null) {
        break missingId;
      }

      id = R.id.calories;
      TextView calories = rootView.findViewById(id);
      if (calories == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = rootView.findViewById(id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.distanceTitle;
      TextView distanceTitle = rootView.findViewById(id);
      if (distanceTitle == null) {
        break missingId;
      }

      id = R.id.headLayout;
      LinearLayout headLayout = rootView.findViewById(id);
      if (headLayout == null) {
        break missingId;
      }

      id = R.id.isSelectImg;
      ImageView isSelectImg = rootView.findViewById(id);
      if (isSelectImg == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.posterImg;
      ShapeableImageView posterImg = rootView.findViewById(id);
      if (posterImg == null) {
        break missingId;
      }

      id = R.id.sportResultLayout;
      LinearLayout sportResultLayout = rootView.findViewById(id);
      if (sportResultLayout == null) {
        break missingId;
      }

      id = R.id.sportTime;
      TextView sportTime = rootView.findViewById(id);
      if (sportTime == null) {
        break missingId;
      }

      id = R.id.sportType;
      TextView sportType = rootView.findViewById(id);
      if (sportType == null) {
        break missingId;
      }

      id = R.id.totalTimeTitle;
      TextView totalTimeTitle = rootView.findViewById(id);
      if (totalTimeTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_nick;
      TextView tvUserNick = rootView.findViewById(id);
      if (tvUserNick == null) {
        break missingId;
      }

      id = R.id.week;
      TextView week = rootView.findViewById(id);
      if (week == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed; the cast throws ClassCastException if the
      // root is not a SquareFragmentLayout.
      return new ShareDatalayoutSmalltype2Binding((SquareFragmentLayout) rootView, calTitle,
          calories, date, distance, distanceTitle, headLayout, isSelectImg, ivHead, posterImg,
          sportResultLayout, sportTime, sportType, totalTimeTitle, tvUserNick, week);
    }
    // getResourceName returns the full name in package:type/entry form, ending in id/week when
    // week is the missing view, and the message appends it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
