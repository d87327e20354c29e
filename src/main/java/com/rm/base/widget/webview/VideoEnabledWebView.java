package com.rm.base.widget.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.rm.base.jsbridge.BridgeWebView;

/**
 * The store's web view: a bridge web view whose pages may play video full screen through
 * VideoEnabledWebChromeClient.
 */
public class VideoEnabledWebView extends BridgeWebView {

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
