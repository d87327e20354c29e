// Stand-in for the Tuya SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
package com.tuya.smart.api;

import com.tuya.smart.api.service.MicroServiceManager;

public final class MicroContext {
    private static final MicroServiceManager SERVICE_MANAGER = MicroServiceManager.getInstance();

    private MicroContext() {
    }

    public static MicroServiceManager getServiceManager() {
        return SERVICE_MANAGER;
    }
}
