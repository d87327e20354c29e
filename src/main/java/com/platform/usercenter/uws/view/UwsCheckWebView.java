/*
 * A WebView that remembers the last network URL it was asked to load and, on every load or back
 * navigation, tells the preload interceptor about the target page. It also posts into an injected
 * LiveData whether that target is a preload request. checkAndLoadUrl checks connectivity only in
 * the experimental or debug environment; elsewhere it loads straight away. When the device is
 * offline it reports an error code to the supplied client instead of loading. The cache and
 * parallel LiveData holders reach the preload path only after setCacheData and setParallel are
 * called, and a null parallel holder is simply skipped.
 */
package com.platform.usercenter.uws.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.URLUtil;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import androidx.lifecycle.MutableLiveData;

import com.heytap.webview.extension.fragment.WebExtFragment;
import com.heytap.webview.extension.fragment.WebViewClient;
import com.platform.usercenter.tools.env.EnvConstantManager;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.net.NetInfoHelper;
import com.platform.usercenter.tools.os.UCRuntimeEnvironment;
import com.platform.usercenter.uws.manager.UwsManager;
import com.platform.usercenter.uws.util.UwsNoNetworkUtil;
import com.platform.usercenter.uws.view.web_client.PreloadWebViewInterceptor;

import java.util.Map;

public class UwsCheckWebView extends WebView {
    /**
     * Starts empty and changes only on http/https loads or through setCurShowUrl, so a non-network
     * load such as a javascript: URL keeps the previous page's URL here.
     */
    private String mCurShowUrl = "";
    private MutableLiveData<String> mCacheData;
    private MutableLiveData<Boolean> mIsParallelData;


    public UwsCheckWebView(Context context) {
        super(context);
    }

    public UwsCheckWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UwsCheckWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Client callback for checkAndLoadUrl: subclasses get onReceiveNetError instead of a page load
     * when the offline check fails.
     */
    public abstract static class NetCheckWebViewClient extends WebViewClient{

        public NetCheckWebViewClient(WebExtFragment webExtFragment) {
            super(webExtFragment);
        }

        protected abstract void onReceiveNetError(int errorCode, String url);
    }

    /**
     * override and check net status ，default do nothing
     * @param url
     * @param timeout
     * @param webViewClient
     */
    public void checkNetStatus(String url, int timeout, NetCheckWebViewClient webViewClient){

    }

    /**
     * The client is consulted only on the offline branch of checkNetAvail; on every other path the
     * URL goes through the overridden loadUrl.
     */
    public void checkAndLoadUrl(String url, int timeout, NetCheckWebViewClient webViewClient) {
        checkNetAvail(url, timeout, webViewClient);
    }

    public void setCacheData(MutableLiveData<String> cacheData) {
        this.mCacheData = cacheData;
    }

    public void setParallel(MutableLiveData<Boolean> model) {
        this.mIsParallelData = model;
    }


    @Override
    public void loadUrl(String url) {
        if(URLUtil.isNetworkUrl(url)) {
            mCurShowUrl = url;
        }
        // Uses mCurShowUrl rather than url, so for a non-network url the preload check runs on the
        // last network page.
        overrideUrlLoading(mCurShowUrl);
        // A negative score still records the URL and fires the preload notification, but the
        // WebView itself loads nothing.
        if(UwsManager.getInstance().getScoreManager().getScoreByUrl(url) >= 0) {
            super.loadUrl(url);
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if(URLUtil.isNetworkUrl(url)) {
            mCurShowUrl = url;
        }
        overrideUrlLoading(mCurShowUrl);
        // This variant runs the same bookkeeping but has no score check, so it always forwards to
        // the platform load.
        super.loadUrl(url, additionalHttpHeaders);
    }

    public void setCurShowUrl(final String curShowUrl) {
        mCurShowUrl = curShowUrl;
    }

    public String getCurShowUrl() {
        return mCurShowUrl;
    }

    public boolean isAvailableDomain() {
        // Availability is judged on the remembered network URL, not on whatever the WebView
        // currently displays.
        return UwsManager.getInstance().scoreManager.isAvailableDomain(mCurShowUrl);
    }

    private void checkNetAvail(final String url, int timeout, final NetCheckWebViewClient webViewClient) {
        // The connectivity check runs only when the experimental flag or the debug setting is on;
        // production builds go straight to loadUrl.
        if(UCRuntimeEnvironment.sIsExp || EnvConstantManager.getInstance().DEBUG()) {
            if(NetInfoHelper.isConnectNet(getContext())) {
                loadUrl(url);
            } else {
                // Offline: the device status code is logged with its message and handed to the
                // client, and the URL is not loaded.
                int errorCode = UwsNoNetworkUtil.getDeviceNetStatus(getContext());
                UCLogUtil.d("checkTimeout fail errorCode = " + errorCode + " , msg = "+ UwsNoNetworkUtil.getNetStatusMessage(getContext(), errorCode));
                webViewClient.onReceiveNetError(errorCode, url);
            }
        }else {
            loadUrl(url);
        }
    }


    /**
     * Marks the target as a preload request and starts the parallel data request into mCacheData,
     * then publishes the flag. postValue lets this run from any thread, with delivery later on the
     * main thread.
     */
    private void overrideUrlLoading(String url) {
        boolean isPreload = false;
        if (PreloadWebViewInterceptor.isPreloadRequest(url)) {
            isPreload = true;
            PreloadWebViewInterceptor.parallelRequestData(mCacheData, url);
        }
        if(mIsParallelData != null) {
            mIsParallelData.postValue(isPreload);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs before super handles the key, so the preload state is updated for the page about to
        // be returned to. It only runs when there is history to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            String backUrl = getBackUrl();
            if (!TextUtils.isEmpty(backUrl)) {
                overrideUrlLoading(backUrl);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the entry one step behind the current index; for history [A, B, C] with the current
     * index 2 it returns B's URL. It returns null when the list is missing or empty.
     */
    private String getBackUrl() {
        WebBackForwardList webBackForwardList = copyBackForwardList();
        if (webBackForwardList != null) {
            if (webBackForwardList.getSize() != 0) {
                WebHistoryItem item = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex() - 1);
                if (item != null) {
                    return item.getUrl();
                }
            }
        }
        return null;
    }

    @Override
    public void setOverScrollMode(int mode) {
        // Any exception from the platform call is logged and swallowed, so setting the over-scroll
        // mode never propagates a failure to callers.
        try {
            super.setOverScrollMode(mode);
        } catch (Exception e) {
            final String detailErrMsg = e.getMessage();
            UCLogUtil.detailI(detailErrMsg);
        }
    }

    public interface OnScrollListener {
        void onScroll(int dx, int dy, int oldX, int oldY);
    }

    private OnScrollListener onScrollListener;

    /**
     * The scroll position is forwarded after the platform update; only one listener is held, and
     * setOnScrollListener replaces it.
     */
    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (onScrollListener != null) {
            onScrollListener.onScroll(x, y, oldX, oldY);
        }
    }

     public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }
}
