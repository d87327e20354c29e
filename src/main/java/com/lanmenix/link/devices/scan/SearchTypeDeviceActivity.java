/*
 * Runs a Bluetooth search screen for the device passed in the intent. It asks the presenter to
 * scan, lists the matches ordered by RSSI, and hands a tapped device either to DeviceManager or to
 * presenter pairing. The screen switches between three view states through setViewState: 1 shows
 * the searching animation, 2 shows the result list, 3 shows the retry and failure view. A scan
 * starts from onDataLoaded, from onResume when needsRescan is set, from swipe-refresh or from the
 * retry button. Each scan goes through scanDevices, which first checks Bluetooth and scan
 * permissions. The presenter callbacks onBleDeviceFound and onScanFinished fill the list and
 * handle an empty result.
 */
package com.lanmenix.link.devices.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmenix.R;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.ble.BleHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.mvp.IntentData;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.utils.BluetoothUtil;
import com.lanmenix.iot.common.utils.GlideHelper;
import com.lanmenix.iot.common.utils.ImagePic;
import com.lanmenix.iot.common.utils.PermissionHelper;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.iot.common.widgets.TouchListener;
import com.lanmenix.link.devices.DeviceManager;
import com.lanmenix.link.util.DialogUtil;
import com.lanmenix.link.webview.WebViewActivity;
import com.lanmenix.link.widgets.FreezView;
import com.lanmenix.link.widgets.HookOrForkView;
import com.lanmenix.link.widgets.adapter.LuAdapter;
import com.lanmenix.link.widgets.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@CreatePresenter(presenter = ScanDevicePresenter.class)
public class SearchTypeDeviceActivity extends BaseActivity<ScanDevicePresenter> implements IDeviceScanView {

    /**
     * Injected from the intent extra and read without null checks in initViews, addFoundDevice and
     * the adapter's convert, so a scan screen opened without it fails as soon as its views are set
     * up.
     */
    @IntentData(key = "INTENT_DATA_KEY")
    Device initialDevice;
    @BindView(R.id.fl_anim_layout)
    View flAnimLayout;
    @BindView(R.id.freezView)
    FreezView freezView;
    @BindView(R.id.bind_success_or_fail_view)
    HookOrForkView hookOrForkView;
    @BindView(R.id.llConnHelp)
    View llConnHelp;
    /**
     * Adapter over the same devices list object, so each change to devices is followed by
     * notifyDataSetChanged to refresh lv_device.
     */
    LuAdapter<Device> deviceAdapter;
    @BindView(R.id.lv_device)
    ListView lv_device;
    @BindView(R.id.try_btn)
    TextView tryBtn;
    @BindView(R.id.ll_list)
    RelativeLayout llList;
    @BindView(R.id.swipeRefreshLayoutID)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private final int requestCode = 1008;
    private String lastName = "";
    Device selectedDevice;
    /**
     * Set by onResume and cleared by onPause; onDataLoaded reads it to choose between scanning at
     * once and deferring the scan through needsRescan.
     */
    private volatile boolean isResumed = false;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.v_connect_fail)
    View vConnectFail;
    @BindView(R.id.stvConnHelp)
    View stvConnHelp;
    /**
     * Base size of hookOrForkView, captured once at the first pre-draw; state 3 always enlarges
     * from these values rather than from the current size, so entering state 3 repeatedly does not
     * keep growing the view.
     */
    private int hookWidth = 0;
    private int hookHeight = 0;
    /**
     * Rows shown in the list; addFoundDevice skips entries already present according to equals and
     * re-sorts with rssiComparator after each insert.
     */
    private List<Device> devices = new ArrayList<>();

    private boolean isConnecting = false;
    DeviceType deviceType = DeviceType.UNKNOWN;


    List<Device> cachedDevices = new ArrayList<>();
    /**
     * True while view state 1 is showing; swipe-refresh starts a scan only when it is false, and
     * handleEmptyScan and connectDevice clear it.
     */
    private boolean showingLoading;

    boolean stateFlag = false;

    /**
     * The refresh listener stops the pull spinner as soon as it fires, so scan progress is only
     * shown by the screen's own animation and title loading indicator.
     */
    protected void setupSwipeRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(!showingLoading) {
                    startScan();
                }
                mSwipeRefreshLayout.setEnabled(true);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    TouchListener touchListener = new TouchListener(2);


    private boolean permissionRequested = false;


    /**
     * Set by message 302, by onPause, or by onDataLoaded while the screen is paused, and consumed
     * by onResume. Because onPause always sets it, every return to this screen starts a new scan.
     */
    volatile boolean needsRescan = false;

    @Override
    public void handleMessage(BaseMessage msg) {
        super.handleMessage(msg);
        // For types 100 and 117 the screen always finishes; before that, a selected band or watch
        // gets a bond request through its MAC on the default adapter.
        if (msg.getType() == 100 || msg.getType() == 117) {
            if (selectedDevice != null
                    && (selectedDevice.getDeviceType() == DeviceType.BAND || selectedDevice.getDeviceType() == DeviceType.WATCH)) {
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                BluetoothDevice remoteDevice = mBluetoothAdapter.getRemoteDevice(selectedDevice.mac);
                if(remoteDevice != null) {
                    remoteDevice.createBond();
                }
            }
            finish();
        } else if (msg.getType() == 302) {
            // Only marks the flag; the scan itself runs on the next onResume.
            needsRescan = true;
        }
    }



    @Override
    public void initData() {
        // The listener removes itself on its first call, so the layout size is read exactly once.
        // Returning false cancels only that single draw pass.
        hookOrForkView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                hookOrForkView.getViewTreeObserver().removeOnPreDrawListener(this);
                ViewGroup.LayoutParams layoutParams = hookOrForkView.getLayoutParams();
                hookWidth = layoutParams.width;
                hookHeight = layoutParams.height;
                return false;
            }
        });
        // The scan chain starts here: when the configs are loaded the presenter calls
        // onDataLoaded, which runs the first scan or defers it to onResume.
        mPresenter.loadProductConfigs();
    }


    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        // The animation is restarted on each resume; the isAnimRunning check avoids restarting one
        // that is already running.
        if (!freezView.isAnimRunning()) {
            freezView.startAnim();
        }
        if(needsRescan) {
            needsRescan = false;
            startScan();
        }
    }

    @Override
    public void initViews() {
        setupSwipeRefresh();

        initLayout(1);
        commonTitleBarHelper.setLeftIconRes(R.mipmap.icon_searching);

        commonTitleBarHelper.getRightTextView(mActivity).setVisibility(View.INVISIBLE);

        commonTitleBarHelper.getRightTextView(mActivity).setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

        // The title and the centre area share one touchListener, so taps on either count toward
        // the same tally.
        commonTitleBarHelper.getTitleView(this).setTag("notHook");
        commonTitleBarHelper.getTitleView(this).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchListener.countTouch();
            }
        });


        findViewById(R.id.llCenter).setTag("notHook");
        findViewById(R.id.llCenter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchListener.countTouch();
            }
        });
        findViewById(R.id.llLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle(R.string.add_device);

        deviceAdapter = new LuAdapter<Device>(this, devices, R.layout.item_device) {
            @Override
            public void convert(ViewHolder holder, Device device) {
                // Uses the transfer name when it is non-empty and the show name otherwise.
                holder.setText(R.id.tv_basic_name, TextUtils.isEmpty(device.getTransferName()) ? device.getShowName() : device.getTransferName());
                holder.setText(R.id.tv_basic_mac, device.getMac());
                if (BusImpl.bleScanEnabled) {
                    holder.findView(R.id.tv_basic_mac).setVisibility(View.GONE);
                }

                LogUtil.saveVerbose(device.getBluetoothName() + " == " + device.imageUrl);
                String url = device.imageUrl;
                // Found devices without an image URL fall back to the URL of initialDevice; the
                // ImagePic lookup by Bluetooth name is passed alongside it.
                if (TextUtils.isEmpty(url)) {
                    url = initialDevice.imageUrl;
                }
                LogUtil.saveVerbose(url);

                GlideHelper.loadImageWithPlaceholder(mActivity, ImagePic.getImageByName(device.getBluetoothName()), url
                        , (ImageView) holder.findView(R.id.ivImg));

            }
        };
        lv_device.setAdapter(deviceAdapter);

        lv_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Kept per listener and starting at 0, so the first tap always passes, because the
            // current epoch millis minus 0 far exceeds 500.
            long lastClickTime = 0;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                long curClickTime = System.currentTimeMillis();
                // A dropped tap still updates the timestamp, so the window slides: with taps at t,
                // t+400 and t+800 ms only the first connects, because each gap is 400 ms.
                if ((curClickTime - lastClickTime) < 500L) {
                    lastClickTime = curClickTime;
                    LogUtil.debug("quick click issue return", LogPath.bindDir);
                    return;
                }
                lastClickTime = curClickTime;
                LogUtil.debug("onItemClick:" + position + ",isItemClick:" + isConnecting, LogPath.bugDir);
                Device device = deviceAdapter.getItem(position);
                if (device != null) {
                    connectDevice(false, device);
                }
            }
        });

        // deviceType comes from the intent device and decides both the help link in openConnHelp
        // and whether the help row is hidden in state 1.
        deviceType = initialDevice.getDeviceType();
        setViewState(1);
        tvName.setText(initialDevice.getShowName());
        setTitle(initialDevice.getShowName());

        freezView.setPainColor(R.color.tips_blue_color);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        // Guarantees that onResume rescans after any pause, whether or not a scan was running.
        needsRescan = true;
    }

    private void connectDevice(boolean onlyWifi, Device device) {
        // isConnecting blocks re-entry and is cleared on both exit paths; a null device does
        // nothing.
        if (!isConnecting && device != null) {
            isConnecting = true;
            selectedDevice = device;
            if (!BleHelper.isBluetoothEnabled()) {
                BleHelper.requestEnableBluetooth();
                isConnecting = false;
                return;
            }
            // Only a headset that is not yet bonded goes through presenter pairing, with the
            // result arriving in onDeviceBound(boolean). The cast assumes such a headset is a
            // BleDevice. Every other device opens directly, and all scans are stopped first.
            if (selectedDevice.getDeviceType() == DeviceType.HEADSET && !BluetoothUtil.isDeviceBonded(selectedDevice.getMac())) {
                showLoadingDialog();
                mPersenter.pairDevice((BleDevice) selectedDevice);
            } else {
                DeviceManager.openDeviceInitDefault(this, selectedDevice);
                mPersenter.stopAllScans();
                showingLoading = false;

            }
            isConnecting = false;
        }
    }

    private Handler handler = new Handler();


    /**
     * Returns false when Bluetooth is off, after flagging the presenter through
     * setBleOnNeedScan(true) and asking BluetoothUtil to switch the radio on; callers then skip
     * scanning.
     */
    private boolean ensureBluetoothEnabled() {
        //先判断蓝牙是否开启，没有开启就打开蓝牙
        LogUtil.saveVerbose("BleHelper.isBluetoothOpen():" + BleHelper.isBluetoothEnabled());
        if (!BleHelper.isBluetoothEnabled()) {
            mPersenter.setBleOnNeedScan(true);
            BluetoothUtil.openBluetooth();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Posted 15 s after a scan attempt finds Bluetooth off. It is removed when a later attempt
     * finds Bluetooth on, and in onDestroy.
     */
    Runnable scanRunnable = () -> showRetryView();

    private void showRetryView() {
        setViewState(3);
    }

    private void startScan() {
        scanDevices(false);
    }

    /**
     * autoClick is true only from the retry button and is passed unchanged to
     * startDeviceScanWithOption.
     */
    private void scanDevices(boolean autoClick) {
        if (ensureBluetoothEnabled()) {
            handler.removeCallbacks(scanRunnable);
            if (!checkPermission(PermissionConstant.getScanPermissions())) {
                // Scan permissions are requested at most once per activity instance. Once that
                // request has been made, a later call without permission returns silently.
                // Granting them restarts through startScan; denying them finishes the screen.
                if (!permissionRequested) {
                    permissionRequested = true;
                    mPermissionHelper.request(PermissionConstant.getScanPermissions(), new PermissionHelper.PermissionCallBack() {
                        @Override
                        public void onGranted() {
                            startScan();
                        }

                        @Override
                        public void onDenied(List<String> errorPer, List<String> cancelPer) {
                            showToast(PermissionUtil.getScanFailMessageRes());
                            finish();
                        }
                    });
                }
                return;
            }
            // State 1 and the animation are reset only when the list was already empty. With rows
            // present, the list is still cleared below, but the current view state is kept.
            if (devices.size() == 0) {
                resetScan();
                freezView.setPainColor(R.color.tips_blue_color);
                if (!freezView.isAnimRunning()) {
                    freezView.startAnim();
                }
            }
            commonTitleBarHelper.stopLoadingAnimation();
            commonTitleBarHelper.getRightTextView(mActivity).setVisibility(View.INVISIBLE);
            devices.clear();
            deviceAdapter.notifyDataSetChanged();
            tvStatus.setVisibility(View.VISIBLE);
            mPersenter.startDeviceScanWithOption(initialDevice, deviceType, autoClick);
        } else {
            // 15 * 1000 = 15000 ms.
            handler.postDelayed(scanRunnable, 15 * 1000);
        }
    }

    public void resetScan() {
        if (devices != null) {
            devices.clear();
            deviceAdapter.notifyDataSetChanged();
        }
        // Always returns to the searching state, even when devices is null.
        setViewState(1);
    }

    public void addFoundDevice(BleDevice bdevice) {
        // When the intent device has a Bluetooth name, only devices whose name equals it, or
        // equals its alias name, are accepted. Otherwise any non-null device is accepted.
        if (!TextUtils.isEmpty(initialDevice.getBluetoothName())) {
            if (bdevice.getBluetoothName().equals(initialDevice.getBluetoothName()) || TextUtils.equals(bdevice.getBluetoothName(), initialDevice.getAliaBluetoothName())) {
                if (!devices.contains(bdevice)) {
                    devices.add(bdevice);
                    Collections.sort(devices, rssiComparator);
                    deviceAdapter.notifyDataSetChanged();
                }
            }
        } else {
            if (bdevice != null && !devices.contains(bdevice)) {
                devices.add(bdevice);
                Collections.sort(devices, rssiComparator);
                deviceAdapter.notifyDataSetChanged();
            }
        }
        // The state is checked after every report, so a non-matching device found while the list
        // is still empty switches the screen to the failure state 3.
        if (devices != null && devices.size() != 0) {
            setViewState(2);
        } else {
            setViewState(3);
        }
    }

    /**
     * Null devices sort first. Two BleDevices are ordered by ascending absolute RSSI: -40 and -70
     * compare as 40 and 70, so the -40 device comes first. Ties, and pairs that are not both
     * BleDevices, fall back to Device.compareTo.
     */
    Comparator<Device> rssiComparator = new Comparator<Device>() {
        @Override
        public int compare(Device device1, Device device2) {
            if (device1 == null) {
                return -1;
            }
            if (device2 == null) {
                return 1;
            }
            int scanResult = 0;
            if (device1 instanceof BleDevice && device2 instanceof BleDevice) {
                BleDevice d1 = (BleDevice) device1;
                BleDevice d2 = (BleDevice) device2;
                scanResult = Integer.compare(Math.abs(d1.getmRssi()), Math.abs(d2.getmRssi()));
            }
            if (scanResult == 0) {
                scanResult = device1.compareTo(device2);
            }
            return scanResult;
        }
    };

    private void handleEmptyScan() {
        // Acts only on an empty list: it shows state 3, then reports the first missing condition
        // in order, which are Bluetooth off, missing scan permission, and location services off.
        if (devices == null || devices.size() <= 0) {
            setViewState(3);
            if (!BluetoothUtil.isBluetoothEnabled()) {
                showToast(R.string.phone_ble_close);
            } else if (!checkPermission(PermissionConstant.getScanPermissions())) {
                if (!permissionRequested) {
                    permissionRequested = true;
                    mPermissionHelper.request(PermissionConstant.getScanPermissions(), new PermissionHelper.PermissionCallBack() {
                        @Override
                        public void onGranted() {
                            startScan();
                        }

                        @Override
                        public void onDenied(List<String> errorPer, List<String> cancelPer) {
                            showToast(PermissionUtil.getScanFailMessageRes());
                            finish();
                        }
                    });
                }
            } else if (!BleHelper.isGpsEnabled(this)) {
                showGpsDialog();
            }
        }
        // Cleared in every case, so swipe-refresh can start a new scan after a scan ends.
        showingLoading = false;
    }

    // 1: searching, 2: device list, 3: search failed
    protected void setViewState(int state) {
        // State 1 hides the result and failure views and shows the search animation layout; the
        // title loading indicator is stopped.
        if (state == 1) {
            showingLoading = true;
            tryBtn.setVisibility(View.INVISIBLE);
            llConnHelp.setVisibility(View.VISIBLE);
            // The connection-help row is hidden for headsets and smart scales, which replaces the
            // VISIBLE set just above.
            if (deviceType == DeviceType.HEADSET || deviceType == DeviceType.SMART_SCALE) {
                llConnHelp.setVisibility(View.GONE);
            }
            llList.setVisibility(View.GONE);
            flAnimLayout.setVisibility(View.VISIBLE);

            commonTitleBarHelper.stopLoadingAnimation();
            commonTitleBarHelper.getRightTextView(mActivity).setVisibility(View.INVISIBLE);

            hookOrForkView.setVisibility(View.GONE);
            vConnectFail.setVisibility(View.GONE);
        } else if (state == 2) {
            // State 2 shows the list and runs the title loading indicator while results arrive; it
            // leaves hookOrForkView and vConnectFail as they were.
            llList.setVisibility(View.VISIBLE);
            tryBtn.setVisibility(View.INVISIBLE);
            commonTitleBarHelper.getRightTextView(mActivity).setVisibility(View.VISIBLE);
            commonTitleBarHelper.startLoadingAnimation();
            llConnHelp.setVisibility(View.GONE);
            flAnimLayout.setVisibility(View.GONE);
        } else if (state == 3) {
            tryBtn.setVisibility(View.VISIBLE);
            llConnHelp.setVisibility(View.GONE);
            flAnimLayout.setVisibility(View.GONE);
            llList.setVisibility(View.GONE);

            commonTitleBarHelper.stopLoadingAnimation();
            commonTitleBarHelper.getRightTextView(mActivity).setVisibility(View.INVISIBLE);

            hookOrForkView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = hookOrForkView.getLayoutParams();

            // Grows the view by 20 dp on each side of the captured base size: if hookWidth is 100
            // px and 20 dp is 60 px, the width becomes 100 + 2 * 60 = 220 px.
            int padding = ScreenUtil.dp2px(20f);
            layoutParams.width = hookWidth + 2 * padding;
            layoutParams.height = hookHeight + 2 * padding;

            hookOrForkView.setLayoutParams(layoutParams);

            hookOrForkView.setIsdrawtrue(false);
            hookOrForkView.start();

            freezView.stopAnim();
            freezView.setPainColor(R.color.tips_blue_color);
            vConnectFail.setVisibility(View.VISIBLE);

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.saveVerbose("requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Code 102 rechecks scan permissions. Code 101 is the one openLocationSettings uses. In
        // both cases the screen rescans if the condition now holds, and otherwise shows state 3
        // with a toast.
        if (requestCode == 102) {
            if (checkPermission(PermissionConstant.getScanPermissions())) {
                startScan();
            } else {
                setViewState(3);
                showToast(getString(PermissionUtil.getScanFailMessageRes()));
            }
        } else if (requestCode == 101) {
            if (BleHelper.isGpsEnabled(this)) {
                startScan();
            } else {
                setViewState(3);
                showToast(getString(R.string.scan_fail_gps_str));
            }
        }
    }


    @OnClick({R.id.stvConnHelp, R.id.try_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.stvConnHelp:
                openConnHelp();
                break;
            case R.id.try_btn:
                // Unlike swipe-refresh and lifecycle scans, retry passes autoClick true.
                scanDevices(true);
                break;
        }
    }

    private void openConnHelp() {
        // Each device type maps to a fixed integer passed to WebViewActivity; WATCH and HEADSET
        // have their own values, and all other types share the default.
        switch (deviceType) {
            case WATCH:
                startActivity(WebViewActivity.class, 7);
                break;
            case HEADSET:
                startActivity(WebViewActivity.class, 6);
                break;
            default:
                startActivity(WebViewActivity.class, 5);
                break;
        }
    }


    private void showGpsDialog() {
        CommonDialog dialog = new CommonDialog(this, CommonDialog.TYPE.TEXT);
        dialog.setMessage(getString(R.string.realme_common_set_gps_tip));
        // Confirming opens the system location settings with request code 101, whose result is
        // handled in onActivityResult; cancelling only shows a toast and leaves state 3 in place.
        dialog.setYesButton(getString(R.string.realme_common_go_set), (CommonDialog.onYesOnclickListener) () -> openLocationSettings(dialog));
        dialog.setNoButton(getString(R.string.cancel), (CommonDialog.onNoOnclickListener) () -> cancelGpsDialog(dialog));

        dialog.show();
    }

    private void openLocationSettings(CommonDialog dialog) {
        dialog.dismiss();
        Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(settingsIntent, 101);
    }

    private void cancelGpsDialog(CommonDialog commonDialog) {
        commonDialog.dismiss();
        showToast(R.string.scan_fail_gps_str);
    }

    @Override
    public void onBleDeviceFound(BleDevice device) {
        addFoundDevice(device);
    }

    @Override
    public void onScanFinished() {
        // handleEmptyScan runs first so it can set state 3 before the status text and title
        // indicator are hidden.
        handleEmptyScan();
        tvStatus.setVisibility(View.GONE);
        commonTitleBarHelper.stopLoadingAnimation();
        commonTitleBarHelper.getRightTextView(mActivity).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending retry-view post so it cannot run after the activity is destroyed.
        handler.removeCallbacks(scanRunnable);
    }

    @Override
    public void onDeviceBound(Device device) {
    }

    @Override
    public void onRestartScan() {
        startScan();
    }

    @Override
    public void onDataLoaded() {
        // A scan starts only while resumed; otherwise onResume picks it up through needsRescan.
        if(isResumed) {
            startScan();
        } else {
            needsRescan = true;
        }
    }

    @Override
    public void onDeviceBound(boolean result) {
        // Receives the pairing result started in connectDevice; on success the presenter's current
        // BLE device is opened, not selectedDevice.
        dismissLoadingDialog();
        if (result) {
            DeviceManager.openDeviceInitDefault(this, mPersenter.currentBleDevice());
        } else {
            //绑定失败弹框
            DialogUtil.showBindFailedDialog(this).show();
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_search_type_device;
    }

    @Override
    public void initEvents() {

    }

}
