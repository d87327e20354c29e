/*
 * Fixes the build environment at startup: init logs the product flag, copies it into
 * BusImpl.isMyOas and clears both BusImpl test flags; isProductEnv returns the same constant.
 */
package com.lanmenix;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.log.LogPath;

public class APKEnvConfig {
    private static final boolean isProduct = true;

    public static void init() {
        LogUtil.d("APKEnvConfiginit isProduct=" + isProduct, LogPath.BUG_PATH);
        BusImpl.isMyOas = isProduct;
        BusImpl.isMyOasTest = false;
        BusImpl.isShopTest = false;
    }

    public static boolean isProductEnv() {
        return isProduct;
    }
}
