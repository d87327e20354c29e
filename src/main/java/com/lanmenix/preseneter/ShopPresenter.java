/*
 * Manages the shop web session through the WebView CookieManager: it builds the region-specific
 * store URL, writes the saved token as a cookie on the shop domain, and wipes cookies and the
 * stored login data on logout. Login state lives in SPUtils keys such as TOKEN, IS_LOGIN and RMID,
 * which are read with empty defaults. initStoreUrl clears cookies for the URL it returns, and
 * initCookie adds the token cookie only while logged in.
 */
package com.lanmenix.preseneter;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.lanmenix.iot.common.BusImpl;
import com.prinono.app.comm.lib.MessageBus;
import com.prinono.app.comm.lib.Constant;
import com.lanmenix.iot.common.http.AngleFitHttpConstant;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.CacheHelper;
import com.lanmenix.LinkApplication;
import com.lanmenix.iot.common.mvp.BasePresenter;

import java.util.Locale;

import javax.annotation.Nonnull;

public class ShopPresenter extends BasePresenter{


    /**
     * A missing or empty RMID counts as invalid and logs the user out as a side effect before
     * returning false.
     */
    public boolean isStoreRmidValid() {
        String rmid = (String) SPUtils.get("RMID","");
        if(TextUtils.isEmpty(rmid)){
            logout();
            return false;
        }
        return true;
    }

    /**
     * Other components learn of the logout only through the BUS_TYPE_LOGOUT message; the stored
     * flag and token are reset to false and empty rather than removed.
     */
    public void logout() {
        synCookies(AngleFitHttpConstant.LOGIN_URL);
        SPUtils.put("IS_LOGIN", false);
        SPUtils.put("TOKEN", "");
        MessageBus.getDefault().send(Constant.BUS_TYPE_LOGOUT);
        LinkApplication.getApp().setSelectMac(null);
        SPUtils.put("STORE_INFO","");
    }

    /**
     * Removes every cookie, not only those of url, then writes an empty cookie for url and flushes
     * so the removal is persisted.
     */
    public void synCookies(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookies(
            b -> LogUtil.d(b)
        );
        cookieManager.setCookie(url, "");
        cookieManager.flush();
    }

    /**
     * The token cookie is written only when logged in. Domain and Path go in as attributes of the
     * same setCookie call on the domain. Flushing runs whether or not anything was set: flush on API 21+,
     * CookieSyncManager below.
     */
    public void initCookie(String url) {
        CookieManager cookieManager = CookieManager.getInstance();

        if (CacheHelper.isLogin()) {
                String cookieStr = "rl.token=" + (String) SPUtils.get("TOKEN", "");
                cookieManager.setAcceptCookie(true);
                // The cookie is set on the domain string itself, so it is sent to every host under
                // that domain.
                cookieManager.setCookie(getDomain(url), cookieStr + "; Domain=" + getDomain(url) + "; Path=/");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }


    /**
     * Picks the test or production shop domain from BusImpl.isShopTest; the leading dot lets the
     * cookie match subdomains.
     */
    private String getDomain(@Nonnull String shopUrl) {
        return BusImpl.isShopTest?".shop-test.example":".shop.example";
    }

    /**
     * Logs only whether a cookie exists for url, never its value.
     */
    public void outputCookie(String url) {
        CookieManager cookieManager = CookieManager.getInstance();

        LogUtil.d("output url = " + url);
        LogUtil.d("output cookie set = " + (cookieManager.getCookie(url) != null));
        LogUtil.d("output -------------------------------------------------");
    }

    /**
     * Does the same clearing as synCookies, run through ThreadUtil.runOnMainThread, and falls back
     * to CookieSyncManager below API 21; any exception is printed and swallowed, so callers never
     * see it.
     */
    public void clearCookie(String url) {
        ThreadUtil.runOnMainThread(() -> {
            try {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                cookieManager.removeAllCookie();
                cookieManager.removeSessionCookies(
                    b -> LogUtil.d(b)
                );
                cookieManager.setCookie(url, "");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cookieManager.flush();
                } else {
                    CookieSyncManager.getInstance().sync();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        });
    }

    /**
     * STORE_URL is formatted with the stored local_region, which is empty when none is stored, and
     * cookies for the result are cleared before it is returned.
     */
    public String initStoreUrl(){
        String region = (String) SPUtils.get("local_region","");
        final String url = String.format(Locale.getDefault(), AngleFitHttpConstant.STORE_URL, region);
        clearCookie(url);
        return url;
    }
}
