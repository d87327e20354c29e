/*
 * Runs the add-device screen. It starts a Bluetooth and Wi-Fi scan through the presenter, taking
 * the user through Bluetooth, permission, location-service and Wi-Fi checks in turn, and shows
 * each match in a grid. Next to the grid it lists products and their known device models for
 * manual adding. The presenter callbacks onBleDeviceFound, onNearbyDeviceFound and onHotspotsFound
 * append to allDevices, the single list the grid adapter reads, and refreshScanList redraws it.
 * Tapping a scanned device sends Bluetooth devices to setup or pairing and Wi-Fi devices to a
 * hotspot notice screen with the AccessPoint stored for their MAC. The flags paused,
 * pendingRescan, wifiCheckPending and returnedFromSettings let scans resume when the screen comes
 * back.
 */
package com.lanmenix.link.devices.scan;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenix.R;
import com.lanmenix.databinding.ActivitySearchDeviceBinding;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.ble.BleHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.domain.AccessPoint;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.utils.BluetoothUtil;
import com.lanmenix.iot.common.utils.EditUtils;
import com.lanmenix.iot.common.utils.GlideHelper;
import com.lanmenix.iot.common.utils.ImagePic;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.NetUtils;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.widgets.LoadingStatusView;
import com.lanmenix.iot.common.widgets.TouchListener;
import com.lanmenix.iot.common.widgets.recyclerview.CommonRecyclerViewAdapter;
import com.lanmenix.iot.common.widgets.recyclerview.CommonRecyclerViewHolder;
import com.lanmenix.iot.common.wifi.WifiAdmin;
import com.lanmenix.iot.statistics.StatisticsHelper;
import com.lanmenix.link.devices.DeviceManager;
import com.lanmenix.link.devices.modles.ProductList;
import com.lanmenix.link.util.DialogUtil;
import com.lanmenix.link.util.UpdateVersionUtil;
import com.lanmenix.link.webview.WebViewActivity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter(presenter = ScanDevicePresenter.class)
public class SearchDeviceActivity extends BaseActivity<ScanDevicePresenter> implements IDeviceScanView {

    /**
     * Intent extra key with two uses: it is read as the help-mode flag on entry, and it carries
     * the chosen device to the hotspot notice screen.
     */
    private static final String KEY_DATA = "INTENT_DATA_KEY";
    private static final String KEY_PRODUCT = "INTENT_DATA_KEY2";
    private static final String KEY_HOT_SPOT = "DEVICE_HOT_SPOT";
    /**
     * Request code used when the QR scanner is opened for a result.
     */
    private static final int ACTION_DEVICE_RESULT = 100;
    /**
     * Starting product selection, and the value that replaces selectedProductId whenever it turns
     * negative.
     */
    private static final int PRODUCT_ID_DEFAULT = 10000;
    private ActivitySearchDeviceBinding binding;
    private VarColumnGridLayoutManager gridLayoutManager;
    /**
     * deviceAdapter renders allDevices and knownDeviceAdapter renders productDeviceList. Both
     * adapters keep those list objects, so the lists are changed in place and then notified, never
     * reassigned.
     */
    private CommonRecyclerViewAdapter<Device> deviceAdapter, knownDeviceAdapter;
    private CommonDialog bluetoothDialog;
    private CommonDialog wifiDialog;
    private CommonDialog gpsDialog;
    private boolean helpMode;
    private Device selectedDevice;
    private BaseQuickAdapter<ProductList, BaseViewHolder> productAdapter;
    private int selectedProductId = PRODUCT_ID_DEFAULT;
    /**
     * Scan results from every source. Each add is preceded by a contains check, so duplicates are
     * decided by Device equality.
     */
    private final List<Device> allDevices = new ArrayList<>();
    /**
     * Keyed by hotspot BSSID. That value is also set as the matched device's MAC, so
     * openHotspotSetup can look it up with device.getMac().
     */
    private final Map<String, AccessPoint> accessPointMap = new HashMap<>();
    /**
     * Raised for the length of a connectDevice call and checked on entry so that a nested call
     * returns at once.
     */
    private boolean isBinding = false;
    private final List<Device> productDeviceList = new ArrayList<>();
    LoadingStatusView loadingStatusView;
    /**
     * Written from handleMessage, which runs on an EventBus background thread, hence volatile.
     */
    volatile boolean scanAborted = false;
    /**
     * True between onStop and onStart. While it is set, onRestartScan defers the rescan to
     * pendingRescan.
     */
    private boolean paused = false;
    /**
     * Set by startWifiScan. After that, each onStart restarts the Wi-Fi scan that onStop stopped.
     */
    private boolean wifiCheckPending;
    /**
     * Set when the Android 10+ connectivity panel is opened, so that the next onResume starts a
     * Wi-Fi scan once if Wi-Fi is now on.
     */
    private boolean returnedFromSettings = false;
    private TouchListener touchListener = new TouchListener(2);
    /**
     * A rescan requested while paused. onStart runs it once and clears the flag.
     */
    private boolean pendingRescan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation from saved state, the screen closes itself if the stored bind-finished
        // flag is true. A fresh launch resets that flag to false.
        checkBindFinished(savedInstanceState);
    }

    @Override
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.BACKGROUND)
    public void handleMessageInner(BaseMessage msg) {
        handleMessage(msg);
    }

    @Override
    public void handleMessage(BaseMessage msg) {
        super.handleMessage(msg);
        LogUtil.saveObjectToFile("ScanDeviceActivity handleMessage " + Thread.currentThread().getName() + " , " + msg);
        // Message types 100 and 117 finish the screen through finishAfterBond on a ThreadUtil
        // worker. Type 302 only sets scanAborted. Type 131 shows the minimum-version dialog. Any
        // other type gets only the base handling.
        if (msg.getType() == 100 || msg.getType() == 117) {
            ThreadUtil.execute(this::finishAfterBond);
        } else if (msg.getType() == 302) {
            scanAborted = true;
        } else if (msg.getType() == 131) {
            ThreadUtil.execute(this::checkAppUpdate);
        }
    }

    private void finishAfterBond() {
        // A system bond request goes out before finishing only for a watch or band that is a
        // BleDevice with a Bluetooth handle. Every other case just finishes.
        if (selectedDevice != null && selectedDevice instanceof BleDevice && (selectedDevice.getDeviceType() == DeviceType.WATCH || selectedDevice.getDeviceType() == DeviceType.BAND)) {
            if (((BleDevice) selectedDevice).getBluetoothDevice() != null) {
                ((BleDevice) selectedDevice).getBluetoothDevice().createBond();
            }
        }
        this.finish();
    }


    private void checkAppUpdate() {
        UpdateVersionUtil.showMinVersionDialog(mActivity);
    }

    @Override
    public void initData() {
        // The help text is built first. helpMode defaults to false when the extra is missing. The
        // product configs load asynchronously and report back through onDataLoaded or onLoadError.
        // startScan notifies deviceAdapter, so initViews must already have built it.
        initHelpText();
        helpMode = IntentUtils.getBooleanExtra(getIntent(), KEY_DATA, false);
        if (helpMode) {
            setTitle(R.string.help);
        }
        mPresenter.loadProductConfigs();
        startScan();
    }

    private void initHelpText() {
        final String link = this.getString(R.string.link_scan_device_help_link);
        // The link string is substituted into the message and then located again so that only its
        // characters become clickable.
        String text = String.format(this.getString(R.string.link_scan_device_none), link);
        SpannableString ss = new SpannableString(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), ScanHelpActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link is drawn in the blue button colour without an underline.
                ds.setUnderlineText(false);
                ds.setColor(getContext().getResources().getColor(R.color.lib_common_blue_button));
            }
        };
        // If the link is not found, pos is -1 and the span starts at 0. It then covers the first
        // link.length() characters. If the link is found at index 10 and is 4 characters long, the
        // span covers characters 10 to 14.
        int pos = text.indexOf(link);
        ss.setSpan(clickableSpan, (pos == -1 ? 0 : pos), (pos == -1 ? 0 : pos) + link.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The text is appended to whatever the layout already holds in the view.
        binding.searchNearbyDeviceBinding.scanNoneText.append(ss);
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        binding.searchNearbyDeviceBinding.scanNoneText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initContentView() {
        // Every other method reaches its views through binding, so the inflation here must come
        // before initViews and initData.
        binding = ActivitySearchDeviceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The grid is redrawn on every resume. returnedFromSettings is consumed once, and the
        // Wi-Fi scan starts only if the user actually turned Wi-Fi on.
        refreshScanList();
        if (returnedFromSettings) {
            returnedFromSettings = false;
            if (WifiAdmin.isWifiEnabled()) {
                startWifiScan();
            }
        }
    }

    /**
     * 初始化view
     */
    @Override
    public void initViews() {
        // The search icon keeps spinning for the life of the screen. Taps on the title bar parent
        // layout are counted through touchListener.
        final Animation anim = AnimationUtils.loadAnimation(this, R.anim.progress_drawable);
        binding.searchNearbyDeviceBinding.searchIcon.startAnimation(anim);
        binding.handAddBinding.contentLayout.setVisibility(View.VISIBLE);
        initLayout(1);
        commonTitleBarHelper.setLeftIconRes(R.mipmap.scab_code);
        commonTitleBarHelper.setRightClickListener(this::openScanQrcode);
        commonTitleBarHelper.setRightClickListener(this::openScanQrcodeNoResult);
        commonTitleBarHelper.setRightText("");
        commonTitleBarHelper.getParentLayout(this).setTag("notHook");
        commonTitleBarHelper.getParentLayout(this).setOnClickListener(this::onTitleBarTouch);
        commonTitleBarHelper.getTitleView(this).setVisibility(View.VISIBLE);
        commonTitleBarHelper.getTitleView(this).setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        setTitle(R.string.add_device);

        // Each cell shows the transfer name, or the show name if the transfer name is empty. It
        // shows the MAC, or the uuid if there is no MAC, and hides that line when
        // BusImpl.bleScanEnabled is set. The device is stored as the view tag for the click
        // handler.
        deviceAdapter = new CommonRecyclerViewAdapter<Device>(mActivity, R.layout.scan_device_item, allDevices) {
            @Override
            protected void onBindItem(CommonRecyclerViewHolder holder, Device device, int position) {
                if (device == null || position < 0) {
                    return;
                }
                String deviceName = device.getTransferName();
                holder.setText(R.id.tv_basic_name, TextUtils.isEmpty(deviceName) ?
                        device.getShowName() : deviceName);
                if (TextUtils.isEmpty(device.getMac())) {
                    holder.setText(R.id.tv_basic_mac, device.uuid);
                } else {
                    holder.setText(R.id.tv_basic_mac, device.getMac());
                }
                if (BusImpl.bleScanEnabled) {
                    holder.setVisible(R.id.tv_basic_mac, false);
                }
                GlideHelper.loadImage(SearchDeviceActivity.this.mActivity, ImagePic.getImageByName(device.getName()), device.imageUrl,
                        (ImageView) holder.findView(R.id.tv_img));
                holder.itemView.setTag(device);
            }
        };
        deviceAdapter.setOnItemClickListener(new CommonRecyclerViewAdapter.OnItemClickListener() {
            // Any click within 500 ms of the previous one is dropped and still moves the window
            // forward. With taps at 0, 400 and 800 ms, only the first passes, because each later
            // tap is 400 ms after the last one.
            long lastClickTime = 0;

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                long time = System.currentTimeMillis();
                if (time - lastClickTime < 500) {
                    lastClickTime = time;
                    LogUtil.debugAndSave("quick click issue return", LogPath.bindDir);
                    return;
                }
                lastClickTime = time;
                // The device comes from the view tag first and from the adapter position only as a
                // fallback.
                Device device = (Device) holder.itemView.getTag();
                if (device == null) {
                    device = deviceAdapter.getItem(position);
                }

                if (device == null) {
                    return;
                }

                // A device that needs a newer app stops here. A Bluetooth-protocol device also
                // needs BLE permission, otherwise a toast is shown and nothing connects.
                if (UpdateVersionUtil.isAppUpdateRequired(device, SearchDeviceActivity.this)) {
                    return;
                }

                if (device.getDeviceType().isBluetoothProtocol() && !mPersenter.hasBlePermission()) {
                    showToast(getResources().getString(R.string.realme_common_scanning_binding));
                    return;
                }
                connectDevice(device);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // The column count follows the number of found devices. It starts from the current list
        // size and is updated in refreshScanList.
        gridLayoutManager = new VarColumnGridLayoutManager(getContext(), allDevices.size());
        binding.searchNearbyDeviceBinding.deviceRecyclerView.setLayoutManager(gridLayoutManager);
        binding.searchNearbyDeviceBinding.deviceRecyclerView.setAdapter(deviceAdapter);
        // The image comes from imageUrl when present, otherwise from a URL derived from the device
        // name. The label prefers the transfer name over the show name.
        knownDeviceAdapter = new CommonRecyclerViewAdapter<Device>(this,
                R.layout.item_device_main, productDeviceList) {
            @Override
            protected void onBindItem(CommonRecyclerViewHolder holder, Device device, int position) {
                holder.itemView.setTag(device);
                if (device.imageUrl != null) {
                    GlideHelper.loadImage(SearchDeviceActivity.this.mActivity, ImagePic.getImageByName(device.getName()), device.imageUrl,
                            (ImageView) holder.findView(R.id.ivImg));
                } else {
                    GlideHelper.loadImageWithConvertedUrl(SearchDeviceActivity.this.mActivity, (ImageView) holder.findView(R.id.ivImg), device.getName());
                }
                if (TextUtils.isEmpty(device.getTransferName())) {
                    holder.setText(R.id.btnDeviceName, device.getShowName());
                } else {
                    holder.setText(R.id.btnDeviceName, device.getTransferName());
                }
            }
        };
        knownDeviceAdapter.setOnItemClickListener(new CommonRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A negative product id is reset to the default before the click is handled.
                if (selectedProductId < 0) {
                    selectedProductId = PRODUCT_ID_DEFAULT;
                }
                Device device = (Device) holder.itemView.getTag();
                if (device == null) {
                    device = knownDeviceAdapter.getItem(position);
                }
                if (device == null) {
                    LogUtil.debugAndSave("onItemClick device is null return; ", LogPath.bugDir);
                    return;
                }
                // The device type is assigned before the update and permission checks because both
                // read it.
                if (device.unKnownDeviceType()) {
                    DeviceManager.assignDeviceType(device);
                }

                if (UpdateVersionUtil.isAppUpdateRequired(device, SearchDeviceActivity.this)) {
                    return;
                }

                if (device.getDeviceType().isBluetoothProtocol() && !mPersenter.hasBlePermission()) {
                    showToast(getResources().getString(R.string.realme_common_scanning_binding));
                    return;
                }

                // In help mode the tap opens the help page for the type. Otherwise it goes to the
                // search screen for that device type.
                if (helpMode) {
                    openDeviceHelp(device.getDeviceType());
                } else {
                    DeviceManager.navigateToSearchDeviceType(SearchDeviceActivity.this, device);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        binding.handAddBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        binding.handAddBinding.recyclerView.setAdapter(knownDeviceAdapter);
        setupProductList();
        // A non-zero product extra preselects that product. refreshKnownDevices then loads its
        // models, and the reminder banner is set up last.
        int isPid = IntentUtils.getIntExtra(getIntent(), KEY_PRODUCT, 0);
        if (isPid != 0) {
            selectedProductId = isPid;
        }
        refreshKnownDevices();
        refreshReminderVisibility();
    }

    private void openScanQrcode(View v) {
        startActivityForResult(ScanZxingActivity.class, ACTION_DEVICE_RESULT, true);
    }

    private void openScanQrcodeNoResult(View v) {
        startActivity(ScanZxingActivity.class);
    }

    private void onTitleBarTouch(View v) {
        touchListener.countTouch();
    }

    private void refreshReminderVisibility() {
        // The reminder is shown by default until the user dismisses it. Dismissing stores false,
        // which hides it on every later visit.
        boolean remind = SPUtils.get(this, "SP_KEY_SHOW_REMIND", true);
        binding.remindLayout.setVisibility(remind ? View.VISIBLE : View.GONE);
        if (remind) {
            binding.remindTryText.setOnClickListener(this::openVirtualExperience);
            binding.remindCancelText.setOnClickListener(this::dismissReminder);
        }
    }

    private void openVirtualExperience(View v) {
        Bundle bundle = new Bundle();
        // A statistics event records the click with position add_device before routing to the
        // virtual experience screen.
        bundle.putString("fictious_experience_click_position", "add_device");
        StatisticsHelper.Companion.getApi().onEvent("home", "fictious_experience_click_position", bundle);
        ARouter.getInstance().build("/link/VirtualExperienceActivity").navigation(mActivity);
    }

    private void dismissReminder(View v) {
        binding.remindLayout.setVisibility(View.GONE);
        SPUtils.put(this, "SP_KEY_SHOW_REMIND", false);
    }

    /**
     * 初始化手动添加设备列表
     */
    private void setupProductList() {
        // This list may be empty before loadProductConfigs completes. onDataLoaded replaces it
        // through setNewInstance.
        List<ProductList> productList = mPresenter.getProductsWithDevices();

        productAdapter = new BaseQuickAdapter<ProductList, BaseViewHolder>(R.layout.item_device_product, productList) {
            @Override
            protected void convert(BaseViewHolder holder, ProductList item) {
                bindProduct(holder, item);
            }

            protected void bindProduct(BaseViewHolder holder, ProductList product) {
                View tv = holder.findView(R.id.tv_name);
                // The highlight compares each product id with selectedProductId at bind time. It
                // only moves after the adapter is notified.
                tv.setSelected(product.id == selectedProductId);
                holder.setText(R.id.tv_name, product.getShowName(SearchDeviceActivity.this));
            }
        };
        binding.handAddBinding.typeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.handAddBinding.typeRecyclerView.setAdapter(productAdapter);
        productAdapter.setOnItemClickListener(this::onProductSelected);
    }

    /**
     * 手动添加设备列表点击
     */
    private void onProductSelected(BaseQuickAdapter adapter, View view, int position) {
        // The new selection reloads the known-device list, and notifyDataSetChanged rebinds every
        // row so the highlight moves to the tapped product.
        ProductList product = productAdapter.getItem(position);
        selectedProductId = product.id;
        onEventTrack("addProduct ", product.name + product.id);
        refreshKnownDevices();
        productAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // paused is cleared first so that a deferred rescan run here is not deferred again. The
        // Wi-Fi scan restarts only if one was started earlier.
        paused = false;
        if (wifiCheckPending) {
            mPresenter.startWifiScan();
        }
        if (pendingRescan) {
            pendingRescan = false;
            onRestartScan();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the Wi-Fi scan is stopped here. onStart restarts it when wifiCheckPending is set.
        paused = true;
        mPresenter.stopWifiScan();
    }

    private void openDeviceHelp(DeviceType deviceType) {
        // Watch and headset each get their own help page and event. Every other type falls back to
        // the band page and event.
        switch (deviceType) {
            case WATCH:
                startActivity(WebViewActivity.class, 7);
                onEventTrack("watchConnectHelp");
                break;
            case HEADSET:
                startActivity(WebViewActivity.class, 6);
                onEventTrack("headsetConnectHelp");
                break;
            default:
                startActivity(WebViewActivity.class, 5);
                onEventTrack("bandConnectHelp");
                break;
        }
    }

    /**
     * 连接设备
     *
     * @param device 需要连接的设备
     */
    private void connectDevice(Device device) {
        // Re-entry is refused while a connect is already running. The flag drops again at the end
        // of the call on every path past the null check.
        if (isBinding) {
            return;
        }
        if (device == null) {
            return;
        }
        isBinding = true;
        selectedDevice = device;

        // An UNKNOWN type is resolved from the device name before the branching below, which
        // depends on it.
        if (device.getDeviceType() == DeviceType.UNKNOWN) {
            device.setDeviceType(IotVendorManager.getDeviceType(device.getName()));
        }

        // If Bluetooth is off, the only action is an enable request. A bonded headset goes
        // straight to setup. An unbonded headset is paired, and the result comes back in
        // onDeviceBound. Other Bluetooth types go to setup and stop all scans. Non-Bluetooth
        // devices go to hotspot setup.
        if (selectedDevice.getDeviceType().isBluetoothProtocol()) {
            if (BleHelper.isBluetoothEnabled()) {
                if (selectedDevice.getDeviceType() == DeviceType.HEADSET) {
                    if (BluetoothUtil.isDeviceBonded(selectedDevice.getMac())) {
                        DeviceManager.openDeviceInitDefault(SearchDeviceActivity.this, selectedDevice);
                        mPersenter.stopAllScans();
                    } else {
                        showLoadingDialog();
                        // The cast requires headset entries to be BleDevice instances.
                        mPersenter.pairDevice((BleDevice) selectedDevice);
                    }
                } else {
                    DeviceManager.openDeviceInitDefault(SearchDeviceActivity.this, selectedDevice);
                    mPersenter.stopAllScans();
                    onEventTrack("bindNearbyDevice");
                }
            } else {
                BleHelper.requestEnableBluetooth();
            }
        } else {
            openHotspotSetup(device);
        }
        isBinding = false;
    }

    private void openHotspotSetup(Device device) {
        // Scans stop before navigating. The AccessPoint is null when no hotspot was recorded under
        // the device's MAC.
        mPersenter.stopAllScans();
        ARouter.getInstance().build("/smartHome/NeedWifiNoticeActivity")
                .withParcelable(KEY_HOT_SPOT, accessPointMap.get(device.getMac()))
                .withSerializable(KEY_DATA, device)
                .navigation();
    }

    /**
     * 根据所选产品刷新设备列表
     */
    private void refreshKnownDevices() {
        // Clearing and refilling, instead of reassigning, keeps the list object that
        // knownDeviceAdapter holds.
        if (selectedProductId < 0) {
            selectedProductId = PRODUCT_ID_DEFAULT;
        }
        productDeviceList.clear();
        productDeviceList.addAll(mPersenter.getDevicesByProductId(selectedProductId));
        knownDeviceAdapter.notifyDataSetChanged();
    }

    private void startScan() {
        LogUtil.saveVerbose("---startScan");
        // Both collections are cleared so that stale hotspot records cannot be matched to new
        // results. The permission and radio checks then begin.
        allDevices.clear();
        accessPointMap.clear();
        deviceAdapter.notifyDataSetChanged();
        checkBlePermission();
    }

    private void checkBlePermission() {
        LogUtil.saveVerbose("---checkBlePermission");
        // If Bluetooth is off, the chain waits on the dialog. If it is on, the chain continues in
        // onBleOpen.
        if (!BleHelper.isBluetoothEnabled()) {
            LogUtil.saveVerbose("---checkBlePermission ,ble not open");
            showBluetoothDialog();
        } else {
            LogUtil.saveVerbose("---startScan");
            onBleOpen();
        }
    }

    private void showBluetoothDialog() {
        // The dialog is built once and reused. It is shown only if it is not already showing.
        if (bluetoothDialog == null) {
            bluetoothDialog = new CommonDialog.Builder(this)
                    .setMessage(R.string.link_open_bluetooth)
                    .setCancelable(true)
                    .setNegativeButton(android.R.string.cancel, this::onBluetoothDialogCancel)
                    .setPositiveButton(R.string.comm_ble_open, this::onBluetoothDialogOpen)
                    .create();
        }
        if (!bluetoothDialog.isShowing()) {
            bluetoothDialog.show();
        }
    }

    private void onBluetoothDialogCancel(DialogInterface dialog, int which) {
        // Cancelling skips Bluetooth and continues with the location and Wi-Fi checks.
        onBleClose();
    }

    private void onBluetoothDialogOpen(DialogInterface dialog, int which) {
        // Without Bluetooth permissions the dialog only shows a toast. With them, the presenter is
        // asked to observe the Bluetooth state.
        if (!PermissionUtil.allPermissionsGranted(PermissionConstant.getBluetoothPermissions())) {
            showToast(R.string.realme_common_connection_syncing);
            return;
        }
        if (mPresenter != null) {
            mPresenter.observeBleState();
        }
    }

    @Override
    public void onBleClose() {
        LogUtil.saveVerbose("---onBleClose");
        // Without Bluetooth, scanning continues through the location permission and Wi-Fi path
        // only.
        checkLocationPermission();
    }

    @Override
    public void onBleOpen() {
        LogUtil.saveVerbose("---onBleOpen");
        // Permission is requested only the first time, tracked by a stored flag. Later denials
        // only show a toast. When a request is granted, onBlePermissionResult starts the BLE scan
        // but not the GPS and Wi-Fi checks below.
        if (!checkPermission(PermissionConstant.getBleScanPermissions())) {
            if (!SPUtils.get("FIRST_SEARCH_ACTIVITY_BLE_PERMISSION", false)) {
                SPUtils.put("FIRST_SEARCH_ACTIVITY_BLE_PERMISSION", true);
                PermissionUtil.requestWithCallback(mPermissionHelper, PermissionConstant.getBleScanPermissions(), this::onBlePermissionResult);
            } else {
                showToast(getResources().getString(R.string.realme_common_scanning_binding));
            }
        } else {
            // The BLE scan starts first. GPS must be on before Wi-Fi is checked, and each check
            // that is off shows its dialog and ends the chain.
            scanBleDevices();
            if (!BleHelper.isGpsEnabled(this)) {
                LogUtil.saveVerbose("---checkWifiPermission , gps turn off");
                showGpsDialog();
            } else {
                LogUtil.saveVerbose("---checkWifiPermission , gps turn on");
                if (!WifiAdmin.isWifiEnabled()) {
                    LogUtil.saveVerbose("---checkWifiPermission , wifi turn off");
                    showWifiDialog();
                } else {
                    LogUtil.saveVerbose("---checkWifiPermission , wifi turn on");
                    startWifiScan();
                }
            }
        }
    }

    private void onBlePermissionResult(Boolean result) {
        if (result) {
            LogUtil.saveVerbose("PermissionCallBack--->bleResult:success !!!");
            scanBleDevices();
        } else {
            showToast(getResources().getString(R.string.realme_common_scanning_binding));
        }
    }

    private void scanBleDevices() {
        LogUtil.saveVerbose("---scanBleDevice ");
        mPersenter.startDeviceScan((Device) null, DeviceType.UNKNOWN);
    }

    private void checkLocationPermission() {
        LogUtil.saveVerbose("---checkWifiPermission");
        // The check uses the Wi-Fi scan permissions, but the request asks for the location
        // permissions.
        if (!checkPermission(PermissionConstant.getWifiScanPermissions())) {
            PermissionUtil.requestWithCallback(mPermissionHelper, PermissionConstant.getLocationPermissions(), this::onLocationPermissionResult);
            LogUtil.saveVerbose("---checkWifiPermission , gps permission deny");
        } else {
            checkGpsAndWifi();
        }
    }

    private void onLocationPermissionResult(Boolean result) {
        if (result) {
            LogUtil.saveVerbose("PermissionCallBack--->locationResult:success !!!");
            checkGpsAndWifi();
        } else {
            LogUtil.saveVerbose("---checkWifiPermission , gps permission deny");
            showToast(PermissionUtil.getScanFailMessageRes());
        }
    }

    private void checkGpsAndWifi() {
        // A location service that is off shows the GPS dialog. Otherwise Wi-Fi that is off shows
        // the Wi-Fi dialog, and only when both are on does the Wi-Fi scan start.
        if (!BleHelper.isGpsEnabled(this)) {
            LogUtil.saveVerbose("---checkWifiPermission , gps turn off");
            showGpsDialog();
        } else {
            LogUtil.saveVerbose("---checkWifiPermission , gps turn on");
            if (!WifiAdmin.isWifiEnabled()) {
                LogUtil.saveVerbose("---checkWifiPermission , wifi turn off");
                showWifiDialog();
            } else {
                LogUtil.saveVerbose("---checkWifiPermission , wifi turn on");
                startWifiScan();
            }
        }
    }

    private void showWifiDialog() {
        // Cancel has no handler, so the scan simply stays without Wi-Fi. The show step is skipped
        // after the activity is destroyed.
        if (wifiDialog == null) {
            wifiDialog = new CommonDialog.Builder(this)
                    .setMessage(R.string.link_open_wifi)
                    .setCancelable(true)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(R.string.comm_ble_open, this::onWifiDialogOpen)
                    .create();
        }
        if (!wifiDialog.isShowing() && !isDestroyed()) {
            wifiDialog.show();
        }
    }

    private void onWifiDialogOpen(DialogInterface dialog, int which) {
        openWifiSettings();
    }

    private void openWifiSettings() {
        // On Android 10 and later the app cannot switch Wi-Fi on directly. It opens the
        // connectivity panel and relies on onResume to start the scan. Older versions enable Wi-Fi
        // directly and scan from the callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            returnedFromSettings = true;
            try {
                Intent intent = new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            WifiAdmin.enableWifi(this::onWifiEnabled);
        }
    }

    private void onWifiEnabled(boolean result) {
        if (result) {
            startWifiScan();
        }
    }

    private void startWifiScan() {
        // The flag is set before scanning so that onStart can restart the scan after onStop stops
        // it.
        wifiCheckPending = true;
        mPresenter.startWifiScan();
    }

    @Override
    public boolean onHotspotsFound(List<ScanResult> hotSpots) {
        // Only results with both an SSID and a BSSID are considered. The return value is true if
        // at least one new device was added in this batch.
        boolean found = false;
        if (hotSpots != null && hotSpots.size() > 0) {
            for (ScanResult hotSpot : hotSpots) {
                if (!TextUtils.isEmpty(hotSpot.SSID) && !TextUtils.isEmpty(hotSpot.BSSID)) {
                    Device device = new Device();
                    device.setMac(hotSpot.BSSID);
                    LogUtil.debugCallerAndSave("---onHotspotFind , item name = " + hotSpot.SSID + " , mac = " + hotSpot.BSSID, LogPath.logDir);
                    // The probe device carries only the BSSID, so the duplicate check depends on
                    // how Device equality treats the MAC.
                    if (!allDevices.contains(device) && mPersenter.getDevices() != null && mPersenter.getDevices().size() > 0) {
                        for (Device cachedDevice : mPersenter.getDevices()) {
                            String ssidName = cachedDevice.getSsid();
                            if (TextUtils.isEmpty(ssidName)) {
                                ssidName = cachedDevice.getBluetoothName();
                            }
                            // A config entry matches when the hotspot SSID starts with its SSID,
                            // or with its Bluetooth name if the SSID is empty. With a config SSID
                            // of "CAM_" and a hotspot SSID of "CAM_1A", the prefix matches.
                            if (!TextUtils.isEmpty(ssidName) && hotSpot.SSID.startsWith(ssidName)) {
                                // The config entry is copied so that the shared presenter list is
                                // not changed. The copy takes the BSSID as its MAC and the matched
                                // name as its SSID.
                                Device matchedDevice = new Device(cachedDevice);
                                matchedDevice.setMac(hotSpot.BSSID);
                                matchedDevice.setSsid(ssidName);
                                DeviceManager.assignDeviceType(matchedDevice);
                                if (!isSsidMatchingCamera(matchedDevice, hotSpot.SSID)) {
                                    found = true;
                                    allDevices.add(matchedDevice);
                                    // The access point is stored under the same BSSID that became
                                    // the device's MAC, which is the key openHotspotSetup reads.
                                    accessPointMap.put(hotSpot.BSSID, new AccessPoint(hotSpot));
                                    refreshScanList();
                                }
                                // The search stops at the first prefix match, even when the camera
                                // check rejects that match.
                                break;
                            }
                        }
                    }
                }
            }
        }
        return found;
    }

    @Override
    public void onNearbyDeviceFound(Device discoveredDevice) {
        // Matching runs on an IO thread and delivery happens on the main thread. The subscription
        // is disposed with the lifecycle owner. A match needs a non-empty, equal name or Bluetooth
        // name. At most one merged device is emitted, and none if nothing matches.
        Observable.<Device>create(emitter -> {
            if (mPersenter.getDevices() != null && mPersenter.getDevices().size() > 0) {
                for (Device configDevice : mPersenter.getDevices()) {
                    if ((!TextUtils.isEmpty(discoveredDevice.getName()) && TextUtils.equals(discoveredDevice.getName(), configDevice.getName()))
                            || (!TextUtils.isEmpty(discoveredDevice.getBluetoothName()) && TextUtils.equals(discoveredDevice.getBluetoothName(), configDevice.getBluetoothName()))) {
                        // The config entry is copied, and the uuid, product id, config device type
                        // and MAC are taken from the discovered device.
                        Device mergedDevice = new Device(configDevice);
                        mergedDevice.uuid = discoveredDevice.uuid;
                        mergedDevice.productId = discoveredDevice.productId;
                        mergedDevice.configDeviceType = discoveredDevice.configDeviceType;
                        mergedDevice.setMac(discoveredDevice.mac);
                        DeviceManager.assignDeviceType(mergedDevice);
                        emitter.onNext(mergedDevice);
                        break;
                    }
                }
            }
            emitter.onComplete();
        }).as(ObservableUtils.ioToMainConverter()).as(AutoDisposeUtils.autoDispose(getLifecycleOwner()))
                .subscribe(this::addDevice, Throwable::printStackTrace);
    }

    private void addDevice(Device device) throws Exception {
        // This runs on the main thread from the subscription, and duplicates are skipped.
        if (!allDevices.contains(device)) {
            allDevices.add(device);
            refreshScanList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.saveVerbose("requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Code 102 restarts the scan only if location permissions are now granted. Code 101 comes
        // from the GPS settings screen and restarts the scan only if the location service is now
        // on.
        if (requestCode == 102) {
            if (checkPermission(PermissionConstant.getLocationPermissions())) {
                startScan();
            }
        } else if (requestCode == 101) {
            if (BleHelper.isGpsEnabled(this)) {
                startScan();
            } else {
                showToast(getString(R.string.scan_fail_gps_str));
            }
        }
    }

    private void showGpsDialog() {
        LogUtil.saveVerbose("---showSetGPSDialog");
        if (gpsDialog == null) {
            // The dialog is built once. Confirming opens the location settings with request code
            // 101, which onActivityResult handles.
            gpsDialog = new CommonDialog(this, CommonDialog.TYPE.TEXT);
            gpsDialog.setMessage(getString(R.string.realme_common_set_gps_tip));
            gpsDialog.setYesButton(getString(R.string.realme_common_go_set), this::onGpsSettingsConfirmed);
            gpsDialog.setNoButton(getString(R.string.cancel), this::onGpsSettingsCancelled);
        }
        if (!gpsDialog.isShowing() && !isDestroyed()) {
            gpsDialog.show();
        }
    }

    private void onGpsSettingsConfirmed() {
        gpsDialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, 101);
    }

    private void onGpsSettingsCancelled() {
        gpsDialog.dismiss();
        showToast(R.string.scan_fail_gps_str);
    }

    @Override
    public void onBleDeviceFound(BleDevice bleDevice) {
        // A null device is logged and ignored. A repeat is logged instead of being added.
        if (bleDevice == null) {
            LogUtil.debugAndSave("onFindOne bleDevice null", LogPath.logDir);
            return;
        }
        if (!allDevices.contains(bleDevice)) {
            allDevices.add(bleDevice);
            refreshScanList();
        } else {
            LogUtil.debugAndSave("onFindOne mAllDeviceList contains device !! " + bleDevice.toStringNameMac(), LogPath.logDir);
        }
    }

    /**
     * 刷新扫描结果列表
     */
    @Override
    public void refreshScanList() {
        // Scan callbacks can arrive after the screen is destroyed, and this guard keeps them from
        // touching the views.
        if (isDestroyed()) {
            return;
        }
        LogUtil.debugAndSave("refreshScanListUI mAllDeviceList " + allDevices, LogPath.logDir);
        // The column count tracks the device count. The empty-result help text shows only while no
        // device has been found.
        gridLayoutManager.updateSpanCount(allDevices.size());
        deviceAdapter.notifyDataSetChanged();

        if (allDevices.size() > 0) {
            binding.searchNearbyDeviceBinding.scanNoneText.setVisibility(View.GONE);
        } else {
            binding.searchNearbyDeviceBinding.scanNoneText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScanFinished() {
        LogUtil.saveDebug("---scanFinished");
    }

    @Override
    public void onRestartScan() {
        // While stopped, the rescan is deferred until onStart.
        if (!paused) {
            startScan();
        } else {
            pendingRescan = true;
        }
    }

    @Override
    public void onDataLoaded() {
        // The error view exists only after a load error, hence the null check. The list is shown
        // again and its products are replaced before the known devices reload.
        if (loadingStatusView != null) {
            loadingStatusView.setVisibility(View.GONE);
        }
        binding.handAddBinding.recyclerView.setVisibility(View.VISIBLE);
        productAdapter.setNewInstance(mPresenter.getProductsWithDevices());
        refreshKnownDevices();
    }

    @Override
    public void onLoadError(int errorCode) {
        // The error code is appended to the network error message.
        Toast.makeText(mActivity, getString(R.string.realme_common_network_error) + errorCode, Toast.LENGTH_SHORT).show();
        if (loadingStatusView == null) {
            // The ViewStub can be inflated only once, so the inflated view is kept and reused on
            // later errors.
            loadingStatusView = (LoadingStatusView) binding.handAddBinding.viewStub.inflate();
        }
        loadingStatusView.getReloadView().setEnabled(true);
        loadingStatusView.setVisibility(View.VISIBLE);
        // A failed load is shown as a data failure when the network is up and as a network error
        // when it is not.
        if (NetUtils.isNetworkAvailable(this)) {
            loadingStatusView.showLoadDataFail();
        } else {
            loadingStatusView.showNetworkError();
        }
        binding.handAddBinding.recyclerView.setVisibility(View.GONE);
        loadingStatusView.getReloadView().setOnClickListener(this::onRetryClick);
    }

    private void onRetryClick(View view) {
        // The retry button is disabled until the next onLoadError enables it again.
        loadingStatusView.getReloadView().setEnabled(false);
        loadingStatusView.setLoadingLayout(false);
        mPresenter.loadProductConfigs();
    }

    @Override
    public void onDeviceBound(boolean success) {
        // This reports the pairing started in connectDevice for an unbonded headset. Success opens
        // setup for the presenter's current BLE device, and failure shows the bind-failed dialog.
        dismissLoadingDialog();
        if (success) {
            DeviceManager.openDeviceInitDefault(this, mPersenter.currentBleDevice());
        } else {
            DialogUtil.showBindFailedDialog(this).show();
        }
    }

    @Override
    protected void onDestroy() {
        // ThreadUtil tasks tagged hotList are cancelled before the base teardown.
        ThreadUtil.cancelByTag("hotList");
        super.onDestroy();
    }

    private boolean isSsidMatchingCamera(Device device, String ssid) {
        // Only camera devices go through the pattern check: two hex digits, a hyphen and two hex
        // digits, anchored at the end. Every other type returns false and is never filtered out.
        if (device.getDeviceType() == DeviceType.CAMERA) {
            return EditUtils.matchesPattern(ssid, "[0-9A-Fa-f]{2}-[0-9A-Fa-f]{2}$");
        }
        return false;
    }

    private void checkBindFinished(Bundle savedInstanceState) {
        // With saved state, meaning the activity was recreated, a stored true flag finishes the
        // screen immediately. A fresh launch resets the flag to false.
        if (savedInstanceState != null) {
            boolean bindFinish = SPUtils.get(this, "bind_device_finish", false);
            if (bindFinish) {
                finish();
            }
        } else {
            SPUtils.put(this, "bind_device_finish", false);
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_search_device;
    }
}
