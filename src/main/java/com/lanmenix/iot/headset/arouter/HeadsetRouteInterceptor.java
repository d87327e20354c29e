/*
 * Redirects ARouter navigation aimed at "/headset/INIT" to "/headset/HOME", but only when the
 * postcard is not on the green channel. The MAC, device and home-page data extras are copied
 * across, along with the flags and action, and the original route is then interrupted. Every other
 * route passes through unchanged, and init keeps no state.
 */
package com.lanmenix.iot.headset.arouter;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;

public class HeadsetRouteInterceptor implements IInterceptor {

  @Override
  public void init(Context context) {
  }

  // Redirects the headset INIT route to the headset HOME page, carrying over its extras
  @Override
  public void process(Postcard postcard, InterceptorCallback callback) {
    if (!postcard.isGreenChannel() && "/headset/INIT".equals(postcard.getPath())) {
      Bundle bundle = postcard.getExtras();
      ARouter.getInstance()
          .build("/headset/HOME")
          .withString("KEY_MAC", bundle.getString("KEY_MAC"))
          .withSerializable("KEY_DEVICE", bundle.getSerializable("KEY_DEVICE"))
          .withSerializable(
              "com.lanmenix.iot.HOME_PAGE_DATA",
              bundle.getSerializable("com.lanmenix.iot.HOME_PAGE_DATA"))
          .withFlags(postcard.getFlags())
          .withAction(postcard.getAction())
          .navigation();

      // Interrupting stops the INIT navigation, so only the HOME navigation started above goes
      // ahead.
      callback.onInterrupt(new Exception("re-direct into " + "/headset/HOME"));
    } else {
      // Hands the postcard to the next interceptor, or to navigation itself, untouched.
      callback.onContinue(postcard);
    }
  }
}
