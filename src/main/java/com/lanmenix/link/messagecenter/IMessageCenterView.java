/*
 * Screen callbacks for loaded device or activity messages, error codes and status text; each has
 * an empty default, so implementers override only what they need.
 */
package com.lanmenix.link.messagecenter;

import com.lanmenix.iot.common.mvp.IBaseView;
import com.lanmenix.link.bean.ActivityMessageInfo;
import com.lanmenix.link.bean.DeviceMessageInfo;

public interface IMessageCenterView extends IBaseView {
    default void showDeviceMessage(DeviceMessageInfo messageInfo) {

    }

    default void showError(String errorMsg) {

    }

    default void showStatusText(String msg){

    }

    default void showActivityMessage(ActivityMessageInfo messageInfo){

    }

}
