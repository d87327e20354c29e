/*
 * Binds the about screen's layout to typed fields. Either inflate method builds the view tree from
 * R.layout.activity_about_link and passes its root to bind. bind looks up twelve child views by
 * id, wraps the title section in a CommonTitleBinding and hands everything to the private
 * constructor. bind can also be called directly on a root that was inflated elsewhere. All fields
 * are final and set once, so a binding always describes the tree it was built from, and a freshly
 * inflated tree needs a new binding.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.link.widgets.ItemLableValue;

public final class ActivityAboutLinkBinding implements ViewBinding {
  /**
   * The top-level ConstraintLayout, kept private and exposed through getRoot and getRootLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ItemLableValue openSourceLicense;

  @NonNull
  public final ItemLableValue privacy;

  @NonNull
  public final ItemLableValue privacySummary;

  @NonNull
  public final ItemLableValue protectInfo;

  @NonNull
  public final ItemLableValue serviceAgreement;

  @NonNull
  public final ItemCommonToggleLayout userExperience;

  @NonNull
  public final ImageView ivIcon;

  /**
   * Holds a CommonTitleBinding built from the view found at R.id.layout_parent, rather than that
   * view itself.
   */
  @NonNull
  public final CommonTitleBinding layoutParent;

  @NonNull
  public final TextView tvFiling;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvVersionTip;

  @NonNull
  public final View view;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no field is ever null.
   */
  private ActivityAboutLinkBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemLableValue openSourceLicense, @NonNull ItemLableValue privacy,
      @NonNull ItemLableValue privacySummary, @NonNull ItemLableValue protectInfo,
      @NonNull ItemLableValue serviceAgreement, @NonNull ItemCommonToggleLayout userExperience,
      @NonNull ImageView ivIcon, @NonNull CommonTitleBinding layoutParent,
      @NonNull TextView tvFiling, @NonNull TextView tvVersion, @NonNull TextView tvVersionTip,
      @NonNull View view) {
    this.rootView = rootView;
    this.openSourceLicense = openSourceLicense;
    this.privacy = privacy;
    this.privacySummary = privacySummary;
    this.protectInfo = protectInfo;
    this.serviceAgreement = serviceAgreement;
    this.userExperience = userExperience;
    this.ivIcon = ivIcon;
    this.layoutParent = layoutParent;
    this.tvFiling = tvFiling;
    this.tvVersion = tvVersion;
    this.tvVersionTip = tvVersionTip;
    this.view = view;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Delegates to getRootLayout so both accessors return the same object; callers that need
    // ConstraintLayout methods use getRootLayout directly.
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching is requested: parent is passed only so LayoutInflater
    // can build layout params for the root, and the attaching is done by hand below. That step
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_about_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutLinkBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below, and the only way
    // past the block is the return, so a binding is never built from a partial tree. Lookups run
    // in field order and stop at the first miss: if item_privacy and tv_filing are both absent,
    // only item_privacy is named.
    missingId: {
      id = R.id.item_open_source_license;
      ItemLableValue openSourceLicense = rootView.findViewById(R.id.item_open_source_license);
      if (openSourceLicense == null) {
        break missingId;
      }

      id = R.id.item_privacy;
      ItemLableValue privacy = rootView.findViewById(R.id.item_privacy);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.item_privacy_summary;
      ItemLableValue privacySummary = rootView.findViewById(R.id.item_privacy_summary);
      if (privacySummary == null) {
        break missingId;
      }

      id = R.id.item_protect_info;
      ItemLableValue protectInfo = rootView.findViewById(R.id.item_protect_info);
      if (protectInfo == null) {
        break missingId;
      }

      id = R.id.item_service_agreement;
      ItemLableValue serviceAgreement = rootView.findViewById(R.id.item_service_agreement);
      if (serviceAgreement == null) {
        break missingId;
      }

      id = R.id.item_user_experience;
      ItemCommonToggleLayout userExperience = rootView.findViewById(R.id.item_user_experience);
      if (userExperience == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(R.id.iv_icon);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.layout_parent;
      View layoutParent = rootView.findViewById(R.id.layout_parent);
      if (layoutParent == null) {
        break missingId;
      }
      // The nested binding is created as soon as the included view is found, before the remaining
      // lookups run.
      CommonTitleBinding binding_layoutParent = CommonTitleBinding.bind(layoutParent);

      id = R.id.tv_filing;
      TextView tvFiling = rootView.findViewById(R.id.tv_filing);
      if (tvFiling == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = rootView.findViewById(R.id.tv_version);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.tv_version_tip;
      TextView tvVersionTip = rootView.findViewById(R.id.tv_version_tip);
      if (tvVersionTip == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(R.id.view);
      if (view == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout; any other root type
      // throws ClassCastException here, after all lookups have succeeded.
      return new ActivityAboutLinkBinding((ConstraintLayout) rootView, openSourceLicense, privacy,
          privacySummary, protectInfo, serviceAgreement, userExperience, ivIcon,
          binding_layoutParent, tvFiling, tvVersion, tvVersionTip, view);
    }
    // Turns the numeric id that failed into its resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
