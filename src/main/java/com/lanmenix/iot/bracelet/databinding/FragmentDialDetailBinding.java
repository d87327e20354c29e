/*
 * Exposes the dial detail layout's image, progress bar, title bar and several text views as typed
 * fields under a RelativeLayout root. inflate builds the tree and passes its root to bind. bind
 * looks up the eight children one after another and throws, naming the first missing ID, rather
 * than return a partly filled holder.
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
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.TitleView;

public final class FragmentDialDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView dialImage;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * A TitleView from the common widgets package, found under title_view.
   */
  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView buttonText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView dialSizeText;

  @NonNull
  public final TextView downloadTimeText;

  @NonNull
  public final TextView nameText;

  private FragmentDialDetailBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ImageView dialImage, @NonNull ProgressBar progressBar,
      @NonNull TitleView titleView, @NonNull TextView buttonText,
      @NonNull TextView descriptionText, @NonNull TextView dialSizeText,
      @NonNull TextView downloadTimeText, @NonNull TextView nameText) {
    this.rootLayout = rootLayout;
    this.dialImage = dialImage;
    this.progressBar = progressBar;
    this.titleView = titleView;
    this.buttonText = buttonText;
    this.descriptionText = descriptionText;
    this.dialSizeText = dialSizeText;
    this.downloadTimeText = downloadTimeText;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentDialDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument inflate with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dial_detail, parent, false);
    // The attach flag is handled here rather than by the inflater, which was told false so that it
    // returns the inflated root that bind expects.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialDetailBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the order of the constructor's parameters; the first null result breaks out
    // of the block with its ID kept.
    missingId: {
      id = R.id.iv_dial;
      ImageView dialImage = (ImageView) rootView.findViewById(id);
      if (dialImage == null) {
        break missingId;
      }

      // The progress_btn ID is bound as a ProgressBar, so the layout must declare that type, or a
      // subclass, at that ID.
      id = R.id.progress_btn;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title_view;
      TitleView titleView = (TitleView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_btn;
      TextView buttonText = (TextView) rootView.findViewById(id);
      if (buttonText == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView descriptionText = (TextView) rootView.findViewById(id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.tv_dial_size;
      TextView dialSizeText = (TextView) rootView.findViewById(id);
      if (dialSizeText == null) {
        break missingId;
      }

      id = R.id.tv_download_time;
      TextView downloadTimeText = (TextView) rootView.findViewById(id);
      if (downloadTimeText == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView nameText = (TextView) rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      // The root cast is the last step, so a missing child is reported before a root of the wrong
      // type would be.
      return new FragmentDialDetailBinding((RelativeLayout) rootView, dialImage, progressBar,
          titleView, buttonText, descriptionText, dialSizeText, downloadTimeText, nameText);
    }
    // For instance, if only tv_name is missing, seven lookups succeed and the exception names
    // tv_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
