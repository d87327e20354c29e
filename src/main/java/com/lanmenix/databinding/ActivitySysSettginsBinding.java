/*
 * Binds the activity_sys_settgins layout, whose RelativeLayout root holds twenty-two required
 * child views. Most are ItemLableValue rows, plus a RegularTextView, an ItemCommonToggleLayout and
 * a SwitchButton. The inflate overloads inflate the layout and delegate to bind, which also works
 * on a tree inflated elsewhere. bind resolves the ids one by one in a fixed order and passes the
 * views to the private constructor in that same order, so only a fully matching layout yields an
 * instance. Any absent id stops the process with a NullPointerException naming it.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.RegularTextView;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.link.widgets.ItemLableValue;

/**
 * Instances come only from bind, so every field is non-null and refers into the tree that was
 * passed to it.
 */
public final class ActivitySysSettginsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Filled from the btnSingOut id; several field names differ from their ids, so follow bind when
   * renaming anything in the layout.
   */
  @NonNull
  public final RegularTextView signOutButton;

  @NonNull
  public final ItemLableValue deviceUpdateSetting;

  @NonNull
  public final ItemLableValue accountSecurity;

  @NonNull
  public final ItemLableValue keepAliveApp;

  @NonNull
  public final ItemLableValue notify;

  @NonNull
  public final ItemLableValue personalization;

  @NonNull
  public final ItemLableValue thirdApp;

  @NonNull
  public final ItemLableValue accountManagement;

  @NonNull
  public final ItemLableValue clearData;

  @NonNull
  public final ItemLableValue aboutLink;

  @NonNull
  public final ItemLableValue familyCardSetting;

  @NonNull
  public final ItemLableValue jurisdiction;

  @NonNull
  public final ItemLableValue language;

  @NonNull
  public final ItemLableValue personInfoList;

  @NonNull
  public final ItemLableValue region;

  /**
   * Unlike the surrounding rows this is an ItemCommonToggleLayout; if the view under its id has
   * another type, the typed lookup in bind throws ClassCastException instead of the missing-view
   * error.
   */
  @NonNull
  public final ItemCommonToggleLayout switchTestAccount;

  @NonNull
  public final ItemLableValue thirdPartyInfoShare;

  @NonNull
  public final ItemLableValue unitSet;

  @NonNull
  public final ItemLableValue log;

  /**
   * Looked up by id from the whole tree, so it may sit at any depth below the root.
   */
  @NonNull
  public final SwitchButton mainScanDeviceButton;

  @NonNull
  public final ItemLableValue privacyPolicy;

  @NonNull
  public final ItemLableValue userAgreements;

  /**
   * Takes the root and then the twenty-two views in bind's lookup order, storing each unchanged;
   * adding a view means updating the field, this parameter list and bind together.
   */
  private ActivitySysSettginsBinding(@NonNull RelativeLayout rootView,
      @NonNull RegularTextView signOutButton, @NonNull ItemLableValue deviceUpdateSetting,
      @NonNull ItemLableValue accountSecurity, @NonNull ItemLableValue keepAliveApp,
      @NonNull ItemLableValue notify, @NonNull ItemLableValue personalization,
      @NonNull ItemLableValue thirdApp, @NonNull ItemLableValue accountManagement,
      @NonNull ItemLableValue clearData, @NonNull ItemLableValue aboutLink,
      @NonNull ItemLableValue familyCardSetting, @NonNull ItemLableValue jurisdiction,
      @NonNull ItemLableValue language, @NonNull ItemLableValue personInfoList,
      @NonNull ItemLableValue region, @NonNull ItemCommonToggleLayout switchTestAccount,
      @NonNull ItemLableValue thirdPartyInfoShare, @NonNull ItemLableValue unitSet,
      @NonNull ItemLableValue log, @NonNull SwitchButton mainScanDeviceButton,
      @NonNull ItemLableValue privacyPolicy, @NonNull ItemLableValue userAgreements) {
    this.rootView = rootView;
    this.signOutButton = signOutButton;
    this.deviceUpdateSetting = deviceUpdateSetting;
    this.accountSecurity = accountSecurity;
    this.keepAliveApp = keepAliveApp;
    this.notify = notify;
    this.personalization = personalization;
    this.thirdApp = thirdApp;
    this.accountManagement = accountManagement;
    this.clearData = clearData;
    this.aboutLink = aboutLink;
    this.familyCardSetting = familyCardSetting;
    this.jurisdiction = jurisdiction;
    this.language = language;
    this.personInfoList = personInfoList;
    this.region = region;
    this.switchTestAccount = switchTestAccount;
    this.thirdPartyInfoShare = thirdPartyInfoShare;
    this.unitSet = unitSet;
    this.log = log;
    this.mainScanDeviceButton = mainScanDeviceButton;
    this.privacyPolicy = privacyPolicy;
    this.userAgreements = userAgreements;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySysSettginsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySysSettginsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches; parent only shapes the layout parameters, and a true
    // attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_sys_settgins, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySysSettginsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // With twenty-two lookups, a layout that drops or renames any one makes the whole bind fail;
    // the exception names only the first missing id in this sequence.
    missingId: {
      // Assigning id before each lookup is what lets the code after the block report which view
      // was missing.
      id = R.id.btnSingOut;
      RegularTextView signOutButton = rootView.findViewById(id);
      if (signOutButton == null) {
        break missingId;
      }

      id = R.id.device_update_setting;
      ItemLableValue deviceUpdateSetting = rootView.findViewById(id);
      if (deviceUpdateSetting == null) {
        break missingId;
      }

      id = R.id.il_account_security;
      ItemLableValue accountSecurity = rootView.findViewById(id);
      if (accountSecurity == null) {
        break missingId;
      }

      id = R.id.ilKeepAliveApp;
      ItemLableValue keepAliveApp = rootView.findViewById(id);
      if (keepAliveApp == null) {
        break missingId;
      }

      id = R.id.ilNotify;
      ItemLableValue notify = rootView.findViewById(id);
      if (notify == null) {
        break missingId;
      }

      id = R.id.ilPersonalization;
      ItemLableValue personalization = rootView.findViewById(id);
      if (personalization == null) {
        break missingId;
      }

      id = R.id.ilThirdApp;
      ItemLableValue thirdApp = rootView.findViewById(id);
      if (thirdApp == null) {
        break missingId;
      }

      id = R.id.ilv_account_management;
      ItemLableValue accountManagement = rootView.findViewById(id);
      if (accountManagement == null) {
        break missingId;
      }

      id = R.id.ilv_clear_data;
      ItemLableValue clearData = rootView.findViewById(id);
      if (clearData == null) {
        break missingId;
      }

      id = R.id.item_about_link;
      ItemLableValue aboutLink = rootView.findViewById(id);
      if (aboutLink == null) {
        break missingId;
      }

      id = R.id.itemFamilyCardSetting;
      ItemLableValue familyCardSetting = rootView.findViewById(id);
      if (familyCardSetting == null) {
        break missingId;
      }

      id = R.id.item_jurisdiction;
      ItemLableValue jurisdiction = rootView.findViewById(id);
      if (jurisdiction == null) {
        break missingId;
      }

      id = R.id.item_language;
      ItemLableValue language = rootView.findViewById(id);
      if (language == null) {
        break missingId;
      }

      id = R.id.item_person_info_list;
      ItemLableValue personInfoList = rootView.findViewById(id);
      if (personInfoList == null) {
        break missingId;
      }

      id = R.id.item_region;
      ItemLableValue region = rootView.findViewById(id);
      if (region == null) {
        break missingId;
      }

      id = R.id.item_switch_oppo_test_account;
      ItemCommonToggleLayout switchTestAccount = rootView.findViewById(id);
      if (switchTestAccount == null) {
        break missingId;
      }

      id = R.id.item_third_party_info_share;
      ItemLableValue thirdPartyInfoShare = rootView.findViewById(id);
      if (thirdPartyInfoShare == null) {
        break missingId;
      }

      id = R.id.item_unitset;
      ItemLableValue unitSet = rootView.findViewById(id);
      if (unitSet == null) {
        break missingId;
      }

      // Checked after item_unitset and before mainScanDeviceButton, so if log and any later view
      // are both missing, only log is reported.
      id = R.id.log;
      ItemLableValue log = rootView.findViewById(id);
      if (log == null) {
        break missingId;
      }

      id = R.id.mainScanDeviceButton;
      SwitchButton mainScanDeviceButton = rootView.findViewById(id);
      if (mainScanDeviceButton == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      ItemLableValue privacyPolicy = rootView.findViewById(id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.user_agreements;
      ItemLableValue userAgreements = rootView.findViewById(id);
      if (userAgreements == null) {
        break missingId;
      }

      // The root is cast without a check, so it must be a RelativeLayout even though none of the
      // lookups need that.
      return new ActivitySysSettginsBinding((RelativeLayout) rootView, signOutButton,
          deviceUpdateSetting, accountSecurity, keepAliveApp, notify, personalization, thirdApp,
          accountManagement, clearData, aboutLink, familyCardSetting, jurisdiction, language,
          personInfoList, region, switchTestAccount, thirdPartyInfoShare, unitSet, log,
          mainScanDeviceButton, privacyPolicy, userAgreements);
    }
    // Reached only through a break; getResourceName gives the package:id/name text of the failed
    // id, e.g. a missing log row yields a message ending in id/log.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
