/*
 * Holds final references to the views of the share_datalayout_type4 layout. The calories, distance
 * and sportTime views are held as GradientTextView, and the other text views as plain TextView.
 * The inflate overloads produce the tree and hand its root to bind, which resolves every id in a
 * fixed order. The private constructor runs only when all of them were found.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.widgets.GradientTextView;
import com.lanmenix.link.location.R;

public final class ShareDatalayoutType4Binding implements ViewBinding {
  /**
   * Set from a cast in bind, so the layout's top element must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A GradientTextView rather than a TextView, so the element with this id must be that widget or
   * a subclass, or the assignment in bind throws ClassCastException. The same applies to distance
   * and sportTime.
   */
  @NonNull
  public final GradientTextView calories;

  @NonNull
  public final TextView date;

  @NonNull
  public final GradientTextView distance;

  @NonNull
  public final LinearLayout distanceLayout;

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
  public final GradientTextView sportTime;

  @NonNull
  public final TextView sportType;

  @NonNull
  public final TextView tvUserNick;

  @NonNull
  public final TextView unitTv;

  @NonNull
  public final TextView week;

  /**
   * Reachable only from bind, which has already rejected any missing view, so every field is
   * non-null from construction on.
   */
  private ShareDatalayoutType4Binding(@NonNull FrameLayout rootView,
      @NonNull GradientTextView calories, @NonNull TextView date,
      @NonNull GradientTextView distance, @NonNull LinearLayout distanceLayout,
      @NonNull FrameLayout fbg, @NonNull LinearLayout headLayout, @NonNull ImageView ivHead,
      @NonNull ImageView posterImg, @NonNull LinearLayout sportResultLayout,
      @NonNull GradientTextView sportTime, @NonNull TextView sportType,
      @NonNull TextView tvUserNick, @NonNull TextView unitTv, @NonNull TextView week) {
    this.rootView = rootView;
    this.calories = calories;
    this.date = date;
    this.distance = distance;
    this.distanceLayout = distanceLayout;
    this.fbg = fbg;
    this.headLayout = headLayout;
    this.ivHead = ivHead;
    this.posterImg = posterImg;
    this.sportResultLayout = sportResultLayout;
    this.sportTime = sportTime;
    this.sportType = sportType;
    this.tvUserNick = tvUserNick;
    this.unitTv = unitTv;
    this.week = week;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, so the root has no container layout params
   * until the caller adds it somewhere.
   */
  @NonNull
  public static ShareDatalayoutType4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareDatalayoutType4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, so that the returned view is the layout root and not parent.
    // Attaching happens afterwards only on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.share_datalayout_type4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareDatalayoutType4Binding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so that on failure it identifies the first view that could
    // not be found.
    int id;
    missingId: {
      id = R.id.calories;
      // The target type of the assignment decides the generic type findViewById returns. A plain
      // TextView under this id would fail here with ClassCastException rather than with the
      // missing-view exception below.
      GradientTextView calories = rootView.findViewById(id);
      if (calories == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.distance;
      GradientTextView distance = rootView.findViewById(id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.distanceLayout;
      LinearLayout distanceLayout = rootView.findViewById(id);
      if (distanceLayout == null) {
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
      GradientTextView sportTime = rootView.findViewById(id);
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

      // Reached once all fourteen children are found. The root is cast to FrameLayout only at this
      // point.
      return new ShareDatalayoutType4Binding((FrameLayout) rootView, calories, date, distance,
          distanceLayout, fbg, headLayout, ivHead, posterImg, sportResultLayout, sportTime,
          sportType, tvUserNick, unitTv, week);
    }
    // Only reached via a break, with id equal to the first unresolved id. For example, if only
    // date is absent, the message ends with date's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
