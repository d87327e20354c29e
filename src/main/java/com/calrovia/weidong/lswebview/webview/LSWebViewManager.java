/*
 * Holds one process-wide set of web view settings: the user id, the user agent, prefixed key-value
 * pairs, a cookie URL and registered JS bridge factories. putHeader and putParam fill cookieMap.
 * setCookieUrl sets the cookie URL. setCookie then turns every map entry into a cookie string and
 * passes the list to the given view. Callers fill the map and URL first, since setCookie reads
 * whatever they hold at that moment.
 */
package com.calrovia.weidong.lswebview.webview;

import android.text.TextUtils;

import com.calrovia.weidong.lswebview.activity.WebViewActivity;
import com.calrovia.weidong.lswebview.webview.base.BaseLSBridgeJs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LSWebViewManager {
    private String userId;
    private String accessToken = "";
    private String cookieUrl = "";
    /**
     * Keys carry the HEADER_PRE or PARAM_PRE prefix, so a header and a param with the same key are
     * kept as separate entries.
     */
    Map<String, String> cookieMap = new HashMap<>();
    private String userAgent;
    private String HEADER_PRE = "header_";
    private String PARAM_PRE = "param_";
    private List<JSBridgeFactory> extraJSBridgeFactoryList = new ArrayList<>();

    public static LSWebViewManager getInstance() {
        return SingleHolder.getSingleton();
    }

    /**
     * The singleton is built when this holder class is first initialized, which happens on the
     * first getInstance call.
     */
    private static class SingleHolder {
        private static LSWebViewManager lsWebViewManager = new LSWebViewManager();

        private static LSWebViewManager getSingleton() {
            return lsWebViewManager;
        }
    }

    public void init(String userId) {
        this.userId = userId;

    }

    public void setCookie(LSWebView webView) {
        List<String> cookies = new ArrayList<>();
        Set<String> keys = cookieMap.keySet();
        for (String key : keys) {
            String value = cookieMap.get(key);
            StringBuffer cookie = new StringBuffer();
            cookie.append(key + "=" + value + ";");
            // Strips the scheme and then cuts at the first slash. A port such as ":8080" stays in
            // the domain.
            String domain = cookieUrl.replace("http://", "").replace("https://", "");
            int slash = domain.indexOf('/');
            if (slash >= 0) {
                domain = domain.substring(0, slash);
            }
            cookie.append("domain=" + domain + ";path=/");
            cookies.add(cookie.toString());
        }
        webView.setCookie(cookieUrl, cookies);
    }

    public void putHeader(String key, String value) {
        // A null or empty key is ignored. A null value is kept and later written as "null".
        // Putting the same key again overwrites the earlier value.
        if (!TextUtils.isEmpty(key)) {
            cookieMap.put(HEADER_PRE + key, value);
        }
    }

    public void putParam(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            cookieMap.put(PARAM_PRE + key, value);
        }
    }

    public void setCookieUrl(String cookieUrl) {
        this.cookieUrl = cookieUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getCookieUrl() {
        return cookieUrl;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * Returns the live list, so changes the caller makes affect later reads.
     */
    public List<JSBridgeFactory> getExtraJSBridgeFactoryList() {
        return extraJSBridgeFactoryList;
    }

    /**
     * Adding a factory that is already in the list stores it twice. remove deletes only the first
     * equal entry.
     */
    public void registerJsBridgeFactory(JSBridgeFactory jsBridgeFactory) {
        this.extraJSBridgeFactoryList.add(jsBridgeFactory);
    }

    public void removeJsBridgeFactory(JSBridgeFactory jsBridgeFactory) {
        this.extraJSBridgeFactoryList.remove(jsBridgeFactory);
    }

    public interface JSBridgeFactory<T extends BaseLSBridgeJs> {
        T onCreate(WebViewActivity activity);
    }

    public void destroy() {}
}
