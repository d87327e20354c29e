package com.ralvalia.ble.connector.handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The pool that runs the stack's CRC and cipher tasks.
 */
public final class BleThreadPool {
    private static ExecutorService pool;

    private BleThreadPool() {
    }

    public static synchronized ExecutorService get() {
        if (pool == null) {
            pool = Executors.newCachedThreadPool();
        }
        return pool;
    }
}
