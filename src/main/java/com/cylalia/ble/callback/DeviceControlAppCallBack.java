package com.cylalia.ble.callback;

/**
 * Requests the band makes of the phone: music and call control events, find phone, anti-lost and
 * one-key SOS.
 */
public class DeviceControlAppCallBack {

    public interface ICallBack {
        void onControlEvent(DeviceControlEventType type, int value);

        void onFindPhone(boolean open, long startTimeStamp);

        void onAntiLostNotice(boolean open, long startTimeStamp);

        void onOneKeySOS(boolean open, long startTimeStamp);
    }

    public enum DeviceControlEventType {
        START, PAUSE, STOP, NEXT, PREVIOUS, VOLUME_UP, VOLUME_DOWN, ANSWER_PHONE, REJECT_PHONE, PHONE_SILENCE
    }
}
