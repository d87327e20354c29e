/*
 * ARouter provider whose init callback starts the Tuya SDK through CommSdkInit; everything else is
 * inherited from TuyaBaseManager.
 */
package com.lanmenix.aiot.vendor.tuya;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lanmenix.aiot.vendor.tuya.common.CommSdkInit;
import com.lanmenix.aiot.vendor.tuya.common.TuyaBaseManager;

public class TuyaAIotManagerImpl extends TuyaBaseManager implements IProvider {

    @Override
    public void init(Context context) {
        CommSdkInit.initTuyaSdk();
    }

}
