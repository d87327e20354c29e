// Stand-in for the Tuya SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
// Pairing and Bluetooth. This build has no device radio and no device answers a pairing, so a
// started pairing ends with its timeout error; tokens are real, bound to an existing home.
package com.tuya.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.android.ble.api.LeScanSetting;
import com.tuya.smart.android.ble.api.TyBleScanResponse;
import com.tuya.smart.android.ble.builder.BleConnectBuilder;
import com.tuya.smart.home.sdk.api.ITuyaDeviceActivator;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IMultiModeActivatorListener;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.bean.MultiModeActivatorBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public final class Pairing {
    static final String TIMEOUT = "1006";
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private Pairing() {
    }

    /**
     * Unlike the real SDK, which asks the cloud for a pairing token, this stub builds one locally
     * from the loaded home's id and a new id. If the home's details fail to load, that error code
     * and message go to the callback.
     */
    static void getToken(long homeId, final ITuyaActivatorGetToken callback) {
        ITuyaHome home = TuyaHomeSdk.newHomeInstance(homeId);
        home.getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                callback.onSuccess("pair-" + bean.getHomeId() + "-" + TuyaHomeSdk.newId());
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                callback.onFailure(errorCode, errorMsg);
            }
        });
    }

    /** A pairing that no device answers: it fails when its time is up, unless stopped first. */
    abstract static class Timed implements ITuyaActivator {
        private final long timeoutMillis;
        private final Runnable expire = this::onTimeout;

        Timed(long timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
        }

        abstract void onTimeout();

        @Override
        public void start() {
            HANDLER.removeCallbacks(expire);
            HANDLER.postDelayed(expire, timeoutMillis);
        }

        @Override
        public void stop() {
            HANDLER.removeCallbacks(expire);
        }

        @Override
        public void onDestroy() {
            stop();
        }
    }

    public static final class ActivatorInstance implements ITuyaDeviceActivator {
        @Override
        public void getActivatorToken(long homeId, ITuyaActivatorGetToken callback) {
            getToken(homeId, callback);
        }

        /** The builder's time-out is in seconds. */
        @Override
        public ITuyaActivator newActivator(final ActivatorBuilder builder) {
            return new Timed(builder.getTimeOut() * 1000) {
                @Override
                void onTimeout() {
                    builder.getListener().onError(TIMEOUT, "no device answered the pairing");
                }
            };
        }

        @Override
        public ITuyaCameraDevActivator newCameraDevActivator(final TuyaCameraActivatorBuilder builder) {
            class Camera extends Timed implements ITuyaCameraDevActivator {
                Camera() {
                    super(builder.getTimeOut() * 1000);
                }

                @Override
                void onTimeout() {
                    builder.getListener().onError(TIMEOUT, "no camera answered the pairing");
                }

                /** The camera reads the network and the token from the code shown to it. */
                @Override
                public void createQRCode() {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("s", builder.getSsid());
                        json.put("p", builder.getPassword());
                        json.put("t", builder.getToken());
                    } catch (JSONException e) {
                        builder.getListener().onError("11003", e.getMessage());
                        return;
                    }
                    builder.getListener().onQRCodeSuccess(json.toString());
                }
            }
            return new Camera();
        }
    }

    public static final class Activator {
        public MultiModeActivator newMultiModeActivator() {
            return new MultiModeActivator();
        }
    }

    /** Wi-Fi plus Bluetooth pairing; its time-out is in milliseconds. */
    public static final class MultiModeActivator {
        /**
         * Each start only ever fails, after bean.timeout milliseconds, and nothing can cancel that
         * post, whereas the real activator pairs the device.
         */
        public void startActivator(final MultiModeActivatorBean bean, final IMultiModeActivatorListener listener) {
            HANDLER.postDelayed(() -> listener.onFailure(Integer.parseInt(TIMEOUT),
                    "no device answered the pairing", bean.uuid), bean.timeout);
        }
    }

    public static final class BleManager {
        public void startBleConfig(long homeId, String uuid, Map<String, Object> config, ITuyaBleConfigListener listener) {
            listener.onFail(TIMEOUT, "device not in range: " + uuid, null);
        }

        /**
         * This is always false here, whereas the real SDK reports whether the device is connected
         * locally over Bluetooth.
         */
        public boolean isBleLocalOnline(String devId) {
            return false;
        }

        public void clearBleDataCache(List<String> devIds) {
        }

        public void connectBleDevice(List<BleConnectBuilder> builders) {
        }

        public void disconnectBleDevice(List<BleConnectBuilder> builders) {
        }
    }

    /** Scanning finds nothing: there is no radio. */
    public static final class BleOperator {
        /**
         * The body is empty in this stub, so the response never hears of a device; the real scan
         * reports devices found nearby.
         */
        public void startLeScan(LeScanSetting setting, TyBleScanResponse response) {
        }

        public void stopLeScan() {
        }

        public void clearLeCache() {
        }
    }
}
