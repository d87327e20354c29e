/*
 * Builds Retrofit service interfaces that point at the release host, or in debug builds at a host
 * supplied by a debug network-config provider.
 */
package com.platform.usercenter.ac.config.repository;

import com.alibaba.android.arouter.launcher.ARouter;
import com.platform.usercenter.ac.interceptor.SdkHeaderInterceptor;
import com.platform.usercenter.basic.annotation.Keep;
import com.platform.usercenter.net.UCNetworkManager;
import com.platform.usercenter.network.provider.INetConfigProvider;
import com.platform.usercenter.tools.env.EnvConstantManager;
import com.platform.usercenter.tools.env.EnvUtils;

@Keep
public abstract class BaseCommonRepository {

    protected static final String RELEASE_SERVER_URL = "https://uc-client.example/";

    protected static String getTestUrl(){
        String serverUrl = RELEASE_SERVER_URL;
        // Outside debug builds, or when no provider is registered at that route, the release URL
        // is kept.
        if (EnvUtils.isApkInDebug()){
            INetConfigProvider provider = (INetConfigProvider) ARouter.getInstance().build("/debug/networkConfigModule").navigation();
            if (provider != null){
                serverUrl = provider.getHostByEnvironment();
            }
        }
        return serverUrl;
    }

    public static <T> T providerApi(Class<T> clazz) {
        // An ENV() value of 0 counts as release; any other value goes through getTestUrl.
        boolean releaseEnvironment = 0 == EnvConstantManager.getInstance().ENV();
        // 如果变量文件发布环境或者非调试模式指定url
        String serverUrl = releaseEnvironment? RELEASE_SERVER_URL : getTestUrl();
        // Each call builds a new network client with SdkHeaderInterceptor passed to
        // setLastInterceptors, then creates the requested interface from it.
        return UCNetworkManager.getNetworkBuilder(serverUrl).setLastInterceptors(new SdkHeaderInterceptor()).build().provideNormalRetrofit().create(clazz);
    }
}
