package com.lanmenix;

import com.prinono.app.comm.lib.BusImpl;
import com.prinono.app.comm.lib.log.LogUtil;
import com.prinono.app.comm.lib.utils.LogPath;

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
