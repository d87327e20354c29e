/*
 * Drives a camera playback download screen. It waits for the device connection, loads the recorded
 * time pieces for the day of the given timestamp, checks a selected range against them, and asks
 * the playback controller to download that range to an mp4 file. An integer state (0 idle, 1
 * starting, 2 downloading, 3 paused, 4 finished) is read and written by every callback and decides
 * what onRangeSelected does next. Disconnects, lost network and failed controller results all lead
 * to resetDownloadState, which returns to idle. The constructor registers a network receiver, so
 * release must be called to unregister it and to cancel pending timers and posts.
 */
package com.lanmenix.iot.camera.activity.download.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Pair;

import com.lanmenix.aiot.contract.camera.contract.IMonitorPlaybackController;
import com.lanmenix.aiot.contract.camera.info.CameraResponseInfo;
import com.lanmenix.aiot.contract.camera.info.playback.PlaybackTimePieceInfo;
import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.download.view.IPlaybackDownloadView;
import com.lanmenix.iot.camera.activity.logic.CameraVOProxy;
import com.lanmenix.iot.camera.activity.logic.MainCameraVOHelper;
import com.lanmenix.iot.camera.activity.playback.model.TimePieceWrapperInfo;
import com.lanmenix.iot.camera.activity.playback.utils.PlaybackUtils;
import com.lanmenix.iot.camera.player.CameraViewPlayer;
import com.lanmenix.iot.camera.utils.CameraPathUtils;
import com.lanmenix.iot.camera.utils.CameraUtils;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.TimeUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PlaybackDownloadPresenter2 implements IPlaybackDownloadPresenter
{
    private IPlaybackDownloadView   view;
    private CameraViewPlayer player;
    private IMonitorPlaybackController controller;
    // 0 idle, 1 starting, 2 downloading, 3 paused, 4 finished
    private int        state = 0;
    /**
     * The moment the screen was opened for. It picks the day whose pieces are queried, the initial
     * seek position and the three-minute age check.
     */
    private long       timestamp;
    /**
     * Set only by allowMobileData and never cleared here. Without it, a connection that is not
     * Wi-Fi makes checkNetworkAvailable refuse, and a running download pauses.
     */
    private boolean    mobileDataAllowed = false;
    private boolean    deviceConnected = false;
    /**
     * True only after a successful time piece query, and checkSelection refuses every range until
     * then.
     */
    private boolean    timePiecesLoaded = false;
    /**
     * Starts true. toggleMute asks for the opposite value and then stores whatever value the
     * controller reports back.
     */
    private boolean    muted = true;

    /**
     * Walked in list order: findPieceAt stops at the first piece starting after the time, and
     * validateSelection compares first, last and neighbouring pieces, so both only work when
     * pieces are ordered by start.
     */
    private List<TimePieceWrapperInfo> pieces;
    /**
     * Set by buildFileName while the download request is built, then used for the finish toast,
     * the media scan and the state 4 title.
     */
    private String filePath;
    private Handler handler;
    /**
     * Limits a burst of broadcasts during a download to one pending delayed network check, and is
     * cleared when that check runs.
     */
    private boolean downloadScheduled;
    /**
     * Allows at most one pending one-second timer for autoConnect, and is cleared after the
     * attempt.
     */
    private boolean reconnecting;
    private BroadcastReceiver networkReceiver;
    private Disposable timerDisposable;
    /**
     * Set when tryAutoConnect toggles the player and cleared by any connection callback, so
     * repeated attempts do not toggle again before the result arrives.
     */
    private boolean connectPending;

    public PlaybackDownloadPresenter2(IPlaybackDownloadView view, long timestamp, CameraViewPlayer player)
    {
        this.view = view;
        this.timestamp = timestamp;
        this.player = player;
        // A main-looper handler runs the delayed network checks on the main thread, the same
        // thread as the Rx timer's observer.
        handler = new Handler(Looper.getMainLooper());
        init();
        registerNetworkReceiver();
    }

    private void registerNetworkReceiver()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Only Wi-Fi network state changes are listened to. createNetworkReceiver keeps the
        // instance in networkReceiver so release can unregister it.
        AppUtil.registerReceiverCompat(LibApp.getContext(), createNetworkReceiver(), filter, true);
    }

    private BroadcastReceiver createNetworkReceiver()
    {
        networkReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // While downloading, the network check runs one second later through the handler,
                // with at most one check pending at a time.
                if (state == 2)
                {
                    if (downloadScheduled)
                    {
                        return;
                    }
                    downloadScheduled = true;
                    handler.postDelayed(() ->
                    {
                        checkNetworkState();
                    }, 1000);
                }
                // In any state, each broadcast also schedules an autoConnect attempt after one
                // second, unless a timer is already pending.
                if (!reconnecting)
                {
                    reconnecting = true;
                    timerDisposable = Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(l -> autoConnect(l));
                }
            }

            private void checkNetworkState()
            {
                downloadScheduled = false;
                // With no network at all, an active download fails and the state returns to idle.
                // With a network that is not Wi-Fi and no mobile consent, the download is paused
                // (state 3) instead, so a later selection can resume it.
                if (!NetworkUtil.isNetworkAvailable(view.getContext()))
                {
                    if (state == 2)
                    {
                        LogUtil.debugCallerAndSave("download failed for network is not available", LogPath.logDir);
                        resetDownloadState();
                    }
                } else if (state == 2 && !NetworkUtil.isWifiConnected(view.getContext()) && !mobileDataAllowed)
                {
                    pauseDownload();
                    view.hideLoading();
                }
            }

            private void autoConnect(Long l) throws Exception
            {
                // An attempt is made only when some network is available. The flag is cleared
                // either way, so the next broadcast can schedule another timer.
                if (NetworkUtil.isNetworkAvailable(view.getContext()))
                {
                    LogUtil.saveVerbose("start autoConnect");
                    tryAutoConnect();
                }
                reconnecting = false;
            }
        };
        return networkReceiver;
    }

    private void init()
    {
        // The connection state is read from the player at construction. If the player is already
        // ready, pieces are queried now; otherwise the query waits for onConnectionChanged.
        deviceConnected = player.isPlayerReady();
        player.setConnectCallback(isConnected -> onConnectionChanged(isConnected));
        controller = player.getViewController().getPlaybackController();
        if (deviceConnected)
        {
            queryTimePieces(timestamp);
        }
    }

    private void onConnectionChanged(Boolean isConnected)
    {
        // Any connection result, success or not, ends a pending auto-connect attempt.
        connectPending = false;
        if (isConnected)
        {
            deviceConnected = true;
            // Pieces are queried only when PlaybackUtils.canPlayback approves. Otherwise
            // deviceConnected becomes true but timePiecesLoaded stays false, so selections are
            // still refused.
            if (PlaybackUtils.canPlayback(controller))
            {
                player.checkPlayable();
                queryTimePieces(timestamp);
            }
        } else
        {
            onDisconnected();
        }
    }

    private void onDisconnected()
    {
        deviceConnected = false;
        // A disconnect fails only an active download (state 2). The starting and paused states are
        // left as they are.
        if (state == 2)
        {
            LogUtil.debugCallerAndSave("download failed for camera is disconnect", LogPath.logDir);
            resetDownloadState();
        }
    }

    private void queryTimePieces(long timestamp)
    {
        // Calendar uses the default time zone, and MONTH is zero-based, hence the +1: a timestamp
        // in March gives 3. The query covers the whole calendar day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        controller.queryTimePieces(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                timePieceInfoCameraResponseInfo -> onTimePiecesResult(timePieceInfoCameraResponseInfo));
    }

    private void onTimePiecesResult(CameraResponseInfo timePieceInfoCameraResponseInfo)
    {
        // A failed query closes the screen. On success the converted pieces are stored in the
        // pieces field and also passed on.
        if (timePieceInfoCameraResponseInfo.isSuccess())
        {
            timePiecesLoaded = true;
            onTimePiecesLoaded(pieces = PlaybackUtils.toTimePieceWrappers((PlaybackTimePieceInfo) timePieceInfoCameraResponseInfo.getData()));
        } else
        {
            view.setPlaybackState(R.string.realme_camera_can_not_find_video);
            view.finish();
        }
    }

    private void onTimePiecesLoaded(List<TimePieceWrapperInfo> pieceList)
    {
        if (hasPieceAtTime(pieceList))
        {
            view.showTimePieces(pieceList);
            seekTo(timestamp);
        } else
        {
            // When no piece covers the timestamp, a time less than 180000 ms (three minutes) old
            // gets the not-yet-generated message and an older time gets the not-found message. For
            // example, a time two minutes old shows not-yet-generated. The screen closes in either
            // case.
            if (System.currentTimeMillis() - timestamp < 180000)
            {
                view.setPlaybackState(R.string.realme_camera_vidoe_has_not_be_generated_yet);
            } else
            {
                view.setPlaybackState(R.string.realme_camera_can_not_find_video);
            }
            view.finish();
        }
    }

    private boolean hasPieceAtTime(List<TimePieceWrapperInfo> data)
    {
        if (data == null)
        {
            return false;
        }

        for (TimePieceWrapperInfo info : data)
        {
            // Both bounds are inclusive, so a timestamp equal to a piece's end still counts.
            if (info.getStart() <= timestamp && info.getEnd() >= timestamp)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public void seekTo(long timestamp)
    {
        // The parameter hides the timestamp field. Nothing happens until pieces are loaded; a time
        // outside every piece shows only the time.
        if (pieces == null || pieces.size() == 0)
        {
            return;
        }

        TimePieceWrapperInfo info = findPieceAt(timestamp);
        if (info == null)
        {
            view.showPlaybackTime(timestamp);
        } else
        {
            showPiece(info);
        }
    }

    private TimePieceWrapperInfo findPieceAt(long timestamp)
    {
        // Returns the first piece whose range holds the time, and records that time on it as its
        // last seek time. With pieces [10,20] and [30,40] and a time of 25, the second piece
        // starts at 30, which is after 25, so the loop breaks and null is returned.
        for (TimePieceWrapperInfo info : pieces)
        {
            if (info.getStart() <= timestamp && info.getEnd() >= timestamp)
            {
                info.setLastSeekTime(timestamp);
                return info;
            }
            if (info.getStart() > timestamp)
            {
                break;
            }
        }
        return null;
    }

    @Override
    public void toggleMute()
    {
        controller.setPlaybackMute(!muted, muteResult -> onMuteChanged(muteResult));
    }

    private void onMuteChanged(CameraResponseInfo muteResult)
    {
        // The data is cast to Boolean, so the stored value follows the controller's answer rather
        // than the requested one, and it is passed to view.setLoading.
        muted = (Boolean) muteResult.getData();
        view.setLoading(muted);
    }

    @Override
    public boolean isDownloading()
    {
        // True for starting, downloading and paused; false for idle and finished.
        return state == 2 || state == 1 || state == 3;
    }

    private void showPiece(TimePieceWrapperInfo info)
    {
        view.showTimePiece(info);
    }

    @Override
    public void onRangeSelected(Pair<Long, Long> selectRange)
    {
        // Only the idle case uses selectRange. Starting goes back to idle and refreshes playback,
        // downloading resets the back button, paused resumes, and finished shows the file path as
        // the title.
        switch (state)
        {
            case 0:
                startSelection(selectRange);
                break;
            case 1:
                finishSelection();
                break;
            case 2:
                view.initBackButton();
                break;
            case 3:
                restartSelection();
                break;
            case 4:
                view.showTitle(filePath);
                break;
            default:
                break;
        }
    }

    @Override
    public void allowMobileData()
    {
        mobileDataAllowed = true;
    }

    @Override
    public void pauseDownload()
    {
        // The state becomes 3 directly, and pauseCamera then calls releasePlayback on the
        // controller.
        state = 3;
        pauseCamera();
    }

    public void resumeDownload()
    {
        // The state becomes 2 before the controller answers; a failed answer in onResumeResult
        // resets it to idle.
        state = 2;
        resumeCamera();
    }

    @Override
    public void release()
    {
        if (controller != null)
        {
            controller.refreshPlayback();
        }
        if (timerDisposable != null && !timerDisposable.isDisposed())
        {
            timerDisposable.dispose();
        }
        // A null token removes every pending post, including a scheduled network check.
        handler.removeCallbacksAndMessages(null);

        if (networkReceiver != null)
        {
            LibApp.getContext().unregisterReceiver(networkReceiver);
        }
    }

    private void startSelection(Pair<Long, Long> selectRange)
    {
        if (!checkSelection(selectRange))
        {
            return;
        }
        // State 1 is set before the request, so a second selection while the download is starting
        // reaches case 1.
        state = 1;
        startDownload(selectRange);
    }

    private boolean checkSelection(Pair<Long, Long> selectRange)
    {
        // Checks run in a fixed order: network, then device connection (which also tries to
        // reconnect), then loaded pieces, then the range. Any failure returns false and leaves the
        // state at 0.
        if (!checkNetworkAvailable())
        {
            return false;
        }

        if (!deviceConnected)
        {
            view.setPlaybackState(com.lanmenix.iot.common.R.string.device_no_connect);
            tryAutoConnect();
            return false;
        }

        if (!timePiecesLoaded)
        {
            return false;
        }
        if (!validateSelection(selectRange))
        {
            return false;
        }
        return true;
    }

    private boolean checkNetworkAvailable()
    {
        if (!NetworkUtil.isNetworkAvailable(view.getContext()))
        {
            view.setPlaybackState(com.lanmenix.iot.common.R.string.realme_common_loading_network_error);
            return false;
        }

        // Wi-Fi is always accepted. Other networks need mobile consent; without it the loading
        // view is hidden and false is returned with no state message.
        if (NetworkUtil.isWifiConnected(view.getContext()))
        {
            return true;
        }
        if (!mobileDataAllowed)
        {
            view.hideLoading();
            return false;
        }
        return true;
    }

    private boolean validateSelection(Pair<Long, Long> selectRange)
    {
        // A range with a missing end passes here, and startDownload later rejects it and returns
        // to idle. A null pieces list also passes.
        if (selectRange.first == null || selectRange.second == null)
        {
            return true;
        }
        if (pieces == null)
        {
            return true;
        }
        List<TimePieceWrapperInfo> list = new ArrayList<>();
        for (TimePieceWrapperInfo piece : pieces)
        {
            // A piece overlaps the range if it starts inside it, ends inside it, or covers it, all
            // with inclusive bounds. For the range [100,200], the pieces [50,120], [150,300] and
            // [50,300] each qualify.
            if ((piece.getStart() >= selectRange.first && piece.getStart() <= selectRange.second)
                    || (piece.getEnd() >= selectRange.first && piece.getEnd() <= selectRange.second)
                    || (piece.getStart() <= selectRange.first && piece.getEnd() >= selectRange.second))
            {
                list.add(piece);
            }
        }
        // An empty overlap list means nothing was recorded in the range. Otherwise the first piece
        // must start at or before the range start, and the last must end at or after the range
        // end.
        if (list.size() == 0)
        {
            view.setPlaybackState(R.string.realme_camera_no_video_on_the_time_slot);
            return false;
        }
        // 禁止跨无视频段选择
        if (list.get(0).getStart() > selectRange.first ||
                list.get(list.size() - 1).getEnd() < selectRange.second)
        {
            view.setPlaybackState(R.string.realme_camera_can_not_select_contain_no_video_on_the_time_slot);
            return false;
        }

        // Neighbouring pieces must touch or overlap. For the range [100,200] with pieces [90,140]
        // and [150,210], both ends are covered, but 150 is after 140, so the selection is
        // rejected.
        for (int i = 1; i < list.size(); i++)
        {
            TimePieceWrapperInfo before = list.get(i - 1);
            TimePieceWrapperInfo after = list.get(i);
            if (after.getStart() > before.getEnd())
            {
                view.setPlaybackState(R.string.realme_camera_can_not_select_contain_no_video_on_the_time_slot);
                return false;
            }
        }
        return true;
    }

    private void startDownload(Pair<Long, Long> selectRange)
    {
        if (selectRange == null || selectRange.first == null || selectRange.second == null)
        {
            state = 0;
            return;
        }
        view.initBottomBar();
        // The controller takes seconds, so milliseconds are divided by 1000 and cast to int:
        // 1700000000123 becomes 1700000000. buildFileName runs as an argument, so filePath is set
        // before any result callback arrives.
        controller.downloadRecord(((int) (selectRange.first / 1000)), ((int) (selectRange.second / 1000)), CameraPathUtils.getPlaybackPath(), buildFileName(selectRange.first),
                taskResult -> onStartDownloadResult(taskResult),
                progress -> onDownloadProgress(progress),
                taskResult -> onFinishDownloadResult(taskResult));
    }

    private void onStartDownloadResult(CameraResponseInfo taskResult)
    {
        handleStartResult(taskResult.getCode());
    }

    private void onFinishDownloadResult(CameraResponseInfo taskResult)
    {
        handleDownloadFinish(taskResult.getCode());
    }

    private void onDownloadProgress(int progress)
    {
        // Progress values reach view.showErrorCode only while the state is 2.
        if (state == 2)
        {
            view.showErrorCode((int) progress);
        }
    }

    private void handleDownloadFinish(int code)
    {
        if (code == CameraResponseInfo.CODE_SUCCESS)
        {
            // On success the state becomes finished (4), the path is shown as a toast and passed
            // to CameraUtils.scanMediaFile; any other code resets to idle.
            state = 4;
            view.showToast(filePath);
            CameraUtils.scanMediaFile(view.getContext(), filePath);
        } else
        {
            LogUtil.debugCallerAndSave("download failed for handleDownloadFinishResult failed: " + code, LogPath.logDir);
            resetDownloadState();
        }
    }

    private void handleStartResult(int code)
    {
        if (code == CameraResponseInfo.CODE_SUCCESS)
        {
            // A successful start moves the state to 2 and sends 0 to view.showErrorCode, the same
            // call that later receives progress values.
            state = 2;
            view.showErrorCode(0);
        } else
        {
            LogUtil.debugCallerAndSave("download failed for handleStartDownloadResult failed: " + code, LogPath.logDir);
            resetDownloadState();
        }
    }

    private void resetDownloadState()
    {
        // This is the shared failure path: return to idle, call refreshPlayback on the controller
        // and restore the top bar.
        state = 0;
        controller.refreshPlayback();
        view.initTopBar();
    }

    private void pauseCamera()
    {
        controller.releasePlayback();
        view.initTimeText();
    }

    private void resumeCamera()
    {
        // Resuming calls stopPlayback on the controller and acts only on a failed result.
        controller.stopPlayback(res -> onResumeResult(res));
    }

    private void onResumeResult(CameraResponseInfo res)
    {
        if (!res.isSuccess())
        {
            LogUtil.debugCallerAndSave("download failed for resume download failed code: " + res.getCode() + ", errMsg: " + res.getMessage(), LogPath.logDir);
            resetDownloadState();
        }
    }

    private void restartSelection()
    {
        view.initBackButton();
        resumeDownload();
    }

    private void finishSelection()
    {
        // Idle is set before playback is refreshed, so a later selection starts over through
        // startSelection.
        state = 0;
        stopDownload();
    }

    private void stopDownload()
    {
        controller.refreshPlayback();
        view.initTitle();
    }

    private String buildFileName(long first)
    {
        // The name is built from the range start in local time: VID- followed by fourteen digits
        // from year to second, then .mp4. It is appended to the playback directory to form
        // filePath.
        String name = "VID-" + TimeUtil.formatTimestampWithPattern(first, "yyyyMMddHHmmss") + ".mp4";
        filePath = CameraPathUtils.getPlaybackPath() + name;
        return name;
    }

    private void tryAutoConnect()
    {
        // A connection is attempted only when the device is disconnected, a proxy exists, no
        // attempt is pending and the proxy position is 2, 5 or 8. togglePlay is then called, and
        // connectPending stays set until onConnectionChanged runs.
        if (!deviceConnected)
        {
            CameraVOProxy cameraVoProxy = MainCameraVOHelper.getInstance().getProxy();
            LogUtil.saveVerbose("cameraVoProxy state " + (cameraVoProxy == null ? "null" : cameraVoProxy.getPosition()));
            if (cameraVoProxy == null)
            {
                return;
            }

            if (connectPending)
            {
                return;
            }

            if ((cameraVoProxy.getPosition() == 2) ||
                    (cameraVoProxy.getPosition() == 5) ||
                    (cameraVoProxy.getPosition() == 8))
            {
                connectPending = true;
                player.togglePlay();
            }
        }
    }

    public @interface DownloadState {}
}
