/*
 * Binds the compose_share_layout tree, whose LinearLayout root is exposed twice: as the private
 * root and as the public container field. Alongside it are a content image, a QR-code caption and
 * a QR image. inflate builds the tree from the layout resource and passes it to bind, which checks
 * the three children and throws naming the first absent ID.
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

public final class ComposeShareLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView contentShareImg;

  @NonNull
  public final TextView qrCodeDesTv;

  @NonNull
  public final ImageView qrImg;

  private ComposeShareLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull ImageView contentShareImg,
      @NonNull TextView qrCodeDesTv, @NonNull ImageView qrImg) {
    this.rootView = rootView;
    this.container = container;
    this.contentShareImg = contentShareImg;
    this.qrCodeDesTv = qrCodeDesTv;
    this.qrImg = qrImg;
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
  public static ComposeShareLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComposeShareLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred: the parent only supplies layout params here. addView below runs only
    // when attachToParent is true, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.compose_share_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComposeShareLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself is the container, so this cast runs before any lookup. A root that is not
      // a LinearLayout therefore fails with ClassCastException before any missing-ID check.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.contentShareImg;
      ImageView contentShareImg = (ImageView) rootView.findViewById(id);
      if (contentShareImg == null) {
        break missingId;
      }

      id = R.id.qrCodeDesTv;
      TextView qrCodeDesTv = (TextView) rootView.findViewById(id);
      if (qrCodeDesTv == null) {
        break missingId;
      }

      id = R.id.qrImg;
      ImageView qrImg = (ImageView) rootView.findViewById(id);
      if (qrImg == null) {
        break missingId;
      }

      return new ComposeShareLayoutBinding((LinearLayout) rootView, container, contentShareImg,
          qrCodeDesTv, qrImg);
    }
    // This line is reached only by a break, when id still holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
