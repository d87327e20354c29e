/*
 * Runs the screen shown before an outdoor workout starts: it shows the stored sport type, the
 * target and the band's connection state, previews the current position on the map, and opens
 * SportMoveActivity once the start checks pass. The presenter owns the sport settings and record.
 * This activity reads them in initData and writes target changes back through saveTarget. Location
 * fixes go from LocationPresenter to the inherited mapController while the screen is resumed; the
 * tracker is stopped and dropped in onPause and rebuilt in onResume. Start checks depend on the
 * sport: distance sports need GPS and location permission, and other sports need a connected band
 * and no distance target.
 */
package com.lanmenix.iot.bracelet.detail.sport;

import android.content.Intent;
import android.location.Location;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.contract.model.sportEntity.LatLngBean;
import com.lanmenix.iot.bracelet.contract.model.sportEntity.SportDetailEntity;
import com.lanmenix.iot.bracelet.detail.presenter.LocationPresenter;
import com.lanmenix.iot.bracelet.detail.presenter.SportOutDoorPresenter;
import com.lanmenix.iot.bracelet.detail.sport.map.BaseMapActivity;
import com.lanmenix.iot.bracelet.detail.sport.view.SportTargetDialog;
import com.lanmenix.iot.bracelet.detail.sport.view.SportTypePicker;
import com.lanmenix.iot.bracelet.detail.view.OutdoorView;
import com.lanmenix.iot.bracelet.home.card.SportType;
import com.lanmenix.iot.bracelet.home.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManager;
import com.lanmenix.iot.bracelet.util.ServiceLocator;
import com.lanmenix.iot.common.AppConfig;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.callback.DeviceCapabilityListener;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.model.SportSettingBean;
import com.lanmenix.iot.common.helper.ActivityHelper;
import com.lanmenix.iot.common.utils.BluetoothUtils;

/**
 * desc   : 户外运动
 */
@CreatePresenter(presenter = SportOutDoorPresenter.class)
public class SportOutDoorActivity extends BaseMapActivity<SportOutDoorPresenter, OutdoorView> implements View.OnClickListener, OutdoorView {

    /**
     * Static, so the 500 ms click guard in onClick is shared by every instance of this screen and
     * is not reset for each new activity.
     */
    private static long lastClickTime;

    TextView sportTypeText;
    LinearLayout sportTypeLayout;
    TextView targetText;
    LinearLayout targetLayout;
    TextView deviceText;
    LinearLayout deviceLayout;
    TextView mapText;
    TextView mapTitleText;
    LinearLayout mapLayout;
    TextView startText;
    ImageView backImage;

    private LocationPermissionHelper locationHelper;
    private DeviceConfigPresenterCard deviceConfigCard;
    private SportType sportType;
    /**
     * Holds a string resource id, not a number: the mile label when the device's distance unit
     * setting is 2, otherwise the km label. It is set in initData and read wherever a distance
     * target is shown.
     */
    private int distanceUnit;
    private SportTypePicker sportTypePicker;

    //轨迹预览定位
    private LocationPresenter locationTracker;

    @Override
    public int getLayoutId() {
        return R.layout.lx_sport_out_door;
    }

    @Override
    public void initView() {
        super.initView();

        ActivityHelper.setStatusBarColor(this, 0, null);
        changeStatusTextColor(true);

        // 获取文字框
        sportTypeText = findViewById(R.id.tv_sport_type);
        sportTypeLayout = findViewById(R.id.ll_sport_type);
        targetText = findViewById(R.id.tv_sport_targe);
        targetLayout = findViewById(R.id.ll_sport_targe);
        deviceText = findViewById(R.id.tv_sport_device);
        deviceLayout = findViewById(R.id.ll_sport_device);
        mapText = findViewById(R.id.tv_map);
        mapTitleText = findViewById(R.id.mapTitleTv);
        mapLayout = findViewById(R.id.ll_sport_map);
        startText = findViewById(R.id.tv_start);
        backImage = (ImageView) findViewById(R.id.backImage);
        // Created here and read in initData for the distance unit, so initView has to run before
        // initData.
        deviceConfigCard = new DeviceConfigPresenterCard();
        // Needs mapText bound above; it picks between the two map-name strings according to
        // AppConfig.useGoogleMap.
        updateMapTitle();
    }

    /**
     * Reuses an existing tracker or creates one, registers locationListener on it, then starts
     * MapLocationService through ServiceLocator. It is reached from initData, from the permission
     * callbacks and from onResume, so a call while a tracker is live calls start again on the same
     * instance.
     */
    protected void startLocation() {
        if (locationTracker == null) {
            locationTracker = new LocationPresenter(false);
        }
        //设置定位监听
        locationTracker.start(this, locationListener);
        //启动服务
        Intent intentService = new Intent(this, MapLocationService.class);
        ServiceLocator.getInstance().startService(intentService);
    }

    /**
     * Passes each non-null fix to the inherited mapController, but drops fixes while paused is
     * set, so the map does not move between onPause and onResume.
     */
    LocationPresenter.LocationListener locationListener = new LocationPresenter.LocationListener() {
        @Override
        public void onLocationStop() {
        }

        @Override
        public void onLocationChanged(String provider, String status, LatLngBean latLngBean, Location location) {
            if (latLngBean != null && !paused) {
                Logger.log("更新定位：" + latLngBean.getLatitude() + "," + latLngBean.getLongitude());
                mapController.updateLocation(latLngBean);
            }
        }
    };


    protected void updateMapTitle() {
        int titleId = AppConfig.useGoogleMap ? R.string.google_map : R.string.gaode_map;
        mapText.setText(titleId);
    }

    @Override
    public void initData() {
        mPresenter.release();
        // Example: units.dist == 2 gives the mile label, so a distance target of 5 later shows as
        // 5 followed by that label; any other dist value gives km. This must be set before
        // updateTargetText runs at the end of this method.
        distanceUnit = (2 == deviceConfigCard.getUnits().dist ? R.string.link_unit_mile : R.string.km);
        locationHelper = new LocationPermissionHelper(this);
        //开启定位
        if (locationHelper.isLocationServiceOn() && locationHelper.hasLocationPermission()) {
            startLocation();
        } else {
            //申请权限
            locationHelper.setOnGrantedListener(this::restartLocation);
            locationHelper.checkLocationService();
            locationHelper.requestLocationPermission();
        }
        mPresenter.refreshConnectionStatus();

        // The stored setting's sport type key supplies both the name shown and the sportType
        // field, which drives isDistanceSport and the target dialog.
        SportSettingBean sportSettingBean = mPresenter.getSportSetting();
        sportTypeText.setText(getResources().getString(SportType.getTypeNameByKey(sportSettingBean.getSportType())));
        sportType = SportType.getTypeByKey(sportSettingBean.getSportType());
        updateTargetText();
    }


    private void restartLocation() {
        startLocation();
    }

    @Override
    public void setupEvents() {
        sportTypeLayout.setOnClickListener(this);
        targetLayout.setOnClickListener(this);
        deviceLayout.setOnClickListener(this);
        startText.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    /**
     * Shows the stored target. Type 0 shows the no-setting text, 1 uses distanceUnit, 3 the
     * minutes label, and any other non-zero type the common-module unit string. Value and unit are
     * joined with no space, so value 30 with type 3 shows as 30 followed by the minutes label.
     * Both branches end by writing the target back through saveTarget, which also happens on every
     * onResume.
     */
    private void updateTargetText() {
        SportSettingBean sportSettingBean = mPresenter.getSportSetting();
        int value = sportSettingBean.getTargetValue();
        int type = sportSettingBean.getTargetType();
        String unit;
        if (type == 0) {
            targetText.setText(getResources().getString(R.string.no_setting));
        } else {
            if (type == 1) {
                unit = getString(distanceUnit);
            } else if (type == 3) {
                unit = getString(R.string.min);
            } else {
                unit = getString(com.lanmenix.iot.common.R.string.realme_common_cal_str);
            }
            targetText.setText(value + unit);
        }
        saveTarget(type, value);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 定位权限的请求码
        if ((requestCode == 10056) || (requestCode == 10058)) {
            locationHelper.onRequestPermissionsResult(requestCode, grantResults);
            //允许开启定位
            if (locationHelper.hasLocationPermission()) {
                startLocation();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onClick(View view) {

        // Clicks less than 500 ms after the last accepted click are ignored, and an ignored click
        // does not move lastClickTime. Example: after a click accepted at 1000, a tap at 1300 is
        // dropped (300 < 500) and a tap at 1600 is accepted (600 since 1000). Because of Math.abs,
        // a tap is also dropped when the clock has moved back by less than 500 ms.
        long nowTime = System.currentTimeMillis();
        if (Math.abs(nowTime - lastClickTime) < 500) {
            return;
        }
        lastClickTime = nowTime;
        int viewId = view.getId();
        if (viewId == R.id.ll_sport_type) {
            //运动类型
            //点击运动类型
            if (sportTypePicker == null) {
                // Built once and reused; each selection goes to updateSportType.
                sportTypePicker = new SportTypePicker(this, R.layout.lx_dialog_sport_type);
                sportTypePicker.setOnTypeSelectedListener(this::updateSportType);
            }
            sportTypePicker.showPicker();
        } else if (viewId == R.id.ll_sport_targe) {
            //目标事件
            SportTargetDialog targeSetPop = new SportTargetDialog(this, sportType, R.layout.lx_dialog_voice_set_view, this::onTargetSelected);
            targeSetPop.show();
        } else if (viewId == R.id.ll_sport_device) {
            //设备
            //判断蓝牙状态
            if (!BluetoothUtils.isBluetoothEnabled()) {
                BluetoothUtils.openBluetooth();
            } else {
                if (!BraceLetDeviceManager.getInstance().isConnected(DeviceContract.getCurrentDevice())) {
                    BraceLetDeviceManager.getInstance().connect(DeviceContract.getCurrentDevice(), (DeviceCapabilityListener) null);
                    deviceText.setText(getResources().getString(R.string.device_connecting_tips));
                }
            }
        } else if (viewId == R.id.tv_start) {
            //开始运动
            //判断有没有GPS
            if (isDistanceSport()) {
                if (!LocationPermissionHelper.isGpsEnabled(getApplication())) {
                    showGpsDialog(1);
                    return;
                }
                if (!locationHelper.hasLocationPermission()) {
                    showGpsDialog(0);
                    return;
                }
            } else {
                if (!BraceLetDeviceManager.getInstance().isConnected(DeviceContract.getCurrentDevice())) {
                    showToast(R.string.band_connect_bluetooth_tips);
                    return;
                }
                if (mPresenter.getSportSetting().getTargetType() == 1) {
                    showNoDistanceDialog();
                    return;
                }
            }
            startSportMove();
        } else if (viewId == R.id.backImage) {
            finish();
        }

    }

    private void updateSportType(SportType sportType1) {
        this.sportType = sportType1;
        // A null selection shows the run label but leaves sportType null, so isDistanceSport
        // returns false and starting takes the band-connection path.
        sportTypeText.setText(getString(sportType == null ? R.string.lx_sport_type0_run : sportType.getStrRes()));
    }

    /**
     * Applies the same labelling rules as updateTargetText to the dialog's choice instead of the
     * stored setting, then saves it through saveTarget.
     */
    private void onTargetSelected(int targetType, int targetValue) {
        String unit;
        if (targetType == 0) {
            targetText.setText(getResources().getString(R.string.no_setting));
            saveTarget(targetType, targetValue);
            return;
        }
        if (targetType == 1) {
            unit = getString(distanceUnit);
        } else if (targetType == 3) {
            unit = getString(R.string.min);
        } else {
            unit = getString(com.lanmenix.iot.common.R.string.realme_common_cal_str);
        }
        targetText.setText(targetValue + unit);
        saveTarget(targetType, targetValue);
    }

    // 非距离运动却设置了距离目标时的提示
    private void showNoDistanceDialog() {
        CommonDialog noDistanceDialog = new CommonDialog(this, CommonDialog.TYPE.TEXT);
        noDistanceDialog.setContentText(getString(R.string.band_mult_sport_no_distance));
        noDistanceDialog.setPositiveButton(getString(R.string.set_goal), () -> onSetGoalClicked(noDistanceDialog));
        noDistanceDialog.setNegativeButton(getString(R.string.band_continue_sport), () -> onContinueSportClicked(noDistanceDialog));
        noDistanceDialog.show();
    }

    private void onSetGoalClicked(CommonDialog commonDialog) {
        // performClick goes through onClick, so the 500 ms guard applies and the target dialog
        // opens only if the last accepted click is older than that.
        targetLayout.performClick();
        commonDialog.dismiss();
    }

    private void onContinueSportClicked(CommonDialog commonDialog) {
        startSportMove();
        commonDialog.dismiss();
    }

    /**
     * The presenter is prepared and given the sport type before it is marked started. Result code
     * 1015 is set for this activity's caller before SportMoveActivity opens. This screen is not
     * finished here, so back navigation returns to it.
     */
    private void startSportMove() {
        Intent intent = new Intent(this, SportMoveActivity.class);
        mPresenter.prepareSport();
        mPresenter.setSportType(sportType);
        mPresenter.setStarted(true);
        setResult(1015);
        startActivity(intent);
        overridePendingTransition(R.anim.lx_activity_bottom_enter, R.anim.lx_activity_keep);
    }

    /**
     * Writes the target both into the detail of the presenter's current sport record and through
     * updateTarget.
     */
    private void saveTarget(int targetType, int targetValue) {
        SportDetailEntity sportDetailEntity = mPresenter.getSportRecord().getSportDetail();
        sportDetailEntity.setTargetType(targetType);
        sportDetailEntity.setTargetValue(targetValue);
        mPresenter.updateTarget(targetType, targetValue);
    }

    //打开GPS弹框 0：本地数据 1：地图 2：GPS信号差
    private void showGpsDialog(int type) {
        CommonDialog dialog = new CommonDialog(this, CommonDialog.TYPE.TEXT);
        // A type other than 0, 1 or 2 leaves the content text unset but still shows both buttons.
        if (type == 1) {
            dialog.setContentText(getString(R.string.open_gps_with_map));
        } else if (type == 0) {
            dialog.setContentText(getString(R.string.open_local_data));
        } else if (type == 2) {
            dialog.setContentText(getString(R.string.gps_signal_bad));
        }
        dialog.setPositiveButton(getString(R.string.confirm), () -> openSettingsPage(type, dialog));
        dialog.setNegativeButton(getString(R.string.link_cancel), () -> dismissDialog(dialog));
        dialog.show();
    }

    /**
     * Type 1 opens the GPS settings, type 0 the app settings page, and type 2 starts the sport
     * anyway. The dialog is dismissed in every case, after the chosen action.
     */
    private void openSettingsPage(int type, CommonDialog dialog) {
        LocationPermissionHelper helper = new LocationPermissionHelper(this);
        if (type == 1) {
            startActivity(helper.getGpsSettingsIntent());
        } else if (type == 0) {
            startActivity(helper.getAppSettingsIntent());
        } else if (type == 2) {
            startSportMove();
        }
        dialog.dismiss();
    }

    private static void dismissDialog(CommonDialog dialog) {
        dialog.dismiss();
    }


    @Override
    public void onMessageCallBack(Message msg) {
        switch (msg.what) {
            case 3:
                if (!isFinishing()) {
                    deviceText.setText(getString(R.string.connected));
                }
                break;
            case 4:
                if (!isFinishing()) {
                    mPresenter.refreshConnectionStatus();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void showDeviceStatus(String status) {
        deviceText.setText(status);
    }


    private boolean isDistanceSport() {
        if (sportType != null && sportType.isDistance()) {
            return true;
        }
        return false;
    }

    /**
     * Set in onPause and cleared in onResume; locationListener reads it to drop fixes while the
     * screen is in the background.
     */
    private boolean paused;

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // locationHelper is null until initData has run, so no restart happens before then. After
        // onPause has cleared the tracker, a new one is created here only if the service is on and
        // permission is held.
        if (locationTracker == null && locationHelper != null
                && locationHelper.isLocationServiceOn() && locationHelper.hasLocationPermission()) {
            startLocation();
        }
        updateTargetText();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // The tracker is set to null so that the null check in onResume rebuilds it.
        if (locationTracker != null) {
            locationTracker.stop();
            locationTracker = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the preview tracker, then calls the presenter's startLocationService as the last
        // step.
        if (locationTracker != null) {
            locationTracker.stop();
            locationTracker = null;
        }
        mPresenter.startLocationService();
    }

}
