package com.lanmenix.aiot.activity.wifi.list;

import com.lanmenix.iot.common.callback.IBindDeviceCallback;
import com.lanmenix.iot.common.domain.AccessPoint;

class WifiListPresenter$1 implements IBindDeviceCallback {
  AccessPoint point;
  
  WifiListPresenter presenter;
  
  @Override
  public void onFail(int code, String msg, Object... args) {
    ((IWifiListView)this.presenter.getView()).showLoadError(code, msg);
  }
  
  @Override
  public void onStep(int step, Object... args) {
    // Only step 2 is handled. args[0] must be a Boolean: true opens the config page and false the
    // replace reminder.
    if (step == 2) {
      boolean matched = ((Boolean)args[0]).booleanValue();
      ((IWifiListView)this.presenter.getView()).openNextPage(matched, this.point);
    } 
  }
  
  @Override
  public void onSuccess(Object... args) {}
}
