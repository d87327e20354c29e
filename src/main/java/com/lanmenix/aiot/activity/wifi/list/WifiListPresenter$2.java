package com.lanmenix.aiot.activity.wifi.list;

import com.lanmenix.iot.common.callback.IBindDeviceCallback;

class WifiListPresenter$2 implements IBindDeviceCallback {
  WifiListPresenter presenter;
  
  @Override
  public void onFail(int code, String msg, Object... args) {
    ((IWifiListView)this.presenter.getView()).showLoadError(code, msg);
  }
  
  @Override
  public void onStep(int step, Object... args) {
    // Step 1 opens the replace reminder. Other steps and success are ignored, and failures show
    // the error toast.
    if (step == 1)
      ((IWifiListView)this.presenter.getView()).openRemindReplace(); 
  }
  
  @Override
  public void onSuccess(Object... args) {}
}
