/*
 * Holds string constants, each set to "LX " followed by the constant's own name, so no two of them
 * hold equal text and each can stand as a distinct key when a device name is compared. The class
 * has only static final fields and a private constructor, so it is used through its constants
 * alone. Being compile-time constants, the values are copied into each class that reads them when
 * that class is compiled, so a changed value reaches a caller only after the caller is rebuilt.
 */
package com.lanmenix.iot.common;

/**
 * Bluetooth names of the wearables and other fixed device ids that the app tells apart. The
 * values are placeholder model names of this build; IotVendorManager maps them to vendors.
 */
public final class WearGlobal {

    /**
     * Under String.equals the whole text counts, including the prefix, the single space and the
     * case of every letter, so "LX ALIAS_SID" and "lx alias_sid" are different names.
     */
    public static final String ALIAS_SID = "LX ALIAS_SID";
    public static final String BAND_DEVICE_NAME = "LX BAND_DEVICE_NAME";
    public static final String BAND_LUISE = "LX BAND_LUISE";
    public static final String CLASSIC_SID = "LX CLASSIC_SID";
    public static final String DEVICE_NAME_GNSS = "LX DEVICE_NAME_GNSS";
    public static final String DEVICE_NAME_LTO = "LX DEVICE_NAME_LTO";
    public static final String DEVICE_NAME_UBLOX = "LX DEVICE_NAME_UBLOX";
    public static final String DEVICE_NAME_UBLOX_2 = "LX DEVICE_NAME_UBLOX_2";
    public static final String JUPITER_ONE_NAME = "LX JUPITER_ONE_NAME";
    public static final String LEGACY_SID = "LX LEGACY_SID";
    public static final String NAME_DEVICE_FIND_PHONE = "LX NAME_DEVICE_FIND_PHONE";
    public static final String NAME_LOCAL_FIND_PHONE = "LX NAME_LOCAL_FIND_PHONE";
    public static final String PRESSURE_BLUETOOTH_NAME = "LX PRESSURE_BLUETOOTH_NAME";
    public static final String PRIMARY_WATCH_NAME = "LX PRIMARY_WATCH_NAME";
    public static final String RELAX_BLUETOOTH_NAME = "LX RELAX_BLUETOOTH_NAME";
    public static final String RELAX_BLUETOOTH_NAME_ALT = "LX RELAX_BLUETOOTH_NAME_ALT";
    public static final String SCENE_DESC_DEVICE_NAME = "LX SCENE_DESC_DEVICE_NAME";
    public static final String SECONDARY_WATCH_NAME = "LX SECONDARY_WATCH_NAME";
    public static final String SPECIAL_DEVICE_NAME = "LX SPECIAL_DEVICE_NAME";
    public static final String STANDARD_SID = "LX STANDARD_SID";
    public static final String SWIM_DEVICE_NAME = "LX SWIM_DEVICE_NAME";
    /**
     * Constants of this group that share a stem and differ only in a _PRIMARY, _SECONDARY or
     * _TERTIARY suffix still hold distinct strings, so a check that should accept the whole set
     * has to compare against each member of it.
     */
    public static final String VENDOR_CALENDAR_PRIMARY = "LX VENDOR_CALENDAR_PRIMARY";
    public static final String VENDOR_CALENDAR_SECONDARY = "LX VENDOR_CALENDAR_SECONDARY";
    public static final String VENDOR_FW10_PRIMARY = "LX VENDOR_FW10_PRIMARY";
    public static final String VENDOR_FW10_SECONDARY = "LX VENDOR_FW10_SECONDARY";
    public static final String VENDOR_FW25 = "LX VENDOR_FW25";
    public static final String VENDOR_FW96_PRIMARY = "LX VENDOR_FW96_PRIMARY";
    public static final String VENDOR_FW96_SECONDARY = "LX VENDOR_FW96_SECONDARY";
    public static final String VENDOR_LARGE_LIST = "LX VENDOR_LARGE_LIST";
    public static final String VENDOR_LARGE_LIST_OTHER = "LX VENDOR_LARGE_LIST_OTHER";
    public static final String VENDOR_SPARE = "LX VENDOR_SPARE";
    public static final String VENDOR_SPARE_PAIR_PRIMARY = "LX VENDOR_SPARE_PAIR_PRIMARY";
    public static final String VENDOR_SPARE_PAIR_SECONDARY = "LX VENDOR_SPARE_PAIR_SECONDARY";
    public static final String VENDOR_TEAMTALK_PRIMARY = "LX VENDOR_TEAMTALK_PRIMARY";
    public static final String VENDOR_TEAMTALK_SECONDARY = "LX VENDOR_TEAMTALK_SECONDARY";
    public static final String VENDOR_TEAMTALK_TERTIARY = "LX VENDOR_TEAMTALK_TERTIARY";
    public static final String WATCH_DEVICE_NAME = "LX WATCH_DEVICE_NAME";
    public static final String WATCH_NAME_GPS = "LX WATCH_NAME_GPS";
    public static final String WATCH_NAME_V3 = "LX WATCH_NAME_V3";
    public static final String WATCH_OWEN = "LX WATCH_OWEN";
    public static final String WATCH_SATURN_TWO = "LX WATCH_SATURN_TWO";
    public static final String WATCH_TORRES = "LX WATCH_TORRES";
    /**
     * From here on the constants use camelCase names, and each value still copies its name
     * exactly: agpsWatch holds "LX agpsWatch" and agpsWatchAlt holds "LX agpsWatchAlt", and the
     * two never compare equal.
     */
    public static final String agpsWatch = "LX agpsWatch";
    public static final String agpsWatchAlt = "LX agpsWatchAlt";
    public static final String bandA = "LX bandA";
    public static final String bandAliasName = "LX bandAliasName";
    public static final String bandDeviceName = "LX bandDeviceName";
    public static final String bandDisplayName = "LX bandDisplayName";
    public static final String calroviaBandA = "LX calroviaBandA";
    public static final String calroviaBandB = "LX calroviaBandB";
    public static final String calroviaWatchA = "LX calroviaWatchA";
    public static final String calroviaWatchB = "LX calroviaWatchB";
    public static final String calroviaWatchC = "LX calroviaWatchC";
    public static final String calroviaWatchD = "LX calroviaWatchD";
    public static final String calroviaWatchE = "LX calroviaWatchE";
    public static final String calroviaWatchF = "LX calroviaWatchF";
    public static final String calroviaWatchG = "LX calroviaWatchG";
    public static final String calroviaWatchH = "LX calroviaWatchH";
    public static final String calroviaWatchUranus = "LX calroviaWatchUranus";
    public static final String circlePhotoDeviceName = "LX circlePhotoDeviceName";
    public static final String currentBluetoothName = "LX currentBluetoothName";
    public static final String dfuDeviceName = "LX dfuDeviceName";
    public static final String dfuShowName = "LX dfuShowName";
    public static final String fullChargeBandName = "LX fullChargeBandName";
    public static final String idoBandPrimary = "LX idoBandPrimary";
    public static final String idoBandSecondary = "LX idoBandSecondary";
    public static final String idoWatchPrimary = "LX idoWatchPrimary";
    public static final String idoWatchSecondary = "LX idoWatchSecondary";
    public static final String legacyBandName = "LX legacyBandName";
    public static final String legacyWatchName = "LX legacyWatchName";
    public static final String m = "LX m";
    public static final String n = "LX n";
    public static final String o = "LX o";
    public static final String primaryWatchName = "LX primaryWatchName";
    public static final String q = "LX q";
    public static final String r = "LX r";
    public static final String ralvaliaWatchA = "LX ralvaliaWatchA";
    public static final String ralvaliaWatchB = "LX ralvaliaWatchB";
    public static final String ralvaliaWatchC = "LX ralvaliaWatchC";
    public static final String secondaryWatch = "LX secondaryWatch";
    public static final String specialBandName = "LX specialBandName";
    public static final String squarePhotoDeviceName = "LX squarePhotoDeviceName";
    public static final String stressCardBandName = "LX stressCardBandName";
    public static final String talbeToWatch = "LX talbeToWatch";
    public static final String touchWatch = "LX touchWatch";
    public static final String trackedWatch = "LX trackedWatch";
    public static final String uranusDeviceName = "LX uranusDeviceName";
    public static final String uranusDeviceNameAlt = "LX uranusDeviceNameAlt";
    public static final String watchCName = "LX watchCName";
    public static final String watchG = "LX watchG";
    public static final String watchNameA = "LX watchNameA";
    public static final String watchNameC = "LX watchNameC";
    public static final String watchNameD = "LX watchNameD";
    public static final String watchNameE = "LX watchNameE";

    /**
     * The private constructor keeps the class from being instantiated, and with the class final it
     * cannot be subclassed either.
     */
    private WearGlobal() {
    }
}
