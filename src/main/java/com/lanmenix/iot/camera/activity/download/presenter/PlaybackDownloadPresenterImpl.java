/*
 * Drives a camera playback screen that can save a chosen time range of recorded video to a file.
 * The constructor hooks the player's connect callback and registers a network-change receiver. On
 * the first successful connection it checks that playback is possible, queries the recorded pieces
 * for the timestamp's day, and either seeks to the timestamp or closes the view. Range selections
 * move a state machine through IDLE, COUNT, DOWNLOADING, PAUSE and COMPLETE, and any failure sends
 * it back to IDLE. Network broadcasts schedule retries and reconnects on the main thread, and
 * release() must be called to stop the player, timer, pending callbacks and receiver.
 */
package com.lanmenix.iot.camera.activity.download.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.IntDef;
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

public class PlaybackDownloadPresenterImpl implements IPlaybackDownloadPresenter {

    /**
     * Values of DownloadState; isDownloading() treats COUNT, DOWNLOADING and PAUSE as a download
     * in progress.
     */
    public static final int IDLE = 0;
    public static final int COUNT = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSE = 3;
    public static final int COMPLETE = 4;
    /**
     * Filled from the day query; findPieceAt and checkSelectedPieces rely on these pieces being in
     * ascending start order.
     */
    private List<TimePieceWrapperInfo> timePieces;
    private IPlaybackDownloadView view;
    /**
     * Target moment in milliseconds; it picks the day to query and the first seek position.
     */
    private long timestamp;
    @DownloadState
    private int state = IDLE;
    /**
     * Set as a side effect of buildFileName when a download starts, and read again when it
     * completes.
     */
    private String filePath;
    /**
     * Only allowMobileData() sets this, and nothing resets it, so one approval lasts for the
     * presenter's lifetime.
     */
    private boolean mobileDataAllowed = false;
    /**
     * Lets only one one-second reconnect timer be pending; onTimerTick clears it.
     */
    private boolean connectScheduled;
    private Disposable timerDisposable;
    private BroadcastReceiver networkReceiver;
    private boolean cameraConnected = false;
    /**
     * Coalesces network broadcasts during a download into one delayed retryConnect; retryConnect
     * clears it.
     */
    private boolean retryScheduled;
    private IMonitorPlaybackController playbackController;
    private Handler mainHandler;
    private CameraViewPlayer player;
    private boolean timePiecesLoaded = false;
    private boolean audioEnabled = true;
    /**
     * Only the first successful connection runs the playability check and piece query; later
     * reconnects just set cameraConnected.
     */
    private boolean firstConnect = true;
    /**
     * Set when autoConnectCamera toggles play and cleared by any connect callback, so repeated
     * broadcasts don't toggle again.
     */
    private boolean connectRequested;

    public PlaybackDownloadPresenterImpl(IPlaybackDownloadView view, long timestamp,
                                         CameraViewPlayer cameraPlayer) {
        this.view = view;
        this.timestamp = timestamp;
        this.player = cameraPlayer;
        // Main-looper handler, so retries run on the UI thread and release() can drop them all at
        // once.
        mainHandler = new Handler(Looper.getMainLooper());
        // The player callback and controller are set up before the receiver is registered, because
        // a broadcast can reach code that uses them.
        initPlayer();
        registerNetworkReceiver();
    }

    private void registerNetworkReceiver() {
        // 监听网络变化
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Registered on the application context, so release() must unregister it.
        AppUtil.registerReceiverCompat(LibApp.getContext(),
                createNetworkReceiver(),
                intentFilter, true);
    }

    private BroadcastReceiver createNetworkReceiver() {
        // Kept in a field so release() can unregister it.
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // During a download, a network change posts one retry after 1000 ms; if a retry is
                // already pending, the method returns before the reconnect timer too.
                if (state == DOWNLOADING) {
                    if (retryScheduled) {
                        return;
                    }

                    retryScheduled = true;
                    mainHandler.postDelayed(this::retryConnect, 1000);
                }

                // 同步相机连接请求
                if (connectScheduled) {
                    return;
                }

                connectScheduled = true;
                // 监听设备连接状态
                timerDisposable = Observable.timer(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onTimerTick);

            }

            // No network fails an active download; a network that is not Wi-Fi, with mobile data
            // not approved, pauses it instead.
            private void retryConnect() {
                retryScheduled = false;
                if (!NetworkUtil.isNetworkAvailable(
                        view.getContext())) {
                    if (state == PlaybackDownloadPresenterImpl.DOWNLOADING) {
                        LogUtil.e("download failed for network is not available",
                                LogPath.logDir);
                        failDownload();
                    }
                    return;
                }

                // 非WiFi网络且不允许使用移动数据时，暂停下载请求
                if (!NetworkUtil.isWifiConnected(
                        view.getContext())
                        && !mobileDataAllowed
                        && state == PlaybackDownloadPresenterImpl.DOWNLOADING) {
                    pauseDownload();
                    view.hideLoading();
                }
            }

            // The flag is cleared after the attempt, whether or not it connected, so the next
            // broadcast can schedule another timer.
            private void onTimerTick(Long ignore) throws Exception {
                if (NetworkUtil.isNetworkAvailable(view.getContext())) {
                    LogUtil.log("start autoConnect");
                    autoConnectCamera();
                }

                connectScheduled = false;
            }
        };

        return networkReceiver;
    }

    private void initPlayer() {
        player.setConnectCallback(this::onCameraConnectChanged);
        playbackController =
                player.getViewController().getPlaybackController();
        player.setAutoPlay(false);
    }

    /**
     * Any connect result clears connectRequested; a success sets cameraConnected, and a failure
     * goes to onCameraDisconnected.
     */
    private void onCameraConnectChanged(Boolean result) {
        connectRequested = false;
        if (result) {
            cameraConnected = true;

            if (!firstConnect) {
                return;
            }

            firstConnect = false;
            // If the controller can't play back, the screen is closed instead of querying pieces.
            if (PlaybackUtils.canPlayback(playbackController)) {
                player.checkPlayable();
                queryTimePiecesByDay(timestamp);
            } else {
                view.finish();
            }
        } else {
            onCameraDisconnected();
        }
    }

    private void onCameraDisconnected() {
        cameraConnected = false;

        // A lost connection only matters while DOWNLOADING; in other states it just clears the
        // flag.
        if (state == DOWNLOADING) {
            LogUtil.e("download failed for camera is disconnect", LogPath.logDir);
            failDownload();
        }
    }

    private void queryTimePiecesByDay(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        // Calendar.MONTH is zero-based, hence the +1: a timestamp in March gives MONTH 2 and sends
        // 3. DATE is the day of the month.
        playbackController.queryTimePieces(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE),
                this::onTimePiecesResult);
    }

    private void onTimePiecesResult(CameraResponseInfo response) {
        // timePiecesLoaded is set only on success; canDownloadRange refuses downloads until then.
        if (response.isSuccess()) {
            timePiecesLoaded = true;
            PlaybackTimePieceInfo data = (PlaybackTimePieceInfo) response.getData();
            timePieces = PlaybackUtils.toTimePieceWrappers(data);
            onTimePiecesLoaded(timePieces);
        } else {
            view.setPlaybackState(R.string.realme_camera_can_not_find_video);
            view.finish();
        }
    }

    private void onTimePiecesLoaded(List<TimePieceWrapperInfo> pieces) {
        if (isTimestampInPieces(pieces)) {
            view.showTimePieces(pieces);
            seekTo(timestamp);
        } else {
            // generate in 3min
            if (System.currentTimeMillis() - timestamp < 3 * 60 * 1000) {
                view.setPlaybackState(R.string.realme_camera_vidoe_has_not_be_generated_yet);
            } else {
                view.setPlaybackState(R.string.realme_camera_can_not_find_video);
            }

            view.finish();
        }
    }

    private boolean isTimestampInPieces(List<TimePieceWrapperInfo> pieces) {
        if (pieces == null) {
            return false;
        }

        for (TimePieceWrapperInfo piece : pieces) {
            // Both bounds are inclusive, so a timestamp equal to a piece's start or end counts as
            // inside it.
            if (piece.getStart() <= timestamp && piece.getEnd() >= timestamp) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void seekTo(long time) {
        // With no pieces loaded the seek is ignored, even for the initial seek from
        // onTimePiecesLoaded.
        if (timePieces == null || timePieces.size() == 0) {
            return;
        }

        // A time that falls in a gap only updates the shown time; a time inside a piece seeks the
        // player.
        TimePieceWrapperInfo targetPiece = findPieceAt(time);

        if (targetPiece == null) {
            view.showPlaybackTime(time);
        } else {
            playPiece(targetPiece);
        }
    }

    /**
     * 获得播放的时间段
     */
    private TimePieceWrapperInfo findPieceAt(long time) {
        // The loop stops early at the first piece that starts after the time. With pieces [10,20]
        // and [30,40], time 25 returns null at the second piece, and time 15 returns the first
        // piece with last seek time 15.
        for (TimePieceWrapperInfo piece : timePieces) {
            if (piece.getStart() <= time && piece.getEnd() >= time) {
                // Stored on the piece so playPiece seeks the player to this exact time, not to the
                // piece start.
                piece.setLastSeekTime(time);
                return piece;
            }

            if (piece.getStart() > time) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void toggleMute() {
        // Requests the opposite of the current flag; audioEnabled changes only when the response
        // arrives.
        playbackController.setPlaybackMute(!audioEnabled,
                this::onAudioToggled);
    }

    private void onAudioToggled(CameraResponseInfo response) {
        // The response data is cast to boolean and becomes the new audio flag.
        boolean audioOn = (boolean) response.getData();
        audioEnabled = audioOn;
        view.setLoading(audioOn);
    }

    @Override
    public boolean isDownloading() {
        return state == DOWNLOADING || state == COUNT || state == PAUSE;
    }

    private void playPiece(TimePieceWrapperInfo targetPiece) {
        player.seekTo(targetPiece.getLastSeekTime());
        view.showTimePiece(targetPiece);
    }

    /**
     * Handles the selected range according to the current download state.
     */
    @Override
    public void onRangeSelected(Pair<Long, Long> range) {
        switch (state) {
            case IDLE:
                if (!canDownloadRange(range)) {
                    return;
                }

                // COUNT marks a start request in flight; only a successful start callback moves it
                // to DOWNLOADING, and a second selection while in COUNT cancels through
                // abortSelection.
                state = COUNT;
                startDownload(range);
                break;
            case COUNT:
                state = IDLE;
                abortSelection();
                break;
            case DOWNLOADING:
                // While DOWNLOADING, a selection only resets the back button; the transfer
                // continues.
                view.initBackButton();
                break;
            case PAUSE:
                // A selection while paused resumes the download.
                view.initBottomBar();
                resumeDownload();
                break;
            case COMPLETE:
                view.showTitle(filePath);
                break;
            default:
                break;
        }
    }

    @Override
    public void allowMobileData() {
        mobileDataAllowed = true;
    }

    @Override
    public void pauseDownload() {
        // Sets PAUSE before releasing playback, so progress callbacks arriving afterwards are
        // ignored by onDownloadProgress.
        state = PAUSE;
        pausePlayback();
    }

    public void resumeDownload() {
        state = DOWNLOADING;
        requestResume();
    }

    @Override
    public void release() {
        // Each resource is nulled after teardown, so a second call skips them; the timer is
        // guarded by isDisposed instead.
        if (playbackController != null) {
            playbackController.refreshPlayback();
            playbackController = null;
        }

        if (player != null) {
            player.destroy();
            player = null;
        }

        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }

        // A null token removes every pending callback, including a queued retryConnect.
        mainHandler.removeCallbacksAndMessages(null);

        if (networkReceiver != null) {
            LibApp.getContext().unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    private boolean canDownloadRange(Pair<Long, Long> range) {
        // Checks run in order: network, camera connection, loaded pieces, then range coverage. Any
        // failure returns false, so the state stays IDLE.
        if (!checkNetwork()) {
            return false;
        }

        if (!cameraConnected) {
            // Besides reporting the missing connection, this also starts a reconnect attempt.
            view.setPlaybackState(com.lanmenix.iot.common.R.string.device_no_connect);
            autoConnectCamera();
            return false;
        }

        if (!timePiecesLoaded) {
            return false;
        }

        if (!checkSelectedPieces(range)) {
            return false;
        }


        return true;
    }

    private boolean checkNetwork() {
        // 网络不可用
        if (!NetworkUtil.isNetworkAvailable(view.getContext())) {
            view.setPlaybackState(com.lanmenix.iot.common.R.string.realme_common_loading_network_error);
            return false;
        }

        // Wi-Fi passes at once; mobile data passes only after allowMobileData(), and otherwise the
        // loading indicator is hidden.
        if (NetworkUtil.isWifiConnected(view.getContext())) {
            return true;
        }
        // 有移动数据时且不允许使用移动数据，展示弹窗
        if (!mobileDataAllowed) {
            view.hideLoading();
            return false;
        }

        return true;
    }

    private boolean checkSelectedPieces(Pair<Long, Long> range) {
        // Null bounds or missing pieces pass this check; startDownload then returns early when a
        // bound is null.
        if (range.first == null || range.second == null || timePieces == null) {
            return true;
        }

        List<TimePieceWrapperInfo> selectedPieces = new ArrayList<>();
        for (TimePieceWrapperInfo piece : timePieces) {
            // A piece is kept if its start or its end falls inside the range, or if it spans the
            // whole range. For range [100,200] this keeps [50,120], [150,300] and [50,300].
            if ((piece.getStart() >= range.first && piece.getStart() <= range.second)
                    || (piece.getEnd() >= range.first && piece.getEnd() <= range.second)
                    || (piece.getStart() <= range.first && piece.getEnd() >= range.second)) {
                selectedPieces.add(piece);
            }
        }

        if (selectedPieces.size() == 0) {
            view.setPlaybackState(R.string.realme_camera_no_video_on_the_time_slot);
            return false;
        }

        // The first kept piece must start at or before the range start, and the last must end at
        // or after the range end, so no uncovered edge is included.
        if (selectedPieces.get(0).getStart() > range.first
                || selectedPieces.get(selectedPieces.size() - 1).getEnd() < range.second) {
            view.setPlaybackState(R.string.realme_camera_can_not_select_contain_no_video_on_the_time_slot);
            return false;
        }

        // Consecutive pieces must touch or overlap. For range [50,150], pieces [0,100] and
        // [110,200] are rejected because 110 > 100, while [0,100] and [100,200] pass.
        for (int i = 1; i < selectedPieces.size(); ++i) {
            if (selectedPieces.get(i).getStart() > selectedPieces.get(i - 1).getEnd()) {
                view.setPlaybackState(R.string.realme_camera_can_not_select_contain_no_video_on_the_time_slot);
                return false;
            }
        }

        return true;
    }

    private void startDownload(Pair<Long, Long> range) {
        if (range == null || range.first == null || range.second == null) {
            return;
        }

        view.initBottomBar();
        // Bounds go from milliseconds to whole seconds by truncation, so 90500 ms becomes 90.
        // buildFileName also records filePath before any callback can read it.
        playbackController.downloadRecord(
                (int) (range.first / 1000),
                (int) (range.second / 1000),
                CameraPathUtils.getPlaybackPath(),
                buildFileName(range.first),
                this::onStartDownloadResult,
                (i) -> onDownloadProgress((int) i),
                this::onFinishDownloadResult
        );
    }

    private void onStartDownloadResult(CameraResponseInfo response) {
        handleStartDownloadResult(response.getCode());
    }

    private void onFinishDownloadResult(CameraResponseInfo response) {
        handleDownloadFinishResult(response.getCode());
    }

    private void onDownloadProgress(int progress) {
        // Progress is forwarded only in DOWNLOADING, so updates arriving in COUNT or PAUSE are
        // dropped.
        if (state == DOWNLOADING) {
            view.showErrorCode(progress);
        }
    }

    private void handleDownloadFinishResult(int code) {
        // Success moves to COMPLETE and has the media scanner index the saved file.
        if (code == CameraResponseInfo.CODE_SUCCESS) {
            state = COMPLETE;
            // show download complete
            view.showToast(filePath);
            CameraUtils.scanMediaFile(view.getContext(), filePath);
        } else {
            LogUtil.e("download failed for handleDownloadFinishResult failed: " + code,
                    LogPath.logDir);
            failDownload();
        }
    }

    private void handleStartDownloadResult(int code) {
        if (code == CameraResponseInfo.CODE_SUCCESS) {
            // A successful start moves COUNT to DOWNLOADING and shows progress 0.
            state = DOWNLOADING;
            view.showErrorCode(0);
        } else {
            LogUtil.e("download failed for handleStartDownloadResult failed: " + code,
                    LogPath.logDir);
            failDownload();
        }
    }

    private void failDownload() {
        // Every failure path ends here: state returns to IDLE, playback is refreshed and the top
        // bar is reset.
        state = IDLE;
        playbackController.refreshPlayback();
        view.initTopBar();
    }

    private void pausePlayback() {
        playbackController.releasePlayback();
        view.initTimeText();
    }

    private void requestResume() {
        // Resume goes through stopPlayback, and only a failed response is handled: it fails the
        // download.
        playbackController.stopPlayback(this::onResumeResult);
    }

    private void onResumeResult(CameraResponseInfo response) {
        if (!response.isSuccess()) {
            LogUtil.e("download failed for resume download failed code: " + response.getCode()
                            + ", errMsg: " + response.getMessage(),
                    LogPath.logDir);
            failDownload();
        }
    }

    private void abortSelection() {
        playbackController.refreshPlayback();
        view.initTitle();
    }

    private String buildFileName(long timestamp) {
        // The name is "VID-" plus the start time as 14 digits (yyyyMMddHHmmss) plus ".mp4";
        // filePath is the playback directory string joined directly to it.
        String fileName = "VID-" + TimeUtil.formatTimestampWithPattern(timestamp,
                "yyyyMMddHHmmss") + ".mp4";
        filePath = CameraPathUtils.getPlaybackPath() + fileName;

        return fileName;
    }

    private void autoConnectCamera() {
        // Returns early when already connected, when there is no proxy, or when a request is
        // already pending.
        if (cameraConnected) {
            return;
        }

        CameraVOProxy proxy = MainCameraVOHelper.getInstance().getProxy();
        LogUtil.log("cameraVoProxy state " + (proxy == null ? "null" : proxy.getPosition()));
        if (proxy == null) {
            return;
        }

        if (connectRequested) {
            return;
        }

        // Play is toggled only for proxy positions 2, 5 or 8; other positions make no connect
        // request.
        if (proxy.getPosition() == 2
                || proxy.getPosition() == 5
                || proxy.getPosition() == 8) {
            connectRequested = true;
            player.togglePlay();
        }
    }

    /**
     * Limits values annotated with DownloadState to the five state constants.
     */
    @IntDef({IDLE, COUNT, DOWNLOADING, PAUSE, COMPLETE})
    public @interface DownloadState {
    }
}
