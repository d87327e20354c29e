/*
 * Fetches the host whitelist from the server on request and stores it globally through
 * WhiteListDataManageUtils, where the URL checks of the other components read it. The request
 * action takes {Boolean needFresh, header map}. When needFresh is true, the WebView's current URL
 * is reloaded with those headers once the request ends, whether it succeeds or fails. The network
 * helper is created on the first request and released when the host is destroyed.
 */
package com.tuya.smart.jsbridge.core;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.data.WhiteListData;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.WhiteListDataManageUtils;

import java.util.Map;

public class WhiteListComponent implements LifecycleEventListener, INativeComponent {

    /**
     * Null until the first request creates it; reused afterwards.
     */
    BrowserBusiness mBrowserBusiness;

    @Override
    public Object doAction(final HybridContext hybridContext, int action, Object data) {

        if (action == R.id.whitelist_request_list_action) {
            // Any other data shape is ignored, and no request is made.
            if (data != null) {
                Object[] params = (Object[]) data;
                if (params.length == 2) {
                    requestWhitList(hybridContext, (Boolean) params[0], (Map<String, String>) params[1]);
                }
            }
        }

        return null;
    }

    @Override
    public int getId() {
        return R.id.whitelist_component;
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
        if (mBrowserBusiness != null) {
            mBrowserBusiness.onDestroy();
        }
    }

    @Override
    public void onHostStop() {

    }

    public void requestWhitList(final HybridContext hybridContext,
                                final boolean needFresh, final Map<String, String> header) {

        // Registering as a lifecycle listener only when the helper is first created keeps the
        // listener from being added again on later requests, and lets onHostDestroy release the
        // helper.
        if (mBrowserBusiness == null) {
            mBrowserBusiness = new BrowserBusiness();
            hybridContext.addLifecycleEventListener(this);
        }

        mBrowserBusiness.getHostWhiteList(new Business.ResultListener<WhiteListData>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, WhiteListData whiteListData, String info) {
                // On failure the reload still runs, checked against whatever whitelist data is
                // already stored.
                if (needFresh) {
                    hybridContext.getComponentManager().doAction(R.id.webview_component,
                            R.id.webview_load_header_action, header);
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, WhiteListData whiteListData, String info) {
                // The whitelist is updated before the reload so the load-header check sees the new
                // data.
                WhiteListDataManageUtils.updateWhiteListData(whiteListData);
                if (needFresh) {
                    hybridContext.getComponentManager().doAction(R.id.webview_component,
                            R.id.webview_load_header_action, header);
                }
            }
        });
    }
}
