// Stand-in for the Tuya SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
package com.tuya.smart.android.common.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TuyaExecutor {
    private static final TuyaExecutor INSTANCE = new TuyaExecutor();
    private final ExecutorService service = Executors.newCachedThreadPool();

    private TuyaExecutor() {
    }

    public static TuyaExecutor getInstance() {
        return INSTANCE;
    }

    public ExecutorService getTuyaExecutorService() {
        return service;
    }
}
