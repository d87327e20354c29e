/*
 * Lets the user pick the band's display language from the list the device supports, or a
 * follow-system row, and pushes the choice through the presenter. initData reads the current Units
 * from DeviceConfigPresenterCard, marks the current language and requests the device capability,
 * whose callback fills the list. Both the list and the system row set currLanguage, and leaving
 * compares it with lastLanguage to decide whether to save. A save first fetches fresh Units from
 * the device, then the presenter applies the language, and showSitReminder or showTip closes the
 * page.
 */
package com.lanmenix.iot.bracelet.setting.devicesettings;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.bracelet.detail.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.bracelet.detail.view.ILongSitView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.bracelet.setting.healthreminder.LongSitPresent;
import com.lanmenix.iot.bracelet.util.DeviceManagerAnchorUtil;
import com.lanmenix.iot.common.IHealthDeviceDelegate;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.cmd.HealthDataSyncCmd;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.language.LanguageAdapter;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.Units;
import com.lanmenix.iot.common.utils.LanguageUtil;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;
import com.lanmenix.iot.common.widgets.TitleView;

import java.util.ArrayList;
import java.util.List;

@CreatePresenter(presenter = LongSitPresent.class)
public class CoolLanguageActivity extends BaseBraceletActivity<LongSitPresent, ILongSitView> implements ILongSitView {
    private TitleView titleView;
    private ListView languageList;
    private ItemCommonLayout systemItem;

    private Activity activity;
    private LanguageAdapter adapter;
    private DeviceConfigPresenterCard deviceConfigPresenterCard;
    private Units units;
    /**
     * Language names shown by the adapter; updateLanguages refills this list in place.
     */
    private List<String> languages = new ArrayList<>();
    private String currLanguage;
    /**
     * Language in effect when the page opened, used to detect a change.
     */
    private String lastLanguage;

    @Override
    public int getLayoutResID() {
        return R.layout.sp_activity_language;
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.titleLayout);
        languageList = findViewById(R.id.list_language);
        systemItem=findViewById(R.id.link__item_system);

        titleView.setCenterText(getString(R.string.cool_language));
    }

    @Override
    public void initData() {
        super.initData();
        activity=this;
        deviceConfigPresenterCard = DeviceConfigPresenterCard.getInstance(device);
        units=deviceConfigPresenterCard.toUnits();

        languages=new ArrayList<>();
        // The capability arrives through a callback that may run before or after the adapter below
        // exists, so updateLanguages checks for the adapter before notifying it.
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).fetchCapability(device, false, (IHealthDeviceDelegate.IDeviceCapabilityCallback) deviceCapability -> {
            updateLanguages(deviceCapability);
        });

        adapter=new LanguageAdapter(activity,languages);
        languageList.setAdapter(adapter);


        currLanguage=LanguageUtil.getLanguageName(units);
        lastLanguage=currLanguage;

        // A language value of 0 selects the radio icon on the system row.
        if(units.language == 0){
            systemItem.setLeftDrawable(com.lanmenix.iot.common.R.mipmap.sp_device_radio_select);
        }else{
            systemItem.setLeftDrawable(com.lanmenix.iot.common.R.mipmap.sp_device_radio_unselect);
        }

        adapter.setSelectedLanguage(currLanguage);

    }

    private void updateLanguages(DeviceCapability deviceCapability) {
        // A null capability leaves the list as it is.
        if (deviceCapability == null) {
            return;
        }
        languages.clear();
        languages.addAll(LanguageUtil.getSupportedLanguages(deviceCapability));
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initEvents() {
        languageList.setOnItemClickListener((parent, view, position, id) -> onLanguageSelected(parent, view, position, id));
        titleView.setLeftClickListener(this::onBackClick);
        systemItem.setOnClickListener(this::onSystemItemClick);
    }

    private void onLanguageSelected(AdapterView<?> parent, View view, int position, long id) {
        // Picking a list entry clears the system row's radio, so only one choice appears selected.
        adapter.setSelectedLanguage(languages.get(position));
        currLanguage=languages.get(position);
        systemItem.setLeftDrawable(com.lanmenix.iot.common.R.mipmap.sp_device_radio_unselect);
    }

    private void onBackClick(View view) {
        handleExit();
    }

    private void onSystemItemClick(View view) {
        // The row's title text becomes the chosen language, and later code compares it with the
        // setting_followSystem string.
        currLanguage=systemItem.getTitleText();
        systemItem.setLeftDrawable(com.lanmenix.iot.common.R.mipmap.sp_device_radio_select);
        adapter.setSelectedLanguage(currLanguage);
    }

    @Override
    public void onBackPressed() {
        handleExit();
    }

    private boolean isLanguageChanged() {
        // Plain string comparison, so picking the original entry again counts as no change.
        return !currLanguage.equals(lastLanguage);
    }

    private void handleExit() {
        if (isLanguageChanged()) {
            saveLanguage();
        } else {
            finish();
        }
    }

    private void saveLanguage() {
        // Analytics receive true when the follow-system entry was chosen.
        DeviceManagerAnchorUtil.reportSystemLanguage(currLanguage.equals(getResStr(R.string.setting_followSystem)));
        if (mPresenter.isDeviceConnected()) {
            showLoadingDialog();
            // Fresh Units are fetched first so setLanguage edits the device's current values, and
            // a null reply falls back to a new Units. An error is only logged.
            BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).requestHealthDataSync(device, HealthDataSyncCmd.TYPE_UNITS, new IPushCallback() {
                @Override
                public void onPushAck(Object o) {

                    Units data = (Units) o;
                    if (data == null) {
                        data = new Units();
                    }
                    mPresenter.setLanguage(data,currLanguage);
                }

                @Override
                public void onPushError(Object o) {
                    LogUtil.debugAndSave("save fail:" + o, LogPath.SYNC_DIR);
                }
            });
        } else {
            // When disconnected, the page closes without saving.
            finish();
        }
    }

    @Override
    public void showSitReminder() {
        dismissLoadingDialog();
        showToast(R.string.syn_success);

        if (currLanguage.equals(getString(R.string.setting_followSystem))) {
            DeviceConfigPresenterCard.getInstance(device).pushUnits(LibApp.getContext(), new IPushCallback() {
                @Override
                public void onPushAck(Object o) {
                    LogUtil.debugAndSave("showSynSuccess pushDevices success:", LogPath.SYNC_DIR);
                }

                @Override
                public void onPushError(Object o) {
                    LogUtil.debugAndSave("showSynSuccess pushDevices fail:" + o, LogPath.SYNC_DIR);
                }
            });
        }
        finish();
    }

    @Override
    public void showTip(String message) {
        // Failure path of the save: closes the page after the failure toast.
        dismissLoadingDialog();
        showToast(R.string.syn_failed);
        finish();

    }
}
