/*
 * Holds direct references to ten child views of a sport-detail layout whose root is a
 * RelativeLayout. inflate builds the tree from the layout resource and passes it to bind, and bind
 * can also wrap a tree the caller already inflated. bind looks up each child by ID and constructs
 * the object only when all ten are found. Otherwise it throws, naming the first missing ID.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.lanmenix.iot.common.widgets.XTypeTextView;
import com.lanmenix.link.location.R;

public final class LxSpSportDetailDataOneLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dataSource;

  @NonNull
  public final ImageView dataSourceImg;

  @NonNull
  public final FrameLayout dataSourceLayout;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final TextView disTv;

  @NonNull
  public final ShapeableImageView headImg;

  @NonNull
  public final XTypeTextView nameTv;

  @NonNull
  public final RecyclerView sportDataItemRv;

  @NonNull
  public final TextView sportTypeTv;

  @NonNull
  public final TextView unitTv;

  /**
   * Private, so bind is the only caller, and every field arrives already checked as non-null.
   */
  private LxSpSportDetailDataOneLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dataSource, @NonNull ImageView dataSourceImg,
      @NonNull FrameLayout dataSourceLayout, @NonNull TextView dateTv, @NonNull TextView disTv,
      @NonNull ShapeableImageView headImg, @NonNull XTypeTextView nameTv,
      @NonNull RecyclerView sportDataItemRv, @NonNull TextView sportTypeTv,
      @NonNull TextView unitTv) {
    this.rootView = rootView;
    this.dataSource = dataSource;
    this.dataSourceImg = dataSourceImg;
    this.dataSourceLayout = dataSourceLayout;
    this.dateTv = dateTv;
    this.disTv = disTv;
    this.headImg = headImg;
    this.nameTv = nameTv;
    this.sportDataItemRv = sportDataItemRv;
    this.sportTypeTv = sportTypeTv;
    this.unitTv = unitTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LxSpSportDetailDataOneLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout params are dropped and nothing is attached, so the
    // caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxSpSportDetailDataOneLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by hand below, so the value
    // handed to bind is always the inflated root and never the parent. When attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.lx_sp_sport_detail_data_one_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxSpSportDetailDataOneLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup so that after a break it still names the view that failed. The
    // lookups run in a fixed order starting with dataSource, so if several views are absent only
    // the earliest is reported. A break skips the return and lands on the throw.
    missingId: {
      id = R.id.dataSource;
      TextView dataSource = rootView.findViewById(id);
      if (dataSource == null) {
        break missingId;
      }

      id = R.id.dataSourceImg;
      ImageView dataSourceImg = rootView.findViewById(id);
      if (dataSourceImg == null) {
        break missingId;
      }

      id = R.id.dataSourceLayout;
      FrameLayout dataSourceLayout = rootView.findViewById(id);
      if (dataSourceLayout == null) {
        break missingId;
      }

      id = R.id.dateTv;
      TextView dateTv = rootView.findViewById(id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.disTv;
      TextView disTv = rootView.findViewById(id);
      if (disTv == null) {
        break missingId;
      }

      id = R.id.headImg;
      ShapeableImageView headImg = rootView.findViewById(id);
      if (headImg == null) {
        break missingId;
      }

      id = R.id.nameTv;
      XTypeTextView nameTv = rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.sportDataItemRv;
      RecyclerView sportDataItemRv = rootView.findViewById(id);
      if (sportDataItemRv == null) {
        break missingId;
      }

      id = R.id.sportTypeTv;
      TextView sportTypeTv = rootView.findViewById(id);
      if (sportTypeTv == null) {
        break missingId;
      }

      id = R.id.unitTv;
      TextView unitTv = rootView.findViewById(id);
      if (unitTv == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout, so any other root
      // throws ClassCastException even when all ten children exist.
      return new LxSpSportDetailDataOneLayoutBinding((RelativeLayout) rootView, dataSource,
          dataSourceImg, dataSourceLayout, dateTv, disTv, headImg, nameTv, sportDataItemRv,
          sportTypeTv, unitTv);
    }
    // getResourceName maps the numeric ID back to its name in the form package:id/entry, so a
    // missing unitTv gives a message ending in id/unitTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
