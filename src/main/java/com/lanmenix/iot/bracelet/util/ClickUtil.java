/*
 * isFastClick returns true within 1000 ms of its previous call on this instance; every call, fast
 * or not, restarts that window.
 */
package com.lanmenix.iot.bracelet.util;

/**
 * 防快速重复点击工具类
 */

public class ClickUtil {
    private long lastClickTime;

    public boolean isFastClick() {
        long time = System.currentTimeMillis();
        if ((time - lastClickTime) > 1000) {
            lastClickTime = time;
            return false;
        }
        lastClickTime = time;
        return true;
    }
}
