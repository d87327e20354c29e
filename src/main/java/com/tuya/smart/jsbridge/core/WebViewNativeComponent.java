/*
 * Maps WebView actions to the container: show, hide and invisible states, navigation queries, page
 * jumps, reload, and loads that are checked against the host whitelist first. A load whose host
 * fails the first whitelist check is redirected to the error-page component with the URL to retry.
 * UrlComponent and WhiteListComponent reach the WebView through this component's load actions.
 */
package com.tuya.smart.jsbridge.core;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.UrlMatchUtils;
import com.tuya.smart.jsbridge.utils.WhiteListDataManageUtils;

import java.util.Map;

public class WebViewNativeComponent implements INativeComponent {

    @Override
    public Object doAction(HybridContext hybridContext, int action, Object data) {

        // The can-forward, can-go-back and go-page actions return a Boolean; all other actions
        // return null.
        if (action == R.id.webview_shwow_action) {
            showWebView(hybridContext);
        } else if (action == R.id.webview_hide_action) {
            hideWebView(hybridContext);
        } else if (action == R.id.webview_invisiable_action) {
            inVisibleWebView(hybridContext);
        } else if (action == R.id.webview_load_url_action) {
            loadUrl(hybridContext, (String) data);
        } else if (action == R.id.webview_can_forward_action) {
            return canForward(hybridContext);
        } else if (action == R.id.webview_can_go_back_action) {
            return canGoBack(hybridContext);
        } else if (action == R.id.webview_go_page_action) {
            // data must be an Integer position, which is passed to the container's goToPage.
            return goPage(hybridContext, (Integer) data);
        } else if (action == R.id.webview_load_header_action) {
            loadHeader(hybridContext, (Map<String, String>) data);
        } else if (action == R.id.webbview_reload_action) {
            // Reload goes straight to the container with no whitelist check, and unlike the
            // helpers it needs a non-null context.
            hybridContext.getContainerInstance().reload(hybridContext);
        }

        return null;
    }

    @Override
    public int getId() {
        return R.id.webview_component;
    }

    private void inVisibleWebView(HybridContext hybridContext) {
        if (hybridContext != null) {
            hybridContext.getContainerInstance().invisibleWebView();
        }
    }

    public void showWebView(HybridContext hybridContext) {
        if (hybridContext != null) {
            hybridContext.getContainerInstance().showWebView();
        }
    }

    public void hideWebView(HybridContext hybridContext) {
        if (hybridContext != null) {
            hybridContext.getContainerInstance().hideWebView();
        }
    }

    /**
     * Null or empty URLs are ignored. Only the first flag from UrlMatchUtils.match for the host is
     * checked, so the scheme does not matter; e.g. both http and https URLs on a whitelisted host
     * load.
     */
    public void loadUrl(HybridContext hybridContext, String url) {
        if (hybridContext != null && !TextUtils.isEmpty(url)) {
            String host = Uri.parse(url).getHost();
            Pair<Boolean, Boolean> pair = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);
            if (pair.first) {
                hybridContext.getContainerInstance().loadUrl(hybridContext, url);
            } else {
                hybridContext.getComponentManager().doAction(R.id.error_page_component,
                        R.id.error_page_show_action, url);
            }
        }
    }

    /**
     * Without a context, these navigation queries return false.
     */
    public boolean canForward(HybridContext hybridContext) {
        if (hybridContext != null) {
            return hybridContext.getContainerInstance().canForward();
        }
        return false;
    }

    public boolean canGoBack(HybridContext hybridContext) {
        if (hybridContext != null) {
            return hybridContext.getContainerInstance().canGoBack();
        }
        return false;
    }

    public boolean goPage(HybridContext hybridContext, int position) {
        if (hybridContext != null) {
            return hybridContext.getContainerInstance().goToPage(position);
        }
        return false;
    }

    /**
     * Reloads the container's current URL with the given headers, checking that URL's host first.
     * On failure the error page is shown with the current URL.
     */
    public void loadHeader(HybridContext hybridContext, Map<String, String> header) {
        if (hybridContext != null) {
            String url = hybridContext.getContainerInstance().getUrl();
            String host = Uri.parse(url).getHost();
            Pair<Boolean, Boolean> pair = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);
            if (pair.first) {
                hybridContext.getContainerInstance().webViewLoad(hybridContext, header);
            } else {
                hybridContext.getComponentManager().doAction(R.id.error_page_component,
                        R.id.error_page_show_action, url);
            }
        }
    }
}
