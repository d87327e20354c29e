/*
 * Copies the Parcelable intent extra keyed "bundle" into the activity's extras field when ARouter
 * injects the activity, after first looking up ARouter's SerializationService.
 */
package com.lanmenix.iot.cleanrobot.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FictitiousCleanRobotAvtivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FictitiousCleanRobotAvtivity substitute = (FictitiousCleanRobotAvtivity)target;
    // The sender must put a Bundle under "bundle", because initData reads KEY_DEVICE from this
    // field right after injection.
    substitute.extras = (Bundle) substitute.getIntent().getParcelableExtra("bundle");
  }
}
