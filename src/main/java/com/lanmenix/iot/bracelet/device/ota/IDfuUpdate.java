/*
 * A view contract that extends IBaseView and adds no methods.
 */
package com.lanmenix.iot.bracelet.device.ota;

import com.lanmenix.iot.common.mvp.IBaseView;

public interface IDfuUpdate extends IBaseView {
}
