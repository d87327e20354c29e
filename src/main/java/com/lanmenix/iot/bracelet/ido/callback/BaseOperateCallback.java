/*
 * Supplies empty defaults for the add, modify, delete, set and query result events, so a subclass
 * overrides only the ones it handles.
 */
package com.lanmenix.iot.bracelet.ido.callback;

import com.cylalia.ble.callback.OperateCallBack;

public class BaseOperateCallback implements OperateCallBack.ICallBack {

    @Override
    public void onAddResult(OperateCallBack.OperateType operateType, boolean isSuccess) {
    }

    @Override
    public void onModifyResult(OperateCallBack.OperateType operateType, boolean isSuccess) {
    }

    @Override
    public void onDeleteResult(OperateCallBack.OperateType operateType, boolean isSuccess) {
    }

    @Override
    public void onSetResult(OperateCallBack.OperateType operateType, boolean isSuccess) {
    }

    /**
     * Unlike the four write results, which carry a success flag, a query hands back a plain Object
     * that an override must cast according to operateType.
     */
    @Override
    public void onQueryResult(OperateCallBack.OperateType operateType, Object object) {
    }

}
