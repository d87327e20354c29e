/*
 * Binds lx_item_notice_help, whose LinearLayout root holds one required ImageView. bind checks for
 * R.id.image and then passes the root twice, as rootView and as noticeHelpLayout, so both fields
 * refer to the same object.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

public final class LxItemNoticeHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout noticeHelpLayout;

  /**
   * rootView and noticeHelpLayout receive the same LinearLayout from bind, so changes made through
   * one are seen through getRootLayout too.
   */
  private LxItemNoticeHelpBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull LinearLayout noticeHelpLayout) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.noticeHelpLayout = noticeHelpLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static LxItemNoticeHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxItemNoticeHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView; the one-argument overload always
    // passes false.
    View root = inflater.inflate(R.layout.lx_item_notice_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxItemNoticeHelpBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The field is named imageView but the id is R.id.image, so an error reports image.
      id = R.id.image;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // The root layout is also bound as a view of its own.
      LinearLayout noticeHelpLayout = (LinearLayout) rootView;
      return new LxItemNoticeHelpBinding(noticeHelpLayout, imageView, noticeHelpLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
