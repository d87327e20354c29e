/*
 * Decides how the WebView handles URLs. Native schemes open other apps, router URLs go to the app
 * router, https links are checked against the host whitelist and reloaded with a random marker
 * parameter, and request interception follows the same whitelist. The marker key/value pair is
 * created once per instance and shared by updateOldUrl and maybeInterceptHead, so URLs this
 * component reloaded itself are not recorded as the old URL.
 */
package com.tuya.smart.jsbridge.core;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.UrlMatchUtils;
import com.tuya.smart.jsbridge.utils.UrlUtil;
import com.tuya.smart.jsbridge.utils.WhiteListDataManageUtils;
import com.tuya.smart.utils.ToastUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Random;

public class UrlComponent implements INativeComponent {

    /**
     * Lazily created by touchRandomKey, then reused for the life of the instance.
     */
    private RandomKeyValue mRandomKey;

    @Override
    public Object doAction(HybridContext hybridContext, int action, Object data) {

        if (action == R.id.url_update_old_url_action) {
            updateOldUrl(hybridContext, (String) data);
        } else if (action == R.id.url_is_override_url_action) {
            // Returns a Boolean; true means the URL was handled here and the WebView should not
            // load it.
            return shouldOverriderUrl(hybridContext, (String) data);
        } else if (action == R.id.url_is_intercept_url_action) {
            return shouldInterceptRequest((String) data);
        }

        return null;
    }

    @Override
    public int getId() {
        return R.id.url_component;
    }

    private void updateOldUrl(HybridContext hybridContext, String url) {
        if (hybridContext != null) {
            touchRandomKey();
            // An http(s) URL carrying the marker with the matching value was reloaded by
            // maybeInterceptHead, so it is skipped and the previous old URL stays.
            if (url.startsWith("http")) {
                Uri uri = Uri.parse(url);
                if (mRandomKey.value.equals(uri.getQueryParameter(mRandomKey.key))) {
                    return;
                }
            }
            hybridContext.getContainerInstance().setOldUrl(url);
        }
    }

    private boolean shouldOverriderUrl(HybridContext hybridContext, String url) {

        if (hybridContext == null) {
            return false;
        }

        // weixin and alipay links are handed to the system. If no app takes them, a toast asks the
        // user to install it, and the URL counts as handled either way.
        if (url.startsWith("weixin")) {
            try {
                hybridContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                ToastUtil.shortToast(hybridContext, hybridContext.getString(R.string.tuyaHybrid_download_latest_wechat));
            }
            return true;
        } else if (url.startsWith("alipay")) {
            try {
                hybridContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                ToastUtil.shortToast(hybridContext, hybridContext.getString(R.string.tuyaHybrid_alipay_app_no_find_download));
            }
            return true;
        } else {
            // The scheme prefix is compared case-insensitively. The container's own routing gets
            // the first chance; otherwise a leading tuyasmart in any case is rewritten to the
            // router scheme before UrlRouter.execute.
            if (url.toLowerCase().startsWith(UrlRouter.getScheme().toLowerCase())) {
                if (hybridContext.getContainerInstance().routeExecute(url)) {
                    return true;
                }
                UrlRouter.execute(hybridContext, (url.replaceFirst("^(?i)tuyasmart", UrlRouter.getScheme())));
                return true;
            } else {
                if (url.startsWith("tel")) {
                    String wrapUrl = url.replace("//", "");
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(wrapUrl));
                    try {
                        hybridContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.startsWith("http")) {
                    return maybeInterceptHead(hybridContext, url);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing component and selector makes the intent resolve only by action,
                        // data and the BROWSABLE category. Returns false if no activity starts, so
                        // the WebView can try the URL.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        hybridContext.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            }
        }
    }

    /**
     * Only https URLs are inspected. A host failing the first whitelist check is blocked (returns
     * true, nothing loads). A host passing both checks gets the marker appended if absent and is
     * loaded through the WebView component after UrlUtil.appendPrimeColor. Any other case returns
     * false, so the WebView loads the URL unchanged.
     */
    private boolean maybeInterceptHead(HybridContext hybridContext, String url) {

        if (url.startsWith("https")) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            Pair<Boolean, Boolean> pair = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);
            if (!pair.first) {
                return true;
            } else if (pair.first && pair.second) {
                touchRandomKey();
                // The key is appended only when absent, so a URL that already carries it is not
                // given a second copy.
                if (TextUtils.isEmpty(uri.getQueryParameter(mRandomKey.key))) {
                    uri = uri.buildUpon().appendQueryParameter(mRandomKey.key, mRandomKey.value).build();
                }
                hybridContext.getComponentManager().doAction(R.id.webview_component,
                        R.id.webview_load_url_action, UrlUtil.appendPrimeColor(uri.toString()));
                return true;
            }
        }

        return false;
    }

    /**
     * Returns false only when the URL parses and its host fails the first whitelist check; a
     * malformed URL falls through to true.
     */
    private boolean shouldInterceptRequest(String url) {
        try {
            String host = new URL(url).getHost();
            Pair<Boolean, Boolean> pair = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);
            if (!pair.first) {
                return false;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Key and value are built independently. E.g. nextInt() values 123 and -40 give "123" plus the
     * character at index |-40 % 18| = 4. The remainder lies in -17..17, so the index is always
     * inside the 18-character string.
     */
    private void touchRandomKey() {
        if (mRandomKey == null) {
            mRandomKey = new RandomKeyValue();
            String substr = "271828182845904523";
            Random random = new SecureRandom();
            mRandomKey.key = new StringBuffer()
                    .append(Math.abs(random.nextInt()))
                    .append(substr.charAt(Math.abs(random.nextInt() % substr.length())))
                    .toString();
            mRandomKey.value = new StringBuffer()
                    .append(Math.abs(random.nextInt()))
                    .append(substr.charAt(Math.abs(random.nextInt() % substr.length())))
                    .toString();
        }
    }

    /**
     * Holder for the marker's query parameter name (key) and its value; toString is for display
     * only.
     */
    public static class RandomKeyValue {
        String key;
        String value;

        @Override
        public String toString() {
            return "key:" + key + " value:" + value;
        }
    }
}
