/*
 * Pushes device binding state to the server through the AngleFitSdk singleton. uploadServer binds
 * a device that has a MAC address and is not yet flagged, then on success stores upload = 1
 * through DongHaDao. uploadUnDeviceServer asks the server to unbind by MAC address and leaves
 * local data as it is.
 */
package com.prinono.app.comm.lib.dao;

import android.text.TextUtils;

import com.prinono.app.comm.lib.domain.DeviceDomain;
import com.prinono.app.comm.lib.http.AGException;
import com.prinono.app.comm.lib.http.AngleFitCallback;
import com.prinono.app.comm.lib.http.AngleFitSdk;
import com.lanmenix.iot.common.log.LogUtil;
import com.prinono.app.comm.lib.utils.Util;

public class DevicePresenter {

    public void getListDevice() {
        AngleFitSdk.getInstance().getListDevice(null, null, new AngleFitCallback<String>() {
            @Override
            public void success(String result) {

            }

            @Override
            public void error(AGException e) {

            }
        });
    }

    public void uploadServer(DeviceDomain deviceDomain) {
        if (deviceDomain == null) {
            return;
        }
        // An upload flag of 1 is what a successful bind writes below, so a device that is already
        // bound is not sent again; a flag of -1 also skips the bind.
        if (deviceDomain.getUpload() == 1 || deviceDomain.getUpload() == -1) {
            return;
        }
        if (TextUtils.isEmpty(deviceDomain.getMacAddress())) {
            LogUtil.d("getMacAddress()==0");
            return;
        }
        AngleFitSdk.getInstance().bindDevice(Util.from(deviceDomain), new AngleFitCallback<String>() {
            @Override
            public void success(String result) {
                // The flag is set before saving, so the next uploadServer call for this device
                // returns early.
                deviceDomain.setUpload(1);
                DongHaDao.getInstance().saveDeviceNoUpload(deviceDomain);
            }

            @Override
            public void error(AGException e) {

            }
        });
    }

    public void uploadUnDeviceServer(DeviceDomain deviceDomain) {
        if (deviceDomain == null) {
            return;
        }
        if (TextUtils.isEmpty(deviceDomain.getMacAddress())) {
            LogUtil.d("getMacAddress()==0");
            return;
        }
        AngleFitSdk.getInstance().unBindDevice(deviceDomain.getMacAddress(), new AngleFitCallback<String>() {
            @Override
            public void success(String result) {

            }

            @Override
            public void error(AGException e) {

            }
        });
    }
}
