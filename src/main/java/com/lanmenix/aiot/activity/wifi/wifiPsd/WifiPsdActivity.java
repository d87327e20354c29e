/*
 * Lets the user choose the router Wi-Fi network and enter its password before a device is bound.
 * On load, a check off the main thread looks for the phone's current Wi-Fi in the scan results: a
 * match fills in the SSID and any saved password, otherwise the Wi-Fi list opens for a result. The
 * next button lights only when a scanned network is selected and the password has at least 8
 * characters. onConfirm then picks one of three bind paths from the hotspot and uuid in the intent
 * data. The presenter answers through the IWifiPsdView callbacks, which move on to the next
 * screens.
 */
package com.lanmenix.aiot.activity.wifi.wifiPsd;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanmenix.aiot.Constants;
import com.lanmenix.aiot.R;
import com.lanmenix.aiot.activity.wifi.BindBaseActivity;
import com.lanmenix.aiot.activity.wifi.config.DeviceBindHelpActivity;
import com.lanmenix.aiot.activity.wifi.config.DeviceWifiConfigActivity;
import com.lanmenix.aiot.activity.wifi.guide.DeviceGuidePageActivity;
import com.lanmenix.aiot.activity.wifi.list.WifiListActivity;
import com.lanmenix.aiot.activity.wifi.remind.WifiRemindReplaceActivity;
import com.lanmenix.aiot.common.utils.WifiPasswordUtils;
import com.lanmenix.aiot.contract.common.AIotConfigDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.AccessPoint;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.PhoneModelBean;
import com.lanmenix.iot.common.mvp.IntentData;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.EditUtils;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.Util;
import com.lanmenix.iot.common.widgets.MediumTextView;
import com.lanmenix.iot.common.wifi.WifiAdmin;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * wifi密码输入界面
 */
public class WifiPsdActivity extends BindBaseActivity<WifiPsdPresenter> implements IWifiPsdView {
    MediumTextView ssidText;
    EditText passwordInput;
    ImageView eyeToggle;
    CheckBox rememberPassword;
    TextView nextButton;

    /**
     * Both intent fields are injected from the extras under the given keys; device is dereferenced
     * without a null check in initViews and onResume, so it must be supplied.
     */
    @IntentData(key = "INTENT_DATA_KEY")
    Device device;

    /**
     * A hotspot with a non-empty SSID selects the hotspot bind path in onConfirm and causes phone
     * models to be loaded.
     */
    @IntentData(key = "DEVICE_HOT_SPOT")
    AccessPoint hotSpot;

    /**
     * 当前连接的wifi名称
     */
    private String ssid;
    /**
     * Written by matchCurrentWifi on a computation thread and read by fillWifiInfo on the main
     * thread after the result is observed there.
     */
    private ScanResult matchedResult;
    /**
     * Request code for WifiListActivity; onActivityResult tests the literal 14, so the two must
     * change together.
     */
    private final int requestCode = 14;
    /**
     * The network chosen for binding; the next button and onConfirm both require it to carry a
     * ScanResult.
     */
    private AccessPoint selectedAccessPoint;
    /**
     * Phone models that skip the device hotspot in bindDevice; setPhoneModels replaces their
     * contents in place.
     */
    private List<PhoneModelBean> phoneModels = new ArrayList<>();

    @Override
    public int getLayoutResID() {
        return R.layout.activity_wifi_psd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation, closes this screen if binding has already finished.
        handleBindFinish(savedInstanceState);
    }

    @Override
    public void initViews() {
        findViews();
        // Help and back actions on the title bar are set up only for Wi-Fi protocol devices.
        if (device.getDeviceType().isWifiProtocol()) {
            initLayout(2);
            commonTitleBarHelper.setRightTextSize(requestCode);
            commonTitleBarHelper.setRightText(com.lanmenix.iot.common.R.string.realme_common_help);
            commonTitleBarHelper.setRightTextColor(ContextCompat.getColor(this, com.lanmenix.iot.common.R.color.common_theme_blue));
            commonTitleBarHelper.setRightClickListener(this::onHelpClick);
            commonTitleBarHelper.setLeftClickListener(this::onBackClick);
        }

        setTitle(R.string.link_device_wifi_psd);

        // Selecting the eye first makes the password start out visible; the toggle listener flips
        // it from there.
        eyeToggle.setSelected(true);
        // 默认显示密码
        if (eyeToggle.isSelected()) {
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * Opens the help page with this screen's extras plus help type 0.
     */
    private void onHelpClick(View view) {
        Bundle extras = getIntent().getExtras();
        extras.putInt(Constants.HELP_TYPE, 0);
        startActivity(DeviceBindHelpActivity.class, extras);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void findViews() {
        ssidText = (MediumTextView) findViewById(R.id.tv_name);
        passwordInput = (EditText) findViewById(R.id.etPassword);
        eyeToggle = (ImageView) findViewById(R.id.ivEye);
        rememberPassword = (CheckBox) findViewById(R.id.cb);
        nextButton = (TextView) findViewById(R.id.tv_next);
    }

    @Override
    public void initData() {
        // Phone models are used only on the hotspot path, so they load only when a hotspot SSID is
        // present.
        if (hotSpot != null && !TextUtils.isEmpty(hotSpot.getSsid())) {
            loadPhoneModels();
        }
        checkWifiAsync();
    }


    /**
     * 初始化监听
     */
    @Override
    public void initEvents() {
        super.initEvents();
        // 选择WIFI列表
        ssidText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the SSID opens the Wi-Fi list again with this screen's extras.
                startActivityForResult(WifiListActivity.class, requestCode, getIntent().getExtras());
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The 8-character minimum matches the check in onConfirm. A network chosen without a
            // ScanResult keeps the button off whatever the password length.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 选择WIFI和密码输入完才点亮
                if (s.length() >= 8 && selectedAccessPoint != null && selectedAccessPoint.getScanResult() != null) {
                    nextButton.setSelected(true);
                } else {
                    nextButton.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        eyeToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips visibility, then puts the cursor back at the end of the password.
                eyeToggle.setSelected(!eyeToggle.isSelected());
                if (eyeToggle.isSelected()) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                EditUtils.moveCursorToEnd(passwordInput);
            }
        });
        nextButton.setOnClickListener(this::onNextClick);
    }

    private void onNextClick(View v) {
        onConfirm();
    }

    /**
     * Adapter for map: it ignores its input and runs the match check.
     */
    private Boolean checkWifiMatch(Integer params) throws Exception {
        return matchCurrentWifi();
    }

    private void checkWifiAsync() {
        // The value 1 only triggers the map. The check runs on a computation thread, the result
        // comes back on the main thread, and the subscription is disposed with the lifecycle
        // owner.
        Observable.just(1)
                .map(this::checkWifiMatch)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposeUtils.autoDispose(getLifecycleOwner()))
                .subscribe(this::onWifiChecked);
    }

    /**
     * The Boolean is ignored; fillWifiInfo reads the matchedResult set by the check.
     */
    private void onWifiChecked(Boolean aBoolean) throws Exception {
        fillWifiInfo();
    }

    /**
     * 检查当前连接的wifi是否在扫描结果中
     */
    private boolean matchCurrentWifi() {
        // Cleared first, so a failed check leaves no stale match.
        matchedResult = null;
        WifiInfo wifiInfo = WifiAdmin.getCurrentWifiInfo();
        if (wifiInfo != null) {
            ssid = wifiInfo.getSSID();
            // WifiInfo gives the SSID in quotes, so a value "Home" with its quotes becomes Home;
            // an unquoted value is kept as is.
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, wifiInfo.getSSID().length() - 1);
            }
            ScanResult scanResult = WifiAdmin.getScanResultBySsid(ssid);
            // Matches only when a scan result exists for the SSID and the phone is connected to
            // it.
            boolean connect = WifiAdmin.isConnectedTo(scanResult);
            if (scanResult != null && connect) {
                matchedResult = scanResult;
                return true;
            }
        }
        return false;
    }

    private void fillWifiInfo() {
        // With no match, the Wi-Fi list opens for a result and the next button is switched off.
        if (matchedResult == null) {
            startActivityForResult(WifiListActivity.class, requestCode, getIntent().getExtras());
            nextButton.setSelected(false);
            return;
        }
        ssidText.setText(ssid);
        String wifiPassword = WifiPasswordUtils.getWifiPassword(ssid);
        // setText fires the TextWatcher before selectedAccessPoint is set below, so the button
        // state is set again explicitly afterwards.
        passwordInput.setText(wifiPassword);
        EditUtils.moveCursorToEnd(passwordInput);
        selectedAccessPoint = new AccessPoint(matchedResult);
        selectedAccessPoint.setPwd(wifiPassword);
        // An empty saved password leaves the button as the watcher left it; a saved 12-character
        // password lights it, and a 6-character one does not.
        if (!TextUtils.isEmpty(wifiPassword)) {
            nextButton.setSelected(wifiPassword.length() >= 8);
        }
    }

    private void loadPhoneModels() {
        // Starts from the presenter's current list, then asks the presenter to load models.
        phoneModels = mPresenter.getPhoneBlackList();
        mPresenter.loadPhoneModels();
    }

    /**
     * 跳转至具体设备指引步骤页面
     */
    private void openGuidePage(AccessPoint accessPoint) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("WIFI_ACCESS_POINT", accessPoint);
        bundle.putSerializable("INTENT_DATA_KEY", device);
        startActivity(DeviceGuidePageActivity.class, bundle);
    }

    /**
     * 下一步：校验密码后进入绑定流程或设备指引页面
     */
    public void onConfirm() {
        // Without a selected scanned network, the button is switched off and nothing else happens.
        if (selectedAccessPoint == null || selectedAccessPoint.getScanResult() == null) {
            nextButton.setSelected(false);
            return;
        }
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showToast(com.lanmenix.iot.common.R.string.link_wifi_input_password);
            return;
        }
        // Worked order: an empty password shows the input prompt, a 7-character one shows the
        // illegal-length toast, and 8 or more proceeds.
        if (password.length() < 8) {
            showToast(R.string.link_wifi_tip_password_illegal);
        } else {
            // The password is stored on the access point before branching, and saved for the SSID
            // only when remember is checked.
            selectedAccessPoint.setPwd(password);
            // 是否记住wifi密码
            if (rememberPassword.isChecked()) {
                WifiPasswordUtils.saveWifiPassword(selectedAccessPoint.getSsid(), password);
            }
            // 判断绑定方式
            if (hotSpot != null && !TextUtils.isEmpty(hotSpot.getSsid())) {
                bindDevice();
            } else if (!TextUtils.isEmpty(device.uuid)) {
                // A device with a uuid but no hotspot is configured directly, using a config
                // device built from its own name, uuid, product id, type and MAC.
                AIotConfigDevice configDevice = new AIotConfigDevice(device.getName(), device.uuid, device.productId);
                configDevice.setDeviceType(device.configDeviceType);
                configDevice.address = device.getMac();
                showLoadingDialog();
                mPresenter.configWithDevice(selectedAccessPoint, configDevice, device);
            } else {
                // With neither a hotspot SSID nor a uuid, the user goes to the device guide page
                // with the chosen network.
                openGuidePage(selectedAccessPoint);
            }
        }
    }

    private void bindDevice() {
        // 当前机型在列表中时不经过设备热点绑定
        for (PhoneModelBean bean : phoneModels) {
            // Models are compared by exact string equality, and the first match ends the loop.
            if (TextUtils.equals(Util.getPhoneModel(), bean.getPhoneModel())) {
                showLoadingDialog();
                mPresenter.configWifi(selectedAccessPoint, device);
                return;
            }
        }
        showLoadingDialog();
        mPresenter.configWithHotSpot(selectedAccessPoint, hotSpot, device);
    }

    @Override
    public void handleMessage(BaseMessage message) {
        super.handleMessage(message);
        int messageType = message.getType();
        // Message types 100 and 117 close this screen.
        if (messageType == 100 || messageType == 117) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // gps
        if (requestCode == AppUtil.FOREGROUND_IMPORTANCE) {
            // Returning from the location flow counts as success with code 1 only when all
            // location permissions are now granted.
            if (PermissionUtil.allPermissionsGranted(PermissionConstant.getLocationPermissions())) {
                requestPermissionsSuccess(1);
            }
        } else if (requestCode == 14 && resultCode == RESULT_OK) {
            AccessPoint accessPoint = data.getParcelableExtra("WIFI_ACCESS_POINT");
            if (accessPoint != null) {
                // The chosen network replaces the selection and gets its saved password. Setting
                // the text after this assignment lets the TextWatcher update the button.
                selectedAccessPoint = accessPoint;
                String password = WifiPasswordUtils.getWifiPassword(selectedAccessPoint.getSsid());
                selectedAccessPoint.setPwd(password);
                passwordInput.setText(password);
                ssidText.setText(selectedAccessPoint.getSsid());
                EditUtils.moveCursorToEnd(passwordInput);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void requestPermissionsSuccess(int requestCode) {
        super.requestPermissionsSuccess(requestCode);
        LogUtil.e("checkGps requestPermissionsSuccess " + requestCode + PermissionUtil.allPermissionsGranted(PermissionConstant.getLocationPermissions()), LogPath.logDir);
    }

    @Override
    public void showWifiConfig(boolean isChangeWifi, AccessPoint mAccessPoint) {
        // isChangeWifi opens the device Wi-Fi config screen. Otherwise the next step depends on
        // the Android version.
        dismissLoadingDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("DEVICE_HOT_SPOT", hotSpot);
        bundle.putParcelable("WIFI_ACCESS_POINT", selectedAccessPoint);
        bundle.putSerializable("INTENT_DATA_KEY", device);

        if (isChangeWifi) {
            startActivity(DeviceWifiConfigActivity.class, bundle);
        } else {
            // Android Q及以上直接连接设备wifi
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The bundle is copied into this screen's own intent, so its extras carry the
                // hotspot, network and device.
                getIntent().putExtras(bundle);
                connectWifi(mAccessPoint, device.ssid);
            } else {
                startActivity(WifiRemindReplaceActivity.class, bundle);
            }
        }
    }

    @Override
    public void showBindError(int code, String msg) {
        dismissLoadingDialog();
        // The code and message are not shown; the user sees a generic network error.
        showToast(com.lanmenix.iot.common.R.string.realme_common_loading_network_error);
    }

    @Override
    public void restartScan() {
        dismissLoadingDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("DEVICE_HOT_SPOT", hotSpot);
        bundle.putParcelable("WIFI_ACCESS_POINT", selectedAccessPoint);
        bundle.putSerializable("INTENT_DATA_KEY", device);
        // Hands the same three values to the reminder screen, then closes this one.
        startActivityForResult(WifiRemindReplaceActivity.class, -1, bundle);
        finish();
    }

    @Override
    public void showConfigDevice(AIotConfigDevice configDevice) {
        dismissLoadingDialog();
        // Adds the network and the config device to this screen's own extras before passing them
        // on, then closes.
        Bundle extras = getIntent().getExtras();
        extras.putParcelable("WIFI_ACCESS_POINT", selectedAccessPoint);
        extras.putSerializable(Constants.CONFIG_DEVICE, configDevice);
        startActivity(DeviceWifiConfigActivity.class, extras);
        finish();
    }

    @Override
    public void setPhoneModels(List<PhoneModelBean> models) {
        // Replaces the contents in place, keeping the same list object that bindDevice iterates.
        phoneModels.clear();
        phoneModels.addAll(models);
    }

    private void handleBindFinish(Bundle savedInstanceState) {
        // Runs only on recreation; the shared-preference flag bind_device_finish, which defaults
        // to false, closes the screen when set.
        if (savedInstanceState != null) {
            boolean isBindFinish = (boolean) SPUtils.get(this, "bind_device_finish", false);
            LogUtil.saveVerbose(" isBindFinish " + isBindFinish);
            if (isBindFinish) {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the phone is on the device's SSID at resume, this waits for the Wi-Fi connection,
        // passing false.
        if (isConnectedToSsid(device.getSsid())) {
            waitForWifiConnect(false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Releases the Wi-Fi network request after the default back handling.
        WifiAdmin.unregisterNetworkCallback(this);
    }
}
