package com.calrovia.ble.protocol;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Protocol facts shared by the fat-scale workers. */
public class DeviceProtocol {
    /** GATT device information: model, serial, firmware, hardware, software, manufacturer. */
    public static final List<String> READ_DEVICE_INFO_CHARACTERISTIC =
            Collections.unmodifiableList(Arrays.asList("2A24", "2A25", "2A26", "2A27", "2A28", "2A29"));

    private static final DeviceProtocol INSTANCE = new DeviceProtocol();

    public static DeviceProtocol getInstance() {
        return INSTANCE;
    }

    /** The model code that a broadcast id carries is the model number. */
    public String getModelNumber(String modelCode) {
        return modelCode == null ? null : modelCode.trim();
    }
}
