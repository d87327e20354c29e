/*
 * Scans for BLE devices that match the Bluetooth name of the LsDeviceBean passed in the intent and
 * shows them in a sorted list. A tapped device opens StartBindActivity for binding, or an OTA
 * dialog if it reports DFU mode. The presenter runs the scan and reports back through the
 * ISearchDeviceView callbacks, which post their list and view updates through postHandler.
 * resultUI switches between three display states: scanning animation, device list, and failure
 * view. When a scan ends empty, the activity checks Bluetooth, then location permission, then GPS.
 * It rescans after the missing one is granted or enabled, or when a failed bind returns with
 * result code 1001.
 */
package com.lanmenix.link.sport.modules.devicebind.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmenix.iot.common.http.AGException;
import com.prinono.app.comm.lib.model.BleDevice;
import com.lanmenix.iot.common.model.DownloadFileInfo;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.link.sport.GlobalPara;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.customview.dialog.CommonDialog;
import com.lanmenix.link.sport.modules.coolplay.ui.CoolDfuUpdateActivity;
import com.lanmenix.link.sport.modules.devicebind.adapter.SearchDeviceAdapter;
import com.lanmenix.link.sport.modules.devicebind.mvp.ISearchDeviceView;
import com.lanmenix.link.sport.modules.devicebind.mvp.LsDeviceBean;
import com.lanmenix.link.sport.modules.devicebind.mvp.SearchDevicePresenter;
import com.lanmenix.link.sport.modules.devicebind.view.FreezView;
import com.lanmenix.link.sport.modules.devicebind.view.HookOrForkView;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.link.sport.odmframework.util.BluetoothUtil;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.bracelet.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchDeviceActivity extends BindBaseActivity<SearchDevicePresenter, ISearchDeviceView> implements ISearchDeviceView, View.OnClickListener {

    FreezView freezView;
    ImageView circleImageView;

    HookOrForkView hookOrForkView;
    LinearLayout flAnimLayout;
    ListView lv_device;
    TextView tryBtn;

    RelativeLayout llList;
    TextView tvFootRemind;

    private LsDeviceBean deviceBean;
    private SearchDeviceAdapter adapter;

    /**
     * Request code for the location permission; requestPermissionsSuccess and
     * requestPermissionsFail act only on this code.
     */
    private final int LOCATION_PERMISSION_REQUEST_CODE = 1008;
    /**
     * Name passed to every rescan; it stays empty when the intent carries no device bean.
     */
    private String deviceName = "";
    /**
     * Device in DFU mode, set from a list tap or a scan callback before showOTADialog runs; the
     * dialog's confirm action and updateDfuSuccess both read its id, address and name.
     */
    private BleDevice otaDevice;
    private CommonDialog otaDialog;

    /**
     * Layout size of hookOrForkView captured before its first draw; the failure state adds padding
     * to these stored values rather than to the current params, so a 100x100 view with 40px of
     * padding becomes 180x180 on every failure instead of growing each time.
     */
    private int drawHookViewW = 0;
    private int drawHookViewH = 0;

    /**
     * Request code for StartBindActivity; a result code of 1001 from it triggers a rescan.
     */
    private static final int GO_BIND_ACT_REQUEST_CODE = 0;

    private static final int GPS_SET_RESULT_CODE = 101;
    private static final int SET_SYSTEM_PERMISSION = 102;

    public static final String DEVICE = "DEVICE";
    public static final String BLE_DEVICE = "bleDevice";

    /**
     * Display states accepted by resultUI.
     */
    private static final int LIST_DATA_STATE = 2;
    private static final int SCANING_STATE = 1;
    private static final int SCAN_FAILED_STATE = 3;

    @Override
    public int setContent() {
        return R.layout.sp_activity_search_device;
    }

    @Override
    public void initData() {
        // The listener removes itself so it runs once, reads the layout params before anything is
        // drawn, and returns false to cancel that single frame.
        hookOrForkView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                hookOrForkView.getViewTreeObserver().removeOnPreDrawListener(this);
                ViewGroup.LayoutParams params = hookOrForkView.getLayoutParams();
                drawHookViewW = params.width;
                drawHookViewH = params.height;
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check keeps an animation that is already running from being restarted when the
        // activity resumes.
        if (!freezView.isAnima()) {
            freezView.startAnima();
            LogUtil.d(" debug_log 开始搜索动画");
        }
    }

    @Override
    public void initView() {

        freezView = findViewById(R.id.freezView);
        circleImageView = findViewById(R.id.iv_bind_normal);
        hookOrForkView = findViewById(R.id.bind_success_or_fail_view);

        flAnimLayout = findViewById(R.id.fl_anim_layout);

        lv_device = findViewById(R.id.lv_device);
        tryBtn = findViewById(R.id.try_btn);

        llList = findViewById(R.id.ll_list);
        tvFootRemind = findViewById(R.id.tv_foot_remind);

        // The scan starts only when the intent has extras; if the bean is missing, the scan still
        // runs, with an empty name.
        if (getIntent().getExtras() != null) {
            deviceBean = (LsDeviceBean) getIntent().getSerializableExtra(DEVICE);
            String bluetoothName = "";
            if (deviceBean != null) {
                bluetoothName = deviceBean.getBluetoothName();
                deviceName = bluetoothName;
            }
            mPresenter.startScanDevice(bluetoothName);
        }

        // 显示正在搜索动画
        resultUI(SCANING_STATE);

        circleImageView.setImageResource(R.mipmap.sp_ic_bluetooth_yellower);

        // addFooterView(view) registers the footer with null data, so a tap on the footer yields
        // null from getItemAtPosition, which the click handler skips; the footer is added before
        // setAdapter.
        View footView = LayoutInflater.from(this).inflate(R.layout.sp_space_footview_layout, null);
        lv_device.addFooterView(footView);
        // The adapter holds the same deviceList that showList fills and sorts before calling
        // notifyDataSetChanged.
        adapter = new SearchDeviceAdapter(this, deviceList, deviceBean);
        lv_device.setAdapter(adapter);

    }

    @Override
    protected void activityFinsh() {
        finish();
    }

    @Override
    public void initEvent() {

        // The isItemClick flag is set and cleared within this one call, so it only blocks re-entry
        // while the handler runs; the scan is stopped before any navigation.
        lv_device.setOnItemClickListener((parent, view, position, id) -> {
            if (isItemClick) {
                return;
            }
            isItemClick = true;
            mPresenter.stopScanDevice();

            BleDevice bleDevice = (BleDevice) parent.getItemAtPosition(position);
            if (bleDevice != null) {
                // Devices in DFU mode go to the OTA dialog instead of binding.
                if (bleDevice.mIsInDfuMode) {
                    otaDevice = bleDevice;
                    showOTADialog();
                } else {
                    // With Bluetooth off, the handler only asks to turn it on and does not
                    // navigate; the user must tap the device again.
                    if (BluetoothUtil.isOpenBluethooth()) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(BLE_DEVICE, bleDevice);
                        bundle.putSerializable(DEVICE, deviceBean);
                        Intent intent = new Intent(this, StartBindActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, GO_BIND_ACT_REQUEST_CODE);
                        mPresenter.stopScanDevice();
                    } else {
                        BluetoothUtil.openBluetooth();
                    }
                }
            }
            isItemClick = false;
        });

        findViewById(R.id.back_img).setOnClickListener(this);
        findViewById(R.id.try_btn).setOnClickListener(this);
    }

    /**
     * Found devices, cleared when each scan starts, deduplicated with contains (BleDevice
     * equality) and kept in BleDevice's natural order by Collections.sort.
     */
    private List<BleDevice> deviceList = new ArrayList<>();

    private boolean isItemClick = false;

    @Override
    public void onPrepareScan() {
        // Clearing the list at scan start makes a rescan begin empty and show the scanning
        // animation.
        if (deviceList != null) {
            deviceList.clear();
        }
        resultUI(SCANING_STATE);
    }

    @Override
    public void onScanFailed() {
        LogUtil.d(" debug_log 扫描失败");
    }

    @Override
    public void onFindBleDevice(BleDevice bleDevice) {
        showList(bleDevice);
    }

    @Override
    public void onScanFinish() {
        whetherScanFinish();
    }

    /**
     * 列表设备
     *
     * @param bleDevice
     */
    private void showList(BleDevice bleDevice) {
        // New devices are added and the list is re-sorted; a DFU-mode device also opens the OTA
        // dialog. The display state is then chosen from the list size: empty gives the failure
        // view, otherwise the list.
        postHandler(() -> {
            if (bleDevice != null) {
                if (!deviceList.contains(bleDevice)) {
                    deviceList.add(bleDevice);
                    Collections.sort(deviceList);
                    adapter.notifyDataSetChanged();
                }
            }
            // Repeated callbacks for a DFU device do not stack dialogs, because showOTADialog
            // returns while its dialog is showing.
            if (bleDevice.mIsInDfuMode) {
                otaDevice = bleDevice;
                showOTADialog();
            }
            if (deviceList == null || deviceList.size() == 0) {
                resultUI(SCAN_FAILED_STATE);
            } else {
                resultUI(LIST_DATA_STATE);
            }
        }, -1);
    }

    /**
     * 扫描是否完成
     */

    private void whetherScanFinish() {
        // Acts only when nothing was found, and checks in order: Bluetooth off shows a toast;
        // missing location permission is requested and rescans on success; GPS off opens the
        // settings dialog; otherwise a no-device toast is shown. A non-empty list is left as it
        // is.
        postHandler(() -> {
            if (deviceList == null || deviceList.size() <= 0) {
                resultUI(SCAN_FAILED_STATE);
                if (!BluetoothUtil.isOpenBluethooth()) {
                    showToast(R.string.phone_ble_close);
                } else if (!checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    requestPermissions(LOCATION_PERMISSION_REQUEST_CODE, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
                } else if (!PermissionUtil.isGpsEnabled(SearchDeviceActivity.this)) {
                    showSetGPSDialog();
                } else {
                    showToast(R.string.sacn_fail_nodevice_str); // 扫描不到设备
                }
            }
        }, -1);
    }

    /**
     * 页面Ui显示
     *
     * @param status
     */
    protected void resultUI(int status) {
        // The scanning state shows the animation and hides the list, retry button and result mark.
        // The list state shows the list and leaves hookOrForkView as it was. The failure state
        // shows the retry button, resizes and animates hookOrForkView, and stops the searching
        // animation.
        if (status == SCANING_STATE) {

            tryBtn.setVisibility(View.INVISIBLE);
            llList.setVisibility(View.GONE);
            flAnimLayout.setVisibility(View.VISIBLE);
            hookOrForkView.setVisibility(View.GONE);

        } else if (status == LIST_DATA_STATE) {
            llList.setVisibility(View.VISIBLE);

            tryBtn.setVisibility(View.INVISIBLE);
            flAnimLayout.setVisibility(View.GONE);

        } else if (status == SCAN_FAILED_STATE) {
            tryBtn.setVisibility(View.VISIBLE);
            flAnimLayout.setVisibility(View.VISIBLE);
            llList.setVisibility(View.GONE);
            hookOrForkView.setVisibility(View.VISIBLE);

            // 20dp of padding is added on each side, so each dimension grows by twice the padding.
            int padding = ScreenUtils.getInstance(this).dpToPx(20);
            ViewGroup.LayoutParams params = hookOrForkView.getLayoutParams();
            params.width = drawHookViewW + padding * 2;
            params.height = drawHookViewH + padding * 2;
            hookOrForkView.setLayoutParams(params);
            hookOrForkView.setIsdrawtrue(false);
            hookOrForkView.startAnima();

            // The searching animation is recolored for failure; the retry path in onActivityResult
            // sets the theme color back before rescanning, and onResume restarts the stopped
            // animation.
            freezView.stopAnima();
            freezView.setPainColor(R.color.color_fa6973);

        }
    }


    @Override
    public void requestPermissionsSuccess(int requestCode) {
        super.requestPermissionsSuccess(requestCode);
        // Granted location permission restarts the scan with the stored name.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            LogUtil.d(" debug_log 用户同意，定位权限申请成功");
            mPresenter.startScanDevice(deviceName);
        }
    }

    @Override
    public void requestPermissionsFail(int requestCode) {
        super.requestPermissionsFail(requestCode);
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            LogUtil.d(" debug_log 用户不同意，定位权限申请失败");
            showToast(R.string.sacn_fail_location_str); // 获取位置权限失败
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Return from the permission settings page opened by showSetDialog; the permission is
        // checked again instead of relying on the result code.
        if (requestCode == SET_SYSTEM_PERMISSION) {
            if (checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                mPresenter.startScanDevice(deviceName);
            } else {
                resultUI(SCAN_FAILED_STATE);
                showToast(getString(R.string.sacn_fail_location_str));
            }
        } else if (requestCode == GPS_SET_RESULT_CODE) {
            // Return from the system location settings opened by showSetGPSDialog; GPS state is
            // read again.
            if (PermissionUtil.isGpsEnabled(this)) {
                mPresenter.startScanDevice(deviceName);
            } else {
                resultUI(SCAN_FAILED_STATE);
                showToast(getString(R.string.sacn_fail_gps_str));
            }
        } else if (requestCode == GO_BIND_ACT_REQUEST_CODE) {
            //绑定失败点击重试返回此界面，重新扫描
            if (resultCode == 1001) {
                // Restores the theme color changed by the failure state before scanning again.
                LogUtil.d("onActivityResult 绑定失败点击重试返回此界面，重新扫描");
                freezView.setPainColor(R.color.color_theme);
                mPresenter.startScanDevice(deviceName);
            }
        }
    }

    /**
     * Dialog that cannot be dismissed by an outside touch; "go set" opens the permission editor
     * with SET_SYSTEM_PERMISSION so onActivityResult rechecks on return.
     */
    private void showSetDialog() {
        final CommonDialog dialog = new CommonDialog(this, CommonDialog.TYPE.TEXT);
        dialog.setCancelTouchOutside(false);
        dialog.setMessage(getString(R.string.sacn_fail_location_str));
        dialog.setYesOnclickListener(getString(R.string.go_set), () -> {
            dialog.dismiss();
            AppUtil.jumpToPermissionsEditorActivity(this, SET_SYSTEM_PERMISSION);
        });
        dialog.setNoOnclickListener(getString(R.string.link_cancel), () -> {
            dialog.dismiss();
            showToast(R.string.sacn_fail_location_str);
        });
        dialog.show();
    }

    private void showSetGPSDialog() {
        final CommonDialog dialog = new CommonDialog(this, CommonDialog.TYPE.TEXT);
        dialog.setMessage(getString(R.string.set_gps_tip));
        dialog.setYesOnclickListener(getString(R.string.go_set), () -> {
            dialog.dismiss();
            Intent gpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(gpsIntent, GPS_SET_RESULT_CODE);
        });
        dialog.setNoOnclickListener(getString(R.string.link_cancel), () -> {
            dialog.dismiss();
            showToast(R.string.sacn_fail_gps_str);
        });
        dialog.show();
    }

    /**
     * A single dialog is reused across calls and its listeners are set again on each show. Confirm
     * asks the presenter for a DFU update of otaDevice, whose outcome arrives in updateDfuSuccess
     * or updateDfuError; cancel restarts the scan with three extra flags.
     */
    private void showOTADialog() {

        if (otaDialog == null) {
            otaDialog = new CommonDialog(this, CommonDialog.TYPE.IMG_TEXT);
        }

        if (otaDialog.isShowing()) {
            return;
        }

        otaDialog.setMessage(getString(R.string.ota_update));
        otaDialog.setImage(R.mipmap.sp_ic_ota_mode);
        otaDialog.setYesOnclickListener(getString(R.string.again_update), () -> {
            otaDialog.dismiss();
            showLoadingDialog();
            mPresenter.updateDfuOnOTAMode(otaDevice.mDeviceId + "", otaDevice.mDeviceAddress, otaDevice.mDeviceName);
        });
        otaDialog.setNoOnclickListener(getString(R.string.link_cancel), () -> {
            otaDialog.dismiss();
            mPresenter.startScanDevice(deviceName, false, false, true);
        });
        otaDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the base class teardown.
        mPresenter.destroy();
    }

    @Override
    public void updateDfuSuccess(DownloadFileInfo downloadFileInfo) {
        dismissLoadingDialog();
        // The loading dialog is closed first; when GlobalPara.isOtaing is true, the method returns
        // without opening CoolDfuUpdateActivity.
        if (GlobalPara.isOtaing) {
            return;
        }
        Intent intent = new Intent(this, CoolDfuUpdateActivity.class);
        Bundle bundle = new Bundle();
        // The update screen receives id, address and name as strings under the "deviceInfos" key.
        String[] deviceInfos = new String[]{(otaDevice.mDeviceId + ""), otaDevice.mDeviceAddress, otaDevice.mDeviceName};
        bundle.putStringArray("deviceInfos", deviceInfos);
        intent.putExtras(bundle);
        startActivity(intent);
        LogUtil.d("dfuUpdate--->  SearchDeviceActivity jump ota");
    }

    @Override
    public void updateDfuError(AGException e) {
        // Error code 4 shows the net_error message; any other code shows the generic update error.
        if (e.getErrorCode() == 4) {
            showToast(R.string.net_error);
        } else {
            showToast(getString(R.string.dfu_update_error));
        }
        dismissLoadingDialog();
    }

    @Override
    public void onClick(View view) {
        // Both the back image and the try button finish the activity.
        switch (view.getId()) {
            case R.id.back_img:
            case R.id.try_btn:
                finish();
                break;
        }
    }
}
