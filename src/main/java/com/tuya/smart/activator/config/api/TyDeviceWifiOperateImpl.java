/*
 * Passes the Wi-Fi change request on to a TyActivatorWifiOperateService found once through
 * MicroServiceManager. When that service is missing the call does nothing and the callback is
 * never invoked.
 */
package com.tuya.smart.activator.config.api;

import android.app.Activity;

import com.tuya.smart.api.service.MicroServiceManager;

public class TyDeviceWifiOperateImpl implements ITyWifiOperate{
    private TyActivatorWifiOperateService mTyWifiOperateService;
    public static ITyWifiOperate getInstance() {
        return SingletonClassInstance.instance;
    }
    private TyDeviceWifiOperateImpl() {
        // The lookup is by interface name and runs once, on the first getInstance call through the
        // holder below.
        mTyWifiOperateService = (TyActivatorWifiOperateService) MicroServiceManager.getInstance().findServiceByInterface(TyActivatorWifiOperateService.class.getName());
    }

    @Override
    public void startWifiChangeOperate(Activity activity, String srcSsid, ITyWifiOperateCallback callback) {
        // With no service, callers waiting on the callback get no reply.
        if (mTyWifiOperateService != null) {
            mTyWifiOperateService.startWifiChangeOperate(activity,srcSsid,callback);
        }
    }


    /**
     * Holder class: JVM class initialisation builds the single instance once.
     */
    private static class SingletonClassInstance {
        private static final TyDeviceWifiOperateImpl instance = new TyDeviceWifiOperateImpl();
    }

}
