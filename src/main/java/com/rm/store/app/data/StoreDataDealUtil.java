/*
 * Turns raw response JSON strings into callback calls. All three handlers start the same way: an
 * empty string or an envelope that fails to parse gives onFail("unknown error ", 0, ""). Next, two
 * envelope flags trigger side effects: a "store_update" post on RxBus2, which StoreBaseActivity
 * listens for, and a logout when the token is invalid. Both run before success or failure is
 * decided, so they fire on failed responses too. handleResponse passes the whole envelope on
 * success; handleResponseData parses the data field into clazz; handleListResponse parses
 * data.records as an array of clazz.
 */
package com.rm.store.app.data;

import android.text.TextUtils;

import com.rm.base.bus.RxBus2;
import com.rm.base.network.JsonConvert;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.entity.StoreListDataEntity;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.app.entity.StoreResponseListEntity;

import java.util.List;

/**
 * describe:商店基础数据处理
 */
public class StoreDataDealUtil {
    /**
     * Success here is decided by isSuccess, while the other two handlers test isFail; on success
     * the callback gets the envelope itself rather than a parsed payload.
     */
    public static void handleResponse(String resultStr, StoreCommonCallback<StoreResponseEntity> callback) {
        if (TextUtils.isEmpty(resultStr)) {
            callback.onFail("unknown error ", 0, "");
            return;
        }

        StoreResponseEntity responseEntity = JsonConvert.fromJson(resultStr, StoreResponseEntity.class);

        if (responseEntity == null) {
            callback.onFail("unknown error ", 0, "");
            return;
        }

        //需要强制升级
        if (responseEntity.isMustUpdate()) {
            RxBus2.getInstance().post("store_update");
        }

        //无效token
        if (responseEntity.isTokenInvalid()) {
            // Logout runs before any callback, so callbacks already see the logged-out state.
            RmStoreUser.getInstance().logout();
        }

        if (responseEntity.isSuccess()) {
            callback.onSuccess(responseEntity);
        } else {
            // Passes the server message, the server code, and getStringError as dataMsg.
            callback.onFail(responseEntity.msg, responseEntity.code, responseEntity.getStringError());
        }
    }

    public static <T> void handleResponseData(String resultStr, StoreCommonCallback<T> callback, Class<T> clazz) {
        if (TextUtils.isEmpty(resultStr)) {
            callback.onFail("unknown error ", 0, "");
            return;
        }

        StoreResponseEntity responseEntity = JsonConvert.fromJson(resultStr, StoreResponseEntity.class);

        if (responseEntity == null) {
            callback.onFail("unknown error ", 0, "");
            return;
        }

        // 需要强制升级
        if (responseEntity.isMustUpdate()) {
            RxBus2.getInstance().post("store_update");
        }

        // 无效token
        if (responseEntity.isTokenInvalid()) {
            RmStoreUser.getInstance().logout();
        }

        // 请求失败
        if (responseEntity.isFail()) {
            callback.onFail(responseEntity.msg, responseEntity.code, responseEntity.getStringError());
            return;
        }

        // The data field is parsed separately into clazz; a null result counts as empty, not as a
        // failure.
        T bean = JsonConvert.fromJson(responseEntity.getStringData(), clazz);
        if (bean == null) {
            callback.onEmpty();
        } else {
            callback.onSuccess(bean);
        }
    }

    public static <T> void handleListResponse(String resultStr, StoreCommonListCallback<T> callback, Class<T> clazz) {
        if (TextUtils.isEmpty(resultStr)) {
            callback.onFail("unknown error ", 0, "");
            return;
        }

        StoreResponseListEntity responseEntity = JsonConvert.fromJson(resultStr, StoreResponseListEntity.class);

        if (responseEntity == null) {
            callback.onFail("unknown error ", 0, "");
            return;
        }

        // 需要强制升级
        if (responseEntity.isMustUpdate()) {
            RxBus2.getInstance().post("store_update");
        }

        //无效token
        if (responseEntity.isTokenInvalid()) {
            RmStoreUser.getInstance().logout();
        }

        if (responseEntity.isFail()) {
            callback.onFail(responseEntity.msg, responseEntity.code, responseEntity.getStringError());
            return;
        }

        StoreListDataEntity listDataEntity = responseEntity.data;
        if (listDataEntity == null) {
            // A response that does not fail but has no data block is still reported as a failure,
            // with code 0 and the envelope's error string.
            callback.onFail("unknown error ", 0, responseEntity.getStringError());
            return;
        }
        List<T> list = JsonConvert.fromJsonArray(listDataEntity.records, clazz);
        // Both a null list and a zero-size list go to onEmpty. Otherwise the callback gets the
        // records together with the list data entity.
        if (list == null || list.size() == 0) {
            callback.onEmpty();
        } else {
            callback.onSuccess(list, listDataEntity);
        }
    }
}
