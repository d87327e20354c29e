/*
 * Marker view contract for the device detail screen; it adds nothing to IBaseView.
 */
package com.lanmenix.iot.headset.activity.devicedetail;

import com.lanmenix.iot.common.mvp.IBaseView;

public interface IDeviceDetailView extends IBaseView {
}
