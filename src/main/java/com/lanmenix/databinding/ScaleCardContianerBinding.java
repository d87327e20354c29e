/*
 * Binds the scale_card_contianer layout, exposing its ConstraintLayout root and ten required
 * children: six TextViews, a BodyFatChart, a header image and two container layouts. The inflate
 * overloads build the tree and hand it to bind, which resolves the ids one by one in a fixed
 * order. The first id not found ends the lookup and is named in a NullPointerException, so the
 * binding is created only when all ten views exist. Callers that already have an inflated card
 * view can call bind directly.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.lanmenix.R;
import com.lanmenix.link.home.health.views.bodyfastscale.BodyFatChart;

public final class ScaleCardContianerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bodyFatText;

  @NonNull
  public final TextView cardTitleText;

  @NonNull
  public final BodyFatChart bodyFatChart;

  @NonNull
  public final ConstraintLayout hasDataLayout;

  @NonNull
  public final TextView noDataText;

  @NonNull
  public final LinearLayout noDataLayout;

  @NonNull
  public final TextView spTimeText;

  @NonNull
  public final ShapeableImageView userHeaderImage;

  @NonNull
  public final TextView userNameText;

  @NonNull
  public final TextView weightText;

  /**
   * Stores the references without checks. bind is the only caller, and it passes only views it has
   * already found.
   */
  private ScaleCardContianerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bodyFatText, @NonNull TextView cardTitleText,
      @NonNull BodyFatChart bodyFatChart, @NonNull ConstraintLayout hasDataLayout,
      @NonNull TextView noDataText, @NonNull LinearLayout noDataLayout,
      @NonNull TextView spTimeText, @NonNull ShapeableImageView userHeaderImage,
      @NonNull TextView userNameText, @NonNull TextView weightText) {
    this.rootView = rootView;
    this.bodyFatText = bodyFatText;
    this.cardTitleText = cardTitleText;
    this.bodyFatChart = bodyFatChart;
    this.hasDataLayout = hasDataLayout;
    this.noDataText = noDataText;
    this.noDataLayout = noDataLayout;
    this.spTimeText = spTimeText;
    this.userHeaderImage = userHeaderImage;
    this.userNameText = userNameText;
    this.weightText = weightText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ScaleCardContianerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScaleCardContianerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout parameters for the root. With attachToParent false,
    // the caller must add getRoot() to a container itself.
    View root = inflater.inflate(R.layout.scale_card_contianer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScaleCardContianerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Lookups run in this order, and id always holds the one being tried. If both bodyFatTv and
      // chart were absent, the exception would name only bodyFatTv.
      id = R.id.bodyFatTv;
      TextView bodyFatText = rootView.findViewById(id);
      if (bodyFatText == null) {
        break missingId;
      }

      id = R.id.card_title;
      TextView cardTitleText = rootView.findViewById(id);
      if (cardTitleText == null) {
        break missingId;
      }

      id = R.id.chart;
      // findViewById is generic, so the result is cast to BodyFatChart on assignment. A view with
      // this id but of another class throws ClassCastException instead of the missing-view
      // exception.
      BodyFatChart bodyFatChart = rootView.findViewById(id);
      if (bodyFatChart == null) {
        break missingId;
      }

      id = R.id.hasDataLayout;
      ConstraintLayout hasDataLayout = rootView.findViewById(id);
      if (hasDataLayout == null) {
        break missingId;
      }

      id = R.id.noDataTv;
      TextView noDataText = rootView.findViewById(id);
      if (noDataText == null) {
        break missingId;
      }

      id = R.id.noDatalayout;
      LinearLayout noDataLayout = rootView.findViewById(id);
      if (noDataLayout == null) {
        break missingId;
      }

      id = R.id.spTimeTv;
      TextView spTimeText = rootView.findViewById(id);
      if (spTimeText == null) {
        break missingId;
      }

      id = R.id.userHeaderImgv;
      ShapeableImageView userHeaderImage = rootView.findViewById(id);
      if (userHeaderImage == null) {
        break missingId;
      }

      id = R.id.userNameTv;
      TextView userNameText = rootView.findViewById(id);
      if (userNameText == null) {
        break missingId;
      }

      id = R.id.weightTv;
      TextView weightText = rootView.findViewById(id);
      if (weightText == null) {
        break missingId;
      }

      // The root itself is cast to ConstraintLayout. The children may have been found anywhere
      // beneath it, not only as direct children.
      return new ScaleCardContianerBinding((ConstraintLayout) rootView, bodyFatText, cardTitleText,
          bodyFatChart, hasDataLayout, noDataText, noDataLayout, spTimeText, userHeaderImage,
          userNameText, weightText);
    }
    // getResourceName turns the numeric id into a readable name of the form package:type/entry.
    // For example, the name ends in id/weightTv when the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
