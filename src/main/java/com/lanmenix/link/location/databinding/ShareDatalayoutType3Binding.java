/*
 * Holds final references to the views of the share_datalayout_type3 layout: a FrameLayout root,
 * with a day text view and a LinearLayout distanceLayout among its children. The inflate overloads
 * create the tree and delegate to bind. bind resolves each id in turn and builds the binding
 * through the private constructor only when every view is present, otherwise it throws.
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

import com.lanmenix.link.location.R;

public final class ShareDatalayoutType3Binding implements ViewBinding {
  /**
   * Comes from casting the view passed to bind, so the layout's top element has to be a
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView calories;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView day;

  @NonNull
  public final TextView distance;

  /**
   * Declared as a LinearLayout here, so the element with this id must be a LinearLayout or a
   * subclass. Otherwise the typed assignment in bind throws ClassCastException.
   */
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
  public final TextView sportTime;

  @NonNull
  public final TextView sportType;

  @NonNull
  public final TextView tvUserNick;

  @NonNull
  public final TextView unitTv;

  @NonNull
  public final TextView week;

  /**
   * Private, so instances come only from bind, where every argument has already been checked
   * against null.
   */
  private ShareDatalayoutType3Binding(@NonNull FrameLayout rootView, @NonNull TextView calories,
      @NonNull TextView date, @NonNull TextView day, @NonNull TextView distance,
      @NonNull LinearLayout distanceLayout, @NonNull FrameLayout fbg,
      @NonNull LinearLayout headLayout, @NonNull ImageView ivHead, @NonNull ImageView posterImg,
      @NonNull LinearLayout sportResultLayout, @NonNull TextView sportTime,
      @NonNull TextView sportType, @NonNull TextView tvUserNick, @NonNull TextView unitTv,
      @NonNull TextView week) {
    this.rootView = rootView;
    this.calories = calories;
    this.date = date;
    this.day = day;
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
   * Passes a null parent and no attachment, leaving the caller to add getRoot() to a container.
   */
  @NonNull
  public static ShareDatalayoutType3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareDatalayoutType3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // parent. The optional attach below then adds that root as parent's last child; it needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.share_datalayout_type3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareDatalayoutType3Binding bind(@NonNull View rootView) {
    // After any break, id still holds the last id tried, which is the one that was missing.
    int id;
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

      // day is required like every other view: if it is absent, bind fails even though all views
      // before it resolved.
      id = R.id.day;
      TextView day = rootView.findViewById(id);
      if (day == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = rootView.findViewById(id);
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

      // Runs only when all fifteen lookups succeeded. The FrameLayout cast can still throw if the
      // root has a different type.
      return new ShareDatalayoutType3Binding((FrameLayout) rootView, calories, date, day, distance,
          distanceLayout, fbg, headLayout, ivHead, posterImg, sportResultLayout, sportTime,
          sportType, tvUserNick, unitTv, week);
    }
    // Turns the numeric id into its resource name, so the exception message points at the missing
    // view rather than at a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
