/*
 * Binds lx_activity_cool_search_phone, whose root must be a RelativeLayout, and exposes a toggle
 * row, two TextViews and a TitleView. Both inflate overloads end in bind, which walks four ids in
 * a fixed order and builds the binding only when every one resolves. The first missing id is
 * turned into its resource name and thrown in a NullPointerException. container is the root view
 * itself rather than a child found by id.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.TitleView;

public final class LxActivityCoolSearchPhoneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ItemCommonToggleLayout searchPhoneToggle;

  @NonNull
  public final TextView saveText;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TitleView titleView;

  private LxActivityCoolSearchPhoneBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull ItemCommonToggleLayout searchPhoneToggle,
      @NonNull TextView saveText, @NonNull TextView tipText, @NonNull TitleView titleView) {
    this.rootView = rootView;
    this.container = container;
    this.searchPhoneToggle = searchPhoneToggle;
    this.saveText = saveText;
    this.tipText = tipText;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LxActivityCoolSearchPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxActivityCoolSearchPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lx_activity_cool_search_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxActivityCoolSearchPhoneBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      // The root is cast up front, so its type is checked before any id is looked up. container
      // and rootView end up as the same RelativeLayout.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.icl_search_phone;
      ItemCommonToggleLayout searchPhoneToggle = rootView.findViewById(id);
      if (searchPhoneToggle == null) {
        break missingId;
      }

      id = R.id.saveTv;
      TextView saveText = rootView.findViewById(id);
      if (saveText == null) {
        break missingId;
      }

      // tipTv is the same R.id constant the remote shooting binding uses. findViewById searches
      // only under the rootView given here, so the match comes from this layout's tree.
      id = R.id.tipTv;
      TextView tipText = rootView.findViewById(id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.tv_searchPhone;
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      return new LxActivityCoolSearchPhoneBinding((RelativeLayout) rootView, container,
          searchPhoneToggle, saveText, tipText, titleView);
    }
    // This line is reached only by break. For example, if saveTv is absent, id equals R.id.saveTv
    // here and the message ends with that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
