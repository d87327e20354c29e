/*
 * Connects the settings activity to its inflated layout. The constructor finds each required view
 * by id, casts it into the matching activity field where one exists, keeps the view and gives it a
 * debouncing click listener that calls onViewClicked. unbind undoes this: it nulls the activity's
 * fields, removes the listeners and drops the kept views. target doubles as the bound/unbound
 * marker, so unbind works once and a second call throws.
 */
package com.lanmenix.link.settings.syssettings.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.link.widgets.ItemLableValue;

public class SysSettingsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here to detect a second call.
     */
    private SysSettingsActivity target;

    /**
     * Views that have click listeners are kept so that unbind can detach the listeners; this set
     * includes the five ids that have no activity field.
     */
    private View viewAccountSecurity;
    private View viewDeviceUpdateSetting;
    private View viewLog;
    private View viewUserAgreements;
    private View viewNotify;
    private View viewThirdApp;
    private View viewUnitset;
    private View viewPrivacyPolicy;
    private View viewSignOut;
    private View viewAccountManagement;
    private View viewClearData;
    private View viewRegion;

    private View viewPersonalization;
    private View viewJurisdiction;
    private View viewKeepAliveApp;
    private View viewAboutLink;
    private View viewFamilyCardSetting;
    private View viewPersonInfoList;
    private View viewThirdPartyInfoShare;

    /**
     * source must already contain the inflated layout. Each missing id makes findRequiredView
     * throw, and the message includes the description string given with it. Each clickable id
     * follows the same steps: find, cast into the field, keep, attach a listener.
     */
    public SysSettingsActivity_ViewBinding(SysSettingsActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.il_account_security, "field 'mAccountSecurityItem' and method 'onViewClicked'");
        // castView throws if the view is not an ItemLableValue, naming the field in the message.
        target.mAccountSecurityItem = Utils.castView(view, R.id.il_account_security, "field 'mAccountSecurityItem'", ItemLableValue.class);
        viewAccountSecurity = view;
        // ButterKnife's debouncing listener ignores a click that arrives before the previous one
        // has been reset on the main thread, so a double tap does not open two screens. The
        // listener captures target directly, so it keeps the activity reachable until unbind
        // removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.device_update_setting, "field 'deviceUpdateSetting' and method 'onViewClicked'");
        target.deviceUpdateSetting = Utils.castView(view, R.id.device_update_setting, "field 'deviceUpdateSetting'", ItemLableValue.class);
        viewDeviceUpdateSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.log, "field 'log' and method 'onViewClicked'");
        target.log = Utils.castView(view, R.id.log, "field 'log'", ItemLableValue.class);
        viewLog = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_agreements, "field 'userAgreements' and method 'onViewClicked'");
        target.userAgreements = Utils.castView(view, R.id.user_agreements, "field 'userAgreements'", ItemLableValue.class);
        viewUserAgreements = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ilNotify, "field 'ilNotify' and method 'onViewClicked'");
        target.ilNotify = Utils.castView(view, R.id.ilNotify, "field 'ilNotify'", ItemLableValue.class);
        viewNotify = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ilThirdApp, "field 'ilSynThirdApp' and method 'onViewClicked'");
        target.ilSynThirdApp = Utils.castView(view, R.id.ilThirdApp, "field 'ilSynThirdApp'", ItemLableValue.class);
        viewThirdApp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_unitset, "field 'itemUnitset' and method 'onViewClicked'");
        target.itemUnitset = Utils.castView(view, R.id.item_unitset, "field 'itemUnitset'", ItemLableValue.class);
        viewUnitset = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.privacy_policy, "field 'privacyPolicy' and method 'onViewClicked'");
        target.privacyPolicy = Utils.castView(view, R.id.privacy_policy, "field 'privacyPolicy'", ItemLableValue.class);
        viewPrivacyPolicy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSingOut, "field 'btnSingOut' and method 'onViewClicked'");
        // The sign-out control is cast to TextView rather than ItemLableValue; castView throws if
        // the layout uses another type.
        target.btnSingOut = Utils.castView(view, R.id.btnSingOut, "field 'btnSingOut'", TextView.class);
        viewSignOut = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ilv_account_management, "field 'mIlvAccountManagement' and method 'onViewClicked'");
        target.mIlvAccountManagement = Utils.castView(view, R.id.ilv_account_management, "field 'mIlvAccountManagement'", ItemLableValue.class);
        viewAccountManagement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ilv_clear_data, "field 'mIlvClearData' and method 'onViewClicked'");
        target.mIlvClearData = Utils.castView(view, R.id.ilv_clear_data, "field 'mIlvClearData'", ItemLableValue.class);
        viewClearData = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The region row is bound and clickable even when initData hides it.
        view = Utils.findRequiredView(source, R.id.item_region, "field 'mItemRegion' and method 'onViewClicked'");
        target.mItemRegion = Utils.castView(view, R.id.item_region, "field 'mItemRegion'", ItemLableValue.class);
        viewRegion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound without click listeners: the language row only displays a value, and the activity
        // attaches its own checked-change listener to the switch in initData.
        target.mItemLanguage = Utils.findRequiredViewAsType(source, R.id.item_language, "field 'mItemLanguage'", ItemLableValue.class);
        target.mainScanDeviceButton = Utils.findRequiredViewAsType(source, R.id.mainScanDeviceButton, "field 'mainScanDeviceButton'", SwitchButton.class);
        view = Utils.findRequiredView(source, R.id.ilPersonalization, "field 'mPersonalization' and method 'onViewClicked'");
        target.mPersonalization = Utils.castView(view, R.id.ilPersonalization, "field 'mPersonalization'", ItemLableValue.class);
        viewPersonalization = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_jurisdiction, "field 'mJurisdiction' and method 'onViewClicked'");
        target.mJurisdiction = Utils.castView(view, R.id.item_jurisdiction, "field 'mJurisdiction'", ItemLableValue.class);
        viewJurisdiction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This id and the four after it have no activity field; each view is kept only so unbind
        // can remove its listener.
        view = Utils.findRequiredView(source, R.id.ilKeepAliveApp, "method 'onViewClicked'");
        viewKeepAliveApp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_about_link, "method 'onViewClicked'");
        viewAboutLink = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The family-card row gets only a click listener here; the activity looks up its own
        // reference to it with findViewById.
        view = Utils.findRequiredView(source, R.id.itemFamilyCardSetting, "method 'onViewClicked'");
        viewFamilyCardSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_person_info_list, "method 'onViewClicked'");
        viewPersonInfoList = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Last binding; every id handled by onViewClicked's switch has a listener by now.
        view = Utils.findRequiredView(source, R.id.item_third_party_info_share, "method 'onViewClicked'");
        viewThirdPartyInfoShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Reads target into a local and nulls the field before any other work, so a second unbind
        // throws even if this one fails partway.
        SysSettingsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clears every field this binding assigned, so the activity no longer holds the views.
        target.mAccountSecurityItem = null;
        target.deviceUpdateSetting = null;
        target.log = null;
        target.userAgreements = null;
        target.ilNotify = null;
        target.ilSynThirdApp = null;
        target.itemUnitset = null;
        target.privacyPolicy = null;
        target.btnSingOut = null;
        target.mIlvAccountManagement = null;
        target.mIlvClearData = null;
        target.mItemRegion = null;
        target.mItemLanguage = null;
        target.mainScanDeviceButton = null;
        target.mPersonalization = null;
        target.mJurisdiction = null;
        // Removing a listener breaks the link from that view to the anonymous listener, which
        // captured the activity; after that the fields are dropped.
        viewAccountSecurity.setOnClickListener(null);
        viewAccountSecurity = null;

        viewDeviceUpdateSetting.setOnClickListener(null);
        viewDeviceUpdateSetting = null;
        viewLog.setOnClickListener(null);
        viewLog = null;
        viewUserAgreements.setOnClickListener(null);
        viewUserAgreements = null;
        viewNotify.setOnClickListener(null);
        viewNotify = null;

        viewThirdApp.setOnClickListener(null);
        viewThirdApp = null;
        viewUnitset.setOnClickListener(null);
        viewUnitset = null;

        viewPrivacyPolicy.setOnClickListener(null);
        viewPrivacyPolicy = null;
        viewSignOut.setOnClickListener(null);
        viewSignOut = null;

        viewAccountManagement.setOnClickListener(null);
        viewAccountManagement = null;

        viewClearData.setOnClickListener(null);
        viewClearData = null;

        viewRegion.setOnClickListener(null);
        viewRegion = null;

        viewPersonalization.setOnClickListener(null);
        viewPersonalization = null;

        viewJurisdiction.setOnClickListener(null);
        viewJurisdiction = null;
        viewKeepAliveApp.setOnClickListener(null);
        viewKeepAliveApp = null;
        viewAboutLink.setOnClickListener(null);
        viewAboutLink = null;
        viewFamilyCardSetting.setOnClickListener(null);
        viewFamilyCardSetting = null;
        viewPersonInfoList.setOnClickListener(null);
        viewPersonInfoList = null;
        // By this point every view kept by the constructor has its listener removed and its field
        // set to null.
        viewThirdPartyInfoShare.setOnClickListener(null);
        viewThirdPartyInfoShare = null;
    }
}
