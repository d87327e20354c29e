/*
 * Base for home cards that post work through a shared main-looper Handler; destroy runs the parent
 * cleanup, then drops every pending callback and message. getUserId reads AppConfig.
 */
package com.lanmenix.iot.bracelet.home.presenter;

import android.os.Handler;
import android.os.Looper;

import com.lanmenix.iot.bracelet.home.card.HomeDeviceCard;
import com.lanmenix.iot.common.AppConfig;

public class BaseDevicePresenterCard extends LywPresenterCard {
    protected HomeDeviceCard baseADDevice = new HomeDeviceCard();
    protected Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void destroy() {
        super.destroy();
        handler.removeCallbacksAndMessages(null);
    }

    protected String getUserId() {
        return AppConfig.getInstance().getUserId();
    }
}
