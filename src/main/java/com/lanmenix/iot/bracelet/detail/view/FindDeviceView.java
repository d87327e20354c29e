/*
 * Adds no methods of its own to IBaseView.
 */
package com.lanmenix.iot.bracelet.detail.view;

import com.lanmenix.iot.common.mvp.IBaseView;

public interface FindDeviceView extends IBaseView {
}
