/*
 * Binds an already inflated view tree for the indoor sport background: an AppCompatImageView, a
 * LinearLayout for sport images and a spacer view, looked up as ivSportIndoorBg, llSportImage and
 * vBottomSpace. There is no inflate method, so the caller supplies the root to bind, which throws
 * naming the first absent ID.
 */
package com.lanmenix.link.location.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;

public final class ActivitySportIndoorBgBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView indoorBgImage;

  @NonNull
  public final LinearLayout sportImageLayout;

  @NonNull
  public final View bottomSpace;

  private ActivitySportIndoorBgBinding(@NonNull View rootView,
      @NonNull AppCompatImageView indoorBgImage, @NonNull LinearLayout sportImageLayout,
      @NonNull View bottomSpace) {
    this.rootView = rootView;
    this.indoorBgImage = indoorBgImage;
    this.sportImageLayout = sportImageLayout;
    this.bottomSpace = bottomSpace;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySportIndoorBgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivSportIndoorBg;
      AppCompatImageView indoorBgImage = rootView.findViewById(id);
      if (indoorBgImage == null) {
        break missingId;
      }

      id = R.id.llSportImage;
      LinearLayout sportImageLayout = rootView.findViewById(id);
      if (sportImageLayout == null) {
        break missingId;
      }

      id = R.id.vBottomSpace;
      // Declared as plain View, so any widget class with this ID is accepted; only its absence
      // leads to the exception.
      View bottomSpace = rootView.findViewById(id);
      if (bottomSpace == null) {
        break missingId;
      }

      // rootView is stored without a cast, so the root may be any View type and only a missing
      // child can make bind fail.
      return new ActivitySportIndoorBgBinding(rootView, indoorBgImage, sportImageLayout,
          bottomSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
