/*
 * Derives the build environment from ConfigKt flags when the class loads and pushes matching
 * switches into shared static fields of BusImpl, LogUtil and LibApp. isProduct and isAlpha are
 * read first and envName is fixed from them. initEnv must run before any code reads those
 * switches, because applyEnv is what writes them.
 */
package com.lanmenix.link.init;

import android.content.Context;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.config.ConfigKt;

import java.util.ArrayList;
import java.util.List;

/**
 * APK 环境配置
 */
public class APKEnvConfig {

    public static boolean isProduct = !ConfigKt.isInternalRelease;
    public static boolean isAlpha = ConfigKt.isAlphaService;
    /**
     * Product wins over alpha: when isInternalRelease is false the name is "product" whatever
     * isAlphaService says, an internal build with the alpha flag gets "alpha", and anything else
     * gets "test". Being final, envName does not follow later writes to isProduct or isAlpha.
     */
    public static final String envName = isProduct ? "product" : (isAlpha ? "alpha" : "test");

    /**
     * Lists every name envName can take, in the order product, alpha, test.
     */
    public static final List<String> envNames = new ArrayList<String>();

    static {
        envNames.add("product");
        envNames.add("alpha");
        envNames.add("test");
    }

    public static void initEnv(Context context) {
        // The context is not used; only the product flag is passed on.
        applyEnv(isProduct);
    }

    /**
     * Branches on envName, not on isRelease. isRelease only feeds bleScanEnabled, so BLE scanning
     * ends up on just for product builds.
     */
    private static void applyEnv(boolean isRelease) {
        // Set before the branch, so it depends only on the region flag.
        BusImpl.firmwareCheckEnabled = !ConfigKt.isCn;
        if ("product".equalsIgnoreCase(envName)) { // prod
            BusImpl.otaEnabled = true;
            BusImpl.logEnabled = false;
            BusImpl.maxRetryCount = 4;
            BusImpl.syncEnabled = false;
            BusImpl.bleScanEnabled = isRelease;
            LogUtil.enabled = false;
            LibApp.isDebug = false;
        } else if ("alpha".equalsIgnoreCase(envName)) {  // alpha
            BusImpl.maxRetryCount = 5;
            BusImpl.otaEnabled = false;
            BusImpl.logEnabled = true;
            BusImpl.syncEnabled = false;
            BusImpl.bleScanEnabled = isRelease;
            LogUtil.enabled = true;
            LibApp.isDebug = true;
        } else {
            BusImpl.maxRetryCount = 3;
            BusImpl.otaEnabled = false;
            BusImpl.logEnabled = false;
            BusImpl.syncEnabled = true;
            BusImpl.bleScanEnabled = isRelease;
            // Only the test branch writes silentModeEnabled; the other branches leave its existing
            // value.
            BusImpl.silentModeEnabled = true;
            LogUtil.enabled = true;
            LibApp.isDebug = true;
        }
    }

    public static boolean isProduct() {
        return isProduct;
    }

    public static boolean isTest() { return "test".equalsIgnoreCase(envName); }

    /**
     * Reads the region flag isCn, not envName.
     */
    public static boolean isNonDebug() { return !ConfigKt.isCn; }

}
