/*
 * Scans a QR code with the camera, takes a device MAC from the link's "m" query parameter, and
 * opens InitActivity for the Bluetooth device with that address once the presenter's device list
 * holds it. Lifecycle callbacks drive the camera: onResume prepares the CameraManager and either
 * opens it at once or waits for surfaceCreated, which first asks for camera permission; onPause
 * stops the decode handler and closes the driver. Decoded frames come back through handleDecode
 * from a CaptureActivityHandler built with this activity as its callback. The isScaning and isJump
 * flags gate decoding and keep the next screen from opening twice.
 */
package com.lanmenix.ui;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.R;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.mvp.IntentData;
import com.lanmenix.iot.common.ble.BleHelper;
import com.lanmenix.common.dialog.OpenBleDialog;
import com.lanmenix.common.zxing.android.CaptureActivityHandler;
import com.lanmenix.common.zxing.android.InactivityTimer;
import com.lanmenix.common.zxing.android.IntentSource;
import com.lanmenix.common.zxing.android.OnScanZxingCallback;
import com.lanmenix.common.zxing.camera.CameraManager;
import com.lanmenix.customview.ViewfinderView;
import com.lanmenix.link.sport.InitActivity;
import com.lanmenix.preseneter.ScanDevicePresenter;
import com.lanmenix.util.Util;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.Map;

@SuppressWarnings("deprecation")
public class ScanZxingActivity extends BaseActivity<ScanDevicePresenter> implements SurfaceHolder.Callback, OnScanZxingCallback, IDeviceScanView{

    /**
     * Decode loop for the open camera; null while paused, and initCamera builds a new one only
     * when it is null.
     */
    private CaptureActivityHandler handler;
    @BindView(R.id.view_viewfinder)
    ViewfinderView viewfinderView;
    /**
     * True once surfaceCreated has run with camera permission, cleared by surfaceDestroyed; tells
     * doinit whether it can open the camera now or must wait for the callback.
     */
    private boolean hasSurface;
    /**
     * Passed unchanged to each new handler; doinit resets formats and character set to null on
     * every resume.
     */
    private Collection<BarcodeFormat> decodeFormats;
    private Map<DecodeHintType, ?> decodeHints;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private CameraManager cameraManager;
    private IntentSource source;
    /**
     * Raw text of the last live decode, read only by handleDecode.
     */
    private String content;
    /**
     * Request code that ties the camera permission request to requestPermissionsSuccess.
     */
    public static final int CAMERA_PERMISS_REQUEST_CDOE = 110;

    private static final String TAG = ScanZxingActivity.class.getSimpleName();

    @BindView(R.id.view_preview)
    SurfaceView surfaceView;
    @BindView(R.id.tv_hand_connect)
    TextView tvHandConnect;

    private SurfaceHolder surfaceHolder;
    private Dialog bindDialog;
    private CountDownTimer timer;
    /**
     * Set by startTimer when initCamera begins; until then handleDecode and handleFailDecode
     * ignore results.
     */
    private boolean isScaning;

    /**
     * Filled from the launching intent; chooses the result code set when the manual-connect button
     * is pressed.
     */
    @IntentData
    boolean isFromDevice = false;

    Handler mHandler = new Handler();

    @Override
    public int getLayoutResID() {
        return R.layout.activity_scan_zxing;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the display awake while the camera preview runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // Bluetooth is needed to find the scanned device, so a prompt to turn it on is shown when
        // it is off; scanning goes on either way.
        if (!BleHelper.isBluetoothOpen()) {
            new OpenBleDialog().create(this, null, null).show();
        }
    }

    @Override
    public void initData() {
        setTitle(R.string.scan_bind);
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    public void scanResult(Object obj) {
        LogUtil.d(obj);
    }

    @Override
    protected void onResume() {
        super.onResume();
        doinit();
    }

    private void doinit() {
        // The timer and camera manager are created once and reused on later resumes.
        if (inactivityTimer == null)
            inactivityTimer = new InactivityTimer(this);
        if (cameraManager == null)
            cameraManager = new CameraManager(getApplication());
        viewfinderView.setCameraManager(cameraManager);

        // Clears the handler so that initCamera builds a new one; onPause has already quit the old
        // one. A handler built while the camera is already open is kept running.
        if (!cameraManager.isOpen())
            handler = null;

        if (surfaceHolder == null)
            surfaceHolder = surfaceView.getHolder();

        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
        }
        // Each resume starts from default decode settings, so the next handler is built with null
        // formats and character set.
        inactivityTimer.onResume();
        source = IntentSource.NONE;
        decodeFormats = null;
        characterSet = null;
    }

    @Override
    protected void onPause() {
        // The handler is stopped while the camera is still open, then cleared so the next doinit
        // builds a fresh one.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        if (inactivityTimer != null)
            inactivityTimer.onPause();
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only while no surface exists; doinit adds the callback again on the next resume.
        if (!hasSurface && surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
        }
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Without camera permission the request goes out and hasSurface stays false;
        // requestPermissionsSuccess then opens the camera on the holder stored by doinit. The
        // hasSurface check keeps a repeat callback from opening it twice.
        if (!checkSelfPermission(new String[]{Manifest.permission.CAMERA})) {
            requestPermissions(CAMERA_PERMISS_REQUEST_CDOE, new String[]{Manifest.permission.CAMERA});
        }else if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void requestPermissionsSuccess(int requestCode) {
        super.requestPermissionsSuccess(requestCode);
        // Other request codes are left to the base class.
        if (requestCode == CAMERA_PERMISS_REQUEST_CDOE){
            initCamera(surfaceHolder);
        }
    }

    @Override
    public void requestPermissionsFail(int requestCode) {
        super.requestPermissionsFail(requestCode);
        // Scanning cannot work without the camera, so any denied request closes the screen.
        finish();
    }



    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void handleDecode(Result result, Bitmap barcode, float scaleFactor) {
        LogUtil.d("handleDecode...." + result.getText());
        // Frames decoded before initCamera sets isScaning are dropped.
        if (!isScaning){
            return;
        }
        inactivityTimer.onActivity();
        // A null barcode bitmap counts as a failed decode: the preview restarts and a toast tells
        // the user.
        boolean fromLiveScan = (barcode != null);
        boolean scanResult = false;
        if (fromLiveScan) {
            scanResult = true;
            content = result.getText();
        }
        //扫描成功
        if (scanResult) {
            String link = null;
            try {
                // The text is URL-decoded first so an encoded link still parses; "m" holds the MAC
                // as bare hex pairs, e.g. a1b2c3d4e5f6 becomes A1:B2:C3:D4:E5:F6, with a colon
                // after every pair but the last.
                String str = URLDecoder.decode(content, "UTF-8");
                Uri uri = Uri.parse(str);
                link = uri.getQueryParameter("m");
                String macTxt = link;
                StringBuilder stringBuilder = new StringBuilder();
                // With no "m" parameter the builder stays empty and realMac becomes an empty
                // string.
                if (macTxt != null){
                    for (int k = 0; k < macTxt.length(); k += 2) {
                        stringBuilder.append(macTxt.substring(k, k + 2).toUpperCase());
                        if (k < macTxt.length() - 2) {
                            stringBuilder.append(":");
                        }
                    }
                }
                realMac = stringBuilder.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A MAC that fails the check ends the screen instead of rescanning.
            if (!Util.isValidMac(realMac)){
                showToast(R.string.invalid_mac_tips);
                finish();
                return;
            }
            // Stops the viewfinder's scan effect and tries to match the MAC; if no known device
            // matches yet, onFindOne retries later.
            viewfinderView.setScaning(false);
            jump();
        } else {
            handleFailDecode();
            showToast(R.string.scan_qcode_faild_tips);
        }
    }

    /**
     * MAC from the last successful scan in upper-case colon form, compared with device addresses
     * in jump.
     */
    String realMac = "";
    /**
     * Set once a match starts InitActivity, so later calls from handleDecode or onFindOne do
     * nothing.
     */
    boolean isJump = false;

    /**
     * Walks the presenter's current Bluetooth devices for an address equal to realMac, case
     * included; on a match it passes address and device to InitActivity and closes. With no match
     * nothing happens until onFindOne calls again.
     */
    void jump(){
        if (isJump) return;
        for (BleDevice device : mPersenter.getBleDevices()) {
            if (device.mDeviceAddress.equals(realMac)) {
                isJump = true;
                Bundle bundle = new Bundle();
                bundle.putString("KEY_MAC", device.mDeviceAddress);
                bundle.putSerializable("KEY_DEVICE", device);
                startActivity(InitActivity.class, bundle);
                finish();
                return;
            }
        }
    }

    /**
     * Restarts scanning after an unusable decode, unless scanning has not begun.
     */
    public void handleFailDecode(){
        if (!isScaning){
            return;
        }
        inactivityTimer.onActivity();
        reStartScan();
    }

    /**
     * With no handler, as while paused, only the viewfinder is reset.
     */
    private void reStartScan() {
        viewfinderView.setScaning(true);
        if (handler != null) {
            handler.restartPreviewAndDecode();
        }
    }

    /**
     * Called from doinit, surfaceCreated and the permission callback; the isOpen check makes
     * repeat calls return without reopening. isScaning is set before opening, so it is true even
     * when opening fails.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            return;
        }
        startTimer();
        try {
            cameraManager.openDriver(surfaceHolder);
            // Creating the handler starts the preview, which can also throw a
            // RuntimeException.
            if (handler == null) {
                handler = new CaptureActivityHandler(this, this, decodeFormats, decodeHints, characterSet, cameraManager);
            }
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            displayFrameworkBugMessageAndExit();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            displayFrameworkBugMessageAndExit();
        }
    }

    private void displayFrameworkBugMessageAndExit() {

    }

    /**
     * Leaves the scanner for manual connection, reporting result 100 to a caller that came from
     * the device screen and 0 otherwise.
     */
    @OnClick({R.id.tv_hand_connect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_hand_connect:
                if (isFromDevice) {
                    setResult(100);
                    finish();
                } else {
                    setResult(0);
                    finish();
                }
                break;
        }
    }

    protected void startTimer() {
        isScaning = true;
    }

    @Override
    public void onFindOne(BleDevice bleDevice) {
        jump();
    }

    @Override
    public void pairdComplete(boolean success) {

    }

    @Override
    public void productQuery(String string) {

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

    @Override
    public void onOpenBluetooth() {

    }

    @Override
    public void getWhiteListComplete() {

    }

    private void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    @Override
    public void scanFinished() {

    }
}
