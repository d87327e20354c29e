/*
 * Encodes outlet timers for the shared timer manager: buildDps writes the timer's on/off flag as
 * dp 1 in a JSON object, and isTurnOn reads that key back from a stored timer's value.
 */
package com.lanmenix.aiot.vendor.tuya.outlet;

import android.text.TextUtils;

import com.lanmenix.aiot.contract.common.timer.RlTimer;
import com.lanmenix.aiot.vendor.tuya.common.TuyaDeviceTimerManager;
import com.tuya.smart.sdk.bean.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class TuyaOutletDeviceTimerManager extends TuyaDeviceTimerManager {
    @Override
    protected String buildDps(String devId, RlTimer timer) {
        JSONObject jsonObject = new JSONObject();
        try {
            // For example, a timer that switches on yields {"1":true}.
            jsonObject.put("1", timer.isTrunOnOff());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject.toString();
    }

    @Override
    protected boolean isTurnOn(Timer timer) {
        String value = timer.getValue();
        if(TextUtils.isEmpty(value)){
            return false;
        }
        try {
            JSONObject object = new JSONObject(value);
            // getString turns the boolean back into the text "true" or "false", so the comparison
            // is on text; a missing key or malformed JSON ends in the catch and yields false.
            String key1 = object.getString("1");
            return "true".equals(key1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
