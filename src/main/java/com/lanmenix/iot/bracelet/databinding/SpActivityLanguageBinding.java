/*
 * Binds the language screen: an ItemCommonLayout row, a ListView and a TitleView inside a
 * RelativeLayout root. inflate loads the layout, optionally adds it to a parent, then calls bind.
 * bind searches the root for each id in order and builds the binding through the private
 * constructor. The first id that yields null ends the search and is named in the thrown
 * NullPointerException.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;
import com.lanmenix.iot.common.widgets.TitleView;

public final class SpActivityLanguageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound from R.id.link__item_system; the field and id names differ.
   */
  @NonNull
  public final ItemCommonLayout systemItem;

  @NonNull
  public final ListView languageList;

  @NonNull
  public final TitleView titleLayout;

  private SpActivityLanguageBinding(@NonNull RelativeLayout rootView,
      @NonNull ItemCommonLayout systemItem, @NonNull ListView languageList,
      @NonNull TitleView titleLayout) {
    this.rootView = rootView;
    this.systemItem = systemItem;
    this.languageList = languageList;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpActivityLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpActivityLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sp_activity_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpActivityLanguageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The same id variable is reused for each lookup, so after a break it still identifies the
      // one view that was not found.
      id = R.id.link__item_system;
      ItemCommonLayout systemItem = rootView.findViewById(id);
      if (systemItem == null) {
        break missingId;
      }

      id = R.id.list_language;
      ListView languageList = rootView.findViewById(id);
      if (languageList == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      TitleView titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // Needs the root to be a RelativeLayout; another root type throws ClassCastException here.
      return new SpActivityLanguageBinding((RelativeLayout) rootView, systemItem, languageList,
          titleLayout);
    }
    // Resolves the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
