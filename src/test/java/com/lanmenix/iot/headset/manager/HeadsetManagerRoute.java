package com.lanmenix.iot.headset.manager;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.rus.RusManager;
import com.lanmenix.link.devices.BluetoothDMFactory;

import org.robolectric.RuntimeEnvironment;

/** The program's way to the earbuds: the headset device manager (/headset_DM), whose vendor a name's stored config picks. */
public final class HeadsetManagerRoute {
    private HeadsetManagerRoute() {
    }

    /** The device manager, with buds of the given name configured for the given vendor (VENDOR_WM, VENDOR_LD, ...). */
    public static HeadsetManagerDelegate forBuds(String name, String vendor) {
        Application app = RuntimeEnvironment.getApplication();
        LibApp.initDefault(app);
        ARouter.init(app);
        RusManager.saveServerRusConfig(name, "{\"androidConfig\":{\"sdkVendor\":\"" + vendor + "\",\"version\":\"1\"},"
                + "\"headsetOtaConfig\":{},\"viewItems\":[],\"productAttr\":{}}");
        return (HeadsetManagerDelegate) (Object) BluetoothDMFactory.getManager(DeviceType.HEADSET);
    }
}
