/*
 * Relays DFU service client callbacks to a DfuManager: errors go to handleServiceEvent, operation,
 * status and event callbacks go to the manager's current callback, and connection changes update
 * the manager's binder and connection state.
 */
package com.realsil.sdk.dfu.utils;

import com.realsil.sdk.dfu.model.DfuEvent;
import com.realsil.sdk.dfu.model.DfuOperation;
import com.realsil.sdk.dfu.model.DfuStatus;

import sdk.common.core.log.logger.Logger;

public class ServiceCallbackRelay extends DfuServiceClient.ServiceCallback {

    public final DfuManager manager;


    public ServiceCallbackRelay(DfuManager manager) {
        super();
        this.manager = manager;
    }


    @Override
    public void onError(int errcode) {
        // Unlike the other overrides, this one skips the base class and hands the raw error code
        // to the manager.
        manager.handleServiceEvent(errcode);
    }


    @Override
    public void onOperation(int operation, DfuOperation operationBean) {
        super.onOperation(operation, operationBean);
        // The field is read once into a local so the null check and the call use the same
        // reference even if the field changes meanwhile.
        DfuManager.DfuCallback callback = manager.callback;
        if (callback != null) {
            callback.onOperation(operation, operationBean);
        } else {
            Logger.verbose("no callback registed");
        }
    }

    @Override
    public void onStatusOperation(DfuStatus statusBean, DfuOperation operationBean) {
        // Only the status is forwarded; the operation reaches the base class but not the manager's
        // callback.
        super.onStatusOperation(statusBean, operationBean);
        DfuManager.DfuCallback callback = manager.callback;
        if (callback != null) {
            callback.onStatus(statusBean);
        } else {
            Logger.verbose("no callback registed");
        }
    }

    @Override
    public void onEvent(DfuEvent actionBean) {
        super.onEvent(actionBean);
        DfuManager.DfuCallback callback = manager.callback;
        if (callback != null) {
            callback.onEvent(actionBean);
        } else {
            Logger.verbose("no callback registed");
        }
    }

    @Override
    public void onServiceConnectionStateChange(boolean isConnected, DfuServiceClient.ServiceBinder serviceBinder) {
        int state;
        // Connected maps to state 2 with the binder kept, disconnected to state 0 with the binder
        // cleared.
        if (isConnected) {
            Logger.info("onServiceConnectionStateChange connected");
            manager.serviceBinder = serviceBinder;
            state = 2;
        } else {
            Logger.warn("onServiceConnectionStateChange disconnected");
            manager.serviceBinder = null;
            state = 0;
        }
        manager.setConnectionState(state);
    }
}
