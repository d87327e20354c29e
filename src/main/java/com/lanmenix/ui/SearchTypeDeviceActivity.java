/*
 * Runs a Bluetooth LE search screen for the one device kind given in deviceBean: it scans with a
 * name filter and a numeric type, lists the matches, and opens a setup screen for the device the
 * user picks. The presenter calls back through onFindOne, scanFinished, getWhiteListComplete,
 * pairdComplete and onOpenBluetooth. Each found device passes through showList, and the end of a
 * scan passes through whetherScanFinish, which works out why nothing was found. resultUI switches
 * the screen between scanning, list and failed states and sets isScanning, which the
 * pull-to-refresh listener checks. A grid of device types, filled from the presenter by type, lets
 * the user narrow the name filter and scan again.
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
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.PermissionConstant;
import com.lanmenix.R;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.mvp.IntentData;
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

/**
 * Serves as the presenter's scan view; every scan request goes through startScan, which checks
 * Bluetooth and location permission before the presenter is asked to scan.
 */
public class SearchTypeDeviceActivity extends BaseActivity<ScanDevicePresenter> implements IDeviceScanView {

    public static final String DEVICE = "DEVICE";
    public static final String BLE_DEVICE = "bleDevice";
    @BindView(R.id.stvConnHelp)
    View stvConnHelp;
    @BindView(R.id.swipeRefreshLayoutID)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.try_btn)
    TextView tryBtn;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.llConnHelp)
    View llConnHelp;
    @BindView(R.id.flScan)
    View flScan;
    @BindView(R.id.ll_list)
    RelativeLayout llList;
    @BindView(R.id.lv_device)
    ListView lv_device;
    @BindView(R.id.fl_anim_layout)
    View flAnimLayout;
    @BindView(R.id.freezView)
    FreezView freezView;
    @BindView(R.id.tv_foot_remind)
    TextView tvFootRemind;
    LuAdapter<BleDevice> adapter;
    @BindView(R.id.bind_success_or_fail_view)
    HookOrForkView hookOrForkView;
    @BindView(R.id.iv_bind_normal)
    CircleImageView circleImageView;
    /**
     * Set true by resultUI(SCANING_STATE) and false only at the end of whetherScanFinish; while it
     * is true a pull-to-refresh does not start another scan.
     */
    private boolean isScanning;
    @IntentData
    DeviceDomain deviceBean;
    /**
     * Request code for location permission: success scans again in requestPermissionsSuccess, and
     * failure shows a toast and closes the screen in requestPermissionsFail.
     */
    private final int LOCATION_PERMISSION_REQUEST_CODE = 1008;
    /**
     * The three states accepted by resultUI; any other value changes nothing.
     */
    private static final int SCANING_STATE = 1;
    private static final int LIST_DATA_STATE = 2;
    private static final int SCAN_FAILED_STATE = 3;
    /**
     * Handled in onActivityResult: code 0 is ignored, and code 100 with result code 100 checks the
     * rbHand button.
     */
    private static final int GO_BIND_ACT_REQUEST_CODE = 0;
    private static final int GO_SCAN_REQUEST_CODE = 100;

    /**
     * Request codes for the location settings screen and the app permission editor;
     * onActivityResult checks again and either rescans or shows the failed state.
     */
    private static final int GPS_SET_RESULT_CODE = 101;
    private static final int SET_SYSTEM_PERMISSION = 102;
    private String deviceName = "";
    /**
     * Filled once by the pre-draw listener in initData and stay 0 until it runs; the failed state
     * in resultUI adds padding to these stored values rather than to the current size.
     */
    private int drawHookViewW = 0, drawHookViewH = 0;
    /**
     * Backs the ListView adapter; holds the found devices, sorted, without duplicates, and is
     * cleared at the start of every scan.
     */
    private List<BleDevice> deviceList = new ArrayList<>();
    private BleDevice otaDevice;
    /**
     * Re-entry guard for itemClick; set at its start and cleared at its end, so a second call
     * during the same call returns at once.
     */
    private boolean isItemClick = false;

    List<String> headset = Arrays.asList("realme Buds Air", "realme Buds Air-GFP");

    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;

    @BindView(R.id.rbHand)
    RadioButton rbHand;
    @BindView(R.id.llHand)
    View llHand;
    @BindView(R.id.rbNear)
    RadioButton rbNear;
    @BindView(R.id.rbBand)
    RadioButton rbBand;
    @BindView(R.id.rbWatch)
    RadioButton rbWatch;
    @BindView(R.id.rbAirPod)
    RadioButton rbAirPod;
    @BindView(R.id.rgChoice)
    RadioGroup rgChoice;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvName)
    TextView tvName;

    /**
     * Backs the two-column type grid with typeList; the MAC text is hidden in each cell.
     */
    CommonRecyclerViewAdapter<BleDevice> typeAdapter;

    /**
     * A pull starts a scan only when none is running; whetherScanFinish later turns the spinner
     * off and enables the layout again.
     */
    protected void initSwipeRefresh(){
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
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
    public void handleMessage(BaseMessage msg) {
        super.handleMessage(msg);
        // A bus message of type 100 closes this screen.
        if (msg.getType() == 100) {
            finish();
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_search_type_device;
    }

    @Override
    public void initData() {
        // The listener removes itself on its first call, so the size is read once; returning false
        // cancels that single draw pass.
        hookOrForkView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                hookOrForkView.getViewTreeObserver().removeOnPreDrawListener(this);
                ViewGroup.LayoutParams layoutParams = hookOrForkView.getLayoutParams();
                drawHookViewW = layoutParams.width;
                drawHookViewH = layoutParams.height;
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the scanning animation when the screen comes back, unless it is still running.
        if (!freezView.isAnimRunning()) {
            freezView.startAnim();
        }
    }

    @Override
    public void initViews() {
        initSwipeRefresh();
        // This first call runs while type is still -1, so the help link stays visible; resultUI is
        // called again below once type is read from deviceBean.
        initLayout(SCANING_STATE);
        commonTitleBarHelper.setLeftIconRes(R.mipmap.icon_searching);
        commonTitleBarHelper.getRightLayout(mActivity).setVisibility(View.INVISIBLE);
        // Taps on the title's middle area and on llCenter both go to touchListener.handler(); both
        // views carry the "notHook" tag.
        commonTitleBarHelper.getMidLayout(this).setTag("notHook");
        commonTitleBarHelper.getMidLayout(this).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchListener.handler();
            }
        });
        findViewById(R.id.llCenter).setTag("notHook");
        findViewById(R.id.llCenter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchListener.handler();
            }
        });
        findViewById(R.id.llLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle(R.string.add_device);

        // Each row shows the device name and address, with an image loaded by device name.
        adapter = new LuAdapter<BleDevice>(this, deviceList, R.layout.item_device) {
            @Override
            public void convert(ViewHolder holder, BleDevice bleDevice) {
                holder.setString(R.id.tv_basic_name, bleDevice.mDeviceName);
                holder.setString(R.id.tv_basic_mac, bleDevice.mDeviceAddress);
                GlideHelper.loadDeviceImg(mActivity, (ImageView) holder.getView(R.id.ivImg), bleDevice.mDeviceName);
            }
        };

        lv_device.setAdapter(adapter);

        lv_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.debugAndSave("onItemClick:" + position+",isItemClick:"+isItemClick, LogPath.BUG_PATH);
                // false means the device passed on is taken from deviceList at the tapped
                // position.
                itemClick(false,position);
            }
        });
        // deviceBean must already be set here; its type and name become the scan type and the
        // exact name filter.
        type = deviceBean.getDeviceType();
        resultUI(SCANING_STATE);
        initEvent();
        filterName = deviceBean.getName();
        tvName.setText(filterName);
        setTitle(filterName);
        freezView.setPainColor(R.color.tips_blue_color);
        // No scan is started here. getWhiteListComplete starts it once the presenter reports back,
        // since isHand is false.
        mPersenter.getWhiteListFormServer();

        typeAdapter = new CommonRecyclerViewAdapter<BleDevice>(this, R.layout.layout_device, typeList) {
            @Override
            protected void convert(CommonRecyclerViewHolder viewHolder, BleDevice item, int position) {
                GlideHelper.loadDeviceImg(mActivity, (ImageView) viewHolder.findView(R.id.ivImg), item.mDeviceName);
                viewHolder.setText(R.id.btnDeviceName, item.mDeviceName);
                viewHolder.setText(R.id.btnDeviceMac, item.mDeviceAddress);
                viewHolder.findView(R.id.btnDeviceMac).setVisibility(View.GONE);
            }
        };
        typeAdapter.setOnItemClickListener(new MultiItemTypeAdapterForRV.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Picking a grid entry makes its name the exact filter for the next scan and
                // checks rbNear.
                filterName=typeList.get(position).mDeviceName;
                rgChoice.check(R.id.rbNear);
                // keep only the already found devices that match the chosen type name
                List<BleDevice>remove=new ArrayList <>();
                for(BleDevice device:deviceList){
                    if(!device.mDeviceName.equals(filterName)){
                        remove.add(device);
                    }
                }
                deviceList.removeAll(remove);
                adapter.notifyDataSetChanged();
                // A type of -1 (none from the intent) falls back to 1 before scanning; for
                // example, tapping an entry with type -1 scans with type 1 and that entry's name.
                if(type==-1){
                    type=1;
                }
                startScan();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Fills the grid for the starting type, which may still be -1.
        updateList();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(typeAdapter);

        ((RadioGroup) findViewById(R.id.rgHand)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rbBand, rbWatch and rbAirPod map to types 1, 2 and 3; any other id leaves type
                // unchanged, and the grid is refilled in every case.
                switch (checkedId) {
                    case R.id.rbBand:
                        type = 1;
                        break;
                    case R.id.rbWatch:
                        type = 2;
                        break;
                    case R.id.rbAirPod:
                        type = 3;
                        break;
                }
                updateList();
            }
        });
    }

    /**
     * Runs on the UI thread from start to end, so the guard only blocks nested calls. The pairing
     * path returns before pairing ends, and its result comes through pairdComplete. If Bluetooth
     * is off, the call only asks to turn it on and the user must tap again.
     */
    private void itemClick(boolean fromTypeList,int position) {
        if(isItemClick){
            return;
        }
        isItemClick=true;
        if (BleHelper.isBluetoothOpen()) {
            BleDevice clickItem = deviceList.get(position);
            // Type 3 devices that are not yet paired go through the pairing dialog. The clicked
            // device is kept for when the dialog is confirmed, and the result arrives in
            // pairdComplete.
            if(clickItem.getDeviceType()==3&&!clickItem.isPaird()){
                final BleDevice pairItem = clickItem;
                DialogUtil.showAirBindDialog(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoadingDialog();
                        mPersenter.pairdDevice(pairItem);
                    }
                }).show();
            } else {
                // When fromTypeList is true, the device passed on is the typeList entry at the
                // same position.
                if(fromTypeList){
                    clickItem=typeList.get(position);
                }
                LogUtil.d("..............."+clickItem);
                // The target screen is chosen by BusImpl.getInitActivity from the device name; it
                // gets the MAC as KEY_MAC and the converted device as KEY_DEVICE.
                Bundle bundle = new Bundle();
                bundle.putString("KEY_MAC", clickItem.mDeviceAddress);
                bundle.putSerializable("KEY_DEVICE", Util.from(clickItem));
                LogUtil.debugAndSave(" SearchDeviceActiivity onItemClick:"+Util.from(clickItem).toString(), LogPath.BUG_PATH);
                startActivity(BusImpl.getInitActivity(clickItem.mDeviceName), bundle);
            }
        } else {
            BleHelper.openBLE();
        }
        isItemClick=false;
    }

    /**
     * Replaces typeList with the presenter's device domains for the current type and redraws the
     * grid.
     */
    private void updateList() {
        typeList.clear();
        typeList.addAll(mPersenter.getDeviceDomains(type));
        typeAdapter.notifyDataSetChanged();
    }

    /**
     * The back image closes the screen, the try button scans again, and the help view opens the
     * connection help page.
     */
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
                jump2ConnectHelpActivity();
                break;
        }
    }


    /**
     * Type 2 opens web page 7 and type 3 opens page 6; every other type, including 1 and -1, opens
     * page 5.
     */
    private void jump2ConnectHelpActivity() {
        switch (type){
            case 2:
                startActivity(WebViewActivity.class, 7);
                return;
            case 3:
                startActivity(WebViewActivity.class, 6);
                return;
            default:
                startActivity(WebViewActivity.class, 5);
                return;
        }
    }

    /**
     * Bluetooth is checked before permission. If Bluetooth is off, isOpenBluetooth asks to enable
     * it, and onOpenBluetooth later calls this method again. If permission is missing, a
     * successful request calls it again through requestPermissionsSuccess.
     */
    private void startScan() {
        if (isOpenBluetooth()) {
            if (!checkSelfPermission(PermissionConstant.getLocationPermission())) {
                requestPermissions(LOCATION_PERMISSION_REQUEST_CODE, PermissionConstant.getLocationPermission());
            } else {
                // Only an empty list switches back to the scanning state and restarts the
                // animation. With results showing, the list view stays visible while it is cleared
                // and refilled.
                if (deviceList.size() == 0) {
                    onPrepareScan();
                    freezView.setPainColor(R.color.tips_blue_color);
                    if (!freezView.isAnimRunning()) {
                        freezView.startAnim();
                    }
                }
                commonTitleBarHelper.stopLoadingAnimation();
                commonTitleBarHelper.getRightLayout(mActivity).setVisibility(View.INVISIBLE);
                deviceList.clear();
                adapter.notifyDataSetChanged();
                tvStatus.setVisibility(View.VISIBLE);
                // The presenter scans with the current filterName and type, so a grid choice or
                // radio change takes effect here.
                mPersenter.startScanBle(filterName,type);
            }
        }
    }

    private boolean isOpenBluetooth() {
        LogUtil.d("BleHelper.isBluetoothOpen():" + BleHelper.isBluetoothOpen());
        // Sets setBleOnNeedScan(true) on the presenter before asking to turn Bluetooth on, and
        // returns false so this scan attempt stops.
        if (!BleHelper.isBluetoothOpen()) {
            mPersenter.setBleOnNeedScan(true);
            BluetoothUtil.openBluetooth();
            return false;
        }
        return true;
    }

    /**
     * Empties the list and shows the scanning state; startScan calls it only when the list is
     * already empty.
     */
    public void onPrepareScan() {
        if (null != deviceList) {
            deviceList.clear();
        }
        resultUI(SCANING_STATE);
    }

    /**
     * With a non-empty filterName only exact name matches are added; with an empty one any
     * non-null device is. Duplicates by equals are skipped, and the list is re-sorted after each
     * add. The state is then set from the list: for example, filter "A" with first result "B"
     * leaves the list empty and shows the failed state.
     */
    public void showList(BleDevice device) {

        if (!TextUtils.isEmpty(filterName)) {
            if (device.mDeviceName.equals(filterName)) {
                if (!deviceList.contains(device)) {
                    deviceList.add(device);
                    Collections.sort(deviceList);
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            if (null != device) {
                if (!deviceList.contains(device)) {
                    deviceList.add(device);
                    Collections.sort(deviceList);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        if (null != deviceList && deviceList.size() != 0) {
            resultUI(LIST_DATA_STATE);
        } else {
            resultUI(SCAN_FAILED_STATE);
        }
    }

    /**
     * Runs only on an empty result and reports the first cause found: Bluetooth off, then location
     * permission, then GPS, otherwise no device found. The scanning flag and the swipe spinner are
     * reset in every case.
     */
    private void whetherScanFinish() {
        if (null == deviceList || deviceList.size() <= 0) {
            resultUI(SCAN_FAILED_STATE);
            if (!BluetoothUtil.isOpenBluethooth()) {
                showToast(R.string.phone_ble_close);
            } else if (!checkSelfPermission(PermissionConstant.getLocationPermission())) {
                // shouldShowRequestPermissionRationale returns false once the user has asked not
                // to be asked again, so the settings dialog is used then instead of a new request.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(SearchTypeDeviceActivity.this
                        , Manifest.permission.ACCESS_FINE_LOCATION)) {
                    showSetDialog();
                } else {
                    requestPermissions(LOCATION_PERMISSION_REQUEST_CODE, Manifest.permission.ACCESS_FINE_LOCATION);
                }
            } else if (!BleHelper.isOpenGPS(SearchTypeDeviceActivity.this)) {
                showSetGPSDialog();
            } else {
                showToast(R.string.sacn_fail_nodevice_str);
            }
        }

        isScanning = false;
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * SCANING_STATE shows the animation and hides the list. LIST_DATA_STATE shows the list and the
     * title's loading indicator. SCAN_FAILED_STATE shows the retry button and plays the result
     * animation.
     */
    protected void resultUI(int state) {
        if (state == SCANING_STATE) {
            isScanning = true;
            tryBtn.setVisibility(View.INVISIBLE);
            llConnHelp.setVisibility(View.VISIBLE);
            // The connection help link is hidden for type 3.
            if(type==3) {
                llConnHelp.setVisibility(View.GONE);
            }
            llList.setVisibility(View.GONE);
            flAnimLayout.setVisibility(View.VISIBLE);
            commonTitleBarHelper.stopLoadingAnimation();
            commonTitleBarHelper.getRightLayout(mActivity).setVisibility(View.INVISIBLE);
            hookOrForkView.setVisibility(View.GONE);
        } else if (state == LIST_DATA_STATE) {
            llList.setVisibility(View.VISIBLE);
            tryBtn.setVisibility(View.INVISIBLE);
            commonTitleBarHelper.getRightLayout(mActivity).setVisibility(View.VISIBLE);
            commonTitleBarHelper.startLoadingAnimation();
            llConnHelp.setVisibility(View.GONE);
            flAnimLayout.setVisibility(View.GONE);
        } else if (state == SCAN_FAILED_STATE) {
            tryBtn.setVisibility(View.VISIBLE);
            llConnHelp.setVisibility(View.GONE);
            flAnimLayout.setVisibility(View.VISIBLE);
            llList.setVisibility(View.GONE);
            commonTitleBarHelper.stopLoadingAnimation();
            commonTitleBarHelper.getRightLayout(mActivity).setVisibility(View.INVISIBLE);
            hookOrForkView.setVisibility(View.VISIBLE);
            // Adds 20 dp on each side to the stored size. For example, a stored 100x100 px at 3x
            // density (60 px padding) becomes 220x220. Because the stored size is used, repeated
            // failures do not keep growing the view.
            int padding = ScreenUtils.initScreen(this).dp2px(20);
            ViewGroup.LayoutParams layoutParams = hookOrForkView.getLayoutParams();
            layoutParams.width = drawHookViewW + 2 * padding;
            layoutParams.height = drawHookViewH + 2 * padding;
            hookOrForkView.setLayoutParams(layoutParams);
            hookOrForkView.setIsdrawtrue(false);
            hookOrForkView.startAnima();
            freezView.stopAnim();
            freezView.setPainColor(R.color.tips_blue_color);
        }
    }

    @Override
    public void requestPermissionsSuccess(int requestCode) {
        super.requestPermissionsSuccess(requestCode);
        // Only the location request code starts a scan again.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            startScan();
        }
    }

    @Override
    public void requestPermissionsFail(int requestCode) {
        super.requestPermissionsFail(requestCode);
        // Without location permission the screen closes after the toast.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            showToast(R.string.sacn_fail_location_str);
            finish();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Coming back from the permission editor or the location settings, the setting is checked
        // again: if granted or on the scan restarts, otherwise the failed state and a toast are
        // shown.
        if (requestCode == SET_SYSTEM_PERMISSION) {
            if (checkSelfPermission(PermissionConstant.getLocationPermission())) {
                startScan();
            } else {
                resultUI(SCAN_FAILED_STATE);
                showToast(getString(R.string.sacn_fail_location_str));
            }
        } else if (requestCode == GPS_SET_RESULT_CODE) {
            if (BleHelper.isOpenGPS(SearchTypeDeviceActivity.this)) {
                startScan();
            } else {
                resultUI(SCAN_FAILED_STATE);
                showToast(getString(R.string.sacn_fail_gps_str));
            }
        } else {
            // Request code 0 falls through with no action; only code 100 returned with result code
            // 100 checks rbHand.
            if (requestCode != GO_BIND_ACT_REQUEST_CODE) {
                if (requestCode == GO_SCAN_REQUEST_CODE && resultCode == GO_SCAN_REQUEST_CODE) {
                    rgChoice.check(R.id.rbHand);
                }
            }

        }
    }

    /**
     * Touching outside does not close this dialog. "Go set" opens the permission editor with
     * SET_SYSTEM_PERMISSION, so onActivityResult checks the permission when the user returns.
     */
    private void showSetDialog() {
        CommonDialog dialog = new CommonDialog(this, CommonDialog.TYPE.TEXT);
        dialog.setCancelTouchOutside(false);
        dialog.setMessage(getString(R.string.sacn_fail_location_str));
        dialog.setYesOnclickListener(getString(R.string.go_set), () -> {
            dialog.dismiss();
            AppUtil.jumpToPermissionsEditorActivity(SearchTypeDeviceActivity.this, SET_SYSTEM_PERMISSION);
        });

        dialog.setNoOnclickListener(getString(R.string.cancel), () -> {
            dialog.dismiss();
            showToast(R.string.sacn_fail_location_str);
        });
        dialog.show();
    }

    /**
     * "Go set" opens the system location settings with GPS_SET_RESULT_CODE, so onActivityResult
     * checks GPS when the user returns; cancel only shows a toast.
     */
    private void showSetGPSDialog() {
        CommonDialog dialog = new CommonDialog(this, CommonDialog.TYPE.TEXT);
        dialog.setMessage(getString(R.string.set_gps_tip));
        dialog.setYesOnclickListener(getString(R.string.go_set), () -> {
            dialog.dismiss();
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), GPS_SET_RESULT_CODE);
        });

        dialog.setNoOnclickListener(getString(R.string.cancel), () -> {
            dialog.dismiss();
            showToast(R.string.sacn_fail_gps_str);
        });
        dialog.show();
    }


    /**
     * Each device reported by the presenter goes through the name filter and the duplicate check
     * in showList.
     */
    @Override
    public void onFindOne(BleDevice result) {
        showList(result);
    }

    @Override
    public void scanFinished() {
        whetherScanFinish();
        tvStatus.setVisibility(View.GONE);
        commonTitleBarHelper.stopLoadingAnimation();
        commonTitleBarHelper.getRightLayout(mActivity).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onOpenBluetooth() {
        startScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNeedOpenLocation() {

    }

    @Override
    public void onNeedOpenGPS() {

    }

    @Override
    public void onNeedBluetoothPermission() {

    }
    /**
     * Empty means showList accepts every device; initViews sets it from deviceBean, and a grid tap
     * sets it from the chosen entry.
     */
    private   String filterName="";
    /**
     * -1 means no type yet; the radio buttons set 1 to 3, and a grid tap turns -1 into 1.
     */
    int type=-1;
    List<BleDevice>typeList=new ArrayList<>();
    /**
     * While false, getWhiteListComplete starts a scan; when true it only refills the type grid.
     */
    boolean isHand=false;
    @Override
    public void getWhiteListComplete() {
        if (!isHand){
            startScan();
        }else {
            updateList();
        }
    }

    @Override
    public void pairdComplete(boolean success) {
        dismissLoadingDialog();
        if(success){
            Bundle bundle = new Bundle();
            bundle.putString("KEY_MAC", mPersenter.getPairdDevice().mDeviceAddress);
            bundle.putSerializable("KEY_DEVICE", Util.from(mPersenter.getPairdDevice()));
            startActivity(BusImpl.getInitActivity(mPersenter.getPairdDevice().mDeviceName), bundle);
        }else {
            DialogUtil.showAirBindFaildDialog(this).show();
        }
    }

    public void initEvent() {
    }
    TouchListener touchListener = new TouchListener(2);
}
