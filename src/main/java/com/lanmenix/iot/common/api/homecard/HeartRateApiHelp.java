/*
 * Turns plain arguments into HeartRateApi request bodies. The three queries put date, or start and
 * end, into a HashMap for NetworkHelper.mapBody and wrap the call with ObservableUtils.ioToMain.
 * The upload serialises the ServerHr list with GsonUtil under a datas key and checks it by parsing
 * it into a JSONObject before sending. Bad input comes back as an error Observable rather than an
 * exception.
 */
package com.lanmenix.iot.common.api.homecard;

import com.lanmenix.iot.common.model.ServerDetailHr;
import com.lanmenix.iot.common.model.ServerDetailHrMonth;
import com.lanmenix.iot.common.model.ServerHr;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.utils.GsonUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HeartRateApiHelp {


    /**
     * Only one key, date, goes into the map; a null date is stored as is, since HashMap allows
     * null values.
     */
    public static Observable<NetResult<ServerHr>> queryHeartRateByDate(String date) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("date", date);
        return ObservableUtils.ioToMain(NetworkHelper.createService(HeartRateApi.class)
                .findHeartRate(NetworkHelper.mapBody(map)));
    }


    /**
     * The caller chooses the range strings; nothing here checks that start comes before end.
     */
    public static Observable<NetResult<ServerDetailHr>> queryHeartRateDays(String start, String end) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("start", start);
        map.put("end", end);
        return ObservableUtils.ioToMain(NetworkHelper.createService(HeartRateApi.class)
                .findHeartRateDays(NetworkHelper.mapBody(map)));
    }

    public static Observable<NetResult<ServerDetailHrMonth>> queryHeartRateMonths(String start, String end) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("start", start);
        map.put("end", end);
        return ObservableUtils.ioToMain(NetworkHelper.createService(HeartRateApi.class)
                .findHeartRateMonths(NetworkHelper.mapBody(map)));
    }

    /**
     * Checking size() > 0 means an empty list never reaches the network; both null and empty
     * return the same error.
     */
    public static Observable<NetResult<Boolean>> uploadHeartRateList(List<ServerHr> serverHrs) {
        if (serverHrs != null && serverHrs.size() > 0) {
            // For one record serialised as [{…}], the body text is {"datas":[{…}]}.
            String data = "{\"datas\":" + GsonUtil.toJson(serverHrs) + "}";
            JSONObject json;
            try {
                // The JSONObject is needed for NetworkHelper.jsonObjectBody; if parsing fails, the
                // method returns the error below instead of throwing.
                json = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
                return Observable.error(new Exception("updateHartRate 数据解析转换错误:" + e.getMessage()));
            }
            // The ioToMain wrapping applies only on this success path; both error returns above
            // are plain Observable.error.
            return ObservableUtils.ioToMain(NetworkHelper.createService(HeartRateApi.class)
                    .uploadHeartRate(NetworkHelper.jsonObjectBody(json)));
        } else {
            return Observable.error(new Exception("deviceId is empty!"));
        }
    }

}
