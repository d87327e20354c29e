package com.lanmenix.iot.bracelet.dial.presenter;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.network.BaseObserver;

/**
 * Observer that only logs the outcome of a local dial delete.
 */
class DialDeployPresenter$2 extends BaseObserver<String> {
    @Override
    public void onSuccess(String innerId) {
        this.logDeleteResult(innerId);
    }

    private void logDeleteResult(String id) {
        // A null id is logged as the text "null".
        String result = id == null ? "null" : id;
        LogUtil.debug("deleteLocalDial", result);
    }

    @Override
    public void onFailed(int errCode, String errMsg) {
        LogUtil.debugAndSave("dial errCode=" + errCode + "errMsg=" + errMsg, LogPath.dialLogDir);
    }
}
