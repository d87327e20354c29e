/*
 * Rewrites statistic report URLs whose path carries an "@" marker. The host is chosen by business
 * type and user country, and the marker segment is stripped from the path. The business type comes
 * from the "business_type" header, or else from the path text between the last "@" and the next
 * "/". The host is looked up in a nested map keyed by business type and then by country, falling
 * back to the "OTHER" entry, and any non-zero environment value forces the debug report host.
 * Paths containing the system-configurations path count as white domain. A domain-config refresh
 * is requested at most once per elapsed day, tracked by a stored timestamp.
 */
package com.platform.usercenter.statistic.monitor;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.heytap.usercenter.accountsdk.AccountAgent;
import com.torlevex.usercenter.api.provider.ICommonExtProvider;
import com.platform.usercenter.BaseApp;
import com.platform.usercenter.configcenter.UcConfigManager;
import com.platform.usercenter.network.NetworkModule;
import com.platform.usercenter.network.interceptor.AbsDomainInterceptor;
import com.platform.usercenter.network.provider.INetConfigProvider;
import com.platform.usercenter.tools.device.UCDeviceInfoUtil;
import com.platform.usercenter.tools.env.EnvConstantManager;
import com.platform.usercenter.tools.storage.SPreferenceCommonHelper;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * @Description: 根据国家将url域名进行替换
 */

public class SeerHostInterceptImpl extends AbsDomainInterceptor {

    private static final String     TAG = "SeerHostInterceptImpl";
    private static final String     KEY_LAST_TIMESTAMP = "timestamp";
    /**
     * One day in milliseconds is 86,400,000, which still fits in int arithmetic.
     */
    private static final long       TIME_PER_DAY       = 24 * 60 * 60 * 1000;
    private static final String     REPORT_DEBUG_HOST = StatisticsConstants.getStatisticReportDebugHostRepair();
    private final static String     SYSTEM_CONFIG_URL_PATH = "/api/config/system-configurations";
    private final static String KEY_SCHEME_HTTP  = "http";
    private final static String KEY_SCHEME_HTTPS = "https";

    private String HEADER_BUSINESS_SCENE = "business_type";
    private String KEY_OTHER_HOST = "OTHER";

    public SeerHostInterceptImpl() {
    }

    @Override
    protected HttpUrl.Builder createHttpUrlBuilder(HttpUrl httpUrl) {

        // Defaults to HTTPS when no config provider is registered or its weak reference has been
        // cleared.
        boolean isHttps = true;
        WeakReference<INetConfigProvider> netConfigProviderWeakReference = NetworkModule.Builder.configProvider;
        if (netConfigProviderWeakReference != null && netConfigProviderWeakReference.get() != null) {
            isHttps = netConfigProviderWeakReference.get().isHttps();
        }
        // Plain HTTP is used when the environment value is 3 or when the provider reports
        // non-HTTPS.
        final boolean IS_DEBUG = EnvConstantManager.getInstance().ENV() == 3 || !isHttps;
        // A white-domain path keeps its full path only when the environment value is 4; every
        // other path goes through subUrlPath.
        final boolean isUseDetailHost = isWhiteDomain(httpUrl) && EnvConstantManager.getInstance().ENV() == 4;
        HttpUrl.Builder httpUrlBuilder = httpUrl.newBuilder().scheme(IS_DEBUG ? KEY_SCHEME_HTTP : KEY_SCHEME_HTTPS);
        String path = httpUrl.encodedPath();
        // Example: "/stat/@biz/report" becomes "/report", because the text after the last "@" is
        // "biz/report" and the path is kept from its first "/".
        httpUrlBuilder.encodedPath(isUseDetailHost ? path : subUrlPath(path));
        return httpUrlBuilder;
    }

    /**
     * 是否更新
     */
    @Override
    protected boolean shouldUpdateDomainConfig() {
        final long timestamp = System.currentTimeMillis();
        // The first call ever only records the time and returns false, so it never triggers a
        // refresh.
        long timestampLast = SPreferenceCommonHelper.getLong(BaseApp.mContext, KEY_LAST_TIMESTAMP, -1);
        if (timestampLast == -1) {
            SPreferenceCommonHelper.setLong(BaseApp.mContext, KEY_LAST_TIMESTAMP, timestamp);
            return false;
        }
        // 隔天而且需要更新
        boolean shouldUpdaterReport = false;
        // Rewriting the timestamp makes later calls return false until another full day passes.
        // The value lives in shared preferences, so it survives restarts.
        if (timestamp - timestampLast >= TIME_PER_DAY) {
            shouldUpdaterReport = true;
            SPreferenceCommonHelper.setLong(BaseApp.mContext, KEY_LAST_TIMESTAMP, timestamp);
        }

        return shouldUpdaterReport;
    }

    @Override
    protected String getNewHost(Request request) {

        HttpUrl httpUrl = request.url();
        // 路径中不含@时不需要处理
        if (httpUrl == null || httpUrl.encodedPath() == null || !httpUrl.encodedPath().contains("@")) {
            return null;
        }
        String oldHost = null;

        // Checked before the refresh, so config requests never advance the stored timestamp.
        if (isWhiteDomain(httpUrl)) {
            return null;
        }
        // 如果需要重新刷新domain配置 则使用统一的配置刷新
        if (shouldUpdateDomainConfig()) {
            UcConfigManager.getInstance().updateMapConfig();
        }

        Map<String, Map<String, String>> seerUrlMap = StatisticConfigHelper.seerUrl();
        // With no seer URL config, null is returned.
        if (seerUrlMap != null && !seerUrlMap.isEmpty()) {
            // 有业务字段
            Map<String, String> map = getMapByBusinessTypeOrHeader(seerUrlMap, request);
            oldHost = getHostByAccountCountry(map);
        }

        return oldHost;
    }

    private Map<String, String> getMapByBusinessTypeOrHeader(Map<String, Map<String, String>> seerUrlMap,
                                                             Request request) {
        if (seerUrlMap == null) {
            return null;
        }
        // A non-empty header takes precedence over the business type parsed from the path.
        if (!TextUtils.isEmpty(getBusinessTypeByHeader(request))) {
            return seerUrlMap.get(getBusinessTypeByHeader(request));
        }
        // Example: the path "/x/@login/report" gives the key "login". With no "/" after the "@",
        // the key is the empty string.
        return seerUrlMap.get(getBusinessType(request.url().encodedPath()));

    }

    private String getBusinessTypeByHeader(Request request) {
        // Only the first value is used when the header repeats.
        List<String> values = request.headers(HEADER_BUSINESS_SCENE);
        if (!values.isEmpty()) {
            return values.get(0);
        }
        return null;
    }

    /**
     * A country with no entry, or an empty entry, falls back to "OTHER". A non-zero environment
     * returns the debug host even when both lookups found nothing, but a null map still returns
     * null.
     */
    private String getHostByAccountCountry(Map<String, String> stringStringMap) {
        final String userCountry = getUserCountry();
        if (stringStringMap != null) {
            String host = stringStringMap.get(userCountry);
            if(TextUtils.isEmpty(host)){
                host = stringStringMap.get(KEY_OTHER_HOST);
            }
            host = EnvConstantManager.getInstance().ENV() != 0 ? REPORT_DEBUG_HOST : host;
            return host;
        }
        return null;
    }

    /**
     * An available EU provider forces "EU". Otherwise the account country is used, and if that is
     * empty the device's current region.
     */
    private String getUserCountry() {
        //添加欧盟对应的流程
        ICommonExtProvider commonExtProvider = (ICommonExtProvider) ARouter.getInstance().build("/CommonBusiness/CommonExtProvider").navigation();
        if (commonExtProvider != null && commonExtProvider.isAvailable()) {
            return "EU";
        }

        String c = AccountAgent.reqAccountCountry(BaseApp.mContext);
        if (TextUtils.isEmpty(c)) {
            c = UCDeviceInfoUtil.getCurRegion();
        }
        return c;
    }

    @Override
    protected boolean isWhiteDomain(HttpUrl httpUrl) {
        String url = httpUrl.encodedPath();
        // The match has no leading slash, so any path containing this text anywhere is treated as
        // white domain.
        if (url == null || url.lastIndexOf("api/config/system-configurations") == -1) {
            return false;
        } else {
            return true;
        }

    }

    private String getBusinessType(String oldUrl) {
        // 截取业务 类型部分内容
        String businessType = subUrlAfterBusinessTypeSymbol(oldUrl, true);
        return businessType;
    }

    private String subUrlPath(String oldUrl) {
        // 截取业务部分路径
        String newUrl = subUrlAfterBusinessTypeSymbol(oldUrl, false);
        if (TextUtils.isEmpty(newUrl)) {
            newUrl = oldUrl;
        }
        return newUrl;
    }

    /**
     * An empty path or one without "@" is returned unchanged. If "@" is the last character, or no
     * "/" follows the last "@", the result is "". Otherwise the result is the text between "@" and
     * the next "/" when getBusinessType is true, and from that "/" to the end when it is false.
     */
    private String subUrlAfterBusinessTypeSymbol(String oldUrl, boolean getBusinessType) {
        String newUrl = oldUrl;
        if (!TextUtils.isEmpty(oldUrl) && oldUrl.contains("@")) {
            newUrl = "";
            int start = oldUrl.lastIndexOf("@") + 1;
            if (start < oldUrl.length()) {
                String afterSymbol = oldUrl.substring(start);
                if (!TextUtils.isEmpty(afterSymbol) && afterSymbol.contains("/")) {
                    newUrl = getBusinessType ? afterSymbol.substring(0, afterSymbol.indexOf("/")) : afterSymbol.substring(afterSymbol.indexOf("/"));
                }
            }
        }
        return newUrl;

    }

}
