/*
 * Wraps BloodOxygenApi so callers pass plain strings or model lists instead of request bodies.
 * Each query method puts its arguments into a HashMap, turns the map into a body with
 * NetworkHelper.mapBody, and passes the Retrofit Observable through ObservableUtils.ioToMain. The
 * upload method wraps the list under a datas key and parses it back into a JSONObject. It returns
 * an error Observable, and makes no request, when the list is null or empty or when that text does
 * not parse.
 */
package com.lanmenix.iot.common.api.homecard;

import com.lanmenix.iot.common.model.ServerBloodoxy;
import com.lanmenix.iot.common.model.ServerDetailBloodoxy;
import com.lanmenix.iot.common.model.ServerDetailBloodoxyMonth;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.utils.GsonUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BloodOxygenApiHelp {


    /**
     * The date string is sent unchanged under the key date, with no format check here.
     */
    public static Observable<NetResult<ServerBloodoxy>> queryBloodOxygenByDate(String date) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("date", date);
        return ObservableUtils.ioToMain(NetworkHelper.createService(BloodOxygenApi.class)
                .findBloodOxygen(NetworkHelper.mapBody(map)));
    }


    /**
     * start and end are sent exactly as given, with no check on their format or order;
     * queryBloodOxygenMonths sends the same two keys.
     */
    public static Observable<NetResult<ServerDetailBloodoxy>> queryBloodOxygenDays(String start, String end) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("start", start);
        map.put("end", end);
        return ObservableUtils.ioToMain(NetworkHelper.createService(BloodOxygenApi.class)
                .findBloodOxygenDays(NetworkHelper.mapBody(map)));
    }

    public static Observable<NetResult<ServerDetailBloodoxyMonth>> queryBloodOxygenMonths(String start, String end) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("start", start);
        map.put("end", end);
        return ObservableUtils.ioToMain(NetworkHelper.createService(BloodOxygenApi.class)
                .findBloodOxygenMonths(NetworkHelper.mapBody(map)));
    }

    /**
     * Null and empty lists both go to the else branch. Because that error Observable skips
     * ioToMain, it reports onError on whatever thread subscribes.
     */
    public static Observable<NetResult<Boolean>> uploadBloodOxygenList(List<ServerBloodoxy> serverBloodoxies) {
        if (serverBloodoxies != null && serverBloodoxies.size() > 0) {
            // If GsonUtil returns a JSON array such as [{…},{…}], data becomes
            // {"datas":[{…},{…}]}.
            String data = "{\"datas\":" + GsonUtil.toJson(serverBloodoxies) + "}";
            JSONObject json;
            try {
                // Parsing the text back into a JSONObject checks that it is valid and also
                // produces the type jsonObjectBody takes; a JSONException becomes an error
                // Observable.
                json = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
                return Observable.error(new Exception("updateBloodOxygen 数据解析转换错误:" + e.getMessage()));
            }
            return ObservableUtils.ioToMain(NetworkHelper.createService(BloodOxygenApi.class)
                    .uploadBloodOxygen(NetworkHelper.jsonObjectBody(json)));
        } else {
            // Reached for a null or empty list; no request body is built.
            return Observable.error(new Exception("deviceId is empty!"));
        }
    }

}
