/*
 * Puts a vendor P2P camera session behind the IMonitorCameraViewController contract. initView
 * builds a TuyaCameraView, gets a P2P camera for the device from TuyaUtils, and attaches a
 * MyTuyaCameraView whose frames pass through dispatchVideoFrame. There each YUV frame goes either
 * to the view's own renderer or, when rectification is on, to a TuyaImageRectifierHelper.
 * Recording, intercom, mute and snapshot calls are forwarded to the P2P camera, and their results
 * come back through the record, call and mute listeners. Direction, play and playback controllers
 * are built lazily from the device id, P2P objects and DeviceBean captured by initView, so
 * initView must run first.
 */
package com.lanmenix.aiot.vendor.tuya.camera;

import android.content.Context;
import android.view.View;

import com.lanmenix.aiot.contract.camera.callback.Consumer2;
import com.lanmenix.aiot.contract.camera.callback.ICameraCallListener;
import com.lanmenix.aiot.contract.camera.callback.ICameraMuteListener;
import com.lanmenix.aiot.contract.camera.callback.ICameraRecordListener;
import com.lanmenix.aiot.contract.camera.contract.IMonitorCameraDirectionController;
import com.lanmenix.aiot.contract.camera.contract.IMonitorCameraPlayController;
import com.lanmenix.aiot.contract.camera.contract.IMonitorCameraViewController;
import com.lanmenix.aiot.contract.camera.contract.IMonitorPlaybackController;
import com.lanmenix.aiot.contract.camera.info.CameraResponseInfo;
import com.lanmenix.aiot.vendor.tuya.camera.util.TuyaImageRectifierHelper;
import com.lanmenix.aiot.vendor.tuya.camera.util.TuyaUtils;
import com.lanmenix.aiot.vendor.tuya.camera.widget.MyTuyaCameraView;
import com.lanmenix.aiot.vendor.tuya.common.utils.TuyaDeviceHelper;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.tuya.smart.camera.camerasdk.bean.TuyaAudioFrameInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderDirectionCallback;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.monitor.Monitor;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.p2p.TuyaSmartCameraP2P;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.nio.ByteBuffer;

public class TuyaMonitorCameraViewController implements IMonitorCameraViewController {
    private Context context;
    private String deviceId;
    private TuyaCameraView tuyaCameraView;
    private ICameraP2P p2pCamera;
    private TuyaSmartCameraP2P smartCameraP2P;
    private IMonitorCameraPlayController playController;
    private IMonitorCameraDirectionController directionController;
    private IMonitorPlaybackController playbackController;
    MyTuyaCameraView myCameraView;
    /**
     * Only ever set to true, so any later initView on the same instance is ignored, even after
     * stopRecord.
     */
    private boolean initialized = false;
    private ICameraRecordListener recordListener;
    private ICameraCallListener callListener;
    private ICameraMuteListener muteListener;
    /**
     * Volatile because dispatchVideoFrame reads it from frame callbacks while setMute, setMode or
     * the teardown methods may swap it.
     */
    private volatile TuyaImageRectifierHelper imageRectifier;
    /**
     * Set only by setMute; while true, video frames and snapshots go through the rectifier
     * whenever one exists.
     */
    private boolean rectifyEnabled = false;
    private DeviceBean deviceBean;
    /**
     * Chooses the rectifier preset in startRectifier and is changed only through setMode; the mode
     * passed to initView is not stored here.
     */
    private int mode = 0;

    @Override
    public void setRecordListener(ICameraRecordListener listener) {
        this.recordListener = listener;
    }

    @Override
    public void setCallListener(ICameraCallListener callListener) {
        this.callListener = callListener;
    }

    @Override
    public void setMuteListener(ICameraMuteListener listener) {
        this.muteListener = listener;
    }

    @Override
    public void initView(Context context, int mode, String deviceId) {
        if (initialized) {
            return;
        }
        initialized = true;
        // The application context is kept for later rectifier creation, while the view itself is
        // built with the caller's context.
        this.context = context.getApplicationContext();
        this.deviceId = deviceId;

        // Order matters: initP2P reads tuyaCameraView.createdView(), so the view must exist first,
        // and deviceBean is loaded last, before any lazy controller is built.
        initCameraView(context, mode);

        initP2P(mode);
        loadDeviceBean(deviceId);
    }

    private void initCameraView(Context context, int mode) {
        tuyaCameraView = new TuyaCameraView(context);
        tuyaCameraView.createVideoView(deviceId);
        // Maps render-view drag gestures to startMove codes: left 1, down 2, right 3, up 4 and
        // cancel 0. The first gesture creates the direction controller.
        tuyaCameraView.setOnRenderDirectionCallback(new OnRenderDirectionCallback() {
            @Override
            public void onLeft() {
                LogUtil.debug("TuyaMonitorCameraViewController", "OnRenderDirection onLeft");
                getDirectionController().startMove(1);
            }

            @Override
            public void onRight() {
                LogUtil.debug("TuyaMonitorCameraViewController", "OnRenderDirection onRight");
                getDirectionController().startMove(3);
            }

            @Override
            public void onUp() {
                LogUtil.debug("TuyaMonitorCameraViewController", "OnRenderDirection onDown");
                getDirectionController().startMove(4);
            }

            @Override
            public void onDown() {
                LogUtil.debug("TuyaMonitorCameraViewController", "mCameraView onUp");
                getDirectionController().startMove(2);
            }

            @Override
            public void onCancel() {
                LogUtil.debug("TuyaMonitorCameraViewController", "OnRenderDirection onCancel");
                getDirectionController().startMove(0);
            }
        });
    }

    @Override
    public View getView() {
        return tuyaCameraView;
    }

    @Override
    public void stopRecord() {
        // Full teardown: it stops movement, releases the play controller, destroys the P2P link,
        // drops the cached camera and device in TuyaUtils and stops the rectifier. Afterwards
        // getView returns null.
        if (directionController != null) {
            directionController.stopMove();
            directionController = null;
        }
        if (playController != null) {
            playController.release();
            playController = null;
        }

        if (p2pCamera != null) {
            // The P2P link is destroyed before its listener is removed, and the field is cleared
            // so setVisible becomes a no-op.
            p2pCamera.destroyP2P();
            p2pCamera.removeOnP2PCameraListener();
            p2pCamera = null;
        }

        TuyaUtils.removeP2pCamera(deviceId);
        releaseRectifier();
        TuyaUtils.releaseDevice(deviceId);
        tuyaCameraView = null;
    }

    @Override
    public void snapshot(Context context, String filePre, String deviceId,
                         Consumer2<Integer, String> callback) {
        // With rectification active, the corrected image is saved by the rectifier as filePre +
        // deviceId + ".png" and the P2P camera is not used. For example, filePre "shots/" and
        // device "abc" give "shots/abc.png".
        if (rectifyEnabled && imageRectifier != null) {
            String path = filePre + deviceId + ".png";
            imageRectifier.requestSave(path, callback);
            return;
        }

        OperationDelegateCallBack callBack = new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // data 为截图路径
                int extIndex = data.lastIndexOf(".");
                // The extension keeps its dot, so "x/a.jpg" becomes filePre + deviceId + ".jpg". A
                // path with no dot gets no extension.
                String ext = extIndex == -1 ? "" : data.substring(extIndex);
                File file = new File(data);
                String newFilePath = filePre + deviceId + ext;
                boolean rename = file.renameTo(new File(newFilePath));
                // If the rename fails, the callback receives the original snapshot path.
                if (callback != null) {
                    callback.accept(CameraResponseInfo.CODE_SUCCESS, rename ? newFilePath : data);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                LogUtil.debug("TuyaMonitorCameraViewController", "snapShot -> onFailure -> [" + sessionId + "][" + requestId + "]");
                if (callback != null) {
                    callback.accept(errCode, "");
                }
            }
        };
        // The SDK writes the live-stream image and reports its path to onSuccess, which renames it
        // to the caller's name.
        p2pCamera.snapshot(filePre, context, ICameraP2P.PLAYMODE.LIVE, callBack);
    }

    @Override
    public void startRecord(String path, String name, Context context) {
        // Only the application context reaches the SDK, so the caller's context is not held by the
        // pending callback.
        context = context.getApplicationContext();
        OperationDelegateCallBack callBack = new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (recordListener != null) {
                    // State code 1 reports a start of local MP4 recording, with true for success
                    // and false for failure.
                    recordListener.onRecordStateChanged(1, true);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                LogUtil.debug("TuyaMonitorCameraViewController", "startRecord -> onFailure -> [" + sessionId + "][" + requestId + "][" + errCode + "]");
                if (recordListener != null) {
                    recordListener.onRecordStateChanged(1, false);
                }
            }
        };
        p2pCamera.startRecordLocalMp4(path, name, context, callBack);
    }

    @Override
    public void pause() {
        // Stops local MP4 recording and reports state code 2 to the record listener.
        p2pCamera.stopRecordLocalMp4(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (recordListener != null) {
                    recordListener.onRecordStateChanged(2, true);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                LogUtil.debug("TuyaMonitorCameraViewController", "stopRecord -> onFailure -> [" + sessionId + "][" + requestId + "][" + errCode + "]");
                if (recordListener != null) {
                    recordListener.onRecordStateChanged(2, false);
                }
            }
        });
    }

    @Override
    public void play() {
        // Starts two-way audio talk. callListener is used without a null check, so setCallListener
        // must be called before this.
        p2pCamera.startAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                callListener.onCallStateChanged(1, true);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                LogUtil.debug("TuyaMonitorCameraViewController", "startCall -> onFailure -> [" + sessionId + "][" + requestId + "][" + errCode + "]");
                callListener.onCallStateChanged(1, false);
            }
        });
    }

    @Override
    public void destroy() {
        // Stops audio talk and reports call state code 2 through the same unchecked callListener.
        p2pCamera.stopAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                callListener.onCallStateChanged(2, true);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                LogUtil.debug("TuyaMonitorCameraViewController", "stopCall -> onFailure -> [" + sessionId + "][" + requestId + "][" + errCode + "]");
                callListener.onCallStateChanged(2, false);
            }
        });
    }

    @Override
    public void setVisible(boolean mute) {
        if (p2pCamera == null) {
            return;
        }

        // The current mute state is read before the change so a failure can report the unchanged
        // state. For example, when unmuted (0) and asked to mute, a failure sends (true, false).
        boolean muteStatus = p2pCamera.getMute(ICameraP2P.PLAYMODE.LIVE) == 1;
        LogUtil.debug("TuyaMonitorCameraViewController", this + " -> setMute [" + muteStatus + "] -> " + mute);
        p2pCamera.setMute(ICameraP2P.PLAYMODE.LIVE, mute ? 1 : 0, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // On success the SDK returns the new mute value as a string, where "1" means
                // muted.
                int mute = Integer.parseInt(data);
                if (muteListener != null) {
                    muteListener.onMuteSuccess(false, mute == 1);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                LogUtil.debug("TuyaMonitorCameraViewController", "setMute -> onFailure -> [" + sessionId + "][" + requestId + "][" + errCode + "]");
                if (muteListener != null) {
                    muteListener.onMuteSuccess(true, muteStatus);
                }
            }
        });
    }

    @Override
    public IMonitorCameraDirectionController getDirectionController() {
        // Built on first use from deviceBean; stopRecord and takeSnapshot clear it so the next
        // call builds a fresh one.
        if (directionController == null) {
            directionController = new TuyaMonitorCameraDirectionController(deviceBean);
        }
        return directionController;
    }

    @Override
    public IMonitorCameraPlayController getPlayController() {
        if (playController == null) {
            // Captures the current P2P objects and this controller; stopRecord releases it and
            // clears the field.
            playController = new TuyaMonitorCameraPlayController(deviceId, this, smartCameraP2P, p2pCamera, deviceBean);
        }
        return playController;
    }

    @Override
    public IMonitorPlaybackController getPlaybackController() {
        if (playbackController == null) {
            playbackController = new TuyaMonitorPlaybackController(this, p2pCamera, deviceBean);
        }
        return playbackController;
    }

    @Override
    public void setMute(boolean mute) {
        // The flag is set before the rectifier starts and before it stops. Frames therefore switch
        // to the rectifier only once it is assigned, and return to frameListener at once when
        // turned off.
        rectifyEnabled = mute;
        if (mute) {
            startRectifier(context);
        } else {
            releaseRectifier();
        }
    }

    void setMode(int mode) {
        // A repeated mode is ignored; a new mode rebuilds the rectifier because its preset depends
        // on mode.
        if (this.mode == mode) {
            return;
        }
        this.mode = mode;
        restartRectifier();
    }

    @Override
    public void toggleRecord() {
        // Reattaches myCameraView to the P2P camera and resumes an existing play controller. It
        // needs initView to have created both objects.
        LogUtil.debugCallerAndSave("-----reGenerateCameraViewP2P " + p2pCamera.hashCode() + " " + myCameraView.hashCode(), LogPath.tuyaDir);
        p2pCamera.generateCameraView(myCameraView);
        if (playController != null) {
            playController.resume();
        }
    }

    @Override
    public void takeSnapshot() {
        // Partial teardown: movement and the rectifier stop and the view is dropped, but the P2P
        // camera and play controller stay alive, unlike stopRecord.
        if (directionController != null) {
            directionController.stopMove();
            directionController = null;
        }
        releaseRectifier();
        tuyaCameraView = null;
    }

    private void initP2P(int mode) {
        p2pCamera = TuyaUtils.getOrCreateP2pCamera(deviceId, mode);
        // Clears the click, gesture and touch listeners on the created Monitor view, so its own
        // input handling is turned off.
        clearMonitorListeners(tuyaCameraView);
        // The created view's renderer becomes the fallback target for video and the only target
        // for audio and session status.
        frameListener = (IRegistorIOTCListener) tuyaCameraView.createdView();
        // Wraps the renderer so that video frames pass through dispatchVideoFrame, while PCM audio
        // and session changes are forwarded unchanged.
        myCameraView = new MyTuyaCameraView(LibApp.getContext(), new IRegistorIOTCListener() {
            @Override
            public void receiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, TuyaVideoFrameInfo frameInfo, Object camera) {
                dispatchVideoFrame(sessionId, y, u, v, frameInfo, camera);
            }

            @Override
            public void receivePCMData(int sessionId, ByteBuffer pcm, TuyaAudioFrameInfo info, Object o) {
                frameListener.receivePCMData(sessionId, pcm, info, o);
            }

            @Override
            public void onSessionStatusChanged(Object camera, int sessionId, int status) {
                frameListener.onSessionStatusChanged(camera, sessionId, status);
            }
        });

        p2pCamera.generateCameraView(myCameraView);

        // Mode 1 maps to P2P mode 1; any other value, such as 0 or 2, maps to 2.
        int p2pMode = mode == 1 ? 1 : 2;
        smartCameraP2P = new TuyaSmartCameraP2P(p2pMode, deviceId);
    }

    private void clearMonitorListeners(TuyaCameraView tuyaCameraView) {
        Object createdView = tuyaCameraView.createdView();
        if (createdView instanceof Monitor) {
            Monitor monitor = (Monitor) createdView;
            monitor.setOnMonitorClickListener(null);
            monitor.setOnCameraGestureListener(null);
            monitor.setOnTouchListener(null);
        }
    }

    private void loadDeviceBean(String deviceId) {
        deviceBean = TuyaDeviceHelper.getDeviceBeanById(deviceId);
    }

    void restartRectifier() {
        // Runs only while rectification is enabled; releasing first is required because
        // startRectifier returns early if a rectifier exists.
        if (rectifyEnabled) {
            releaseRectifier();
            startRectifier(context);
        }
    }

    private void startRectifier(Context context) {
        // No-op when one is running. Mode 2 uses preset 1. Mode 1 uses preset 1 for clarity 4 and
        // preset 2 for clarity 2. Any other clarity, a missing play controller, or mode 0 leaves
        // imageRectifier null, so frames and snapshots keep the normal path even though
        // rectifyEnabled is true.
        if (imageRectifier != null) {
            return;
        }
        if (mode == 2) {
            imageRectifier = TuyaImageRectifierHelper.create(context, frameListener, 1, true);
        } else if (mode == 1) {
            if (playController != null) {
                // The cast holds because getPlayController only ever creates a
                // TuyaMonitorCameraPlayController.
                int clarity = ((TuyaMonitorCameraPlayController) playController).getClarity();
                if (clarity == 4) {
                    imageRectifier = TuyaImageRectifierHelper.create(context, frameListener, 1, true);
                } else if (clarity == 2) {
                    imageRectifier = TuyaImageRectifierHelper.create(context, frameListener, 2, true);
                }
            }
        }
    }

    /**
     * Set in initP2P from the TuyaCameraView's created view and also handed to the rectifier.
     */
    IRegistorIOTCListener frameListener;

    private void releaseRectifier() {
        // Does nothing when no rectifier exists, so each teardown path and setMute(false) can call
        // it freely.
        if (imageRectifier != null) {
            imageRectifier.stop();
            imageRectifier = null;
        }
    }

    private void dispatchVideoFrame(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v,
                                    TuyaVideoFrameInfo frameInfo, Object camera) {
        // The field is copied once, so a rectifier released between the check and the call cannot
        // cause a null dereference.
        TuyaImageRectifierHelper rectifier = imageRectifier;
        if (rectifyEnabled && rectifier != null) {
            rectifier.onYuvFrame(sessionId, y, u, v, frameInfo, camera);
        } else {
            frameListener.receiveFrameYUVData(sessionId, y, u, v, frameInfo, camera);
        }
    }
}
