package com.lanmenix.iot.common.utils;

import androidx.core.util.Consumer;

/** Hands a value to a callback that may be null. */
public final class CallbackUtils {

    private CallbackUtils() {
    }

    public static <T> void accept(Consumer<T> callback, T value) {
        if (callback != null) {
            callback.accept(value);
        }
    }

    /** As accept, and an exception thrown by the callback is dropped. */
    public static <T> void safeAccept(Consumer<T> callback, T value) {
        try {
            accept(callback, value);
        } catch (RuntimeException ignored) {
        }
    }

    public static <T> void onCallback(Consumer<T> callback, T value) {
        accept(callback, value);
    }

    public static <T> void notifyResult(Consumer<T> callback, T value) {
        accept(callback, value);
    }
}
