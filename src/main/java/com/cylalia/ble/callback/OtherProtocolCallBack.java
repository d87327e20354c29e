/*
 * Passes the result of an other-protocol setting to its listeners, naming the setting so one
 * listener can handle all six kinds.
 */
package com.cylalia.ble.callback;

/**
 * Result of the settings that go through the band's other protocol (codes 159 to 164, see
 * OtherSettingsHandler).
 */
public class OtherProtocolCallBack {

    public interface ICallBack {
        void onSuccess(SettingType type);

        void onFailed(SettingType type);
    }

    public enum SettingType {
        MENSTRUAL, MENSTRUAL_REMIND, CALORIE_DISTANCE_GOAL, SPO2, PRESSURE, SPORT_MODE_SORT
    }

    /**
     * The listener list is read inside the posted task, so it reflects listeners as they stand
     * when the task runs; isOK picks onSuccess or onFailed for all of them alike.
     */
    public static void onSetCallBack(final boolean isOK, final SettingType type) {
        CallBackManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (ICallBack callBack : CallBackManager.getInstance().getOtherProtocolCallBacks()) {
                    if (isOK) {
                        callBack.onSuccess(type);
                    } else {
                        callBack.onFailed(type);
                    }
                }
            }
        });
    }
}
