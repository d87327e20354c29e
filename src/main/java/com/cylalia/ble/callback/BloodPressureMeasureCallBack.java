/*
 * Relays the hardware's reply about blood pressure measurement status to the app. onReply passes
 * the same reply object to each ICallBack registered with CallBackManager.
 */
package com.cylalia.ble.callback;

import com.cylalia.ble.protocol.model.BloodPressureMeasureDeviceReplyData;

/**
 * 硬件回复血压测量状态的回调
 */
public class BloodPressureMeasureCallBack {

    public interface ICallBack {
        /**
         * {功能简述}
         *
         * @param reply 血压测量反馈
         */
        void onReply(BloodPressureMeasureDeviceReplyData reply);
    }

    /**
     * The listener list is read when the posted Runnable runs, not when onReply is called.
     */
    public static void onReply(final BloodPressureMeasureDeviceReplyData reply) {
        CallBackManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (ICallBack callBack : CallBackManager.getInstance().getBloodPressureMeasureCallBacks()) {
                    callBack.onReply(reply);
                }
            }
        });
    }
}
