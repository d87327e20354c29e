package com.ralvalia.ble.connector.handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The pool that runs the stack's CRC and cipher tasks and the watch's requests. One thread, so
 * they finish in the order the bytes arrived: the request handlers count on it (log parts by
 * sequence, an upload's data sets before its end).
 */
public final class BleThreadPool {
    private static ExecutorService pool;

    private BleThreadPool() {
    }

    public static synchronized ExecutorService get() {
        if (pool == null) {
            pool = Executors.newSingleThreadExecutor();
        }
        return pool;
    }
}
