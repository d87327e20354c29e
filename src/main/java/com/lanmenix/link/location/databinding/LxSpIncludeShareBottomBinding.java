/*
 * Binds a small LinearLayout that shows a QR code image and its caption text to two typed fields.
 * inflate produces the root and passes it to bind, which requires both ids and throws naming the
 * first one absent.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;

public final class LxSpIncludeShareBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView qrCodeImage;

  @NonNull
  public final TextView qrText;

  /**
   * Private: only bind builds instances, and only after both views are found.
   */
  private LxSpIncludeShareBottomBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView qrCodeImage, @NonNull TextView qrText) {
    this.rootView = rootView;
    this.qrCodeImage = qrCodeImage;
    this.qrText = qrText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LxSpIncludeShareBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxSpIncludeShareBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the layout's own LinearLayout comes back; it is added to parent
    // afterwards only when asked.
    View root = inflater.inflate(R.layout.lx_sp_include_share_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxSpIncludeShareBottomBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // qrCodeImageView is checked before qrTextView, so if both are absent the message names
      // qrCodeImageView.
      id = R.id.qrCodeImageView;
      ImageView qrCodeImage = rootView.findViewById(id);
      if (qrCodeImage == null) {
        break missingId;
      }

      id = R.id.qrTextView;
      TextView qrText = rootView.findViewById(id);
      if (qrText == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the view given to bind is not a LinearLayout.
      return new LxSpIncludeShareBottomBinding((LinearLayout) rootView, qrCodeImage, qrText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
