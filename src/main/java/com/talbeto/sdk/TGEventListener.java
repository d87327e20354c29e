package com.talbeto.sdk;

import com.talbeto.sdk.bean.TGIotDevice;
import com.talbeto.sdk.bean.TGSportStatusEvent;

import java.util.List;

/**
 * Receives what the watch reports on its own: device events, find-phone, workout state changes
 * and IoT device requests. Each handler does nothing unless overridden.
 */
public abstract class TGEventListener {

    public void onEvent(int event) {
    }

    public void onFindPhone(int value) {
    }

    public void onSportStatusEvent(TGSportStatusEvent event) {
    }

    public void onControlIotDevice(List<TGIotDevice> devices) {
    }

    public void onRequestIotDeviceIcon(List<String> iconNames) {
    }
}
