/*
 * Binds a ranking row with a LinearLayout root and seven required children, mostly text views,
 * plus a plain ImageView and a ShapeableImageView. inflate builds the tree from the layout
 * resource and hands the root to bind, which looks each child up by ID in a fixed order.
 * Construction happens only after every lookup succeeds, so a returned binding never holds a null
 * field; otherwise bind throws a NullPointerException naming the first missing ID.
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

public final class ItemRankingSportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dataTv;

  @NonNull
  public final TextView dataUnit;

  @NonNull
  public final TextView deviceNameTv;

  @NonNull
  public final ImageView rankingImg;

  @NonNull
  public final TextView rankingTv;

  @NonNull
  public final ShapeableImageView userImg;

  @NonNull
  public final TextView userNameTv;

  private ItemRankingSportBinding(@NonNull LinearLayout rootView, @NonNull TextView dataTv,
      @NonNull TextView dataUnit, @NonNull TextView deviceNameTv, @NonNull ImageView rankingImg,
      @NonNull TextView rankingTv, @NonNull ShapeableImageView userImg,
      @NonNull TextView userNameTv) {
    this.rootView = rootView;
    this.dataTv = dataTv;
    this.dataUnit = dataUnit;
    this.deviceNameTv = deviceNameTv;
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
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ItemRankingSportBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root receives no container layout params and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRankingSportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the inflater size the root for that parent;
    // attachment is a separate addView call.
    View root = inflater.inflate(R.layout.item_ranking_sport, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRankingSportBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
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
      // The view under userImg must be a ShapeableImageView or a subclass, or this assignment
      // throws ClassCastException.
      ShapeableImageView userImg = rootView.findViewById(id);
      if (userImg == null) {
        break missingId;
      }

      id = R.id.userNameTv;
      TextView userNameTv = rootView.findViewById(id);
      if (userNameTv == null) {
        break missingId;
      }

      // Reached after all seven lookups; the root must be a LinearLayout for the cast.
      return new ItemRankingSportBinding((LinearLayout) rootView, dataTv, dataUnit, deviceNameTv,
          rankingImg, rankingTv, userImg, userNameTv);
    }
    // For example, if rankingImg is the first null lookup, id equals R.id.rankingImg and its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
