/*
 * Hands toast requests to ToastUtil instead of building a Toast itself.
 */
package com.lanmenix.iot.common.widgets;

import android.content.Context;
import android.widget.Toast;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.utils.ToastUtil;

/**
 * 自定义的 Toast
 */
public class NormalToast extends Toast {

    protected NormalToast() {
        super(null);
    }

    /**
     * Uses LibApp's context instead of the one passed in; null text is passed on as null.
     */
    public static void show( Context context,  CharSequence text, int duration) {
        ToastUtil.show(LibApp.getContext(), text != null ? text.toString() : null, duration);
    }

}
