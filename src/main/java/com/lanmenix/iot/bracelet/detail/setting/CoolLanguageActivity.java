/*
 * Lets the user choose the bracelet's display language from the languages the device reports, or
 * choose to follow the system. The list starts empty and is filled asynchronously from the device
 * capability. The current choice is kept in selectedLanguage and compared with originalLanguage on
 * exit. If the choice changed and the device is connected, the current config is queried and
 * LongSitPresent.updateLanguage applies the new language. The result comes back through
 * onSyncSuccess or onSyncFailed, and both close the screen. The follow-system flag in DeviceHelper
 * is written before the connection is checked.
 */
package com.lanmenix.iot.bracelet.detail.setting;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.common.view.TitleView;
import com.lanmenix.iot.bracelet.contract.DeviceConfigContract;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.detail.BaseMvpActivity;
import com.lanmenix.iot.bracelet.detail.presenter.LongSitPresent;
import com.lanmenix.iot.bracelet.detail.view.LongSitView;
import com.lanmenix.iot.bracelet.home.card.HomeDeviceCard;
import com.lanmenix.iot.bracelet.home.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManager;
import com.lanmenix.iot.bracelet.util.DeviceHelper;
import com.lanmenix.iot.common.AppContext;
import com.lanmenix.iot.common.adapter.LanguageAdapter;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.model.Units;
import com.lanmenix.iot.common.utils.LanguageUtil;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;

import java.util.ArrayList;
import java.util.List;

@CreatePresenter(presenter = LongSitPresent.class)
public class CoolLanguageActivity extends BaseMvpActivity<LongSitPresent, LongSitView> implements LongSitView{

    TitleView titleView;
    ListView languageList;
    ItemCommonLayout systemItem;
    private Activity hostActivity;
    private LanguageAdapter languageAdapter;
    /**
     * The adapter is built over this same list object, so the capability callback fills it in
     * place and only notifies the adapter; assigning a new list after adapter creation would leave
     * the adapter on the old one.
     */
    private List<String> languageNames = new ArrayList<>();
    private String selectedLanguage;
    private String originalLanguage;

    DeviceConfigPresenterCard deviceConfigPresenter;
    Units idoUnits;

    @Override
    public int getDefaultLayoutResId() {
        return R.layout.sp_activity_language;
    }

    @Override
    public void setupViews() {
        titleView = findViewById(R.id.titleLayout);
        languageList = findViewById(R.id.list_language);
        systemItem = findViewById(R.id.link__item_system);
        titleView.setCenterText(getString(R.string.cool_language));
    }

    @Override
    public void initData() {
        hostActivity = this;
        // Its getIdoUnits supplies the language currently set on the device.
        deviceConfigPresenter = new DeviceConfigPresenterCard();
        idoUnits = deviceConfigPresenter.getIdoUnits();
        languageNames = new ArrayList<>();
        // The callback may run before the adapter exists; the null check then skips the notify,
        // and the adapter is later built over the already-filled list.
        BraceLetDeviceManager.getInstance().fetchDeviceCapability(DeviceContract.getCurrentDevice(), new DeviceConfigContract.CapabilityCallback() {
            @Override
            public void onDeviceCapabilityFetch(DeviceCapability capability) {
                // A null capability leaves the list empty.
                if (capability == null) {
                    return;
                }
                languageNames.clear();
                languageNames.addAll(LanguageUtil.getSupportedLanguages(capability));
                if (languageAdapter != null) {
                    languageAdapter.notifyDataSetChanged();
                }
            }
        });
        languageAdapter = new LanguageAdapter(hostActivity, languageNames);
        languageList.setAdapter(languageAdapter);
        // Both values start equal, so leaving without a change finishes without syncing.
        originalLanguage = selectedLanguage = LanguageUtil.getLanguageName(idoUnits);
        // A language value of 0 marks the system option's radio as selected.
        if (idoUnits.language == 0) {
            systemItem.setLeftDrawable(com.lanmenix.iot.common.R.mipmap.sp_device_radio_select);
        } else {
            systemItem.setLeftDrawable(com.lanmenix.iot.common.R.mipmap.sp_device_radio_unselect);
        }
        languageAdapter.setSelectedLanguage(selectedLanguage);
    }

    @Override
    public void setupEvents() {

        languageList.setOnItemClickListener(this::onLanguageItemClick);
        titleView.setLeftClickListener(this::onBackClicked);
        systemItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The system item's title becomes the selection, and saveLanguage compares it with
                // setting_followSystem, so that title has to match that string.
                selectedLanguage = systemItem.getTitleText();
                systemItem.setLeftDrawable(com.lanmenix.iot.common.R.mipmap.sp_device_radio_select);
                languageAdapter.setSelectedLanguage(selectedLanguage);
            }
        });
    }

    private void onLanguageItemClick(AdapterView<?> parent, View view, int pos, long id) {
        languageAdapter.setSelectedLanguage(languageNames.get(pos));
        selectedLanguage = languageNames.get(pos);
        // Choosing a list language clears the system radio; the adapter tracks the highlighted row
        // by name.
        systemItem.setLeftDrawable(com.lanmenix.iot.common.R.mipmap.sp_device_radio_unselect);
    }

    private void onBackClicked(View view) {
        exitWithConfirm();
    }

    @Override
    public void onBackPressed() {
        exitWithConfirm();
    }

    private boolean isLanguageChanged() {
        return !selectedLanguage.equals(originalLanguage);
    }

    private void exitWithConfirm() {
        if (isLanguageChanged()) {
            saveLanguage();
        } else {
            finish();
        }
    }
    private void saveLanguage() {
        // Follow-system is detected by comparing text with the resource string, and the flag is
        // stored whether or not the device is connected.
        boolean isDueToSpValue = selectedLanguage.equals(getResStr(R.string.setting_followSystem));
        DeviceHelper.setFollowSystemLanguage(isDueToSpValue);
        if (mPresenter.isConnected()) {
            showLoadingDialog();
            // Reads config type 1 from the device; a null result is replaced with a default Units
            // before the language is applied to it.
            BraceLetDeviceManager.getInstance().queryConfig(DeviceContract.getCurrentDevice(),1,
                                                  new DeviceConfigContract.ConfigCallback() {
                @Override
                public void onSuccess(Object o) {
                    if(o == null){
                        o = new Units();
                    }
                    mPresenter.updateLanguage((Units) o, selectedLanguage);
                }

                @Override
                public void onFailure(Object o) {
                    // Query failure goes to the same path as a sync failure, which closes the
                    // screen.
                    onSyncFailed(null);
                }

            });
        } else {
            finish();
        }
    }

    @Override
    public void onSyncSuccess() {
        dismissLoadingDialog();
        showToast(R.string.syn_success);
        // Only the follow-system choice makes the app reapply its language here.
        if (selectedLanguage.equals(getString(R.string.setting_followSystem))) {
            HomeDeviceCard.applyLanguage(AppContext.getContext(), null);
        }
        finish();
    }

    @Override
    public void onSyncFailed(String msg) {
        dismissLoadingDialog();
        showToast(R.string.syn_failed);
        // The screen closes even when the sync fails.
        finish();
    }
}
