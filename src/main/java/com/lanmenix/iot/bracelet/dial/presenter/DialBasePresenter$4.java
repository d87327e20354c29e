package com.lanmenix.iot.bracelet.dial.presenter;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.network.BaseObserver;

/**
 * Success hands the result to handleResult, which does nothing unless overridden.
 */
class DialBasePresenter$4
    extends BaseObserver<String> {
  @Override
  public void onSuccess(String s) {
    handleResult(s);
  }

  @Override
  public void onFailed(int code, String msg) {
    LogUtil.debugAndSave("dial errCode=" + code + "errMsg=" + msg, LogPath.dialLogDir);
  }

  public void handleResult(String s) {}
}
