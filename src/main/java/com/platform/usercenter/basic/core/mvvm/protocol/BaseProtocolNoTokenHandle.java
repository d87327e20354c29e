/*
 * Turns a token-bound request into one sent without a token by fixing both token steps, so
 * subclasses only supply the call.
 */
package com.platform.usercenter.basic.core.mvvm.protocol;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.platform.usercenter.basic.core.mvvm.CoreResponse;

/** A network-only request sent without a token; the reply is the result. */
public abstract class BaseProtocolNoTokenHandle<T> extends BaseProtocolTokenHandleBound<T, T> {

    protected abstract LiveData<CoreResponse<T>> createCall();

    @Override
    protected final LiveData<String> getSecondaryToken() {
        // The LiveData already holds a value, so the token observer in fetchFromNetwork fires at
        // once and the call starts without waiting.
        return new MutableLiveData<>("");
    }

    @Override
    protected final LiveData<CoreResponse<T>> createCall(String secondaryToken) {
        return createCall();
    }
}
