/*
 * Binds the views of the share_datalayout_smalltype5 layout. inflate builds that tree and passes
 * it to bind, which finds twelve views by ID. The private constructor stores them in final fields
 * next to a SquareFragmentLayout root. Here headLayout is typed as RelativeLayout, so the view
 * under that ID must be one. A missing ID raises NullPointerException naming the resource.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.share.SquareFragmentLayout;

public final class ShareDatalayoutSmalltype5Binding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as SquareFragmentLayout.
   */
  @NonNull
  private final SquareFragmentLayout rootView;

  @NonNull
  public final TextView calories;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView distance;

  @NonNull
  public final RelativeLayout headLayout;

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
  public final TextView tvUserNick;

  @NonNull
  public final TextView week;

  /**
   * Private, so bind is the only caller and passes only views that are already non-null.
   */
  private ShareDatalayoutSmalltype5Binding(@NonNull SquareFragmentLayout rootView,
      @NonNull TextView calories, @NonNull TextView date, @NonNull TextView distance,
      @NonNull RelativeLayout headLayout, @NonNull ImageView isSelectImg, @NonNull ImageView ivHead,
      @NonNull ShapeableImageView posterImg, @NonNull LinearLayout sportResultLayout,
      @NonNull TextView sportTime, @NonNull TextView sportType, @NonNull TextView tvUserNick,
      @NonNull TextView week) {
    this.rootView = rootView;
    this.calories = calories;
    this.date = date;
    this.distance = distance;
    this.headLayout = headLayout;
    this.isSelectImg = isSelectImg;
    this.ivHead = ivHead;
    this.posterImg = posterImg;
    this.sportResultLayout = sportResultLayout;
    this.sportTime = sportTime;
    this.sportType = sportType;
    this.tvUserNick = tvUserNick;
    this.week = week;
  }

  @Override
  @NonNull
  public SquareFragmentLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareDatalayoutSmalltype5Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so nothing is attached and no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareDatalayoutSmalltype5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only to build layout params here, and the attach flag is applied by the
    // manual addView below.
    View root = inflater.inflate(R.layout.share_datalayout_smalltype5, parent, false);
    if (attachToParent) {
      // parent must be non-null if attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    // Binding follows the add, so a missing view throws after the root is already inside parent.
    return bind(root);
  }

  @NonNull
  public static ShareDatalayoutSmalltype5Binding bind(@NonNull View rootView) {
    // Looks up each required view by ID and stops at the first one that is missing.

    int id;
    // Each failed lookup breaks to the throw with id naming that view's ID. For example, if
    // posterImg is absent, id is R.id.posterImg and the lookups after it never run.
    missingId: {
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

      id = R.id.headLayout;
      // The cast to RelativeLayout happens at this assignment, so a LinearLayout under this ID
      // throws ClassCastException rather than breaking out.
      RelativeLayout headLayout = rootView.findViewById(id);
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

      // Reached only when all twelve lookups succeed; a root that is not a SquareFragmentLayout
      // fails this cast with ClassCastException.
      return new ShareDatalayoutSmalltype5Binding((SquareFragmentLayout) rootView, calories, date,
          distance, headLayout, isSelectImg, ivHead, posterImg, sportResultLayout, sportTime,
          sportType, tvUserNick, week);
    }
    // The name comes back as package:type/entry, such as one ending in id/posterImg, and the
    // message appends it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
