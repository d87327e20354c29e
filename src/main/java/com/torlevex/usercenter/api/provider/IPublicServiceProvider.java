package com.torlevex.usercenter.api.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.platform.usercenter.network.NetworkModule;

/**
 * Public services of the account module, resolved through ARouter at "/PublicService/provider":
 * the network builder that the account's HTTP clients start from, and the account's cloud config
 * values by key.
 */
public interface IPublicServiceProvider extends IProvider {

    /** A network builder for baseUrl; null lets the caller build a plain one. */
    NetworkModule.Builder getNetworkBuilder(String baseUrl, boolean isUat);

    /** The cloud config value under key, or null when there is none. */
    String getCloudConfig(String key);
}
