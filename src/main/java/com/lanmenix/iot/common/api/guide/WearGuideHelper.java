/*
 * Builds the JSON request for the wear-guide animation from a device name and the current language
 * code, then sends it through WearGuideApi. If building the JSON fails, the method returns an
 * error Observable instead of throwing.
 */
package com.lanmenix.iot.common.api.guide;

import com.lanmenix.iot.common.model.wearguide.WearGuideData;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.utils.Util;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class WearGuideHelper {

  public static Observable<NetResult<WearGuideData>> fetchWearGuide(String deviceName) {
    JSONObject json;
    try {
      json = new JSONObject();
      // String.valueOf turns a null deviceName into the text "null", so the deviceName field is
      // still sent.
      json.put("deviceName", String.valueOf(deviceName));
      json.put("language", String.valueOf(Util.getLanguageCode()));
    } catch (JSONException e) {
      e.printStackTrace();
      // Observable.error makes no request and only emits onError when subscribed, so callers
      // handle this failure the same way they handle a network error.
      return Observable.error(new Exception("WearGuideHelper 数据解析转换错误:" + e.getMessage()));
    }
    // Unlike the homecard helpers, no ObservableUtils wrapper is applied here, so the caller
    // receives the Observable straight from Retrofit.
    return NetworkHelper.createService(WearGuideApi.class).fetchAnimation(NetworkHelper.jsonObjectBody(json));
  }
}
