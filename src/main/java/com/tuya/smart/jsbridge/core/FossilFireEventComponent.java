/*
 * When the page-ready action arrives with the loaded URL, sends a TuyaWebViewReady event carrying
 * version and language to the page's JavaScript. It does this only for https URLs whose host
 * passes both whitelist checks, and always returns null.
 */
package com.tuya.smart.jsbridge.core;

import android.net.Uri;
import android.util.Pair;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.UrlMatchUtils;
import com.tuya.smart.jsbridge.utils.WhiteListDataManageUtils;

public class FossilFireEventComponent implements INativeComponent {
    @Override
    public Object doAction(final HybridContext hybridContext, int action, Object data) {
        if (action == R.id.fire_event_ready_action) {
            String url = (String) data;
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            Pair<Boolean, Boolean> pair = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);
            // Both flags from UrlMatchUtils.match against the current whitelist data must be true,
            // and the scheme must be exactly https, so an http page never receives the event.
            Boolean verifyPass = pair.first && pair.second && "https".equals(uri.getScheme());

            if(verifyPass){
                // Backslashes and then single quotes are escaped because this JSON-like text is
                // placed inside a quoted JavaScript string; e.g. {'lang':'en'} becomes
                // {\'lang\':\'en\'}.
                String pageParams = String.format("{'version':'%s', 'lang':'%s'}",
                        "1.0.0",
                        TuyaUtil.getLang(hybridContext));
                //参数转义
                pageParams = pageParams.replace("\\", "\\\\").replace("'", "\\'");
                // '%%s' survives this first format as '%s', which the second format fills with the
                // escaped parameters, giving fireEvent('TuyaWebViewReady', '<params>', 314158).
                String scriptString = String.format("window.TuyaWebView && window.TuyaWebView.fireEvent && window.TuyaWebView.fireEvent('%s', '%%s', %s);",
                        "TuyaWebViewReady",
                        "314158");
                scriptString = String.format(scriptString, pageParams);
                // Failures while evaluating the script are swallowed, so the action still returns
                // null.
                try {
                    hybridContext.getContainerInstance().evaluateJavascript(scriptString);
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    @Override
    public int getId() {
        return R.id.fire_event_component;
    }
}
