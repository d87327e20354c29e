/*
 * Forwards parameter changes that the device reports on its own to every ICallBack registered with
 * CallBackManager, through a Runnable given to post.
 */
package com.cylalia.ble.callback;

import com.cylalia.ble.protocol.model.DeviceChangedPara;

/**
 * 监听设备主动上报的参数变化
 */
public class DeviceParaChangedCallBack {

    public interface ICallBack {
        /**
         * 设备主动上报的变化的参数
         *
         * @param data 上报的变化的参数
         */
        void onChanged(DeviceChangedPara data);
    }

    public static void onChanged(final DeviceChangedPara data) {
        CallBackManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Each listener receives the same DeviceChangedPara reference, and the list is
                // read when the Runnable runs.
                for (DeviceParaChangedCallBack.ICallBack callBack : CallBackManager.getInstance().getDeviceParaChangedCallBacks()) {
                    callBack.onChanged(data);
                }
            }
        });
    }
}
