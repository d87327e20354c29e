/*
 * A generic callback that carries a result of type T or an AGException.
 */
package com.lanmenix.iot.common.dao;

import com.lanmenix.iot.common.http.AGException;

public interface BaseCallback<T> {
    void onSuccess2(T datas);

    void onError2(AGException error);
}
