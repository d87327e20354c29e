/*
 * Gives device presenters a shared BaseNewADDevice, a main-thread Handler and the ProtocolUtils
 * singleton, and clears pending Handler work on destroy.
 */
package com.lanmenix.link.sport.odmframework.presenter;

import android.os.Handler;
import android.os.Looper;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.link.sport.odmframework.bledevice.BaseNewADDevice;
import com.lanmenix.link.sport.odmframework.util.ProtocolUtils;

/**
 * <pre>
 * Description  : 业务层(通用)
 * </pre>
 */
public class BaseDevicePresenterCard extends LywPresenterCard {
    protected BaseNewADDevice baseADDevice = new BaseNewADDevice();
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected ProtocolUtils protocolUtils = ProtocolUtils.getInstance();

    public BaseDevicePresenterCard() {
        super();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Passing null removes every pending callback and message, so delayed tasks posted by
        // subclasses do not run after the parent teardown.
        handler.removeCallbacksAndMessages(null);
    }

    protected String getUserId() {
        return BusImpl.getInstance().getUserId();
    }

}
