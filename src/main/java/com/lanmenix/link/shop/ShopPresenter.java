/*
 * Supplies the shop URL and manages WebView cookies for ShopFragment. getShopUrl picks the URL by
 * stored region: cn and in use the formatted mall URL directly, while other regions start a
 * store-info request and go by the StoreInfo held. syncCookies writes the login token as a cookie
 * on the shop domain, and clearCookiesAsync wipes all cookies on a worker thread. fetchStoreInfo
 * refreshes StoreInfo and pushes it to an attached view.
 */
package com.lanmenix.link.shop;

import android.os.Build;
import android.util.Pair;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.lanmenix.iot.common.AppConfig;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.ErrorCodes;
import com.lanmenix.iot.common.http.HeartRateSleepCache;
import com.lanmenix.iot.common.http.ResultCallback;
import com.lanmenix.iot.common.log.LogTag;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SpUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.TokenStore;
import com.lanmenix.link.bean.StoreInfo;
import com.lanmenix.link.cache.UserCache;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class ShopPresenter extends BasePresenter<ShopView> {

    /**
     * Last StoreInfo parsed from a store-info response, and null after a failed request; callbacks
     * from getShopUrl and fetchStoreInfo both write it.
     */
    private StoreInfo storeInfo;


    /**
     * Token type 1 is written as rl.token. Other types go in rl.token.new, URL-encoded only when
     * the token contains a space, which becomes a plus. When logged out, the string holds only the
     * Domain and Path attributes.
     */
    public void syncCookies(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        StringBuilder cookies = new StringBuilder();


        if (UserCache.isLoggedIn()) {
            Pair<Integer, String> authTokenPair = TokenStore.getToken();
            if (authTokenPair.first == 1) {
                cookies.append("rl.token=" + authTokenPair.second);
            } else {
                try {
                    String token = authTokenPair.second;
                    if (token.contains(" ")) {
                        token = URLEncoder.encode(authTokenPair.second, StandardCharsets.UTF_8.displayName());
                    }
                    cookies.append("rl.token.new=" + token);
                } catch (Exception e) {
                    cookies.append("rl.token.new=");
                    Logger.error("ShopPresenter", "encode token error --> " + e.getMessage());
                }
            }
        }
        cookies.append(";Domain=" + getCookieDomain(url)).append(";Path=/");
        cookieManager.setAcceptCookie(true);
        // Set against the domain string, which depends only on AppConfig.env, not on the page URL.
        cookieManager.setCookie(getCookieDomain(url), cookies.toString());

        // flush on API 21 and up, CookieSyncManager before that, pushes the change to persistent
        // storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * The env value "test", in any case, selects the test domain; anything else selects the
     * production domain.
     */
    private String getCookieDomain(String url) {
        return "test".equalsIgnoreCase(AppConfig.env) ?
                ".test.example" : ".shop.example";
    }


    public void logCookies(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        Logger.info("output url = " + url);
        // Logs only whether a cookie exists, never its value.
        Logger.info("output cookie present = " + (cookieManager.getCookie(url) != null));
        Logger.info("output -------------------------------------------------");
    }

    public void clearCookiesAsync(final String url) {
        ThreadUtil.execute(() -> clearCookies(url));
    }

    private static void clearCookies(String url) {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Removes every cookie for all sites, then flushes so the stored cookies match.
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookies((returnValue) -> logCookieResult(returnValue));
            cookieManager.setCookie(url, "");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
            } else {
                CookieSyncManager.getInstance().sync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void logCookieResult(Boolean returnValue) {
        Logger.info(returnValue);
    }

    /**
     * For region cn, the URL is the mall format with "cn". Other regions, including an empty
     * region, get the formatted URL when storeInfo is null, the mall host when the mall tab is on,
     * and an empty string when it is off. The callback sets storeInfo whenever it runs; the check
     * below reads the field as it stands when getStoreInfo returns.
     */
    public String getShopUrl() {

        String shopUrl = "";


        String region = (String) SpUtil.get("local_region", "");
        String url = String.format(Locale.getDefault(), ErrorCodes.MALL_URL_FORMAT, region);

        if (region.equalsIgnoreCase("cn") || region.equalsIgnoreCase("in")) {
            shopUrl = url;
            clearCookiesAsync(shopUrl);
            Logger.debug("中国印度直接返回url==" + shopUrl, LogTag.STORE);

        } else {


            String regionCode = (String) SpUtil.get("local_region", "");
            HeartRateSleepCache.getInstance().getStoreInfo(regionCode, new ResultCallback<String>() {
                @Override
                public void success(String data) {
                    saveStoreInfo(data);
                }

                public void saveStoreInfo(String data) {
                    SpUtil.put("STORE_INFO", (Object) data);
                    storeInfo = (StoreInfo) GsonUtil.parseJson(data, StoreInfo.class);

                }

                @Override
                public void error(AGException e) {
                    e.printStackTrace();
                    storeInfo = null;

                }
            });
            if (storeInfo != null) {
                if (storeInfo.isMallTabEnabled()) {
                    shopUrl = storeInfo.getMallHost();
                }
            } else {
                shopUrl = url;
            }
            Logger.debug("其他区域url==" + shopUrl, LogTag.STORE);
            clearCookiesAsync(shopUrl);


        }

        return shopUrl;
    }


    /**
     * Caches the raw JSON under STORE_INFO, then shows the parsed info only if a view is still
     * attached. A response after detach is stored but not shown.
     */
    public void fetchStoreInfo() {
        String regionCode = (String) SpUtil.get("local_region", "");
        HeartRateSleepCache.getInstance().getStoreInfo(regionCode, new ResultCallback<String>() {
            @Override
            public void success(String data) {
                saveStoreInfo(data);
            }

            public void saveStoreInfo(String data) {
                SpUtil.put("STORE_INFO", (Object) data);
                storeInfo = (StoreInfo) GsonUtil.parseJson(data, StoreInfo.class);
                if (isAttachView() && storeInfo != null) {
                    getView().showStoreInfo(storeInfo);
                }
            }

            @Override
            public void error(AGException e) {
                e.printStackTrace();
                storeInfo = null;

            }
        });
    }
}
