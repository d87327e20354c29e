/*
 * Sends an unbind request for a device through the shared AIotManager and maps its feedback
 * callback onto the unbind view.
 */
package com.lanmenix.aiot.activity.wifi.config;

import com.lanmenix.aiot.manager.AIotManager;
import com.lanmenix.iot.common.callback.IFeedbackCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.mvp.BasePresenter;

public class UnbindApplyPresenter extends BasePresenter<IUnbindApplyView> {
    public void submitUnbindApply(
            Device deviceDomain, String content, String contactInfo) {
        // Only name, show name, type and id are copied into a fresh Device, so the request carries
        // those four fields and nothing else from the original.
        Device device = new Device();
        device.setName(deviceDomain.getName());
        device.setShowName(deviceDomain.getShowName());
        device.setDeviceType(deviceDomain.getDeviceType());
        device.setDeviceId(deviceDomain.getDeviceId());

        AIotManager.getSharedInstance()
                .sendCommand(
                        device,
                        new IFeedbackCallback() {
                            // Any log call counts as success, while logWithTag counts as failure,
                            // with its step as the code and its tag shown as the message. Both are
                            // dropped when no view is attached.
                            @Override
                            public void log(Object... message) {
                                if (isAttachView()) {
                                    getView().showSubmitSuccess();
                                }
                            }

                            @Override
                            public void logWithTag(int step, String tag, Object... message) {
                                if (isAttachView()) {
                                    getView().showSubmitError( step, tag);
                                }
                            }
                        },
                        content,
                        contactInfo);
    }
}
