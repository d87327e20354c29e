/*
 * Converts lamp timers to and from the data-point JSON handled by TuyaDeviceTimerManager, keeping
 * the on/off choice under key "20".
 */
package com.lanmenix.aiot.vendor.tuya.lamp;

import android.text.TextUtils;

import com.lanmenix.aiot.contract.common.timer.RlTimer;
import com.lanmenix.aiot.vendor.tuya.common.TuyaDeviceTimerManager;
import com.tuya.smart.sdk.bean.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class TuyaLampDeviceTimerManager extends TuyaDeviceTimerManager {

    @Override
    protected String buildDps(String deviceId, RlTimer timer) {
        JSONObject dps = new JSONObject();
        try {
            // A timer whose isTrunOnOff is true yields {"20":true}; a JSON error returns null
            // instead of a string.
            dps.put("20", timer.isTrunOnOff());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return dps.toString();
    }

    @Override
    protected boolean isTurnOn(Timer timer) {
        String value = timer.getValue();
        if (TextUtils.isEmpty(value)) return false;
        boolean isOpen = false;
        try {
            JSONObject o = new JSONObject(value);
            // getString turns the stored boolean into "true" or "false"; a missing key or invalid
            // JSON is caught and leaves the result false.
            String isOn = o.getString("20");
            isOpen = "true".equals(isOn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isOpen;
    }

}
