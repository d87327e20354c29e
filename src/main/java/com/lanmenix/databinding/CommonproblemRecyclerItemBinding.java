/*
 * Gives typed access to the image and text views of the commonproblem_recycler_item layout under a
 * LinearLayout root. Callers either inflate the layout through one of the two inflate methods or
 * pass an existing view to bind. Both paths check that each child exists and fail with the
 * resource name of the first missing id.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class CommonproblemRecyclerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView problemItemImg;

  @NonNull
  public final TextView problemItemTv;

  private CommonproblemRecyclerItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView problemItemImg, @NonNull TextView problemItemTv) {
    this.rootView = rootView;
    this.problemItemImg = problemItemImg;
    this.problemItemTv = problemItemTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonproblemRecyclerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater has no container to build layout params from, so the root's
    // own layout attributes take effect only once the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonproblemRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.commonproblem_recycler_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonproblemRecyclerItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // If problem_item_img is absent, the block is left with id equal to R.id.problem_item_img and
    // the text view lookup never runs.
    missingId: {
      id = R.id.problem_item_img;
      ImageView problemItemImg = (ImageView) rootView.findViewById(id);
      if (problemItemImg == null) {
        break missingId;
      }

      id = R.id.problem_item_tv;
      TextView problemItemTv = (TextView) rootView.findViewById(id);
      if (problemItemTv == null) {
        break missingId;
      }

      // The root cast succeeds only for a LinearLayout, the type that getRoot promises.
      return new CommonproblemRecyclerItemBinding((LinearLayout) rootView, problemItemImg,
          problemItemTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
