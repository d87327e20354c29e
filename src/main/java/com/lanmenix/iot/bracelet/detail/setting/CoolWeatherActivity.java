/*
 * Turns the weather feature on or off and shows the located place. Turning it on first checks that
 * location services are enabled and location permission is granted, sending the user to system
 * settings or a permission request otherwise. Once ready, it posts a RemoteMessage of type 211 on
 * the event bus and waits up to 30 seconds for a type 212 message carrying a
 * LocationWeatherMsgBean. requestPending gates those requests, and timeoutRunnable ends a wait
 * that gets no answer. On leaving, the toggle is compared with the presenter's stored value and
 * sent through the presenter only if it differs.
 */
package com.lanmenix.iot.bracelet.detail.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.common.view.TitleView;
import com.lanmenix.iot.bracelet.home.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.bracelet.util.DeviceHelper;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.bracelet.util.PermissionUtil;
import com.lanmenix.iot.common.dao.DataCallback;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogTag;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.sevice.LocationWeatherMsgBean;
import com.lanmenix.iot.common.utils.LocationUtil;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;

public class CoolWeatherActivity extends BaseActivity {


    TitleView titleView;
    ItemCommonToggleLayout weatherToggle;
    TextView addressText;
    ProgressBar progressBar;
    LinearLayout bottomLayout;
    View networkTipView;
    DeviceConfigPresenterCard presenter;
    /**
     * True when no weather request is outstanding. requestWeather clears it, and a reply, a
     * timeout or switching off sets it again, so repeated toggles send at most one request at a
     * time.
     */
    boolean requestPending = true;


    @Override

    public void initViews() {
        titleView = findViewById(R.id.title);
        weatherToggle = findViewById(R.id.icl_wheather);
        addressText = findViewById(R.id.address);
        bottomLayout = findViewById(R.id.bottomLayout);
        progressBar = findViewById(R.id.progressBar1);


        networkTipView = findViewById(R.id.networkTipTv);

        titleView.setLeftClickListener(view -> onLeftClick(view));
        weatherToggle.setOnToggleListener((button, z) -> onWeatherToggled(button, z));
        findViewById(R.id.locationLayout).setOnClickListener(view -> onLocationClick(view));
    }


    private void onLeftClick(View view) {
        saveAndExit();
    }

    private void onWeatherToggled(SwitchButton button,
                                  boolean isOn) {
        setLocating(isOn);
        // Saved after setLocating, which may force the toggle off when location is not ready, so
        // the stored value matches what the toggle ends up showing.
        DeviceHelper.saveWeatherSwitch(weatherToggle.isOpen());
    }

    private void onLocationClick(View view) {
        setLocating(weatherToggle.isOpen());
    }


    @Override
    public void initEvents() {
    }

    @Override
    public void initData() {
        titleView.setCenterText(getString(R.string.cool_weather_set));
        presenter = new DeviceConfigPresenterCard();
        boolean enabled = presenter.getWeatherOnOff();
        setLocating(enabled);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.lx_sp_activity_weather;
    }

    @Override
    protected void onResume() {
        super.onResume();
        int netWorkVisibility = View.VISIBLE;
        // The network hint is refreshed on every return to the screen, for example after coming
        // back from settings.
        if (NetworkUtil.isNetworkConnected()) {
            netWorkVisibility = View.GONE;
        }
        networkTipView.setVisibility(netWorkVisibility);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the location-settings screen opened from the GPS dialog. The check reruns
        // whatever the result code, so the dialog reappears if location is still off.
        if (requestCode == 100) {
            setLocating(true);
        }
    }

    @Override
    public void requestPermissionsSuccess(int requestCode) {
        // Both permission callbacks ignore the request code: a grant retries locating and a denial
        // turns the toggle off.
        setLocating(true);
    }

    @Override
    public void requestPermissionsFail(int requestCode) {
        setLocating(false);
        showToast(R.string.band_open_gps_with_weather_tips);
    }

    @Override
    public void onBackPressed() {
        saveAndExit();
    }

    @Override
    public void handleMessage(BaseMessage message) {
        super.handleMessage(message);
        // Type 212 carries the weather reply to the type 211 request sent in requestWeather.
        if (message.getType() == 212) {
            Logger.error("CoolWeatherActivity 收到后台服务天气推送", LogTag.WEATHER);
            LocationWeatherMsgBean locationWeatherMsgBean = (LocationWeatherMsgBean) message.getData();
            onWeatherReceived(locationWeatherMsgBean);
        }
    }


    private void showGpsDialog() {
        CommonDialog gpsDialog = new CommonDialog(this, CommonDialog.TYPE.TEXT);
        gpsDialog.setMessage(
                getString(R.string.band_open_gps_with_weather_tips));
        gpsDialog.setPositiveButton(getString(com.lanmenix.iot.common.R.string.realme_common_go_set), new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                onGoSettingsClick(gpsDialog);
            }
        });
        gpsDialog.setNegativeButton(getString(R.string.link_cancel), new CommonDialog.CancelListener() {
            @Override
            public void onCancel() {
                onCancelClick(gpsDialog);
            }
        });
        gpsDialog.show();
    }

    private void onGoSettingsClick(CommonDialog gpsDialog) {
        gpsDialog.dismiss();
        // Opens the system location settings for a result with code 100, handled in
        // onActivityResult.
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        startActivityForResult(intent, 100);
    }

    private void onCancelClick(CommonDialog gpsDialog) {
        gpsDialog.dismiss();
        showToast(R.string.band_cool_weather_tips);
        weatherToggle.setOpen(false);
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * Returns true only when location services are on and permission is granted. Otherwise it
     * starts the dialog or the permission request with code 101, and the caller turns the toggle
     * off for now.
     */
    private boolean checkLocationReady() {
        boolean locationEnable = LocationUtil.isLocationEnabled((Context) this);
        if (!locationEnable) {
            showGpsDialog();
            return false;
        }
        if (!checkPermission(PermissionUtil.getLocationPermissions())) {
            requestPermissions(101, PermissionUtil.getLocationPermissions());
            return false;
        }
        return true;
    }

    private void setLocating(boolean locating) {
        // checkLocationReady runs only when locating is requested, so switching off never prompts.
        if (locating && checkLocationReady()) {
            // locating, request weather data
            weatherToggle.setOpen(true);
            progressBar.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            requestWeather();
        } else {
            // close toggle
            weatherToggle.setOpen(false);
            progressBar.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            // Switching off cancels a pending timeout and reopens the request gate, so the next
            // switch-on sends a fresh request.
            removeCallbacks(timeoutRunnable);
            requestPending = true;
        }
    }

    private void requestWeather() {
        if (requestPending) {
            requestPending = false;
            // The 30 s timeout is posted before the request, so a reply that never arrives still
            // ends the wait.
            postHandler(timeoutRunnable, 30000L);
            EventBusHelper.post(new RemoteMessage(211, null));
        }
    }


    private void saveAndExit() {
        // True means the toggle still matches the stored value, in which case nothing is sent.
        boolean configChanges = presenter.getWeatherOnOff() == weatherToggle.isOpen();
        if (configChanges) {//无更改
            finish();
            return;
        }
        // save weather on off
        showLoadingDialog();
        presenter.setWeatherOnOff(weatherToggle.isOpen(), new DataCallback() {
            public void onSuccess(Object object) {
                // A reply arriving after the screen has started closing does no UI work.
                if (isFinishing()) {
                    return;
                }
                dismissLoadingDialog();
                showToast(R.string.syn_success);
                setResult(Activity.RESULT_OK);
                finish();
            }

            public void onFailure(AGException exception) {
                if (isFinishing()) {
                    return;
                }
                dismissLoadingDialog();
                showToast(R.string.syn_failed);
                // A failed save also reports RESULT_OK.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    private void onWeatherReceived(LocationWeatherMsgBean bean) {
        progressBar.setVisibility(View.GONE);
        requestPending = true;
        removeCallbacks(timeoutRunnable);
        // Any reply ends the wait. On failure, the toast is shown only when location permission is
        // held.
        if (bean.isSuccess()) {
            showToast(R.string.location_success);
            String address = bean.getLocality();
            addressText.setText(address);
            findViewById(R.id.networkTipTv).setVisibility(View.GONE);
        }else {
            if(checkPermission(PermissionUtil.getLocationPermissions())){
                showToast(R.string.band_location_fail);
            }
        }
    }

    /**
     * Instance field initialised at construction, so it exists before any request posts it.
     */
    private Runnable timeoutRunnable = () -> onLocationTimeout();

    private void onLocationTimeout() {
        progressBar.setVisibility(View.GONE);
        requestPending = true;
        showToast(R.string.band_location_fail);
        // The hint follows the live connection state, so a timeout while offline also shows the
        // network hint.
        networkTipView.setVisibility(NetworkUtil.isNetworkConnected() ? View.GONE : View.VISIBLE);
        Logger.error("sync location weather timeout isNetWorkConnected = " + NetworkUtil.isNetworkConnected(), LogTag.WEATHER);
    }
}
