/*
 * Passes a click on to unDoubleClick only when more than 1000 ms have passed since the last click
 * that was passed on. Quicker clicks are logged and dropped.
 */
package com.rm.base.widget;

import android.view.View;

import com.rm.base.util.LogUtils;

/**
 * 防止特定时间内 重复点击
 *
 */
public abstract class UnDoubleClickListener implements View.OnClickListener {
    private static final String TAG = UnDoubleClickListener.class.getName();

    private static final int DELAY = 1000;
    private long mLastClickTime = 0;

    public abstract void unDoubleClick(View v);

    @Override
    public void onClick(View v) {
        long nowTime = System.currentTimeMillis();
        if (nowTime - mLastClickTime > DELAY) {
            // Only accepted clicks update the time. Taps 600 ms and 1100 ms after an accepted tap
            // go as follows: the first is dropped and the second fires.
            mLastClickTime = nowTime;
            unDoubleClick(v);
        } else {
            LogUtils.log(TAG, new Object[]{"onClick to quickly"});
        }
    }
}
