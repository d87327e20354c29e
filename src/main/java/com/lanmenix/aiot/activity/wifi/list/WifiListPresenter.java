/*
 * Presenter that starts a scan through WifiAdmin with the view's context. Two nested bind-device
 * callbacks turn step events into navigation on the view, and turn failures into an error message.
 */
package com.lanmenix.aiot.activity.wifi.list;

import com.lanmenix.iot.common.callback.IBindDeviceCallback;
import com.lanmenix.iot.common.domain.AccessPoint;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.wifi.WifiAdmin;

public class WifiListPresenter extends BasePresenter<IWifiListView> {

    public void getWifiList(WifiAdmin.OnGetWifiListListener listener) {
        // 扫描Wi-Fi列表
        WifiAdmin.getWifiList(getView().getContext(), listener);
    }

    private static class MatchStepCallback implements IBindDeviceCallback {
      AccessPoint point;

      WifiListPresenter presenter;

      @Override
      public void onFail(int code, String msg, Object... args) {
        this.presenter.getView().showLoadError(code, msg);
      }

      @Override
      public void onStep(int step, Object... args) {
        // Step 2 carries a Boolean in args[0]: true opens the config screen, false opens the
        // replace reminder. Other steps are ignored.
        if (step == 2) {
          boolean matched = ((Boolean)args[0]).booleanValue();
          this.presenter.getView().openNextPage(matched, this.point);
        } 
      }

      @Override
      public void onSuccess(Object... args) {}
    }

    private static class ReplaceRemindCallback implements IBindDeviceCallback {
      WifiListPresenter presenter;

      @Override
      public void onFail(int code, String msg, Object... args) {
        this.presenter.getView().showLoadError(code, msg);
      }

      @Override
      public void onStep(int step, Object... args) {
        // Only step 1 opens the replace reminder, and success does nothing.
        if (step == 1)
          this.presenter.getView().openRemindReplace(); 
      }

      @Override
      public void onSuccess(Object... args) {}
    }
}
