/*
 * Supplies the NetworkModule builder used for config-center requests.
 */
package com.platform.usercenter.configcenter.repository.net;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torlevex.usercenter.api.provider.IPublicServiceProvider;
import com.platform.usercenter.network.NetworkModule;

public final class UCConfigNetworkManager {
    private static final long PRODUCT_ID = 62088L;

    private UCConfigNetworkManager() {
    }

    public static NetworkModule.Builder getNetworkBuilder(String baseUrl) {
        return getNetworkBuilder(baseUrl, false);
    }

    /**
     * Uses the builder from the router's IPublicServiceProvider when one is found. Otherwise it
     * builds a plain NetworkModule.Builder and passes isUat as the debug flag. The one-argument
     * overload passes false.
     */
    public static NetworkModule.Builder getNetworkBuilder(String baseUrl, boolean isUat) {
        IPublicServiceProvider provider = (IPublicServiceProvider) ARouter.getInstance().build("/PublicService/provider").navigation();
        if (provider != null) {
            return provider.getNetworkBuilder(baseUrl, isUat);
        } else {
            return new NetworkModule.Builder(baseUrl).setIsDebug(isUat);
        }
    }
}
