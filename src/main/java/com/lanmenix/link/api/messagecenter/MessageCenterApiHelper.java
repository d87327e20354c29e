/*
 * Static wrappers that build parameter maps for MessageCenterApi and return its observables with
 * the request subscribed on the RxJava io scheduler and results observed on the Android main
 * thread. Each call creates the service anew through NetworkHelper.createService. The map shapes
 * must match the interface: the unread-count and mark-all-read calls send form fields, the two
 * list calls send query parameters, and the two detail calls send language as a query and the id
 * in a body from NetworkHelper.mapBody.
 */
package com.lanmenix.link.api.messagecenter;

import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.link.bean.UnReadMessageBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class MessageCenterApiHelper {

    public static Observable<NetResult<UnReadMessageBean>> getUnreadCount(String regionCode) {
        Map<String, String> params = new HashMap<>();
        // One-field form map; updateAllUnread below sends the identical shape.
        params.put("regionCode", regionCode);
        return NetworkHelper
                .createService(MessageCenterApi.class)
                .getUnreadCount(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<NetResult<String>> updateAllUnread(String regionCode) {
        Map<String, String> params = new HashMap<>();
        params.put("regionCode", regionCode);
        return NetworkHelper
                .createService(MessageCenterApi.class)
                .updateAllUnread(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<NetResult<String>> getUserMessages(String regionCode, int pageId, int pageSize) {
        Map<String, String> params = new HashMap<>();
        // The regionCode argument is sent under the language key, while getOperateMessages sends
        // the same argument as regionCode; page numbers become strings, e.g. pageId 1 and pageSize
        // 20 give pageId=1&pageSize=20 in the query.
        params.put("language", regionCode);
        params.put("pageId", String.valueOf(pageId));
        params.put("pageSize", String.valueOf(pageSize));
        return NetworkHelper
                .createService(MessageCenterApi.class)
                .getUserMessages(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<NetResult<String>> getUserInfo(String language, long id) {
        Map<String, Object> params = new HashMap<>();
        // The id travels as a String inside the body, e.g. 42 becomes "42", unlike
        // DeviceShareApiHelper, which puts the raw long.
        params.put("id", String.valueOf(id));
        return NetworkHelper
                .createService(MessageCenterApi.class)
                .getUserInfo(language, NetworkHelper.mapBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<NetResult<String>> getOperateMessages(String regionCode, int pageId, int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("regionCode", regionCode);
        params.put("pageId", String.valueOf(pageId));
        params.put("pageSize", String.valueOf(pageSize));
        return NetworkHelper
                .createService(MessageCenterApi.class)
                .getOperateMessages(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<NetResult<String>> getOperateInfo(String language, long id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        return NetworkHelper
                .createService(MessageCenterApi.class)
                .getOperateInfo(language, NetworkHelper.mapBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
