/*
 * Binds the sp_item_common_view layout: a RelativeLayout row with description, title and value
 * texts, header, arrow and red-point images, and a divider view. inflate builds the tree and calls
 * bind, which resolves the children one id at a time and returns them together with the root.
 * itemLayout is no child; it is the root itself, cast midway through the lookups. A missing child
 * ends bind with a NullPointerException naming its id.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;

public final class SpItemCommonViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final TextView desText;

  @NonNull
  public final ImageView redPointImage;

  /**
   * Holds the same object as rootLayout, since bind assigns the cast root view to it.
   */
  @NonNull
  public final RelativeLayout itemLayout;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final View lineView;

  private SpItemCommonViewBinding(@NonNull RelativeLayout rootLayout, @NonNull TextView desText,
      @NonNull ImageView redPointImage, @NonNull RelativeLayout itemLayout,
      @NonNull ImageView arrowImage, @NonNull ImageView headerImage, @NonNull TextView titleText,
      @NonNull TextView valueText, @NonNull View lineView) {
    this.rootLayout = rootLayout;
    this.desText = desText;
    this.redPointImage = redPointImage;
    this.itemLayout = itemLayout;
    this.arrowImage = arrowImage;
    this.headerImage = headerImage;
    this.titleText = titleText;
    this.valueText = valueText;
    this.lineView = lineView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static SpItemCommonViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpItemCommonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and then added by hand, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.sp_item_common_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpItemCommonViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go desTv, img_dfu_red_point, then iv_arrow, iv_item_header, tv_tile, tv_value and
      // view_line. The first one that returns null becomes the reported id.
      id = R.id.desTv;
      TextView desText = rootView.findViewById(id);
      if (desText == null) {
        break missingId;
      }

      id = R.id.img_dfu_red_point;
      ImageView redPointImage = rootView.findViewById(id);
      if (redPointImage == null) {
        break missingId;
      }

      // This cast runs after the first two lookups. So a root that is not a RelativeLayout throws
      // ClassCastException, even if a later child would also be missing.
      RelativeLayout itemLayout = (RelativeLayout) rootView;

      id = R.id.iv_arrow;
      ImageView arrowImage = rootView.findViewById(id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.iv_item_header;
      ImageView headerImage = rootView.findViewById(id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.tv_tile;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.view_line;
      View lineView = rootView.findViewById(id);
      if (lineView == null) {
        break missingId;
      }

      return new SpItemCommonViewBinding((RelativeLayout) rootView, desText, redPointImage,
          itemLayout, arrowImage, headerImage, titleText, valueText, lineView);
    }
    // The message uses the resource name of the failed id. For example, it ends in id/tv_value
    // when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
