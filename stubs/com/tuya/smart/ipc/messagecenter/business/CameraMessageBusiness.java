// Stand-in for the Tuya camera SDK (not served by any registry): no device cloud is reachable from this build.
package com.tuya.smart.ipc.messagecenter.business;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

/** Alarm message requests of a camera; sent through Business, which answers every one with a failure. */
public class CameraMessageBusiness extends Business {

    /** Days of the month that hold alarms; requestInfo is the JSON of the query. */
    public void queryAlarmDetectionDaysByMonth(String requestInfo, ResultListener<JSONArray> listener) {
        asyncRequest(request("camera.message.days", requestInfo), JSONArray.class, listener);
    }

    /** One page of alarm messages; requestInfo is the JSON of the query. */
    public void getAlarmDetectionMessageList(String requestInfo, ResultListener<JSONObject> listener) {
        asyncRequest(request("camera.message.list", requestInfo), JSONObject.class, listener);
    }

    private static ApiParams request(String apiName, String requestInfo) {
        ApiParams params = new ApiParams(apiName, "1.0");
        params.putPostData("query", requestInfo);
        return params;
    }
}
