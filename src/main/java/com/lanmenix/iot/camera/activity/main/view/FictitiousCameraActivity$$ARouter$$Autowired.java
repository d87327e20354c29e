/*
 * ARouter's generated injector for the camera activity. It calls inject with the activity as
 * target and copies the launching intent's parcelable extra under the key "bundle" into the
 * activity's bundle field.
 */
package com.lanmenix.iot.camera.activity.main.view;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FictitiousCameraActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        FictitiousCameraActivity substitute = (FictitiousCameraActivity) target;
        substitute.bundle = (Bundle) substitute.getIntent().getParcelableExtra("bundle");
    }
}
