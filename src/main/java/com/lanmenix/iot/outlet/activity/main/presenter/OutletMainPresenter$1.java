package com.lanmenix.iot.outlet.activity.main.presenter;

import com.lanmenix.iot.common.callback.IResultCallback;

/**
 * Result callback that ignores both success and failure.
 */
class OutletMainPresenter$1 implements IResultCallback {
   @Override
   public void onSuccess() {
   }

   @Override
   public void onFailure(String errorCode, String errorMsg) {
   }
}
