/*
 * Registers this device's push token with the Tuya cloud and turns Tuya push delivery on.
 * registerPush reads the token from the shared PushManager. If a token is already known it uploads
 * it at once; otherwise it installs a listener that uploads the token when one arrives. Any upload
 * is skipped while no Tuya user is logged in, so registerPush has to run again after login for the
 * token to reach Tuya. enablePushStatus is separate: it reads and writes a preference flag so that
 * the request to Tuya is not repeated once the flag holds true.
 */
package com.lanmenix.aiot.vendor.tuya.common.push;

import android.text.TextUtils;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.push.PushManager;
import com.lanmenix.iot.push.pushMode.ITokenState;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

public class TuyaPushManager {
    public static boolean enabled;

    public static void registerPush() {
        // An empty or null token means none has been issued yet, so the upload waits for the
        // listener's onSuccess.
        if (TextUtils.isEmpty(PushManager.getInstance().getToken())) {
            PushManager.getInstance().setTokenListener(new ITokenState<String>() {
                @Override
                public void onSuccess(String token) {
                    // The provider type is read when the token arrives, not when the listener is
                    // installed.
                    uploadToken(token, PushManager.getInstance().getPushType());
                }

                @Override
                public void onError(int i, String s) {
                }
            });
        } else {
            uploadToken(PushManager.getInstance().getToken(), PushManager.getInstance().getPushType());
        }
    }

    public static void unregisterPush() {
        PushManager.getInstance().unregister();
    }

    /**
     * Turns on Tuya push once; a successful result is remembered in preferences.
     */
    public static void enablePushStatus() {
        if (SPUtils.get(LibApp.getContext(), "tuya_push_status", false)) {
            return;
        }

        TuyaHomeSdk.getPushInstance().setPushStatus(true, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean pushStatus) {
                handleStatus(pushStatus);
            }

            public void handleStatus(Boolean pushStatus) {
                // The status Tuya returns is what gets stored, so a false result leaves the early
                // return at the top inactive and the next call asks Tuya again.
                SPUtils.put(LibApp.getContext(), "tuya_push_status", pushStatus);
                LogUtil.debug(" open tuya push status success-------->  " + pushStatus, LogPath.TUYA_DIR);
            }

            @Override
            public void onError(String code, String error) {
                LogUtil.debug(" open tuya push status fail-------->  " + code + "----" + error, LogPath.TUYA_DIR);
            }

        });

    }


    private static void uploadToken(String token, String provider) {
        // Without a logged-in Tuya user the token cannot be tied to an account, so it is only
        // logged and dropped.
        if (!TuyaHomeSdk.getUserInstance().isLogin()) {
            LogUtil.debug("push start uploadToken return, tuya not login", LogPath.PUSH);
            return;
        }

        LogUtil.debug("push start uploadToken  privider:" + provider + " token:" + token, LogPath.PUSH);

        // Tuya receives the token together with its provider type, so each token is registered
        // under the push channel that issued it.
        TuyaHomeSdk.getPushInstance().registerDevice(token, provider, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                LogUtil.debug("push register   code:" + code + " error :" + error + " privider:" + provider + " token:" + token, LogPath.PUSH);
            }

            @Override
            public void onSuccess() {
                LogUtil.debug("push register success " + provider + " token:" + token, LogPath.PUSH);
            }
        });
    }
}
