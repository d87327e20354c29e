/*
 * Binds the item_dialog_noise_reduction layout, rooted at a ConstraintLayout, to one image view
 * and two text views. inflate builds the tree and passes its root to bind. bind looks up
 * image_logo, text_subtitle and text_title in that order and either builds the binding or throws a
 * NullPointerException naming the first one absent.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;

public final class ItemDialogNoiseReductionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageLogo;

  @NonNull
  public final TextView textSubtitle;

  @NonNull
  public final TextView textTitle;

  /**
   * Private; reached only from bind, once all three views are known to be non-null.
   */
  private ItemDialogNoiseReductionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageLogo, @NonNull TextView textSubtitle, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.imageLogo = imageLogo;
    this.textSubtitle = textSubtitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialogNoiseReductionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialogNoiseReductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only guides the root's layout params here. Attaching happens below so that root
    // itself, not parent, is bound.
    View root = inflater.inflate(R.layout.item_dialog_noise_reduction, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialogNoiseReductionBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the error below names the view that is missing.
    int id;
    // If text_subtitle is missing, id holds it when the block is left, whether or not image_logo
    // was found.
    missingId: {
      id = R.id.image_logo;
      ImageView imageLogo = (ImageView) rootView.findViewById(id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.text_subtitle;
      TextView textSubtitle = (TextView) rootView.findViewById(id);
      if (textSubtitle == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = (TextView) rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      // The root is cast here, so a root that is not a ConstraintLayout throws ClassCastException
      // after all three views were found.
      return new ItemDialogNoiseReductionBinding((ConstraintLayout) rootView, imageLogo,
          textSubtitle, textTitle);
    }
    // Converts the numeric id into its resource name so the message names the view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
