/*
 * Binds the more functions screen, whose root is a LinearLayout rather than a RelativeLayout,
 * holding four ItemCommonToggleLayout rows and a TitleView. inflate loads the layout and hands its
 * root to bind, which looks up each of the five children by id and passes them to the private
 * constructor. A null lookup stops binding at once and throws NullPointerException naming that id,
 * so callers never receive a partly filled binding.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.TitleView;

public final class SpActivityMoreFunBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four toggle fields come from ids prefixed link__item_; for example, findItem comes from
   * link__item_find. Look up that id when changing the layout.
   */
  @NonNull
  public final ItemCommonToggleLayout findItem;

  @NonNull
  public final ItemCommonToggleLayout musicItem;

  @NonNull
  public final ItemCommonToggleLayout watchItem;

  @NonNull
  public final ItemCommonToggleLayout weatherItem;

  @NonNull
  public final TitleView titleLayout;

  private SpActivityMoreFunBinding(@NonNull LinearLayout rootView,
      @NonNull ItemCommonToggleLayout findItem, @NonNull ItemCommonToggleLayout musicItem,
      @NonNull ItemCommonToggleLayout watchItem, @NonNull ItemCommonToggleLayout weatherItem,
      @NonNull TitleView titleLayout) {
    this.rootView = rootView;
    this.findItem = findItem;
    this.musicItem = musicItem;
    this.watchItem = watchItem;
    this.weatherItem = weatherItem;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpActivityMoreFunBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpActivityMoreFunBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sp_activity_more_fun, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpActivityMoreFunBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is find, music, watch, weather, then title, and the first null wins: if both
      // the music and weather rows were absent, the message would name link__item_music.
      id = R.id.link__item_find;
      ItemCommonToggleLayout findItem = rootView.findViewById(id);
      if (findItem == null) {
        break missingId;
      }

      id = R.id.link__item_music;
      ItemCommonToggleLayout musicItem = rootView.findViewById(id);
      if (musicItem == null) {
        break missingId;
      }

      id = R.id.link__item_watch;
      ItemCommonToggleLayout watchItem = rootView.findViewById(id);
      if (watchItem == null) {
        break missingId;
      }

      id = R.id.link__item_weather;
      ItemCommonToggleLayout weatherItem = rootView.findViewById(id);
      if (weatherItem == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      TitleView titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a LinearLayout.
      return new SpActivityMoreFunBinding((LinearLayout) rootView, findItem, musicItem, watchItem,
          weatherItem, titleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
