/*
 * Bridges device connection state between the app and a web page. The page can ask for a device's
 * state through the registered getDeviceConnectState handler. Changes that LZDeviceService reports
 * for the MAC given at construction are pushed to the page as onDeviceConnectStateChanged. States
 * travel as the enum's ordinal, so reordering DeviceConnectState changes the numbers the page
 * receives. The service listener is added in the constructor and is removed only by calling
 * destroy.
 */
package com.calrovia.component.devicemanager.utils.js.handler;

import android.text.TextUtils;

import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.tools.DataUtils;
import com.calrovia.component.devicemanager.application.interfaces.listener.OnDeviceConnectStateListener;
import com.calrovia.component.devicemanager.application.service.LZDeviceService;
import com.calrovia.weidong.lswebview.webview.LSWebView;
import com.calrovia.weidong.lswebview.webview.base.BaseLSBridgeJs;
import com.calrovia.weidong.lswebview.webview.delegate.BaseJsDelegate;
import com.calrovia.weidong.lswebview.webview.jsbridge.CallBackFunction;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

/**
 * @description: 设备相关的js handler，包括设备连接状态等
 */
@SuppressWarnings("unused")
public class DeviceJSHandler extends BaseLSBridgeJs implements OnDeviceConnectStateListener {

    private static final String GET_DEVICE_CONNECT_STATE = "getDeviceConnectState";

    private static final String ON_DEVICE_CONNECT_STATE_CHANGED = "onDeviceConnectStateChanged";

    /**
     * MAC whose state changes are forwarded; when it is null or empty, every change event is
     * dropped.
     */
    private String mac;

    public DeviceJSHandler(LSWebView mLSWebView, BaseJsDelegate mIDelegate, String mac) {
        super(mLSWebView, mIDelegate);
        // Registered before mac is assigned, so an event arriving in between sees a null mac and
        // is ignored by the isEmpty check.
        LZDeviceService.getInstance().registerConnectStateListener(this);
        this.mac = mac;
    }

    @Override
    public void registerHandler(LSWebView webView) {
        webView.registerHandler(GET_DEVICE_CONNECT_STATE, this);
    }

    @Override
    public void handler(String data, String param, CallBackFunction function) {
        if (GET_DEVICE_CONNECT_STATE.equalsIgnoreCase(data)) {
            handleGetDeviceConnectState(param, function);
        }
    }

    @Override
    public void onDeviceConnectStateChange(String deviceMac, DeviceConnectState connectState) {
        // Both MACs go through the same getMacWithoutColon conversion before they are compared, so
        // events for other devices are skipped.
        if (!TextUtils.isEmpty(deviceMac) && !TextUtils.isEmpty(mac) && DataUtils.getMacWithoutColon(deviceMac).equals(DataUtils.getMacWithoutColon(mac))) {
            LogUtil.e("h5 connect device connect state change :" + connectState + ",mac:" + deviceMac, LogPath.smartScaleDir);
            mLSWebView.callHandler(ON_DEVICE_CONNECT_STATE_CHANGED, connectState.ordinal(), null);
        }
    }

    private void handleGetDeviceConnectState(String deviceId, CallBackFunction function) {
        if (!TextUtils.isEmpty(deviceId)) {
            // The page's param is used as the device id here, not the mac field. Colons are
            // stripped before the lookup, e.g. "AA:BB:CC" becomes "AABBCC".
            String macWithoutColon = deviceId.replace(":", "");
            DeviceConnectState state = LsBleManager.getInstance().checkDeviceConnectState(macWithoutColon);
            LogUtil.e("h5 connect get device connect state :" + state + ",mac:" + deviceId, LogPath.smartScaleDir);
            function.onCallBack(state.ordinal());
        } else {
            // An empty id is answered with UNKNOWN's ordinal, so the page's callback still gets a
            // reply.
            function.onCallBack(DeviceConnectState.UNKNOWN.ordinal());
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        LZDeviceService.getInstance().removeConnectStateListener(this);
    }

}
