/*
 * Drives the phone side of pairing a band over BLE: scanning and filtering nearby devices,
 * connecting to one, checking its flash state, reading its supported-function list, and sending a
 * bind command with or without an auth code. A scan feeds findDevice, which records matching
 * devices in bleDeviceList and macList so that connect can later reuse the scanned entry for an
 * address. scanConnect arms a 30 s timeout and registers connectCallBack. A connect success then
 * requests flash info, which either leads to connectSuccess and the function-list request or, on a
 * nonzero status, to findOta. Connect progress lives in connectState and connectHandler, and bind
 * progress in state and the inherited handler. The two sets of timeouts therefore never cancel
 * each other.
 */
package com.lanmenix.link.sport.odmframework.presenter;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogUtil;
import com.prinono.app.comm.lib.model.BleDevice;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.sport.odmframework.bledevice.BaseNewADDevice;
import com.lanmenix.link.sport.odmframework.callback.BaseCallback;
import com.lanmenix.link.sport.odmframework.callback.BaseConnCallBack;
import com.lanmenix.link.sport.odmframework.callback.GetDeviceInfoCallBackWrapper;
import com.lanmenix.link.sport.odmframework.util.BluetoothUtil;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.odmframework.util.DeviceConfigUtil;
import com.lanmenix.link.sport.odmframework.util.ExchangeSDKBeanUtil;
import com.lanmenix.link.sport.odmframework.util.GsonUtil;
import com.lanmenix.link.sport.odmframework.util.LogWriteUtil;
import com.lanmenix.link.sport.odmframework.util.ThreadUtil;
import com.lanmenix.link.sport.util.BandUtil;
import com.cylalia.ble.BLEManager;
import com.cylalia.ble.bluetooth.device.BLEDevice;
import com.cylalia.ble.callback.BindCallBack;
import com.cylalia.ble.callback.ScanCallBack;
import com.cylalia.ble.protocol.model.FlashBinInfo;
import com.cylalia.ble.protocol.model.SupportFunctionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备绑定
 */

public class DeviceBindPresenterCard extends BaseDevicePresenterCard {
    /**
     * Values for connectState; scanConnect refuses a new attempt only while it holds
     * STATE_CONNECT_ING.
     */
    private static final int STATE_CONNECT_NONE = -1;
    private static final int STATE_CONNECT_ING = 0;
    private static final int STATE_CONNECT_FAILD = 1;
    private static final int STATE_CONNECT_SUCCESS = 2;


    /**
     * Values for the bind field state. They reuse the numbers -1..2 of the connect constants but
     * are never compared with connectState.
     */
    private static final int STATE_BIND_NONE = -1;
    private static final int STATE_BIND_ING = 0;
    private static final int STATE_BIND_FAILD = 1;
    private static final int STATE_BIND_SUCCESS = 2;
    /**
     * Static and not final, so the constructor's raise to 80000 on two phone models applies to
     * every instance created afterwards, not just the one being built.
     */
    private static int TIME_BIND_OUT = 13000;
    /**
     * Covers the span from the connect request until flash info is handled; getFlashComple clears
     * it.
     */
    private static final int TIME_CONNECT_OUT = 30000;


    /**
     * Device being connected and bound. sendBindCmd and myBindCallBack read its name, and
     * IGetFunctionCallBack reads its address, without a null check, so a connect call must set it
     * first.
     */
    private BLEDevice bleDevice;

    private SdkIScanCallBack sdkIScanCallBack;

    private String filterName;
    /**
     * Bind progress. sendBindCmd and sendBindAndAuthCode return early while it is STATE_BIND_ING,
     * and bindFaild only reports while it still is, so a late timeout after a result does nothing.
     */
    private int state = STATE_BIND_NONE;
    private IBindCallBack iBindCallBack;
    private SupportFunctionInfo functionInfo;
    private IScanCallBack iScanCallBack;
    /**
     * Set only by startScan; until then findDevice and scanFinished drop every SDK scan event.
     */
    private boolean isScanCallBack;
    private boolean isFilterOTA;

    public DeviceBindPresenterCard() {
        // Build.MODEL is matched by substring, so any model string containing either text gets the
        // 80 s bind timeout.
        if (Build.MODEL.contains("SM-J5008")||Build.MODEL.contains("HTC M9et")) {
            TIME_BIND_OUT = 80000;
        }
    }

    public void setScanCallback(IScanCallBack scanCallback) {
        // Pair with removeScanCallback, which unregisters only the SdkIScanCallBack instance
        // created by the latest call here.
        this.iScanCallBack = scanCallback;
        sdkIScanCallBack = new SdkIScanCallBack();
        BLEManager.registerScanCallBack(sdkIScanCallBack);

    }

    public SupportFunctionInfo getFunctionInfo() {
        // Null until IGetFunctionCallBack receives a SupportFunctionInfo for the current
        // connection.
        return  functionInfo;
    }



    /**
     * Marks the connection done, drops any pending connect or function-list timeout, then notifies
     * each non-null listener in registration order.
     */
    private void handConnSuccessCallback() {
        connectState = STATE_CONNECT_SUCCESS;
        connectHandler.removeCallbacksAndMessages(null);
        for (IConnctCallBack callBack : iConnctCallBackList) {
            if (callBack != null) {
                LogUtil.d("bindDevice-->"+callBack.toString());

                callBack.connectSuccess();
            }
        }
    }

    /**
     * Result of the function-list request made by connectSuccess. Its success path is the only way
     * connectState reaches STATE_CONNECT_SUCCESS.
     */
    private class IGetFunctionCallBack implements BaseCallback {

        @Override
        public void success(Object o) {
            // Cancels the 20 s function-list timeout. If it has not been posted yet, it still does
            // nothing later, because it fails only while connectState is STATE_CONNECT_ING.
            connectHandler.removeCallbacksAndMessages(null);
            LogWriteUtil.writeBindLogInfotoFile("连接状态="+connectState+"， " +
                    "获取功能列表成功=="+o);
            if (o instanceof  SupportFunctionInfo) {
                DeviceBindPresenterCard.this.functionInfo = (SupportFunctionInfo) o;
                // Persisted as JSON under the device address, so a null bleDevice here would
                // throw.
                BandUtil.saveSupportFunctionInfo(bleDevice.mDeviceAddress,GsonUtil.toJson(o));
            } else {
                // A result of another type fails the connection only while it is still in
                // progress; otherwise control falls through to the success check below.
                if (connectState == STATE_CONNECT_ING) {
                    handConnFaildCallBack();
                    return;
                }
            }
            // Prevents a second success notification when the device answers the function request
            // more than once.
            if (connectState != STATE_CONNECT_SUCCESS) {
                handConnSuccessCallback();
            }

        }

        @Override
        public void error(AGException e) {
            connectHandler.removeCallbacksAndMessages(null);
            LogWriteUtil.writeBindLogInfotoFile("bindDevice-->" + "  连接状态=" + connectState + "， 获取功能列表失败");
            handConnFaildCallBack();
        }
    }

    public void removeScanCallback() {
        // Nulling the listener first means main-thread posts already queued by findDevice or
        // scanFinished find it null and report nothing.
        iScanCallBack = null;
        if (sdkIScanCallBack != null) {
            BLEManager.unregisterScanCallBack(sdkIScanCallBack);
        }

    }
    public void removeConnCallback(IConnctCallBack connctCallBack) {
        iConnctCallBackList.remove(connctCallBack);
    }


    public void stopScan() {
        LogUtil.d("bindDevice-->结束扫描.........");
        // Posted to the main thread like startScan, so the SDK scan calls are always made from one
        // thread.
        ThreadUtil.runOnMainThread(() -> BLEManager.stopScanDevices());
    }
    /**
     * isDelete true asks the device to unbind through baseADDevice; false forces an unbind of the
     * given MAC instead.
     */
    public void unBind(BaseCallback baseCallback,boolean isDelete,String deletMac) {
        if (isDelete) {
            LogUtil.d("bindDevice--> unBind------isDelete ");
            normalUnBind(baseCallback);
        }else {
            LogUtil.d("bindDevice--> enforceUnBind------isDelete ");
            enforceUnBind(deletMac,baseCallback);
        }
    }

    public void normalUnBind(BaseCallback baseCallback) {
        LogUtil.d("bindDevice--> unBind------isDelete ");
        baseADDevice.unBind(baseCallback);
    }
    public void enforceUnBind(String deletMac, BaseCallback baseCallback) {
        LogUtil.d("bindDevice--> enforceUnBind------isDelete ");
        baseADDevice.enforceUnBind(deletMac,baseCallback);
    }





    /**
     * Bind without an auth code. The result arrives on bindCallBack, and a TIME_BIND_OUT timer (13
     * s, or 80 s on the listed models) turns silence into bindFaild.
     */
    public void sendBindCmd() {
        if (state == STATE_BIND_ING) {
            LogUtil.d("已经绑定过程中.......");
            return;
        }
        state = STATE_BIND_ING;
        // Requires bleDevice to be set by a prior connect; its name selects the SDK configuration.
        DeviceConfigUtil.updateSDKConfig(bleDevice.mDeviceName);
        baseADDevice.setBindNoTimeOut(bindCallBack);
        LogUtil.d("开始绑定");
        LogWriteUtil.writeBindLogInfotoFile("开始绑定");
        // Clearing first keeps at most one bind timeout pending on the inherited handler.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String content = "绑定超时 .......state：" + state;
                LogUtil.d(content);
                LogWriteUtil.writeBindLogInfotoFile(content);
                bindFaild();
            }
        },TIME_BIND_OUT);
    }
    public void getAuthCode(BaseCallback callback) {
        LogUtil.d("获取验证码");
        LogWriteUtil.writeBindLogInfotoFile("获取验证码");
        baseADDevice.getAuthCode(callback);
    }
    /**
     * Bind for devices that need a code, usually read earlier through getAuthCode. The outcome
     * comes only through myBindCallBack, since this path posts no timer on the handler.
     */
    public void sendBindAndAuthCode(int[] authCode) {
        if (state == STATE_BIND_ING) {
            LogUtil.d("已经绑定过程中.......");
            return;
        }
        state = STATE_BIND_ING;
        LogUtil.d("开始绑定(带验证码的绑定)...");
        LogWriteUtil.writeBindLogInfotoFile( "开始绑定(带验证码的绑定)...");
        // Registered before setBindAuth, so a reply sent immediately is not missed; myBindCallBack
        // unregisters itself on success, cancel or failure.
        BLEManager.registerBindCallBack(myBindCallBack);
        BLEManager.setBindAuth(authCode);
    }


    /**
     * Listener for filtered scan results; both methods are called on the main thread.
     */
    public interface IScanCallBack {


        void onFind(BleDevice bleDevice);

        void onFinish();
    }

    public  interface IBindCallBack {
        void bindFaild();
        void bindSuccess();

    }
    /**
     * Connection listener. findOta receives the device, with mIsInDfuMode set true from
     * onInDfuMode or false from a nonzero flash status.
     */
    public interface IConnctCallBack {
        void findOta(BLEDevice bleDevice);
        void connectSuccess();
        void connectFaild();
    }


    /**
     * Addresses already reported under a name filter. Only filtered matches are added, so
     * unfiltered scans never deduplicate.
     */
    private List<String> macList = new ArrayList<>();
    private List<IConnctCallBack> iConnctCallBackList = new ArrayList<>();
    /**
     * Runs on the SDK's scan thread. The duplicate check happens here, but the list update happens
     * later on the main thread.
     */
    private  void findDevice(BLEDevice bleDevice) {
        if (!isScanCallBack) {
            return;
        }
        // Reports a device at most once per scan session under a filter; startScan resets this
        // unless told to keep results.
        if (macList.contains(bleDevice.mDeviceAddress)) {
            LogUtil.d("bindDevice-->macAddress is contain："+bleDevice.toString());
            return;
        }

            ThreadUtil.runOnMainThread(() -> {

                if (iScanCallBack == null) {
                    return;
                }

                // With no filter, every result is forwarded as converted and nothing is recorded,
                // so connect cannot look these devices up by address.
                if (TextUtils.isEmpty(filterName)) {
                    iScanCallBack.onFind(ExchangeSDKBeanUtil.BLEDevice2BleDevice(bleDevice));
                }else {
                    if (TextUtils.isEmpty(bleDevice.mDeviceName)) {
                        return;
                    }
                    // Java binds && tighter than ||, so this reads (name matches and not DFU) or
                    // (isFilterOTA and DFU). For example, a DFU-mode device with any name passes
                    // when isFilterOTA is true.
                    if ((filterName.equals(bleDevice.mDeviceName)) && !bleDevice.mIsInDfuMode || (isFilterOTA && bleDevice.mIsInDfuMode)) {
                        LogUtil.d("bindDevice-->filterName:" + filterName + ",bleDevice.mDeviceName:" + bleDevice.mDeviceName);
                        LogWriteUtil.writeBindLogInfotoFile("[callback filterDevice]：" + "bleDevice.mDeviceName:" + bleDevice.mDeviceName + " Mac:" + bleDevice.mDeviceAddress);
                        bleDeviceList.add(bleDevice);
                        LogUtil.d("bindDevice-->[bleDevice add list]：" + bleDevice.toString());
                        macList.add(bleDevice.mDeviceAddress);
                        iScanCallBack.onFind(ExchangeSDKBeanUtil.BLEDevice2BleDevice(bleDevice));
                    }
                }

            });

    }
    /**
     * Forwards the SDK scan end to the listener on the main thread, ignored before the first
     * startScan.
     */
    private  void scanFinished() {
        if (!isScanCallBack) {
            return;
        }


        ThreadUtil.runOnMainThread(() -> {
            if (iScanCallBack != null) {
                iScanCallBack.onFinish();
            }
        });
    }




    /**
     * 开始扫描设备
     */
    public void startScan(String filterName, boolean isFilterOTA, boolean isClear) {
        // The filter and OTA flag take effect for results processed after this line, including
        // ones from a scan already running.
        this.filterName = filterName;
        this.isFilterOTA = isFilterOTA;
        // Note the inversion: isClear false empties both lists, and true keeps the devices found
        // by earlier scans.
        if (!isClear) {
            macList.clear();
            bleDeviceList.clear();
        }
        isScanCallBack = true;

        LogUtil.d( "开始扫描.........");
        LogWriteUtil.writeBindLogInfotoFile("..............开始扫描................");
        ThreadUtil.runOnMainThread(() -> BLEManager.startScanDevices());
    }

    /**
     * Scanned devices that passed the name filter, searched by address in connect(String, boolean,
     * IConnctCallBack).
     */
    private List<BLEDevice> bleDeviceList = new ArrayList<>();

    public void connect(BLEDevice bleDevice, boolean isHandleParameter, IConnctCallBack callBack) {
        // Set before delegating, so the address fallback below keeps this object when no scanned
        // entry matches.
        this.bleDevice = bleDevice;
        connect(bleDevice.mDeviceAddress, isHandleParameter, callBack);
    }

    /**
     * Passes a null listener; scanConnect stores it once, and every notification loop skips null
     * entries.
     */
    @Deprecated
    public void connect(String mac) {
        connect(mac,null);
    }

    public void connect(String mac, IConnctCallBack callBack) {
        connect(mac, false, callBack);
    }

    public void connect(String mac, boolean isHandleParameter, IConnctCallBack callBack) {
        // An empty or null MAC throws instead of reporting a connect failure.
        if (TextUtils.isEmpty(mac)) {
            throw  new IllegalArgumentException("mac 不能为空....");
        }
        LogUtil.d("bindDevice-->bleDeviceList："+bleDeviceList.size());
        // The first scanned entry with the same address wins, keeping its name and DFU flag for
        // the connect.
        for (BLEDevice bleDevice:bleDeviceList) {
            LogUtil.d("bindDevice-->bleDeviceList："+bleDevice.toString());
            if (mac.equals(bleDevice.mDeviceAddress)) {
                LogUtil.d("bindDevice-->找到连接的device："+bleDevice.toString());
                this.bleDevice = bleDevice;
                break;
            }
        }
        // This refers to the field. When no scanned entry matches and the held device has another
        // address, or there was none, a new blank device is given this address.
        if (bleDevice == null || !mac.equals(bleDevice.mDeviceAddress)) {
            bleDevice = new BLEDevice();
        }
        bleDevice.mDeviceAddress = mac;
        scanConnect(bleDevice, isHandleParameter, callBack);
    }



    /**
     * Starts a connection attempt. The device is stored and the listener added before any checks,
     * so even a refused call changes both.
     */
    public void scanConnect(BLEDevice bleDevice, boolean isHandleParameter, IConnctCallBack callBack) {

        LogWriteUtil.writeBindLogInfotoFile("bindDevice-->bleDeviceList："+bleDeviceList.size());


        this.bleDevice = bleDevice;
        // The listener list only grows here and shrinks through removeConnCallback, so listeners
        // from earlier attempts keep getting events.
        if (!iConnctCallBackList.contains(callBack)) {
            iConnctCallBackList.add(callBack);
        }

        // Fails at once through handConnFaildCallBack, which notifies every stored listener, not
        // only this one.
        if (!BluetoothUtil.isOpenBluethooth()) {
            LogWriteUtil.writeBindLogInfotoFile( "bindDevice-->蓝牙未打开.........");
            handConnFaildCallBack();
            return;
        }
        stopScan();
        // While an attempt is running, the new listener is already stored and will receive that
        // attempt's outcome.
        if (connectState == STATE_CONNECT_ING) {
            LogWriteUtil.writeBindLogInfotoFile( "bindDevice-->已经在连接了......");
            return;
        }
        connectState = STATE_CONNECT_ING;
        // Resets bind progress so a bind attempt left at STATE_BIND_ING on an earlier connection
        // does not block sendBindCmd.
        state = STATE_BIND_NONE;
        // Stored but only read for logging in connectSuccess; the function list is requested
        // either way.
        this.connectAndGetFunction = isHandleParameter;
        connectHandler.removeCallbacksAndMessages(null);
        // Fires only if nothing has settled the attempt within 30 s; getFlashComple and each
        // failure path clear it earlier.
        connectHandler.postDelayed(() -> {
            LogWriteUtil.writeBindLogInfotoFile( "bindDevice-->连接超时了......是否正在连接"+(connectState == STATE_CONNECT_ING));
            if (connectState == STATE_CONNECT_ING) {
                handConnFaildCallBack();
            }
        },TIME_CONNECT_OUT);
        // Unregistering first keeps the SDK from holding connectCallBack twice across repeated
        // attempts.
        BLEManager.unregisterConnectCallBack(connectCallBack);
        BLEManager.registerConnectCallBack(connectCallBack);
        LogWriteUtil.writeBindLogInfotoFile("bindDevice-->开始发起连接.....bleDevice="+this.bleDevice.toString());

        // Lets the first link break before flash info arrives pass silently; see onConnectBreak.
        isDisconnect = true;

            baseADDevice.scanConnect(this.bleDevice);

    }
    private boolean connectAndGetFunction = false;


    /**
     * Waits 500 ms after the flash check before asking for the function list, then arms a separate
     * 20 s timeout on connectHandler.
     */
    private void connectSuccess() {


        ThreadUtil.delayTask(()->{
            LogWriteUtil.writeBindLogInfotoFile("bindDevice-->getFunctionInfos....." +connectAndGetFunction);


                baseADDevice.getFunctionInfos(new IGetFunctionCallBack());

                // 获取功能列表超时处理
                connectHandler.postDelayed(() -> {
                    LogWriteUtil.writeBindLogInfotoFile("bindDevice-->getFunctionInfos....." + "timeout  connectState=" + connectState);

                    if (connectState == STATE_CONNECT_ING) {
                        handConnFaildCallBack();
                    }
                },20_000);

        },500);


    }

    /**
     * Common failure path. It unregisters connectCallBack, so later SDK events for this attempt no
     * longer reach this presenter until the next scanConnect.
     */
    final void handConnFaildCallBack() {
        connectState = STATE_CONNECT_FAILD;
        BLEManager.unregisterConnectCallBack(connectCallBack);
        connectHandler.removeCallbacksAndMessages(null);
        for (IConnctCallBack callBack : iConnctCallBackList) {
            if (callBack != null) {
                callBack.connectFaild();
            }
        }
    }


    /**
     * Adapter from the SDK scan interface; every found device is logged before filtering.
     */
    private class SdkIScanCallBack implements ScanCallBack.ICallBack{
        @Override
        public void onStart() {
            LogUtil.d("bindDevice-->扫描蓝牙设备开始----");
            Log.i("FILTER_NAME","filterName:"+ filterName);

            LogWriteUtil.writeBindLogInfotoFile("ScanCallBack.ICallBack onStart 扫描蓝牙名称:"+filterName+" isFilterOTA:"+isFilterOTA);
        }

        @Override
        public void onFindDevice(BLEDevice bleDevice) {
            LogWriteUtil.writeBindLogInfotoFile("[search ble device] deviceName:" + bleDevice.mDeviceName
                    + "-- deviceAddress:" + bleDevice.mDeviceAddress
                    + "--deviceId:" + bleDevice.mDeviceId
                    + " -- rss:" + bleDevice.mRssi );
            findDevice(bleDevice);

        }

        @Override
        public void onScanFinished() {
            LogUtil.d("bindDevice-->扫描结束");
            LogWriteUtil.writeBindLogInfotoFile("ScanCallBack.ICallBack onScanFinished");
            LogWriteUtil.writeBindLogInfotoFile("..............扫描结束................");
            scanFinished();
        }
    }
    /**
     * Result of the auth-code bind. On success it reapplies the SDK config for the device name
     * before marking the bind done.
     */
    BaseNewADDevice.MyBindCallBack myBindCallBack = new BaseNewADDevice.MyBindCallBack() {
        @Override
        public void onNeedAuth() {
            LogUtil.d(  "带验证码的手环,onNeedAuth .......");
        }
        @Override
        public void onSuccess() {

            LogUtil.d( "手环发送绑定命令成功（带验证码的手环）....... 然后开始获取同步配置信息：");
            LogWriteUtil.writeBindLogInfotoFile("手环发送绑定命令成功（带验证码的手环）....... 然后开始获取同步配置信息：");

            DeviceConfigUtil.updateSDKConfig(bleDevice.mDeviceName);
            bindSuccess();

            BLEManager.unregisterBindCallBack(this);

        }
        @Override
        public void onCancel() {
            LogUtil.d("手环发送绑定命令被取消（带验证码的手环）.......");
            LogWriteUtil.writeBindLogInfotoFile("手环发送绑定命令被取消（带验证码的手环）.......");
            bindFaild();
            BLEManager.unregisterBindCallBack(this);
        }
        @Override
        public void onFailed(BindCallBack.BindFailedError bindFailedError) {
            super.onFailed(bindFailedError);
            LogUtil.d( "手环发送绑定命令失败（带验证码的手环）.......");
            LogWriteUtil.writeBindLogInfotoFile( "手环发送绑定命令失败（带验证码的手环）.......");
            bindFaild();
            BLEManager.unregisterBindCallBack(this);
        }
    };
    /**
     * Result of the plain bind started by sendBindCmd; a null exception is tolerated in the log
     * text.
     */
    private BaseCallback bindCallBack = new BaseCallback<Boolean>() {
        @Override
        public void success(Boolean t) {

            LogUtil.d(  "手环发送绑定命令成功（不带验证码的手环）.......：");
            LogWriteUtil.writeBindLogInfotoFile("手环发送绑定命令成功（不带验证码的手环）.......：");
            bindSuccess();
        }
        @Override
        public void error(AGException e) {
            String content = "手环绑定失败（不带验证码的）.......error：" + (e != null ? e.toString() : "e is null");
            LogUtil.d(   content);
            LogWriteUtil.writeBindLogInfotoFile(content);
            bindFaild();
        }
    };

    /**
     * Reports failure once per attempt: the state check makes later timeouts or duplicate errors
     * no-ops.
     */
    private void bindFaild() {

        if (state == STATE_BIND_ING) {
            LogUtil.d("正在绑定过程中.....");
            state = STATE_BIND_FAILD;
            handler.removeCallbacksAndMessages(null);
            if (iBindCallBack != null) {
                iBindCallBack.bindFaild();
            }
        }

    }

    /**
     * Unlike bindFaild, this does not check state, so a success arriving after a timeout still
     * marks the bind successful and notifies.
     */
    private void bindSuccess() {
        // After binding, link breaks and failures are no longer reported to connect listeners.
        BLEManager.unregisterConnectCallBack(connectCallBack);
        LogUtil.d(  "绑定成功 .......bindSuccess：");
        LogWriteUtil.writeBindLogInfotoFile(  "绑定成功 .......bindSuccess：");
        state = STATE_BIND_SUCCESS;
        handler.removeCallbacksAndMessages(null);
        // Sets a shared-preference flag; it is not read by the code shown.
        SPUtils.put("SYN_CONFIG_KEY",true);
        if (bleDevice != null) {
            // Records the bound device's address as the current connection.
            BandUtil.setCurrentConMac(bleDevice.mDeviceAddress);
        }
        if (iBindCallBack != null) {
            iBindCallBack.bindSuccess();
        }
    }
    /**
     * True from scanConnect until flash info is handled; a break in that window is tolerated once.
     */
    private boolean isDisconnect;
    /**
     * SDK connect listener, kept registered only during an attempt and removed by failure, DFU,
     * bind success or destroy.
     */
    private BaseConnCallBack connectCallBack = new BaseConnCallBack() {


        @Override
        public void onConnectSuccess(String macAddress) {
          super.onConnectSuccess(macAddress);

            // Avoids starting a second flash-info request when the SDK reports success again
            // before the first one finishes.
            if (!isGetFlash) {
                isGetFlash = true;

            GetDeviceInfoCallBackWrapper deviceInfoCallback = new GetDeviceInfoCallBackWrapper() {
                // Flash info must arrive within 3 s; otherwise the wrapper treats it as absent.
                final static int TIME_OUT = 3000;
                Handler handler = new Handler();
                public  GetDeviceInfoCallBackWrapper setTimeOut() {
                    setTimeOut(TIME_OUT);
                    return  this;
                }


                // Uses its own Handler, not connectHandler, so clearing connect timeouts never
                // cancels this one.
                public  GetDeviceInfoCallBackWrapper setTimeOut(int timeOut) {
                    final GetDeviceInfoCallBackWrapper self = this;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // On timeout it reports null, which getFlashComple treats like a
                            // status of 0 and proceeds with the connection.
                            BLEManager.unregisterGetDeviceInfoCallBack(self);
                            isGetFlash = false;
                            getFlashComple(null);
                        }
                    },timeOut);
                    return this;
                }

                @Override
                public void onGetFlashBinInfo(FlashBinInfo flashBinInfo) {
                    super.onGetFlashBinInfo(flashBinInfo);
                    // Unregisters and cancels the timer before reporting, so getFlashComple runs
                    // once per request.
                    BLEManager.unregisterGetDeviceInfoCallBack(this);
                    handler.removeCallbacksAndMessages(null);
                    isGetFlash = false;
                    LogUtil.debugAndSave(flashBinInfo!=null?flashBinInfo.toString():"null", LogPath.bugDir);
                    getFlashComple(flashBinInfo);
                }
            }.setTimeOut();
                BLEManager.registerGetDeviceInfoCallBack(deviceInfoCallback);
                BLEManager.getFlashBinInfo();

            }

        }
        // Guards the flash-info request; reset by both the reply and the 3 s timeout.
        private boolean isGetFlash;

            @Override
            protected void getFlashComple(FlashBinInfo flashBinInfo) {
                super.getFlashComple(flashBinInfo);
                isDisconnect = false;
                LogWriteUtil.writeBindLogInfotoFile( "bindDevice-->onConnectSuccess.....");

                // connectSuccess only schedules work 500 ms ahead, so the clear below cancels the
                // 30 s connect timeout but not the later 20 s one.
                if (flashBinInfo == null || flashBinInfo.status == 0) {
                    connectSuccess();
                }

                connectHandler.removeCallbacksAndMessages(null);
                if (flashBinInfo != null && flashBinInfo.status != 0) {
                    connectState = STATE_CONNECT_FAILD;
                    BLEManager.unregisterConnectCallBack(connectCallBack);
                    connectHandler.removeCallbacksAndMessages(null);


                    // Shared throttle with onInDfuMode. For example, with lasttime 10000 a call at
                    // 12000 (2000 ms apart) is skipped and one at 13500 is reported; lasttime
                    // starts at 0, so the first report always passes.
                    if (Math.abs(System.currentTimeMillis() - lasttime) > 3000) {
                        lasttime = System.currentTimeMillis();
                        if (bleDevice != null) {
                            bleDevice.mIsInDfuMode = false;
                        }
                        for (IConnctCallBack callBack : iConnctCallBackList) {
                            if (callBack != null) {
                                callBack.findOta(bleDevice);
                            }
                        }
                    }
                }

            }

            // Time of the last findOta report; one value shared by the flash-status and DFU paths.
            long lasttime;
            @Override
            public void onConnectFailed() {
                LogWriteUtil.writeBindLogInfotoFile("bindDevice-->onConnectFailed.....");
                handConnFaildCallBack();
            }

            @Override
            public void onConnectBreak() {
                super.onConnectBreak();
                LogWriteUtil.writeBindLogInfotoFile("bindDevice-->onConnectBreak.....");

                if (isDisconnect) {
                    isDisconnect = false;
                }else {
                    handConnFaildCallBack();
                }

            }

            @Override
            public void onInitCompleted(String macAddress) {
                super.onInitCompleted(macAddress);
                LogWriteUtil.writeBindLogInfotoFile( "bindDevice-->onInitCompleted.....");

            }

            @Override
            public void onInDfuMode(BLEDevice bleDevice) {
                connectState = STATE_CONNECT_FAILD;
                BLEManager.unregisterConnectCallBack(connectCallBack);
                connectHandler.removeCallbacksAndMessages(null);
                // Rewrites one specific device name spelling on both the held and the reported
                // device.
                if (DeviceBindPresenterCard.this.bleDevice!=null && DeviceBindPresenterCard.this.bleDevice.mDeviceName!=null) {
                    if (DeviceBindPresenterCard.this.bleDevice.mDeviceName.equals("realme-band")) {
                        DeviceBindPresenterCard.this.bleDevice.mDeviceName = "realme Band";
                    }
                }
                if (bleDevice!=null && bleDevice.mDeviceName!=null) {

                    if (bleDevice.mDeviceName.equals("realme-band")) {
                        bleDevice.mDeviceName = "realme Band";
                    }
                }

                if (Math.abs(System.currentTimeMillis() - lasttime) > 3000) {
                    lasttime = System.currentTimeMillis();
                    // Fills a missing id (0) on the reported device from the held one.
                    if (bleDevice != null && bleDevice.mDeviceId == 0) {
                        if (DeviceBindPresenterCard.this.bleDevice != null) {
                            bleDevice.mDeviceId = DeviceBindPresenterCard.this.bleDevice.mDeviceId;
                        }
                    }
                    for (IConnctCallBack callBack : iConnctCallBackList) {
                        if (callBack != null) {
                            if (bleDevice != null) {
                                // Set inside the loop, so the flag is applied only when at least
                                // one non-null listener exists.
                                bleDevice.mIsInDfuMode = true;
                            }
                            callBack.findOta(bleDevice);
                        }
                    }
                }
            }



    };
    /**
     * Connect progress, package-visible. handConnSuccessCallback, handConnFaildCallBack,
     * onInDfuMode and destroy change it.
     */
    int connectState = STATE_CONNECT_NONE;
    /**
     * Holds only connect and function-list timeouts; bind timeouts live on the inherited handler.
     */
    private Handler connectHandler = new Handler();

    @Override
    public void destroy() {
        super.destroy();
        iBindCallBack = null;
        BLEManager.unregisterConnectCallBack(connectCallBack);
        connectHandler.removeCallbacksAndMessages(null);
        connectState = STATE_CONNECT_NONE;
    }

    /**
     * Returns this so it can be chained after construction.
     */
    public DeviceBindPresenterCard setiBindCallBack(IBindCallBack iBindCallBack) {
        this.iBindCallBack = iBindCallBack;
        return this;
    }

    /**
     * After this, bind results still update state but no listener is told.
     */
    public void removeCallBack() {
        iBindCallBack = null;
    }

}
