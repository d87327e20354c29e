/*
 * Shows or removes the container's loading view when the display action passes a Boolean. It does
 * nothing if the container has page loading disabled.
 */
package com.tuya.smart.jsbridge.core;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class PageLoadingNativeComponent implements INativeComponent {

    @Override
    public Object doAction(HybridContext hybridContext, int action, Object data) {

        if (action == R.id.pageloading_display_action) {
            showOrHideLoading(hybridContext, (Boolean) data);
        }

        return null;
    }

    @Override
    public int getId() {
        return R.id.pageloading_component;
    }

    private void showOrHideLoading(HybridContext hybridContext, boolean isShow) {

        // The context must be non-null here. Exceptions from showing or removing the view are
        // swallowed.
        if (hybridContext.getContainerInstance().isEnablePageLoading()) {
            try {
                if (isShow) {
                    hybridContext.getContainerInstance().showLoadingView();
                } else {
                    hybridContext.getContainerInstance().removeLoadingView();
                }
            } catch (Exception e) {
            }
        }
    }
}
