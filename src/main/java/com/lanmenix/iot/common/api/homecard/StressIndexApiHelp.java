/*
 * Wraps StressIndexApi so callers pass dates or record lists instead of request bodies. The three
 * queries put their strings in a HashMap, build the body with NetworkHelper.mapBody, and apply
 * ObservableUtils.ioToMainConverter through Observable.as. The upload wraps a GsonUtil array under
 * datas and parses it into a JSONObject before sending. It returns an error Observable, without
 * touching the network, for a null or empty list or unparseable text.
 */
package com.lanmenix.iot.common.api.homecard;

import com.lanmenix.iot.common.model.ServerDetailStressIndex;
import com.lanmenix.iot.common.model.ServerDetailStressIndexMonth;
import com.lanmenix.iot.common.model.ServerStressIndex;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.utils.GsonUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StressIndexApiHelp {


    /**
     * Only the key date is sent; a null date stays in the map as a null value.
     */
    public static Observable<NetResult<ServerStressIndex>> queryStressIndexByDate(String date) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("date", date);
        // The converter is applied with Observable.as, and its result must still be an Observable
        // to match this method's return type.
        return NetworkHelper.createService(StressIndexApi.class)
                .findStressIndex(NetworkHelper.mapBody(map))
                .as(ObservableUtils.ioToMainConverter());
    }

    /**
     * Range strings go out unchanged; nothing here checks their format or whether start comes
     * before end.
     */
    public static Observable<NetResult<ServerDetailStressIndex>> queryStressIndexDays(String start, String end) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("start", start);
        map.put("end", end);
        return NetworkHelper.createService(StressIndexApi.class)
                .findStressIndexDays(NetworkHelper.mapBody(map))
                .as(ObservableUtils.ioToMainConverter());
    }

    /**
     * The map matches queryStressIndexDays exactly, so the path alone decides whether the server
     * returns daily or monthly detail.
     */
    public static Observable<NetResult<ServerDetailStressIndexMonth>> queryStressIndexMonths(String start, String end) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("start", start);
        map.put("end", end);
        return NetworkHelper.createService(StressIndexApi.class)
                .findStressIndexMonths(NetworkHelper.mapBody(map))
                .as(ObservableUtils.ioToMainConverter());
    }


    /**
     * The null check runs before size(), so a null list never causes a NullPointerException; an
     * empty list gets the same error as null.
     */
    public static Observable<NetResult<Boolean>> uploadStressIndexList(List<ServerStressIndex> serverStressIndices) {
        if (serverStressIndices != null && serverStressIndices.size() > 0) {
            // For records that GsonUtil writes as [{…}], data becomes {"datas":[{…}]}.
            String data = "{\"datas\":" + GsonUtil.toJson(serverStressIndices) + "}";
            JSONObject json;
            try {
                // Parsing into a JSONObject checks the concatenated text and yields the argument
                // jsonObjectBody expects; on a JSONException the catch returns an error
                // Observable.
                json = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
                return Observable.error(new Exception("serverStressIndices 数据解析转换错误:" + e.getMessage()));
            }
            // Only this success path goes through the converter; both error Observables are
            // returned as they are and emit on the subscribing thread.
            return NetworkHelper.createService(StressIndexApi.class)
                    .uploadStressIndex(NetworkHelper.jsonObjectBody(json))
                    .as(ObservableUtils.ioToMainConverter());
        } else {
            // No body is built for a null or empty list; the error is emitted when the Observable
            // is subscribed.
            return Observable.error(new Exception("deviceId is empty!"));
        }
    }

}
