/*
 * Runs one bind session with a single bracelet over the SDK connection. startBind registers this
 * helper for connection events and connects if the connection is not ready. Once the connection is
 * ready, bind is followed by auth when the device returns random data, then a Bluetooth MAC read,
 * then a finish step. The binding flag is shared by every step: it blocks a second startBind and
 * lets only the first finish method report. Each finish method tells pairCallback, then complete
 * notifies completedCallback and unregisters, so disconnects and errors for the target address
 * also end the session.
 */
package com.lanmenix.iot.bracelet.talbeto;

import android.text.TextUtils;

import com.lanmenix.iot.bracelet.contract.IBraceletContract;
import com.talbeto.sdk.TGBleManager;
import com.talbeto.sdk.TGCallback;
import com.talbeto.sdk.TGConnectCallback;
import com.talbeto.sdk.TGConnection;
import com.talbeto.sdk.bean.TGBindResult;
import com.talbeto.sdk.bean.TGDevice;
import com.talbeto.sdk.exception.TGException;

/**
 * 用于绑定设备
 */
class BindDeviceHelper implements TGConnectCallback {

    private final TGBleManager bleManager;
    /**
     * Optional listener. When set, it is told once per finished session whether the device ended
     * bound, plus the random data on success.
     */
    private OnCompletedCallback completedCallback;

    /**
     * True from startBind until the first finish method runs. While it is false, reports and later
     * finish calls do nothing.
     */
    private boolean binding = false;
    private IBraceletContract.IPairCallback pairCallback;
    /**
     * Address of the current session. The manager reports events for any device, so callbacks are
     * compared to this value without regard to case.
     */
    private String deviceAddress;
    /**
     * Set in startBind and used by bind, authDevice and fetchBtMac.
     */
    private TGConnection connection;

    public BindDeviceHelper(TGBleManager bleManager) {
        this.bleManager = bleManager;
    }

    public void setOnCompletedCallback(OnCompletedCallback callback) {
        this.completedCallback = callback;
    }

    @Override
    public void onConnectStateChange(final String address, int state) {
        // Events for other addresses are ignored. After a session ends, binding is false, so a
        // late event for the old address does nothing.
        if (address.equalsIgnoreCase(deviceAddress)) {
            // 连接断开时结束绑定流程
            if (state == 0) {
                // Reports onPairSuccess but completes with bound = false.
                finishUnbound();
            }
        }
    }

    @Override
    public void onReady(TGDevice device) {
        if (device.getAddress().equalsIgnoreCase(deviceAddress)) {
            // Reached after connect() finishes. startBind calls bind directly when the connection
            // is already ready.
            bind();
        }
    }

    @Override
    public void onError(String address, int state) {
        if (address.equalsIgnoreCase(deviceAddress)) {
            // A connection error on the target address ends the session with -11.
            finishWithError(-11);
        }
    }

    public void startBind(String deviceAddress, IBraceletContract.IPairCallback pairCallback) {
        // A startBind call made while a session runs is dropped, and its pairCallback is never
        // called.
        if (binding) {
            return;
        }
        this.binding = true;
        this.deviceAddress = deviceAddress;
        this.pairCallback = pairCallback;
        // Registration comes before connect so that the onReady event is not missed.
        bleManager.registerConnectCallback(this);
        connection = bleManager.getConnection(deviceAddress);
        if (connection.isReady()) {
            bind();
        } else {
            connection.connect();
        }
    }

    private void bind() {
        reportNoPairCode();
        connection.bind().execute(new TGCallback<TGBindResult>() {
            @Override
            public void onSuccess(TGBindResult tgBindResult) {
                handleBindResult(tgBindResult);
            }

            @Override
            public void onFailure(Throwable t) {
                // SDK exception code 10008 ends the session like a disconnect, through
                // finishUnbound. Any other failure gives -11.
                if ((t instanceof TGException)
                        && ((TGException) t).getCode() == 10008) {
                    finishUnbound();
                } else {
                    finishWithError(-11);
                }
            }

            void handleBindResult(TGBindResult result) {
                int state = result.getResult();
                // Result 0 means bound. Empty random data skips auth and goes straight to the MAC
                // read with null. Result 2 maps to -10, and any other value maps to -12.
                if (state == 0) {
                    notifyBound();
                    if (TextUtils.isEmpty(result.getRandomData())) {
                        fetchBtMac(null);
                    } else {
                        authDevice(result.getRandomData());
                    }
                } else if (state == 2) {
                    finishWithError(-10);
                } else {
                    finishWithError(-12);
                }
            }
        });
    }

    private void authDevice(final String randomData) {
        // The same randomData is passed on after auth so that finishSuccess can report it. A
        // non-zero result or a failure gives -11.
        connection.auth(randomData).execute(new TGCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                handleAuthResult(integer);
            }

            @Override
            public void onFailure(Throwable t) {
                finishWithError(-11);
            }

            void handleAuthResult(Integer result) {
                if (result == 0) {
                    fetchBtMac(randomData);
                } else {
                    finishWithError(-11);
                }
            }
        });
    }

    private void fetchBtMac(final String randomData) {
        // The bind is already done at this point, so a failed MAC read still ends in success with
        // a null MAC.
        connection.getBtMac().execute(new TGCallback<String>() {
            @Override
            public void onSuccess(String btMac) {
                handleBtMac(btMac);
            }

            @Override
            public void onFailure(Throwable t) {
                // 忽略获取蓝牙Mac失败
                finishSuccess(randomData, null);
            }

            void handleBtMac(String btMac) {
                // 全零的Mac视为无效
                finishSuccess(randomData, btMac.equalsIgnoreCase("00:00:00:00:00:00") ? null : btMac);
            }
        });
    }

    private void reportNoPairCode() {
        if (!binding || pairCallback == null) {
            return;
        }
        pairCallback.onPairMessage("BINDING_NO_PAIR_CODE");
    }

    private void notifyBound() {
        if (!binding || pairCallback == null) {
            return;
        }
        pairCallback.onPairNotice(null);
    }

    private void finishSuccess(String randomData, String macAddress) {
        if (!binding) {
            return;
        }
        // binding is cleared before the callbacks run, so any later finish call does nothing and a
        // callback may start a new session.
        this.binding = false;
        if (pairCallback != null) {
            pairCallback.onPairResult(macAddress, randomData, true);
        }
        complete(true, randomData);
    }

    private void finishWithError(int errCode) {
        if (!binding) {
            return;
        }
        this.binding = false;
        if (pairCallback != null) {
            pairCallback.onPairError(errCode);
        }
        complete(false, null);
    }

    private void finishUnbound() {
        if (!binding) {
            return;
        }
        this.binding = false;
        if (pairCallback != null) {
            pairCallback.onPairSuccess();
        }
        complete(false, null);
    }

    /**
     * Called once per session by whichever finish method runs first. After it, the helper gets no
     * more connection events until startBind registers it again.
     */
    private void complete(boolean bound, String randomData) {
        if (completedCallback != null) {
            completedCallback.onCompleted(bound, randomData);
        }
        bleManager.unregisterConnectCallback(this);
    }

    /**
     * bound is true only on the finishSuccess path. randomData is null on every other path.
     */
    interface OnCompletedCallback {

        void onCompleted(boolean bound, String randomData);
    }
}
