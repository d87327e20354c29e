/*
 * Runs an add-device screen with two modes chosen by rgChoice: a manual picker that lists device
 * models the presenter returns for a category code, and a nearby Bluetooth scan that fills
 * deviceList from presenter callbacks. A scan goes through startScan, which checks Bluetooth and
 * location permission, then onFindOne adds each result, and scanFinished works out why a scan
 * found nothing. resultUI switches between scanning, list and failed views and shares isScanning
 * with the refresh gesture. Picking a device opens a bind screen, or a pairing dialog whose
 * outcome returns in pairdComplete. With INTENT_DATA_KEY true, picks open help pages instead.
 */
package com.lanmenix.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.devices.BleDevice;
import com.prinono.app.comm.lib.model.DeviceBean;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.PermissionConstant;
import com.lanmenix.R;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.link.widgets.adapter.LuAdapter;
import com.lanmenix.link.widgets.adapter.ViewHolder;
import com.lanmenix.iot.common.ble.BleHelper;
import com.lanmenix.link.widgets.FreezView;
import com.lanmenix.customview.HookOrForkView;
import com.lanmenix.iot.common.widgets.recyclerview.CommonRecyclerViewAdapter;
import com.lanmenix.iot.common.widgets.recyclerview.CommonRecyclerViewHolder;
import com.lanmenix.customview.recycleview.MultiItemTypeAdapterForRV;
import com.lanmenix.link.sport.customview.dialog.CommonDialog;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.link.sport.odmframework.util.BluetoothUtil;
import com.lanmenix.iot.bracelet.util.ScreenUtils;
import com.lanmenix.preseneter.ScanDevicePresenter;
import com.lanmenix.util.DialogUtil;
import com.lanmenix.util.GlideHelper;
import com.lanmenix.util.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SearchDeviceActivity extends BaseActivity<ScanDevicePresenter> implements IDeviceScanView {
    public static final String BLE_DEVICE = "bleDevice";
    public static final String DEVICE = "DEVICE";
    /**
     * Passed with every location permission request so that requestPermissionsSuccess and
     * requestPermissionsFail can tell these results apart from other requests.
     */
    private final int LOCATION_PERMISSION_REQUEST_CODE = 1008;
    @BindView(R.id.rbHand)
    RadioButton rbHand;
    @BindView(R.id.rbNear)
    RadioButton rbNear;
    @BindView(R.id.rbAirPod)
    RadioButton rbAirPod;
    @BindView(R.id.rbBand)
    RadioButton rbBand;
    @BindView(R.id.rbWatch)
    RadioButton rbWatch;
    @BindView(R.id.rgChoice)
    RadioGroup rgChoice;
    @BindView(R.id.swipeRefreshLayoutID)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.stvConnHelp)
    View connectHelpView;
    @BindView(R.id.iv_bind_normal)
    CircleImageView circleImageView;
    @BindView(R.id.flScan)
    View flScan;
    @BindView(R.id.freezView)
    FreezView freezView;
    @BindView(R.id.fl_anim_layout)
    View flAnimLayout;
    @BindView(R.id.ll_list)
    RelativeLayout llList;
    /**
     * Set true only by resultUI(SCANING_STATE) and cleared in whetherScanFinish; it stops the
     * pull-to-refresh gesture from starting a second scan while one runs.
     */
    private boolean isScanning;
    /**
     * The three view states that resultUI accepts; any other value changes nothing.
     */
    private static final int SCANING_STATE = 0x01;
    private static final int LIST_DATA_STATE = 0x02;
    private static final int SCAN_FAILED_STATE = 0x03;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    /**
     * 0x64 is 100. onActivityResult reacts to the QR scanner only when the result code also equals
     * this value.
     */
    private static final int GO_SCAN_REQUEST_CODE = 0x64;
    private static final int GO_BIND_ACT_REQUEST_CODE = 0x00;
    private static final int GPS_SET_RESULT_CODE = 101;
    /**
     * Used when opening the app permission editor from showSetDialog; the return is handled in
     * onActivityResult.
     */
    private static final int SET_SYSTEM_PERMISSION = 102;
    @BindView(R.id.layout_line)
    LinearLayout mLayoutLine;
    @BindView(R.id.lv_device)
    ListView lv_device;
    @BindView(R.id.tv_foot_remind)
    TextView tvFootRemind;
    @BindView(R.id.try_btn)
    TextView tryBtn;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private DeviceBean deviceBean;
    private BleDevice otaDevice;
    /**
     * Help mode, read once in initData; in this mode, picking a model opens a help page instead of
     * a search or guide screen.
     */
    private boolean mIsConnectHelp;

    private String deviceName = "";

    /**
     * The refresh gesture only starts a scan when none is running; whetherScanFinish turns the
     * spinner off again.
     */
    protected void initSwipeRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isScanning) {
                    startScan();
                }
            }
        });
    }

    @Override
    public void handleMessage(BaseMessage message) {
        super.handleMessage(message);
        if (message.getType() == 100) {
            finish();
        }
    }

    @Override
    public void onNeedBluetoothPermission() {

    }

    @Override
    public void onNeedOpenGPS() {

    }

    @Override
    public void onNeedOpenLocation() {

    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_search_device;
    }

    @Override
    public void initData() {
        mIsConnectHelp = getIntent().getBooleanExtra("INTENT_DATA_KEY", false);
        if (mIsConnectHelp) {
            checkedHand();
            rgChoice.setVisibility(View.GONE);
            setTitle(R.string.help);
            mLayoutLine.setVisibility(View.GONE);
        }

        // Records the hook/fork view's base width and height from its layout params before it
        // first draws; resultUI later adds padding to these values.
        hookOrForkView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first so it runs once; otherwise every redraw would
                // overwrite the base size.
                SearchDeviceActivity.this.hookOrForkView.getViewTreeObserver().removeOnPreDrawListener(this);
                ViewGroup.LayoutParams windowHookViewParams = SearchDeviceActivity.this.hookOrForkView.getLayoutParams();
                drawHookViewW = windowHookViewParams.width;
                drawHookViewH = windowHookViewParams.height;
                // Returning false cancels only this draw pass; the next pass draws normally.
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the radar animation on return if it stopped, for example after the failed state
        // called stopAnim.
        if (!freezView.isAnimRunning()) {
            freezView.startAnim();
        }
    }

    @Override
    public void initViews() {
        connectHelpView.setVisibility(View.GONE);
        initSwipeRefresh();
        // The screen starts in the list state, so the scanning animation stays hidden until a scan
        // begins.
        initLayout(LIST_DATA_STATE);
        commonTitleBarHelper.setRightClickListener(view -> {
            // The title bar's right button opens the QR scanner; onActivityResult handles its
            // return.
            startActivityForResult(ScanZxingActivity.class, GO_SCAN_REQUEST_CODE, true);
        });

        // This runnable scrolls the nearby list back to its first row; touchListener runs it when
        // the middle of the title bar is clicked.
        touchListener.setDoRun(new Runnable() {
            @Override
            public void run() {
                lv_device.smoothScrollToPosition(0);
            }
        });
        commonTitleBarHelper.setTitle("");
        commonTitleBarHelper.getMidLayout(this).setTag("notHook");

        commonTitleBarHelper.getMidLayout(this).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchListener.handler();
            }
        });
        commonTitleBarHelper.getRightLayout(this).setVisibility(View.INVISIBLE);

        setTitle(R.string.add_device);
        // Rows for nearby devices: name, MAC address and an image chosen by device name.
        adapter = new LuAdapter<BleDevice>(SearchDeviceActivity.this, deviceList, R.layout.item_device) {
            @Override
            public void convert(ViewHolder holder, BleDevice item) {
                holder.setString(R.id.tv_basic_name, item.mDeviceName);
                holder.setString(R.id.tv_basic_mac, item.mDeviceAddress);
                GlideHelper.loadDeviceImg(mActivity, (ImageView) holder.getView(R.id.ivImg), item.mDeviceName);
            }
        };
        lv_device.setAdapter(adapter);
        lv_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.debugAndSave("onItemClick:" + position + ",isItemClick:" + isItemClick, LogPath.BUG_PATH);
                // false makes itemClick read the device from deviceList, the nearby list.
                itemClick(false, position);
            }
        });

        freezView.setPainColor(R.color.tips_blue_color);

        // Rows for the model list. The status area is hidden and the image is forced to a 60dp
        // square whatever the layout says.
        typeAdapter = new CommonRecyclerViewAdapter<BleDevice>(SearchDeviceActivity.this, R.layout.item_device_main, typeList) {
            @Override
            protected void convert(CommonRecyclerViewHolder holder, BleDevice bean, int position) {
                holder.findView(R.id.layout_status).setVisibility(View.GONE);
                GlideHelper.loadDeviceImg(mActivity, (ImageView) holder.findView(R.id.ivImg), bean.mDeviceName, true);
                holder.setText(R.id.btnDeviceName, bean.mDeviceName);

                ViewGroup.LayoutParams layoutParams = holder.findView(R.id.ivImg).getLayoutParams();
                layoutParams.height = (int) getResources().getDimension(R.dimen.sw_dp_60);
                layoutParams.width = (int) getResources().getDimension(R.dimen.sw_dp_60);

            }
        };
        typeAdapter.setOnItemClickListener(new MultiItemTypeAdapterForRV.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // -1 means no category has been picked yet, so it falls back to 1, the band code.
                if (type == -1) {
                    type = 1;
                }
                DeviceDomain deviceDomain = new DeviceDomain();
                deviceDomain.setName(typeList.get(position).mDeviceName);
                deviceDomain.setDeviceType(type);
                // The scan is stopped and the spinner cleared before leaving, so results do not
                // keep arriving for a screen the user has left.
                mPersenter.stopScanDevice();
                mSwipeRefreshLayout.setRefreshing(false);
                if (mIsConnectHelp) {
                    jump2ConnectHelpActivity();
                } else {
                    // Code 3, the headset category, goes to the headset guide. Every other code
                    // goes to a search screen for that category, which receives the model name and
                    // type.
                    if (type == 3) {
                        onEventTrack("searchHeadsetByType");
                        startActivity(HeadsetGuidePageActivity.class, deviceDomain);
                    } else {
                        onEventTrack("searchBandByType");
                        startActivity(SearchTypeDeviceActivity.class, deviceDomain);
                    }

                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // The default category is 3 with its button checked, and the model list is loaded for it
        // before the recycler view receives its adapter.
        type = 3;
        rbAirPod.setChecked(true);
        updateList();
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        recyclerView.setAdapter(typeAdapter);
        ((RadioGroup) findViewById(R.id.rgHand)).setOnCheckedChangeListener((group, checkedId) -> {

            // Maps each button to a category code: band 1, watch 2, headset 3. An unknown id keeps
            // the old code, but the list is reloaded anyway.
            switch (checkedId) {
                case R.id.rbBand:
                    type = 1;
                    onEventTrack("addBandDevice");
                    break;
                case R.id.rbWatch:
                    type = 2;
                    onEventTrack("addWatchDevice");
                    break;
                case R.id.rbAirPod:
                    type = 3;
                    onEventTrack("addHeadsetDevice");
                    break;
            }
            updateList();
        });
        initEvent();
        // Band and watch are hidden, so of these three categories only headset can be picked.
        rbBand.setVisibility(View.GONE);
        rbWatch.setVisibility(View.GONE);
    }

    /**
     * Picks a help page number by category: 7 for watch, 6 for headset, and 5 for anything else,
     * including band and -1.
     */
    private void jump2ConnectHelpActivity() {
        switch (type) {
            case 2:
                startActivity(WebViewActivity.class, 7);
                onEventTrack("watchConnectHelp");
                break;

            case 3:
                startActivity(WebViewActivity.class, 6);
                onEventTrack("headsetConnectHelp");
                break;

            default:
                startActivity(WebViewActivity.class, 5);
                onEventTrack("bandConnectHelp");
                break;

        }
    }

    private boolean isItemClick = false;

    /**
     * isItemClick is raised for the length of the call and lowered at the end, so a nested call
     * made while one runs returns at once.
     */
    private void itemClick(boolean isTypeList, int position) {
        if (isItemClick) {
            return;
        }
        isItemClick = true;
        if (BleHelper.isBluetoothOpen()) {
            // The pairing check always reads deviceList at this position; typeList is only used on
            // the other branch, when isTypeList is true.
            BleDevice bleDevice = deviceList.get(position);
            // An unpaired device of type 3 first needs the user to confirm pairing. On yes, a
            // loading dialog shows and the presenter pairs it; the result comes back in
            // pairdComplete.
            if (bleDevice.getDeviceType() == 3 && !bleDevice.isPaird()) {
                final BleDevice pairDevice = bleDevice;
                DialogUtil.showAirBindDialog(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        showLoadingDialog();
                        mPersenter.pairdDevice(pairDevice);
                    }
                }).show();
            } else {
                if (isTypeList) {
                    bleDevice = typeList.get(position);
                }
                LogUtil.d("..............." + bleDevice);
                Bundle bundle = new Bundle();
                bundle.putString("KEY_MAC", bleDevice.mDeviceAddress);
                // The bind screen gets the MAC address and the device converted by Util.from;
                // BusImpl picks which activity to start from the device name.
                bundle.putSerializable("KEY_DEVICE", Util.from(bleDevice));
                LogUtil.debugAndSave(" SearchDeviceActiivity onItemClick:" + Util.from(bleDevice).toString(), LogPath.BUG_PATH);
                startActivity(BusImpl.getInitActivity(bleDevice.mDeviceName), bundle);
                onEventTrack("bindNearbyDevice");
            }

        } else {
            // With Bluetooth off, nothing opens; the request to turn it on is the only action.
            BleHelper.openBLE();
        }
        isItemClick = false;
    }

    /**
     * Category code shared by the radio listener, the model list and the navigation in the item
     * handlers.
     */
    int type = -1;
    /**
     * Replaces typeList's contents with the presenter's models for the current code, then
     * refreshes the adapter, so switching category never leaves stale rows.
     */
    private void updateList() {
        typeList.clear();
        typeList.addAll(mPersenter.getDeviceDomains(type));
        typeAdapter.notifyDataSetChanged();
    }

    /**
     * With Bluetooth off, it tells the presenter to scan once Bluetooth is on, asks the system to
     * turn it on and returns false. The scan then resumes through onOpenBluetooth.
     */
    private boolean isOpenBluetooth() {
        LogUtil.d("BleHelper.isBluetoothOpen():" + BleHelper.isBluetoothOpen());
        if (!BleHelper.isBluetoothOpen()) {// 如果蓝牙未打开，则打开
            mPersenter.setBleOnNeedScan(true);
            BluetoothUtil.openBluetooth();
            return false;
        }
        return true;
    }


    private void startScan() {
        if (isOpenBluetooth()) {
            // Without location permission, it only asks for it; requestPermissionsSuccess calls
            // startScan again when it is granted.
            if (!checkSelfPermission(PermissionConstant.getLocationPermission())) {
                requestPermissions(LOCATION_PERMISSION_REQUEST_CODE, PermissionConstant.getLocationPermission());
            } else {
                // The scanning animation shows only when no results are listed; a rescan with
                // results keeps the list in view until the next result or the end of the scan.
                if (deviceList.size() == 0) {
                    onPrepareScan();
                    freezView.setPainColor(R.color.tips_blue_color);
                    if (!freezView.isAnimRunning()) {
                        freezView.startAnim();
                    }
                }
                deviceList.clear();
                adapter.notifyDataSetChanged();
                // Old results are cleared and the adapter refreshed before the scan starts, so
                // duplicate checks in showList only compare against this scan's devices.
                mPersenter.startScanBle("", -1);
            }
        }
    }
    public void initEvent() {
        // Nearby mode shows the scan area and scans. The scanning view is forced only if the
        // presenter is not already scanning, and startScan is called either way.
        rgChoice.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rbNear:
                    onEventTrack("nearByDevices");
                    isHand = false;
                    llHand.setVisibility(View.GONE);
                    flScan.setVisibility(View.VISIBLE);
                    line1.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.INVISIBLE);


                    if (!mPersenter.isScan()) {
                        resultUI(SCANING_STATE);
                    }
                    startScan();
                    break;
                case R.id.rbHand:
                    onEventTrack("addManually");
                    checkedHand();
                    break;
            }
        });
        // Checking the button makes the radio group call the listener above, so manual mode and
        // the white list request happen at startup.
        rgChoice.check(R.id.rbHand);
    }

    /**
     * Shows the manual panel and hides the scan area, then asks the server for the white list;
     * getWhiteListComplete reloads the model list when it arrives.
     */
    private void checkedHand() {
        isHand = false;
        llHand.setVisibility(View.VISIBLE);
        flScan.setVisibility(View.GONE);

        line1.setVisibility(View.INVISIBLE);
        line2.setVisibility(View.VISIBLE);
        mPersenter.getWhiteListFormServer();

    }

    LuAdapter<BleDevice> adapter;
    private List<BleDevice> deviceList = new ArrayList<>();

    public void onPrepareScan() {
        if (deviceList != null) {
            deviceList.clear();
        }
        resultUI(SCANING_STATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("requestCode:" + requestCode + ",resultCode:" + resultCode);
        if (requestCode == SET_SYSTEM_PERMISSION) {
            if (checkSelfPermission(PermissionConstant.getLocationPermission())) {
                startScan();
            } else {
                resultUI(SCAN_FAILED_STATE);
                showToast(getString(R.string.sacn_fail_location_str));
            }
        } else if (requestCode == GPS_SET_RESULT_CODE) {
            if (BleHelper.isOpenGPS(this)) {
                startScan();
            } else {
                resultUI(SCAN_FAILED_STATE);
                showToast(getString(R.string.sacn_fail_gps_str));
            }
        } else if (requestCode == GO_BIND_ACT_REQUEST_CODE) {
        } else if (requestCode == GO_SCAN_REQUEST_CODE && resultCode == GO_SCAN_REQUEST_CODE) {
            rgChoice.check(R.id.rbHand);
        }
    }

    @Override
    public void onOpenBluetooth() {
        startScan();
    }

    @OnClick({R.id.back_img, R.id.try_btn, R.id.stvConnHelp})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.try_btn:
                startScan();
                break;
            case R.id.stvConnHelp:
                startActivity(SearchDeviceActivity.class,
                        true);
                break;
        }

    }

    private void showSetDialog() {
        // Touching outside cannot dismiss it. Go to settings opens the app permission editor with
        // SET_SYSTEM_PERMISSION, and cancel only shows a toast.
        CommonDialog dialog = new CommonDialog(this, CommonDialog.TYPE.TEXT);
        dialog.setCancelTouchOutside(false);
        dialog.setMessage(getString(com.lanmenix.R.string.sacn_fail_location_str));
        dialog.setYesOnclickListener(getString(com.lanmenix.R.string.go_set), () -> {
            dialog.dismiss();
            AppUtil.jumpToPermissionsEditorActivity(this, SET_SYSTEM_PERMISSION);
        });
        dialog.setNoOnclickListener(getString(com.lanmenix.R.string.cancel), () -> {
            dialog.dismiss();
            showToast(R.string.sacn_fail_location_str);
        });
        dialog.show();
    }

    private void showSetGPSDialog() {
        // Go to settings opens the system location settings with GPS_SET_RESULT_CODE, so
        // onActivityResult can retry the scan.
        CommonDialog dialog = new CommonDialog(this, CommonDialog.TYPE.TEXT);
        dialog.setMessage(getString(com.lanmenix.R.string.set_gps_tip));
        dialog.setYesOnclickListener(getString(com.lanmenix.R.string.go_set), () -> {
            dialog.dismiss();
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), GPS_SET_RESULT_CODE);
        });
        dialog.setNoOnclickListener(getString(R.string.cancel), () -> {
            dialog.dismiss();
            showToast(R.string.sacn_fail_gps_str);
        });
        dialog.show();
    }

    @Override
    public void onFindOne(BleDevice bleDevice) {
        showList(bleDevice);
    }

    @Override
    public void scanFinished() {
        whetherScanFinish();
    }

    List<String> headset = Arrays.asList("realme Buds Air", "realme Buds Air Neo", "realme Buds Air-GFP");
    TouchListener touchListener = new TouchListener(2);
    /**
     * With filterName set, only devices with exactly that name are added. Duplicates are skipped
     * through contains, so BleDevice equality decides what counts as the same device, and the list
     * is re-sorted by its natural order after each add.
     */
    public void showList(BleDevice bleDevice) {

        if (!TextUtils.isEmpty(filterName)) {
            if (bleDevice.mDeviceName.equals(filterName)) {
                if (!deviceList.contains(bleDevice) ) {
                    deviceList.add(bleDevice);
                    Collections.sort(deviceList);
                    adapter.notifyDataSetChanged();
                }

            }
        } else {
            // Only this branch checks for null; the filtered branch reads mDeviceName straight
            // away.
            if (bleDevice != null && !deviceList.contains(bleDevice)) {
                deviceList.add(bleDevice);
                Collections.sort(deviceList);
                adapter.notifyDataSetChanged();
            }

        }

        // The view state follows the list after every result, so a result rejected by the filter
        // still leaves the failed view shown while the list is empty.
        if (deviceList == null || deviceList.size() == 0) {
            resultUI(SCAN_FAILED_STATE);
        } else {
            resultUI(LIST_DATA_STATE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * An empty result is diagnosed in order: Bluetooth off, then missing location permission, then
     * GPS off, else no devices found. Only the first match shows its prompt.
     */
    private void whetherScanFinish() {
        if (deviceList == null || deviceList.size() <= 0) {
            resultUI(SCAN_FAILED_STATE);
            if (!BluetoothUtil.isOpenBluethooth()) { //判断蓝牙状态
                showToast(R.string.phone_ble_close);
            } else if (!checkSelfPermission(PermissionConstant.getLocationPermission())) {// 判断是否开启位置权限
                // If no rationale should be shown, the settings dialog is used instead of a new
                // request. This happens, for example, when the user blocked further requests.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    showSetDialog();
                } else {
                    requestPermissions(
                            LOCATION_PERMISSION_REQUEST_CODE,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
                }
            } else if (!BleHelper.isOpenGPS(this)) {
                showSetGPSDialog();
            } else {
                showToast(R.string.sacn_fail_nodevice_str);
            }
        }
        // These steps run whether or not devices were found, so the refresh gesture is usable
        // again after every scan.
        isScanning = false;
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Base size of the hook/fork view, recorded in initData; it stays 0 until that first draw
     * pass.
     */
    private int drawHookViewW = 0;
    private int drawHookViewH = 0;
    /**
     * The list state does not touch isScanning or the hook/fork view; only scanning sets the flag,
     * and only failure shows that view.
     */
    protected void resultUI(int result) {
        if (result == SCANING_STATE) {
            isScanning = true;
            tryBtn.setVisibility(View.INVISIBLE);
            llConnHelp.setVisibility(View.VISIBLE);
            llList.setVisibility(View.GONE);
            flAnimLayout.setVisibility(View.VISIBLE);
            hookOrForkView.setVisibility(View.GONE);
        } else if (result == LIST_DATA_STATE) {
            llList.setVisibility(View.VISIBLE);
            tryBtn.setVisibility(View.INVISIBLE);
            llConnHelp.setVisibility(View.GONE);
            flAnimLayout.setVisibility(View.GONE);
        } else if (result == SCAN_FAILED_STATE) {
            tryBtn.setVisibility(View.VISIBLE);
            llConnHelp.setVisibility(View.GONE);
            flAnimLayout.setVisibility(View.VISIBLE);
            llList.setVisibility(View.GONE);
            hookOrForkView.setVisibility(View.VISIBLE);
            // The failed view grows by 20dp on each side. For example, a base width of 100px at 3x
            // density gives 60px padding and a width of 100 + 120 = 220px.
            int padding = ScreenUtils.initScreen(this).dp2px(20);
            ViewGroup.LayoutParams windowHookViewParams = hookOrForkView.getLayoutParams();
            windowHookViewParams.width = drawHookViewW + (padding * 2);
            windowHookViewParams.height = drawHookViewH + (padding * 2);
            hookOrForkView.setLayoutParams(windowHookViewParams);
            hookOrForkView.setIsdrawtrue(false);
            hookOrForkView.startAnima();
            // The radar stops and is recoloured for failure; onResume or the next startScan with
            // an empty list starts it again.
            freezView.stopAnim();
            freezView.setPainColor(R.color.color_fa6973);
        }
    }

    @Override
    public void requestPermissionsSuccess(int requestCode) {
        super.requestPermissionsSuccess(requestCode);
        // Granted location permission retries the scan that asked for it.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            startScan();
        }
    }

    @Override
    public void requestPermissionsFail(int requestCode) {
        super.requestPermissionsFail(requestCode);
        // Refused location permission ends the screen after a toast, since a scan needs it.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            showToast(R.string.sacn_fail_location_str);
            finish();
        }
    }

    @BindView(R.id.bind_success_or_fail_view)
    HookOrForkView hookOrForkView;
    /**
     * Empty in this code, so showList takes its unfiltered branch.
     */
    private String filterName = "";
    @BindView(R.id.llConnHelp)
    View llConnHelp;

    @BindView(R.id.llHand)
    View llHand;
    CommonRecyclerViewAdapter<BleDevice> typeAdapter;
    List<BleDevice> typeList = new ArrayList<>();


    boolean isHand = false;
    @Override
    public void getWhiteListComplete() {
        updateList();
    }

    @Override
    public void pairdComplete(boolean isBond) {
        dismissLoadingDialog();
        if (isBond) {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_MAC", mPersenter.getPairdDevice().mDeviceAddress);
            bundle.putSerializable("KEY_DEVICE", Util.from(mPersenter.getPairdDevice()));
            startActivity(BusImpl.getInitActivity(mPersenter.getPairdDevice().mDeviceName), bundle);
        } else {
            DialogUtil.showAirBindFaildDialog(this).show();
        }
    }
}
