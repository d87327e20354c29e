/*
 * Wraps the AIotApi endpoints in static methods that create the service through NetworkHelper on
 * each call and subscribe on the IO scheduler. Only the blacklist fetch also moves delivery to the
 * main thread and stores each returned list as JSON in preferences. The other three methods leave
 * the observer thread to the caller. Nothing is sent until the caller subscribes.
 */
package com.lanmenix.aiot.common.api;

import com.lanmenix.iot.common.model.PhoneModelBean;
import com.lanmenix.iot.common.model.TuyaMappingBean;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class AIotApiHelper {

    /**
     * Each fetch that returns data overwrites the cached blacklist stored under this single key.
     */
    private static final String SP_KEY  = "phone_black_list";

    /**
     * 获取手机型号黑名单，并缓存到本地
     */
    public static Observable<NetResult<List<PhoneModelBean>>> fetchPhoneModelBlacklist() {
        // The cache write sits in doOnNext after observeOn, so serialization and the preference
        // write run on the main thread. A result with null data keeps the previously cached list,
        // while an empty list is still written.
        return NetworkHelper.createService(AIotApi.class).findPhoneModelBlacklist()
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .doOnNext(new Consumer<NetResult<List<PhoneModelBean>>>() {
                                               @Override
                                               public void accept(NetResult<List<PhoneModelBean>> result)
                                                   throws Exception {
                                                   if (result != null && result.data != null) {
                                                       SPUtils.put(SP_KEY, GsonUtil.toJson(result.data));
                                                   }
                                               }
                                           });
    }


    /**
     * 获取tuyaid映射
     */
    public static Observable<NetResult<TuyaMappingBean>> getAccountMapping(String regionCode) {
        return NetworkHelper.createService(AIotApi.class).getAccountMapping(regionCode)
                                           .subscribeOn(Schedulers.io());
    }

    /**
     * 更新正在使用的涂鸦Id
     */
    public static Observable<NetResult<TuyaMappingBean>> updateTuyaUid(Map<String, String> queryParam) {
        // NetworkHelper.mapBody turns the map into the request body before the call.
        return NetworkHelper.createService(AIotApi.class).updateTuyaUid(NetworkHelper.mapBody(queryParam))
                                           .subscribeOn(Schedulers.io());
    }

    /**
     * 获取地区编码
     */
    public static Observable<NetResult<String>> getAreaCode(String mobile) {
        // The parameter named mobile is sent as the endpoint's region form field.
        return NetworkHelper.createService(AIotApi.class).getAreaCode(mobile)
                                           .subscribeOn(Schedulers.io());
    }
}
