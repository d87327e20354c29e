/*
 * Binds the title_view layout to typed fields so callers can reach its children without repeated
 * lookups. Both inflate overloads end in bind, which looks up each required child by ID in a fixed
 * order. It builds an instance only when every lookup succeeds, and otherwise throws a
 * NullPointerException naming the first ID not found. The layout root must be a LinearLayout, and
 * that same object is exposed both by getRoot and as rootContainer. The view references are set
 * once in the private constructor and never change.
 */
package com.lanmenix.iot.common.databinding;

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

import com.lanmenix.iot.common.R;

public final class TitleViewBinding implements ViewBinding {
  /**
   * Root of the inflated tree returned by getRoot; bind stores this same object in rootContainer
   * as well.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView center;

  @NonNull
  public final ImageView ivDown;

  @NonNull
  public final ImageView left;

  @NonNull
  public final ImageView right;

  @NonNull
  public final RelativeLayout rlTitleLayout;

  /**
   * Not found by ID: bind casts the root view itself into this field, so it is always the same
   * object as rootView.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final View spaceLine;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvSyn;

  /**
   * Private, so instances come only from bind, which passes an argument only after its lookup
   * returned non-null.
   */
  private TitleViewBinding(@NonNull LinearLayout rootView, @NonNull TextView center,
      @NonNull ImageView ivDown, @NonNull ImageView left, @NonNull ImageView right,
      @NonNull RelativeLayout rlTitleLayout, @NonNull LinearLayout rootContainer,
      @NonNull View spaceLine, @NonNull TextView tvSubTitle, @NonNull TextView tvSyn) {
    this.rootView = rootView;
    this.center = center;
    this.ivDown = ivDown;
    this.left = left;
    this.right = right;
    this.rlTitleLayout = rlTitleLayout;
    this.rootContainer = rootContainer;
    this.spaceLine = spaceLine;
    this.tvSubTitle = tvSubTitle;
    this.tvSyn = tvSyn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root without layout params from a container and unattached; the
    // caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root rather than the
    // parent. A non-null parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.title_view, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleViewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // If center is found but iv_down is not, id holds R.id.iv_down at the break, so the error
    // below names iv_down even if later views are also absent.
    missingId: {
      id = R.id.center;
      // findViewById searches rootView and its descendants. A view with this ID but another type
      // fails here with ClassCastException rather than reaching the error path.
      TextView center = rootView.findViewById(id);
      if (center == null) {
        break missingId;
      }

      id = R.id.iv_down;
      ImageView ivDown = rootView.findViewById(id);
      if (ivDown == null) {
        break missingId;
      }

      id = R.id.left;
      ImageView left = rootView.findViewById(id);
      if (left == null) {
        break missingId;
      }

      id = R.id.right;
      ImageView right = rootView.findViewById(id);
      if (right == null) {
        break missingId;
      }

      id = R.id.rl_title_layout;
      RelativeLayout rlTitleLayout = rootView.findViewById(id);
      if (rlTitleLayout == null) {
        break missingId;
      }

      // No lookup or null check is needed because the root itself fills this field. The cast
      // throws ClassCastException if the layout root is not a LinearLayout.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.space_line;
      View spaceLine = rootView.findViewById(id);
      if (spaceLine == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_syn;
      TextView tvSyn = rootView.findViewById(id);
      if (tvSyn == null) {
        break missingId;
      }

      return new TitleViewBinding((LinearLayout) rootView, center, ivDown, left, right,
          rlTitleLayout, rootContainer, spaceLine, tvSubTitle, tvSyn);
    }
    // getResourceName turns the numeric ID into its package:type/name form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
