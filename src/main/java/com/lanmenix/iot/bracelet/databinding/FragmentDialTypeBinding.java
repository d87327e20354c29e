/*
 * Gives typed access to the dial type screen, whose RelativeLayout root holds a tab strip, two
 * lists, loading and network-error views, a photo preview block and several texts. These widgets
 * mix platform, AndroidX, Material and NearX classes. The inflate overloads create the tree and
 * hand its root to bind, which resolves twenty required children in a fixed order and throws on
 * the first absent one with its resource name. An instance is built only from a fully resolved
 * layout, so callers can use every field without null checks.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.heytap.nearx.uikit.widget.progress.NearCircleProgressBar;
import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.TitleView;

public final class FragmentDialTypeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * Kept as a plain View: bind assigns the findViewById result without a cast, so any view class
   * is accepted at bottom_bg.
   */
  @NonNull
  public final View bottomBg;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final ConstraintLayout onlineListLayout;

  @NonNull
  public final ImageView networkErrorImage;

  @NonNull
  public final ImageView photoPreviewImage;

  /**
   * A NearX circular progress widget found under loadingView, separate from the platform
   * ProgressBar bound from progress_photo.
   */
  @NonNull
  public final NearCircleProgressBar loadingProgress;

  /**
   * onlineList and selfList are both RecyclerViews and are told apart only by the online_list and
   * self_list IDs.
   */
  @NonNull
  public final RecyclerView onlineList;

  @NonNull
  public final RelativeLayout photoDialContainer;

  @NonNull
  public final ProgressBar photoProgress;

  @NonNull
  public final TextView refreshText;

  @NonNull
  public final RecyclerView selfList;

  /**
   * Material TabLayout found under tab_dial.
   */
  @NonNull
  public final TabLayout dialTabs;

  /**
   * TitleView from the common widgets package, found under title_type.
   */
  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final TextView networkErrorText;

  @NonNull
  public final TextView numberText;

  @NonNull
  public final TextView previewText;

  @NonNull
  public final TextView bottomTimeText;

  @NonNull
  public final TextView topTimeText;

  private FragmentDialTypeBinding(@NonNull RelativeLayout rootLayout, @NonNull View bottomBg,
      @NonNull TextView cancelText, @NonNull TextView confirmText,
      @NonNull ConstraintLayout onlineListLayout, @NonNull ImageView networkErrorImage,
      @NonNull ImageView photoPreviewImage, @NonNull NearCircleProgressBar loadingProgress,
      @NonNull RecyclerView onlineList, @NonNull RelativeLayout photoDialContainer,
      @NonNull ProgressBar photoProgress, @NonNull TextView refreshText,
      @NonNull RecyclerView selfList, @NonNull TabLayout dialTabs,
      @NonNull TitleView titleView, @NonNull TextView loadingText,
      @NonNull TextView networkErrorText, @NonNull TextView numberText,
      @NonNull TextView previewText, @NonNull TextView bottomTimeText,
      @NonNull TextView topTimeText) {
    this.rootLayout = rootLayout;
    this.bottomBg = bottomBg;
    this.cancelText = cancelText;
    this.confirmText = confirmText;
    this.onlineListLayout = onlineListLayout;
    this.networkErrorImage = networkErrorImage;
    this.photoPreviewImage = photoPreviewImage;
    this.loadingProgress = loadingProgress;
    this.onlineList = onlineList;
    this.photoDialContainer = photoDialContainer;
    this.photoProgress = photoProgress;
    this.refreshText = refreshText;
    this.selfList = selfList;
    this.dialTabs = dialTabs;
    this.titleView = titleView;
    this.loadingText = loadingText;
    this.networkErrorText = networkErrorText;
    this.numberText = numberText;
    this.previewText = previewText;
    this.bottomTimeText = bottomTimeText;
    this.topTimeText = topTimeText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout that bind received as rootView.
    return rootLayout;
  }

  @NonNull
  public static FragmentDialTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach, so it returns the inflated root itself, which bind
    // needs; attaching happens on the next line when requested.
    View root = inflater.inflate(R.layout.fragment_dial_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialTypeBinding bind(@NonNull View rootView) {
    int id;
    // Twenty lookups follow, each assigning id before searching, so whichever one breaks first
    // leaves its own ID for the error message.
    missingId: {
      id = R.id.bottom_bg;
      // No cast is applied, so only absence can fail this step.
      View bottomBg = rootView.findViewById(id);
      if (bottomBg == null) {
        break missingId;
      }

      id = R.id.cancelTv;
      TextView cancelText = (TextView) rootView.findViewById(id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.confirmTv;
      TextView confirmText = (TextView) rootView.findViewById(id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.ctl_online_list;
      ConstraintLayout onlineListLayout = (ConstraintLayout) rootView.findViewById(id);
      if (onlineListLayout == null) {
        break missingId;
      }

      id = R.id.iv_networkerror;
      ImageView networkErrorImage = (ImageView) rootView.findViewById(id);
      if (networkErrorImage == null) {
        break missingId;
      }

      id = R.id.iv_photo_preview;
      ImageView photoPreviewImage = (ImageView) rootView.findViewById(id);
      if (photoPreviewImage == null) {
        break missingId;
      }

      id = R.id.loadingView;
      // A view of another class under loadingView fails this cast with ClassCastException instead
      // of reaching the missing-ID message.
      NearCircleProgressBar loadingProgress = (NearCircleProgressBar) rootView.findViewById(id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.online_list;
      RecyclerView onlineList = (RecyclerView) rootView.findViewById(id);
      if (onlineList == null) {
        break missingId;
      }

      id = R.id.photo_dial_container;
      RelativeLayout photoDialContainer = (RelativeLayout) rootView.findViewById(id);
      if (photoDialContainer == null) {
        break missingId;
      }

      id = R.id.progress_photo;
      ProgressBar photoProgress = (ProgressBar) rootView.findViewById(id);
      if (photoProgress == null) {
        break missingId;
      }

      id = R.id.refresh;
      TextView refreshText = (TextView) rootView.findViewById(id);
      if (refreshText == null) {
        break missingId;
      }

      id = R.id.self_list;
      RecyclerView selfList = (RecyclerView) rootView.findViewById(id);
      if (selfList == null) {
        break missingId;
      }

      id = R.id.tab_dial;
      TabLayout dialTabs = (TabLayout) rootView.findViewById(id);
      if (dialTabs == null) {
        break missingId;
      }

      id = R.id.title_type;
      TitleView titleView = (TitleView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      TextView loadingText = (TextView) rootView.findViewById(id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.tv_networkerror;
      TextView networkErrorText = (TextView) rootView.findViewById(id);
      if (networkErrorText == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView numberText = (TextView) rootView.findViewById(id);
      if (numberText == null) {
        break missingId;
      }

      id = R.id.tv_preview_text;
      TextView previewText = (TextView) rootView.findViewById(id);
      if (previewText == null) {
        break missingId;
      }

      id = R.id.tv_time_bottom;
      TextView bottomTimeText = (TextView) rootView.findViewById(id);
      if (bottomTimeText == null) {
        break missingId;
      }

      id = R.id.tv_time_top;
      TextView topTimeText = (TextView) rootView.findViewById(id);
      if (topTimeText == null) {
        break missingId;
      }

      // The root cast comes after every lookup, so a root that is not a RelativeLayout throws
      // ClassCastException only once all children have been found.
      return new FragmentDialTypeBinding((RelativeLayout) rootView, bottomBg, cancelText,
          confirmText, onlineListLayout, networkErrorImage, photoPreviewImage, loadingProgress,
          onlineList, photoDialContainer, photoProgress, refreshText, selfList, dialTabs, titleView,
          loadingText, networkErrorText, numberText, previewText, bottomTimeText, topTimeText);
    }
    // Example: with tv_number absent, sixteen lookups succeed, then id holds tv_number and the
    // message reports its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
