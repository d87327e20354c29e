// Stand-in for the Tuya SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
package com.tuya.smart.wrapper.api;

import android.app.Application;
import android.content.Context;

import com.tuya.smart.api.MicroContext;

/** Registers the services that the app hands to the SDK's business bundles. */
public final class TuyaWrapper {
    private TuyaWrapper() {
    }

    public static void init(Application application) {
    }

    public static <T> void registerService(Class<T> type, T service) {
        MicroContext.getServiceManager().putService(type.getName(), service);
    }

    public static void onLogin() {
    }

    public static void onLogout(Context context) {
    }
}
