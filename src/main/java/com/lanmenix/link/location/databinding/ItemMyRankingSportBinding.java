/*
 * Binds a ranking row layout whose ConstraintLayout root holds ten required children, including a
 * Guideline and a ShapeableImageView alongside text and image views. inflate builds the tree from
 * the layout resource and always defers to bind, so the two entry points differ only in whether
 * the caller already has a root. bind performs the lookups in a fixed order and constructs the
 * binding only after all ten succeed. The fields are final and set once, so a binding keeps
 * pointing at the same views for its lifetime.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.lanmenix.link.location.R;

public final class ItemMyRankingSportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView crownImg;

  @NonNull
  public final TextView dataTv;

  @NonNull
  public final TextView dataUnit;

  @NonNull
  public final TextView deviceNameTv;

  @NonNull
  public final Guideline hCenterLine;

  @NonNull
  public final LinearLayout rankLayout;

  @NonNull
  public final ImageView rankingImg;

  @NonNull
  public final TextView rankingTv;

  @NonNull
  public final ShapeableImageView userImg;

  @NonNull
  public final TextView userNameTv;

  private ItemMyRankingSportBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView crownImg,
      @NonNull TextView dataTv, @NonNull TextView dataUnit, @NonNull TextView deviceNameTv,
      @NonNull Guideline hCenterLine, @NonNull LinearLayout rankLayout,
      @NonNull ImageView rankingImg, @NonNull TextView rankingTv, @NonNull ShapeableImageView userImg,
      @NonNull TextView userNameTv) {
    this.rootView = rootView;
    this.crownImg = crownImg;
    this.dataTv = dataTv;
    this.dataUnit = dataUnit;
    this.deviceNameTv = deviceNameTv;
    this.hCenterLine = hCenterLine;
    this.rankLayout = rankLayout;
    this.rankingImg = rankingImg;
    this.rankingTv = rankingTv;
    this.userImg = userImg;
    this.userNameTv = userNameTv;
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
  public static ItemMyRankingSportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyRankingSportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; attachment happens in the next step via
    // addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_my_ranking_sport, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyRankingSportBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.crownImg;
      ImageView crownImg = rootView.findViewById(id);
      if (crownImg == null) {
        break missingId;
      }

      id = R.id.dataTv;
      TextView dataTv = rootView.findViewById(id);
      if (dataTv == null) {
        break missingId;
      }

      id = R.id.dataUnit;
      TextView dataUnit = rootView.findViewById(id);
      if (dataUnit == null) {
        break missingId;
      }

      id = R.id.deviceNameTv;
      TextView deviceNameTv = rootView.findViewById(id);
      if (deviceNameTv == null) {
        break missingId;
      }

      // A Guideline is a view in the tree like any other, so it is required here too, and removing
      // it from the layout makes bind throw.
      id = R.id.hCenterLine;
      Guideline hCenterLine = rootView.findViewById(id);
      if (hCenterLine == null) {
        break missingId;
      }

      id = R.id.rankLayout;
      LinearLayout rankLayout = rootView.findViewById(id);
      if (rankLayout == null) {
        break missingId;
      }

      id = R.id.rankingImg;
      ImageView rankingImg = rootView.findViewById(id);
      if (rankingImg == null) {
        break missingId;
      }

      id = R.id.rankingTv;
      TextView rankingTv = rootView.findViewById(id);
      if (rankingTv == null) {
        break missingId;
      }

      id = R.id.userImg;
      // The result is assigned to ShapeableImageView, so the view with this ID must be that class
      // or a subclass, otherwise a ClassCastException is thrown instead of the missing-view error.
      ShapeableImageView userImg = rootView.findViewById(id);
      if (userImg == null) {
        break missingId;
      }

      id = R.id.userNameTv;
      TextView userNameTv = rootView.findViewById(id);
      if (userNameTv == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null; the cast requires the root to be a
      // ConstraintLayout.
      return new ItemMyRankingSportBinding((ConstraintLayout) rootView, crownImg, dataTv, dataUnit,
          deviceNameTv, hCenterLine, rankLayout, rankingImg, rankingTv, userImg, userNameTv);
    }
    // With id left at the failed lookup, for example deviceNameTv when the first three succeed and
    // the fourth fails, the message names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
