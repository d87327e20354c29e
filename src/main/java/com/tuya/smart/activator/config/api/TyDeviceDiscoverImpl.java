/*
 * Passes each ITyDiscover call on to a TyDeviceDiscoverService that is looked up once, by
 * interface name, in the private constructor. If that lookup gives null, every void method does
 * nothing and getAutoScanFragment returns null. Callers get no sign that the service is missing.
 */
package com.tuya.smart.activator.config.api;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.api.service.MicroServiceManager;

class TyDeviceDiscoverImpl implements ITyDiscover {
    /**
     * Fixed at construction; a service registered after the singleton is first built is never
     * seen.
     */
    private TyDeviceDiscoverService mTyDeviceDiscoverService;
    public static ITyDiscover getInstance() {
        return SingletonClassInstance.instance;
    }

    private TyDeviceDiscoverImpl() {
        // The key is the interface's fully qualified name; a null result casts without error and
        // leaves the field null.
        mTyDeviceDiscoverService = (TyDeviceDiscoverService) MicroServiceManager.getInstance().findServiceByInterface(TyDeviceDiscoverService.class.getName());
    }


    @Override
    public void startScan(IResponse response) {
        if (mTyDeviceDiscoverService != null) {
            mTyDeviceDiscoverService.startScan(response);
        }
    }

    @Override
    public void startScan(IResponse response, ScanType ... allTypes) {
        if (mTyDeviceDiscoverService != null) {
            mTyDeviceDiscoverService.startScan(response, allTypes);
        }
    }

    @Override
    public void stopScan() {
        if (mTyDeviceDiscoverService != null) {
            mTyDeviceDiscoverService.stopScan();
        }
    }


    @Override
    public void popResponseView(Activity activity) {
        if (mTyDeviceDiscoverService != null) {
            mTyDeviceDiscoverService.popResponseView(activity);
        }
    }

    @Override
    public Fragment getAutoScanFragment() {
        if (mTyDeviceDiscoverService != null) {
           return mTyDeviceDiscoverService.getAutoScanFragment();
        }
        // Reached only when the service lookup failed, so callers must handle a null fragment.
        return null;
    }

    @Override
    public void startFilterQRTypeScan(IResponse response) {
        if (mTyDeviceDiscoverService != null) {
            mTyDeviceDiscoverService.startFilterQRTypeScan(response);
        }
    }
    /**
     * Holder class: the lookup in the constructor runs on the first getInstance call, not at class
     * load.
     */
    private static class SingletonClassInstance {
        private static final TyDeviceDiscoverImpl instance = new TyDeviceDiscoverImpl();
    }
}
