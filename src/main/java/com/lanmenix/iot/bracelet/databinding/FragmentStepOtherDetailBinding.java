/*
 * Binds the step detail layout for periods other than a day: a ConstraintLayout with a date label
 * between start and end images and a ViewPager2. inflate builds the tree from
 * R.layout.fragment_step_other_detail and passes it to bind; bind resolves the four IDs in order
 * and throws, naming the first missing one, so every field of a returned instance is non-null.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.lanmenix.iot.bracelet.R;

public final class FragmentStepOtherDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * endImage and startImage are both plain ImageViews, told apart only by their IDs, endImage and
   * startImage.
   */
  @NonNull
  public final ImageView endImage;

  @NonNull
  public final ImageView startImage;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final ViewPager2 vpg2;

  private FragmentStepOtherDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView endImage, @NonNull ImageView startImage, @NonNull TextView tvDate,
      @NonNull ViewPager2 vpg2) {
    this.rootView = rootView;
    this.endImage = endImage;
    this.startImage = startImage;
    this.tvDate = tvDate;
    this.vpg2 = vpg2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStepOtherDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStepOtherDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters; when attachToParent is true the parent
    // must be non-null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_step_other_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStepOtherDetailBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block, skipping the return and reaching the shared error
    // path.
    missingId: {
      id = R.id.endImage;
      ImageView endImage = rootView.findViewById(id);
      if (endImage == null) {
        break missingId;
      }

      id = R.id.startImage;
      ImageView startImage = rootView.findViewById(id);
      if (startImage == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.vpg2;
      ViewPager2 vpg2 = rootView.findViewById(id);
      if (vpg2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a ConstraintLayout.
      return new FragmentStepOtherDetailBinding((ConstraintLayout) rootView, endImage, startImage,
          tvDate, vpg2);
    }
    // id holds the ID of the lookup that failed, so if only vpg2 were absent the message would end
    // in "id/vpg2".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
