/*
 * Builds small parameter maps for DeviceShareApi, converts them with NetworkHelper.mapBody and
 * returns the Retrofit observable directly. No subscribeOn or observeOn is applied, so subscribers
 * must choose threads themselves.
 */
package com.lanmenix.link.api.share;

import com.lanmenix.iot.common.model.MessageDetailBean;
import com.lanmenix.iot.common.model.MessageListBean;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.network.NetworkHelper;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class DeviceShareApiHelper {

    public static Observable<NetResult<String>> acceptShare(long id){
        Map<String,Object> params=new HashMap<>();
        // The id is stored as a boxed Long, not a String, unlike the message-center helpers.
        params.put("id",id);
        return NetworkHelper.createService(DeviceShareApi.class)
                .acceptShare(NetworkHelper.mapBody(params));

    }
    public static Observable<NetResult<String>> rejectShare(long id){
        Map<String,Object> params=new HashMap<>();
        params.put("id",id);
        return NetworkHelper.createService(DeviceShareApi.class)
                .rejectShare(NetworkHelper.mapBody(params));

    }

    public static Observable<NetResult<MessageListBean>> getShareMessages(int type){
        Map<String,Object> params=new HashMap<>();
        // Requests only unread messages (read is false) of the given type; paging comes from the
        // fixed query in DeviceShareApi.
        params.put("read",false);
        params.put("type",type);

        return NetworkHelper.createService(DeviceShareApi.class)
                .getShareMessages(NetworkHelper.mapBody(params));
    }
    public static Observable<NetResult<MessageDetailBean>> getMessageDetail(long id){
        Map<String,Object> params=new HashMap<>();
        params.put("id",id);
        return NetworkHelper.createService(DeviceShareApi.class)
                .getMessageDetail(NetworkHelper.mapBody(params));
    }
}
