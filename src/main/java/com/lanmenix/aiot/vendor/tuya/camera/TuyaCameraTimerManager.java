/*
 * Maps between Tuya timer data points and camera switch states for the shared timer manager. The
 * switch type is derived from the data-point id when reading, and from the task name when
 * building, with TuyaTimerUtils handling the conversion.
 */
package com.lanmenix.aiot.vendor.tuya.camera;

import android.content.Context;

import com.lanmenix.aiot.contract.common.timer.RlTimer;
import com.lanmenix.aiot.vendor.tuya.camera.util.TuyaTimerUtils;
import com.lanmenix.aiot.vendor.tuya.common.TuyaDeviceTimerManager;
import com.tuya.smart.sdk.bean.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class TuyaCameraTimerManager extends TuyaDeviceTimerManager {

    /**
     * Needs no setup, so the Context is ignored.
     */
    @Override
    public void init(Context ctx) {

    }

    /**
     * Finds the switch type from the timer's dp id, then lets TuyaTimerUtils read the stored value
     * as on or off for that type.
     */
    @Override
    protected boolean isTurnOn(Timer rlt) {
        String dpId = rlt.getDpId();
        String value = rlt.getValue();

        int type = TuyaTimerUtils.typeOfTaskId(dpId);
        return TuyaTimerUtils.readSwitchStatus(type, value);
    }

    /**
     * Every dp id tied to the task's type gets the same value, which resolveInvertedStatus may
     * flip depending on the type. The result is a JSON object string, or null if a put fails.
     */
    @Override
    protected String buildDps(String taskId, RlTimer timeTask) {
        JSONObject jsonObject = new JSONObject();
        final int type = TuyaTimerUtils.typeOfTaskName(taskId);
        String[] ids = TuyaTimerUtils.idsForType(type);

        try {
            for (String dpId : ids) {
                jsonObject.put(dpId, TuyaTimerUtils.resolveInvertedStatus(type, timeTask.isTrunOnOff()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject.toString();
    }
}
