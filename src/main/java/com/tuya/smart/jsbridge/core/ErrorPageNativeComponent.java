/*
 * Routes error-page actions to the container: the hide action removes the error page, and the show
 * action displays it with the URL passed as data for reloading. doAction always returns null.
 */
package com.tuya.smart.jsbridge.core;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class ErrorPageNativeComponent implements INativeComponent {

    @Override
    public Object doAction(HybridContext hybridContext, int action, Object data) {

        if (action == R.id.error_page_hide_action) {
            hideErrorPage(hybridContext);
        } else if (action == R.id.error_page_show_action) {
            showErrorPageWithReloadUrl(hybridContext, (String) data);
        }

        return null;
    }

    @Override
    public int getId() {
        return R.id.error_page_component;
    }

    public void hideErrorPage(HybridContext hybridContext) {
        if (hybridContext != null) {
            hybridContext.getContainerInstance().hideErrorPage();
        }
    }

    /**
     * data must be a String URL. A null hybrid context turns both helpers into no-ops.
     */
    public void showErrorPageWithReloadUrl(HybridContext hybridContext, String url) {
        if (hybridContext != null) {
            hybridContext.getContainerInstance().showErrorPageWithReloadUrl(url, hybridContext);
        }
    }
}
