/*
 * Binds the activity_site_set layout, whose root is a LinearLayout, exposing a check box, a list
 * view and two text views as final fields. inflate creates the tree and passes it to bind. bind
 * checks all four IDs in order and either builds the object or throws a NullPointerException
 * naming the first absent ID.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class ActivitySiteSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as AppCompatCheckBox, so the view at this ID must be that class or a subclass, or the
   * cast in bind fails.
   */
  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final ListView commonLv;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final TextView tvTip;

  private ActivitySiteSetBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox checkbox, @NonNull ListView commonLv, @NonNull TextView tvSure,
      @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.commonLv = commonLv;
    this.tvSure = tvSure;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivitySiteSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySiteSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null for the addView call that follows.
    View root = inflater.inflate(R.layout.activity_site_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySiteSetBinding bind(@NonNull View rootView) {
    int id;
    // Four lookups in a fixed order; with common_lv and tv_tip both missing, the thrown message
    // names common_lv.
    missingId: {
      id = R.id.checkbox;
      AppCompatCheckBox checkbox = (AppCompatCheckBox) rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.common_lv;
      ListView commonLv = (ListView) rootView.findViewById(id);
      if (commonLv == null) {
        break missingId;
      }

      id = R.id.tvSure;
      TextView tvSure = (TextView) rootView.findViewById(id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = (TextView) rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      // Built only after every lookup above returned non-null; the root passed in is cast to
      // LinearLayout here.
      return new ActivitySiteSetBinding((LinearLayout) rootView, checkbox, commonLv, tvSure, tvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
