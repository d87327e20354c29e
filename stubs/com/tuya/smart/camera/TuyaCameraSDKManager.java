// Stand-in for the Tuya camera SDK (not served by any registry): no camera device answers in this build.
package com.tuya.smart.camera;

import com.tuya.smart.camera.toolkit.api.ILibLoader;
import com.tuya.smart.camera.toolkit.api.ILog;
import com.tuya.smart.camera.v2.SystemLibLoader;
import com.tuya.smart.camera.v2.ToggleableLog;

/** Camera SDK setup: its log and native library loader, and whether the libraries are loaded. */
public class TuyaCameraSDKManager {
    public static boolean mIsLibLoaded;

    private static final Builder BUILDER = new Builder();

    public static Builder Builder() {
        return BUILDER;
    }

    public static class Builder {
        private final ILog log = new ToggleableLog();
        private final ILibLoader libLoader = new SystemLibLoader();

        public ILog getILog() {
            return log;
        }

        public ILibLoader getILibLoader() {
            return libLoader;
        }
    }
}
