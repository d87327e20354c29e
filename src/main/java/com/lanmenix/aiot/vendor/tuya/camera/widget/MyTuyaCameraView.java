package com.lanmenix.aiot.vendor.tuya.camera.widget;

import android.content.Context;
import android.view.View;

import com.tuya.smart.camera.camerasdk.bean.TuyaAudioFrameInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;

import java.nio.ByteBuffer;

/**
 * Forwards all three IOTC callbacks unchanged to the listener given at construction.
 */
public class MyTuyaCameraView extends View implements IRegistorIOTCListener {

    IRegistorIOTCListener listener;

    /**
     * The listener must be non-null, since every callback dereferences it without a check.
     */
    public MyTuyaCameraView(Context context, IRegistorIOTCListener iRegistorIOTCListener) {
        super(context);
        this.listener = iRegistorIOTCListener;
    }

    @Override
    public void receiveFrameYUVData(int i, ByteBuffer byteBuffer, ByteBuffer byteBuffer1, ByteBuffer byteBuffer2, TuyaVideoFrameInfo tuyaVideoFrameInfo, Object o) {
        listener.receiveFrameYUVData(i, byteBuffer, byteBuffer1, byteBuffer2, tuyaVideoFrameInfo, o);
    }

    @Override
    public void receivePCMData(int i, ByteBuffer byteBuffer, TuyaAudioFrameInfo tuyaAudioFrameInfo, Object o) {
        listener.receivePCMData(i, byteBuffer, tuyaAudioFrameInfo, o);
    }

    @Override
    public void onSessionStatusChanged(Object o, int i, int i1) {
        listener.onSessionStatusChanged(o, i, i1);
    }
}
