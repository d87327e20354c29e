/*
 * Shows the outdoor sport setup screen on a map, where the user picks a sport type, a target and a
 * device, then starts the sport, which opens the move-sport route. initData starts the map
 * delegate in the foreground and asks for location permission before startLocation runs. It also
 * loads user info and then sport settings through the presenter, so distanceUnitResId is set
 * before sportSetting and the target text. Location fixes arrive through locationListener, are
 * filtered and maybe converted in onLocationUpdate, and reach the map as message 5 in
 * onMessageCallBack. Starting runs the permission, GPS and device checks in
 * checkPermissionAndStart, and onPause and onDestroy release the location presenter.
 */
package com.lanmenix.link.location.sport;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.location.ExtLocation;
import com.lanmenix.iot.common.location.LatLngBean;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.sport.SportSettingBean;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.statusbar.ImageViewStatusBatUtil;
import com.lanmenix.iot.common.utils.BluetoothUtil;
import com.lanmenix.iot.common.utils.DialogUtil;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.statistics.StatisticsHelper;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.SportPermissionHelper;
import com.lanmenix.link.location.SportType;
import com.lanmenix.link.location.location.LocationPersenter;
import com.lanmenix.link.location.map.BaseMapActivity;
import com.lanmenix.link.location.map.IBaseMapDelegate;
import com.lanmenix.link.location.map.IBaseMapDelegateImpl;
import com.lanmenix.link.location.service.MapLocationService;
import com.lanmenix.link.location.sport.presenter.SportOutDoorPresenter;
import com.lanmenix.link.location.sport.view.ISportOutDoorView;
import com.lanmenix.link.location.sport.view.SportTargetDialog;
import com.lanmenix.link.location.sport.view.SportTypeDialog;
import com.lanmenix.link.location.utils.GpsCoordinateUtils;
import com.lanmenix.link.location.widgets.MapFrameLayout;

@CreatePresenter(
    presenter = {SportOutDoorPresenter.class}
)
@Deprecated
public class SportOutDoorActivity extends BaseMapActivity<SportOutDoorPresenter, ISportOutDoorView> implements View.OnClickListener, ISportOutDoorView {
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
    MapFrameLayout mapFrame;
    private SportType sportType;
    // Stays -1 until applyUserInfo sets a unit string, and onResume reads it to tell whether user
    // info has loaded.
    private int distanceUnitResId = -1;
    // Static, so the 500 ms click debounce in onClick is shared by every instance of this screen.
    private static long lastClickTime;
    // Set in onPause and cleared in onResume; while it is true, location callbacks neither log nor
    // post a point to the map.
    private boolean paused;
    private SportTypeDialog sportTypeDialog;
    private SportSettingBean sportSetting;
    private LocationPersenter locationPresenter;
    private IBaseMapDelegate mapDelegate;
    // Kept in a field so the same listener object can be passed to both startLocation and
    // stopLocation on mapDelegate.
    private IBaseMapDelegate.LocationListener locationListener = (location) -> {
        this.onLocationUpdate(location);
    };
    // Callback for the request made in startLocation; it only logs the resolved point while not
    // paused, and a failure does nothing.
    LocationPersenter.LocationResultCallBack locationResultCallBack = new LocationPersenter.LocationResultCallBack() {
        @Override
        public void onAddressResolved(String address, String address2, LatLngBean point, Location location) {
            if (point != null && !SportOutDoorActivity.this.paused) {
                LogUtil.saveVerbose("更新定位：" + point.getLatitude() + "," + point.getLongitude());
            }

        }

        @Override
        public void onFailure() {
        }
    };

    @Override
    public int getLayoutResID() {
        return R.layout.lx_sport_out_door;
    }

    @Override
    public void initViews() {
        super.initViews();
        ImageViewStatusBatUtil.setTranslucentStatusBar(this, 0, null);
        this.changeStatusTextColor(true);
        this.sportTypeText = (TextView)this.findViewById(R.id.tv_sport_type);
        this.sportTypeLayout = (LinearLayout)this.findViewById(R.id.ll_sport_type);
        this.targetText = (TextView)this.findViewById(R.id.tv_sport_targe);
        this.targetLayout = (LinearLayout)this.findViewById(R.id.ll_sport_targe);
        this.deviceText = (TextView)this.findViewById(R.id.tv_sport_device);
        this.deviceLayout = (LinearLayout)this.findViewById(R.id.ll_sport_device);
        this.mapText = (TextView)this.findViewById(R.id.tv_map);
        this.mapTitleText = (TextView)this.findViewById(R.id.mapTitleTv);
        this.mapLayout = (LinearLayout)this.findViewById(R.id.ll_sport_map);
        this.startText = (TextView)this.findViewById(R.id.tv_start);
        this.backImage = (ImageView)this.findViewById(R.id.backImage);
        this.mapFrame = (MapFrameLayout)this.findViewById(R.id.map_frame);
        this.mapFrame.setMapModel(this.map);
        this.initMapTitle();
        // The keep-alive dialog is shown only while the stored flag is false, and the flag is
        // written right after showing it, so later launches skip it.
        if (!SPUtils.get("KEEP_ALIVE_SHOW_DIALOG_FLAG", false)) {
            DialogUtil.showKeepAliveDialog(this, DeviceType.BAND);
            SPUtils.put("KEEP_ALIVE_SHOW_DIALOG_FLAG", true);
        }

    }

    // Runs only after location permission is granted. The presenter is created lazily because
    // onPause releases and nulls it; then a location is requested, MapLocationService is started
    // and the map delegate begins sending updates.
    protected void startLocation() {
        if (this.locationPresenter == null) {
            this.locationPresenter = new LocationPersenter(false);
        }

        this.locationPresenter.requestLocation(this, this.locationResultCallBack);
        Intent mapIntent = new Intent(this, MapLocationService.class);
        this.startLocationService(mapIntent);
        this.mapDelegate.startLocation(this, this.locationListener);
    }

    private void startLocationService(Intent mapIntent) {
        this.getApplicationContext().startService(mapIntent);
    }

    protected void initMapTitle() {
        int titleRes = R.string.gaode_map;
        // Chooses between two map title strings by the same BusImpl.firmwareCheckEnabled flag that
        // onLocationUpdate uses to decide on coordinate conversion.
        if (BusImpl.firmwareCheckEnabled) {
            titleRes = R.string.google_map;
        }

        this.mapText.setText(titleRes);
    }

    @Override
    public void initData() {
        super.initData();
        // mapDelegate must exist before the permission callback runs, because startLocation and
        // onLocationUpdate both call it.
        this.mapDelegate = new IBaseMapDelegateImpl();
        this.mapDelegate.startForeground(this, null);
        this.mPermissionHelper.request(PermissionConstant.getLocationPermissions(), () -> {
            this.startLocation();
        });
        // User info loads first because applyUserInfo sets distanceUnitResId and only then loads
        // the sport setting, whose target text needs that unit.
        this.mPresenter.loadUserInfo().subscribe((domain) -> {
            this.applyUserInfo(domain);
        });
        this.mPresenter.refreshConnectState();
    }

    private void applyUserInfo(UserInfoDomain domain) throws Exception {
        // A distance unit of 2 selects miles; any other value selects kilometres.
        this.distanceUnitResId = domain.getDistUnit() == 2 ? R.string.link_unit_mile : R.string.realme_common_km;
        this.mPresenter.loadSportSetting().subscribe((sportSetting) -> {
            this.applySportSetting(sportSetting);
        });
    }

    private void applySportSetting(SportSettingBean sportSetting) throws Exception {
        this.sportSetting = sportSetting;
        // The stored sport key gives both the label resource and sportType, and sportType later
        // decides whether starting needs GPS.
        this.sportTypeText.setText(this.getResources().getString(SportType.getTypeNameByKey(sportSetting.getSportType())));
        this.sportType = SportType.getTypeByKey(sportSetting.getSportType());
        this.refreshTargetText();
    }

    @Override
    public void initEvents() {
        this.sportTypeLayout.setOnClickListener(this);
        this.targetLayout.setOnClickListener(this);
        this.deviceLayout.setOnClickListener(this);
        this.startText.setOnClickListener(this);
        this.backImage.setOnClickListener(this);
    }

    // Draws the target from sportSetting and writes it back through saveTarget. Type 0 shows the
    // no-setting text, 1 appends the distance unit, 3 appends minutes, and any other type appends
    // the calorie string. For example, type 1 with value 5 and miles shows 5 followed by the mile
    // string.
    private void refreshTargetText() {
        if (this.sportSetting == null) {
            return;
        }

        int targetValue = this.sportSetting.getTargetValue();
        int targetType = this.sportSetting.getTargetType();
        if (targetType == 0) {
            this.targetText.setText(this.getResources().getString(R.string.no_setting));
        } else {
            this.targetText.setText(targetValue + this.getString(targetType == 1 ? this.distanceUnitResId : (targetType == 3 ? com.lanmenix.iot.common.R.string.min : com.lanmenix.iot.common.R.string.realme_common_cal_str)));
        }

        // Saves even when nothing changed, so the presenter holds the same target that is shown.
        this.saveTarget(targetType, targetValue);
    }

    @Override
    public void onClick(View v) {
        // Example: with lastClickTime at 700 ms, a tap at 1000 ms is 300 ms later, below 500, so
        // it is dropped and lastClickTime stays 700. Math.abs also drops taps when the clock has
        // moved backwards by less than 500 ms.
        long currentClickTime = System.currentTimeMillis();
        // ignore clicks that come within 500 ms of the previous one
        if (Math.abs(currentClickTime - lastClickTime) >= 500L) {
            lastClickTime = currentClickTime;
            int viewId = v.getId();
            if (viewId == R.id.ll_sport_type) {
                // The sport type dialog is built once and reused, so it keeps the setting and
                // device it was given on first open.
                if (this.sportTypeDialog == null) {
                    this.sportTypeDialog = new SportTypeDialog(this, R.layout.lx_dialog_sport_type, this.mPresenter.getSportSetting(), this.bleDevice);
                    this.sportTypeDialog.setItemClickListener((type) -> {
                        this.applySportType(type);
                    });
                }

                this.sportTypeDialog.showDialog();
            } else if (viewId == R.id.ll_sport_targe) {
                // A new target dialog is built on every tap, so it always reads the current
                // sportType and settings.
                new SportTargetDialog(this, this.sportType, this.mPresenter.getSportSetting(), this.mPresenter.getUserInfo(), R.layout.lx_dialog_voice_set_view, (type, target) -> {
                    this.onTargetPicked(type, target);
                }).show();
            } else if (viewId == R.id.ll_sport_device) {
                // When Bluetooth is off this only asks to turn it on, and connecting needs another
                // tap; when the device is already connected nothing happens.
                if (!BluetoothUtil.isBluetoothEnabled()) {
                    BluetoothUtil.openBluetooth();
                } else if (!this.mPresenter.isDeviceConnected(this.bleDevice)) {
                    this.mPresenter.connectDevice();
                    this.deviceText.setText(this.getResources().getString(R.string.realme_common_connecting_tips_guide1));
                }
            } else if (viewId == R.id.tv_start) {
                // The start event is reported on every tap, even when checkPermissionAndStart
                // stops at a prompt or a permission request.
                this.checkPermissionAndStart();
                this.reportSportStart();
            } else if (viewId == R.id.backImage) {
                this.finish();
            }

        }
    }

    private void applySportType(SportType type) {
        this.sportType = type;
        // A null type falls back to the run label on screen, while the presenter still receives
        // null.
        this.sportTypeText.setText(this.getString(type != null ? type.getStrRes() : R.string.lx_sport_type0_run));
        this.mPresenter.setSportType(type);
    }

    private void onTargetPicked(int type, int target) {
        // Uses the same rule as refreshTargetText, including "no setting" for type 0.
        if (type == 0) {
            this.targetText.setText(this.getResources().getString(R.string.no_setting));
            this.saveTarget(type, target);
            return;
        }
        this.targetText.setText(target + this.getString(type == 1 ? this.distanceUnitResId : (type == 3 ? com.lanmenix.iot.common.R.string.min : com.lanmenix.iot.common.R.string.realme_common_cal_str)));
        this.saveTarget(type, target);
    }

    // Each failed check either shows a prompt and returns, or requests permissions with this
    // method as the callback, so after a grant the whole list runs again from the top. Distance
    // sports need location permission, GPS on and sport permissions; other sports need a connected
    // device and a target type other than 1 (distance).
    private void checkPermissionAndStart() {
        if (!PermissionUtil.allPermissionsGranted(PermissionConstant.getLocationPermissions())) {
            this.mPermissionHelper.request(PermissionConstant.getLocationPermissions(), () -> {
                this.checkPermissionAndStart();
            });
            return;
        }

        if (this.isDistanceSport()) {
            if (!SportPermissionHelper.isGpsEnabled(this.getApplication())) {
                this.showGpsDialog(1);
                return;
            }

            if (!PermissionUtil.allPermissionsGranted(PermissionConstant.getSportPermissions())) {
                this.mPermissionHelper.request(PermissionConstant.getSportPermissions(), () -> {
                    this.checkPermissionAndStart();
                });
                return;
            }
        } else {
            if (!this.mPresenter.isDeviceConnected(this.bleDevice)) {
                this.showToast(R.string.band_connect_bluetooth_tips);
                return;
            }

            if (this.sportSetting != null && this.sportSetting.getTargetType() == 1) {
                this.showNoDistanceDialog();
                return;
            }
        }

        // MapLocationService is stopped only after startSport has opened the move-sport screen.
        this.startSport();
        Intent mapIntent = new Intent(this, MapLocationService.class);
        this.stopService(mapIntent);
    }

    private void showNoDistanceDialog() {
        CommonDialog dialog = new CommonDialog(this, CommonDialog.TYPE.TEXT);
        dialog.setMessage(this.getString(R.string.band_mult_sport_no_distance));
        // The set-goal button opens the target picker by simulating a tap on the target row; the
        // continue button starts with the target unchanged.
        dialog.setYesButton(this.getString(R.string.set_goal), () -> {
            this.openTargetSetting(dialog);
        });
        dialog.setNoButton(this.getString(R.string.band_continue_sport), () -> {
            this.continueSport(dialog);
        });
        dialog.show();
    }

    private void openTargetSetting(CommonDialog dialog) {
        this.targetLayout.performClick();
        dialog.dismiss();
    }

    private void continueSport(CommonDialog dialog) {
        this.startSport();
        dialog.dismiss();
    }

    private void startSport() {
        this.navigateToMoveSport();
    }

    private void navigateToMoveSport() {
        // The presenter is paused, given the current sport type and marked as app-started before
        // the route opens; result code 1015 is set on this activity and the device goes along as
        // KEY_DEVICE.
        this.mPresenter.pauseSport();
        this.mPresenter.setSportType(this.sportType);
        this.mPresenter.setAppStarted(true);
        this.setResult(1015);
        ARouter.getInstance()
                .build("/lbs/MOVE_SPORT")
                .withTransition(R.anim.lx_activity_bottom_enter, R.anim.lx_activity_keep)
                .withSerializable("KEY_DEVICE", this.bleDevice)
                .navigation();
    }

    private void saveTarget(int targetType, int targetValue) {
        this.mPresenter.setTarget(targetType, targetValue);
    }

    // permissionType 1 asks to open location settings, 0 app details, and 2 warns of a weak GPS
    // signal; checkPermissionAndStart passes 1.
    private void showGpsDialog(int permissionType) {
        CommonDialog dialog = new CommonDialog(this, CommonDialog.TYPE.TEXT);
        if (permissionType == 1) {
            dialog.setMessage(this.getString(R.string.open_gps_with_map));
        } else if (permissionType == 0) {
            dialog.setMessage(this.getString(R.string.open_local_data));
        } else if (permissionType == 2) {
            dialog.setMessage(this.getString(R.string.gps_signal_bad));
        }

        dialog.setYesButton(this.getString(R.string.realme_common_confirm), () -> {
            this.handleGpsChoice(permissionType, dialog);
        });
        dialog.setNoButton(this.getString(R.string.realme_common_cancel), () -> {
            dismissDialog(dialog);
        });
        dialog.show();
    }

    // Type 2 lets the user start despite the warning. The dialog is dismissed in every case, after
    // any settings screen has been launched.
    private void handleGpsChoice(int permissionType, CommonDialog dialog) {
        SportPermissionHelper helper = new SportPermissionHelper(this);
        if (permissionType == 1) {
            Intent intent = helper.getLocationSettingsIntent();
            this.startActivity(intent);
        } else if (permissionType == 0) {
            Intent intent = helper.getAppDetailsIntent();
            this.startActivity(intent);
        } else if (permissionType == 2) {
            this.startSport();
        }

        dialog.dismiss();
    }

    private static void dismissDialog(CommonDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onMessageCallBack(Message msg) {
        // Message 3 shows the connected text and 4 refreshes the connection state, both skipped
        // once finishing; 5 carries the LatLngBean posted by onLocationUpdate.
        switch(msg.what) {
            case 3:
                if (!this.isFinishing()) {
                    this.deviceText.setText(this.getString(R.string.realme_common_device_connected));
                }
                break;
            case 4:
                if (!this.isFinishing()) {
                    this.mPresenter.refreshConnectState();
                }
                break;
            case 5:
                if (this.map != null) {
                    LatLngBean point = (LatLngBean)msg.obj;
                    this.map.moveToLocation(point);
                }
        }

    }

    @Override
    public void showError(String content) {
        this.deviceText.setText(content);
    }

    private boolean isDistanceSport() {
        return this.sportType != null && this.sportType.isDistance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.paused = false;
        // Redraws only after user info has set distanceUnitResId.
        if (this.distanceUnitResId != -1) {
            this.refreshTargetText();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        this.paused = true;
        // Releases and nulls the presenter; startLocation creates a new one if it is called again.
        if (this.locationPresenter != null) {
            this.locationPresenter.release();
            this.locationPresenter.releaseManager();
            this.locationPresenter = null;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Intent mapIntent = new Intent(this, MapLocationService.class);
        this.stopService(mapIntent);
        if (this.locationPresenter != null) {
            this.locationPresenter.release();
            this.locationPresenter.releaseManager();
            this.locationPresenter = null;
        }

        // Runs after the local cleanup, so the presenter's location service stops even when no
        // location presenter existed.
        this.mPresenter.stopLocationService();
        if (this.mapDelegate != null) {
            this.mapDelegate.release();
        }

    }

    private void reportSportStart() {
        Bundle bundle = new Bundle();
        bundle.putString("health_card", "sport_start");
        StatisticsHelper.Companion.getApi().onEvent("health", "health_card_click", bundle);
    }

    // Handles one delegate callback by dropping a null fix, converting coordinates when
    // firmwareCheckEnabled is set and isChinaRegion returns true, and posting message 5 with no
    // delay so onMessageCallBack can move the map. Listening then stops, also for a null fix or
    // while paused.
    private void onLocationUpdate(ExtLocation location) {
        if (location != null && !this.paused) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            // A 0,0 fix is dropped, and because this return skips stopLocation, listening goes on
            // and a later callback can still deliver a fix.
            if (latitude == 0.0D && longitude == 0.0D) {
                LogUtil.debugAndSave("GoogleLocationUtil连接错误时new了一个Location,所以出现0,0坐标", LogPath.sportDir);
                return;
            }

            if (BusImpl.firmwareCheckEnabled) {
                boolean mIsOutOfChina = LocationPersenter.isChinaRegion(this);
                if (mIsOutOfChina) {
                    LogUtil.debugAndSave("mIsOutOfChina" + mIsOutOfChina, LogPath.sportDir);
                    double[] tmp = GpsCoordinateUtils.convertCoordinate(latitude, longitude);
                    latitude = tmp[0];
                    longitude = tmp[1];
                }
            }

            LogUtil.saveVerbose("更新定位：" + latitude + "," + longitude);
            this.sendMessage(5, new LatLngBean(latitude, longitude), 0L);
        }

        this.mapDelegate.stopLocation(this.locationListener);
    }
}
