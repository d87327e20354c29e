/*
 * Adapts RelaxApi for callers. The lookup sends a date map through NetworkHelper.mapBody. The
 * upload serialises one RelaxDataVO with GsonUtil and sends it as a string body, without a datas
 * wrapper and without parsing it into a JSONObject. Both apply ObservableUtils.ioToMainConverter
 * with Observable.as rather than calling ioToMain.
 */
package com.lanmenix.iot.common.api.homecard;

import com.lanmenix.iot.common.bean.RequestRelaxItemBean;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.vo.RelaxDataVO;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

public class RelaxApiHelp {


    public static Observable<NetResult<List<RequestRelaxItemBean>>> queryRelaxByDate(String date) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("date", date);
        // Observable.as hands the whole Observable to the converter, which must give back an
        // Observable to match the declared return type.
        return NetworkHelper.createService(RelaxApi.class).findRelax(NetworkHelper.mapBody(map)).as(ObservableUtils.ioToMainConverter());
    }

    /**
     * Only a null VO is rejected, with an error Observable and no request; any non-null object is
     * serialised and sent.
     */
    public static Observable<NetResult<Boolean>> uploadRelaxData(RelaxDataVO relaxDataVO) {
        if (relaxDataVO == null) {
            return Observable.error(new Exception("deviceId is empty!"));
        }
        String json = GsonUtil.toJson(relaxDataVO);
        // stringBody sends the Gson text as it stands, so the VO's field names become the
        // request's JSON keys.
        return NetworkHelper.createService(RelaxApi.class).uploadRelax(NetworkHelper.stringBody(json)).as(ObservableUtils.ioToMainConverter());
    }


}
