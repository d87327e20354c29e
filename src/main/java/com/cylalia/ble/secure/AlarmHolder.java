package com.cylalia.ble.secure;

import com.cylalia.ble.protocol.model.BasicInfo;

/**
 * Holds what the band reported about itself (its basic info: id, firmware, battery, pairing),
 * kept in the SDK's key store so that it outlives the connection.
 */
public class AlarmHolder {

    static final String KEY_BASIC_INFO = "basic_info";

    private static final AlarmHolder INSTANCE = new AlarmHolder();

    private AlarmHolder() {
    }

    public static AlarmHolder getInstance() {
        return INSTANCE;
    }

    /** The band's last reported basic info, or null before the first report. */
    public BasicInfo getBasicInfo() {
        return PrefsKeyStore.getInstance().get(KEY_BASIC_INFO, BasicInfo.class);
    }
}
