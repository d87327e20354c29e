/*
 * Picks, from a sub-device query result, the entry whose remote id as text equals netId and shows
 * it on the presenter's view, or shows null when none matches. Failures go to showDeviceInfo. Both
 * fields must be set before a result arrives, and nothing is shown while no view is attached.
 */
package com.lanmenix.iot.airconditionercontrol.activity.main.presenter;

import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredSubDevBean;
import com.lanmenix.aiot.contract.accontroller.callback.IRlResultCallback;
import com.lanmenix.iot.airconditionercontrol.activity.main.view.IAirconMainView;

import java.util.List;

class SubDeviceMatchCallback implements IRlResultCallback<List<RlInfraredSubDevBean>> {
  String netId;
  AirconMainPresenter presenter;

  @Override
  public void onResult(List<RlInfraredSubDevBean> rlInfraredSubDevBeans) {
    if (!presenter.isAttachView()) {
      return;
    }

    RlInfraredSubDevBean subDevInfo = null;
    for (RlInfraredSubDevBean bean : rlInfraredSubDevBeans) {
      // The first match wins. For example, remote id 12 matches "12" but not "012".
      if (String.valueOf(bean.getRemoteId()).equals(netId)) {
        subDevInfo = bean;
        break;
      }
    }
    if (subDevInfo != null) {
      presenter.getView().showSubDevice(subDevInfo);
    } else {
      presenter.getView().showSubDevice((RlInfraredSubDevBean) null);
    }
  }

  @Override
  public void onFail(String errCode, String errMsg) {
    if (presenter.isAttachView()) {
      presenter.getView().showDeviceInfo(errCode, errMsg);
    }
  }
}
