// Stand-in for the scale vendor's small HTTP library (not served by any registry): the session
// cookies of its requests, kept in memory per host.
package com.calrovia.weidong.lzsimplenetlibs.cookie;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class LZCookieManager implements CookieJar {
    private static final LZCookieManager INSTANCE = new LZCookieManager();

    private final Map<String, List<Cookie>> cookies = new ConcurrentHashMap<>();

    public static LZCookieManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> list) {
        cookies.put(url.host(), new ArrayList<>(list));
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> list = cookies.get(url.host());
        return list == null ? new ArrayList<>() : list;
    }

    public void clearCookie() {
        cookies.clear();
    }
}
