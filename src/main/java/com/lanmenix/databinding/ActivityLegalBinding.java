/*
 * Binds activity_legal, whose RelativeLayout root is exposed twice: privately as rootView and
 * publicly as rootLegal. bind casts the root instead of looking it up, then finds data_permission,
 * privacy_policy, title, tv_unbind and user_experience in order. The binding is returned only when
 * all five are present; the first missing ID is reported in a NullPointerException.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.TitleView;

public final class ActivityLegalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, since bind passes the cast root for both. Unlike the other views, it
   * is never searched for by ID.
   */
  @NonNull
  public final RelativeLayout rootLegal;

  @NonNull
  public final ItemCommonLayout dataPermission;

  @NonNull
  public final ItemCommonLayout privacyPolicy;

  @NonNull
  public final TitleView title;

  @NonNull
  public final TextView tvUnbind;

  @NonNull
  public final ItemCommonToggleLayout userExperience;

  private ActivityLegalBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rootLegal, @NonNull ItemCommonLayout dataPermission,
      @NonNull ItemCommonLayout privacyPolicy, @NonNull TitleView title,
      @NonNull TextView tvUnbind, @NonNull ItemCommonToggleLayout userExperience) {
    this.rootView = rootView;
    this.rootLegal = rootLegal;
    this.dataPermission = dataPermission;
    this.privacyPolicy = privacyPolicy;
    this.title = title;
    this.tvUnbind = tvUnbind;
    this.userExperience = userExperience;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ActivityLegalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLegalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching is left to the addView below, which
    // throws NullPointerException for a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_legal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLegalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // even if every child is present. It sits inside the block but cannot trigger a break.
      RelativeLayout rootLegal = (RelativeLayout) rootView;

      id = R.id.data_permission;
      ItemCommonLayout dataPermission = rootView.findViewById(R.id.data_permission);
      if (dataPermission == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      ItemCommonLayout privacyPolicy = rootView.findViewById(R.id.privacy_policy);
      if (privacyPolicy == null) {
        break missingId;
      }

      // For example, with data_permission and privacy_policy found but title missing, id is
      // R.id.title at the break and the message names <package>:id/title.
      id = R.id.title;
      TitleView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_unbind;
      TextView tvUnbind = rootView.findViewById(R.id.tv_unbind);
      if (tvUnbind == null) {
        break missingId;
      }

      id = R.id.user_experience;
      ItemCommonToggleLayout userExperience = rootView.findViewById(R.id.user_experience);
      if (userExperience == null) {
        break missingId;
      }

      return new ActivityLegalBinding(rootLegal, rootLegal, dataPermission,
          privacyPolicy, title, tvUnbind, userExperience);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
