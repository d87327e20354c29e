/*
 * Maps device names to image resource ids, falling back to a default image for unknown names, and
 * picks large images by device type or name. Lookups by name use one static map filled once when
 * the class loads; large images for known types come from a switch instead.
 */
package com.lanmenix.iot.common.utils;

import android.text.TextUtils;

import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;

import java.util.HashMap;
import java.util.Map;

public class ImagePic {
    /**
     * Keys are exact, case-sensitive device names; a later put with the same key replaces the
     * earlier value.
     */
    private static Map<String, Integer> imageMap = new HashMap<>();

    static {
        imageMap.put(WearGlobal.calroviaWatchG, R.mipmap.lib_lx_watch);
        imageMap.put(WearGlobal.calroviaWatchC, R.mipmap.lib_lx_watch);
        imageMap.put(WearGlobal.calroviaWatchA, R.mipmap.lib_lx_watch);
        imageMap.put(WearGlobal.calroviaWatchF, R.mipmap.realme_common_watch_neptune);
        imageMap.put(WearGlobal.ralvaliaWatchA, R.mipmap.realme_common_watch_saturn);
        imageMap.put(WearGlobal.ralvaliaWatchB, R.mipmap.realme_common_watch_saturn);
        imageMap.put(WearGlobal.ralvaliaWatchC, R.mipmap.realme_common_watch_saturn_dizo);
        imageMap.put(WearGlobal.calroviaWatchUranus, R.mipmap.realme_common_watch_uranus);
        imageMap.put(WearGlobal.calroviaWatchH, R.mipmap.realme_common_watch_uranus);
        imageMap.put(WearGlobal.idoWatchPrimary, R.mipmap.realme_common_watch_mercury);
        imageMap.put(WearGlobal.idoBandSecondary, R.mipmap.libband);
        imageMap.put(WearGlobal.idoBandPrimary, R.mipmap.libband);
        imageMap.put(WearGlobal.calroviaBandB, R.mipmap.realme_common_band_louis);
        imageMap.put(WearGlobal.calroviaBandA, R.mipmap.realme_common_band_louis);
        // Entries put after this call replace any entry with the same name that this call added.
        HeadsetUtil.fillModelIconMap(imageMap);

        imageMap.put("realme Smart Scale", R.mipmap.realme_common_main_smart_scale);

        imageMap.put("realme-camera-SL", R.mipmap.lib_camera_sl);
        imageMap.put("realme Smart Camera", R.mipmap.lib_camera_sl);
        imageMap.put("realme Smart Cam 360°", R.mipmap.lib_camera_sl);

        imageMap.put("realme Lamp", R.mipmap.lib_lamp);
        imageMap.put("realme LED Smart Bulb", R.mipmap.lib_lamp);

        imageMap.put("realme Smart Plug", R.mipmap.lib_wifi_outlet);
        imageMap.put("realme Smart AC Plug", R.mipmap.lib_wifi_air_conditioner);

    }

    public static int getDeviceImage(String deviceName) {
        return getImageByName(deviceName);
    }

    /**
     * Any name without an entry, such as "realme scale" against the key "realme Smart Scale",
     * yields the default small image.
     */
    public static int getImageByName(String name) {
        Integer integer = imageMap.get(name);
        if (integer == null) {
            return R.mipmap.realme_common_ic_device_default_image;
        }
        return integer;
    }

    /**
     * domain must be non-null; only its name is used.
     */
    public static int getDomainImage(DeviceDomain domain) {
        return getImageByName(domain.getName());
    }

    /**
     * A null type throws NullPointerException from the switch; any type not listed yields the
     * default large drawable.
     */
    public static int getDeviceTypeBigImage(DeviceType type) {
        switch (type) {
            case CAMERA:
                return R.mipmap.realme_common_wifi_camera_big;
            case LAMP:
                return R.mipmap.realme_common_wifi_lamp_big;
            case SMART_OUTLET:
                return R.mipmap.realme_common_wifi_outlet_big;
            case AC_CONTROL:
                return R.mipmap.realme_common_wifi_air_conditioner_big;
            case AIR_PURIFIER:
                return R.mipmap.realme_common_wifi_airpurifier_big;
            case CLEAN_ROBOT:
                return R.mipmap.realme_common_wifi_clean_robot_big;
            default:
                return R.drawable.realme_common_ic_device_default_big_image;
        }
    }

    /**
     * Empty or null names give the default; the camera model gets its own image before falling
     * back to the type looked up from the name.
     */
    public static int getDeviceBigImage(String name) {
        if (TextUtils.isEmpty(name)) {
            return R.drawable.realme_common_ic_device_default_big_image;
        }
        if (TextUtils.equals(name, AIotUtils.CAMERA.model)) {
            return R.mipmap.realme_common_wifi_camera_2k_big;
        } else {
            return getDeviceTypeBigImage(IotVendorManager.getDeviceType(name));
        }
    }

    /**
     * A name found in the map returns the same image getImageByName would; only misses get the
     * large default drawable.
     */
    public static int getBigImageByName(String name) {
        Integer integer = imageMap.get(name);
        if (integer == null) {
            return R.drawable.realme_common_ic_device_default_big_image;
        }
        return integer;
    }

}
