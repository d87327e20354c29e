package com.platform.usercenter.basic.core.mvvm.protocol;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.platform.usercenter.basic.core.mvvm.ApiResponse;
import com.platform.usercenter.basic.core.mvvm.AppExecutors;
import com.platform.usercenter.basic.core.mvvm.CoreResponse;
import com.platform.usercenter.basic.core.mvvm.Resource;

/**
 * One request of BaseNetworkBound with the full set of steps: the local copy (loadFromDb), whether
 * to ask the server (shouldFetch), the secondary token the call is sent with, the call itself,
 * and how a successful reply is stored (saveCallResult). ResultType is what the UI gets,
 * RequestType what the server sends.
 */
public abstract class BaseProtocolTokenHandleBound<ResultType, RequestType> {

    /** The account's secondary token; the call waits for it. */
    protected abstract LiveData<String> getSecondaryToken();

    protected abstract LiveData<CoreResponse<RequestType>> createCall(String secondaryToken);

    /** The local copy, or null when the request has none (network only). */
    protected LiveData<ResultType> loadFromDb() {
        return null;
    }

    protected boolean shouldFetch(ResultType data) {
        return true;
    }

    /** Whether a network-only request stores its successful reply too (saveCallResult). */
    protected boolean shouldSaveResult() {
        return false;
    }

    /** Stores a successful reply; runs on the disk executor. */
    protected void saveCallResult(RequestType data) {
    }

    /** A hook to adjust the reply before it is judged and handed on. */
    protected CoreResponse<RequestType> parseResponse(CoreResponse<RequestType> response) {
        return response;
    }

    /**
     * Runs the steps (called by BaseNetworkBound): shows the local copy, asks the server when
     * shouldFetch says so (with the secondary token once it is known), stores a successful reply and
     * shows the stored copy again; without a local copy the reply's data is the result (stored
     * first when shouldSaveResult says so). Failures come
     * out as Resource.error with the reply's code and message and the local copy, if any.
     */
    public final LiveData<Resource<ResultType>> load() {
        MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        LiveData<ResultType> dbSource = loadFromDb();
        if (dbSource == null) {
            fetchFromNetwork(result, null, null);
            return result;
        }
        result.addSource(dbSource, data -> {
            result.removeSource(dbSource);
            if (shouldFetch(data)) {
                fetchFromNetwork(result, dbSource, data);
            } else {
                result.addSource(dbSource, newData -> result.setValue(Resource.success(newData)));
            }
        });
        return result;
    }

    private void fetchFromNetwork(MediatorLiveData<Resource<ResultType>> result, LiveData<ResultType> dbSource, ResultType localData) {
        LiveData<String> tokenSource = getSecondaryToken();
        result.addSource(tokenSource, token -> {
            result.removeSource(tokenSource);
            LiveData<CoreResponse<RequestType>> apiSource = createCall(token);
            result.addSource(apiSource, reply -> {
                result.removeSource(apiSource);
                CoreResponse<RequestType> response = reply == null ? null : parseResponse(reply);
                if (response == null || !response.isSuccess()) {
                    int code = response == null ? ApiResponse.NETWORK_ERROR : response.getCode();
                    String message = response == null ? null : response.getMessage();
                    // A refusal's own data (e.g. the captcha a sign-in asks for, folded into the
                    // user) goes with the error of a network-only request; else the local copy.
                    @SuppressWarnings("unchecked")
                    ResultType errorData = dbSource == null && response != null && response.getData() != null
                            ? (ResultType) response.getData() : localData;
                    result.setValue(Resource.error(code, message, errorData));
                } else if (dbSource == null) {
                    @SuppressWarnings("unchecked")
                    ResultType data = (ResultType) response.getData();
                    if (shouldSaveResult()) {
                        AppExecutors.getInstance().diskIO().execute(() -> {
                            saveCallResult(response.getData());
                            result.postValue(Resource.success(data));
                        });
                    } else {
                        result.setValue(Resource.success(data));
                    }
                } else {
                    AppExecutors.getInstance().diskIO().execute(() -> {
                        saveCallResult(response.getData());
                        AppExecutors.getInstance().mainThread().execute(() -> {
                            LiveData<ResultType> stored = loadFromDb();
                            result.addSource(stored, newData -> result.setValue(Resource.success(newData)));
                        });
                    });
                }
            });
        });
    }
}
