/*
 * Binds activity_language: a LinearLayout root with an ItemCommonLayout and a ListView. bind
 * checks link__item_system then listView and builds the binding only when both are present;
 * otherwise it throws with the resource name of the first missing one.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;

public final class ActivityLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by ID link__item_system, with a double underscore that the field name does not
   * carry.
   */
  @NonNull
  public final ItemCommonLayout linkItemSystem;

  @NonNull
  public final ListView listView;

  private ActivityLanguageBinding(@NonNull LinearLayout rootView,
      @NonNull ItemCommonLayout linkItemSystem, @NonNull ListView listView) {
    this.rootView = rootView;
    this.linkItemSystem = linkItemSystem;
    this.listView = listView;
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
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attachment happens in the addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.link__item_system;
      ItemCommonLayout linkItemSystem = rootView.findViewById(R.id.link__item_system);
      if (linkItemSystem == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = rootView.findViewById(R.id.listView);
      if (listView == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The root must also be a LinearLayout, or this cast
      // throws ClassCastException.
      return new ActivityLanguageBinding((LinearLayout) rootView, linkItemSystem, listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
