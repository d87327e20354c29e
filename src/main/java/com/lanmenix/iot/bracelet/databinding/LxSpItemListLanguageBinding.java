/*
 * Binds the language list item layout, a RelativeLayout root holding one ItemCommonLayout, so
 * callers get that child without looking it up. inflate creates the tree and passes it to bind,
 * which checks for item_language and throws a NullPointerException naming it when absent.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;

public final class LxSpItemListLanguageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ItemCommonLayout itemLanguage;

  private LxSpItemListLanguageBinding(@NonNull RelativeLayout rootView,
      @NonNull ItemCommonLayout itemLanguage) {
    this.rootView = rootView;
    this.itemLanguage = itemLanguage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LxSpItemListLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxSpItemListLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; the add happens below, and
    // attachToParent true with a null parent throws on addView.
    View root = inflater.inflate(R.layout.lx_sp_item_list_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxSpItemListLanguageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.item_language;
      ItemCommonLayout itemLanguage = rootView.findViewById(id);
      if (itemLanguage == null) {
        break missingId;
      }

      // Because of the root cast, a layout whose top view is not a RelativeLayout fails with
      // ClassCastException even when item_language is found.
      return new LxSpItemListLanguageBinding((RelativeLayout) rootView, itemLanguage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
