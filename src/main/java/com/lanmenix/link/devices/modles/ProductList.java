/*
 * Describes one product category by its numeric id, together with the devices in it, and maps that
 * id to display and string forms. getShowName turns a known id into a localized label from app
 * resources and otherwise falls back to the stored name. getProductIdStr turns a known id into a
 * short lowercase key and otherwise returns "unknown". Both switches cover the same eight ids, so
 * a new category needs a constant and a case in each.
 */
package com.lanmenix.link.devices.modles;

import android.content.Context;

import com.lanmenix.R;
import com.lanmenix.iot.common.devices.Device;

import java.util.List;

public class ProductList {

    /**
     * Numeric category ids that both switches match against the id field.
     */
    public static final int PRODUCT_ID_WATCH = 10001;
    public static final int PRODUCT_ID_BAND = 10000;
    public static final int PRODUCT_ID_HEADSET = 10002;
    public static final int PRODUCT_ID_LIGHT = 10003;
    public static final int PRODUCT_ID_SECURITY_PROTECT = 10004;
    public static final int PRODUCT_ID_HEALTH = 10005;
    public static final int PRODUCT_ID_ENERGY = 10006;
    public static final int PRODUCT_ID_HOME_APPLICANES = 10009;

    /**
     * Keys returned by getProductIdStr, one per numeric id above; a key need not echo its
     * constant's name, e.g. HEADSET maps to "audio".
     */
    public static final String PRODUCT_ID_WATCH_STR = "watch";
    public static final String PRODUCT_ID_BAND_STR = "band";
    public static final String PRODUCT_ID_HEADSET_STR = "audio";
    public static final String PRODUCT_ID_LIGHT_STR = "lighting";
    public static final String PRODUCT_ID_SECURITY_PROTECT_STR = "security";
    public static final String PRODUCT_ID_HEALTH_STR = "health";
    public static final String PRODUCT_ID_ENERGY_STR = "economic";
    public static final String PRODUCT_ID_HOME_APPLICANES_STR = "home";

    public int id;
    public String name;
    public List<Device> deviceList;

    @Override
    public String toString() {
        return "ProductList{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", deviceList=" + deviceList +
                '}';
    }

    /**
     * Known ids give a resource string, so id 10002 yields the audio device-type label; any other
     * id returns name, which is null if never set.
     */
    public String getShowName(Context context) {
        switch (id) {
            case PRODUCT_ID_WATCH:
                return context.getString(R.string.device_type_watch);
            case PRODUCT_ID_BAND:
                return context.getString(R.string.device_type_band);
            case PRODUCT_ID_HEADSET:
                return context.getString(R.string.link_device_type_audio);
            case PRODUCT_ID_LIGHT:
                return context.getString(R.string.link_device_type_light);
            case PRODUCT_ID_SECURITY_PROTECT:
                return context.getString(R.string.link_device_type_security_protect);
            case PRODUCT_ID_HEALTH:
                return context.getString(R.string.link_device_type_health);
            case PRODUCT_ID_ENERGY:
                return context.getString(R.string.link_device_type_energy);
            case PRODUCT_ID_HOME_APPLICANES:
                return context.getString(R.string.link_device_type_household_appliances);
            default:
                break;
        }
        return name;
    }

    /**
     * id 10006 gives "economic"; ids without a case, including an unset id of 0, give "unknown".
     */
    public String getProductIdStr(){
        switch (id) {
            case PRODUCT_ID_WATCH:
                return PRODUCT_ID_WATCH_STR;
            case PRODUCT_ID_BAND:
                return PRODUCT_ID_BAND_STR;
            case PRODUCT_ID_HEADSET:
                return PRODUCT_ID_HEADSET_STR;
            case PRODUCT_ID_LIGHT:
                return PRODUCT_ID_LIGHT_STR;
            case PRODUCT_ID_SECURITY_PROTECT:
                return PRODUCT_ID_SECURITY_PROTECT_STR;
            case PRODUCT_ID_HEALTH:
                return PRODUCT_ID_HEALTH_STR;
            case PRODUCT_ID_ENERGY:
                return PRODUCT_ID_ENERGY_STR;
            case PRODUCT_ID_HOME_APPLICANES:
                return PRODUCT_ID_HOME_APPLICANES_STR;
            default:
                break;
        }
        return "unknown";
    }
}
