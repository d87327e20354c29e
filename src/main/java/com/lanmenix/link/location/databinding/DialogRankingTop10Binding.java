/*
 * Binds the dialog_ranking_top10 tree: a FrameLayout root with eleven required children. Among
 * them are a FrameLayout background and cube area, two centre Guidelines, rank and description
 * texts, a close image, and detail and share texts. inflate creates the tree from the layout
 * resource and hands it to bind, which checks the eleven IDs in a fixed order and throws a
 * NullPointerException naming the first one missing. The constructor is private and only bind
 * calls it, so every binding carries all eleven views.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;

public final class DialogRankingTop10Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * bgFL is a FrameLayout in this layout. The cast in bind throws ClassCastException if the layout
   * declares another class under that ID.
   */
  @NonNull
  public final FrameLayout bgFL;

  @NonNull
  public final TextView checkDetailTv;

  @NonNull
  public final ImageView closeImg;

  @NonNull
  public final FrameLayout cubFl;

  @NonNull
  public final TextView dataDescribeTv;

  @NonNull
  public final Guideline guidelineHCenter;

  @NonNull
  public final Guideline guidelineVCenter;

  @NonNull
  public final TextView rankTv;

  @NonNull
  public final TextView rankingDescribeTv;

  @NonNull
  public final TextView shareRankingTv;

  @NonNull
  public final TextView titleTv;

  private DialogRankingTop10Binding(@NonNull FrameLayout rootView, @NonNull FrameLayout bgFL,
      @NonNull TextView checkDetailTv, @NonNull ImageView closeImg,
      @NonNull FrameLayout cubFl, @NonNull TextView dataDescribeTv,
      @NonNull Guideline guidelineHCenter, @NonNull Guideline guidelineVCenter,
      @NonNull TextView rankTv, @NonNull TextView rankingDescribeTv,
      @NonNull TextView shareRankingTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.bgFL = bgFL;
    this.checkDetailTv = checkDetailTv;
    this.closeImg = closeImg;
    this.cubFl = cubFl;
    this.dataDescribeTv = dataDescribeTv;
    this.guidelineHCenter = guidelineHCenter;
    this.guidelineVCenter = guidelineVCenter;
    this.rankTv = rankTv;
    this.rankingDescribeTv = rankingDescribeTv;
    this.shareRankingTv = shareRankingTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static DialogRankingTop10Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRankingTop10Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the inflater only takes layout params from parent. The manual
    // addView below then attaches when requested, and needs a non-null parent to do so.
    View root = inflater.inflate(R.layout.dialog_ranking_top10, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRankingTop10Binding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a shared exit. Each step stores its ID in id before calling
    // findViewById, which searches the root and its descendants, so a break leaves id on the
    // failed ID. For example, if closeImg is missing, bgFL and checkDetailTv are found, the third
    // check breaks, and the message names R.id.closeImg.
    missingId: {
      id = R.id.bgFL;
      FrameLayout bgFL = (FrameLayout) rootView.findViewById(id);
      if (bgFL == null) {
        break missingId;
      }

      id = R.id.checkDetailTv;
      TextView checkDetailTv = (TextView) rootView.findViewById(id);
      if (checkDetailTv == null) {
        break missingId;
      }

      id = R.id.closeImg;
      ImageView closeImg = (ImageView) rootView.findViewById(id);
      if (closeImg == null) {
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

      id = R.id.guidelineHCenter;
      Guideline guidelineHCenter = (Guideline) rootView.findViewById(id);
      if (guidelineHCenter == null) {
        break missingId;
      }

      // guidelineVCenter is read from R.id.guidelineVcenter with a lowercase c; the capital C
      // exists only in the field name.
      id = R.id.guidelineVcenter;
      Guideline guidelineVCenter = (Guideline) rootView.findViewById(id);
      if (guidelineVCenter == null) {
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

      id = R.id.shareRankingTv;
      TextView shareRankingTv = (TextView) rootView.findViewById(id);
      if (shareRankingTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = (TextView) rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only once every child is found. A root of another type
      // throws ClassCastException here rather than the missing-ID exception.
      return new DialogRankingTop10Binding((FrameLayout) rootView, bgFL, checkDetailTv, closeImg,
          cubFl, dataDescribeTv, guidelineHCenter, guidelineVCenter, rankTv, rankingDescribeTv,
          shareRankingTv, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
