/*
 * Extends the live monitor player with recorded playback on a time scale, and with image and error
 * overlays, switching among them through playMode. A seek stores its target in timestamp, requests
 * the day's recorded pieces from the playback data manager when the target leaves the loaded day,
 * picks the piece covering it and asks the playback controller to play that piece. Where no piece
 * covers the time, the player shows state 12 and a 300 ms tick keeps advancing the time one second
 * per elapsed second until a piece is reached or the day ends. Handler message 20003, posted after
 * a piece's successful callback, moves on to the next piece.
 */
package com.lanmenix.iot.camera.player;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.util.Consumer;
import androidx.core.util.Pair;

import com.lanmenix.aiot.contract.camera.contract.IMonitorPlaybackController;
import com.lanmenix.aiot.contract.camera.info.CameraResponseInfo;
import com.lanmenix.aiot.contract.camera.widget.IDecryptImageView;
import com.lanmenix.iot.camera.activity.logic.CameraVOProxy;
import com.lanmenix.iot.camera.activity.playback.model.IPlaybackDataManager;
import com.lanmenix.iot.camera.activity.playback.model.PlaybackDataManager;
import com.lanmenix.iot.camera.activity.playback.model.TimePieceWrapperInfo;
import com.lanmenix.iot.camera.utils.CameraManager;
import com.lanmenix.iot.camera.widget.SmartCameraView;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.iot.common.widgets.timescale.TimeScalePieceView;
import com.lanmenix.iot.common.widgets.timescale.TimeScaleView;

import java.util.Calendar;
import java.util.List;

public class CameraViewPlayer extends CameraMonitorPlayer implements ICameraViewPlayer {
    private static final String logTag = "CameraViewPlayer";

    private IMonitorPlaybackController playbackController;
    private IPlaybackDataManager playbackDataManager;
    private TimeScaleView timeScaleView;
    private TimeScalePieceView timeScalePieceView;

    // 1 = live monitor, 2 = playback, 3 = image or error overlay
    private int playMode = 1;
    /**
     * Last flags from onVoFlagsChanged; reapplied to the playback controller after every seek
     * result.
     */
    private int streamType = 1;
    /**
     * Bounds of the day whose pieces were last requested. Starting at -1 makes every real time out
     * of range, so the first seek always loads a day.
     */
    private long dayStart = -1;
    private long dayEnd = -1;

    /**
     * Wall-clock time when the last tick was scheduled, used to measure the time elapsed between
     * ticks.
     */
    private long lastTickTime = 0;
    /**
     * True while the parked timer advances the time; changed only through notifyConnectResult.
     */
    private boolean timerRunning = false;
    /**
     * Elapsed milliseconds not yet turned into a whole second.
     */
    private int tickMillis;
    private final Runnable tickRunnable = this::tickTimer;

    /**
     * One-shot flag: the next loadPiece uses getFirstTimePiece instead of seekTimePiece and clears
     * it.
     */
    private boolean instantSeek;
    private IDecryptImageView decryptImageView;

    private PlaybackDataManager.Consumer4<Integer, Integer, Integer, List<TimePieceWrapperInfo>>
            dataConsumer;
    /**
     * Piece last sent to seekPlayback.
     */
    private TimePieceWrapperInfo currentPiece;
    /**
     * Piece returned with a miss by seekTimePiece; startPreview switches to it once timestamp lies
     * inside its range.
     */
    private TimePieceWrapperInfo pendingPiece;

    public CameraViewPlayer(SmartCameraView cameraView, CameraVOProxy voProxy) {
        super(cameraView, voProxy);
        bindImageRectifier();
    }

    private void bindImageRectifier() {
        playbackController = viewController.getPlaybackController();
        playbackDataManager = new PlaybackDataManager(playbackController);
        startBind();
    }


    @Override
    public IPlaybackDataManager getPlaybackDataManager() {
        return playbackDataManager;
    }

    private void startBind() {
        dataConsumer = this::onDaySelected;
        playbackDataManager.addDayListener(dataConsumer);
        playbackDataManager.addPieceListener(this::onPiecesLoaded);
    }

    /**
     * Runs when a day's pieces arrive: refreshes the piece strip, then plays the piece at
     * timestamp, which completes a seek that first had to load the day.
     */
    private void onDaySelected(Integer year, Integer month,
                               Integer day, List<TimePieceWrapperInfo> pieces) {
        startConnectDevice();
        loadPiece();
    }

    /**
     * Refreshes the strip; if the player is parked (timer on, playback mode, state 12), the timer
     * stops and the piece lookup is retried against the new pieces.
     */
    private void onPiecesLoaded(List<TimePieceWrapperInfo> pieces) {
        startConnectDevice();
        if (!timerRunning || playMode != 2 || stateController.getState() != 12) {
            return;
        }
        notifyConnectResult(false);
        loadPiece();
    }

    @Override
    public void replay() {
        notifyConnectResult(false);
        if (playMode == 1 && isPlayingState()) {
            return;
        }
        if (voProxy.getPosition() == 9) {
            playbackController.resumePlayback();
        }
        playMode = 1;
        playInternal(true);
    }

    @Override
    public void restartPlay() {
        if (playMode == 1) {
            super.restartPlay();
            return;
        }
        if (playMode == 2) {
            handler.removeMessages(288);
            seekTo(timestamp);
        }
    }

    @Override
    public void releaseCamera() {
        if (playMode == 1) {
            super.releaseCamera();
            return;
        }

        if (playMode == 2) {
            changeState(4);
            playbackController.resumePlayback();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (playbackController != null) {
            playbackController.resumePlayback();
        }

        if (playbackDataManager != null) {
            playbackDataManager.release();
        }
    }

    @Override
    public void destroyView() {
        super.destroyView();
        if (playbackDataManager != null) {
            playbackDataManager.release();
        }
    }

    @Override
    public void seekTo(long time) {
        seekInternal(time, false);
    }

    @Override
    public void seekInstant(long time) {
        seekInternal(time, true);
    }

    /**
     * Pauses the controller's playback, only in playback mode.
     */
    public void registerWifiReceiver() {
        if (playMode == 2) {
            playbackController.pausePlayback();
        }
    }

    /**
     * Parks at time with no video: moves the scale, stops the current stream, shows state 12 and
     * starts the tick timer so the time keeps running.
     */
    public void jumpTo(long time) {
        timestamp = time;
        syncTimeScale(time);
        releaseCamera();
        changeState(12);
        notifyConnectResult(true);
    }

    public void onVoFlagsChanged(int flags) {
        streamType = flags;
        playbackController.setPlaybackState(flags);
    }

    /**
     * Returns the flags stored by onVoFlagsChanged.
     */
    public int createWifiReceiver() {
        return streamType;
    }

    /**
     * Acts only on a change of value. Turning on clears the partial second and schedules the first
     * tick; turning off makes the next tick return without rescheduling.
     */
    public void notifyConnectResult(boolean connected) {
        if (timerRunning == connected) {
            return;
        }
        timerRunning = connected;
        if (timerRunning) {
            tickMillis = 0;
            showNoWifiDialog();
        }
    }

    @Override
    public void bindTimeScale(TimeScaleView scaleView, TimeScalePieceView pieceView) {
        timeScaleView = scaleView;
        timeScalePieceView = pieceView;
        startConnectDevice();
    }

    @Override
    public void setDataSync(boolean enable) {
        playbackDataManager.setActive(enable);
    }

    /**
     * Every frame time, and each second posted by the tick, also moves the time scale.
     */
    @Override
    protected void postFrameTimestamp(long v) {
        super.postFrameTimestamp(v);
        syncTimeScale(v);
    }

    public void checkPlayable() {
        changeState(7);
    }

    /**
     * 10002 re-checks a parked position; 20003 continues with the next piece.
     */
    @Override
    protected void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            case 10002:
                startPreview();
                break;
            case 20003:
                bindVoObserver();
                break;
            default:
                break;
        }
    }

    /**
     * Puts the pieces near timestamp on the piece strip; does nothing until bindTimeScale has
     * supplied the view.
     */
    private void startConnectDevice() {
        if (timeScalePieceView == null) {
            return;
        }
        timeScalePieceView.setPieces(
                playbackDataManager.getTimePiecesNearby(timestamp));
    }

    /**
     * A target at or after now goes live instead. When the VO is selected the seek ends after
     * resetIfOffline. A playing stream resolves the target at once or after a day load; otherwise
     * startPlay(true) starts the stream first.
     */
    private void seekInternal(long time, boolean instantSeek) {
        if (handleFuture(time)) {
            return;
        }

        playMode = 2;
        timestamp = time;
        notifyConnectResult(false);
        if (getVoProxy().isSelected()) {
            resetIfOffline();
            return;
        }

        if (getVoProxy().getPosition() == 9) {
            registerWifiReceiver();
            playController.getBitrate(null);
        }

        // Stored here because loadPiece may run later, from the day listener after the day has
        // loaded.
        this.instantSeek = instantSeek;
        if (playController.isPlaying()) {
            seekInDay();
            return;
        }

        startPlay(true);
    }

    /**
     * Runs only while parked. Example: with timestamp 10:00:07 and a pending piece 10:00:05 to
     * 10:30:00, that piece becomes current, the timer stops and the piece plays.
     */
    private void startPreview() {
        if (!timerRunning || playMode != 2 || stateController.getState() != 12) {
            return;
        }

        if (pendingPiece != null && timestamp >= pendingPiece.getStart()
                && timestamp <= pendingPiece.getEnd()) {
            currentPiece = pendingPiece;
            pendingPiece = null;
            notifyConnectResult(false);
            syncVoState();
            return;
        }

        // Inside the loaded day the player keeps waiting; once the time leaves it, an instant seek
        // loads the new day.
        if (!isOutOfRange(timestamp)) {
            return;
        }

        seekInstant(timestamp);
    }

    /**
     * Takes the piece after timestamp. If its resume time lies in another day it is sought
     * normally; otherwise it plays at once. With no next piece, times from today's start onward go
     * live.
     */
    private void bindVoObserver() {
        checkPlayable();
        TimePieceWrapperInfo wrapInfo =
                playbackDataManager.getNextTimePiece(timestamp);

        if (wrapInfo != null) {
            syncTimeScale(wrapInfo.getLastSeekTime());
            if (isOutOfRange(wrapInfo.getLastSeekTime())) {
                seekTo(wrapInfo.getLastSeekTime());
                return;
            }

            timestamp = wrapInfo.getLastSeekTime();
            currentPiece = wrapInfo;
            syncVoState();
            return;
        }

        if (isBeyondToday(timestamp)) {
            replay();
            return;
        }

        // Example: dayEnd 23:59:59.999 and timestamp 23:59:59.400; adding 1000 lands in the next
        // day, so the seek goes to that day's midnight and loads it.
        if (isWithinNextSecond(timestamp)) {
            seekInstant(TimeUtil.getStartOfDay(timestamp + 1000L));
            return;
        }

        // Otherwise park and let the timer run.
        jumpTo(timestamp);
    }

    /**
     * False while dayEnd is -1 or time has passed dayEnd.
     */
    private boolean isWithinNextSecond(long time) {
        return dayEnd > time && dayEnd - time < 1000L;
    }

    private boolean isBeyondToday(long time) {
        return time >= TimeUtil.getStartOfDay(Calendar.getInstance().getTimeInMillis());
    }

    /**
     * Requires currentPiece to be set; does nothing when checkNetworkAllowed refuses. Sends the
     * piece bounds and resume time; the callbacks end in state 9, 8, or the next piece.
     */
    private void syncVoState() {
        if (!checkNetworkAllowed()) {
            return;
        }

        changeState(7);
        playbackController.seekPlayback(currentPiece.getStart(),
                currentPiece.getEnd(), currentPiece.getLastSeekTime(),
                response -> onPlayResult(response),
                failure -> onPlayFailure(failure));
    }

    private void onPlayResult(CameraResponseInfo<Void> response) {
        playbackController.setPlaybackState(streamType);
        changeState(response.isSuccess() ? 9 : 8);
    }

    /**
     * A failed response shows state 8; a successful one posts 20003 so bindVoObserver continues
     * with the next piece.
     */
    private void onPlayFailure(CameraResponseInfo<Void> response) {
        if (!response.isSuccess()) {
            changeState(8);
            return;
        }
        handler.sendEmptyMessage(20003);
    }

    /**
     * Removes any earlier post before reposting, so only one tick chain runs at a time.
     */
    private void showNoWifiDialog() {
        lastTickTime = System.currentTimeMillis();
        handler.removeCallbacks(tickRunnable);
        handler.postDelayed(tickRunnable, 300L);
    }

    // Advances the playback time by one second for every second of elapsed wall time
    private void tickTimer() {
        if (!timerRunning) {
            return;
        }

        long now = System.currentTimeMillis();
        // With ticks 300 ms apart tickMillis goes 300, 600, 900, 1200; at 1200 one second is
        // posted and 200 carried. A 2500 ms gap posts only one second and carries 1500.
        tickMillis = (int) (tickMillis + (now - lastTickTime));

        if (tickMillis >= 1000) {
            tickMillis -= 1000;
            postFrameTimestamp(timestamp + 1000L);
        }

        // The chain stops only when timerRunning turns false.
        showNoWifiDialog();
    }

    /**
     * Requests the day when timestamp has left it, otherwise resolves the piece at once.
     */
    private void seekInDay() {
        if (jumpToDay(timestamp)) {
            return;
        }
        loadPiece();
    }

    /**
     * Ignored outside playback mode, so a day load finishing after a switch to live or overlay
     * plays nothing.
     */
    private void loadPiece() {
        if (playMode != 2) {
            return;
        }

        if (instantSeek) {
            loadExactPiece();
            return;
        }

        Pair<Boolean, TimePieceWrapperInfo> pair = playbackDataManager.seekTimePiece(timestamp);
        // A null or false flag means no piece covers timestamp; the returned piece is kept as
        // pending and the player parks.
        if (pair.first == null || !pair.first) {
            pendingPiece = pair.second;
            jumpTo(timestamp);
            return;
        }

        currentPiece = pair.second;
        pendingPiece = null;
        syncVoState();
    }

    /**
     * Consumes instantSeek, then plays the first piece found for timestamp or parks when there is
     * none.
     */
    private void loadExactPiece() {
        instantSeek = false;
        currentPiece = playbackDataManager.getFirstTimePiece(timestamp);
        if (currentPiece != null) {
            syncVoState();
            return;
        }
        jumpTo(timestamp);
    }

    /**
     * Returns false when time is inside the loaded day; otherwise shows state 7, updates the
     * bounds and requests the day. Calendar months are zero-based, so adding 1 gives 1 to 12.
     */
    private boolean jumpToDay(long time) {
        if (!isOutOfRange(time)) {
            return false;
        }

        checkPlayable();
        dayStart = TimeUtil.getStartOfDay(time);
        dayEnd = TimeUtil.getEndOfDay(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        loadDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
        return true;
    }

    private boolean isOutOfRange(long time) {
        return time < dayStart || time > dayEnd;
    }

    private void loadDay(int year, int month, int day) {
        playbackDataManager.queryDayTimePieces(year, month, day);
    }

    /**
     * A time equal to now counts as future: the scale moves to now and the view goes live.
     */
    private boolean handleFuture(long time) {
        long now = System.currentTimeMillis();
        if (time < now) {
            return false;
        }

        syncTimeScale(now);
        replay();
        return true;
    }

    /**
     * Skipped while the user touches the scale or scrolled it less than a second ago, so playback
     * updates do not move the scale under the user's hand.
     */
    private void syncTimeScale(long time) {
        if (timeScaleView == null || timeScaleView.isTouching()) {
            return;
        }

        if (System.currentTimeMillis() - timeScaleView.getLastScrollViewTime()
                < 1000L) {
            return;
        }

        timeScaleView.setMiddleTime(time);
    }

    @Override
    public void showImage(String path) {
        showImageBytes(path, null);
    }

    /**
     * Stops the stream under the old mode, then switches to overlay mode. The render view is
     * created once from the device's camera contract, attached as overlay and reused; it must
     * implement IDecryptImageView. Null bytes load by path only.
     */
    @Override
    public void showImageBytes(String path, byte[] bytes) {
        releaseCamera();
        playMode = 3;
        if (decryptImageView == null) {
            View overlayView =
                    CameraManager.getCameraContract(voProxy.getDevice())
                            .createRenderView(cameraView.getContext(), voProxy.getDevice());
            if (overlayView != null) {
                cameraView.setOverlayView(overlayView);
                decryptImageView = (IDecryptImageView) overlayView;
                decryptImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                Log.e(logTag, "createDecryptImageView is null!");
            }
        }
        if (decryptImageView != null) {
            if (bytes == null) {
                decryptImageView.setImageURI(path);
            } else {
                decryptImageView.setImageURI(path, bytes);
            }
        }
        changeState(14);
    }

    /**
     * Creates a new, unattached render view on each call; reports false at once when none can be
     * made, otherwise the view reports completion.
     */
    @Override
    public void decryptAndShow(String url, byte[] secretKey, String fileName,
                               Consumer<Boolean> onComplete) {
        IDecryptImageView imageView = (IDecryptImageView) CameraManager.getCameraContract(voProxy.getDevice())
                .createRenderView(cameraView.getContext(), voProxy.getDevice());
        if (imageView == null) {
            Log.e(logTag, "createDecryptImageView is null!");
            onComplete.accept(false);
            return;
        }
        imageView.loadEncryptedImageWithKey(url, secretKey, fileName, onComplete);
    }

    /**
     * code is used as the string resource for state 15's text.
     */
    @Override
    public void showErrorCode(int code) {
        releaseCamera();
        playMode = 3;
        stateController.setMessageResId(code);
        changeState(15);
    }

    /**
     * Direction control works only in live mode.
     */
    @Override
    protected void controlDirection(int direction) {
        if (playMode != 1) {
            return;
        }
        super.controlDirection(direction);
    }

    /**
     * Relies on decryptImageView created by an earlier showImage or showImageBytes call.
     */
    public void decryptImage(String path, Consumer<Boolean> onComplete) {
        decryptImageView.loadEncryptedImage(path, onComplete);
    }

    /**
     * Switches to overlay state 14 without releasing the stream, unlike showImageBytes.
     */
    public void registerConnStatusListener() {
        playMode = 3;
        changeState(14);
    }
}
