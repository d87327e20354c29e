/*
 * Binds the share_screenshot layout, a LinearLayout tree with three ImageViews, two nested
 * LinearLayouts, a RecyclerView and a cancel TextView. Both inflate overloads funnel into bind,
 * which resolves the seven children in a fixed order. It builds the binding only when every child
 * is present. A missing child stops the lookup at that point and surfaces as a
 * NullPointerException naming its resource id.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;

public final class ShareScreenshotBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ImageView autosaveImage;

  @NonNull
  public final ImageView bookImage;

  /**
   * The field name differs from the layout id; bind fills this field from img_ercode.
   */
  @NonNull
  public final ImageView qrCodeImage;

  /**
   * Filled from lay_shareContent; layoutShare below comes from the separate layout_share id.
   */
  @NonNull
  public final LinearLayout shareContent;

  @NonNull
  public final LinearLayout layoutShare;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView cancelText;

  private ShareScreenshotBinding(@NonNull LinearLayout rootLayout,
      @NonNull ImageView autosaveImage, @NonNull ImageView bookImage, @NonNull ImageView qrCodeImage,
      @NonNull LinearLayout shareContent, @NonNull LinearLayout layoutShare,
      @NonNull RecyclerView rvList, @NonNull TextView cancelText) {
    this.rootLayout = rootLayout;
    this.autosaveImage = autosaveImage;
    this.bookImage = bookImage;
    this.qrCodeImage = qrCodeImage;
    this.shareContent = shareContent;
    this.layoutShare = layoutShare;
    this.rvList = rvList;
    this.cancelText = cancelText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static ShareScreenshotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareScreenshotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added afterward, so bind sees the same tree either way. A
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.share_screenshot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareScreenshotBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Seven lookups follow in this order, and each one reassigns id before searching so the
      // error path can report it. For example, if img_book is absent, the chain stops right after
      // img_autosave succeeds and the message names img_book.
      id = R.id.img_autosave;
      ImageView autosaveImage = rootView.findViewById(id);
      if (autosaveImage == null) {
        break missingId;
      }

      id = R.id.img_book;
      ImageView bookImage = rootView.findViewById(id);
      if (bookImage == null) {
        break missingId;
      }

      id = R.id.img_ercode;
      ImageView qrCodeImage = rootView.findViewById(id);
      if (qrCodeImage == null) {
        break missingId;
      }

      id = R.id.lay_shareContent;
      LinearLayout shareContent = rootView.findViewById(id);
      if (shareContent == null) {
        break missingId;
      }

      id = R.id.layout_share;
      LinearLayout layoutShare = rootView.findViewById(id);
      if (layoutShare == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = rootView.findViewById(id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView cancelText = rootView.findViewById(id);
      if (cancelText == null) {
        break missingId;
      }

      return new ShareScreenshotBinding((LinearLayout) rootView, autosaveImage, bookImage,
          qrCodeImage, shareContent, layoutShare, rvList, cancelText);
    }
    // getResourceName turns the numeric id into package:id/name text. It throws
    // Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
