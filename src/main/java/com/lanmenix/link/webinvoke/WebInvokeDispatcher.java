/*
 * Turns a web-supplied URI into a Device, then looks that device up in the product catalogue to
 * start its binding flow. parseDeviceFromUri reads the mac, name, imei and sn query parameters and
 * logs them all, but builds the Device from mac and name only. dispatchBindDevice fetches product
 * configs asynchronously and searches every product's device list for an entry whose name,
 * Bluetooth name or transfer name equals the target's name. The first match goes to toBindDevice,
 * which assigns a device type when it is unknown and then opens the default init flow. No state is
 * kept between calls.
 */
package com.lanmenix.link.webinvoke;

import android.net.Uri;
import android.text.TextUtils;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.MacUtils;
import com.lanmenix.link.devices.DeviceManager;
import com.lanmenix.link.devices.modles.ProductConfigs;
import com.lanmenix.link.devices.modles.ProductList;

public class WebInvokeDispatcher {


    public static Device parseDeviceFromUri(String uriStr) {
        LogUtil.debugCallerAndSave("----parseUriFromWeb  , uriStr = " + uriStr, LogPath.logDir);
        Device device = null;
        if (!TextUtils.isEmpty(uriStr)) {
            Uri uri = Uri.parse(uriStr);
            String macStr = uri.getQueryParameter("mac");
            // Empty values are kept as returned, null or empty, so only a present mac is
            // passed to MacUtils.formatMac.
            macStr = TextUtils.isEmpty(macStr) ? macStr : MacUtils.formatMac(macStr);
            String displayName = uri.getQueryParameter("name");
            String imeiStr = uri.getQueryParameter("imei");
            String sn = uri.getQueryParameter("sn");
            LogUtil.debugCallerAndSave("----parseUriFromWeb  , mac = " + macStr + " , name = " +
                    displayName + " , imei = " + imeiStr + " , sn = " + sn, LogPath.logDir);
            // A name alone is enough to build a device, because dispatchBindDevice matches on the
            // name only.
            if (!TextUtils.isEmpty(macStr) || !TextUtils.isEmpty(displayName)) {
                device = new Device(macStr);
                device.setName(displayName);
            }
        }
        return device;
    }

    /**
     * Returns at once for a null target. Otherwise the work finishes later in the callback. A
     * config error only logs, and when no catalogue entry matches, nothing is bound.
     */
    public static void dispatchBindDevice(BaseActivity baseActivity,final Device target) {
        LogUtil.debugCallerAndSave("---WebInvokeDispatcher dispatchBindDevice , device = " +
                GsonUtil.toJson(target), LogPath.logDir);
        if(target==null){
            return;
        }
        DeviceManager.fetchProductConfigAsync(LibApp.getContext(), false, new DeviceManager.onProductConfigCallback() {
            @Override
            public void onProductConfigLoaded(ProductConfigs productConfigs) {
                LogUtil.debugCallerAndSave("---WebInvokeDispatcher fetchProductList , success ,  configs = " +
                        GsonUtil.toJson(target), LogPath.logDir);
                if(productConfigs==null || productConfigs.productList ==null){
                    return;
                }
                // The search runs in product-list order, then device-list order. The return after
                // the first match ends both loops, so later entries with the same name are
                // ignored.
                for(ProductList productList : productConfigs.productList){
                    if(productList.deviceList==null){
                        continue;
                    }
                    for(Device device :  productList.deviceList){
                        // The catalogue device, not the target, is what gets bound, so the mac
                        // parsed from the URI is not passed on by this code.
                        if(target.getName().equals(device.getName()) ||
                                target.getName().equals(device.getBluetoothName())
                                || target.getName().equals(device.getTransferName())){
                            LogUtil.debugCallerAndSave("---WebInvokeDispatcher  " +
                                    "device got , d = " + GsonUtil.toJson(device), LogPath.logDir);
                            toBindDevice(baseActivity, device);
                            return;
                        }
                    }
                }
            }

            @Override
            public void onProductConfigError(Exception e) {
                LogUtil.debugCallerAndSave("---WebInvokeDispatcher fetchProductList , error ,  ex = " +
                        e.getMessage(), LogPath.logDir);
            }

        });

    }

    /**
     * The type is assigned before openDeviceInitDefault so that the init flow receives a device
     * whose type is set.
     */
    private static void toBindDevice(BaseActivity baseActivity,Device device) {
        LogUtil.debugCallerAndSave("---WebInvokeDispatcher toBindDevice , device = " +
                GsonUtil.toJson(device), LogPath.logDir);
        if (device.unKnownDeviceType()) {
            DeviceManager.assignDeviceType(device);
        }
        DeviceManager.openDeviceInitDefault(baseActivity, device);
    }
}
