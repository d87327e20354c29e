/*
 * Adapts the app's playback contract onto a Tuya P2P camera session: most methods forward to a
 * single ICameraP2P call and turn the SDK's OperationDelegateCallBack results into
 * CameraResponseInfo objects handed to optional Consumer callbacks. Query replies arrive as JSON
 * strings and are parsed with Gson into the contract's info types, while failures carry only the
 * SDK error code. The camera view controller is touched only by seekPlayback, which switches its
 * mode before starting playback on a computation thread. The playback-state getter reads a cached
 * data point instead of asking the session. A null callback argument is skipped.
 */
package com.lanmenix.aiot.vendor.tuya.camera;

import androidx.core.util.Consumer;

import com.google.gson.Gson;
import com.lanmenix.aiot.contract.camera.contract.IMonitorPlaybackController;
import com.lanmenix.aiot.contract.camera.info.CameraResponseInfo;
import com.lanmenix.aiot.contract.camera.info.playback.PlaybackDayInfo;
import com.lanmenix.aiot.contract.camera.info.playback.PlaybackTimePieceInfo;
import com.lanmenix.aiot.vendor.tuya.common.utils.TuyaDeviceHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * 回放控制类 Tuya
 */
class TuyaMonitorPlaybackController implements IMonitorPlaybackController {

    /**
     * View controller whose mode is switched by seekPlayback; no other method here uses it.
     */
    private final TuyaMonitorCameraViewController cameraView;

    /**
     * SDK session through which every playback, query, mute and download request is sent; it is
     * fixed at construction, yet seekPlayback still checks it for null on the worker thread.
     */
    private final ICameraP2P cameraP2p;
    /**
     * Supplies the device id used to look up the cached playback-state data point.
     */
    private final DeviceBean device;

    /**
     * Package-private, so instances are created from within this package; the three collaborators
     * are stored as given, without checks.
     */
    TuyaMonitorPlaybackController(TuyaMonitorCameraViewController cameraView, ICameraP2P cameraP2P, DeviceBean device) {
        this.cameraView = cameraView;
        this.cameraP2p = cameraP2P;
        this.device = device;
    }

    /**
     * 获取回放状态
     */
    @Override
    public int getPlaybackState() {
        // Reads data point "110" for this device id through TuyaDeviceHelper, passing 1 as the
        // fallback value; no request is sent to the camera.
        return TuyaDeviceHelper.getDpValueById(device.getDevId(), "110", 1);
    }

    /**
     * 查有录像的天
     */
    @Override
    public void queryPlaybackDays(int year, int month, Consumer<CameraResponseInfo<PlaybackDayInfo>> callback) {
        // Asks the camera which days of the given month have recordings; the reply comes
        // asynchronously, so this method returns before callback runs.
        cameraP2p.queryRecordDaysByMonth(year, month, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (callback != null) {
                    CameraResponseInfo<PlaybackDayInfo> info = new CameraResponseInfo<>();
                    // The SDK returns the day list as a JSON string, which Gson maps onto
                    // PlaybackDayInfo.
                    PlaybackDayInfo dayInfo = new Gson().fromJson(data, PlaybackDayInfo.class);
                    info.setData(dayInfo);
                    callback.accept(info);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                // On failure no data is set; the SDK error code is the only payload.
                if (callback != null) {
                    CameraResponseInfo<PlaybackDayInfo> info = new CameraResponseInfo<>();
                    info.setCode(errCode);
                    callback.accept(info);
                }
            }
        });
    }

    /**
     * 查询当前有录像的时间片段
     */
    @Override
    public void queryTimePieces(int year, int month, int days, Consumer<CameraResponseInfo<PlaybackTimePieceInfo>> callback) {
        LogUtil.e("queryRecordTimeSliceByDay " + year + month + days, LogPath.tuyaDir);
        // Without a connecting session the query is never sent: callback gets code -1 at once, on
        // the caller's thread, and the method returns.
        if (!cameraP2p.isConnecting()) {
            if (callback != null) {
                CameraResponseInfo<PlaybackTimePieceInfo> info = new CameraResponseInfo<>();
                info.setCode(-1);
                callback.accept(info);
            }
            return;
        }

        cameraP2p.queryRecordTimeSliceByDay(year, month, days, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // The success path builds and parses the response before checking callback, so the
                // JSON is parsed even when no callback was given.
                CameraResponseInfo<PlaybackTimePieceInfo> info = new CameraResponseInfo<>();
                info.setCode(CameraResponseInfo.CODE_SUCCESS);
                PlaybackTimePieceInfo timePieceInfo = new Gson().fromJson(data, PlaybackTimePieceInfo.class);
                info.setData(timePieceInfo);
                if (callback != null) {
                    callback.accept(info);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (callback != null) {
                    CameraResponseInfo<PlaybackTimePieceInfo> info = new CameraResponseInfo<>();
                    info.setCode(errCode);
                    callback.accept(info);
                }
            }
        });
    }

    @Override
    public void setPlaybackState(int state) {
        cameraP2p.setPlayBackSpeed(state, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {

            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {

            }
        });
    }

    @Override
    public void setPlaybackMute(boolean isMute, Consumer<CameraResponseInfo<Boolean>> callback) {
        // The current playback mute state is captured before the request, so a failure can report
        // the state as it was when the call was made.
        final boolean oldMute = cameraP2p.getMute(ICameraP2P.PLAYMODE.PLAYBACK) == 1;
        cameraP2p.setMute(ICameraP2P.PLAYMODE.PLAYBACK, isMute ? 1 : 0, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (callback != null) {
                    CameraResponseInfo<Boolean> info = new CameraResponseInfo<>();
                    info.setCode(CameraResponseInfo.CODE_SUCCESS);
                    try {
                        // The SDK's reply is parsed as an integer where 1 means muted, e.g. "1"
                        // gives true and "0" gives false.
                        info.setData(Integer.parseInt(data) == 1);
                    } catch (Exception ex) {
                        // If data is null or not a number, parseInt throws and the state is
                        // re-read from the session instead of taken from the reply.
                        info.setData(cameraP2p.getMute(ICameraP2P.PLAYMODE.PLAYBACK) == 1);
                    }
                    callback.accept(info);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (callback != null) {
                    CameraResponseInfo<Boolean> info = new CameraResponseInfo<>();
                    info.setCode(errCode);
                    // Failure returns the pre-request mute state from oldMute together with the
                    // error code.
                    info.setData(oldMute);
                    callback.accept(info);
                }
            }
        });
    }

    @Override
    public void seekPlayback(long startTime, long endTime, long seekTime, Consumer<CameraResponseInfo<Void>> callback, Consumer<CameraResponseInfo<Void>> stateCallback) {
        // Inputs are milliseconds and the SDK takes seconds; integer division drops the remainder,
        // so 90500 ms becomes 90. These conversions run on the caller's thread before the task is
        // queued.
        int startTimeInt = (int) (startTime / 1000);
        int endTimeInt = (int) (endTime / 1000);
        int seekTimeInt = (int) (seekTime / 1000);

        // The view mode is switched on the caller's thread before the worker task is queued, so it
        // changes even when the start request later fails.
        cameraView.setMode(2);
        ThreadUtil.runOnComputation(new Runnable() {
            @Override
            public void run() {
                // Covers a session that was null at construction: callback gets code -1 with an
                // empty message and no request is sent.
                if (cameraP2p == null) {
                    LogUtil.e("cameraP2p startPlayback return , cameraP2p is null", LogPath.tuyaDir);
                    if (callback != null) {
                        CameraResponseInfo<Void> info = new CameraResponseInfo<>();
                        info.setCode(-1);
                        info.setMessage("");
                        callback.accept(info);
                    }
                    return;
                }

                LogUtil.e("cameraP2p startPlayback ", LogPath.tuyaDir);
                // The first delegate reports whether the start request succeeded and goes to
                // callback; the second delegate's outcomes are forwarded to stateCallback, so the
                // two consumers can fire at different times.
                cameraP2p.startPlayBack(startTimeInt, endTimeInt, seekTimeInt, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        if (callback != null) {
                            CameraResponseInfo<Void> info = new CameraResponseInfo<>();
                            info.setCode(CameraResponseInfo.CODE_SUCCESS);
                            callback.accept(info);
                        }
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        if (callback != null) {
                            CameraResponseInfo<Void> info = new CameraResponseInfo<>();
                            info.setCode(errCode);
                            info.setMessage("");
                            callback.accept(info);
                        }
                    }
                }, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        if (stateCallback != null) {
                            CameraResponseInfo<Void> info = new CameraResponseInfo<>();
                            info.setCode(CameraResponseInfo.CODE_SUCCESS);
                            stateCallback.accept(info);
                        }
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        if (stateCallback != null) {
                            CameraResponseInfo<Void> info = new CameraResponseInfo<>();
                            info.setCode(errCode);
                            info.setMessage("");
                            stateCallback.accept(info);
                        }
                    }
                });
            }
        });

    }

    @Override
    public void pausePlayback() {
        // Both SDK outcomes are ignored, so callers get no confirmation that the pause took
        // effect.
        cameraP2p.pausePlayBack(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {

            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {

            }
        });
    }

    @Override
    public void resumePlayback() {
        if (cameraP2p.isConnecting()) {
            LogUtil.e("cameraP2p stopPlayback ", LogPath.tuyaDir);
            ThreadUtil.runOnComputation(this::stopPlayBackSdk);
        }
    }

    /**
     * 停止回放 tuya
     */
    private void stopPlayBackSdk() {
        // Outcomes are only logged with session and request ids; no result reaches any caller.
        cameraP2p.stopPlayBack(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                LogUtil.e("cameraP2p  stopPlayback onSuccess " + sessionId + " " + requestId + " " + data, LogPath.tuyaDir);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                LogUtil.e("cameraP2p stopPlayback fail " + sessionId + " " + requestId + " " + errCode, LogPath.tuyaDir);
            }
        });
    }

    @Override
    public void downloadRecord(int recordType, int time, String startTime, String endTime, Consumer<CameraResponseInfo<Void>> callback, Consumer<Integer> downloadProgress, Consumer<CameraResponseInfo<Void>> downloadFinish) {
        // Three delegates: the first reports whether the download request was accepted, the lambda
        // forwards each progress position to downloadProgress, and the last reports completion or
        // failure to downloadFinish.
        cameraP2p.startPlayBackDownload(recordType, time, startTime, endTime, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (callback != null) {
                    CameraResponseInfo<Void> info = new CameraResponseInfo<>();
                    info.setCode(CameraResponseInfo.CODE_SUCCESS);
                    callback.accept(info);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (callback != null) {
                    CameraResponseInfo<Void> info = new CameraResponseInfo<>();
                    info.setCode(errCode);
                    info.setMessage("");
                    callback.accept(info);
                }
            }
        }, (sessionId, requestId, pos, camera) -> {
            if (downloadProgress != null) {
                downloadProgress.accept(pos);
            }
        }, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (downloadFinish != null) {
                    CameraResponseInfo<Void> info = new CameraResponseInfo<>();
                    info.setCode(CameraResponseInfo.CODE_SUCCESS);
                    downloadFinish.accept(info);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (downloadFinish != null) {
                    CameraResponseInfo<Void> info = new CameraResponseInfo<>();
                    info.setCode(errCode);
                    info.setMessage("");
                    downloadFinish.accept(info);
                }
            }
        });
    }

    @Override
    public void releasePlayback() {
        cameraP2p.pausePlayBackDownload(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {

            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {

            }
        });

    }

    @Override
    public void stopPlayback(Consumer<CameraResponseInfo<Void>> callback) {
        cameraP2p.resumePlayBackDownload(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (callback != null) {
                    CameraResponseInfo<Void> info = new CameraResponseInfo<>();
                    info.setCode(CameraResponseInfo.CODE_SUCCESS);
                    callback.accept(info);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (callback != null) {
                    CameraResponseInfo<Void> info = new CameraResponseInfo<>();
                    info.setCode(errCode);
                    info.setMessage("");
                    callback.accept(info);
                }
            }
        });
    }

    @Override
    public void refreshPlayback() {
        cameraP2p.stopPlayBackDownload(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {

            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {

            }
        });
    }
}
