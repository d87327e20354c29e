package com.lanmenix.link.devices.ota;

import com.lanmenix.iot.common.mvp.IBaseView;

/** The firmware upgrade screen as its presenter sees it; progress comes back through IOTACallback. */
public interface IDeviceOtaView extends IBaseView {
}
