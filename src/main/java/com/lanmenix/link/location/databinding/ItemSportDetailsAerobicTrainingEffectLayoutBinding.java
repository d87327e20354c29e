/*
 * Binds an aerobic section made of a LinearLayout root, a title text and a nested item whose views
 * are held by an ItemSportDetailsAerobicTrainingEffectBinding. bind first finds the title and the
 * nested root by ID, then hands that nested root to the inner binding's bind, so the inner lookups
 * search only that subtree. The resulting object gives callers both the title and the inner
 * binding's fields through itemAerobic.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;

public final class ItemSportDetailsAerobicTrainingEffectLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aerobicTitle;

  @NonNull
  public final ItemSportDetailsAerobicTrainingEffectBinding itemAerobic;

  private ItemSportDetailsAerobicTrainingEffectLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView aerobicTitle,
      @NonNull ItemSportDetailsAerobicTrainingEffectBinding itemAerobic) {
    this.rootView = rootView;
    this.aerobicTitle = aerobicTitle;
    this.itemAerobic = itemAerobic;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ItemSportDetailsAerobicTrainingEffectLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSportDetailsAerobicTrainingEffectLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sport_details_aerobic_training_effect_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSportDetailsAerobicTrainingEffectLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.aerobicTitle;
      TextView aerobicTitle = rootView.findViewById(id);
      if (aerobicTitle == null) {
        break missingId;
      }

      id = R.id.itemAerobic;
      // Found as a plain View because its children are resolved by the inner binding rather than
      // here.
      View itemAerobic = rootView.findViewById(id);
      if (itemAerobic == null) {
        break missingId;
      }
      // The inner bind does its own checks; if one of its IDs is missing it throws its own
      // NullPointerException, which passes straight through this method and names the inner ID.
      ItemSportDetailsAerobicTrainingEffectBinding binding_itemAerobic = ItemSportDetailsAerobicTrainingEffectBinding.bind(itemAerobic);

      return new ItemSportDetailsAerobicTrainingEffectLayoutBinding((LinearLayout) rootView,
          aerobicTitle, binding_itemAerobic);
    }
    // Covers only aerobicTitle and itemAerobic; failures inside the nested view are reported by
    // the inner bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
