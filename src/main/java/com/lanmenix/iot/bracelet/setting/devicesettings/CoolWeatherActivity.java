/*
 * Manages the band's weather feature: a toggle that saves the weather switch and, while on, a
 * location lookup that shows the current place name. Turning it on first checks that GPS or
 * network location is enabled and that location permissions are granted. If not, it asks through a
 * settings dialog or a permission request. Only when both checks pass are the delayed request and
 * timeout tasks posted. The answer arrives as event message 212 and is handled in
 * onLocationResult. On exit the toggle is written only if it differs from the presenter's saved
 * value.
 */
package com.lanmenix.iot.bracelet.setting.devicesettings;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.bracelet.contract.configs.SwitchConfig;
import com.lanmenix.iot.bracelet.detail.presenter.ConfigPushWrapper;
import com.lanmenix.iot.bracelet.detail.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.bracelet.setting.syncsettings.SyncSettingsManager;
import com.lanmenix.iot.bracelet.util.DeviceManagerAnchorUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.dao.BaseCallback;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.sevice.LocationWeatherMsgBean;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.PermissionHelper;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.link.location.service.ThirdLocationWeatherManager;

import java.util.List;

public class CoolWeatherActivity extends BaseBraceletActivity {

    private TitleView titleView;
    private ItemCommonToggleLayout toggleLayout;
    private ProgressBar progressBar;
    private TextView addressText;
    private LinearLayout bottomLayout;
    private View networkTipView;
    private boolean readyToLocate = true;
    /**
     * This is the per-device presenter that stores the weather switch. It is set up in initData,
     * so the toggle and exit paths rely on initData having run.
     */
    private DeviceConfigPresenterCard configPresenter;

    /**
     * It is posted 10 s after location is enabled and asks the location service to refresh; the
     * answer comes back as message 212.
     */
    private final Runnable locationRequestTask = this::requestLocation;
    /**
     * It is posted 30 s after location is enabled and removed when a result arrives or location is
     * turned off.
     */
    private Runnable locationTimeoutTask = this::onLocationTimeout;

    @Override
    public void initViews() {
        titleView = findViewById(R.id.title);
        toggleLayout = findViewById(R.id.icl_wheather);
        addressText = findViewById(R.id.address);
        bottomLayout = findViewById(R.id.bottomLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        networkTipView = findViewById(R.id.networkTipTv);

        titleView.setLeftClickListener(view -> onBackClicked(view));
        toggleLayout.setOnToggleListener((button, on) -> onToggleChanged(button, on));
        findViewById(R.id.locationLayout).setOnClickListener(view -> onLocationClicked(view));
    }

    private void onBackClicked(View view) {
        saveAndExit();
    }

    private void onToggleChanged(SwitchButton button, boolean on) {
        showLoadingDialog();
        // The switch is saved on every toggle. On success it is also pushed to the band and
        // recorded with SyncSettingsManager.
        configPresenter.setWeatherOnOff(on, new BaseCallback() {
            @Override
            public void onSuccess2(Object o) {
                dismissLoadingDialog();
                LogUtil.debugAndSave("save setWeatherOnOff success:", LogPath.syncDir);
                pushWeatherSwitch(on);
                SyncSettingsManager.getInstance(device).syncWeather(on);
                showToast(R.string.syn_success);
            }

            @Override
            public void onError2(AGException e) {
                dismissLoadingDialog();
                LogUtil.debugAndSave("save setWeatherOnOff fail:", LogPath.syncDir);
                showToast(R.string.syn_failed);
            }
        });
        // This runs at once, without waiting for the save. If the location checks fail, it forces
        // the toggle back off, and saveAndExit later compares that with isWeatherOn.
        setLocationEnabled(on);
        // The toggle is read after setLocationEnabled, so the report shows the state left by the
        // location checks.
        DeviceManagerAnchorUtil.reportWeatherControl(toggleLayout.isChecked());
    }

    private void onLocationClicked(View view) {
        // This retries the lookup with the current toggle; when the toggle is off it only clears
        // pending tasks.
        setLocationEnabled(toggleLayout.isChecked());
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void initData() {
        super.initData();
        titleView.setCenterText(getString(R.string.cool_weather_set));
        configPresenter = DeviceConfigPresenterCard.getInstance(device);
        configPresenter.setDevice(device);
        // This sets the first UI state from the saved switch. When on, it runs the location checks
        // at once and may show the GPS dialog or a permission request.
        setLocationEnabled(configPresenter.isWeatherOn());
    }

    @Override
    public int getLayoutResID() {
        return R.layout.lx_sp_activity_weather;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tip is checked on each resume, so it clears when the user comes back with the
        // network restored.
        networkTipView.setVisibility(NetworkUtil.isNetworkConnected() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 matches the request code used by openLocationSettings. The result code is ignored
        // and the GPS check runs again, which reopens the dialog if location is still off.
        if (requestCode == 100) {
            setLocationEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        saveAndExit();
    }

    @Override
    public void handleMessage(BaseMessage msg) {
        super.handleMessage(msg);
        switch (msg.getType()) {
            case 212:
                LogUtil.debugCallerAndSave("CoolWeatherActivity 收到后台服务天气推送", LogPath.notificationDir);
                // The data is cast without a check, so type 212 must carry a
                // LocationWeatherMsgBean.
                onLocationResult((LocationWeatherMsgBean) msg.getData());
                break;
        }
    }

    /**
     * show dialog of open gps.
     */
    private void showGpsDialog() {
        CommonDialog dialog = new CommonDialog(this, CommonDialog.TYPE.TEXT);
        dialog.setMessage(getString(R.string.band_open_gps_with_weather_tips));
        dialog.setYesButton(getString(com.lanmenix.iot.common.R.string.realme_common_go_set), () -> openLocationSettings(dialog));
        dialog.setNoButton(getString(com.lanmenix.iot.common.R.string.realme_common_cancel), () -> onLocationCancelled(dialog));
        dialog.show();
    }

    private void openLocationSettings(CommonDialog dialog) {
        dialog.dismiss();
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 100);
    }

    /**
     * Only the UI is turned off here; the saved switch stays as it is until saveAndExit compares
     * it with the toggle.
     */
    private void onLocationCancelled(CommonDialog dialog) {
        dialog.dismiss();
        showToast(R.string.band_cool_weather_tips);
        toggleLayout.setOpen(false);
        bottomLayout.setVisibility(View.GONE);
    }

    private boolean checkLocationPermission() {
        // Returns true only when location services are on and permissions are held. Otherwise it
        // starts an async path and returns false, so the caller hides the UI first and the dialog
        // or permission callbacks later call setLocationEnabled again.
        if (!AppUtil.isGpsOrNetworkEnabled((Context) this)) {
            showGpsDialog();
        } else if (!checkPermission(PermissionConstant.getLocationPermissions())) {
            mPermissionHelper.request(PermissionConstant.getLocationPermissions(), new PermissionHelper.PermissionCallBack() {
                @Override
                public void onGranted() {
                    setLocationEnabled(true);
                }

                @Override
                public void onDenied(List<String> deniedPermissionList, List<String> deniedPermissionAlwaysList) {
                    setLocationEnabled(false);
                    showToast(R.string.band_cool_weather_tips);
                }
            });
        } else {
            return true;
        }
        return false;
    }

    private void setLocationEnabled(boolean bol) {
        // checkLocationPermission runs only when enabling, so turning off never shows a dialog.
        if (bol && checkLocationPermission()) {
            toggleLayout.setOpen(true);
            progressBar.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            startLocationTimers();
        } else {
            toggleLayout.setOpen(false);
            progressBar.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            // Cancelling both tasks and resetting readyToLocate lets a later enable post a fresh
            // pair of timers.
            removeCallbacks(locationRequestTask);
            removeCallbacks(locationTimeoutTask);
            readyToLocate = true;
        }
    }

    private void startLocationTimers() {
        // Guards against stacking timers on repeated clicks. It is reset by a location result,
        // the timeout, or disabling location.
        if (readyToLocate) {
            readyToLocate = false;
            // Both delays count from the same moment, which leaves about 20 s between the request
            // and the timeout.
            postHandler(locationRequestTask, 10000L);
            postHandler(locationTimeoutTask, 30000L);
        }
    }

    private void requestLocation() {
        ThirdLocationWeatherManager.getInstance().refreshWeather(this, "CoolWeatherActivity");
    }

    private void saveAndExit() {
        // No write is made when the toggle already matches the saved value.
        boolean isConfigEquals = configPresenter.isWeatherOn() == toggleLayout.isChecked();
        if (isConfigEquals) {
            finish();
        } else {
            showLoadingDialog();
            configPresenter.setWeatherOnOff(toggleLayout.isChecked(), new BaseCallback() {
                @Override
                public void onSuccess2(Object o) {
                    // The band push runs before the isFinishing check, so the device still gets
                    // the switch even if the screen is already closing.
                    pushWeatherSwitch(toggleLayout.isChecked());
                    if (isFinishing()) {
                        return;
                    }
                    dismissLoadingDialog();
                    showToast(R.string.syn_success);
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onError2(AGException e) {
                    if (isFinishing()) {
                        return;
                    }
                    dismissLoadingDialog();
                    showToast(R.string.syn_failed);
                    // Failure also returns RESULT_OK, so the caller cannot tell the two outcomes
                    // apart by result code.
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    /**
     * push to device.
     *
     * @param mOn on or off.
     */
    private void pushWeatherSwitch(boolean mOn) {
        SwitchConfig mSwitchConfig = new SwitchConfig();
        mSwitchConfig.setON(mOn);
        mSwitchConfig.setType(SwitchConfig.SwitchType.WEATHER);
        // The push outcome is only logged; neither callback changes the UI or retries.
        ConfigPushWrapper.syncSettings(device, mSwitchConfig, new IPushCallback() {
            @Override
            public void onPushAck(Object o) {
                LogUtil.debugAndSave("push weather switch devices success", LogPath.syncDir);
            }

            @Override
            public void onPushError(Object o) {
                LogUtil.debugAndSave("push weather switch fail:", LogPath.syncDir);
            }
        });
    }

    private void onLocationResult(LocationWeatherMsgBean bean) {
        progressBar.setVisibility(View.GONE);
        readyToLocate = true;
        // Only the timeout task is cancelled; a request task still pending will still run.
        removeCallbacks(locationTimeoutTask);

        if (bean.isSuccess()) {
            showToast(R.string.location_success);
            String locality = bean.getLocality();
            addressText.setText(locality);
            CoolWeatherActivity.this.findViewById(R.id.networkTipTv).setVisibility(View.GONE);
        } else if (checkPermission(PermissionConstant.getLocationPermissions())) {
            showToast(R.string.band_location_fail);
        }
    }

    private void onLocationTimeout() {
        progressBar.setVisibility(View.GONE);
        readyToLocate = true;
        showToast(R.string.band_location_fail);
        networkTipView.setVisibility(NetworkUtil.isNetworkConnected() ? View.GONE : View.VISIBLE);
        LogUtil.debugCallerAndSave("sync location weather timeout isNetWorkConnected = " + NetworkUtil.isNetworkConnected(), LogPath.notificationDir);
    }
}
