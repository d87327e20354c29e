/*
 * Turns DFU engine callbacks into messages posted through the owning DfuController, with codes 1
 * operation, 2 event, 3 status-with-operation, 4 status and 5 error; handler must be set before
 * any callback arrives, and some callbacks update the controller's flag, state or operation before
 * posting.
 */
package com.realsil.sdk.dfu.utils;

import com.realsil.sdk.dfu.callback.DfuBaseCallback;
import com.realsil.sdk.dfu.model.DfuEvent;
import com.realsil.sdk.dfu.model.DfuOperation;
import com.realsil.sdk.dfu.model.DfuStatus;

public class DfuCallbackAdapter extends DfuBaseCallback {
    public DfuController handler;

    @Override
    public void onError(int errcode) {
        super.onError(errcode);
        DfuController.setFlag(this.handler, false);
        this.handler.sendMessage(5, Integer.valueOf(errcode));
    }

    @Override
    public void onOperation(int operation, DfuOperation operationBean) {
        super.onOperation(operation, operationBean);
        DfuController.setState(this.handler, operation);
        DfuController.setOperation(this.handler, operationBean);
        DfuController dfuController = this.handler;
        // The flag becomes true only when bit 512 (0x200) is set in the controller's flags, so
        // flags 0x201 give true and 0x001 give false.
        DfuController.setFlag(dfuController, (DfuController.getFlags(dfuController) & 512) == 512);
        this.handler.sendMessage(1, Integer.valueOf(operation));
    }

    @Override
    public void onStatus(DfuStatus statusBean) {
        super.onStatus(statusBean);
        this.handler.sendMessage(4, statusBean);
    }

    @Override
    public void onStatusOperation(DfuStatus statusBean, DfuOperation operationBean) {
        super.onStatusOperation(statusBean, operationBean);
        DfuController.setOperation(this.handler, operationBean);
        this.handler.sendMessage(3, statusBean);
    }

    @Override
    public void onEvent(DfuEvent actionBean) {
        super.onEvent(actionBean);
        this.handler.sendMessage(2, actionBean);
    }
}
