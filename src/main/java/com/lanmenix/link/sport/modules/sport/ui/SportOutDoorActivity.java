/*
 * Runs the pre-start screen for an outdoor workout, where the user picks a sport type and a
 * target, connects the band, and watches their position on the map before starting. Settings are
 * read from and written back to the presenter, which also keeps the sport-detail record the next
 * screen starts from. BLE callbacks post message codes that onMessageCallBack turns into
 * device-status text. Location updates reach the map only between onResume and onPause. The start
 * button checks the sport type, GPS, storage permission and band connection before launching
 * SportMoveActivity.
 */
package com.lanmenix.link.sport.modules.sport.ui;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.SportSettingBean;
import com.lanmenix.iot.common.statusbar.ImageViewStatusBatUtil;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.customview.dialog.CommonDialog;
import com.lanmenix.link.sport.modules.coolplay.helper.SportType;
import com.lanmenix.link.sport.modules.sport.map.LatLngBean;
import com.lanmenix.link.location.map.MapHelper;
import com.lanmenix.link.sport.modules.sport.mvp.ISportOutDoorView;
import com.lanmenix.link.sport.modules.sport.mvp.SportOutDoorPresenter;
import com.lanmenix.link.sport.modules.sport.other.SportPermissionHelper;
import com.lanmenix.link.sport.modules.sport.view.SportTargetDialog;
import com.lanmenix.link.sport.modules.sport.view.SportTypeDialog;
import com.lanmenix.link.sport.odmframework.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.link.sport.odmframework.util.BluetoothUtil;
import com.lanmenix.link.sport.presentercards.LocationPersenter;
import com.lanmenix.link.sport.util.BandUtil;
import com.lanmenix.link.sport.util.DialogUtil;
import com.lanmenix.link.sport.vo.SportDetailEntity;
import com.cylalia.ble.BLEManager;
import com.cylalia.ble.protocol.model.BasicInfo;

/**
 * 描述: 户外跑步
 */

public class SportOutDoorActivity extends BaseMapActivity<SportOutDoorPresenter, ISportOutDoorView>
        implements ISportOutDoorView, View.OnClickListener {

    /**
     * Message codes that the BLE callbacks pass to sendMessage and onMessageCallBack reads back,
     * so the three values must stay distinct.
     */
    private static final int CONNECT_DEVICE = 3;
    private static final int DISCONNECT_DEVICE = 4;
    private static final int CONNECTING_DEVICE = 5;


    TextView tvSportType;
    LinearLayout llSportType;
    TextView tvSportTarge;
    LinearLayout llSportTarge;
    TextView tvSportDevice;
    LinearLayout llSportDevice;
    TextView mapTitleTv;
    TextView tvMap;
    LinearLayout llSportMap;
    private SportType selSportType;
    private SportTypeDialog mSportTypeDialog;
    TextView tv_start;
    ImageView backImage;
    private LocationPersenter locationPersenter;

    //电量
    private int energe;

    private SportPermissionHelper permissionHelper;

    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Static, so the 500 ms debounce is shared by every instance of this screen, not kept per
     * activity.
     */
    private static long lastClickTime = 0;

    private DeviceConfigPresenterCard mCard;
    private int mDistanceUnitRes;
    /**
     * Set in onPause and cleared in onResume; locationSuccess checks it so map updates stop while
     * the screen is hidden.
     */
    private boolean isPause;

    @Override
    public int setContent() {
        return R.layout.ls_sport_out_door;
    }

    @Override
    public void initView() {
        super.initView();
        ImageViewStatusBatUtil.setAlphaForImageView(this, 0, null);
        changeStatusTextColor(true);
        tvSportType = findViewById(R.id.tv_sport_type);
        llSportType = findViewById(R.id.ll_sport_type);
        tvSportTarge = findViewById(R.id.tv_sport_targe);
        llSportTarge = findViewById(R.id.ll_sport_targe);
        tvSportDevice = findViewById(R.id.tv_sport_device);
        llSportDevice = findViewById(R.id.ll_sport_device);
        tvMap = findViewById(R.id.tv_map);
        mapTitleTv = findViewById(R.id.mapTitleTv);
        llSportMap = findViewById(R.id.ll_sport_map);
        tv_start = findViewById(R.id.tv_start);
        backImage = findViewById(R.id.backImage);
        // Created here because initData reads the distance unit from it, and initData must run
        // after initView.
        mCard = new DeviceConfigPresenterCard();
        switchMap();
    }

    protected void startLocation() {
        if (locationPersenter == null) {
            locationPersenter = new LocationPersenter(false);
        }
        // Reuses one presenter across calls; onDestroy stops it and sets it to null, so a later
        // call would build a new one.
        locationPersenter.startLocation(this, locationResultCallBack);
    }

    protected void switchMap() {
        tvMap.setText(R.string.google_map);
    }

    @Override
    public void initData() {
        // The presenter is initialised before anything reads settings or device status from it.
        mPresenter.init();
        // A dist setting of 2 selects miles, and any other value selects kilometres. This must be
        // set before setTarget below, which builds the target label from it.
        mDistanceUnitRes = mCard.getUnits().dist == 2 ? R.string.link_unit_mile : R.string.km;
        permissionHelper = new SportPermissionHelper(this);
        // Location starts at once only if both location and storage are granted. Otherwise the
        // listener is registered before the requests, so startLocation runs once the helper
        // reports a result.
        if (permissionHelper.isAccessLocationPermission() && permissionHelper.isAccessStoragePermission()) {
            startLocation();
        } else {
            permissionHelper.setOnPermissionResultListener(() -> startLocation());
            permissionHelper.checkLocationPermission();
            permissionHelper.checkStoragePermission();
        }
        mPresenter.getDeviceStatus();

        SportSettingBean mSetttingBean = mPresenter.getSportSettring();
        tvSportType.setText(getResources().getString(SportType.getTypeNameByKey(mSetttingBean.getSportType())));
        // A null from getTypeByKey is allowed: isDistaceSportType treats it as a non-distance
        // sport, and the type dialog falls back to the run label.
        selSportType = SportType.getTypeByKey(mSetttingBean.getSportType());

        setTarget();
    }

    @Override
    public void initEvent() {
        llSportType.setOnClickListener(this);
        llSportTarge.setOnClickListener(this);
        llSportDevice.setOnClickListener(this);
        tv_start.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    /**
     * Rebuilds the target label from the saved setting and writes the same values back to the
     * sport-detail record. For example, type 1 with value 5 shows "5" followed by the distance
     * unit, type 3 with 30 shows "30" plus minutes, and type 0 shows the not-set text.
     */
    private void setTarget() {
        SportSettingBean mSetttingBean = mPresenter.getSportSettring();
        int targetValue = mSetttingBean.getTargetValue();
        int targetType = mSetttingBean.getTargetType();
        // 目标类型: 0 未设置, 1 距离, 3 时间, 其他 卡路里
        if (targetType != 0) {
            tvSportTarge.setText(targetValue + getString(targetType == 1 ? mDistanceUnitRes : targetType
                    == 3 ? R.string.min : R.string.cal_str));
        } else {
            tvSportTarge.setText(getResources().getString(R.string.no_setting));
        }
        setTargetDate(targetType, targetValue);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For these two request codes, location is started after the helper handles the result,
        // only when the location permission is granted.
        if (requestCode == 10056 || requestCode == 10058) {
            permissionHelper.checkPerssionRequstResult(requestCode, grantResults);
            if (permissionHelper.isAccessLocationPermission()) {
                startLocation();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks within 500 ms of the last accepted one are dropped. For example, accepted at 1000
        // and then a click at 1300 gives 300, which is ignored, and lastClickTime stays at 1000.
        // abs also drops clicks just after the clock moves backwards.
        long currentTime = System.currentTimeMillis();
        long deltaTime = currentTime - lastClickTime;
        if (Math.abs(deltaTime) < MIN_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = currentTime;

        int id = v.getId();
        if (id == R.id.ll_sport_type) {//运动项目
            logClickEvent("setSportType");
            // The type dialog and its listener are created once and reused. The listener writes to
            // the outer field, not the lambda parameter that shadows it.
            if (mSportTypeDialog == null) {
                mSportTypeDialog = new SportTypeDialog(this, R.layout.ls_dialog_sport_type);
                mSportTypeDialog.setmItemClickListener(selSportType -> {
                    SportOutDoorActivity.this.selSportType = selSportType;
                    tvSportType.setText(getString(SportOutDoorActivity.this.selSportType !=
                            null ? SportOutDoorActivity.this.selSportType.getStrRes() :
                            R.string.sport_type0_run));
                });

            }
            mSportTypeDialog.showDialog();
        } else if (id == R.id.ll_sport_targe) { //运动目标
            logClickEvent("setSportTarget");
            // A new target dialog is built on each click because it takes the currently selected
            // sport type.
            SportTargetDialog setTargetDialog = new SportTargetDialog(this, selSportType, R.layout
                    .ls_dialog_voice_set_view, ((targetType, targetValue) -> {
                if (targetType == 0) {
                    tvSportTarge.setText(getResources().getString(R.string.no_setting));
                } else {
                    tvSportTarge.setText(targetValue + getString(targetType == 1 ? mDistanceUnitRes
                            : targetType == 3 ? R.string.min : R.string.cal_str));
                }
                setTargetDate(targetType, targetValue);

            }));
            setTargetDialog.show();
        } else if (id == R.id.ll_sport_device) { //设备连接状态
            logClickEvent("connet");
            // Tapping the device row either asks to turn on Bluetooth or, when Bluetooth is on but
            // not connected, reconnects to the bound band's MAC and shows connecting text at once.
            // Nothing is done when already connected.
            if (!BluetoothUtil.isOpenBluethooth()) {
                BluetoothUtil.openBluetooth();
            } else {
                if (!BLEManager.isConnected()) {
                    BLEManager.autoConnect(BandUtil.getCurrentBindDeviceMac());
                    tvSportDevice.setText(getResources().getString(R.string.device_connecting_tips));
                }
            }
        } else if (id == R.id.tv_start) { //开始运动
            logClickEvent("startSport");
            // Distance sports depend on the map: GPS off shows a dialog of type 1, and missing
            // storage permission shows type 0, and both stop the start.
            if (isDistaceSportType()) {
                if (!MapHelper.checkPlayServices(LibApp.getAppContext())) {
                    showToast(R.string.googlePlay_not_support);
                } else {
                    if (!SportPermissionHelper.isOpenGPS(getApplication())) {
                        showTipDailog(1);
                        return;
                    }
                    if (!permissionHelper.isAccessStoragePermission()) {
                        showTipDailog(0);
                        return;
                    }
                }
            } else if (BLEManager.isConnected()) {
                if (mPresenter.getSportSettring().getTargetType() == 1) {
                    showMultSportGoalSet();
                    return;
                }
            } else {
                showToast(R.string.connect_band_tips);
                return;
            }
            gotoSportMove();
        } else if (id == R.id.backImage) {
            finish();
        }
    }

    /**
     * 复合项目无距离设置提示.
     */
    private void showMultSportGoalSet() {
        // Offers two ways on: "set goal" opens the target dialog through the row's own click path,
        // which also passes the 500 ms debounce, and "continue" starts the workout as is.
        CommonDialog dialog = new CommonDialog(this, CommonDialog.TYPE.TEXT);
        dialog.setMessage(getString(R.string.mult_sport_no_distance));
        dialog.setYesOnclickListener(getString(R.string.set_goal), () -> {
            llSportTarge.performClick();
            dialog.dismiss();
        });
        dialog.setNoOnclickListener(getString(R.string.continue_sport), () -> {
            gotoSportMove();
            dialog.dismiss();
        });
        dialog.show();
    }

    private void gotoSportMove() {
        Intent intent = new Intent(this, SportMoveActivity.class);
        // The pause state is cleared and the chosen type is stored in the presenter before the
        // next activity starts.
        mPresenter.clearSportPauseState();
        mPresenter.setSportType(selSportType);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_bottom_enter, R.anim.activity_keep);
    }

    /**
     * Keeps two copies in step: the live sport-detail record and the saved sport setting. Both get
     * the same type and value on every call.
     */
    private void setTargetDate(int targetType, int targetValue) {
        SportDetailEntity sportDetailEntity = mPresenter.getSportDetailPresenterCard().getSportDetail();
        sportDetailEntity.setTargetType(targetType);
        sportDetailEntity.setTargetValue(targetValue);
        mPresenter.setSportSetting(targetType, targetValue);
    }

    /**
     * @param type 1 GPS未打开, 0 无存储权限, 2 GPS信号弱
     */
    private void showTipDailog(int type) {
        // Any other type value leaves the message empty, and confirm then only closes the dialog.
        CommonDialog dialog = new CommonDialog(this, CommonDialog.TYPE.TEXT);
        if (type == 1) {
            dialog.setMessage(getString(R.string.open_gps_with_map));
        } else if (type == 0) {
            dialog.setMessage(getString(R.string.open_local_data));
        } else if (type == 2) {
            dialog.setMessage(getString(R.string.gps_signal_bad));
        }

        dialog.setYesOnclickListener(getString(R.string.confirm), () -> {
            // A new helper is made here because only its intent builders are needed, not the
            // permission state kept in the field.
            SportPermissionHelper helper = new SportPermissionHelper(this);
            if (type == 1) {//打开定位设置页面
                startActivity(helper.getLocationIntent());
            } else if (type == 0) {//打开系统应用详情页面
                startActivity(helper.getAppDetailSettingIntent());
            } else if (type == 2) {//强制进入地图开始运动
                gotoSportMove();
            }
            dialog.dismiss();
        });
        dialog.setNoOnclickListener(getString(R.string.link_cancel), dialog::dismiss);
        dialog.show();
    }

    @Override
    public void onMessageCallBack(Message msg) {
        // Each update first checks isFinishing, so a message that arrives while the activity is
        // closing does not touch its views.
        switch (msg.what) {
            case CONNECT_DEVICE:  // 连接手环
                if (!isFinishing()) {
                    tvSportDevice.setText(getString(R.string.connected));
                }
                break;
            case DISCONNECT_DEVICE:  // 断开手环
                if (!isFinishing()) {
                    // A disconnect does not set text directly. It asks the presenter for the
                    // current device status again.
                    mPresenter.getDeviceStatus();
                }
                break;
            case CONNECTING_DEVICE:
                if (!isFinishing()) {
                    tvSportDevice.setText(getResources().getString(R.string.device_connecting_tips));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void getDeviceEnerageSuccess(BasicInfo info) {
        // Stores the band's battery level from the info record. The failure callback below leaves
        // the last value unchanged.
        energe = info.energe;
    }

    @Override
    public void bleConnectSuccess(boolean showTip) {
        sendMessage(CONNECT_DEVICE, -1);
    }

    @Override
    public void getDeviceEnerageFailed(AGException e) {
    }

    @Override
    public void bleConnectFailed() {
        // Posts the disconnect status and, when this screen is the visible one, shows a
        // connect-failed toast dialog.
        sendMessage(DISCONNECT_DEVICE, -1);
        showConnectTip(false);
    }

    @Override
    public void getSportItemDataFailed(AGException e) {
    }

    @Override
    public void bleConnecting() {
        sendMessage(CONNECTING_DEVICE, -1);
    }

    @Override
    public void bleUnConnect() {
        sendMessage(DISCONNECT_DEVICE, -1);
    }

    @Override
    public void updateDeviceStatus(String status) {
        // Sets the presenter's status string directly, unlike the connection callbacks, which go
        // through sendMessage.
        tvSportDevice.setText(status);
    }

    private void showConnectTip(boolean isConnect) {
        // The tip is shown only when this activity is the visible one, so a failure seen from
        // another screen shows no dialog here.
        if (AppUtil.isVisibleForActivity(this, getClass())) {
            if (isConnect) {
                DialogUtil.showDialogToast(this, R.string.device_connected, R.mipmap.ic_con_succeed);
            } else {
                DialogUtil.showDialogToast(this, R.string.device_connect_fail, R.mipmap.ic_con_failed);
            }
        }
    }

    LocationPersenter
            .LocationResultCallBack locationResultCallBack = new LocationPersenter
            .LocationResultCallBack() {

        @Override
        public void locationSuccess(String id, String time, LatLngBean latLngBean) {
            // A null fix is dropped, and so is any fix while paused. Otherwise the point moves the
            // map held by the base class.
            if (latLngBean != null && !isPause) {
                LogUtil.d("更新定位：" + latLngBean.getLatitude() + "," + latLngBean.getLongitude());
                mapModel.location(latLngBean);
            }
        }

        @Override
        public void locationFail() {
        }
    };

    private boolean isDistaceSportType() {
        // A null type counts as non-distance, so the start path then requires a band connection.
        if (selSportType == null || !selSportType.isDistance()) {
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        // Re-reads the saved target on every resume so the label and the sport-detail record match
        // the stored setting.
        setTarget();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location is stopped before the presenter is destroyed, and the field is set to null so
        // no later callback path reuses the stopped presenter.
        if (locationPersenter != null) {
            locationPersenter.stopLocation();
            locationPersenter = null;
        }
        mPresenter.destroy();
    }
}
