/*
 * View contract that requires a tip message and a sit reminder; the enabled and vibrate setters
 * default to no-ops.
 */
package com.lanmenix.iot.bracelet.detail.view;

import com.lanmenix.iot.common.mvp.IBaseView;

public interface ILongSitView extends IBaseView {
    void showTip(String tip);

    default void setEnabled(boolean enabled){
        
    }
    default void setVibrate(boolean viratione){

    }

    void showSitReminder();
}
