/*
 * Builds SleepApi requests from plain arguments. Date and range queries put their strings in a
 * HashMap, convert it with NetworkHelper.mapBody, and wrap the Retrofit call with
 * ObservableUtils.ioToMain. uploadSleepList wraps a GsonUtil-serialised list under datas and
 * parses it into a JSONObject for jsonObjectBody. A null or empty list, or text that will not
 * parse, produces an error Observable and no request.
 */
package com.lanmenix.iot.common.api.homecard;

import com.lanmenix.iot.common.model.ServerDetailSleep;
import com.lanmenix.iot.common.model.ServerDetailSleepMonth;
import com.lanmenix.iot.common.model.ServerSleep;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.utils.GsonUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SleepApiHelp {


    /**
     * Sends only the key date; the string's format is left to the caller and the server.
     */
    public static Observable<NetResult<ServerSleep>> querySleepByDate(String date) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("date", date);
        return ObservableUtils.ioToMain(NetworkHelper.createService(SleepApi.class)
                .findSleep(NetworkHelper.mapBody(map)));

    }




    /**
     * The day-range query and the month-range query below build identical maps, so a caller can
     * reuse the same start and end strings with either.
     */
    public static Observable<NetResult<ServerDetailSleep>> querySleepDays(String start, String end) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("start", start);
        map.put("end", end);
        return ObservableUtils.ioToMain(NetworkHelper.createService(SleepApi.class)
                .findSleepDays(NetworkHelper.mapBody(map)));
    }

    public static Observable<NetResult<ServerDetailSleepMonth>> querySleepMonths(String start, String end) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("start", start);
        map.put("end", end);
        return ObservableUtils.ioToMain(NetworkHelper.createService(SleepApi.class)
                .findSleepMonths(NetworkHelper.mapBody(map)));
    }

    /**
     * A null list is checked before size(), so the condition never calls size() on null; an empty
     * list is rejected just like a null one.
     */
    public static Observable<NetResult<Boolean>> uploadSleepList(List<ServerSleep> serverSleeps) {
        if (serverSleeps != null && serverSleeps.size() > 0) {
            // With two sleep records serialised as [{…},{…}], data is {"datas":[{…},{…}]}.
            String data = "{\"datas\":" + GsonUtil.toJson(serverSleeps) + "}";
            JSONObject json;
            try {
                // If the concatenated text is not valid JSON, the JSONException is caught and
                // returned as an error Observable.
                json = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
                return Observable.error(new Exception("serverSleep 数据解析转换错误:" + e.getMessage()));
            }
            return ObservableUtils.ioToMain(NetworkHelper.createService(SleepApi.class)
                    .uploadSleep(NetworkHelper.jsonObjectBody(json)));
        } else {
            // Observable.error emits only on subscription, and it emits on the subscribing thread
            // because ioToMain is not applied to it.
            return Observable.error(new Exception("deviceId is empty!"));
        }
    }
}
