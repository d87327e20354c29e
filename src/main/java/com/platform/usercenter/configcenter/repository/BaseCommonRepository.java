/*
 * Creates Retrofit service instances for the config-center APIs and picks the base URL each time
 * one is created.
 */
package com.platform.usercenter.configcenter.repository;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torlevex.usercenter.api.provider.ICommonExtProvider;
import com.platform.usercenter.basic.annotation.Keep;
import com.platform.usercenter.basic.provider.UCCommonXor8Provider;
import com.platform.usercenter.configcenter.repository.net.UCConfigNetworkManager;

import retrofit2.Retrofit;

@Keep
public abstract class BaseCommonRepository {

    private static final String SERVER_PRE_URL = "`||x{2''kdamf|%}k&`mq|ixegja&kge'";

    /**
     * @param cls 接口类对象
     * @return 接口类实例
     */
    public static <T> T providerApi(Class<T> cls) {
        // Starts from the default URL decoded from SERVER_PRE_URL. If the router finds an
        // ICommonExtProvider, its getProviderId result replaces that URL. Each call builds a new
        // Retrofit instance.
        String baseUrl = UCCommonXor8Provider.getNormalStrByDecryptXOR8(SERVER_PRE_URL);
        ICommonExtProvider provider = (ICommonExtProvider)
                ARouter.getInstance().build("/CommonBusiness/CommonExtProvider").navigation();
        if (provider != null) {
            baseUrl = provider.getProviderId();
        }
        Retrofit retrofit = UCConfigNetworkManager.getNetworkBuilder(baseUrl).build().provideNormalRetrofit();
        return retrofit.create(cls);
    }
}
