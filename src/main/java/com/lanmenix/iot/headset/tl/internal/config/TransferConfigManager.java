/*
 * Keeps a string-keyed map of transfer configurations; the private constructor blocks outside
 * instantiation.
 */
package com.lanmenix.iot.headset.tl.internal.config;

import java.util.HashMap;
import java.util.Map;

public class TransferConfigManager {

    private Map<String, TransferConfig> configs = new HashMap<>();

    private TransferConfigManager() {

    }
}
