/*
 * View binding for the activity_all_eq layout. inflate builds the view tree, and bind finds each
 * required child by id. Four included rows are wrapped in ItemSoundSettingBinding, and the results
 * go into a holder with final fields whose getRoot returns the LinearLayout root. bind stops at
 * the first missing id and throws NullPointerException with that resource's name.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.iot.headset.R;

/**
 * With a private constructor, instances come only from inflate or bind.
 */
public final class ActivityAllEqBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemSoundSettingBinding balance;

  @NonNull
  public final ItemSoundSettingBinding bassFat;

  @NonNull
  public final ItemSoundSettingBinding bassPure;

  @NonNull
  public final ItemSoundSettingBinding bright;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleView titleView;

  private ActivityAllEqBinding(@NonNull LinearLayout rootView,
      @NonNull ItemSoundSettingBinding balance, @NonNull ItemSoundSettingBinding bassFat,
      @NonNull ItemSoundSettingBinding bassPure, @NonNull ItemSoundSettingBinding bright,
      @NonNull ImageView ivAdd, @NonNull View line, @NonNull RecyclerView recyclerView,
      @NonNull TitleView titleView) {
    this.rootView = rootView;
    this.balance = balance;
    this.bassFat = bassFat;
    this.bassPure = bassPure;
    this.bright = bright;
    this.ivAdd = ivAdd;
    this.line = line;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAllEqBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAllEqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a non-null parent only supplies layout params, and attaching is
    // done by addView so the layout's own root is what gets bound.
    View root = inflater.inflate(R.layout.activity_all_eq, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAllEqBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves the first missing id in id; the
    // lookup order decides which missing view is reported.
    missingId: {
      id = R.id.item_balance;
      View balance = rootView.findViewById(id);
      if (balance == null) {
        break missingId;
      }
      // The found row view is handed to ItemSoundSettingBinding.bind for the included row's own
      // binding.
      ItemSoundSettingBinding binding_balance = ItemSoundSettingBinding.bind(balance);

      id = R.id.item_bass_fat;
      View bassFat = rootView.findViewById(id);
      if (bassFat == null) {
        break missingId;
      }
      ItemSoundSettingBinding binding_bassFat = ItemSoundSettingBinding.bind(bassFat);

      id = R.id.item_bass_pure;
      View bassPure = rootView.findViewById(id);
      if (bassPure == null) {
        break missingId;
      }
      ItemSoundSettingBinding binding_bassPure = ItemSoundSettingBinding.bind(bassPure);

      id = R.id.item_bright;
      View bright = rootView.findViewById(id);
      if (bright == null) {
        break missingId;
      }
      ItemSoundSettingBinding binding_bright = ItemSoundSettingBinding.bind(bright);

      id = R.id.iv_add;
      ImageView ivAdd = rootView.findViewById(id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root throws
      // ClassCastException.
      return new ActivityAllEqBinding((LinearLayout) rootView, binding_balance, binding_bassFat,
          binding_bassPure, binding_bright, ivAdd, line, recyclerView, titleView);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
