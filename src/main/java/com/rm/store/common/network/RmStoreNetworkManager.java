/*
 * Singleton that keeps the channel and version for request headers, builds the interceptor list
 * and formats API and CDN URLs for the current region.
 */
package com.rm.store.common.network;

import android.text.TextUtils;

import com.rm.base.app.helper.RegionHelper;
import com.rm.store.common.other.RmStoreEnvHelper;
import com.rm.store.common.other.RmStoreManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

/**
 * RmStore中的网络管理，对网络请求库的扩展
 */
public class RmStoreNetworkManager {
    private static volatile RmStoreNetworkManager instance;
    private String channel = "";
    private String version = "";

    private RmStoreNetworkManager() {
    }

    public static RmStoreNetworkManager getInstance() {
        if (instance == null) {
            synchronized (RmStoreNetworkManager.class) {
                if (instance == null) {
                    instance = new RmStoreNetworkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Call this before getInterceptors, because each header interceptor copies these values when
     * it is created.
     */
    public void setHeaderParams(String channel, String version) {
        this.channel = channel;
        this.version = version;
    }

    /**
     * 获取拦截器
     */
    public List<Interceptor> getInterceptors() {
        // Each call returns a new list of new interceptors, in the order header, user, monitor.
        List<Interceptor> list = new ArrayList<>();
        RmStoreManager.getInstance().isStore();
        // 请求接口拦截器
        list.add(new RmStoreHeaderInterceptor(channel, version));
        // 用户拦截器
        list.add(new RmStoreUserInterceptor());
        list.add(new RmStoreNetworkMonitorInterceptor());
        return list;
    }


    /**
     * 获取请求路径
     */
    public String getApiUrl(String fragment) {
        if (TextUtils.isEmpty(fragment)) {
            return "";
        }
        String url = RmStoreEnvHelper.getInstance().getApiUrl();
        // Region code and fragment follow the base URL with no separator added after it. Example:
        // base B, region R and fragment "a/b" give "BR/a/b".
        return String.format("%1$s%2$s/%3$s", url, RegionHelper.get().getRegionCode(), fragment);
    }

    /**
     * 获取请求路径
     */
    public String getCdnUrl(String fragment) {
        if (TextUtils.isEmpty(fragment)) {
            return "";
        }
        String url = RmStoreEnvHelper.getInstance().getBbsUrl();
        // For China the region segment is left out, so base B and fragment "a/b" give "Ba/b".
        if (RegionHelper.get().isChina()) {
            return String.format("%1$s%2$s", url, fragment);
        }
        return String.format("%1$s%2$s/%3$s", url, RegionHelper.get().getRegionCode(), fragment);
    }
}
