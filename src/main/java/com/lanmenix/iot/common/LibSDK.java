package com.lanmenix.iot.common;

import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.AngleFitCallback;
import com.lanmenix.iot.common.http.AngleFitSdk;
import com.lanmenix.iot.common.http.ResultCallback;
import com.lanmenix.iot.common.model.DfuFirmwareBeanReq;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.utils.GsonUtil;

import java.util.NoSuchElementException;

/** Reads of the signed-in user's data for the device parts. */
public final class LibSDK {

    private LibSDK() {
    }

    /** The current user's stored info (read from the database on the calling thread), or null. */
    public static UserInfoDomain getUserInfo() {
        try {
            return UserInfoDataSourceHelper.queryCurrentUser().blockingFirst();
        } catch (NoSuchElementException e) {
            return null;
        }
    }

    /**
     * Whether the user still has to fill in the body data the devices count with (no stored user,
     * or no height, weight or birth year yet): the bind screen then opens the user-info page first.
     */
    public static boolean needsUserInfo() {
        UserInfoDomain user = getUserInfo();
        return user == null || user.getHeight() <= 0 || user.getWeight() <= 0 || user.getYear() <= 0;
    }

    /**
     * Asks the server for the newest firmware of a device (its name, firmware version and MAC): the
     * answer comes back parsed, null when the server names none.
     */
    public static void getLastDfu2(String name, String otaVersion, String mac, final AngleFitCallback<DfuFirmwareBeanRes> callback) {
        DfuFirmwareBeanReq req = new DfuFirmwareBeanReq();
        req.setName(name);
        req.setOtaVersion(otaVersion);
        req.setMac(mac);
        AngleFitSdk.getInstance().checkFirmwareUpdate(req, new ResultCallback<String>() {
            @Override
            public void success(String json) {
                callback.success(GsonUtil.fromJson(json, DfuFirmwareBeanRes.class));
            }

            @Override
            public void error(AGException e) {
                callback.error(e);
            }
        });
    }

    /** Reports the state of a firmware update of a device to the server. */
    public static void otaStatus(String otaId, String mac, String name, String currentVersion, String targetVersion,
                                 String status, String error, String message, final AngleFitCallback<String> callback) {
        AngleFitSdk.getInstance().addOtaUpdate(otaId, mac, name, currentVersion, targetVersion, status, error, message,
                new ResultCallback<String>() {
                    @Override
                    public void success(String data) {
                        callback.success(data);
                    }

                    @Override
                    public void error(AGException e) {
                        callback.error(e);
                    }
                });
    }
}
