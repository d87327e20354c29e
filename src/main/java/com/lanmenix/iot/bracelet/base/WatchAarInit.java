/*
 * Sets up watch support by constructing a WatchInitializer with the application, then initializing
 * the detail presenter singleton.
 */
package com.lanmenix.iot.bracelet.base;

import android.app.Application;

import com.lanmenix.iot.bracelet.detail.presenter.WatchDetailPresenter;

public class WatchAarInit {

    public static void init(Application application) {
        new WatchInitializer(application);
        WatchDetailPresenter.getInstance().init();
    }


}
