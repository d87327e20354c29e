// Stand-in for the Tuya infrared remote SDK (not served by any registry): hands the app's infrared implementations out.
package com.tuya.smart.optimus.sdk;

import android.content.Context;

import com.tuya.sdk.optimus.infrared.InfraredAddNormalDeviceManagerImpl;
import com.tuya.sdk.optimus.infrared.InfraredDeviceImpl;
import com.tuya.sdk.optimus.infrared.InfraredGatewayImpl;
import com.tuya.smart.optimus.infrared.api.ITuyaInfraredAddNormalDeviceManager;
import com.tuya.smart.optimus.infrared.api.ITuyaInfraredDevice;
import com.tuya.smart.optimus.infrared.api.ITuyaInfraredGateway;
import com.tuya.smart.optimus.infrared.api.ITuyaInfraredManager;

/**
 * Module registry of the extension SDK. The one module the app asks for, the infrared manager,
 * hands out the app's own infrared implementations (com.tuya.sdk.optimus.infrared).
 */
public final class TuyaOptimusSdk {
    private static final ITuyaInfraredManager INFRARED = new ITuyaInfraredManager() {
        @Override
        public ITuyaInfraredAddNormalDeviceManager getInfraredAddDeviceManager() {
            return new InfraredAddNormalDeviceManagerImpl();
        }

        @Override
        public ITuyaInfraredDevice newInfraredDeviceInstance(String devId) {
            return new InfraredDeviceImpl(devId);
        }

        @Override
        public ITuyaInfraredGateway newInfraredGatewayInstance(String gwId) {
            return new InfraredGatewayImpl(gwId);
        }
    };

    private TuyaOptimusSdk() {
    }

    public static void init(Context context) {
    }

    /** The module for the given interface, or null when none is registered. */
    @SuppressWarnings("unchecked")
    public static <T> T getManager(Class<T> type) {
        return type == ITuyaInfraredManager.class ? (T) INFRARED : null;
    }
}
