package com.platform.usercenter.basic.core.mvvm;

import androidx.lifecycle.LiveData;

import com.platform.usercenter.basic.core.mvvm.protocol.BaseProtocolTokenHandleBound;

/** Runs one request of a repository through its handle's steps (see BaseProtocolTokenHandleBound.load). */
public class BaseNetworkBound<ResultType, RequestType> {

    private final LiveData<Resource<ResultType>> mResult;

    public BaseNetworkBound(BaseProtocolTokenHandleBound<ResultType, RequestType> handle) {
        mResult = handle.load();
    }

    public LiveData<Resource<ResultType>> asLiveData() {
        return mResult;
    }
}
