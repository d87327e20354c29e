/*
 * Feeds an outdoor sport screen with Bluetooth band state: connection events, battery info and a
 * status text. A connection listener is added to BLEManager in init and removed in destroy, so
 * each init needs a matching destroy. Battery info comes from the device-config card and the
 * status string from app resources, and every result reaches the view only while it is attached.
 */
package com.lanmenix.link.sport.modules.sport.mvp;

import android.os.Handler;
import android.os.Looper;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.CommonCardPresenter;
import com.lanmenix.link.sport.odmframework.callback.BaseCallback;
import com.lanmenix.link.sport.odmframework.callback.BaseConnCallBack;
import com.lanmenix.link.sport.odmframework.util.BluetoothUtil;
import com.lanmenix.link.sport.odmframework.util.ProtocolUtils;
import com.cylalia.ble.BLEManager;
import com.cylalia.ble.bluetooth.device.BLEDevice;
import com.cylalia.ble.protocol.model.BasicInfo;

/**
 * <p>Desc: 运动外部接口 </p>
 */
public class SportOutDoorPresenter extends CommonCardPresenter<ISportOutDoorView> {

    Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Connection-progress events are forwarded regardless of bind state, while success, failure
     * and break are ignored unless ProtocolUtils reports a bound device.
     */
    BaseConnCallBack bleConnectBack = new BaseConnCallBack() {
        @Override
        public void onInDfuMode(BLEDevice bleDevice) {

        }

        @Override
        public void onInitCompleted(String macAddress) {

        }

        @Override
        public void onConnectStart() {
            LogUtil.d("sportOutDoor自动重连开始...");
            if (isAttachView()) {
                getView().bleConnecting();
            }
        }

        @Override
        public void onConnecting() {
            super.onConnecting();
            LogUtil.d("sportOutDooronConnecting...");
            if (isAttachView()) {
                getView().bleConnecting();
            }

        }

        @Override
        public void onConnectSuccess(String macAddress) {
            LogUtil.d("sportOutDoor自动重连onConnectSuccess...");
            // Unbound: the event is dropped without telling the view.
            if (!ProtocolUtils.getIsBind()) {
                return;
            }
            if (isAttachView()) {
                // A reconnect success here always reports false to the view.
                getView().bleConnectSuccess(false);
            }
        }

        @Override
        public void onConnectFailed() {
            LogUtil.d("sportOutDoor自动重连onConnectFailed...");
            if (!ProtocolUtils.getIsBind()) {
                return;
            }
            if (isAttachView()) {
                getView().bleConnectFailed();
            }
        }

        @Override
        public void onConnectBreak() {
            LogUtil.d("sportOutDoor蓝牙onConnectBreak...");
            if (!ProtocolUtils.getIsBind()) {
                return;
            }
            if (isAttachView()) {
                getView().bleUnConnect();
            }
        }
    };

    public void init() {
        BLEManager.registerConnectCallBack(bleConnectBack);
    }

    public void getDeviceEnerage() {
        // Raw BaseCallback, so success receives an Object; anything that is not a BasicInfo, null
        // included, is turned into a failure with code -1.
        getDeviceConfigPresenterCard().getDeviceInfo(new BaseCallback() {
            @Override
            public void success(Object result) {
                if (result instanceof BasicInfo) {
                    if (isAttachView()) {
                        getView().getDeviceEnerageSuccess((BasicInfo) result);
                    }
                } else {
                    if (isAttachView()) {
                        getView().getDeviceEnerageFailed(new AGException(-1));
                    }
                }

            }
            @Override
            public void error(AGException error) {
                if (isAttachView()) {
                    getView().getDeviceEnerageFailed(error);
                }
            }
        });
    }

    /**
     * Must follow init, removing the listener registered there.
     */
    public void destroy() {
        BLEManager.unregisterConnectCallBack(bleConnectBack);
    }


    /**
     * Shows connected only when Bluetooth is switched on and BLEManager reports a connection;
     * Bluetooth off and on-but-disconnected both map to no_connect.
     */
    public void getDeviceStatus() {
        String status;
        if (!BluetoothUtil.isOpenBluethooth()) {
            status = getString(R.string.no_connect);
        } else {
            if (BLEManager.isConnected()) {
                status = getString(R.string.connected);
            } else {
                status = getString(R.string.no_connect);
            }
        }
        if (isAttachView()) {
            getView().updateDeviceStatus(status);
        }
    }


    /**
     * Resolves strings from the application context, so it works without an Activity.
     */
    private String getString(int resId) {
        return LibApp.getAppContext().getString(resId);
    }
}
