/*
 * Runs the app's settings screen: it sets up the rows once in initData, refreshes some of them on
 * every start and resume, and sends row clicks to other screens, a web view, the login flow or
 * sign-out. SysSettingsActivity_ViewBinding fills the row fields and routes every click to
 * onViewClicked. The presenter reports back through showSite, which stores regionBean for the
 * region row, and through showWearableState. Sign-out sets logoutInProgress and shows a loading
 * dialog; the logout callback or a later onResume closes that dialog.
 */
package com.lanmenix.link.settings.syssettings.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmenix.R;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.dialogs.NxDialog;
import com.lanmenix.link.bean.AppUpdate;
import com.lanmenix.iot.common.geofence.GeofenceHelper;
import com.lanmenix.iot.common.keepalive.KeepAliveHelper;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.link.bean.SiteBean;
import com.lanmenix.link.cache.CacheHelper;
import com.lanmenix.link.config.ConfigKt;
import com.lanmenix.link.home.health.thirdhealthdata.GoogleFitDiffHelper;
import com.lanmenix.link.init.APKEnvConfig;
import com.lanmenix.link.settings.JurisdictionActivity;
import com.lanmenix.link.settings.PersonalizationActivity;
import com.lanmenix.link.settings.SetUnitActivity;
import com.lanmenix.link.settings.SysNotifyActivity;
import com.lanmenix.link.settings.about.AboutLinkActivity;
import com.lanmenix.link.settings.familycardsetting.FamilyCardSettingActivity;
import com.lanmenix.link.settings.personalinfo.PersonalInfoActivity;
import com.lanmenix.link.settings.syssettings.presenter.SysSettingsPresenter;
import com.lanmenix.link.settings.userinfo.RegionSetActivity;
import com.lanmenix.link.updateApp.UpdateAppUtil;
import com.lanmenix.link.util.LanguageUtil;
import com.lanmenix.link.util.Util;
import com.lanmenix.link.webview.WebViewActivity;
import com.lanmenix.link.widgets.ItemLableValue;

/**
 * The annotation names SysSettingsPresenter as this screen's presenter, which the code reaches
 * through mPersenter in initData and onResume.
 */
@CreatePresenter(presenter = SysSettingsPresenter.class)
public class SysSettingsActivity extends BaseActivity<SysSettingsPresenter> implements ISysSettingsView {
    /**
     * Static, so every instance of this activity shares one value. It is written into the
     * saved-state bundle under "isStartAppSource" and read back in onCreate.
     */
    public static boolean startAppSource;

    /**
     * Each BindView field is assigned by SysSettingsActivity_ViewBinding and set back to null by
     * its unbind, so these fields must not be used after unbinding.
     */
    @BindView(R.id.il_account_security)
    ItemLableValue mAccountSecurityItem;

    @BindView(R.id.device_update_setting)
    ItemLableValue deviceUpdateSetting;
    @BindView(R.id.log)
    ItemLableValue log;
    @BindView(R.id.user_agreements)
    ItemLableValue userAgreements;
    @BindView(R.id.ilNotify)
    ItemLableValue ilNotify;
    @BindView(R.id.ilThirdApp)
    ItemLableValue ilSynThirdApp;
    @BindView(R.id.item_unitset)
    ItemLableValue itemUnitset;
    @BindView(R.id.privacy_policy)
    ItemLableValue privacyPolicy;
    @BindView(R.id.btnSingOut)
    TextView btnSingOut;
    @BindView(R.id.ilv_account_management)
    ItemLableValue mIlvAccountManagement;
    @BindView(R.id.ilv_clear_data)
    ItemLableValue mIlvClearData;
    @BindView(R.id.item_region)
    ItemLableValue mItemRegion;
    @BindView(R.id.item_language)
    ItemLableValue mItemLanguage;

    @BindView(R.id.mainScanDeviceButton)
    SwitchButton mainScanDeviceButton;

    @BindView(R.id.ilPersonalization)
    ItemLableValue mPersonalization;
    @BindView(R.id.item_jurisdiction)
    ItemLableValue mJurisdiction;

    /**
     * Not a BindView field: initData fills it with findViewById, and the binding's unbind does not
     * clear it.
     */
    private ItemLableValue itemFamilyCardSetting;

    private String userDataUrl = "https://id.vendor.example/static/userdata_index.html";

    /**
     * Set only by showSite and passed as the "region" extra when the region row is clicked; it is
     * still null if that row is clicked before the presenter has called showSite.
     */
    private SiteBean regionBean;
    /**
     * Created on the first call to updateDeviceUpdateItem that takes the enabled branch, then
     * reused on later calls.
     */
    private Drawable updateTipsDrawable = null, arrowDrawable = null;
    /**
     * Set by doSignOut. onResume clears it and dismisses the loading dialog, so a dialog still
     * showing after returning from the logout flow gets closed.
     */
    private boolean logoutInProgress = false;
    private int pendingAction = -100;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_sys_settgins;
    }

    @Override
    public void initData() {
        isHookClick = false;
        commonTitleBarHelper.setTitle(R.string.peronal_more);
        commonTitleBarHelper.getTitleView(this).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // title clicks are consumed without any action
            }
        });
        // The region row is hidden when either flag is set; the local copy is null-checked before
        // use.
        if (ConfigKt.isCn || BusImpl.logEnabled) {
            ItemLableValue mItemRegion = this.mItemRegion;
            if (mItemRegion != null) {
                mItemRegion.setVisibility(View.GONE);
            }
        }
        // mark preview builds
        if (APKEnvConfig.envName.equals("alpha")) {
            // On the "alpha" environment a label X is shown as "Preview X".
            deviceUpdateSetting.setLable("Preview " + deviceUpdateSetting.getTextView().getText());
        }

        // Shows the installed version name first; updateDeviceUpdateItem may replace it with the
        // version saved from an update check.
        deviceUpdateSetting.setValue(getResources().getString(R.string.hasLastVersion) + " " + AppUtil.getVersionNameQuiet(this));
        mPersenter.loadDeviceDomains();
        updateDeviceUpdateItem();
        updateThirdAppVisibility();
        // The switch is on when "FIND_DEVICE_NOTICE" has never been saved. Each toggle writes the
        // new state back under the same key.
        boolean enable = (boolean) SPUtils.get("FIND_DEVICE_NOTICE", true);
        mainScanDeviceButton.setChecked(enable);
        mainScanDeviceButton.setOnCheckedChangeListener((buttonView, isChecked) -> saveFindDeviceNotice(buttonView, isChecked));
        // Login state is read once here, so the unit and family-card rows keep this visibility
        // until initData runs again.
        itemUnitset.setVisibility(CacheHelper.isLoggedIn() ? View.VISIBLE : View.GONE);
        itemFamilyCardSetting = findViewById(R.id.itemFamilyCardSetting);
        itemFamilyCardSetting.setVisibility(!CacheHelper.isLoggedIn() ? View.GONE : View.VISIBLE);
        initExtra();
    }

    /**
     * Static listener target for the switch; only isChecked is stored, and buttonView is not used.
     */
    private static void saveFindDeviceNotice(SwitchButton buttonView, boolean isChecked) {
        SPUtils.put("FIND_DEVICE_NOTICE", isChecked);
    }

    private void initExtra() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the button matches a login or logout done on another screen.
        // While logging is enabled, the button stays hidden whatever the login state.
        updateSignOutVisibility();
    }

    private void updateSignOutVisibility() {
        boolean isDev = BusImpl.logEnabled;
        if (isDev) {
            btnSingOut.setVisibility(View.GONE);
        } else {
            btnSingOut.setVisibility(CacheHelper.isLoggedIn() ? View.VISIBLE : View.GONE);
        }
    }

    private void updateThirdAppVisibility() {
        // isFeatureAvailable is checked first, so getGoogleFit is only called when Google Fit is supported.
        // The row is hidden here and never shown again.
        boolean isGoogleFitOk = GoogleFitDiffHelper.Companion.isFeatureAvailable()
                ? GoogleFitDiffHelper.Companion.getGoogleFit().isAuthorized(this) : false;
        if (!isGoogleFitOk) {
            ilSynThirdApp.setVisibility(View.GONE);
        }
    }


    /**
     * When CacheHelper reports enabled, the value text gets an update dot on the left and an arrow
     * on the right, and its version is replaced by the one in the JSON saved under
     * "APPUPDATE_VERSION". For example, saved JSON whose version is 2.1.0 gives the hasLastVersion
     * text followed by " 2.1.0". When it is not enabled, the right drawable is cleared.
     */
    private void updateDeviceUpdateItem() {
        if (CacheHelper.getInstance().getEnabled()) {
            if (updateTipsDrawable == null) {
                updateTipsDrawable = getResources().getDrawable(R.drawable.update_app_tips);
                // setCompoundDrawables draws a drawable at its own bounds, so bounds must be set
                // first; here they are a square whose side is the sw_dp_10 dimension.
                updateTipsDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.sw_dp_10), (int) getResources().getDimension(R.dimen.sw_dp_10));
            }
            if (arrowDrawable == null) {
                arrowDrawable = getResources().getDrawable(R.mipmap.v_right_s);
                arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
            }
            TextView textView = deviceUpdateSetting.findViewById(R.id.value);
            textView.setCompoundDrawables(updateTipsDrawable, null, arrowDrawable, null);
            String version = SPUtils.get("APPUPDATE_VERSION", "");
            AppUpdate appUpdate = GsonUtil.fromJson(version, AppUpdate.class);
            // If parsing gives null, the installed version set in initData stays shown.
            if (appUpdate != null) {
                String newVersion = appUpdate.version;
                deviceUpdateSetting.setValue(getResources().getString(R.string.hasLastVersion) + " " + newVersion);
            }
        } else {
            deviceUpdateSetting.setRightDrawable(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static flag is restored only when the activity is recreated; on a fresh launch it
        // keeps its current value.
        if (savedInstanceState != null) {
            startAppSource = savedInstanceState.getBoolean("isStartAppSource", false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the static flag so onCreate can restore it after the activity is recreated.
        outState.putBoolean("isStartAppSource", startAppSource);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The saved region is "" when none is stored. The presenter receives the current language
        // and this region and answers through showSite.
        String userRegion = SPUtils.get("local_region", "");
        mPersenter.updateRegion(LanguageUtil.getLanguage(this), userRegion);
        //set default value to 0
        int selectedLanguage = SPUtils.get("LIB_LANGUAGE_INDEX", 0);
        List<String> languageName = Util.getLanguageNames(this);
        // The saved index selects the displayed name, so index 2 shows the third entry. An index
        // outside the list throws here.
        mItemLanguage.setValue(languageName.get(selectedLanguage));
        // Runs on every resume, so the upgrade check repeats each time the user returns to this
        // screen.
        UpdateAppUtil.checkSelfUpgrade(this);
        if( logoutInProgress ){
            logoutInProgress = false;
            dismissLoadingDialog();
        }
    }


    /**
     * ButterKnife connects each listed id to this method through the generated binding. Ids that
     * have no case below reach default and do nothing.
     */
    @OnClick({R.id.device_update_setting,
            R.id.user_agreements,
            R.id.itemFamilyCardSetting,
            R.id.item_third_party_info_share,
            R.id.privacy_policy,
            R.id.log,
            R.id.ilKeepAliveApp,
            R.id.btnSingOut,
            R.id.item_about_link,
            R.id.item_person_info_list,
            R.id.item_unitset,
            R.id.ilNotify,
            R.id.ilThirdApp,
            R.id.ilPersonalization,
            R.id.il_account_security,
            R.id.item_region,
            R.id.item_jurisdiction,
            R.id.ilv_account_management,
            R.id.ilv_clear_data
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.itemFamilyCardSetting:
                startActivity(new Intent(this, FamilyCardSettingActivity.class));
                break;
            case R.id.ilPersonalization:
                startActivity(new Intent(this, PersonalizationActivity.class));
                break;
            case R.id.device_update_setting:
                UpdateAppUtil.checkUpdate(mActivity, "setting");
                break;
            case R.id.item_about_link:
                Intent toAboutLink = new Intent(this, AboutLinkActivity.class);
                startActivity(toAboutLink);
                break;
            case R.id.item_jurisdiction:
                startActivity(new Intent(this, JurisdictionActivity.class));
                break;
            case R.id.item_region: {
                Intent regionIntent = new Intent(mActivity, RegionSetActivity.class);
                // regionBean may still be null here; see the field comment.
                regionIntent.putExtra("region", regionBean);
                regionIntent.putExtra("is_from_setting", true);
                startActivity(regionIntent);
                onEventTrack("chooseReigon");
                break;
            }
            case R.id.item_third_party_info_share:
                openWebView(12);
                break;
            case R.id.item_person_info_list:
                onPersonalInfoClick();
                break;
            case R.id.ilKeepAliveApp:
                KeepAliveHelper.startKeepAlive(SysSettingsActivity.this, DeviceType.BAND);
                break;
            case R.id.btnSingOut:
                // Sign-out needs a network connection; when offline only a toast is shown. The
                // "signOut" event is tracked in both cases.
                if (NetworkUtil.isNetworkAvailable(mActivity)) {
                    onSignOutClick();
                } else {
                    showToast(R.string.network_error);
                }
                onEventTrack("signOut");
                break;
            case R.id.item_unitset:
                startActivity(SetUnitActivity.class);
                break;
            // The notify, third-app and account-security rows use the same gate. A logged-out user
            // who has not agreed to full function gets the agreement dialog. A logged-out user who
            // has agreed is sent to login and this screen finishes. A logged-in user goes straight
            // to the target.
            case R.id.ilNotify: {
                if (!CacheHelper.isLoggedIn()) {
                    if (!SPUtils.isAgreeFullFunction()) {
                        showLoginRequiredDialog();
                    } else {
                        loginAndFinish();
                    }
                } else {
                    startActivity(SysNotifyActivity.class);
                }
                onEventTrack("noticeficationStatus");
                break;
            }
            case R.id.ilThirdApp: {
                if (!CacheHelper.isLoggedIn()) {
                    if (!SPUtils.isAgreeFullFunction()) {
                        showLoginRequiredDialog();
                    } else {
                        loginAndFinish();
                    }
                } else {
                    GoogleFitDiffHelper.Companion.getGoogleFit().login(this);
                }
                onEventTrack("syncGoogleFit");
                break;
            }
            case R.id.il_account_security: {
                // Same gate as the notify row, written with early breaks.
                if( !CacheHelper.isLoggedIn()) {
                    if (!SPUtils.isAgreeFullFunction()) {
                        showLoginRequiredDialog();
                        break;
                    }
                    loginAndFinish();
                    break;
                }
                startActivity(AccountManagerActivity.class);
                break;
            }
            default:
                break;
        }
    }

    /**
     * If otaEnabled is set, it opens web view key 11 whatever the login state. Otherwise a
     * logged-out user starts login without this screen finishing, unlike loginAndFinish. A
     * logged-in user opens PersonalInfoActivity.
     */
    private void onPersonalInfoClick() {
        if (BusImpl.otaEnabled) {
            openWebView(11);
        } else if (!IAccountHelperKt.getAccountHelper().isLoggedIn()) {
            IAccountHelperKt.getAccountHelper().login(this);
        } else {
            Intent personalIntent = new Intent(this, PersonalInfoActivity.class);
            startActivity(personalIntent);
        }
    }

    /**
     * Finishes this screen right after starting login, so going back from the login flow does not
     * land here.
     */
    private void loginAndFinish() {
        IAccountHelperKt.getAccountHelper().login(getContext());
        this.finish();
    }

    /**
     * Passes the key to WebViewActivity in the extras bundle under "INTENT_DATA_KEY".
     */
    private void openWebView(int intentKey) {
        Bundle b = new Bundle();
        b.putInt("INTENT_DATA_KEY", intentKey);
        startActivity(WebViewActivity.class, b);
    }

    private void showLoginRequiredDialog() {
        // The first callback handles the dialog's accepting choice; the second only closes the
        // dialog.
        NxDialog.showAgreementDialog(this, SysSettingsActivity.this::onLoginDialogShow, SysSettingsActivity::dismissDialog);
    }

    private void onLoginDialogShow(DialogInterface dialog, int which) {
        ((Dialog) dialog).setOnDismissListener(SysSettingsActivity.this::onLoginDialogDismissed);
        dialog.dismiss();
    }

    private void onLoginDialogDismissed(DialogInterface dialog) {
        loginAndFinish();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onSignOutClick() {

        // If the account is not bound, or AppUtil's device-family check returns true, the user
        // must confirm in a dialog that cannot be cancelled: yes calls confirmSignOut, and no just
        // closes it. Otherwise sign-out starts at once.
        if (!IAccountHelperKt.getAccountHelper().isBound(this) || AppUtil.isOppoFamilyDevice()) {
            new CommonDialog.Builder(SysSettingsActivity.this.getContext()).setCancelable(false).setTitle(R.string.dialog_synchro_title).setPositiveButton(R.string.link_yes, SysSettingsActivity.this::confirmSignOut).setNegativeButton(R.string.link_no, null).create().show();
            return;
        }
        doSignOut();
    }

    private void confirmSignOut(DialogInterface dialog, int which) {
        doSignOut();
    }

    private void doSignOut() {
        // Sets the flag before logout starts, so onResume can close the loading dialog if the
        // logout flow leaves and later returns to this screen.
        logoutInProgress = true;
        showLoadingDialog(R.string.logouting);
        IAccountHelperKt.getAccountHelper().logout(SysSettingsActivity.this::onSignOutResult);
    }

    /**
     * Called by the account helper's logout. On success it removes all geofences and finishes. On
     * failure it only logs, and the screen stays open with logoutInProgress still set until the
     * next onResume.
     */
    private void onSignOutResult(Boolean succ) {
        dismissLoadingDialog();
        if (succ) {
            GeofenceHelper.removeAllFences();
            finish();
        } else {
            LogUtil.saveDebug( "logout failed");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showSite(final SiteBean site) {
        this.regionBean = site;
        // The region name is shown, or the region code when the name is empty: a name of "" with
        // code "US" shows "US". regionBean was just set to site, so both refer to the same object,
        // and site must not be null.
        mItemRegion.setValue(TextUtils.isEmpty(site.getRegionName()) ? regionBean.getRegionCode() : regionBean.getRegionName());
    }

    @Override
    public void showWearableState(boolean enable) {
        // The presenter decides whether the personalization row is visible.
        mPersonalization.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

}
