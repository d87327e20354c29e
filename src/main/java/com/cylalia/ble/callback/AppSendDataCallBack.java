/*
 * Lets the app learn whether data it sent to the hardware, identified by a DataType value, went
 * through. Senders call onSendResult, which passes the outcome to every ICallBack registered with
 * CallBackManager.
 */
package com.cylalia.ble.callback;

/**
 * <b>应用发送数据到硬件</b><br/>
 * <pre>
 * 在应用层将数据通过协议发送给硬件后触发该类内的回调函数，
 * 以此来通知应用层哪些数据发送成功，特别是天气
 * </pre>
 */
public class AppSendDataCallBack {

    /**
     * 发送数据到硬件后的回调接口
     */
    public interface ICallBack {
        /**
         * {功能简述:数据发送成功回调接口}
         *
         * @param dataType 数据类型
         */
        void onSuccess(DataType dataType);
        /**
         * {功能简述:数据发送失败回调接口}
         *
         * @param dataType 数据类型
         */
        void onFailed(DataType dataType);
    }


    /**
     * The listener list is fetched inside the Runnable given to post, so it reflects registrations
     * when the Runnable runs. isSuccess picks onSuccess or onFailed for each listener.
     */
    public static void onSendResult(final boolean isSuccess, final DataType dataType) {
        CallBackManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (AppSendDataCallBack.ICallBack callBack : CallBackManager.getInstance().getAppSendDataCallBacks()) {
                    if(isSuccess ) {
                        callBack.onSuccess(dataType);
                    }else {
                        callBack.onFailed(dataType);
                    }
                }
            }
        });
    }

    /**
     * 数据类型
     */
    public enum DataType {
        WEATHER,                // 天气
        WEATHER_V3;             // 天气(V3)
    }
}
