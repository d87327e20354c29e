/*
 * Passes a connection failure reason, as text, to every ICallBack registered with CallBackManager,
 * through a Runnable handed to its post method.
 */
package com.cylalia.ble.callback;

/**
 * <b>连接失败原因</b><br/>
 */
public class ConnectFailedCauseCallBack {

    /**
     * <b>连接失败原因接口</b><br/>
     */
    public interface ICallBack {
        /**
         * {功能简述:连接失败原因反馈回调接口}
         *
         * @param cause  连接失败原因
         */
        void onFailed(String cause);
    }

    public static void onFailed(final String cause) {
        CallBackManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Listeners are looked up when the Runnable runs, not when onFailed is called.
                for (ConnectFailedCauseCallBack.ICallBack callBack : CallBackManager.getInstance().getConnectFailedCauseCallBacks()) {
                    callBack.onFailed(cause);
                }
            }
        });
    }
}
