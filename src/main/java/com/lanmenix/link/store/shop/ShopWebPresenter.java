/*
 * Prepares the shop WebView for an IShopView. setShopCookie writes token cookies under a domain
 * picked by getCookieDomain from the saved region and the from tag, then flushes the cookie store.
 * getShopUrl picks the page from the saved region and StoreUtil's cached StoreInfo. Each
 * getShopUrl call also queues clearCookies on a worker thread, which removes every WebView cookie,
 * not just the chosen URL's. loadStoreInfo shows the cached StoreInfo, or fetches it first when
 * none is cached.
 */
package com.lanmenix.link.store.shop;

import android.os.Build;
import android.util.Pair;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.account.AccountManagerWrapper;
import com.lanmenix.iot.common.api.store.StoreInfo;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.StoreUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.TokenUtils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class ShopWebPresenter extends BasePresenter<IShopView> {
    private static final String TAG = "ShopPresenter";
    /**
     * Copy of StoreUtil.storeInfo taken by getShopUrl; it keeps its last value when the shared
     * field later becomes null.
     */
    private StoreInfo storeInfo;

    public ShopWebPresenter() {
    }

    /**
     * 设置商城cookie
     */
    public void setShopCookie(String url, String from) {
        CookieManager cookieManager = CookieManager.getInstance();
        StringBuilder cookieStr = new StringBuilder();
        // Only a logged-in user gets the typed token cookie; when logged out, only the plain token
        // cookie written further down is set.
        if (isLoggedIn()) {
            Pair<Integer, String> pair = TokenUtils.getTokenWithType();
            // Type 1 is sent raw as rl.token; any other type goes to rl.token.new, URL-encoded
            // only if it contains a space, e.g. "ab c" becomes "ab+c" because URLEncoder turns
            // spaces into plus signs.
            if (pair.first == 1) {
                cookieStr.append("rl.token=" + pair.second);
            } else {
                try {
                    String encodedToken = pair.second;
                    if (pair.second.contains(" ")) {
                        encodedToken = URLEncoder.encode(pair.second, StandardCharsets.UTF_8.displayName());
                    }
                    cookieStr.append("rl.token.new=" + encodedToken);
                } catch (Exception e) {
                    cookieStr.append("rl.token.new=");
                    LogUtil.i(TAG, "encode token error --> " + e.getMessage());
                }
            }
        }

        // The same Domain and Path suffix goes on both cookies, so they apply to every path of the
        // chosen domain.
        String attrs = ";Domain=" + getCookieDomain(url, from) + ";Path=/";
        cookieManager.setAcceptCookie(true);
        // The cookies are stored under the domain string, which is also their Domain attribute,
        // not under the page URL. setCookie takes one cookie per call.
        if (cookieStr.length() > 0) {
            cookieManager.setCookie(getCookieDomain(url, from), cookieStr.append(attrs).toString());
        }
        cookieManager.setCookie(getCookieDomain(url, from), "token=" + TokenUtils.getToken() + attrs);
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    private String getCookieDomain(String url, String from) {
        // Only saved region cn together with the one from tag tested here can yield the second
        // domain, and only while BusImpl.syncEnabled is false; all other inputs give the default
        // domain.
        if (SPUtils.get("local_region", "").equals("cn") && "coldplay".equals(from)) {
            if (BusImpl.syncEnabled) {
                return ".vendor.example";
            } else {
                return ".vendorforum.example";
            }
        }
        return ".vendor.example";
    }

    public void logCookie(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        LogUtil.saveVerbose("output url = " + url);
        LogUtil.saveVerbose("output cookie = " + (cookieManager.getCookie(url) != null ? "[set]" : "null"));
        LogUtil.saveVerbose("output -------------------------------------------------");
    }

    /**
     * 清除WebView的Cookies -- 异步
     */
    public void clearCookiesAsync(final String domain) {
        ThreadUtil.execute(() -> clearCookies(domain));
    }

    /**
     * 清除WebView的Cookies（同步方式）--- 尽量在子线程中调用该方法
     *
     * @param domain 要清除cookie的url
     */
    private static void clearCookies(String domain) {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // removeAllCookie clears every stored cookie regardless of domain; the session-removal
            // result only goes to the debug log.
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookies(aBoolean -> logRemoveCookieResult(aBoolean));

            cookieManager.setCookie(domain, "");

            if (Build.VERSION.SDK_INT >= 21) {
                cookieManager.flush();
            } else {
                CookieSyncManager.getInstance().sync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void logRemoveCookieResult(Boolean aBoolean) {
        LogUtil.saveDebugObject(aBoolean);
    }

    public String getShopUrl() {
        String url = "";
        String regionCode = SPUtils.get("local_region", "");
        String cs = String.format(Locale.getDefault(), "https://buy.vendor.example/%s/channel-aiot", regionCode);
        // cn or in, in any letter case, returns the channel URL directly without consulting
        // StoreInfo.
        if (regionCode.equalsIgnoreCase("cn") || regionCode.equalsIgnoreCase("in")) {
            clearCookiesAsync(cs);
            LogUtil.debugAndSave("中国印度直接返回url==" + cs, LogPath.bugDir);
            return cs;
        }
        if (StoreUtil.storeInfo != null) {
            this.storeInfo = StoreUtil.storeInfo;
        }
        // With StoreInfo present, the mall host is used only when its mall tab is enabled,
        // otherwise url stays empty; only when no StoreInfo exists at all does the channel URL
        // serve as fallback.
        if (storeInfo != null) {
            if (storeInfo.isMallTabEnabled()) {
                url = storeInfo.getMallHost();
            }
        } else {
            url = cs;
        }
        LogUtil.debugAndSave("其他区域url==" + url, LogPath.bugDir);
        clearCookiesAsync(url);
        return url;
    }

    public void loadStoreInfo() {
        // The callback ignores its boolean and shows whatever StoreUtil.storeInfo holds once the
        // request completes.
        if (StoreUtil.storeInfo != null) {
            getView().showStoreInfo(StoreUtil.storeInfo);
        } else {
            StoreUtil.requestStoreStatus((aBoolean) -> onStoreInfoLoaded(aBoolean));
        }
    }

    private void onStoreInfoLoaded(Boolean aBoolean) {
        getView().showStoreInfo(StoreUtil.storeInfo);
    }

    public static boolean isLoggedIn() {
        return AccountManagerWrapper.isLoggedIn();
    }

}
