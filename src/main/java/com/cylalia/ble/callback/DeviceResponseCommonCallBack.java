/*
 * Carries general hardware feedback: an integer event type and a JSON string go unchanged to every
 * ICallBack registered with CallBackManager, inside a Runnable handed to post.
 */
package com.cylalia.ble.callback;

/**
 * 硬件反馈信息通用应答回调<br/>
 */
public class DeviceResponseCommonCallBack {

    public interface ICallBack {
        /**
         * 回复的反馈事件
         *
         * @param eventType 反馈事件类型
         * @param json      消息json内容
         */
        void onResponse(int eventType, String json);
    }

    /**
     * Marked deprecated, yet it still delivers to all registered listeners, and the JSON is
     * forwarded as-is without being parsed.
     */
    @Deprecated
    public static void onResponse(final int eventType, final String jsonData) {
        CallBackManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (DeviceResponseCommonCallBack.ICallBack callBack : CallBackManager.getInstance().getDeviceResponseCommonCallBacks()) {
                    callBack.onResponse(eventType, jsonData);
                }
            }
        });
    }
}
