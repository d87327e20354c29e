package com.lanmenix.iot.bracelet.dial.presenter;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.network.BaseObserver;

class DialBasePresenter$6
    extends BaseObserver<String>
{
  /**
   * Must be set before onSuccess runs. The result is logged only while a view is attached.
   */
  DialBasePresenter presenter;

  @Override
  public void onSuccess(String s)
  {
    logDeleteResult(s);
  }

  public void logDeleteResult(String result)
  {
    if (presenter.isAttachView()) {
      LogUtil.debug("deleteLocalDial", result);
    }
  }
  
  @Override
  public void onFailed(int code, String msg)
  {
    LogUtil.debugAndSave("dial errCode=" + code + "errMsg=" + msg, LogPath.dialLogDir);
  }
}
