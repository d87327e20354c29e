/*
 * Holds final references to the views of the share_datalayout_type2 layout, so callers can fill
 * them in without searching the tree again. Both inflate overloads build the view tree and pass
 * its root to bind. bind looks up every required child by id in a fixed order and passes them all
 * to the private constructor. A binding therefore exists only when each lookup succeeded, and it
 * stays tied to the one tree it was built from.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;

public final class ShareDatalayoutType2Binding implements ViewBinding {
  /**
   * The layout's top view. bind casts the View it receives to FrameLayout, so that top element
   * must be a FrameLayout, or bind throws ClassCastException after all lookups have passed.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView calTitle;

  @NonNull
  public final TextView calories;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView distance;

  /**
   * Declared as a RelativeLayout, so the element with this id must be a RelativeLayout or a
   * subclass. findViewById returns whatever type it is assigned to, and a mismatch shows up as a
   * ClassCastException inside bind.
   */
  @NonNull
  public final RelativeLayout distanceLayout;

  @NonNull
  public final TextView distanceTitle;

  @NonNull
  public final FrameLayout fbg;

  @NonNull
  public final LinearLayout headLayout;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final ImageView posterImg;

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
  public final TextView unitTv;

  @NonNull
  public final TextView week;

  private ShareDatalayoutType2Binding(@NonNull FrameLayout rootView, @NonNull TextView calTitle,
      @NonNull TextView calories, @NonNull TextView date, @NonNull TextView distance,
      @NonNull RelativeLayout distanceLayout, @NonNull TextView distanceTitle,
      @NonNull FrameLayout fbg, @NonNull LinearLayout headLayout, @NonNull ImageView ivHead,
      @NonNull ImageView posterImg, @NonNull LinearLayout sportResultLayout,
      @NonNull TextView sportTime, @NonNull TextView sportType, @NonNull TextView totalTimeTitle,
      @NonNull TextView tvUserNick, @NonNull TextView unitTv, @NonNull TextView week) {
    this.rootView = rootView;
    this.calTitle = calTitle;
    this.calories = calories;
    this.date = date;
    this.distance = distance;
    this.distanceLayout = distanceLayout;
    this.distanceTitle = distanceTitle;
    this.fbg = fbg;
    this.headLayout = headLayout;
    this.ivHead = ivHead;
    this.posterImg = posterImg;
    this.sportResultLayout = sportResultLayout;
    this.sportTime = sportTime;
    this.sportType = sportType;
    this.totalTimeTitle = totalTimeTitle;
    this.tvUserNick = tvUserNick;
    this.unitTv = unitTv;
    this.week = week;
  }

  /**
   * Narrows the ViewBinding return type to FrameLayout, so callers can use FrameLayout methods on
   * the root without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree: without a parent, the inflater cannot create container-specific layout
   * params, and the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static ShareDatalayoutType2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and then attaches by hand, because LayoutInflater.inflate
   * returns the parent instead of the new view when it attaches, and bind needs the layout's own
   * root. Passing parent still lets the inflater build matching layout params. With attachToParent
   * true, parent must not be null, or addView throws NullPointerException.
   */
  @NonNull
  public static ShareDatalayoutType2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.share_datalayout_type2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree contains these ids, not only one made by inflate, since
   * findViewById checks the root itself and then its descendants.
   */
  @NonNull
  public static ShareDatalayoutType2Binding bind(@NonNull View rootView) {
    // Keeps the id currently being looked up, so after a break it still names the view that was
    // not found.
    int id;
    // A failed lookup breaks out of this labeled block and skips the return. The label can share
    // its name with the String below because labels and variables live in separate namespaces.
    missingId: {
      id = R.id.calTitle;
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

      id = R.id.distanceLayout;
      RelativeLayout distanceLayout = rootView.findViewById(id);
      if (distanceLayout == null) {
        break missingId;
      }

      id = R.id.distanceTitle;
      TextView distanceTitle = rootView.findViewById(id);
      if (distanceTitle == null) {
        break missingId;
      }

      id = R.id.fbg;
      FrameLayout fbg = rootView.findViewById(id);
      if (fbg == null) {
        break missingId;
      }

      id = R.id.headLayout;
      LinearLayout headLayout = rootView.findViewById(id);
      if (headLayout == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.posterImg;
      ImageView posterImg = rootView.findViewById(id);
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

      id = R.id.unitTv;
      TextView unitTv = rootView.findViewById(id);
      if (unitTv == null) {
        break missingId;
      }

      id = R.id.week;
      TextView week = rootView.findViewById(id);
      if (week == null) {
        break missingId;
      }

      return new ShareDatalayoutType2Binding((FrameLayout) rootView, calTitle, calories, date,
          distance, distanceLayout, distanceTitle, fbg, headLayout, ivHead, posterImg,
          sportResultLayout, sportTime, sportType, totalTimeTitle, tvUserNick, unitTv, week);
    }
    // Reached only through a break. If calTitle is found but calories is not, id still equals
    // R.id.calories here, and the message carries that resource's full name. Only the first
    // missing id in the lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
