/*
 * Holds typed references to the views of the share_datalayout_smalltype1 layout, rooted at a
 * SquareFragmentLayout. The children are seven TextViews, two LinearLayouts, two ImageViews and
 * one ShapeableImageView. inflate inflates the layout and passes the root to bind. bind resolves
 * all twelve children by id in a fixed order, then either returns a binding with every field set
 * or throws a NullPointerException naming the first id it did not find.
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

public final class ShareDatalayoutSmalltype1Binding implements ViewBinding {
  @NonNull
  private final SquareFragmentLayout rootView;

  /**
   * Several field names differ from their ids, for example caloriesText from calories and
   * sportTimeText from sportTime, so match fields to the XML through the ids in bind.
   */
  @NonNull
  public final TextView caloriesText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView distanceText;

  @NonNull
  public final LinearLayout headLayout;

  @NonNull
  public final ImageView isSelectImg;

  @NonNull
  public final ImageView ivHead;

  /**
   * Typed as ShapeableImageView, whereas ShareAddposterItemBinding casts the same posterImg id
   * name to ImageView; each binding depends only on its own layout's view class.
   */
  @NonNull
  public final ShapeableImageView posterImg;

  @NonNull
  public final LinearLayout sportResultLayout;

  @NonNull
  public final TextView sportTimeText;

  @NonNull
  public final TextView sportTypeText;

  @NonNull
  public final TextView tvUserNick;

  @NonNull
  public final TextView weekText;

  /**
   * Private, so bind is its only caller and all twelve views are non-null when they are stored.
   */
  private ShareDatalayoutSmalltype1Binding(@NonNull SquareFragmentLayout rootView,
      @NonNull TextView caloriesText, @NonNull TextView dateText, @NonNull TextView distanceText,
      @NonNull LinearLayout headLayout, @NonNull ImageView isSelectImg, @NonNull ImageView ivHead,
      @NonNull ShapeableImageView posterImg, @NonNull LinearLayout sportResultLayout,
      @NonNull TextView sportTimeText, @NonNull TextView sportTypeText,
      @NonNull TextView tvUserNick, @NonNull TextView weekText) {
    this.rootView = rootView;
    this.caloriesText = caloriesText;
    this.dateText = dateText;
    this.distanceText = distanceText;
    this.headLayout = headLayout;
    this.isSelectImg = isSelectImg;
    this.ivHead = ivHead;
    this.posterImg = posterImg;
    this.sportResultLayout = sportResultLayout;
    this.sportTimeText = sportTimeText;
    this.sportTypeText = sportTypeText;
    this.tvUserNick = tvUserNick;
    this.weekText = weekText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public SquareFragmentLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ShareDatalayoutSmalltype1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareDatalayoutSmalltype1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attaching happens below, and a true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.share_datalayout_smalltype1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and its descendants; the root must be a SquareFragmentLayout,
   * which is checked only by the cast at the constructor call.
   */
  @NonNull
  public static ShareDatalayoutSmalltype1Binding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported.
    int id;
    missingId: {
      // The lookup order sets which id is reported: if calories, date and distance are found but
      // headLayout is missing, id holds R.id.headLayout when the break runs.
      id = R.id.calories;
      TextView caloriesText = (TextView) rootView.findViewById(id);
      if (caloriesText == null) {
        break missingId;
      }

      id = R.id.date;
      TextView dateText = (TextView) rootView.findViewById(id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distanceText = (TextView) rootView.findViewById(id);
      if (distanceText == null) {
        break missingId;
      }

      id = R.id.headLayout;
      LinearLayout headLayout = (LinearLayout) rootView.findViewById(id);
      if (headLayout == null) {
        break missingId;
      }

      id = R.id.isSelectImg;
      ImageView isSelectImg = (ImageView) rootView.findViewById(id);
      if (isSelectImg == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = (ImageView) rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.posterImg;
      // A plain ImageView under this id would throw ClassCastException here instead of reaching
      // the missing-view error.
      ShapeableImageView posterImg = (ShapeableImageView) rootView.findViewById(id);
      if (posterImg == null) {
        break missingId;
      }

      id = R.id.sportResultLayout;
      LinearLayout sportResultLayout = (LinearLayout) rootView.findViewById(id);
      if (sportResultLayout == null) {
        break missingId;
      }

      id = R.id.sportTime;
      TextView sportTimeText = (TextView) rootView.findViewById(id);
      if (sportTimeText == null) {
        break missingId;
      }

      id = R.id.sportType;
      TextView sportTypeText = (TextView) rootView.findViewById(id);
      if (sportTypeText == null) {
        break missingId;
      }

      id = R.id.tv_user_nick;
      TextView tvUserNick = (TextView) rootView.findViewById(id);
      if (tvUserNick == null) {
        break missingId;
      }

      // Last lookup; passing it means all twelve children exist with the expected classes.
      id = R.id.week;
      TextView weekText = (TextView) rootView.findViewById(id);
      if (weekText == null) {
        break missingId;
      }

      // The root cast happens only here, after every lookup has succeeded.
      return new ShareDatalayoutSmalltype1Binding((SquareFragmentLayout) rootView, caloriesText,
          dateText, distanceText, headLayout, isSelectImg, ivHead, posterImg, sportResultLayout,
          sportTimeText, sportTypeText, tvUserNick, weekText);
    }
    // Reached only through a break, so id names the first child in lookup order whose findViewById
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
