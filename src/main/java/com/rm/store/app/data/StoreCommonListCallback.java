/*
 * The list version of StoreCommonCallback: on success it receives the parsed records plus the list
 * data entity. Failures cascade from onFail to onFailCode to onFailMessage; onEmpty does nothing
 * by default.
 */
package com.rm.store.app.data;

import com.rm.store.app.entity.StoreListDataEntity;

import java.util.List;

/**
 * describe:公用的请求返回
 */
public abstract class StoreCommonListCallback<T> {

    public void onFail(String errorMsg, int code, String dataMsg) {
        onFailCode(errorMsg, code);
    }

    public void onFailCode(String errorMsg, int code) {
        onFailMessage(errorMsg);
    }

    public abstract void onSuccess(List<T> list, StoreListDataEntity listData);

    public void onFailMessage(String errorMsg) {

    }


    public void onEmpty() {
    }
}
