/*
 * Turns an RxJava observer of NetResult into two callbacks. onNext sends a status-200 result's
 * data to onSuccess and any other status to onFailed. onError reports a stream error through
 * onFailed, using the server's error body when it can be parsed.
 */
package com.lanmenix.iot.common.network;

import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<NetResult<T>> {
    @Override
    public final void onSubscribe(Disposable d) {

    }

    @Override
    public final void onNext(NetResult<T> netResult) {
        if (netResult.isSuccess()) {
            onSuccess(netResult.data);
        } else {
            onFailed(netResult.status, netResult.message);
        }
    }

    @Override
    public void onError(Throwable e) {
        // With no parsed body the code is -1; a parsed body with an empty message keeps its status
        // but takes the exception's own message.
        NetResult<?> netResult = NetworkHelper.parseError(e);
        onFailed(netResult == null ? -1 : netResult.status,
                       netResult == null || TextUtils.isEmpty(netResult.message) ? e.getMessage() : netResult.message);
    }

    @Override
    public final void onComplete() {
    }

    public abstract void onSuccess(T data);

    public abstract void onFailed(int errorCode, String message);
}
