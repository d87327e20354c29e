/*
 * Binds the dialog_ranking_share tree: a ConstraintLayout root and seventeen required children.
 * These cover the user name and image, device name, address, rank and its descriptions, a QR code
 * with caption, back, save and share images, a Guideline and a plain View centre line. inflate
 * turns the layout resource into a tree and passes it to bind, which walks the seventeen IDs in a
 * fixed order and throws naming the first absent one. A binding exists only when every child was
 * found, and all references are final after construction.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;

public final class DialogRankingShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addressTv;

  @NonNull
  public final ImageView backImage;

  /**
   * bgFL is typed as ConstraintLayout here. The cast in bind fails with ClassCastException if the
   * layout declares a different class under that ID.
   */
  @NonNull
  public final ConstraintLayout bgFL;

  @NonNull
  public final FrameLayout cubFl;

  @NonNull
  public final TextView dataDescribeTv;

  @NonNull
  public final TextView deviceNameTv;

  /**
   * A Guideline is a ConstraintLayout positioning helper that draws nothing itself; holding a
   * reference allows its position to be adjusted at run time.
   */
  @NonNull
  public final Guideline hCenterLine;

  @NonNull
  public final TextView qrCodeDesTv;

  @NonNull
  public final ImageView qrImg;

  @NonNull
  public final TextView rankTv;

  @NonNull
  public final TextView rankingDescribeTv;

  @NonNull
  public final ImageView saveImg;

  @NonNull
  public final ImageView shareImg;

  @NonNull
  public final TextView titleTv;

  /**
   * Held as a plain View, so bind accepts any view type under this ID without a cast.
   */
  @NonNull
  public final View userHeadImgVcenterLine;

  @NonNull
  public final ImageView userImg;

  @NonNull
  public final TextView userNameTv;

  private DialogRankingShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addressTv, @NonNull ImageView backImage,
      @NonNull ConstraintLayout bgFL, @NonNull FrameLayout cubFl,
      @NonNull TextView dataDescribeTv, @NonNull TextView deviceNameTv,
      @NonNull Guideline hCenterLine, @NonNull TextView qrCodeDesTv,
      @NonNull ImageView qrImg, @NonNull TextView rankTv, @NonNull TextView rankingDescribeTv,
      @NonNull ImageView saveImg, @NonNull ImageView shareImg, @NonNull TextView titleTv,
      @NonNull View userHeadImgVcenterLine, @NonNull ImageView userImg,
      @NonNull TextView userNameTv) {
    this.rootView = rootView;
    this.addressTv = addressTv;
    this.backImage = backImage;
    this.bgFL = bgFL;
    this.cubFl = cubFl;
    this.dataDescribeTv = dataDescribeTv;
    this.deviceNameTv = deviceNameTv;
    this.hCenterLine = hCenterLine;
    this.qrCodeDesTv = qrCodeDesTv;
    this.qrImg = qrImg;
    this.rankTv = rankTv;
    this.rankingDescribeTv = rankingDescribeTv;
    this.saveImg = saveImg;
    this.shareImg = shareImg;
    this.titleTv = titleTv;
    this.userHeadImgVcenterLine = userHeadImgVcenterLine;
    this.userImg = userImg;
    this.userNameTv = userNameTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static DialogRankingShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRankingShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the layout params. Attaching happens below and only when
    // attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.dialog_ranking_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRankingShareBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its ID in id, so a break leaves id on the ID that failed, and the
    // code after the block turns it into the exception message. With seventeen checks, only the
    // first missing view is reported even if several are absent, so fixing one may expose the
    // next.
    missingId: {
      id = R.id.addressTv;
      TextView addressTv = (TextView) rootView.findViewById(id);
      if (addressTv == null) {
        break missingId;
      }

      id = R.id.backImage;
      ImageView backImage = (ImageView) rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.bgFL;
      ConstraintLayout bgFL = (ConstraintLayout) rootView.findViewById(id);
      if (bgFL == null) {
        break missingId;
      }

      id = R.id.cubFl;
      FrameLayout cubFl = (FrameLayout) rootView.findViewById(id);
      if (cubFl == null) {
        break missingId;
      }

      id = R.id.dataDescribeTv;
      TextView dataDescribeTv = (TextView) rootView.findViewById(id);
      if (dataDescribeTv == null) {
        break missingId;
      }

      id = R.id.deviceNameTv;
      TextView deviceNameTv = (TextView) rootView.findViewById(id);
      if (deviceNameTv == null) {
        break missingId;
      }

      id = R.id.hCenterLine;
      Guideline hCenterLine = (Guideline) rootView.findViewById(id);
      if (hCenterLine == null) {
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

      id = R.id.rankTv;
      TextView rankTv = (TextView) rootView.findViewById(id);
      if (rankTv == null) {
        break missingId;
      }

      id = R.id.rankingDescribeTv;
      TextView rankingDescribeTv = (TextView) rootView.findViewById(id);
      if (rankingDescribeTv == null) {
        break missingId;
      }

      id = R.id.saveImg;
      ImageView saveImg = (ImageView) rootView.findViewById(id);
      if (saveImg == null) {
        break missingId;
      }

      id = R.id.shareImg;
      ImageView shareImg = (ImageView) rootView.findViewById(id);
      if (shareImg == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = (TextView) rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.userHeadImgVcenterLine;
      View userHeadImgVcenterLine = rootView.findViewById(id);
      if (userHeadImgVcenterLine == null) {
        break missingId;
      }

      id = R.id.userImg;
      ImageView userImg = (ImageView) rootView.findViewById(id);
      if (userImg == null) {
        break missingId;
      }

      id = R.id.userNameTv;
      TextView userNameTv = (TextView) rootView.findViewById(id);
      if (userNameTv == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all seventeen lookups succeed. A
      // root of another type surfaces as ClassCastException, not as the missing-ID exception.
      return new DialogRankingShareBinding((ConstraintLayout) rootView, addressTv, backImage, bgFL,
          cubFl, dataDescribeTv, deviceNameTv, hCenterLine, qrCodeDesTv, qrImg, rankTv,
          rankingDescribeTv, saveImg, shareImg, titleTv, userHeadImgVcenterLine, userImg,
          userNameTv);
    }
    // For example, if only userImg is absent, id equals R.id.userImg, and the message carries its
    // full package:type/entry name rather than the bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
