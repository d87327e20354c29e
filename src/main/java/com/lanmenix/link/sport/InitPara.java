/*
 * Starts the BLE SDK, the shared library, the main board and location tracking, in that fixed
 * order, all from the constructor. The main board is configured and started only when
 * assets/config.json can be opened.
 */
package com.lanmenix.link.sport;

import android.app.Application;
import android.content.Context;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.link.sport.odmframework.MainBoard;
import com.lanmenix.link.sport.odmframework.MainBoardImpl;
import com.lanmenix.link.sport.odmframework.ODMConfig;
import com.lanmenix.link.sport.presentercards.LocationPersenter;
import com.cylalia.ble.BLEManager;
import com.cylalia.ble.InitParam;

import java.io.IOException;
import java.io.InputStream;

public class InitPara {

    private Application mApplication;
    /**
     * Copied from BuildConfig.DEBUG when the class loads; the field is public and not final, so
     * other code can change it.
     */
    public static boolean isLocalUpdate = BuildConfig.DEBUG;

    public InitPara(Application mApplication) {
        this.mApplication = mApplication;
        init();
    }

    private void init() {
        initBleSdk(mApplication);
        LibApp.init(mApplication);
        initMainBord(mApplication.getApplicationContext());
        // The presenter is built with true and started with a null second argument, and no
        // reference to it is kept.
        LocationPersenter mLocationPersenter = new LocationPersenter(true);
        mLocationPersenter.startLocation(mApplication, null);
    }

    private void initBleSdk(final Application mApplication) {
        BLEManager.onApplicationCreate(mApplication);

        InitParam mInitParam = new InitParam();
        mInitParam.log_save_path = LogPath.bleSdkDir;
        BLEManager.init(mInitParam);
    }

    private void initMainBord(Context context) {
        MainBoard mainBoard = MainBoardImpl.getInstance();
        mainBoard.init(context);
        // If opening config.json throws, the stack trace is printed and the stream stays null. The
        // board is then initialized but never configured or started.
        InputStream mInputStream = null;
        try {
            mInputStream = context.getAssets().open("config.json");
        } catch (IOException e) {
            e.printStackTrace();
        }
        ODMConfig mConfig = ODMConfig.getInstance();
        if (mInputStream != null) {
            mConfig.initConfig(mInputStream);
            mainBoard.start(mConfig);
        }

    }

}
