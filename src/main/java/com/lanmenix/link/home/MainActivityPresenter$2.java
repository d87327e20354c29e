package com.lanmenix.link.home;

import com.lanmenix.iot.common.network.BaseObserver;

/**
 * Observer whose success path delegates to handleResponse and whose failure path is ignored.
 */
class MainActivityPresenter$2 extends BaseObserver<String> {
    /**
     * failed.
     *
     * @param code    the code
     * @param message the msg
     */
    @Override
    public void onFailed(final int code, final String message) {

    }

    @Override
    public void onSuccess(String result) {
        handleResponse(result);
    }

    /**
     * Empty hook; successful responses currently produce no effect.
     */
    public void handleResponse(String result) {
    }
}
