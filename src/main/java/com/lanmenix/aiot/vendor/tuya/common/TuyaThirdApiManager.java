/*
 * Singleton wrapper that sends named cloud API requests for the signed-in account. Each request
 * goes through one helper at version "1.0" and asks for the result as a String. Some calls only
 * log their outcome, others pass it on to a Consumer or an RxJava Observable.
 * closeCascadeIfSinglePlug reuses setVoiceEnabled to switch the relay off automatically.
 */
package com.lanmenix.aiot.vendor.tuya.common;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.lanmenix.aiot.contract.common.IThirdApiManager;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.voice.RlAuthorityBean;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Account-level cloud calls of the Tuya session: voice-skill authorities, QR-code authorisation,
 * the nickname, and the Wi-Fi relay (cascade) switch that the settings screens call "voice".
 */
public class TuyaThirdApiManager implements IThirdApiManager {
    /**
     * API names passed unchanged to requestWithApiName; package-private so the rest of the package
     * can use them.
     */
    static final String API_RELAY_SET = "m.home.wifi.relay.set";
    static final String API_RELAY_GET = "m.home.wifi.relay.get";
    static final String API_AUTH_QR = "m.user.auth.qrcode";
    static final String API_AUTHORITY_LIST = "m.voice.authority.list";
    /** The product the group list shows as a plug; "cz" is the plug category. */
    private static final String PLUG_PRODUCT_ID = "tga112iy4uptwa7e";
    private static final String PLUG_CATEGORY = "cz";

    /**
     * volatile makes the double-checked locking in getInstance hand out only a fully built
     * instance across threads.
     */
    private static volatile TuyaThirdApiManager instance;

    public static TuyaThirdApiManager getInstance() {
        if (instance == null) {
            synchronized (TuyaThirdApiManager.class) {
                if (instance == null) {
                    instance = new TuyaThirdApiManager();
                }
            }
        }
        return instance;
    }

    /**
     * Every request uses version "1.0" and asks for String.class. Callers therefore turn the
     * Object result into text with String.valueOf before parsing it.
     */
    private static void request(String api, Map<String, Object> data, ITuyaDataCallback<Object> callback) {
        TuyaHomeSdk.getRequestInstance().requestWithApiName(api, "1.0", data, String.class, callback);
    }

    /** Sends the scanned code to the cloud; the result is only logged. */
    public void authByQrCode(String code) {
        Map<String, Object> data = new HashMap<>();
        data.put("code", code);
        request(API_AUTH_QR, data, new ITuyaDataCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                LogUtil.debugCallerAndSave("auth by qr code succ", LogPath.tuyaDir);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.errorAndSave("auth by qr code failed " + errorCode + errorMessage, LogPath.tuyaDir);
            }
        });
    }

    /**
     * Fire-and-forget: the caller gets no result, and success or failure is only written to the
     * log.
     */
    public void updateNickName2(String userName) {
        TuyaHomeSdk.getUserInstance().updateNickName(userName, new IReNickNameCallback() {
            @Override
            public void onSuccess() {
                LogUtil.debugCallerAndSave("update nickname succ", LogPath.tuyaDir);
            }

            @Override
            public void onError(String code, String error) {
                LogUtil.errorAndSave("update nickname failed " + code + error, LogPath.tuyaDir);
            }
        });
    }

    @Override
    public Observable<List<RlAuthorityBean>> getAuthorityList() {
        // Nothing is sent until subscription, and each subscriber sends its own request. An error
        // becomes an Exception whose message is the code and the text joined by a space, e.g.
        // "1004 timeout".
        return Observable.create(emitter -> request(API_AUTHORITY_LIST, new HashMap<>(), new ITuyaDataCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                List<RlAuthorityBean> list = GsonUtil.fromJsonList(String.valueOf(result), RlAuthorityBean.class);
                emitter.onNext(list);
                emitter.onComplete();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                emitter.onError(new Exception(errorCode + " " + errorMessage));
            }
        }));
    }

    /** Switches the Wi-Fi relay; the callback gets true once the cloud took it, else false. */
    @Override
    public void setVoiceEnabled(boolean isEnable, Consumer<Boolean> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("enable", isEnable);
        request(API_RELAY_SET, data, new ITuyaDataCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                // The response body is ignored; any success counts as true.
                callback.accept(true);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.errorAndSave("set wifi relay failed " + errorCode + errorMessage, LogPath.tuyaDir);
                callback.accept(false);
            }
        });
    }

    /** Reads the Wi-Fi relay switch; the callback gets null when it can't be read. */
    @Override
    public void queryVoiceState(Consumer<Boolean> callback) {
        request(API_RELAY_GET, new HashMap<>(), new ITuyaDataCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                // Boolean.parseBoolean is true only for "true" in any letter case. A body of
                // "null", or any other text, therefore reads as false rather than unknown.
                callback.accept(Boolean.parseBoolean(String.valueOf(result)));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // null is a third state, separate from false. Callers must check for it before
                // unboxing.
                callback.accept(null);
            }
        });
    }

    /** A home that holds a single plug has nothing to relay to, so the relay is switched off. */
    public void closeCascadeIfSinglePlug(HomeBean homeBean) {
        if (homeBean == null || homeBean.getDeviceList() == null) {
            return;
        }
        int plugs = 0;
        // A device counts as a plug by product id or by category. Thanks to the ||, a device that
        // matches both is still counted once.
        for (DeviceBean bean : homeBean.getDeviceList()) {
            if (PLUG_PRODUCT_ID.equals(bean.getProductId()) || TextUtils.equals(PLUG_CATEGORY, bean.getCategoryCode())) {
                plugs++;
            }
        }
        // Only exactly one plug switches the relay off. Zero, or two or more, leaves it unchanged,
        // and the outcome is only logged.
        if (plugs == 1) {
            setVoiceEnabled(false, result -> LogUtil.debugCallerAndSave("close cascade " + result, LogPath.tuyaDir));
        }
    }
}
