/*
 * Turns devices and domains into lists of feature names for the shared dynamic manager.
 * getDeviceFeatures picks names from the device type, then appends vendor-specific names that
 * getVendorFeatures resolves from the device name through IotVendorManager. loadDomainFeatures
 * gets its list from getDomainFeatures and calls install only when that list has entries.
 */
package com.lanmenix.iot.common.dynamic;

import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;

import java.util.ArrayList;
import java.util.List;

public class DynamicUtils {

    public static List<String> getDomainFeatures(List<DeviceDomain> domains){
        List<String> allFeature = new ArrayList<>();
        return allFeature;
    }

    public static void loadDomainFeatures(List<DeviceDomain> domains) {
        List<String> allFeature = getDomainFeatures(domains);
        // An empty list returns without obtaining the manager or calling install.
        if (!allFeature.isEmpty()) {
            DynamicManagerFactory.Companion.getInstance(LibApp.getContext()).install(allFeature);
        }
    }

    /**
     * Never returns null; a null device gives an empty list. Trace: for a CAMERA device whose name
     * resolves to vendor "tuya" and a CAMERA type, the result is [AIotAppCamera, libTblPlayerImpl,
     * VendorTuyaCamera], type names first and vendor names after.
     */
    public static List<String> getDeviceFeatures(Device device) {
        List<String> features = new ArrayList<>();
        if (device == null)
            return features;

        DeviceType deviceType = device.getDeviceType();
        // A stored type of UNKNOWN is replaced by the type that IotVendorManager derives from the
        // device name before the switch.
        if (deviceType == DeviceType.UNKNOWN) {
            deviceType = IotVendorManager.getDeviceType(device.getName());
        }

        switch (deviceType) {
            case HEADSET:
                features.add("realmeHeadset");
                break;
            // BAND and WATCH fall through to the same feature name. Types with no case here add
            // nothing at this step, and vendor names may still be added.
            case BAND:
            case WATCH:
                features.add("realmeBracelet");
                break;
            case LAMP: features.add("AIotAppLamp"); break;
            case CAMERA: features.add("AIotAppCamera");
                features.add("libTblPlayerImpl");break;
            case AC_CONTROL: features.add("AIotAppAcController"); break;
            case CLEAN_ROBOT: features.add("AIotAppCleanRobot"); break;
            case AIR_PURIFIER: features.add("AIotAppAirPurifier"); break;
            case SMART_OUTLET: features.add("AIotAppOutlet"); break;
            case SMART_SCALE: features.add("realmeSmartScale"); break;
            case SMART_SCALE_NEO: features.add("AIotAppScaleNeo"); break;
        }

        List<String> vendorFeatures = getVendorFeatures(device.getName());
        // getVendorFeatures returns null for an unknown vendor and may return an empty list; both
        // leave the type-based list unchanged.
        if (vendorFeatures != null && !vendorFeatures.isEmpty()) {
            features.addAll(vendorFeatures);
        }

        return features;
    }

    /**
     * Returns null only when no vendor is found. Otherwise it returns a list that is empty when
     * the vendor string or the tuya device type has no case below.
     */
    private static List<String> getVendorFeatures(String deviceName) {
        String vendor = IotVendorManager.getVendor(deviceName);
        if (vendor == null)
            return null;

        List<String> features = new ArrayList<>();
        // Vendor strings are matched exactly and with case. The null check above keeps this string
        // switch from receiving null.
        switch (vendor) {
            case "ido":
                features.add("vendorIdoBand");
                break;
            case "talbeTo":
                features.add("vendorTouchGWatch");
                break;
            case "calrovia":
                features.add("vendorCalroviaWatch");
                break;
            case "tuya":
                // The tuya branch always uses the type derived from the name, not the device's
                // stored type, so the two can differ for the same device.
                DeviceType deviceType = IotVendorManager.getDeviceType(deviceName);
                switch (deviceType) {
                    case LAMP: features.add("VendorTuyaLamp"); break;
                    case CAMERA: features.add("VendorTuyaCamera"); break;
                    case AC_CONTROL: features.add("VendorTuyaAirCtr"); break;
                    case CLEAN_ROBOT: features.add("VendorTuyaCleanRobot"); break;
                    case AIR_PURIFIER: features.add("VendorTuyaAirP"); break;
                    case SMART_SCALE_NEO: features.add("VendorTuyaScale"); break;
                }
                break;
            case "ralvalia":
                features.add("vendorRalvaliaWatch");
                break;
        }
        return features;
    }

}
