// Stand-in for the Tuya camera SDK (not served by any registry): no camera device answers in this build.
package com.tuya.smart.camera.ipccamerasdk;

import android.content.Context;

import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;
import com.tuya.smart.camera.ipccamerasdk.bean.ConfigCameraBean;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * P2P camera of the IPC kinds. No camera answers in this build: connecting fails, so every
 * operation that needs a session fails with {@link #ERROR_NOT_CONNECTED}. What is local to the
 * phone (the device handle from its config, mute per mode, echo, listeners, the render view) is
 * kept as set.
 */
public class IPCTuyaP2PCamera implements ICameraP2P {
    /** No P2P session with the camera. */
    public static final int ERROR_NOT_CONNECTED = -1;
    /** createDevice was given no configuration. */
    public static final int ERROR_NO_CONFIG = -2;

    private ConfigCameraBean config;
    private boolean connected;
    private boolean echo;
    private Object cameraView;
    private final Map<PLAYMODE, Integer> mute = new EnumMap<>(PLAYMODE.class);
    private final List<AbsP2pCameraListener> listeners = new ArrayList<>();

    private static void fail(OperationDelegateCallBack callBack, int code) {
        if (callBack != null) {
            callBack.onFailure(0, 0, code);
        }
    }

    private static void succeed(OperationDelegateCallBack callBack, String data) {
        if (callBack != null) {
            callBack.onSuccess(0, 0, data);
        }
    }

    /** Runs nothing on the camera: without a session the call fails. */
    private void needSession(OperationDelegateCallBack callBack) {
        fail(callBack, ERROR_NOT_CONNECTED);
    }

    @Override
    public void createDevice(OperationDelegateCallBack callBack, ConfigCameraBean config) {
        if (config == null) {
            fail(callBack, ERROR_NO_CONFIG);
            return;
        }
        this.config = config;
        succeed(callBack, null);
    }

    @Override
    public void connect(OperationDelegateCallBack callBack) {
        // No camera is reachable, with or without a device handle.
        connected = false;
        fail(callBack, ERROR_NOT_CONNECTED);
    }

    @Override
    public void disconnect(OperationDelegateCallBack callBack) {
        connected = false;
        succeed(callBack, null);
    }

    @Override
    public boolean isConnecting() {
        return connected;
    }

    @Override
    public void destroyP2P() {
        connected = false;
        config = null;
        cameraView = null;
    }

    @Override
    public void generateCameraView(Object view) {
        cameraView = view;
    }

    @Override
    public void registerP2PCameraListener(AbsP2pCameraListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeOnP2PCameraListener(AbsP2pCameraListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void removeOnP2PCameraListener() {
        listeners.clear();
    }

    @Override
    public void startPreview(int clarity, OperationDelegateCallBack callBack) {
        needSession(callBack);
    }

    @Override
    public void stopPreview(OperationDelegateCallBack callBack) {
        needSession(callBack);
    }

    @Override
    public void setVideoClarity(int clarity, OperationDelegateCallBack callBack) {
        needSession(callBack);
    }

    @Override
    public int getMute(PLAYMODE mode) {
        Integer value = mute.get(mode);
        return value == null ? 0 : value;
    }

    /** Mute is the phone's own audio output, so it takes effect without a session. */
    @Override
    public void setMute(PLAYMODE mode, int value, OperationDelegateCallBack callBack) {
        mute.put(mode, value);
        succeed(callBack, String.valueOf(value));
    }

    @Override
    public void setEchoData(boolean echo) {
        this.echo = echo;
    }

    @Override
    public void startAudioTalk(OperationDelegateCallBack callBack) {
        needSession(callBack);
    }

    @Override
    public void stopAudioTalk(OperationDelegateCallBack callBack) {
        needSession(callBack);
    }

    @Override
    public void sendAudioTalkData(byte[] pcm, int length) {
        // Dropped: there is no session to carry it.
    }

    @Override
    public void snapshot(String dir, Context context, PLAYMODE mode, OperationDelegateCallBack callBack) {
        needSession(callBack);
    }

    @Override
    public void startRecordLocalMp4(String dir, String name, Context context, OperationDelegateCallBack callBack) {
        needSession(callBack);
    }

    @Override
    public void stopRecordLocalMp4(OperationDelegateCallBack callBack) {
        needSession(callBack);
    }

    @Override
    public void queryRecordDaysByMonth(int year, int month, OperationDelegateCallBack callBack) {
        needSession(callBack);
    }

    @Override
    public void queryRecordTimeSliceByDay(int year, int month, int day, OperationDelegateCallBack callBack) {
        needSession(callBack);
    }

    @Override
    public void startPlayBack(int startTime, int endTime, int playTime, OperationDelegateCallBack callBack, OperationDelegateCallBack finishCallBack) {
        needSession(callBack);
    }

    @Override
    public void pausePlayBack(OperationDelegateCallBack callBack) {
        needSession(callBack);
    }

    @Override
    public void stopPlayBack(OperationDelegateCallBack callBack) {
        needSession(callBack);
    }

    @Override
    public void setPlayBackSpeed(int speed, OperationDelegateCallBack callBack) {
        needSession(callBack);
    }

    @Override
    public void startPlayBackDownload(int recordType, int time, String startTime, String endTime, OperationDelegateCallBack callBack, ProgressCallBack progressCallBack, OperationDelegateCallBack finishCallBack) {
        needSession(callBack);
    }

    @Override
    public void pausePlayBackDownload(OperationDelegateCallBack callBack) {
        needSession(callBack);
    }

    @Override
    public void resumePlayBackDownload(OperationDelegateCallBack callBack) {
        needSession(callBack);
    }

    @Override
    public void stopPlayBackDownload(OperationDelegateCallBack callBack) {
        needSession(callBack);
    }
}
