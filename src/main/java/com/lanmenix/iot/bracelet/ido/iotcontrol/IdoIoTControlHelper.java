/*
 * Stubs for pushing control, config and multi-config data to the device: each push method reports
 * success with true right away, without inspecting its bean. callSuccess and callFailed are the
 * shared, null-tolerant way to notify an IPushCallback, and other classes in this package reuse
 * them. LostIconInfo is a Gson-mapped holder for a lost-icon count and a list of icon names.
 */
package com.lanmenix.iot.bracelet.ido.iotcontrol;

import com.google.gson.annotations.SerializedName;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.model.IotConfigBean;
import com.lanmenix.iot.common.model.IotConfigsBean;
import com.lanmenix.iot.common.model.IotControlBean;

import java.util.List;

public class IdoIoTControlHelper {

    /**
     * Empty hooks; calling them has no effect.
     */
    public static void startNoOp() {
    }

    public static void stopNoOp() {
    }

    private static class LostIconInfo {
        @SerializedName("allLostCount")
        int allLostCount;

        @SerializedName("iconNameArray")
        List<IconInfo> iconNameArray;

        private static class IconInfo {
            @SerializedName("iconName")
            String iconName;
        }
    }

    /**
     * The bean is ignored; a non-null callback gets onPushAck(true) synchronously on the caller's
     * thread.
     */
    public static void pushControl(IotControlBean bean, IPushCallback callback) {
        callSuccess(callback, true);
    }

    public static void pushConfigs(IotConfigsBean bean, IPushCallback callback) {
        callSuccess(callback, true);
    }

    public static void pushConfig(IotConfigBean bean, IPushCallback callback) {
        callSuccess(callback, true);
    }

    /**
     * A null callback is skipped silently, so callers need not check for null before reporting.
     */
    static void callSuccess(IPushCallback callback, Object result) {
        if (callback != null) {
            callback.onPushAck(result);
        }
    }

    static void callFailed(IPushCallback callback, Object result) {
        if (callback != null) {
            callback.onPushError(result);
        }
    }

}
