/*
 * Holds the dial information of a device as a LiveData that is shared per key. Every set and post
 * path funnels through setInfo or postInfo, which record in valueSet that a value was supplied.
 * Each observer is wrapped so that a null value reaches it only after a value has been supplied
 * since observing began. The wrappers map lets callers unregister with their own observer.
 */
package com.lanmenix.iot.bracelet.dial.model;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.lanmenix.iot.bracelet.contract.model.DeviceDialsInfo;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.utils.ThreadUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class DialLivaData extends LiveData {
    /**
     * One instance per key, the device MAC via getByDevice, and entries are never removed. A plain
     * HashMap guarded by the class lock in getByKey.
     */
    private static final Map<String, DialLivaData> dataCache = new HashMap<>();
    /**
     * Shared by all observers. It is cleared by every observe call and raised by setInfo and
     * postInfo, so one new observer also resets the null gate for existing ones.
     */
    private final AtomicBoolean valueSet = new AtomicBoolean(false);
    /**
     * Maps each caller's observer to the lambda actually registered with LiveData, because
     * LiveData only knows the wrapper.
     */
    private final Map<Observer, Observer> wrappers = new HashMap<>();

    @Nullable
    @Override
    public Object getValue() {
        return getInfo();
    }

    @Override
    public void postValue(Object value) {
        // The cast makes any non-DeviceDialsInfo argument throw ClassCastException, while null
        // passes through. Routing via postInfo also raises valueSet.
        postInfo((DeviceDialsInfo) value);
    }

    @Override
    public void setValue(Object value) {
        setInfo((DeviceDialsInfo) value);
    }

    private DialLivaData() {
    }

    public static synchronized DialLivaData getByKey(String key) {
        DialLivaData dialLivaData = dataCache.get(key);
        if (dialLivaData == null) {
            dialLivaData = new DialLivaData();
            dataCache.put(key, dialLivaData);
        }
        return dialLivaData;
    }

    public static DialLivaData getByDevice(Device device) {
        return getByKey(device.getMac());
    }

    public void postInfo(DeviceDialsInfo value) {
        valueSet.set(true);
        super.postValue(value);
    }

    public void setInfo(DeviceDialsInfo value) {
        valueSet.set(true);
        // LiveData's setValue must run on the main thread, so off it the dispatch is handed to
        // ThreadUtil.execute instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.setValue(value);
        } else {
            ThreadUtil.execute(() -> dispatchInfo(value));
        }
    }

    private void dispatchInfo(DeviceDialsInfo value) {
        super.setValue(value);
    }

    public DeviceDialsInfo getInfo() {
        return (DeviceDialsInfo) super.getValue();
    }

    @Override
    public void removeObserver(@NonNull Observer observer) {
        // Accepts either the caller's observer or its wrapper. If the argument is not a key, any
        // map entry whose value is that wrapper is dropped, and the argument itself is
        // unregistered.
        Observer wrapper = wrappers.remove(observer);
        if (wrapper == null) {
            wrappers.values().remove(observer);
            wrapper = observer;
        }
        super.removeObserver(wrapper);
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer observer) {
        // Clearing the flag means a current null value replayed to the new wrapper is dropped
        // until setInfo or postInfo runs again.
        this.valueSet.set(false);
        Observer wrapper = info -> notifyObserver(observer, (DeviceDialsInfo) info);
        wrappers.put(observer, wrapper);
        super.observe(owner, wrapper);
    }

    private void notifyObserver(Observer observer, DeviceDialsInfo info) {
        // Null values are only forwarded once a value was set after observing started
        if (this.valueSet.compareAndSet(true, true) || info != null) {
            observer.onChanged(info);
        }
    }
}
