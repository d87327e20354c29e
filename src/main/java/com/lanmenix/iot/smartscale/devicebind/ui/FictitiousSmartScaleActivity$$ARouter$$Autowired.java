/*
 * Copies the Bundle that the caller put under the "bundle" intent extra into the activity's
 * package-visible bundle field whenever ARouter injection runs on it.
 */
package com.lanmenix.iot.smartscale.devicebind.ui;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FictitiousSmartScaleActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FictitiousSmartScaleActivity substitute = (FictitiousSmartScaleActivity)target;
    // Uses the same key that SmartScaleHomeActivity passes to withBundle; the field is null if the
    // intent has no such extra.
    substitute.bundle = (android.os.Bundle) substitute.getIntent().getParcelableExtra("bundle");
  }
}
