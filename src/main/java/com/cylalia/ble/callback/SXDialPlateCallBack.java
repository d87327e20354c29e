/*
 * Relays the band's watch-face answers to the registered listeners. Each static method wraps one
 * value in a ListenerList event, so listeners get it on the main thread in the order they
 * registered.
 */
package com.cylalia.ble.callback;

import com.cylalia.ble.protocol.model.SXDialPlateInfo;

/**
 * Results of the watch-face commands: the installed faces, an operation, setting the current face
 * and the file-transfer parameters.
 */
public class SXDialPlateCallBack {

    public interface ICallBack {
        void onGetPlateInfo(SXDialPlateInfo info);

        void onOperateResult(int result);

        void onSetPlateResult(int result);

        void onSetTranFilePara(int result);
    }

    /**
     * All listeners receive the same info object, so a change one listener makes is seen by the
     * next.
     */
    public static void onGetPlateInfo(final SXDialPlateInfo info) {
        CallBackManager.getInstance().getSXDialPlateCallBacks().dispatch(callBack -> callBack.onGetPlateInfo(info));
    }

    /**
     * The int code reaches listeners unchanged; nothing here maps it to a meaning.
     */
    public static void onOperateResult(final int result) {
        CallBackManager.getInstance().getSXDialPlateCallBacks().dispatch(callBack -> callBack.onOperateResult(result));
    }

    public static void onSetPlateResult(final int result) {
        CallBackManager.getInstance().getSXDialPlateCallBacks().dispatch(callBack -> callBack.onSetPlateResult(result));
    }

    public static void onSetTranFilePara(final int result) {
        CallBackManager.getInstance().getSXDialPlateCallBacks().dispatch(callBack -> callBack.onSetTranFilePara(result));
    }
}
