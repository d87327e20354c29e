/*
 * Wraps the heart-interval screen layout as a view binding: a RelativeLayout root plus sixteen
 * required child views, each kept in a public final field. Both inflate overloads end in bind, the
 * single place where the lookups and the missing-view check happen. bind either returns a fully
 * populated instance or throws, so callers never get a binding with a null field. Instances hold
 * no other state, and nothing changes after construction.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.TitleView;

public final class SpActivitySetHeartIntervalBinding implements ViewBinding {
  /**
   * The same object passed to bind, cast to RelativeLayout; it is private and read through getRoot
   * or getRootLayout.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final TextView aerobicTv;

  @NonNull
  public final TextView aerobicValueTv;

  @NonNull
  public final TextView anaerobicTv;

  @NonNull
  public final TextView anaerobicValueTv;

  /**
   * A Barrier only positions other children and has no content of its own, yet bind still treats
   * it as required.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView burnFatTv;

  @NonNull
  public final TextView burnFatValueTv;

  @NonNull
  public final TextView handJust;

  @NonNull
  public final ImageView imgComment;

  @NonNull
  public final TextView intervalTv;

  /**
   * Looked up under R.id.layout1, not a name matching the field, so a rename on either side must
   * keep bind in step.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView limitTv;

  @NonNull
  public final TextView limitValueTv;

  @NonNull
  public final TitleView viewTitle;

  @NonNull
  public final TextView warmUpTv;

  @NonNull
  public final TextView warmUpValueTv;

  /**
   * Private, so instances only come from bind, which has already checked every argument for null;
   * the constructor stores the references without checking them again.
   */
  private SpActivitySetHeartIntervalBinding(@NonNull RelativeLayout rootLayout,
      @NonNull TextView aerobicTv, @NonNull TextView aerobicValueTv, @NonNull TextView anaerobicTv,
      @NonNull TextView anaerobicValueTv, @NonNull Barrier barrier, @NonNull TextView burnFatTv,
      @NonNull TextView burnFatValueTv, @NonNull TextView handJust, @NonNull ImageView imgComment,
      @NonNull TextView intervalTv, @NonNull LinearLayout contentLayout,
      @NonNull TextView limitTv, @NonNull TextView limitValueTv, @NonNull TitleView viewTitle,
      @NonNull TextView warmUpTv, @NonNull TextView warmUpValueTv) {
    this.rootLayout = rootLayout;
    this.aerobicTv = aerobicTv;
    this.aerobicValueTv = aerobicValueTv;
    this.anaerobicTv = anaerobicTv;
    this.anaerobicValueTv = anaerobicValueTv;
    this.barrier = barrier;
    this.burnFatTv = burnFatTv;
    this.burnFatValueTv = burnFatValueTv;
    this.handJust = handJust;
    this.imgComment = imgComment;
    this.intervalTv = intervalTv;
    this.contentLayout = contentLayout;
    this.limitTv = limitTv;
    this.limitValueTv = limitValueTv;
    this.viewTitle = viewTitle;
    this.warmUpTv = warmUpTv;
    this.warmUpValueTv = warmUpValueTv;
  }

  /**
   * Meets the ViewBinding contract by delegating to getRootLayout, which returns the narrower
   * RelativeLayout type.
   */
  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is left
   * unattached; the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static SpActivitySetHeartIntervalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpActivitySetHeartIntervalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that layout params resolve against it; attachment is kept false
    // here, so the returned view is the layout's own root and bind can search its children.
    View root = inflater.inflate(R.layout.sp_activity_set_heart_interval, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpActivitySetHeartIntervalBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Lookups run in a fixed order, so the error names the first missing ID in that order; if both
    // limitTv and warmUpTv are absent, the message names limitTv.
    missingId: {
      id = R.id.aerobicTv;
      TextView aerobicTv = rootView.findViewById(id);
      if (aerobicTv == null) {
        break missingId;
      }

      id = R.id.aerobicValueTv;
      TextView aerobicValueTv = rootView.findViewById(id);
      if (aerobicValueTv == null) {
        break missingId;
      }

      id = R.id.anaerobicTv;
      TextView anaerobicTv = rootView.findViewById(id);
      if (anaerobicTv == null) {
        break missingId;
      }

      id = R.id.anaerobicValueTv;
      TextView anaerobicValueTv = rootView.findViewById(id);
      if (anaerobicValueTv == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.burnFatTv;
      TextView burnFatTv = rootView.findViewById(id);
      if (burnFatTv == null) {
        break missingId;
      }

      id = R.id.burnFatValueTv;
      TextView burnFatValueTv = rootView.findViewById(id);
      if (burnFatValueTv == null) {
        break missingId;
      }

      id = R.id.hand_just;
      TextView handJust = rootView.findViewById(id);
      if (handJust == null) {
        break missingId;
      }

      id = R.id.img_comment;
      ImageView imgComment = rootView.findViewById(id);
      if (imgComment == null) {
        break missingId;
      }

      id = R.id.interval_tv;
      TextView intervalTv = rootView.findViewById(id);
      if (intervalTv == null) {
        break missingId;
      }

      id = R.id.layout1;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.limitTv;
      TextView limitTv = rootView.findViewById(id);
      if (limitTv == null) {
        break missingId;
      }

      id = R.id.limitValueTv;
      TextView limitValueTv = rootView.findViewById(id);
      if (limitValueTv == null) {
        break missingId;
      }

      id = R.id.view_title;
      TitleView viewTitle = rootView.findViewById(id);
      if (viewTitle == null) {
        break missingId;
      }

      id = R.id.warmUpTv;
      TextView warmUpTv = rootView.findViewById(id);
      if (warmUpTv == null) {
        break missingId;
      }

      id = R.id.warmUpValueTv;
      TextView warmUpValueTv = rootView.findViewById(id);
      if (warmUpValueTv == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root; any other root type ends in a ClassCastException
      // rather than the missing-view message.
      return new SpActivitySetHeartIntervalBinding((RelativeLayout) rootView, aerobicTv,
          aerobicValueTv, anaerobicTv, anaerobicValueTv, barrier, burnFatTv, burnFatValueTv,
          handJust, imgComment, intervalTv, contentLayout, limitTv, limitValueTv, viewTitle,
          warmUpTv, warmUpValueTv);
    }
    // id still holds the ID that failed, because each step assigns it just before its lookup; the
    // resource name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
