/*
 * Adapts a P2P camera session object to the app's monitor-camera play contract and reports each
 * outcome through optional callbacks. Preparation runs setPlayResultListener, then
 * requestCameraInfo, which checks the device and fetches its config, then createDevice, which also
 * calls resume to register the frame, session and echo listener. The other calls drive the
 * session: setStopResultListener connects it on a computation thread, startPlay disconnects it,
 * setClarityWithResult starts preview and stopPlay stops it. The cameraP2P field is shared by all
 * of these, and release nulls it for good, after which each method that uses it reports false or
 * returns. Listener fields set at any time are read by the registered listener on each SDK
 * callback.
 */
package com.lanmenix.aiot.vendor.tuya.camera;

import androidx.core.util.Consumer;

import com.lanmenix.aiot.contract.camera.callback.Consumer2;
import com.lanmenix.aiot.contract.camera.callback.ICameraClarityListener;
import com.lanmenix.aiot.contract.camera.callback.IConnStatusListener;
import com.lanmenix.aiot.contract.camera.contract.IMonitorCameraPlayController;
import com.lanmenix.aiot.vendor.tuya.camera.util.TuyaUtils;
import com.lanmenix.aiot.vendor.tuya.common.FamilyManager;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.bean.ConfigCameraBean;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.p2p.ICameraConfig;
import com.tuya.smart.camera.middleware.p2p.TuyaSmartCameraP2P;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.nio.ByteBuffer;

/**
 * 监控摄像头的播放控制
 */
class TuyaMonitorCameraPlayController implements IMonitorCameraPlayController {

    /**
     * Used to look up the device afresh on each call in isMuted and checkPrecondition, and in log
     * lines.
     */
    private final String deviceId;

    /**
     * Receives setMode(1) before preview starts and restartRectifier whenever the stored clarity
     * changes.
     */
    private final TuyaMonitorCameraViewController viewController;

    private final TuyaSmartCameraP2P smartCameraP2P;

    /**
     * Not final because release sets it to null, so each method checks it or copies it first.
     */
    private ICameraP2P cameraP2P;

    /**
     * Captured once at construction and used by setMute and isRecording, unlike isMuted, which
     * looks the device up again each time.
     */
    private final DeviceBean deviceBean;

    /**
     * Last known clarity, starting at 4; it changes only through updateClarity and is read via
     * getClarity.
     */
    private int clarity = 4;

    private ICameraClarityListener clarityListener;

    /**
     * Kept so that resume can remove the previously registered listener before adding a new one,
     * so repeated resume calls never stack listeners.
     */
    private AbsP2pCameraListener p2pCameraListener;

    /**
     * This and the next two consumers are read by the P2P listener on every callback and may be
     * null.
     */
    private IConnStatusListener connStatusListener;

    private Consumer<Long> timeStampListener;

    private Consumer<Double> audioLevelListener;

    TuyaMonitorCameraPlayController(
            String deviceId,
            TuyaMonitorCameraViewController viewController,
            TuyaSmartCameraP2P smartCameraP2P,
            ICameraP2P iCameraP2P,
            DeviceBean deviceBean
    ) {
        this.deviceId = deviceId;
        this.viewController = viewController;
        this.smartCameraP2P = smartCameraP2P;
        this.cameraP2P = iCameraP2P;
        this.deviceBean = deviceBean;
    }

    @Override
    public void setClarityListener(ICameraClarityListener cameraClarityListener) {
        this.clarityListener = cameraClarityListener;
    }

    @Override
    public boolean isPlaying() {
        // After release, reports false; otherwise the result is the session's isConnecting state.
        if (cameraP2P == null) {
            return false;
        }
        return cameraP2P.isConnecting();
    }

    @Override
    public boolean isMuted() {
        // Returns false when the device is unknown; otherwise it returns the device's online flag.
        DeviceBean deviceBean = FamilyManager.getInstance().getDeviceByUuid(deviceId);
        if (deviceBean == null) {
            return false;
        }
        return deviceBean.getIsOnline();
    }

    @Override
    public void setPlayResultListener(Consumer2<Boolean, Integer> callback) {
        // Starts the prepare chain; the callback gets (true, 0) only when createDevice succeeds,
        // and (false, code) on any earlier failure.
        requestCameraInfo(callback);
    }

    @Override
    public void setStopResultListener(Consumer2<Boolean, Integer> callback) {
        // A true result means checkPrecondition has already reported to the callback.
        if (checkPrecondition(callback)) {
            return;
        }
        LogUtil.debugCallerAndSave("cameraP2p start connect:" + cameraP2P, LogPath.tuyaDir);
        ThreadUtil.runOnComputation(new Runnable() {
            @Override
            public void run() {
                // Read into a local inside the task because release may null the field between the
                // check above and this run.
                ICameraP2P p2p = cameraP2P;
                if (p2p == null) {
                    notifyResult(callback, false, 0);
                    return;
                }

                p2p.connect(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        LogUtil.debugCallerAndSave("cameraP2p connect onSuccess " + sessionId + " : " + requestId + " : " + data, LogPath.tuyaDir);
                        // The integer is always 0 on connect; only the boolean tells success from
                        // failure.
                        notifyResult(callback, true, 0);
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        LogUtil.debugCallerAndSave("cameraP2p connect fail " + sessionId + " : " + requestId + " : " + errCode, LogPath.tuyaDir);
                        notifyResult(callback, false, 0);
                    }
                });

            }
        });
    }

    @Override
    public void startPlay(Consumer<Boolean> callback) {
        if (cameraP2P == null) {
            LogUtil.debugCallerAndSave("cameraP2p is null, disconnect return", LogPath.tuyaDir);
            notifyValue(callback, false);
            return;
        }
        LogUtil.debugCallerAndSave("cameraP2p disconnect ", LogPath.tuyaDir);

        // The callback gets true only when the SDK confirms the disconnect.
        cameraP2P.disconnect(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                notifyValue(callback, true);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                notifyValue(callback, false);
            }
        });
    }

    @Override
    public void setClarityWithResult(int clarity, Consumer<Boolean> callback) {
        // Runs before the null check, so the view mode changes even when the call ends with false.
        viewController.setMode(1);

        // Example: with clarity 4, requesting 2 stores 2 and restarts the rectifier once;
        // requesting 4 again does nothing.
        updateClarity(clarity);
        LogUtil.debugCallerAndSave("mICameraP2P start startPreview", LogPath.tuyaDir);
        if (cameraP2P == null) {
            LogUtil.debugCallerAndSave("startPreview cameraP2p is null", LogPath.tuyaDir);
            notifyValue(callback, false);
            return;
        }
        cameraP2P.startPreview(clarity, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                notifyValue(callback, true);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                notifyValue(callback, false);
            }
        });
    }

    @Override
    public void stopPlay(Consumer<Boolean> stopCallback) {

        if (cameraP2P == null) {
            LogUtil.debugCallerAndSave("cameraP2p is null, stopPreview return", LogPath.tuyaDir);
            notifyValue(stopCallback, false);
            return;
        }

        // The callbacks below hold stopCallback strongly, so it is kept until stopPreview answers.
        LogUtil.debugCallerAndSave("cameraP2p stopPreview ", LogPath.tuyaDir);
        // stopPreview is issued only on a connected session; otherwise false is reported without
        // an SDK call.
        if (cameraP2P.isConnecting()) {
            cameraP2P.stopPreview(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    notifyValue(stopCallback, true);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    notifyValue(stopCallback, false);
                }
            });
        } else {
            notifyValue(stopCallback, false);
        }
    }

    int getClarity() {
        return clarity;
    }

    /**
     * Returns true when the caller must stop. The checks run in order: unknown device gives
     * (false, 1), offline gives (false, 2), null session gives (false, 0), so an offline device
     * after release reports 2.
     */
    private boolean checkPrecondition(Consumer2<Boolean, Integer> callback) {

        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        if (deviceBean == null) {
            notifyResult(callback, false, 1);
            return true;
        }

        if (!deviceBean.getIsOnline()) {
            notifyResult(callback, false, 2);
            return true;
        }

        if (cameraP2P == null) {
            notifyResult(callback, false, 0);
            return true;
        }

        return false;
    }

    private void requestCameraInfo(Consumer2<Boolean, Integer> callback) {
        if (checkPrecondition(callback)) {
            return;
        }

        // On success the fetched config goes straight to createDevice; on failure the callback
        // gets (false, 0).
        smartCameraP2P.requestCameraInfo(deviceId, new ICameraConfig() {

            @Override
            public void onSuccess(BusinessResponse businessResponse, ConfigCameraBean config, String devId) {
                LogUtil.debugCallerAndSave("mICameraP2P request camera info onSuccess ", LogPath.tuyaDir);
                createDevice(config, callback);
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, ConfigCameraBean config, String errorMsg) {
                LogUtil.debugCallerAndSave("mICameraP2P request camera info onFailure " + errorMsg, LogPath.tuyaDir);
                notifyResult(callback, false, 0);
            }
        });
    }

    private void createDevice(ConfigCameraBean config, Consumer2<Boolean, Integer> callback) {
        // Rechecked because the config request answers later, and release may have run in between.
        if (cameraP2P == null) {
            notifyResult(callback, false, 0);
            return;
        }
        LogUtil.debugCallerAndSave("cameraP2p createDevice ", LogPath.tuyaDir);
        cameraP2P.createDevice(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                LogUtil.debugCallerAndSave("cameraP2p createDevice onSuccess", LogPath.tuyaDir);
                notifyResult(callback, true, 0);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                LogUtil.debugCallerAndSave("cameraP2p createDevice onFailure " + sessionId + " errorCode " + errCode, LogPath.tuyaDir);
                notifyResult(callback, false, 0);
            }
        }, config);

        // Called right after createDevice is issued, not from its callback, so the listener is
        // registered whether or not createDevice succeeds.
        resume();
    }

    @Override
    public void resume() {

        if (cameraP2P == null) {
            return;
        }

        // Echo data is enabled so that onReceiveSpeakerEchoData below is delivered PCM.
        cameraP2P.setEchoData(true);

        if (p2pCameraListener != null) {
            cameraP2P.removeOnP2PCameraListener(p2pCameraListener);
        }

        // The listener reads the listener fields at call time, so consumers set after resume are
        // still used.
        p2pCameraListener = new AbsP2pCameraListener() {

            @Override
            public void onReceiveFrameYUVData(int sessionId, ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, TuyaVideoFrameInfo tuyaVideoFrameInfo, Object camera) {

                LogUtil.verbose("TuyaMonitorCameraPlayController", "mICameraP2P + p2pcameraion 6 onReceiveFrameYUVData" + tuyaVideoFrameInfo.getTimeStamp());
                if (connStatusListener != null) {
                    // Called on every frame, not once per connection, so the listener must
                    // tolerate repeated calls.
                    connStatusListener.onConnected();
                }
                // The frame timestamp is multiplied by 1000 before it is delivered; for example,
                // 1234 becomes 1234000.
                notifyValue(timeStampListener, tuyaVideoFrameInfo.getTimeStamp() * 1000L);
            }


            @Override
            public void onSessionStatusChanged(Object camera, int sessionId, int errCode) {
                // Only negative codes are reported as a disconnect; zero and positive codes are
                // ignored.
                if (connStatusListener != null && errCode < 0) {
                    connStatusListener.onConnectStatusChanged(false, errCode);
                }
            }

            @Override
            public void onReceiveSpeakerEchoData(ByteBuffer pcm, int sampleRate) {
                // Reads the buffer's full capacity; if fewer bytes remain, get throws, the catch
                // below logs it, and that chunk is neither measured nor sent.
                int pcmBufSize = pcm.capacity();
                try {
                    byte[] resultPcmBytes = new byte[pcmBufSize];
                    pcm.get(resultPcmBytes, 0, pcmBufSize);
                    // The level is the mean absolute value of the signed bytes; for example, {10,
                    // -20, 30, -40} gives 100 / 4 = 25.0, and a zero-capacity buffer gives NaN.
                    double total = 0;
                    for (byte b : resultPcmBytes) {
                        total += Math.abs(b);
                    }
                    notifyValue(audioLevelListener, total / pcmBufSize);

                    if (cameraP2P != null) {
                        // The same bytes that were measured are forwarded as talk audio.
                        cameraP2P.sendAudioTalkData(resultPcmBytes, pcmBufSize);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Left empty; only timestamped YUV frames, session status and echo data are handled.
            @Override
            public void receiveFrameDataForMediaCodec(int sessionId, byte[] buffer, int length, int frameRate, byte[] codecId, boolean isKeyFrame, int frameIndex) {
            }

            @Override
            public void onReceiveFrameYUVData(int sessionId, ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, int width, int height, int frameRate, int isKeyFrame, long timestamp, long progress, long duration, Object camera) {
            }

            @Override
            public void onReceiveAudioBufferData(int sessionId, int audioFormat, int audioSource, long audioData, long l1, long l2) {
            }
        };
        cameraP2P.registerP2PCameraListener(p2pCameraListener);
    }

    @Override
    public void setMute(boolean isMute) {
        if (deviceBean == null) {
            LogUtil.debugCallerAndSave("tuyaCameraDevice null " + deviceId, LogPath.tuyaDir);
            return;
        }

        // Writes the flag to data point "105" of the stored device.
        TuyaUtils.publishDpValue(deviceBean.getDevId(), "105", isMute);
    }

    @Override
    public boolean isRecording() {
        if (deviceBean == null) {
            LogUtil.debugCallerAndSave("tuyaCameraDevice null " + deviceId, LogPath.tuyaDir);
            return false;
        }
        // Reads the same data point "105" that setMute writes.
        return TuyaUtils.getBooleanDp(deviceBean.getDevId(), "105");
    }

    @Override
    public void setClarity(int clarity) {

        if (cameraP2P == null) {
            return;
        }
        // On success the stored clarity comes from the SDK's data string, not from the argument,
        // and the listener is told true before that string is parsed.
        cameraP2P.setVideoClarity(clarity, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (clarityListener != null) {
                    clarityListener.onClarityChanged(true);
                }
                updateClarity(Integer.parseInt(data));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                LogUtil.debug("TuyaMonitorCameraPlayController", "setVideoClarity -> onFailure -> [" + sessionId + "][" + requestId + "][" + errCode + "]");
                if (clarityListener != null) {
                    clarityListener.onClarityChanged(false);
                }
            }
        });
    }

    @Override
    public void setConnStatusListener(IConnStatusListener listener) {
        this.connStatusListener = listener;
    }

    @Override
    public void getBitrate(Consumer<Long> stampIn) {
        // Stores the consumer that the frame callback feeds with scaled timestamps.
        this.timeStampListener = stampIn;
    }

    @Override
    public void getFrameRate(Consumer<Double> frameRate) {
        // Stores the consumer that the echo callback feeds with the mean audio level.
        this.audioLevelListener = frameRate;
    }

    @Override
    public void release() {
        if (cameraP2P != null) {
            // The no-argument removal clears the session's listeners; afterwards resume returns
            // early because the session is null.
            cameraP2P.removeOnP2PCameraListener();
            cameraP2P = null;
        }
    }

    /**
     * Null-safe delivery shared by all two-value results.
     */
    private <T, R> void notifyResult(Consumer2<T, R> callback, T t, R r) {
        if (callback != null) callback.accept(t, r);
    }

    /**
     * Null-safe delivery shared by all single-value results and listener updates.
     */
    private <T> void notifyValue(Consumer<T> callback, T t) {
        if (callback != null) callback.accept(t);
    }

    private void updateClarity(int c) {
        // Unchanged values skip the rectifier restart.
        if (clarity == c) {
            return;
        }
        clarity = c;
        viewController.restartRectifier();
    }
}
