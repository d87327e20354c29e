// Stand-in for the Tuya camera SDK (not served by any registry): no camera device answers in this build.
package com.tuya.smart.camera.ipccamerasdk.p2p;

import android.content.Context;

import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;
import com.tuya.smart.camera.ipccamerasdk.bean.ConfigCameraBean;

/** One camera reached over P2P: live view, talk, local recording and SD-card playback. */
public interface ICameraP2P {
    enum PLAYMODE { LIVE, PLAYBACK }

    void createDevice(OperationDelegateCallBack callBack, ConfigCameraBean config);

    void connect(OperationDelegateCallBack callBack);

    void disconnect(OperationDelegateCallBack callBack);

    boolean isConnecting();

    void destroyP2P();

    void generateCameraView(Object view);

    void registerP2PCameraListener(AbsP2pCameraListener listener);

    void removeOnP2PCameraListener(AbsP2pCameraListener listener);

    void removeOnP2PCameraListener();

    void startPreview(int clarity, OperationDelegateCallBack callBack);

    void stopPreview(OperationDelegateCallBack callBack);

    void setVideoClarity(int clarity, OperationDelegateCallBack callBack);

    int getMute(PLAYMODE mode);

    void setMute(PLAYMODE mode, int mute, OperationDelegateCallBack callBack);

    void setEchoData(boolean echo);

    void startAudioTalk(OperationDelegateCallBack callBack);

    void stopAudioTalk(OperationDelegateCallBack callBack);

    void sendAudioTalkData(byte[] pcm, int length);

    void snapshot(String dir, Context context, PLAYMODE mode, OperationDelegateCallBack callBack);

    void startRecordLocalMp4(String dir, String name, Context context, OperationDelegateCallBack callBack);

    void stopRecordLocalMp4(OperationDelegateCallBack callBack);

    void queryRecordDaysByMonth(int year, int month, OperationDelegateCallBack callBack);

    void queryRecordTimeSliceByDay(int year, int month, int day, OperationDelegateCallBack callBack);

    void startPlayBack(int startTime, int endTime, int playTime, OperationDelegateCallBack callBack, OperationDelegateCallBack finishCallBack);

    void pausePlayBack(OperationDelegateCallBack callBack);

    void stopPlayBack(OperationDelegateCallBack callBack);

    void setPlayBackSpeed(int speed, OperationDelegateCallBack callBack);

    void startPlayBackDownload(int recordType, int time, String startTime, String endTime, OperationDelegateCallBack callBack, ProgressCallBack progressCallBack, OperationDelegateCallBack finishCallBack);

    void pausePlayBackDownload(OperationDelegateCallBack callBack);

    void resumePlayBackDownload(OperationDelegateCallBack callBack);

    void stopPlayBackDownload(OperationDelegateCallBack callBack);
}
