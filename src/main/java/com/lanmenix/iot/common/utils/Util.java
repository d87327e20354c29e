/*
 * Converts between the device models (Device, BleDevice, DeviceDomain, DeviceBean) and step data
 * for the server. It also reads small values kept in SPUtils, such as the region, the product
 * config, the newly bound device and the shop links. Lookups by Bluetooth name go through
 * GlobalParas.connectedDevices, which initGlobalDevices fills from the stored product config
 * whenever it finds the list empty. Several conversions stamp the current user id from BusImpl,
 * and toDevice picks the device class from the stored device type.
 */
package com.lanmenix.iot.common.utils;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.GlobalParas;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.bean.CommodityDetailsLinkBean;
import com.lanmenix.iot.common.device.ProductList;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.HealthSportDomain;
import com.lanmenix.iot.common.domain.StressIndexItem;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DeviceBean;
import com.lanmenix.iot.common.model.ServerStep;
import com.lanmenix.iot.statistics.StatisticsHelper;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Util {

    public static ServerStep toServerStep(HealthSportDomain healthSportDomain) {
        ServerStep s = new ServerStep();
        s.setCalories(healthSportDomain.getCalories());
        // The date is passed through DateUtil.formatDate. The device id fills both deviceSID and
        // sourceMac, and sourceOs is set to "1".
        s.setDate(DateUtil.formatDate(healthSportDomain.getDate()));
        s.setDistances(healthSportDomain.getDistances());
        s.setDeviceSID(healthSportDomain.getDeviceId());
        s.setTimeOfSeconds(healthSportDomain.getTotalTime());
        s.setNumSteps(healthSportDomain.getSteps());
        s.setItems(healthSportDomain.getItems());
        s.setSourceMac(healthSportDomain.getDeviceId());
        s.setEffectiveSteps(healthSportDomain.getEffectiveSteps());
        s.setStandTime(healthSportDomain.getStandTime());
        s.setSourceOs("1");
        return s;
    }

    public static void reportBackgroundSync(String param) {
        Bundle bundle = new Bundle();
        bundle.putString("background_data_synchronize_triggering_conditions", param);
        // Logs one "background_data_synchronize" event in the "health" group, with the trigger
        // condition as its only parameter.
        StatisticsHelper.Companion.getApi().onEvent("health", "background_data_synchronize", bundle);
    }

    public static DeviceDomain toDeviceDomain(Device device) {
        DeviceDomain domain = new DeviceDomain();
        domain.setMacAddress(device.mac);
        domain.setDeviceId(device.getDeviceId());
        domain.setName(device.name);
        domain.setShowName(device.getShowName());
        domain.setId(device.id);
        // The user id comes from the current BusImpl session, not from the device.
        domain.setUserId(BusImpl.getInstance().getUserId());
        domain.setGroup(device.isGroup());
        domain.setImgUrl(device.imageUrl);
        return domain;
    }

    public static Device toDevice(DeviceDomain domain) {
        Device device = null;
        DeviceType deviceType = DeviceType.getDeviceType(domain.getDeviceType());
        // Unknown types are treated as Bluetooth. A Bluetooth device gets the pair code but no
        // device id, and a Wi-Fi device gets the device id but no pair code. A type that is
        // neither returns null, so callers must check for it.
        if (deviceType == DeviceType.UNKNOWN || deviceType.isBluetoothProtocol()) {
            device = new BleDevice(domain.getMacAddress(), domain.getName());
            device.setShowName(domain.getShowName());
            device.setDeviceType(deviceType);
            device.setGroup(domain.isGroup());
            device.imageUrl = domain.getImgUrl();
            ((BleDevice) device).setPairCode(domain.getCode());

        } else if (deviceType.isWifiProtocol()) {
            device = new Device(domain.getMacAddress());
            device.setName(domain.getName());
            device.setShowName(domain.getShowName());
            device.setDeviceType(deviceType);
            device.setDeviceId(domain.getDeviceId());
            device.setGroup(domain.isGroup());
            device.imageUrl = domain.getImgUrl();
        }
        return device;
    }

    public static DeviceDomain bleDeviceToDomain(BleDevice device) {
        DeviceDomain domain = new DeviceDomain();
        domain.setMacAddress(device.getMac());
        domain.setName(device.getBluetoothName());
        domain.setShowName(device.getShowName());
        domain.setId(device.mId);
        domain.setMIsInDfuMode(device.mIsInDfuMode);
        domain.setDeviceType(device.getDeviceType().toInt());
        domain.setUserId(BusImpl.getInstance().getUserId());
        domain.setCode(device.getPairCode());
        domain.setSn(device.getSn());

        return domain;
    }

    /**
     * 简化压力值统计
     * 压力值：1-39；40-59；60-79；80-100：分别对应放松、正常、轻度、中度
     * 数据
     */
    public static String getStressIndexDistribution(List<StressIndexItem> source) {
        // Null or empty input gives null rather than "0,0,0,0".
        if (source == null || source.size() == 0) {
            return null;
        }
        int relaxCount = 0;// 放松
        int normalCount = 0;// 正常
        int mildCount = 0;// 轻度
        int moderateCount = 0;// 中度
        for (int index = 0; index < source.size(); index++) {
            int value = source.get(index).getStressIndex();
            // Values outside 1 to 100, such as 0, fall through every branch and are not counted.
            // For example, 20, 45, 45, 90 and 0 give "1,2,0,1".
            if (value >= 1 && value <= 39) {
                relaxCount++;

            } else if (value >= 40 && value <= 59) {
                normalCount++;

            } else if (value >= 60 && value <= 79) {
                mildCount++;

            } else if (value >= 80 && value <= 100) {
                moderateCount++;
            }

        }
        return relaxCount + "," + normalCount + "," + mildCount + "," + moderateCount;
    }

    public static String getLanguageCode() {
        // Only Chinese is refined. zh with country CN gives "cn", and zh with any other or an
        // empty country gives "tw". Every other language is returned as it is, such as "en".
        String languageCode = Locale.getDefault().getLanguage();

        if (languageCode.equals("zh")) {
            String countryCode = Locale.getDefault().getCountry();
            if (countryCode.equalsIgnoreCase("cn")) {
                languageCode = "cn";
            } else {
                languageCode = "tw";
            }
        }
        return languageCode;
    }

    public static int getImageResIdByName(String picName) {
        return ImagePic.getImageByName(picName);
    }

    public static int getImageResId(DeviceDomain deviceDomain) {
        int ImageResId = ImagePic.getDomainImage(deviceDomain);
        return ImageResId;
    }

    public static DeviceBean toDeviceBean(DeviceDomain deviceDomain) {
        DeviceBean bean = new DeviceBean();
        bean.appId = BusImpl.appId;
        bean.mac = deviceDomain.getMacAddress();
        bean.otaVersion = deviceDomain.getFirmwareVersion();
        // Concatenating with "" turns a null name into the text "null" rather than a null field.
        bean.sId = "" + deviceDomain.getName();
        DeviceType deviceType = DeviceType.getDeviceType(deviceDomain.getDeviceType());
        // Only Wi-Fi devices get a display name in the bean.
        if (deviceType.isWifiProtocol()) {
            bean.name = deviceDomain.getShowName();
        }
        return bean;
    }

    /**
     * Convert DeviceDomain to Device and update bind time
     */
    public static Device toDeviceWithBindTime(DeviceDomain domain) {
        Device device = null;
        DeviceType deviceType = DeviceType.getDeviceType(domain.getDeviceType());
        if (deviceType == DeviceType.UNKNOWN || deviceType.isBluetoothProtocol()) {

            device = new BleDevice(domain.getMacAddress(), domain.getName());
            device.setShowName(domain.getShowName());
            device.setDeviceType(deviceType);
            device.setGroup(domain.isGroup());
            device.imageUrl = domain.getImgUrl();
            ((BleDevice) device).setPairCode(domain.getCode());

        } else if (deviceType.isWifiProtocol()) {
            device = new Device(domain.getMacAddress());
            device.setName(domain.getName());
            device.setShowName(domain.getShowName());
            device.setDeviceType(deviceType);
            device.setDeviceId(domain.getDeviceId());
            device.setGroup(domain.isGroup());
            device.imageUrl = domain.getImgUrl();

        }

        // device is null when the type is neither Bluetooth nor Wi-Fi, so the bind time is set
        // only on a built device, as text through String.valueOf.
        if (device != null) {
            device.setBindTime(String.valueOf(domain.getBindTime()));
        }

        return device;
    }

    public static boolean isCollectionEmpty(Collection collection) {
        if (collection == null) {
            return true;
        }
        return collection.isEmpty();
    }

    public static boolean isMapEmpty(Map map) {
        if (map == null) {
            return true;
        }
        return map.isEmpty();
    }

    /**
     * Get local region.
     */
    public static String getLocalRegion() {
        return SPUtils.get("local_region", "");
    }

    /** The region sent with requests: the one chosen, else the hosts' region (RegionUtil). */
    public static String getRegionCode() {
        return RegionUtil.getRegionCode();
    }

    /**
     * get translate transferName by bluetooth name
     */
    public static String getTransferNameByBluetoothName(String originalName) {
        String target = "";
        if (!TextUtils.isEmpty(originalName)) {
            // Fills the shared device list on first use, so the lookup also works when nothing
            // else has loaded it yet.
            initGlobalDevices();
            for (Device device : GlobalParas.connectedDevices) {
                if (device != null
                        && !TextUtils.isEmpty(device.bluetoothName)
                        && originalName.equals(device.bluetoothName)) {
                    // The first device with a matching Bluetooth name ends the search even when
                    // its transfer name is empty, in which case "" is returned.
                    if (!TextUtils.isEmpty(device.getTransferName())) {
                        target = device.getTransferName();
                    }
                    break;
                }

            }
        }
        return target;
    }

    /**
     * get the device's abbreviatory name by bluetoothName
     */
    public static String getAbbreviatoryNameByBluetoothName(String bluetoothName) {
        String target = "";
        if (!TextUtils.isEmpty(bluetoothName)) {
            initGlobalDevices();
            for (Device device : GlobalParas.connectedDevices) {
                if (device != null
                        && !TextUtils.isEmpty(device.bluetoothName)
                        && bluetoothName.equals(device.bluetoothName)) {
                    // Same rule as the transfer-name lookup: the first match wins, and an empty
                    // abbreviation yields "".
                    if (!TextUtils.isEmpty(device.getAbbreviatoryName())) {
                        target = device.getAbbreviatoryName();
                    }
                    break;
                }

            }
        }
        return target;
    }

    public static void initGlobalDevices() {
        // Loads only while the shared list is empty. Once any entry is added, later calls leave
        // the list alone, so a changed PRODUCT_CONFIG is not picked up here.
        if (GlobalParas.connectedDevices.isEmpty()) {
            String productConfigStr = SPUtils.get("PRODUCT_CONFIG", "");
            if (TextUtils.isEmpty(productConfigStr)) {
                LogUtil.saveVerbose("initGlobalDevices device ----   productConfigStr empty , return !");
                return;
            }
            // The stored text is a JSON array of ProductList. Null entries and null device lists
            // are skipped, and the rest are appended in order.
            List<ProductList> productList = GsonUtil.jsonToList(productConfigStr, ProductList[].class);
            if (productList == null || productList.isEmpty()) {
                LogUtil.saveVerbose("initGlobalDevices device ----   productList empty , return !");
                return;
            }
            for (ProductList pl : productList) {
                if (pl != null && pl.deviceList != null) {
                    GlobalParas.connectedDevices.addAll(pl.deviceList);
                }
            }
        }
    }


    /**
     * Returns 0 when parsing fails, so "12a", null and "0" all give 0 and the caller cannot tell
     * them apart.
     */
    public static int parseIntSafe(String value) {
        int intStep = 0;
        try {
            intStep = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intStep;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static void saveNewBindDevice(BleDevice device) {
        // Stores the device as JSON under "newBindDevice"; getNewBindDevice and the clear methods
        // use the same key and flag.
        SPUtils.put(LibApp.getContext(), "newBindDevice", GsonUtil.toJson(device), true);
    }

    public static BleDevice getNewBindDevice() {
        String local = SPUtils.get(LibApp.getContext(), "newBindDevice", "", true);
        BleDevice device = GsonUtil.fromJson(local, BleDevice.class);

        return device;
    }

    public static void clearNewBindDevice() {
        SPUtils.removeKey("newBindDevice", true);
    }

    public static void clearNewBindDeviceIfMatch(Device device) {
        BleDevice newBind = getNewBindDevice();
        // Removes the record only when both devices are present and the stored device's MAC equals
        // the given one.
        if (device != null && newBind != null && newBind.getMac().equals(device.getMac())) {
            SPUtils.removeKey("newBindDevice", true);
        }
    }

    public static CommodityDetailsLinkBean getCommodityLinkInfo(String deviceSN) {
        String result = SPUtils.get(LibApp.getContext(), "LINK_COMMODITY_URL_INFO", "");
        LogUtil.debugAndSave("onSuccess_result+" + result, LogPath.homeCardDir);
        // Returns the first entry whose deviceName equals deviceSN; TextUtils.equals also matches
        // when both are null. When jsonToList gives null, the result is null.
        List<CommodityDetailsLinkBean> commodityList = GsonUtil.jsonToList(result, CommodityDetailsLinkBean[].class);
        if (commodityList == null) {
            return null;
        }
        for (int i = 0; i < commodityList.size(); i++) {
            if (TextUtils.equals(commodityList.get(i).deviceName, deviceSN)) {
                return commodityList.get(i);
            }
        }
        return null;
    }

    public static boolean isShowShop() {
        // Defaults to false when the flag was never stored.
        boolean isShowShop = SPUtils.get(LibApp.getContext(), "isShowShop", false);
        return isShowShop;

    }

    public static boolean isNonWearName(String bluetoothName) {
        // True only when the name matches none of the four WearGlobal names, ignoring case. A null
        // name matches none of them, so it gives true.
        return !WearGlobal.talbeToWatch.equalsIgnoreCase(bluetoothName) &&
                !WearGlobal.ralvaliaWatchA.equalsIgnoreCase(bluetoothName) &&
                !WearGlobal.ralvaliaWatchB.equalsIgnoreCase(bluetoothName) &&
                !WearGlobal.ralvaliaWatchC.equalsIgnoreCase(bluetoothName);
    }
}
