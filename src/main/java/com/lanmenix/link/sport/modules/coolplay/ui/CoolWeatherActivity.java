/*
 * Lets the user turn weather reminders on or off and refresh the location that weather is fetched
 * for. The toggle state is read from DeviceConfigPresenterCard when the screen opens and written
 * back only when the user leaves through the title bar after changing it. Turning weather on first
 * needs GPS switched on and the location permission granted. checkPermission either confirms both
 * at once or starts the GPS settings dialog or a permission request, whose answers arrive later in
 * onActivityResult, requestPermissionsSuccess and requestPermissionsFail. Tapping the location row
 * starts a location request, and success or failure triggers WeatherPresenter.sendWeather.
 */
package com.lanmenix.link.sport.modules.coolplay.ui;

import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.BaseActivity;
import com.lanmenix.link.sport.customview.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.link.sport.customview.TitleView;
import com.lanmenix.link.sport.customview.dialog.CommonDialog;
import com.lanmenix.link.sport.modules.coolplay.mvp.WeatherPresenter;
import com.lanmenix.link.sport.modules.sport.map.LatLngBean;
import com.lanmenix.link.sport.odmframework.callback.BaseCallback;
import com.lanmenix.link.sport.odmframework.presenter.DeviceConfigPresenterCard;
import com.lanmenix.link.sport.presentercards.LocationPersenter;

public class CoolWeatherActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_GPS_CODE = 100;
    private static final int REQUEST_CODE_GPS_PERMISSION = 101;

    TitleView titlebarTitle;
    ItemCommonToggleLayout iclWeatherRemind;
    TextView address;
    LinearLayout bottomLayout;
    ProgressBar mProgressBar;
    /**
     * Starts true, so the first tap on the location row can start a request. While a request is
     * pending it stays false, which stops a second tap from starting another.
     */
    boolean hasResult = true;
    /**
     * Set by any toggle change, including switching back to the first state. The title-bar back
     * action then syncs the toggle instead of simply finishing.
     */
    boolean isUpdate;
    DeviceConfigPresenterCard deviceConfigPresenterCard;

    @Override
    public int setContent() {
        return R.layout.sp_activity_weather;
    }

    @Override
    public void initView() {
        titlebarTitle = findViewById(R.id.title);
        iclWeatherRemind = findViewById(R.id.icl_wheather);
        address = findViewById(R.id.address);
        bottomLayout = findViewById(R.id.bottomLayout);
        mProgressBar = findViewById(R.id.progressBar1);
        deviceConfigPresenterCard = new DeviceConfigPresenterCard();
        // The toggle and the bottom layout start from the saved switch state. The bottom layout is
        // shown only when GPS and permission are already in place; otherwise checkPermission
        // begins the dialog or request and the later callbacks decide.
        boolean b = deviceConfigPresenterCard.getWeatherOnOff();
        if (!b) {
            iclWeatherRemind.setOpen(false);
            bottomLayout.setVisibility(View.GONE);
            WeatherPresenter.remove();
        } else {
            iclWeatherRemind.setOpen(true);
            boolean isOk = checkPermission();
            if (isOk) {
                WeatherPresenter.send();
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }

        titlebarTitle.setLeftClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                if (isUpdate) {
                    showLoadingDialog();
                    // Sends the current toggle state. Both success and error set RESULT_OK and
                    // finish, so the caller cannot tell from the result code whether the sync
                    // worked.
                    deviceConfigPresenterCard.setWeatherOnOff(iclWeatherRemind.isOpen(), new BaseCallback() {
                        @Override
                        public void success(Object o) {
                            // The callback may arrive after the activity has started finishing, so
                            // no dialog or toast work is done then.
                            if (isFinishing()) {
                                return;
                            }
                            dismissLoadingDialog();
                            showToast(R.string.syn_success);
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void error(AGException agException) {
                            if (isFinishing()) {
                                return;
                            }
                            dismissLoadingDialog();
                            showToast(R.string.syn_failed);
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                } else {
                    finish();
                }
            }
        });

        iclWeatherRemind.setOnToggleListener(new ItemCommonToggleLayout.OnToggleListener() {
            /**
             * Toggle事件
             * @param switchButton Toggle
             * @param isChecked Toggle是否选中
             */
            @Override
            public void onToggle(SwitchButton switchButton, boolean isChecked) {
                if (isChecked) {
                    // Turning on shows the bottom layout only if the checks pass now. Otherwise
                    // the dialog or permission callbacks later set the layout and may turn the
                    // toggle back off.
                    boolean b = checkPermission();
                    if (b) {
                        bottomLayout.setVisibility(View.VISIBLE);
                    }

                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
                isUpdate = true;
            }
        });
        try {
            // With an empty saved location detail the address shows the failure text and no
            // weather request is made. With a saved detail the weather is requested straight away.
            String detail = SPUtils.get("LOCATION_DETAIL_KEY", "").toString();
            address.setText(TextUtils.isEmpty(detail) ? getString(R.string.location_fail) : detail);
            if (!TextUtils.isEmpty(detail)) {
                WeatherPresenter.sendWeather();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Offers to open the system location settings, with the result handled under REQUEST_GPS_CODE
     * in onActivityResult. Cancelling shows a toast and turns the toggle and bottom layout off.
     */
    private void showSetGPSDialog() {
        CommonDialog commonDialog = new CommonDialog(this, CommonDialog.TYPE.TEXT);
        commonDialog.setMessage(getString(R.string.set_gps_tip));
        commonDialog.setYesOnclickListener(getString(R.string.go_set), () -> {
            commonDialog.dismiss();
            startActivityForResult(new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    REQUEST_GPS_CODE);
        });
        commonDialog.setNoOnclickListener(getString(R.string.link_cancel),
                () -> {
                    commonDialog.dismiss();
                    showToast(R.string.sacn_fail_gps_str);
                    iclWeatherRemind.setOpen(false);
                    bottomLayout.setVisibility(View.GONE);
                });
        commonDialog.show();
    }

    /**
     * Returns true only when GPS is on and the location permission is already held. When it
     * returns false, a GPS dialog or a permission request has been started, and the outcome
     * arrives asynchronously. The one-argument checkPermission called inside is a different
     * overload, not this method.
     */
    private boolean checkPermission() {
        boolean isOk = false;
        if (!PermissionUtil.isGpsEnabled(this)) {
            showSetGPSDialog();
            return isOk;

        }
        if (!checkPermission(PermissionConstant.getLocationPermission())) {
            requestPermissions(REQUEST_CODE_GPS_PERMISSION, PermissionConstant.getLocationPermission());

        } else {
            isOk = true;
        }
        return isOk;
    }

    @Override
    public void initData() {
        titlebarTitle.setCenterText(getString(R.string.cool_weather));
    }

    @Override
    public void initEvent() {
        findViewById(R.id.locationLayout).setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the user returns from location settings, the code checks GPS again. If it is still
        // off, the toggle is turned off. If it is on, the permission is requested when missing, or
        // the bottom layout is made to follow the toggle.
        if (requestCode == REQUEST_GPS_CODE) {
            if (PermissionUtil.isGpsEnabled(this)) {
                if (!PermissionUtil.allPermissionsGranted(PermissionConstant.getLocationPermission())) {
                    requestPermissions(REQUEST_CODE_GPS_PERMISSION, PermissionConstant.getLocationPermission());
                } else {
                    bottomLayout.setVisibility(iclWeatherRemind.isOpen() ? View.VISIBLE : View.GONE);
                }

            } else {
                iclWeatherRemind.setOpen(false);
            }

        }
    }

    @Override
    public void requestPermissionsSuccess(int requestCode) {
        // The layout follows the toggle rather than being forced visible, so a toggle that was
        // switched off meanwhile keeps it hidden.
        bottomLayout.setVisibility(iclWeatherRemind.isOpen() ? View.VISIBLE : View.GONE);
    }


    @Override
    public void requestPermissionsFail(int requestCode) {
        iclWeatherRemind.setOpen(false);
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        logClickEvent("location");
        // Gives up at once if GPS or permission is missing. The user has to tap again after
        // granting.
        boolean isOk = checkPermission();
        if (!isOk) {
            return;
        }
        if (hasResult) {
            mProgressBar.setVisibility(View.VISIBLE);
            hasResult = false;
            new LocationPersenter(true).startLocation(CoolWeatherActivity.this, new LocationPersenter.LocationResultCallBack() {
                @Override
                public void locationSuccess(String country, String city, LatLngBean locationLatLng) {
                    if (isFinishing()) {
                        return;
                    }
                    hasResult = true;
                    // Weather is requested before the UI update is posted. The view changes go
                    // through runOnUiThread so they run on the UI thread whatever thread delivers
                    // the callback.
                    WeatherPresenter.sendWeather();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            address.setText(country + " " + city);
                            showToast(R.string.location_success);
                            mProgressBar.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void locationFail() {
                    if (isFinishing()) {
                        return;
                    }
                    hasResult = true;
                    // On failure, weather is still requested when an earlier location detail is
                    // saved. This lets a stale but known location still drive the weather.
                    String detail = SPUtils.get("LOCATION_DETAIL_KEY", "").toString();

                    if (!TextUtils.isEmpty(detail)) {
                        WeatherPresenter.sendWeather();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(R.string.location_fail);
                            mProgressBar.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }
    }

}
