/*
 * Runs a camera QR scan screen that turns decoded text into a device to open or bind. The capture
 * helper decodes frames and calls handleScanResult. That method drops a repeat of lastResult and
 * tries handleRawResult first, which covers the login-prefix code and URL codes matched against
 * the product white list loaded in initData. Otherwise parseScanResult fills scanDomain and
 * scannedMac. With a valid MAC the device is either bound at once, when a name is already known,
 * or found by a MAC-filtered BLE scan whose onDeviceScanned callback binds it. timeoutTask, posted
 * when capture starts, closes the screen after sixty seconds unless a code cancels it first.
 */
package com.lanmenix.link.devices.scan;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lanmenix.R;
import com.lanmenix.databinding.ActivityScanZxingBinding;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.ble.BleHelper;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.mvp.IntentData;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.utils.PermissionHelper;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.security.SecurityUtils;
import com.lanmenix.link.api.whitelist.DeviceWhiteListApiHelper;
import com.lanmenix.link.devices.DeviceManager;
import com.lanmenix.link.devices.modles.ProductList;
import com.lanmenix.link.util.Util;
import com.lanmenix.link.webinvoke.WebInvokeDispatcher;
import com.lanmenix.link.zxing.CaptureHelper;
import com.lanmenix.link.zxing.OnCaptureCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫描设备：
 */
@CreatePresenter(presenter = ScanZxingPresenter.class)
public class ScanZxingActivity extends BaseActivity<ScanZxingPresenter>
        implements IDeviceScanView, OnCaptureCallback {
    /**
     * Assigned in initContentView; every view access in this class goes through it.
     */
    private ActivityScanZxingBinding binding;

    /**
     * Holder of the preview surface, looked up lazily from viewPreview in onCreate or
     * startScanning and handed to openCamera.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * Created in onCreate and tied to the lifecycle: onStart resumes it, onStop pauses it and
     * onDestroy releases it.
     */
    private CaptureHelper captureHelper;
    /**
     * Last decoded text; handleScanResult ignores an identical repeat, and resetScanState or
     * message 400 clears it so the same code can be handled again.
     */
    private String lastResult;
    @IntentData(key = "INTENT_DATA_KEY")
    boolean fromIntentData = false;
    /**
     * Codes starting with this text are handled as a login authorization instead of a device code.
     */
    private final String tuyaPrefix = "tuyaSmart--qrLogin";

    @Override
    public int getLayoutResID() {
        return R.layout.activity_scan_zxing;
    }

    /**
     * Sets the keep-screen-on flag before super.onCreate, then lets camera permission decide how
     * capture starts. If the camera permission is missing, it is requested; capture starts once it
     * is granted, and the screen closes if it is denied. If the camera is allowed but the
     * Bluetooth permissions are missing, capture starts and the Bluetooth permissions are
     * requested. If both are held, only captureHelper.onCreate and the timeout run here, and
     * onStart resumes the preview.
     */
    @Override
    public void onCreate(Bundle bundle) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(bundle);
        // The helper draws the preview into viewPreview and the scan frame into viewfinderView,
        // and it reports decoded text back to this activity as its OnCaptureCallback.
        captureHelper = new CaptureHelper(this, binding.viewPreview, binding.viewfinderView);
        captureHelper.setOnCaptureCallback(this);
        captureHelper.setPlayBeep(false);
        captureHelper.setVibrate(true);
        if (!checkPermission(Manifest.permission.CAMERA)) {
            mPermissionHelper.request(new String[]{Manifest.permission.CAMERA},
                new PermissionHelper.PermissionCallBack() {
                    @Override
                    public void onGranted() {
                        // Once the camera is granted, the missing Bluetooth permissions are
                        // requested as well; scanning starts in either case.
                        if (!checkPermission(PermissionConstant.getBluetoothPermissions())) {
                            requestCameraPermission();
                        }
                        startScanning();
                    }

                    @Override
                    public void onDenied(List<String> list, List<String> list1) {
                        finish();
                    }
                });
        } else if (!checkPermission(PermissionConstant.getBluetoothPermissions())) {
            startScanning();
            requestCameraPermission();
        } else {
            // Same limit as startScanning: 60 * 1000 = 60000 ms before onScanTimeout closes the
            // screen.
            postHandler(timeoutTask, 60 * 1000);
            restartCapture();
        }
        // Ensures the holder is set on the path where startScanning has not run yet.
        if (surfaceHolder == null) {
            surfaceHolder = binding.viewPreview.getHolder();
        }
        // Posted so it runs after layout, when the frame rectangle and the tips height can be
        // read.
        binding.viewfinderView.post(() -> adjustScanFrame());
    }

    private void adjustScanFrame() {
        layoutScanLine();
    }

    /**
     * Requests the Bluetooth permission set and passes the outcome to onBleEnableResult.
     */
    private void requestCameraPermission() {
        PermissionUtil.requestWithCallback(mPermissionHelper, PermissionConstant.getBluetoothPermissions(),
                this::onBleEnableResult);
    }

    /**
     * When the permissions are granted, it asks the user to switch Bluetooth on if the adapter is
     * off; when they are refused, the screen closes.
     */
    private void onBleEnableResult(Boolean success) {
        if (success) {
            if (!BleHelper.isBluetoothEnabled()) {
                BleHelper.requestEnableBluetooth();
            }
        } else {
            finish();
        }
    }

    /**
     * Posted when capture starts and removed once a code is accepted; if it fires, the user sees
     * the not-recognized message and the screen closes.
     */
    Runnable timeoutTask = () -> onScanTimeout();
    Runnable failTask = () -> onScanFailed();

    private void onScanTimeout() {
        showToast(R.string.link_not_distinguish);
        finish();
    }

    private void onScanFailed() {
        showToast(R.string.link_not_distinguish);
        finish();
    }

    /**
     * When focus returns on API 24 or later, it reconnects the camera that is already open, since
     * Camera.reconnect reclaims the device after another process has used it. The null checks
     * guard each step down to the camera object, and a failure is only logged.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil.debugCallerAndSave("QR scan screen window focus changed" + hasFocus, LogPath.logDir);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && captureHelper.getCameraManager() != null
                && captureHelper.getCameraManager().getOpenCamera() != null
                && captureHelper.getCameraManager().getOpenCamera().getCamera() != null && hasFocus) {
            try {
                LogUtil.debugCallerAndSave("QR scan try to reconnect camera", LogPath.logDir);
                captureHelper.getCameraManager().getOpenCamera().getCamera().reconnect();
            } catch (IOException e) {
                LogUtil.debugCallerAndSave("QR scan try to reconnect camera failed : " + e.getMessage(),
                        LogPath.logDir);
            }
        }
    }

    @Override
    public void onTopResumedActivityChanged(boolean isTopResumedActivity) {
        LogUtil.debugCallerAndSave("onTopResumedActivityChanged " + isTopResumedActivity, LogPath.logDir);
        super.onTopResumedActivityChanged(isTopResumedActivity);
    }

    /**
     * Places llTips by setting its top margin relative to the viewfinder frame. The first value,
     * frame.top minus 10dp minus the tips height, is overwritten by frame.bottom plus 10dp, so the
     * tips end up below the frame; for example, a frame.bottom of 900 with a spacing of 30 gives
     * topMargin 930.
     */
    void layoutScanLine() {
        binding.llTips.setVisibility(View.VISIBLE);
        binding.llTips.setVisibility(View.VISIBLE);
        RectF frame = binding.viewfinderView.getFrame();
        // The measured height is only valid after measuring, which is why onCreate posts the call.
        int tipsHeight = binding.llTips.getMeasuredHeight();
        //frame 顶部
        int topMargin = (int) (frame.top - getResources().getDimension(R.dimen.sw_dp_10) - tipsHeight);
        ViewGroup.MarginLayoutParams currentMargin = (ViewGroup.MarginLayoutParams) binding.llTips.getLayoutParams();
        currentMargin.topMargin = topMargin;
        binding.llTips.setLayoutParams(currentMargin);

        topMargin = (int) (frame.bottom + getResources().getDimension(R.dimen.sw_dp_10));
        currentMargin = (ViewGroup.MarginLayoutParams) binding.llTips.getLayoutParams();
        currentMargin.topMargin = topMargin;
        binding.llTips.setLayoutParams(currentMargin);
    }

    /**
     * Calls the helper's own setup step; startScanning and the fully permitted onCreate path run
     * it before the preview is used.
     */
    void restartCapture() {
        captureHelper.onCreate();
    }

    /**
     * Forwards every touch to the capture helper first, then returns the default handling result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (captureHelper != null) {
            captureHelper.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Starts the white-list load early so productList is filled before a code has to be matched; a
     * code arriving before the load finishes is matched against the empty initial list.
     */
    @Override
    public void initData() {
        setTitle(R.string.scan_bind);
        loadWhiteList();
    }

    /**
     * Resumes the preview only when the camera is allowed. It asks again to enable Bluetooth
     * whenever the permissions are held but the adapter is off, for example after the user returns
     * from settings.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (checkPermission(Manifest.permission.CAMERA)) {
            if (captureHelper != null) {
                captureHelper.onResume();
            }
        }
        if (checkPermission(PermissionConstant.getBluetoothPermissions()) && !BleHelper.isBluetoothEnabled()) {
            BleHelper.requestEnableBluetooth();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (captureHelper != null) {
            captureHelper.onDestroy();
        }
        System.gc();
    }

    /**
     * Inflates the view binding and makes its root the content view; binding stays null until this
     * runs.
     */
    @Override
    protected void initContentView() {
        binding = ActivityScanZxingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    /**
     * Pauses capture whenever the screen is hidden; onStart resumes it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (captureHelper != null) {
            captureHelper.onPause();
        }
    }


    /**
     * Sets up the helper, resumes it, opens the camera on the preview surface and arms the
     * sixty-second timeout. It looks up the holder itself because onCreate can call it before its
     * own lookup further down.
     */
    private void startScanning() {
        restartCapture();
        if (surfaceHolder == null) {
            surfaceHolder = binding.viewPreview.getHolder();
        }
        captureHelper.onResume();
        captureHelper.openCamera(surfaceHolder);
        postHandler(timeoutTask, 60 * 1000);
    }

    /**
     * For codes with the login prefix, it cancels the timeout and shows a dialog that cannot be
     * cancelled: confirming binds the outlet, and cancelling closes the screen. It returns true
     * when the prefix matched, so no other format is tried.
     */
    private boolean handleTuyaLogin(String content) {
        if (content.startsWith(tuyaPrefix)) {
            removeCallbacks(timeoutTask);
            CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
            builder.setCancelable(false);
            builder.setMessage(R.string.link_auth_tuya);
            builder.setPositiveButton(getString(R.string.link_confirm_auth),
                    (dialog, which) -> bindTuyaDevice(content, dialog, which));
            builder.setNegativeButton(R.string.realme_common_cancel, (dialog, which) -> onCancelAuth(dialog, which));
            builder.create().show();
            return true;
        }
        return false;
    }

    /**
     * Builds an outlet-type Device and stores the text after the first "token=" as its label
     * through the device manager chosen for that device. If "token=" is absent, indexOf returns -1
     * and the label starts at index 5 of the code.
     */
    private static void bindTuyaDevice(String content, DialogInterface dialog, int which) {
        dialog.dismiss();
        Device device = new Device();
        device.setDeviceType(DeviceType.SMART_OUTLET);
        device.setName("realme Smart Plug");
        String authCode = content.substring(content.indexOf("token=") + 6);
        DeviceManager.getDeviceManagerFor(LibApp.getContext(), device).setDeviceLabel(device, authCode);
    }

    private void onCancelAuth(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    /**
     * Supported products from the white list, replaced when the request succeeds;
     * findProductDevice matches devices against it by name.
     */
    private List<ProductList> productList = new ArrayList<>();

    /**
     * toDeviceListObservable stores a successful result in productList as a side effect and turns
     * a failed one into an error that is only logged; the subscriber ignores the list itself.
     */
    private void loadWhiteList() {
        DeviceWhiteListApiHelper.getDeviceWhiteList()
                .concatMap(this::toDeviceListObservable)
                .observeOn(Schedulers.io())
                .subscribe(list -> { }, e -> LogUtil.saveVerbose("load white list failed : " + e));
    }

    /**
     * Casts the data to a product list without checking; a failed result becomes an error carrying
     * netResult.describe().
     */
    private ObservableSource toDeviceListObservable(NetResult netResult) throws Exception {
        if (netResult.isSuccess()) {
            productList = (List<ProductList>) netResult.data;
            return Observable.just((List<ProductList>) netResult.data);
        }
        return Observable.error(new Exception(netResult.describe()));
    }

    /**
     * Returns the first white-list device whose name equals will's name exactly, walking each
     * product's deviceList in order, so duplicate names resolve to the earliest entry. It returns
     * null when will is null, no list is loaded or nothing matches.
     */
    private Device findProductDevice(Device will) {
        if (will != null && productList != null) {
            for (int i = 0; i < productList.size(); i++) {
                for (int j = 0; j < productList.get(i).deviceList.size(); j++) {
                    if (TextUtils.equals(will.getName(), productList.get(i).deviceList.get(j).getName())) {
                        return productList.get(i).deviceList.get(j);
                    }
                }
            }
        }
        return null;
    }

    /**
     * 处理二维码内容，
     * 返回true表示已处理，否则还要进一步分析其它格式
     *
     * @param content 二维码内容
     * @return true表示已处理，否则false
     */
    private boolean handleRawResult(String content) {
        // Empty text is left for parseScanResult, which the caller runs next.
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        //涂鸦登录
        if (handleTuyaLogin(content)) {
            return true;
        }
        //realme 格式的二维码是一种url，处理如下
        if (SecurityUtils.isUrlSafe(content)) {
            if (content.contains("QRcode-Home") || content.contains("QRcode-Abroad")) {
                Device temp = WebInvokeDispatcher.parseDeviceFromUri(content);
                Device device = findProductDevice(temp);
                if (device != null) {
                    if (DeviceManager.isAppVersionSupported(device)) {
                        // Uses the MAC parsed from the code and compares it ignoring case; the
                        // white-list entry only serves the support checks.
                        DeviceDomain domain = findBoundDomainByMac(temp.getMac());
                        if (domain != null) {
                            LogUtil.debugCallerAndSave("----handleRawResult ,device bind" +
                                    " , go to device main", LogPath.logDir);
                            DeviceManager.openDeviceHome(this, Util.domainToDevice(domain));
                        } else {
                            LogUtil.debugCallerAndSave("----handleRawResult ,device no bind" +
                                    " , go to device main", LogPath.logDir);
                            DeviceManager.openDeviceInitDefault(this, temp);
                        }
                        mPresenter.onBleStateChanged(true);
                    } else {
                        mPresenter.onBleStateChanged(false);
                        postDeviceEvent();
                    }
                } else {
                    mPresenter.onBleStateChanged(false);
                    showToast(R.string.link_not_support_device);
                }
                finish();
                return true;
            }
        }
        return false;
    }

    /**
     * Reads lastResult in one of two layouts and leaves the outcome in scanDomain and scannedMac.
     * Keys are matched on an uppercased copy, so the code and serial come out uppercased, while
     * NAME keeps its case from the parallel split of the original text. Each item goes to the
     * first key it contains, tested in the order MAC, CODE, SN, NAME. For example,
     * "MAC:a1b2c3d4e5f6 CODE:x1 NAME:My_Watch" yields the MAC A1:B2:C3:D4:E5:F6, the code X1 and
     * the name "My Watch".
     */
    void parseScanResult() {
        String mac = null;
        String name = null;
        String productCode = null;
        String result = lastResult.toUpperCase();
        // The key-value layout needs MAC plus CODE or SN anywhere in the text; anything else is
        // read as a URL.
        if (result.contains("MAC") && (result.contains("CODE") || result.contains("SN"))) {
            // Space-separated KEY:value items; underscores in NAME stand for spaces
            String serialNumber = null;
            String[] split = result.split(" ");
            String[] originItems = lastResult.split(" ");
            for (int i = 0; i < split.length; i++) {
                // Skips an embedded link item so its text cannot match a key.
                if (split[i].contains("HTTPS")) {
                    continue;
                }
                if (split[i].contains("MAC")) {
                    mac = formatMacAddress(split[i].substring(split[i].indexOf(":") + 1));
                } else if (split[i].contains("CODE")) {
                    productCode = split[i].substring(split[i].indexOf(":") + 1);
                } else if (split[i].contains("SN")) {
                    serialNumber = split[i].substring(split[i].indexOf(":") + 1);
                } else if (split[i].contains("NAME")) {
                    name = originItems[i].substring(originItems[i].indexOf(":") + 1).replace("_", " ");
                }
            }
            // Without a NAME item, the name is picked from which keys were present: a code without
            // a serial, the literal "MAC&SN", or a code with a serial each select a different
            // WearGlobal constant; otherwise name stays null.
            if (TextUtils.isEmpty(name)) {
                if (TextUtils.isEmpty(serialNumber) && !TextUtils.isEmpty(productCode)) {
                    name = WearGlobal.calroviaWatchC;
                } else if (result.contains("MAC&SN")) {
                    name = WearGlobal.idoWatchPrimary;
                } else if (!TextUtils.isEmpty(productCode) && !TextUtils.isEmpty(serialNumber)) {
                    name = WearGlobal.calroviaWatchF;
                }
            }
        } else {
            // URL form: the MAC is given without separators in the "m" query parameter
            String param_key = "m";
            try {
                // The whole text is URL-decoded first, so an encoded query still exposes the m
                // parameter.
                String decode = URLDecoder.decode(lastResult, "UTF-8");
                Uri uri = Uri.parse(decode);
                String macStr = uri.getQueryParameter(param_key);
                StringBuilder buffer = new StringBuilder();
                if (!TextUtils.isEmpty(macStr)) {
                    // Uppercases each pair of characters and joins the pairs with colons, adding
                    // none after the last pair; for example, a1b2c3d4e5f6 gives A1:B2:C3:D4:E5:F6.
                    for (int i = 0; i < macStr.length(); i += 2) {
                        buffer.append(macStr.substring(i, i + 2).toUpperCase());
                        if (i < macStr.length() - 2) {
                            buffer.append(":");
                        }
                    }
                }
                // Becomes an empty string when m is missing; a thrown exception leaves mac null
                // instead.
                mac = buffer.toString();
                buffer.setLength(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtil.saveVerbose("full name of device " + name);
        String productName = name;
        // If the name has more than three words, with hyphens counted as spaces, and its last word
        // is exactly four characters, that word is dropped from the product name while the show
        // name keeps the full name. For example, "Smart Watch Pro A1B2" gives the product name
        // "Smart Watch Pro".
        if (!TextUtils.isEmpty(name)) {
            String[] types = name.replace('-', ' ').split(" ");
            String lastPart = types[types.length - 1];
            if (types.length > 3 && !TextUtils.isEmpty(lastPart) && lastPart.length() == 4) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < types.length - 1; ++i) {
                    builder.append(types[i]);
                    builder.append(' ');
                }
                productName = builder.toString().trim();
                builder.setLength(0);
                LogUtil.saveVerbose("product name of device " + productName);
            }
        }
        // The device type is always set to 1, and the code is stored only when one was read.
        scanDomain.setDeviceType(1);
        scanDomain.setMacAddress(mac);
        scanDomain.setName(productName);
        scanDomain.setShowName(name);
        // handleScanResult validates this value and onDeviceScanned matches against it.
        scannedMac = mac;
        if (productCode != null) {
            scanDomain.setCode(productCode);
        }
    }

    /**
     * Uppercases a bare 12-character MAC and inserts colons; any other length comes back
     * unchanged, so an already colon-separated 17-character value passes through as is.
     */
    private String formatMacAddress(String mac) {
        if (mac.length() != 12) {
            return mac;
        }
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < mac.length(); i += 2) {
            buffer.append(mac.substring(i, i + 2).toUpperCase());
            if (i < mac.length() - 2) {
                buffer.append(":");
            }
        }
        String result = buffer.toString();
        buffer.setLength(0);
        return result;
    }

    // MAC parsed from the QR code
    String scannedMac = "";
    /**
     * Device data parsed from the QR text; fillNameFromDomain may add stored names to it, and it
     * is converted to a BleDevice when binding.
     */
    DeviceDomain scanDomain = new DeviceDomain();
    //the physical device info
    BleDevice scannedDevice = null;

    /**
     * Set once binding starts and never cleared here, so every later call of bindScannedDevice
     * returns at once.
     */
    boolean bindInProgress = false;

    /**
     * Being synchronized, together with the flag, prevents a scan callback and the direct path
     * from binding twice. It prefers the device found by BLE scan and otherwise converts
     * scanDomain and assigns its type. If a supported white-list entry matches, the entry's short
     * name becomes the show name when it differs from the device name, with the transfer name as
     * fallback under the same rule, and the setup page opens. The screen closes in every case.
     */
    synchronized void bindScannedDevice() {
        if (bindInProgress) {
            return;
        }
        bindInProgress = true;
        BleDevice current = scannedDevice;
        if (current == null) {
            current = (BleDevice) Util.domainToDevice(scanDomain);
            DeviceManager.assignDeviceType(current);
        }
        Device device = findProductDevice(current);
        if (device != null) {
            if (DeviceManager.isAppVersionSupported(device)) {
                current.setAbbreviatoryName(device.getAbbreviatoryName());
                current.setTransferName(device.getTransferName());
                if (!TextUtils.isEmpty(device.getAbbreviatoryName())
                        && !TextUtils.equals(device.getAbbreviatoryName(), current.getName())) {
                    current.setShowName(device.getAbbreviatoryName());
                } else {
                    if (!TextUtils.isEmpty(device.getTransferName())
                            && !TextUtils.equals(device.getTransferName(), current.getName())) {
                        current.setShowName(device.getTransferName());
                    }
                }
                // Keeps scanDomain's show name in step with the name chosen above.
                scanDomain.setShowName(current.getShowName());
                DeviceManager.openDeviceInitDefault(this, current);
            } else {
                postDeviceEvent();
            }
        } else {
            showToast(R.string.link_not_support_device);
        }
        finish();
    }

    /**
     * Posts message type 131; both callers use it when the matched device is not supported by this
     * app version.
     */
    private void postDeviceEvent() {
        EventBusHelper.post(131);
    }

    @Override
    public void onDeviceBound(Device device) {
        // ignore
    }

    /**
     * Acts only on the first device whose MAC equals scannedMac exactly; later hits are ignored
     * because scannedDevice is set by then. Binding runs before the presenter's discovery and stop
     * calls and before the loading dialog closes.
     */
    @Override
    public void onDeviceScanned(BleDevice device) {
        if (device.getMac().equals(scannedMac) && scannedDevice == null) {
            //scanDomain为二维码上的信息
            scannedDevice = device;
            LogUtil.saveVerbose("扫描到目标设备=" + scannedDevice);
            bindScannedDevice();
            mPresenter.startBleDiscovery();
            mPresenter.stopAllScans();
            dismissLoadingDialog();
        }
    }

    /**
     * If Bluetooth is off, it asks the user to enable it. Otherwise, when no matching device
     * turned up, it clears lastResult, restarts decoding and shows the not-recognized message.
     */
    @Override
    public void onScanFinished() {
        LogUtil.saveVerbose("scan finished : " + scannedDevice);
        if (!BleHelper.isBluetoothEnabled()) {
            BleHelper.requestEnableBluetooth();
        } else if (scannedDevice == null) {
            resetScanState();
            dismissLoadingDialog();
            showToast(R.string.link_not_distinguish);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Returns the stored device whose MAC equals mac ignoring case, or null for an empty mac or no
     * match.
     */
    private DeviceDomain findBoundDomainByMac(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        List<DeviceDomain> allDevices = DeviceDomainDataSourceHelper.getInstance().getAllDevices();
        if (allDevices != null) {
            for (DeviceDomain domain : allDevices) {
                if (domain.getMacAddress().equalsIgnoreCase(mac)) {
                    return domain;
                }
            }
        }
        return null;
    }

    /**
     * Unlike findBoundDomainByMac, the MAC comparison here is case-sensitive. A true result lets
     * handleScanResult bind at once without a BLE scan.
     */
    boolean fillNameFromDomain() {
        List<DeviceDomain> allDevices = DeviceDomainDataSourceHelper.getInstance().getAllDevices();
        if (allDevices != null) {
            // Take the names from the stored device with the same MAC
            for (DeviceDomain domain : allDevices) {
                if (domain.getMacAddress().equals(scanDomain.getMacAddress())) {
                    scanDomain.setName(domain.getName());
                    scanDomain.setShowName(domain.getShowName());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Ignores a repeat of lastResult, tries the direct formats, then parses a MAC, and an invalid
     * MAC closes the screen. With a valid MAC and Bluetooth off, it asks for Bluetooth and resets
     * after 9 s if the adapter is still off. With Bluetooth on, a device with stored names or a
     * Bluetooth name binds at once; otherwise a loading dialog shows and a MAC-filtered BLE scan
     * waits for onDeviceScanned. Every path returns true.
     */
    @Override
    public synchronized boolean handleScanResult(String rawResult) {
        if (TextUtils.equals(rawResult, lastResult)) {
            return true;
        }
        lastResult = rawResult;
        if (handleRawResult(rawResult)) {
            return true;
        }
        parseScanResult();
        if (!Util.isValidMacAddress(scannedMac)) {
            mPresenter.onBleStateChanged(false);
            showToast(R.string.link_not_distinguish);
            finish();
        } else {
            mPresenter.onBleStateChanged(true);
            mPersenter.startBleDiscovery();
            mPersenter.stopAllScans();
            LogUtil.debugAndSave("result:" + rawResult, LogPath.bugDir);
            //检测蓝牙是否开启
            if (!BleHelper.isBluetoothEnabled()) {
                BleHelper.requestEnableBluetooth();
                // After 9000 ms onBleTimeout resets only if Bluetooth is still off; if it was
                // switched on in time, nothing is reset here.
                binding.viewfinderView.postDelayed(() -> onBleTimeout(), 9000);
                return true;
            }
            // The code is accepted at this point, so the sixty-second timeout is cancelled.
            removeCallbacks(timeoutTask);
            BleDevice current = (BleDevice) Util.domainToDevice(scanDomain);
            if (!fillNameFromDomain() && TextUtils.isEmpty(current.getBluetoothName())) {
                // 这里没有调用 bindScannedDevice , 等 Device Scanned 回调 再 bind
                binding.viewfinderView.post(() -> showScanningDialog());
                mPersenter.startBleScanWithFilter(device -> isSameMac(current, device),
                        current.getDeviceType(), false, false);
            } else {
                mPresenter.stopAllScans();
                bindScannedDevice();
            }
        }
        return true;
    }

    private void onBleTimeout() {
        if (!BleHelper.isBluetoothEnabled()) {
            resetScanState();
        }
    }

    private void showScanningDialog() {
        showLoadingDialog();
    }

    private static boolean isSameMac(BleDevice current, BleDevice device) {
        return TextUtils.equals(device.getMac(), current.getMac());
    }

    /**
     * Message 400 replays the stored code: lastResult is cleared first so the duplicate check in
     * handleScanResult lets it through, and with no stored code decoding simply restarts. Message
     * 401 stops all presenter scans.
     */
    @Override
    public void handleMessage(BaseMessage message) {
        super.handleMessage(message);
        switch (message.getType()) {
            case 400:
                if (!TextUtils.isEmpty(lastResult)) {
                    String replay = lastResult;
                    lastResult = null;
                    handleScanResult(replay);
                } else {
                    resetScanState();
                }
                break;
            case 401:
                mPersenter.stopAllScans();
                break;
            default:
                break;
        }
    }

    /**
     * Clearing lastResult lets the same code be accepted again once decoding restarts.
     */
    private void resetScanState() {
        lastResult = null;
        captureHelper.restartPreviewAndDecode();
    }
}
