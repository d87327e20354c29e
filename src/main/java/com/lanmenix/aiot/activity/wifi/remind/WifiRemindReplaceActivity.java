/*
 * Guides the user to switch the phone's Wi-Fi to the device's own hotspot, then opens Wi-Fi
 * configuration. initData builds the expected hotspot name prefix from the device SSID, or from
 * its Bluetooth name when that is empty. The confirm checkbox enables the switch button, which
 * opens the system Wi-Fi settings. When the box is checked, or the screen resumes while it is
 * checked, refreshWifiInfo reads the current SSID and gotoConfig goes on only if that SSID
 * contains the prefix. gotoConfig may poll up to ten seconds for a connection, stores or checks
 * the hotspot in the extras, then starts DeviceWifiConfigActivity and closes.
 */
package com.lanmenix.aiot.activity.wifi.remind;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanmenix.aiot.Constants;
import com.lanmenix.aiot.R;
import com.lanmenix.aiot.activity.wifi.config.DeviceBindHelpActivity;
import com.lanmenix.aiot.activity.wifi.config.DeviceWifiConfigActivity;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.AccessPoint;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.mvp.IntentData;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.link.widgets.TextNumberLayout;
import com.lanmenix.iot.common.wifi.WifiAdmin;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class WifiRemindReplaceActivity extends BaseActivity {


    TextView replaceWifiView;
    TextView wifiPrefixView;
    TextNumberLayout tip1Layout;
    TextNumberLayout tip2Layout;
    CheckBox confirmCheckBox;

    @IntentData(key = "INTENT_DATA_KEY")
    Device device;

    // 热点名称 ssid 不包括双引号；系统接口返回时，会给字符串多加双引号；
    private String wifiName;
    private WifiInfo wifiInfo;
    private Disposable timerDisposable;
    /**
     * Default only; initData replaces it with the device ssid or Bluetooth name.
     */
    String prefix = "RM-light-";

    @Override
    public void initViews() {
        initLayout(2);
        setTitle(R.string.link_wifi_remind_replace_switch_btn);
        bindViews();
        commonTitleBarHelper.setRightTextSize(14);
        commonTitleBarHelper.setRightText(com.lanmenix.iot.common.R.string.realme_common_help);
        commonTitleBarHelper.setRightTextColor(ContextCompat.getColor(this, com.lanmenix.iot.common.R.color.common_theme_blue));
        commonTitleBarHelper.setRightClickListener(this::onHelpClick);
        // Stays disabled until the confirm box is checked (see initEvents).
        replaceWifiView.setEnabled(false);
    }

    private void onHelpClick(View view) {
        Bundle extras = getIntent().getExtras();
        extras.putInt(Constants.EXTRA_HELP_TYPE, 5);
        startActivity(DeviceBindHelpActivity.class, extras);
    }

    private void bindViews() {
        replaceWifiView = findViewById(R.id.tv_replace_wifi);
        wifiPrefixView = findViewById(R.id.tv_replace_wifi_prefix);
        tip1Layout = findViewById(R.id.tn_wifi_remind_replace_tip1);
        tip2Layout = findViewById(R.id.tn_wifi_remind_replace_tip2);
        confirmCheckBox = findViewById(R.id.device_statue_confirm_cb);
    }

    public void refreshWifiInfo() {
        wifiInfo = WifiAdmin.getCurrentWifiInfo();
        // A missing SSID (null info or the system placeholder) becomes an empty name, so
        // gotoConfig's contains check fails unless the prefix is empty too.
        if (wifiInfo == null || TextUtils.equals(wifiInfo.getSSID(), "<unknown ssid>")) {
            wifiName = "";
        } else {
            // Strips the quotes the system adds, e.g. "\"RM-light-12AB\"" becomes RM-light-12AB.
            wifiName = wifiInfo.getSSID().replace("\"", "");
        }
    }

    @Override
    public void initData() {
        // Falls back to the Bluetooth name when ssid is null or empty; gotoConfig passes prefix to
        // String.contains, which needs it non-null.
        prefix = device.ssid;
        if (TextUtils.isEmpty(prefix)) {
            prefix = device.getBluetoothName();
        }
        LogUtil.debug("WifiRemindReplaceActivity", "deviceBean.ssid -> " + prefix);
        refreshWifiInfo();
        replaceWifiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.debug("WifiRemindReplaceActivity", "mReplaceWifiBtn -> OnClick");
                openWifiSettings();
            }
        });
        // Displayed pattern for the hotspot to pick, e.g. prefix ABC gives ABC-xxxx.
        String wifiPrefix = prefix + "-xxxx";
        LogUtil.debug("WifiRemindReplaceActivity", "wifiPrefix -> " + wifiPrefix);
        wifiPrefixView.setText(wifiPrefix);
        tip1Layout.setTip(getString(R.string.link_wifi_remind_replace_tip1, wifiPrefix));
        tip2Layout.setTip(getString(R.string.link_device_bind_help_config_content3, prefix));
    }

    private void openWifiSettings() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    @Override
    public void initEvents() {
        super.initEvents();
        confirmCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking enables the switch button and at once retries gotoConfig with fresh
                // Wi-Fi info; unchecking only disables the button.
                replaceWifiView.setEnabled(isChecked);
                if (isChecked) {
                    // 更新wifi信息；
                    refreshWifiInfo();
                    LogUtil.info(" mWifiName -> " + wifiName + " prefix " + prefix, LogPath.DEVICE);
                    gotoConfig();
                }
            }
        });
    }

    @Override
    public void handleMessage(BaseMessage message) {
        super.handleMessage(message);
        int type = message.getType();
        if (type == 100 || type == 117 || type == 99) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 更新wifi信息以便后面及时判断；
        refreshWifiInfo();
        LogUtil.info("onResume -> mWifiName -> " + wifiName + " prefix " + prefix, LogPath.DEVICE);
        // Coming back from the system Wi-Fi settings lands here, so a checked box re-runs
        // gotoConfig against the newly joined network.
        if (confirmCheckBox.isChecked()) {
            gotoConfig();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any pending connection poll so it cannot call gotoConfig while the page is not
        // visible.
        cancelTimer();
    }

    private void gotoConfig() {
        // Not on the device's hotspot yet: do nothing and let the checkbox or onResume retry
        // later.
        if (!wifiName.contains(prefix)) {
            return;
        }
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            LogUtil.info("wifiRemindReplace gotoconfig bundle is null ", LogPath.EXCEPTION);
            return;
        }
        // The SSID already matches but the link is not connected, so poll and let
        // waitForWifiConnection call gotoConfig again.
        if (!WifiAdmin.isWifiConnected()) {
            waitForWifiConnection();
            return;
        }
        // On the first pass, stores the current hotspot as an AccessPoint with an empty password,
        // built from scan data when available and otherwise from the SSID and BSSID; if the extras
        // already carry a hotspot, the current network must match it instead.
        if (!extras.containsKey("DEVICE_HOT_SPOT")) {
            ScanResult scanResult = WifiAdmin.getScanResultBySsid(wifiName);
            AccessPoint accessPoint;
            if (scanResult == null) {
                accessPoint = new AccessPoint(wifiName, "", wifiInfo.getBSSID());
            } else {
                accessPoint = new AccessPoint(scanResult);
                accessPoint.setPwd("");
            }
            extras.putParcelable("DEVICE_HOT_SPOT", accessPoint);
        } else {
            if (!isSameHotspot()) {
                showToast(R.string.link_connect_not_match_device);
                return;
            }
        }
        LogUtil.debug("WifiRemindReplaceActivity", "startWifiConfigActivity -> " + extras);
        startActivity(DeviceWifiConfigActivity.class, extras);
        // Closes so returning from configuration does not land back on this reminder.
        finish();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aiot_activity_wifi_remind_replace;
    }

    // Matches the current SSID's last 4 hex digits against the saved hotspot's BSSID, allowing a difference of 1
    private boolean isSameHotspot() {
        WifiInfo wifi = WifiAdmin.getCurrentWifiInfo();
        AccessPoint hotSpot = (AccessPoint) IntentUtils.getParcelableExtra(getIntent(), "DEVICE_HOT_SPOT");
        // With a null current connection the result is false; with no saved hotspot any connection
        // counts as a match, and an exact BSSID match comes next.
        if (wifi != null) {
            if (hotSpot == null) {
                return true;
            }
            if (TextUtils.equals(wifi.getBSSID(), hotSpot.getBssid())) {
                return true;
            }
            // Example: SSID ABC-12AB gives 12AB and BSSID aa:bb:cc:dd:12:ac gives 12AC; 0x12AC
            // minus 0x12AB is 1, so they match. A non-hex tail throws NumberFormatException, which
            // is caught and falls through to false.
            String wifiSsid = wifi.getSSID().replace("\"", "");
            wifiSsid = wifiSsid.substring(wifiSsid.length() - 4);
            String hotSpotBssid = hotSpot.getBssid().replace(":", "");
            hotSpotBssid = hotSpotBssid.substring(hotSpotBssid.length() - 4);
            try {
                int wifiSinglePoint = Integer.valueOf(wifiSsid, 16);
                int hotSpotSinglePoint = Integer.valueOf(hotSpotBssid, 16);
                int diff = Math.abs(wifiSinglePoint - hotSpotSinglePoint);
                if (diff <= 1) {
                    return true;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    // Polls the Wi-Fi connection once per second, up to 10 times
    private void waitForWifiConnection() {
        showLoadingDialog();
        // intervalRange emits 1 through 10, the first after one second; the subscription is also
        // tied to the page lifecycle.
        timerDisposable = Observable.intervalRange(1, 10, 1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposeUtils.autoDispose(getLifecycleOwner()))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        boolean connect = WifiAdmin.isWifiConnected();
                        // On the tenth tick the dialog is dismissed even without a connection, and
                        // gotoConfig is not retried.
                        if (connect || aLong == 10) {
                            dismissLoadingDialog();
                        }
                        if (connect) {
                            // Polling is stopped before gotoConfig so a later tick cannot start
                            // configuration a second time.
                            cancelTimer();
                            if (confirmCheckBox.isChecked()) {
                                gotoConfig();
                            }
                        }
                    }
                });
    }

    /**
     * Clears the field after disposing, so repeated calls do nothing until a new poll starts.
     */
    private void cancelTimer() {
        if (timerDisposable != null) {
            if (!timerDisposable.isDisposed()) {
                timerDisposable.dispose();
            }
            timerDisposable = null;
        }
    }

}
