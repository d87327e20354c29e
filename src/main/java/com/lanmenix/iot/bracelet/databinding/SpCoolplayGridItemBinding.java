/*
 * Binds a grid item layout whose LinearLayout root doubles as its container, plus an ImageView and
 * a TextView found by ID. bind checks the two children in order and throws with the resource name
 * of the first missing one; otherwise the returned binding holds all the references.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

public final class SpCoolplayGridItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Same object as rootLayout, because bind stores the root view in both fields.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView sportIcon;

  @NonNull
  public final TextView sportText;

  private SpCoolplayGridItemBinding(@NonNull LinearLayout rootLayout,
      @NonNull LinearLayout container, @NonNull ImageView sportIcon, @NonNull TextView sportText) {
    this.rootLayout = rootLayout;
    this.container = container;
    this.sportIcon = sportIcon;
    this.sportText = sportText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static SpCoolplayGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpCoolplayGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sp_coolplay_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpCoolplayGridItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The container is the root itself, so it needs no lookup or null check; this cast runs
      // before any lookup, so a root that is not a LinearLayout fails with ClassCastException
      // first.
      LinearLayout container = (LinearLayout) rootView;

      // The icon is found under iv_sport and the text under tv_sport; if both are absent, the
      // message names iv_sport.
      id = R.id.iv_sport;
      ImageView sportIcon = rootView.findViewById(id);
      if (sportIcon == null) {
        break missingId;
      }

      id = R.id.tv_sport;
      TextView sportText = rootView.findViewById(id);
      if (sportText == null) {
        break missingId;
      }

      // rootView is cast a second time for rootLayout, giving the same reference as container.
      return new SpCoolplayGridItemBinding((LinearLayout) rootView, container, sportIcon,
          sportText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
