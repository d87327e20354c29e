/*
 * Maps each kind of supported device between four forms: an enum constant, a short numeric code, a
 * string type name and, for some kinds, an int product id. Each constant also carries the
 * transport Protocol it uses. The static getDeviceType overloads and getDeviceTypeByProductId turn
 * codes, names or ids into constants, falling back to UNKNOWN. The instance methods toInt and
 * toTypeName go back the other way, and the grouping predicates sort constants into categories.
 * getHomePageAction and getInitAction build the intent action strings for each kind from a shared
 * prefix and a suffix.
 */
package com.lanmenix.iot.common.devices;

import android.text.TextUtils;

public enum DeviceType {
    /**
     * The constructor argument fixes each constant's transport, which isBluetoothProtocol and
     * isWifiProtocol read; UNKNOWN gets Protocol.UNKNOWN, so both of those return false for it.
     */
    UNKNOWN(Protocol.UNKNOWN),
    HEADSET(Protocol.BLUETOOTH),
    BAND(Protocol.BLUETOOTH),
    WATCH(Protocol.BLUETOOTH),
    SMART_SCALE(Protocol.BLUETOOTH),
    LAMP(Protocol.WIFI),
    SMART_OUTLET(Protocol.WIFI),
    AC_CONTROL(Protocol.WIFI),
    CAMERA(Protocol.WIFI),
    CLEAN_ROBOT(Protocol.WIFI),
    AIR_PURIFIER(Protocol.WIFI),
    SMART_SCALE_NEO(Protocol.BLUETOOTH),
    ;


    /**
     * These names are what toTypeName emits and what getDeviceType(String) accepts, so both
     * switches must change together when one is edited; note that HEADSET's name sits in a
     * constant called TYPE_AIR_STR.
     */
    public static final String TYPE_UNKNOWN = "UNKNOWN";
    // Audio
    public static final String TYPE_AIR_STR = "HEADSET";
    // Wearable
    public static final String TYPE_BAND_STR = "BAND";
    public static final String TYPE_WATCH_STR = "WATCH";
    public static final String TYPE_LAMP_STR = "LAMP";
    public static final String TYPE_CAMERA_STR = "CAMERA";
    public static final String TYPE_SMART_AIR_PURIFIER = "SMART_AIR_PURIFIER";
    public static final String TYPE_AC_CONTROL_STR = "AIR_CONDITIONER_CONTROL";
    public static final String TYPE_SMART_CLEAN_ROBOT = "SMART_CLEAN_ROBOT";
    public static final String TYPE_SMART_SCALE_STR = "SMART_SCALE";
    public static final String TYPE_SMART_SCALE_NEO_STR = "SMART_SCALE_NEO";
    public static final String TYPE_SMART_OUTLET_STR = "SMART_OUTLET";

    /**
     * Casting 0xFFFF to short gives -1, so toInt() on UNKNOWN returns -1 once widened to int; the
     * other codes run from 0x01 to 0x0B.
     */
    public static final short DEVICE_TYPE_UNKNOWN = (short) 0xFFFF;
    public static final short DEVICE_TYPE_BAND = (short) 0x01;
    public static final short DEVICE_TYPE_WATCH = (short) 0x02;
    public static final short DEVICE_TYPE_AIR = (short) 0x03;
    public static final short DEVICE_TYPE_LAMP = (short) 0x04;
    public static final short DEVICE_TYPE_CAMERA = (short) 0x05;
    public static final short DEVICE_TYPE_SMART_SCALE = (short) 0x06;
    public static final short DEVICE_TYPE_SMART_OUTLET = (short) 0x07;
    public static final short DEVICE_TYPE_SMART_AC_CONTROL = (short) 0x08;
    public static final short DEVICE_TYPE_SMART_CLEAN_ROBOT = (short) 0x09;
    public static final short DEVICE_TYPE_SMART_AIR_PURIFIER = (short) 0x0A;
    public static final short DEVICE_TYPE_SMART_SCALE_NEO = (short) 0x0B;

    // Product id
    public static final int PRODUCT_ID_BAND = 10000;
    public static final int PRODUCT_ID_WATCH = 10001;
    public static final int PRODUCT_ID_HEADSET = 10002;
    public static final int PRODUCT_ID_LAMP = 10003;
    public static final int PRODUCT_ID_CAMERA = 10004;
    public static final int PRODUCT_ID_SMART_SCALE = 10005;
    public static final int PRODUCT_ID_SMART_OUTLET = 10006;

    /**
     * Each action is HOME_PAGE_ACTION_HEADER + a name + a suffix, all compile-time constants; for
     * example HEADSET_HOME_PAGE_ACTION is the header followed by "HEADSET_HOME".
     */
    private static final String HOME_PAGE_ACTION_HEADER = "realme.iot.intent.";
    private static final String HOME_PAGE_ACTION_FOOTER = "_HOME";
    private static final String INIT_ACTION_FOOTER = "_INIT";
    /**
     * The name inside an action does not always equal the type string: AC_CONTROL uses
     * "AC_CONTROL", not "AIR_CONDITIONER_CONTROL", so actions cannot be rebuilt from toTypeName().
     */
    public static final String HEADSET_HOME_PAGE_ACTION = HOME_PAGE_ACTION_HEADER + TYPE_AIR_STR + HOME_PAGE_ACTION_FOOTER;
    public static final String BAND_HOME_PAGE_ACTION = HOME_PAGE_ACTION_HEADER + "WATCH" + HOME_PAGE_ACTION_FOOTER;
    public static final String WATCH_HOME_PAGE_ACTION = HOME_PAGE_ACTION_HEADER + "WATCH" + HOME_PAGE_ACTION_FOOTER;
    public static final String LAMP_HOME_PAGE_ACTION = HOME_PAGE_ACTION_HEADER + "LAMP" + HOME_PAGE_ACTION_FOOTER;
    public static final String CAMERA_HOME_PAGE_ACTION = HOME_PAGE_ACTION_HEADER + "CAMERA" + HOME_PAGE_ACTION_FOOTER;
    public static final String SMART_SCALE_HOME_PAGE_ACTION = HOME_PAGE_ACTION_HEADER + "SMART_SCALE" + HOME_PAGE_ACTION_FOOTER;
    public static final String SMART_OUTLET_HOME_PAGE_ACTION = HOME_PAGE_ACTION_HEADER + "SMART_OUTLET" + HOME_PAGE_ACTION_FOOTER;
    public static final String AIOT_SCALE_NEO_HOME_PAGE_ACTION = HOME_PAGE_ACTION_HEADER + "AIOT_SCALE_NEO" + HOME_PAGE_ACTION_FOOTER;
    public static final String CLEAN_ROBOT_HOME_PAGE_ACTION = HOME_PAGE_ACTION_HEADER + "CLEAN_ROBOT" + HOME_PAGE_ACTION_FOOTER;
    public static final String AIOT_AIR_PURIFIER_HOME_PAGE_ACTION = HOME_PAGE_ACTION_HEADER + "AIOT_AIR_PURIFIER" + HOME_PAGE_ACTION_FOOTER;
    public static final String AC_CONTROL_HOME_PAGE_ACTION = HOME_PAGE_ACTION_HEADER + "AC_CONTROL" + HOME_PAGE_ACTION_FOOTER;


    /**
     * Init actions reuse the home-page prefix and differ only in the "_INIT" suffix, so
     * LAMP_INIT_ACTION is the header followed by "LAMP_INIT".
     */
    private static final String INIT_ACTION_HEADER = HOME_PAGE_ACTION_HEADER;
    private static final String INIT_ACTION_FOOTER_POSTFIX = INIT_ACTION_FOOTER;
    public static final String HEADSET_INIT_ACTION = INIT_ACTION_HEADER + TYPE_AIR_STR + INIT_ACTION_FOOTER_POSTFIX;
    public static final String BAND_INIT_ACTION = INIT_ACTION_HEADER + "BAND" + INIT_ACTION_FOOTER_POSTFIX;
    public static final String WATCH_INIT_ACTION = INIT_ACTION_HEADER + "WATCH" + INIT_ACTION_FOOTER_POSTFIX;
    public static final String LAMP_INIT_ACTION = INIT_ACTION_HEADER + "LAMP" + INIT_ACTION_FOOTER_POSTFIX;
    public static final String CAMERA_INIT_ACTION = INIT_ACTION_HEADER + "CAMERA" + INIT_ACTION_FOOTER_POSTFIX;
    public static final String CLEAN_ROBOT_INIT_ACTION = INIT_ACTION_HEADER + "CLEAN_ROBOT" + INIT_ACTION_FOOTER;
    public static final String SMART_SCALE_INIT_ACTION = INIT_ACTION_HEADER + "SMART_SCALE" + INIT_ACTION_FOOTER_POSTFIX;
    public static final String SMART_OUTLET_INIT_ACTION = INIT_ACTION_HEADER + "SMART_OUTLET" + INIT_ACTION_FOOTER_POSTFIX;
    public static final String AC_CONTROL_INIT_ACTION = INIT_ACTION_HEADER + "AC_CONTROL" + INIT_ACTION_FOOTER_POSTFIX;

    public static final String HOME_PAGE_DATA_KEY = "com.lanmenix.iot.HOME_PAGE_DATA";

    /**
     * Set once by the constructor for each constant and read through getProtocal and the two
     * protocol predicates.
     */
    Protocol mProtocol;

    DeviceType(Protocol protocol) {
        this.mProtocol = protocol;
    }

    /**
     * The int argument is matched against the short constants, which Java widens, so
     * getDeviceType(t.toInt()) returns t for every constant. For example 0x0B gives
     * SMART_SCALE_NEO, while -1 (UNKNOWN's code) and any other value fall to the default and give
     * UNKNOWN.
     */
    public static DeviceType getDeviceType(int type) {
        switch (type) {
            case DEVICE_TYPE_BAND:
                return BAND;
            case DEVICE_TYPE_LAMP:
                return LAMP;
            case DEVICE_TYPE_AIR:
                return HEADSET;
            case DEVICE_TYPE_WATCH:
                return WATCH;
            case DEVICE_TYPE_CAMERA:
                return CAMERA;
            case DEVICE_TYPE_SMART_SCALE:
                return SMART_SCALE;
            case DEVICE_TYPE_SMART_SCALE_NEO:
                return SMART_SCALE_NEO;
            case DEVICE_TYPE_SMART_OUTLET:
                return SMART_OUTLET;
            case DEVICE_TYPE_SMART_AC_CONTROL:
                return AC_CONTROL;
            case DEVICE_TYPE_SMART_CLEAN_ROBOT:
                return CLEAN_ROBOT;
            case DEVICE_TYPE_SMART_AIR_PURIFIER:
                return AIR_PURIFIER;
            default:
                return UNKNOWN;
        }
    }

    /**
     * Reverse of toTypeName(). The match is exact and case-sensitive.
     * Some names differ from the constant names: AC_CONTROL is "AIR_CONDITIONER_CONTROL" and
     * AIR_PURIFIER is "SMART_AIR_PURIFIER". For that reason, valueOf() cannot stand in for this
     * method.
     */
    public static DeviceType getDeviceType(String typeName) {
        // The guard is needed because a switch on a null String throws NullPointerException; null
        // and "" both come back as UNKNOWN.
        if (TextUtils.isEmpty(typeName)) {
            return UNKNOWN;
        }
        switch (typeName) {
            case TYPE_BAND_STR:
                return BAND;
            case TYPE_LAMP_STR:
                return LAMP;
            case TYPE_AIR_STR:
                return HEADSET;
            case TYPE_WATCH_STR:
                return WATCH;
            case TYPE_CAMERA_STR:
                return CAMERA;
            case TYPE_SMART_SCALE_STR:
                return SMART_SCALE;
            case TYPE_SMART_SCALE_NEO_STR:
                return SMART_SCALE_NEO;
            case TYPE_SMART_OUTLET_STR:
                return SMART_OUTLET;
            case TYPE_AC_CONTROL_STR:
                return AC_CONTROL;
            case TYPE_SMART_AIR_PURIFIER:
                return AIR_PURIFIER;
            case TYPE_SMART_CLEAN_ROBOT:
                return CLEAN_ROBOT;
            default:
                return UNKNOWN;
        }
    }

    /**
     * Only seven kinds have product ids, 10000 to 10006. For example 10005 gives SMART_SCALE,
     * while a CLEAN_ROBOT, AC_CONTROL, AIR_PURIFIER or SMART_SCALE_NEO device has no id and any
     * other value maps to UNKNOWN.
     */
    public static DeviceType getDeviceTypeByProductId(int productId) {
        switch (productId) {
            case PRODUCT_ID_BAND:
                return BAND;
            case PRODUCT_ID_WATCH:
                return WATCH;
            case PRODUCT_ID_HEADSET:
                return HEADSET;
            case PRODUCT_ID_LAMP:
                return LAMP;
            case PRODUCT_ID_CAMERA:
                return CAMERA;
            case PRODUCT_ID_SMART_SCALE:
                return SMART_SCALE;
            case PRODUCT_ID_SMART_OUTLET:
                return SMART_OUTLET;
            default:
                return UNKNOWN;
        }
    }

    /**
     * Takes the numeric code, not the enum; its five codes (4, 5, 7, 9, 10) are the same kinds for
     * which isSupportSceneRecommendType returns true. AC_CONTROL is left out even though it counts
     * as a house device.
     */
    public static boolean isSupportScene(int type) {
        return type == DEVICE_TYPE_LAMP || type == DEVICE_TYPE_CAMERA || type == DEVICE_TYPE_SMART_OUTLET ||
                type == DEVICE_TYPE_SMART_CLEAN_ROBOT || type == DEVICE_TYPE_SMART_AIR_PURIFIER;
    }

    /**
     * Only the air purifier code, 0x0A (10), passes.
     */
    public static boolean isSupportSceneCondition(int type) {
        return type == DEVICE_TYPE_SMART_AIR_PURIFIER;
    }

    /**
     * An annotation type used here only to group int constants; interface members are implicitly
     * public static final, so HeadsetSubType.TYPE_TWS reads as 3002.
     */
    public static @interface HeadsetSubType {
        int TYPE_NECK = 3001;
        int TYPE_TWS = 3002;
        int TYPE_SPEAKER = 3000;

    }

    /**
     * Every constant except UNKNOWN has an action, so only UNKNOWN falls to the default and yields
     * null; callers must check for null before building an intent from it.
     */
    public String getHomePageAction() {
        switch (this) {
            case BAND:
                return BAND_HOME_PAGE_ACTION;
            case LAMP:
                return LAMP_HOME_PAGE_ACTION;
            case HEADSET:
                return HEADSET_HOME_PAGE_ACTION;
            case WATCH:
                return WATCH_HOME_PAGE_ACTION;
            case CAMERA:
                return CAMERA_HOME_PAGE_ACTION;
            case SMART_SCALE:
                return SMART_SCALE_HOME_PAGE_ACTION;
            case SMART_SCALE_NEO:
                return AIOT_SCALE_NEO_HOME_PAGE_ACTION;
            case SMART_OUTLET:
                return SMART_OUTLET_HOME_PAGE_ACTION;
            case CLEAN_ROBOT:
                return CLEAN_ROBOT_HOME_PAGE_ACTION;
            case AIR_PURIFIER:
                return AIOT_AIR_PURIFIER_HOME_PAGE_ACTION;
            case AC_CONTROL:
                return AC_CONTROL_HOME_PAGE_ACTION;
            default:
                return null;
        }
    }


    /**
     * As with getHomePageAction, only UNKNOWN reaches the default and returns null.
     */
    public String getInitAction() {
        switch (this) {
            case BAND:
                return BAND_INIT_ACTION;
            case LAMP:
                return LAMP_INIT_ACTION;
            case HEADSET:
                return HEADSET_INIT_ACTION;
            case WATCH:
                return WATCH_INIT_ACTION;
            case CAMERA:
                return CAMERA_INIT_ACTION;
            case SMART_SCALE:
                return SMART_SCALE_INIT_ACTION;
            case SMART_SCALE_NEO:
                return AIOT_SCALE_NEO_HOME_PAGE_ACTION;
            case SMART_OUTLET:
                return SMART_OUTLET_INIT_ACTION;
            case CLEAN_ROBOT:
                return CLEAN_ROBOT_INIT_ACTION;
            case AIR_PURIFIER:
                return AIOT_AIR_PURIFIER_HOME_PAGE_ACTION;
            case AC_CONTROL:
                return AC_CONTROL_INIT_ACTION;
            default:
                return null;
        }
    }

    /**
     * The short code is widened to int, so UNKNOWN yields -1 rather than 65535; the result feeds
     * straight back into getDeviceType(int) and the int-based scene checks.
     */
    public int toInt() {
        switch (this) {
            case BAND:
                return DEVICE_TYPE_BAND;
            case LAMP:
                return DEVICE_TYPE_LAMP;
            case HEADSET:
                return DEVICE_TYPE_AIR;
            case WATCH:
                return DEVICE_TYPE_WATCH;
            case CAMERA:
                return DEVICE_TYPE_CAMERA;
            case SMART_SCALE:
                return DEVICE_TYPE_SMART_SCALE;
            case SMART_SCALE_NEO:
                return DEVICE_TYPE_SMART_SCALE_NEO;
            case SMART_OUTLET:
                return DEVICE_TYPE_SMART_OUTLET;
            case CLEAN_ROBOT:
                return DEVICE_TYPE_SMART_CLEAN_ROBOT;
            case AIR_PURIFIER:
                return DEVICE_TYPE_SMART_AIR_PURIFIER;
            case AC_CONTROL:
                return DEVICE_TYPE_SMART_AC_CONTROL;
            default:
                return DEVICE_TYPE_UNKNOWN;
        }
    }

    /**
     * This is the inverse of getDeviceType(String). UNKNOWN yields "UNKNOWN", which
     * getDeviceType(String) maps back to UNKNOWN through its default branch, so the round trip
     * holds for every constant.
     */
    public String toTypeName() {
        switch (this) {
            case BAND:
                return TYPE_BAND_STR;
            case LAMP:
                return TYPE_LAMP_STR;
            case HEADSET:
                return TYPE_AIR_STR;
            case WATCH:
                return TYPE_WATCH_STR;
            case CAMERA:
                return TYPE_CAMERA_STR;
            case SMART_SCALE:
                return TYPE_SMART_SCALE_STR;
            case SMART_SCALE_NEO:
                return TYPE_SMART_SCALE_NEO_STR;
            case SMART_OUTLET:
                return TYPE_SMART_OUTLET_STR;
            case AC_CONTROL:
                return TYPE_AC_CONTROL_STR;
            case CLEAN_ROBOT:
                return TYPE_SMART_CLEAN_ROBOT;
            case AIR_PURIFIER:
                return TYPE_SMART_AIR_PURIFIER;
            default:
                return TYPE_UNKNOWN;
        }
    }

    public Protocol getProtocal() {
        return mProtocol;
    }

    /**
     * True for HEADSET, BAND, WATCH, SMART_SCALE and SMART_SCALE_NEO.
     */
    public boolean isBluetoothProtocol() {
        return mProtocol == Protocol.BLUETOOTH;
    }

    /**
     * True for LAMP, SMART_OUTLET, AC_CONTROL, CAMERA, CLEAN_ROBOT and AIR_PURIFIER.
     */
    public boolean isWifiProtocol() {
        return mProtocol == Protocol.WIFI;
    }

    /**
     * This is the same set of five kinds that isSupportScene(int) accepts by code; the two must be
     * kept in step.
     */
    public boolean isSupportSceneRecommendType() {
        switch (this) {
            case LAMP:
                return true;
            case CAMERA:
                return true;
            case SMART_OUTLET:
                return true;
            case CLEAN_ROBOT:
                return true;
            case AIR_PURIFIER:
                return true;
            default:
                return false;
        }
    }

    /**
     * Seven kinds count as house devices, including SMART_SCALE_NEO even though it uses Bluetooth;
     * the plain SMART_SCALE is grouped as a health device instead.
     */
    public boolean isHouseDeviceType() {
        switch (this) {
            case LAMP:
                return true;
            case CAMERA:
                return true;
            case SMART_OUTLET:
                return true;
            case AC_CONTROL:
                return true;
            case SMART_SCALE_NEO:
                return true;
            case CLEAN_ROBOT:
                return true;
            case AIR_PURIFIER:
                return true;
            default:
                return false;
        }
    }

    /**
     * BAND, WATCH and SMART_SCALE pass; SMART_SCALE_NEO does not.
     */
    public boolean isHealthDeviceType() {
        switch (this) {
            case BAND:
                return true;
            case WATCH:
                return true;
            case SMART_SCALE:
                return true;
            default:
                return false;
        }
    }

    /**
     * Enum constants are singletons, so equals here behaves the same as ==.
     */
    public boolean isAudioDeviceType() {
        return this.equals(HEADSET);
    }

    /**
     * Both wear types are also health types, so isWearDeviceType implies isHealthDeviceType.
     */
    public boolean isWearDeviceType() {
        switch (this) {
            case BAND:
                return true;
            case WATCH:
                return true;
            default:
                return false;
        }
    }

    /**
     * The transport tag stored in each DeviceType constant.
     */
    public enum Protocol {
        UNKNOWN,
        BLUETOOTH,
        WIFI,
        NFC
    }
}
