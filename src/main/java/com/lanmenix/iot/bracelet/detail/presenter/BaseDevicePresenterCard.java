/*
 * Base presenter card that gives each subclass a Handler bound to the main thread's Looper.
 */
package com.lanmenix.iot.bracelet.detail.presenter;

import android.os.Handler;
import android.os.Looper;

import com.lanmenix.iot.bracelet.base.BasePresenterCard;

public class BaseDevicePresenterCard implements BasePresenterCard {

    protected Handler handler = new Handler(Looper.getMainLooper());

}
