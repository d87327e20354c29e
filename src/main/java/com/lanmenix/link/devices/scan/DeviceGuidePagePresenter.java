/*
 * Presenter for DeviceGuideView that adds nothing to BasePresenter.
 */
package com.lanmenix.link.devices.scan;

import com.lanmenix.iot.common.mvp.BasePresenter;

public class DeviceGuidePagePresenter extends BasePresenter<DeviceGuideView> {

}
