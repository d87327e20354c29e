/*
 * Binds the common item row layout, rooted in a RelativeLayout, to typed references for its icons,
 * texts and divider. inflate builds the view tree and hands it to bind, which resolves each child
 * by id in order and throws with the name of the first missing one. The itemLayout field is not
 * looked up: it is the root itself, so itemLayout and getRoot return the same object.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

public final class LxSpItemCommonViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgDfuRedPoint;

  @NonNull
  public final RelativeLayout itemLayout;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivItemHeader;

  @NonNull
  public final TextView tvTile;

  @NonNull
  public final TextView tvValue;

  @NonNull
  public final View viewLine;

  /**
   * bind passes the same instance as both rootView and itemLayout.
   */
  private LxSpItemCommonViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgDfuRedPoint, @NonNull RelativeLayout itemLayout,
      @NonNull ImageView ivArrow, @NonNull ImageView ivItemHeader, @NonNull TextView tvTile,
      @NonNull TextView tvValue, @NonNull View viewLine) {
    this.rootView = rootView;
    this.imgDfuRedPoint = imgDfuRedPoint;
    this.itemLayout = itemLayout;
    this.ivArrow = ivArrow;
    this.ivItemHeader = ivItemHeader;
    this.tvTile = tvTile;
    this.tvValue = tvValue;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LxSpItemCommonViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxSpItemCommonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent but adding the root manually keeps the parent's layout params
    // while letting attachToParent decide the attachment; a true flag with a null parent throws on
    // addView.
    View root = inflater.inflate(R.layout.lx_sp_item_common_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxSpItemCommonViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.img_dfu_red_point;
      ImageView imgDfuRedPoint = rootView.findViewById(id);
      if (imgDfuRedPoint == null) {
        break missingId;
      }

      // There is no id lookup here: the root itself serves as itemLayout, so this step never
      // breaks out. If the root is not a RelativeLayout, the cast throws ClassCastException before
      // iv_arrow and the later views are checked.
      RelativeLayout itemLayout = (RelativeLayout) rootView;

      id = R.id.iv_arrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_item_header;
      ImageView ivItemHeader = rootView.findViewById(id);
      if (ivItemHeader == null) {
        break missingId;
      }

      id = R.id.tv_tile;
      TextView tvTile = rootView.findViewById(id);
      if (tvTile == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      return new LxSpItemCommonViewBinding((RelativeLayout) rootView, imgDfuRedPoint, itemLayout,
          ivArrow, ivItemHeader, tvTile, tvValue, viewLine);
    }
    // If img_dfu_red_point exists but iv_arrow does not, id still holds R.id.iv_arrow here and the
    // message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
