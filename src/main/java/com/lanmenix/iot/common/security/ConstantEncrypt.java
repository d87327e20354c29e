package com.lanmenix.iot.common.security;

/**
 * Stand-in for the missing class that turns the project's hidden constants (model ids, asset
 * names) into text. The hidden values are not recovered: by the project's rules nothing is
 * decoded here, so every call answers an empty string, which the callers already take as
 * "no value" (HeadsetUtil's model ids stay blank, HeadsetLocalRusConfigManager skips the asset).
 */
public final class ConstantEncrypt {

    private ConstantEncrypt() {
    }

    public static String decrypt(String hidden) {
        return "";
    }
}
