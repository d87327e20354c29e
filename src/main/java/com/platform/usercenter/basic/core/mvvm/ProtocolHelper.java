package com.platform.usercenter.basic.core.mvvm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one request per key in flight: while a request under a key is still loading, a second
 * call with that key gets the first one's LiveData instead of starting another.
 */
public class ProtocolHelper {

    private final Map<String, LiveData<?>> mRunning = new HashMap<>();

    @SuppressWarnings("unchecked")
    public synchronized <T> LiveData<Resource<T>> runIfNotRunning(String key, LiveData<Resource<T>> source) {
        LiveData<?> running = mRunning.get(key);
        if (running != null) {
            return (LiveData<Resource<T>>) running;
        }
        MediatorLiveData<Resource<T>> result = new MediatorLiveData<>();
        result.addSource(source, resource -> {
            result.setValue(resource);
            if (resource != null && !Resource.isLoading(resource.status)) {
                finish(key, result);
                result.removeSource(source);
            }
        });
        mRunning.put(key, result);
        return result;
    }

    private synchronized void finish(String key, LiveData<?> result) {
        if (mRunning.get(key) == result) {
            mRunning.remove(key);
        }
    }
}
