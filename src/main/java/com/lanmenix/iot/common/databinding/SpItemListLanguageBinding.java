/*
 * Binds the sp_item_list_language layout, a RelativeLayout root wrapping one ItemCommonLayout.
 * inflate creates the tree and passes it to bind. Bind requires the item_language child and
 * otherwise throws a NullPointerException naming it.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;

public final class SpItemListLanguageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ItemCommonLayout itemLayout;

  private SpItemListLanguageBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ItemCommonLayout itemLayout) {
    this.rootLayout = rootLayout;
    this.itemLayout = itemLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static SpItemListLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpItemListLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets it supply layout params. addView then attaches the
    // view when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.sp_item_list_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpItemListLanguageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only required child; findViewById searches the root and its descendants for
      // item_language.
      id = R.id.item_language;
      ItemCommonLayout itemLayout = rootView.findViewById(id);
      if (itemLayout == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new SpItemListLanguageBinding((RelativeLayout) rootView, itemLayout);
    }
    // Here id can only be item_language, the single id tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
