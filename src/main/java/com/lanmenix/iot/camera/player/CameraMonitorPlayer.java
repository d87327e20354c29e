/*
 * Drives one camera's live monitor view through a numeric state machine: bind, then connect, then
 * start the preview, ending in state 9 or a failure state. Each step's result comes back through a
 * listener set on the play controller. Every state change goes through changeState, which writes
 * the same number to the view's state controller and to the CameraVOProxy position, so other code
 * can read progress from either one. Connection loss, frame timestamps and retries become messages
 * on a main-looper handler and are processed in handleMessage2. Wi-Fi checks, a no-Wi-Fi dialog,
 * the image-rectify switch and VO flag changes can stop or restart playback, and destroy or
 * destroyView unregisters their listeners.
 */
package com.lanmenix.iot.camera.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.core.util.Consumer;

import com.lanmenix.aiot.contract.camera.callback.IConnStatusListener;
import com.lanmenix.aiot.contract.camera.contract.IMonitorCameraPlayController;
import com.lanmenix.aiot.contract.camera.contract.IMonitorCameraViewController;
import com.lanmenix.iot.camera.activity.call.logic.CameraAudioHelper;
import com.lanmenix.iot.camera.activity.logic.CameraVOProxy;
import com.lanmenix.iot.camera.activity.logic.MainCameraVOHelper;
import com.lanmenix.iot.camera.activity.logic.MainCameraVOObserver;
import com.lanmenix.iot.camera.utils.CameraDirectionControlUtils;
import com.lanmenix.iot.camera.utils.CameraManager;
import com.lanmenix.iot.camera.utils.CameraUtils;
import com.lanmenix.iot.camera.utils.ImageRectifierHelper;
import com.lanmenix.iot.camera.widget.SmartCameraView;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ThreadUtil;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class CameraMonitorPlayer implements Consumer , ICameraMonitorPlayer {


    /**
     * Handler on the main looper that holds this player weakly; every message it gets (10001,
     * 10002, 288, 10000) is processed by handleMessage2.
     */
    protected InternalHandler handler;

    protected IMonitorCameraViewController viewController;

    protected IMonitorCameraPlayController playController;


    protected SmartCameraView cameraView;
    protected CameraVOProxy voProxy;
    protected SmartCameraViewStateController stateController;
    /**
     * Receivers of each frame timestamp; because it is a HashSet, adding the same listener twice
     * keeps only one entry.
     */
    private final Set<Consumer<Long>> frameListeners = new HashSet<>();
    /**
     * Read in onConnectResult: when true, a successful connect goes straight on to restartPlay and
     * then the preview.
     */
    private boolean autoPlay = false;
    private boolean clarityLocked = false;
    /**
     * Last clarity value applied; setVideoClarity compares against it to skip repeats, and
     * startPreview overwrites it.
     */
    private int clarity = 4;
    /**
     * Latest frame timestamp, written only in the 10002 case on the handler's thread and returned
     * by getCurrentTime.
     */
    protected long timestamp = 0;
    private Consumer<Boolean> connectCallback;
    private CommonDialog noWifiDialog;
    /**
     * True once playing without Wi-Fi is accepted, either from preferences, the dialog or the
     * retry button; while true, checkNetworkAllowed passes and the receiver's reconnect check does
     * nothing.
     */
    private boolean noWifiAllowed = false;
    /**
     * Keeps a burst of Wi-Fi broadcasts from posting more than one delayed reconnect check.
     */
    private boolean reconnectScheduled;
    private BroadcastReceiver wifiReceiver;
    /**
     * Number of preview retries made so far; setDataSync compares it with maxRetries, and the
     * 10001 case sets it to maxRetries.
     */
    private int retryCount = 0;
    private final int retryDelayMs = 2500;
    private final int maxRetries = 2;
    private Consumer<Boolean> rectifyListener;
    private MainCameraVOObserver voObserver;

    private final Context context;

    CameraMonitorPlayer(SmartCameraView cameraView, CameraVOProxy voProxy) {
        // The application context is used for preferences, Wi-Fi checks and the receiver, while
        // the no-Wi-Fi dialog is built with the view's own context.
        this.context = cameraView.getContext().getApplicationContext();
        this.cameraView = cameraView;
        this.stateController = new SmartCameraViewStateController(cameraView);
        this.voProxy = voProxy;
        initView(cameraView);
    }

    /**
     * The order matters: the handler must exist before the frame callback and connection listener
     * can post to it, and playController must be set before checkPlayable reads isMuted.
     */
    private void initView(SmartCameraView cameraView) {
        this.handler = new InternalHandler(this);

        viewController = CameraManager.getCameraContract(voProxy.getDevice()).getViewController(voProxy.getDevice());
        assert viewController != null;
        viewController.initView(cameraView.getContext(), voProxy.getCameraDevice().getSdkProvider(), voProxy.getDevice().getDeviceId());

        cameraView.setContentView(viewController.getView());
        cameraView.setOnRetryClickListener(this::onRetryClick);
        cameraView.setOnDirectionTouchListener(this::controlDirection);

        playController = viewController.getPlayController();
        // Frame times reported through getBitrate go to postFrameTimestamp, which hands them to
        // the handler.
        playController.getBitrate(this::postFrameTimestamp);

        // The selected flag set here is read by checkPlayable; while it is true, playback is
        // refused and the state becomes 4.
        voProxy.setSelected(playController.isRecording());

        registerConnStatusListener();

        bindImageRectifier();

        checkPlayable();

        bindVoObserver();

        getPlaybackDataManager();

    }

    private void getPlaybackDataManager() {
        // When the stored flag is already true, no receiver is registered, so wifiReceiver stays
        // null and destroy skips unregistering it.
        noWifiAllowed = SPUtils.get(context , "SP_KEY_NOT_ASK_FOR_USER_AGREE_PLAY_CAMERA_WHEN_NONE_WIFI" , false);
        if (!noWifiAllowed) {
            registerWifiReceiver();
        }
    }


    private void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        AppUtil.registerReceiver(context, createWifiReceiver(), filter, true);

    }

    private BroadcastReceiver createWifiReceiver() {
        wifiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int state = stateController.getState();
                // Only reacts in state 9; the check runs 1000 ms after the first broadcast, and
                // broadcasts arriving in that window are dropped.
                if (state == 9) {
                    if (reconnectScheduled) {
                        return;
                    }
                    reconnectScheduled = true;
                    handler.postDelayed(this::reconnectIfNeeded, 1000L);
                }
            }

            private void reconnectIfNeeded() {
                reconnectScheduled = false;
                // If no-Wi-Fi play was allowed in the meantime, nothing happens; otherwise
                // playback restarts on Wi-Fi or falls into handleNoWifi.
                if (!noWifiAllowed) {
                    if (NetworkUtil.isWifiConnected(context)) {
                        restartPlay();
                    } else {
                        handleNoWifi();
                    }
                }
            }
        };
        return wifiReceiver;
    }

    /**
     * 检测APP能否执行播放
     */
    private boolean checkPlayable() {
        // Gives false with state 10 when the play controller reports not muted, and false with
        // state 4 when the proxy is selected; only otherwise can binding start.
        if (!playController.isMuted()) {
            changeState(10);
            return false;
        }

        if (voProxy.isSelected()) {
            resetIfOffline();
            return false;
        }
        return true;
    }

    protected void controlDirection(int dir) {
        CameraDirectionControlUtils.sendDirectionCommand(viewController.getDirectionController() , dir);
    }

    private void registerConnStatusListener() {
        playController.setConnStatusListener(new IConnStatusListener() {
            @Override
            public void onConnectStatusChanged(boolean status, int errorCode) {
                // Loss is posted as message 10001 instead of being handled here, so the state
                // change runs on the main looper.
                if (!status) {
                    LogUtil.info("CameraMonitorPlayer", "setConnStatusListener -> ACTION_TYPE_LOSS_CONNECT -> " + errorCode);
                    handler.sendEmptyMessage(10001);
                }
            }

            @Override
            public void onConnected() {
                // Positions mirror states through changeState, so this moves to 9 unless already
                // at 9 or at 4, which releaseCamera sets.
                if (getVoProxy().getPosition() != 9 &&
                        getVoProxy().getPosition() != 4) {
                    changeState(9);
                }
            }
        });
    }



    private void bindImageRectifier() {
        // The initial mute comes from the rectify switch; later switch changes reach
        // applyRectifyEnabled through rectifyListener, whose reference is kept so it can be
        // removed.
        viewController.setMute(ImageRectifierHelper.getInstance(context).isRectifySwitchOn(voProxy.getDevice()));
        rectifyListener = this::applyRectifyEnabled;
        ImageRectifierHelper.getInstance(context).addSwitchListener(voProxy.getDevice(), rectifyListener);

    }

    private void applyRectifyEnabled(Boolean muted) {
        viewController.setMute(muted);
    }

    public CameraVOProxy getVoProxy() {
        return voProxy;
    }


    public IMonitorCameraViewController getViewController() {
        return viewController;
    }

    /**
     * 返回状态
     */
    public void setConnectCallback(Consumer<Boolean> callback) {
        this.connectCallback = callback;
    }

    @Override
    public void addTimeListener(Consumer<Long> l) {
        frameListeners.add(l);
    }

    @Override
    public void removeTimeListener(Consumer<Long> l) {
        frameListeners.remove(l);
    }

    @Override
    public long getCurrentTime() {
        return timestamp;
    }

    @Override
    public void accept(Object o) {
        // Entry point from the raw Consumer interface; the argument must be a Boolean or the cast
        // throws ClassCastException.
        this.onDeviceStateChanged((Boolean) o);
    }

    /**
     * 开始播放
     * @param isAutoPlay 连接成功后是否自动播放
     */
    public void startPlay(boolean isAutoPlay) {
        if (isViewDetached()) {
            return;
        }
        if (!checkPlayable()) {
            return;
        }
        autoPlay = isAutoPlay;

        // States 1 and 3 are set by startBind and startConnectDevice, so a bind or connect already
        // under way is not started a second time.
        if (stateController.getState() != 1 && stateController.getState() != 3) {
            this.startBind();
        }
    }
    /**
     * 重新开始播放
     */
    public void replay() {
        if (isViewDetached()) {
            return;
        }
        if (!checkPlayable()) {
            return;
        }
        playInternal(false);
    }
    /**
     * 重新开始播放
     *
     * @param pauseFirst 为true时即使处于播放中也重新播放
     */
    protected void playInternal(boolean pauseFirst) {
        //如果处于播放中
        if (!pauseFirst && isPlayingState()) {
            // States 9, 1 and 3 count as playing, so replay does nothing during bind, connect or
            // playback unless pauseFirst is true.
            return;
        }
        //如果已经连接
        if (playController.isPlaying()) {
            // Already connected: the preview starts only if Wi-Fi is up or no-Wi-Fi play is
            // allowed; otherwise handleNoWifi has already released the camera.
            if (checkNetworkAllowed()) {
                startPreview();
            }
        } else {
            // Not connected yet: startPlay(true) binds and connects, and autoPlay makes
            // onConnectResult call restartPlay, which comes back here to start the preview.
            startPlay(true);
        }
    }

    public boolean isPlayerReady() {
        if (playController == null) {
            return false;
        }
        return playController.isPlaying();
    }

    protected boolean checkNetworkAllowed() {
        if (noWifiAllowed || NetworkUtil.isWifiConnected(context)) {
            return true;
        }
        handleNoWifi();
        return false;
    }


    protected void handleNoWifi() {
        // The camera is released first, so the final state is 16 rather than the 4 that
        // releaseCamera writes; the dialog is posted, so it opens after this call returns.
        releaseCamera();
        changeState(16);

        handler.post(() -> showNoWifiDialog());
    }


    private void showNoWifiDialog() {
        // Only one dialog is shown at a time; a dismissed one is replaced by a new instance.
        if (noWifiDialog!=null&&noWifiDialog.isShowing()){
            return;
        }
        noWifiDialog = new CommonDialog.Builder(cameraView.getContext())
                .setTitle(R.string.realme_common_tips)
                .setMessage(R.string.ios_realme_camera_wifi_closed_msg)
                .setNegativeButton(android.R.string.cancel, null)
                .setCheckBoxVisible(true)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onNoWifiConfirmed(dialog, which))
                .setCancelable(true)
                .create();
        noWifiDialog.show();
    }

    private void onNoWifiConfirmed(DialogInterface dialog, int which) {
        // Consent always applies to this player; the checkbox decides whether it is also stored,
        // so later players skip both the Wi-Fi check and the receiver.
        noWifiAllowed = true;
        CommonDialog commonDialog = (CommonDialog) dialog;
        if (commonDialog.getCheckBox().isChecked()) {
            SPUtils.put(context , "SP_KEY_NOT_ASK_FOR_USER_AGREE_PLAY_CAMERA_WHEN_NONE_WIFI", true);
        }
        restartPlay();
    }

    protected boolean isPlayingState() {
        return stateController.getState() == 9
                || stateController.getState() == 1
                || stateController.getState() == 3;
    }

    /**
     * 重试播放
     */
    public void restartPlay() {
        if (isViewDetached()) return;
        // A pending retry (message 288) is dropped, so this call and the scheduled retry do not
        // both restart playback.
        handler.removeMessages(288);
        replay();

    }

    /**
     * 重启连接
     */
    public void scheduleRetry(long delay) {
        // Only one retry can be pending; while one is queued, more calls neither set state 99 nor
        // reschedule.
        if (!handler.hasMessages(288)) {
            changeState(99);
            handler.sendEmptyMessageDelayed(288, delay);
        }
    }

    public void releaseCamera() {
        // State 4 is set before the controllers stop, so syncVoState and onConnected see it right
        // away.
        changeState(4);
        CameraAudioHelper.getInstance().stopPlayer(this);
        playController.stopPlay(this);
    }

    @Override
    public boolean isMonitoring() {
        return stateController.getState() == 9;
    }

    /**
     * 指定该回话界面 音频是否打开
     */
    public void setAudioEnabled(boolean enable) {
        if (playController != null) {
            playController.setMute(enable);
        }
    }

    public void onClarityChanged() {
        LogUtil.info("CameraMonitorPlayer", "clarityChanged ->");
        // A locked clarity is fixed at 2; otherwise the proxy's display count is used as the
        // quality value.
        setVideoClarity(clarityLocked ? 2 : voProxy.getDisplayCount());
    }

    public void setVideoClarity(int quality) {
        if (clarity == quality) {
            LogUtil.info("CameraMonitorPlayer", "setVideoClarity -> same status -> return");
            return;
        }
        clarity = quality;
        // Outside state 9 only the field changes; startPreview later recomputes clarity by the
        // same rule and sends it to the controller.
        if (stateController.getState() == 9) {
            playController.setClarity(CameraUtils.normalizeQuality(clarity));
        }
    }

    private void onRetryClick(View v) {
        togglePlay();
    }

    /**
     * 根据当前状态重新绑定或重新播放
     */
    public void togglePlay() {
        int state = stateController.getState();
        // Any state not listed, such as 9 or 1, makes a retry click do nothing; state 16 allows
        // no-Wi-Fi play for this player only, without writing preferences.
        switch (state) {
            case 2:
            case 5:
            case 10:
                startBind();
                return;
            case 8:
                restartPlay();
                return;
            case 16:
                noWifiAllowed = true;
                restartPlay();
                return;
        }
    }

    /*绑定设备*/
    private void startBind() {
        if (isViewDetached()) return;
        changeState(1);
        // The bind result arrives later through onBindResult.
        playController.setPlayResultListener(this::onBindResult);
    }

    private void onBindResult(boolean result, int errCode) {
        if (isViewDetached()) return;
        // In state 14, which the log calls showPicture, late results are ignored so they do not
        // overwrite it.
        if (stateController.getState() == 14) {
            LogUtil.error("handleBind result return, current state is showPicture: ", LogPath.bugDir);
            return;
        }
        if (result) {
            startConnectDevice();
        } else {
            // Error code 2 maps to state 10, the same state checkPlayable uses; any other failure
            // gives state 2, which togglePlay answers with a new bind.
            changeState(errCode == 2 ? 10 : 2);
            notifyConnectResult(false);
        }
    }

    /*连接设备*/
    private void startConnectDevice() {
        if (isViewDetached()) return;
        if (stateController.getState() == 14) {
            LogUtil.debug("startConnectDevice return, current state is showPicture: ");
            return;
        }
        changeState(3);
        // The connect result comes back through the stop-result listener into onConnectResult.
        playController.setStopResultListener(this::onConnectResult);
    }

    private void onConnectResult(boolean result, int errCode) {
        if (isViewDetached()) return;
        if (stateController.getState() == 14) {
            LogUtil.debug("startConnectDevice return, current state is showPicture: ");
            return;
        }

        LogUtil.debug("camera start connect result： " + result + " isAutoPlay" + autoPlay);
        if (result) {
            changeState(6);
            //自动播放
            if (autoPlay) {
                // State 6 is not a playing state, so replay reaches playInternal, and with the
                // controller connected it goes on to startPreview.
                restartPlay();
            }
        } else {
            changeState(errCode == 2 ? 10 : 5);
        }
        notifyConnectResult(result);
    }

    private void notifyConnectResult(boolean connected) {
        if (connectCallback != null) {
            connectCallback.accept(connected);
        }
    }

    private void startPreview() {
        if (isViewDetached()) return;
        changeState(7);
        // Same rule as onClarityChanged, recomputed here so a value stored outside state 9 is
        // applied now.
        clarity = clarityLocked ? 2 : voProxy.getDisplayCount();
        LogUtil.info("CameraMonitorPlayer", "start Preview -> " + clarity);
        playController.setClarityWithResult(
                CameraUtils.normalizeQuality(clarity),
                this::setDataSync);

        MainCameraVOHelper.getInstance().refreshMainViewMute();

    }

    private void setDataSync(boolean result) {
        if (isViewDetached()) return;
        boolean needRetry = !result;
        LogUtil.error("handlePlayerVideo result " + result + " needRetry:" + retryCount, LogPath.bugDir);
        // Example with maxRetries 2: the first failure moves retryCount from 0 to 1 and retries
        // after 2500 ms, and the second moves it to 2 and retries. The third failure finds 2,
        // resets the count to 0 and sets state 8, so there are at most three attempts. A success
        // also resets the count.
        if (needRetry && retryCount < maxRetries) {
            retryCount++;
            scheduleRetry(retryDelayMs);
            return;
        }
        retryCount = 0;

        changeState(result ? 9 : 8);
    }

    protected boolean isViewDetached() {
        // Both destroy and destroyView set viewController to null, after which every guarded entry
        // point returns early.
        return this.viewController == null;
    }

    /**
     * Pending messages are cleared first so no retry or frame update runs afterwards. Stopping
     * runs on a computation thread, and viewController becomes null before that task is posted. The
     * listener, observer and receiver are removed at once.
     */
    public void destroy() {
        if (handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
        // Local copies are taken because viewController is cleared on the next lines while the
        // background task still needs both controllers.
        final IMonitorCameraPlayController pc = playController;
        final IMonitorCameraViewController vc = viewController;
        viewController = null;
        ThreadUtil.runOnComputation(new Runnable() {
            @Override
            public void run() {
                if (pc != null) {
                    pc.stopPlay(CameraMonitorPlayer.this);
                    pc.startPlay(null);
                }

                if (vc != null) {
                    vc.stopRecord();
                }
            }
        });


        if (rectifyListener != null) {
            ImageRectifierHelper.getInstance(context).removeSwitchListener(voProxy.getDevice(), rectifyListener);
        }
        if (voObserver != null) {
            voProxy.removeObserver(voObserver);
        }
        if (wifiReceiver != null) {
            context.unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }

    }

    protected void postFrameTimestamp(long time) {
        // Only the newest pending timestamp is kept, so a burst of frames gives one update per
        // handler turn, always on the main looper.
        if (handler.hasMessages(10002)) {
            handler.removeMessages(10002);
        }
        Message msg = Message.obtain();
        msg.what = 10002;
        msg.obj = time;
        handler.sendMessage(msg);
    }

    protected void resetIfOffline() {
        if (voProxy.isSelected()) {
            changeState(4);
        }
    }

    /**
     * Writes go both to the state controller and to the proxy position, which onConnected,
     * onDeviceStateChanged and syncVoState read; each write is skipped when the value is
     * unchanged.
     */
    protected void changeState(int newState) {
        LogUtil.debug("change state " + newState + " hashCode" + hashCode());


        if (stateController.getState() != newState) {
            stateController.setState(newState);
        }

        if (voProxy.getPosition() != newState) {
            voProxy.setPosition(newState);
        }
    }

    protected static class InternalHandler extends Handler {
        /**
         * The weak reference keeps pending delayed messages from holding a destroyed player; once
         * the player is collected, messages are dropped.
         */
        private final WeakReference<CameraMonitorPlayer> playerRef;

        InternalHandler(CameraMonitorPlayer player) {
            super(Looper.getMainLooper());
            playerRef = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            CameraMonitorPlayer player = playerRef.get();

            if (player == null) {
                return;
            }
            player.handleMessage2(msg);
        }


    }

    protected void handleMessage2(Message msg) {
        switch (msg.what) {
            // 连接断开
            case 10001:
                Consumer<Boolean> callback = this.connectCallback;
                if (callback != null) {
                    callback.accept(false);
                }

                LogUtil.warn("MSG_LOSS_CONNECT!! ", LogPath.tuyaDir);
                int state = stateController.getState();
                switch (state) {
                    case 1:
                    case 3:
                    case 7:
                    case 9: {
                        // Only states 1, 3, 7 and 9 are interrupted; setting retryCount to
                        // maxRetries makes the next preview failure go straight to state 8 instead
                        // of retrying.
                        retryCount = maxRetries;
                        changeState(5);
                        break;
                    }
                }
                break;

            // 帧时间更新
            case 10002:
                // msg.obj is the boxed long placed there by postFrameTimestamp.
                timestamp = (long) msg.obj;
                for (Consumer<Long> frameListener : frameListeners) {
                    frameListener.accept(timestamp);
                }
                break;

            // 重试播放
            case 288:
                restartPlay();
                break;
            // 超时未收到视频帧
            case 10000:
                // Acts only in state 9: it marks the connection as lost, reports failure and
                // starts playback again.
                if (stateController.getState() == 9) {
                    LogUtil.warn("NOT_RECEIVER_VIDEO_FRAME!!", LogPath.tuyaDir);
                    changeState(5);
                    notifyConnectResult(false);
                    restartPlay();
                }
                break;
            default:
                break;
        }

    }


    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setClarityLocked(boolean locked) {
        this.clarityLocked = locked;
    }


    public void onDeviceStateChanged(Boolean online) {
        // The Boolean value is not used; the refresh is skipped while the position is 4.
        if (getVoProxy().getPosition() != 4) {
            MainCameraVOHelper.getInstance().refreshMainViewMute();
        }
    }


    private void bindVoObserver() {
        voObserver = flag -> onVoFlagsChanged(flag);
        voProxy.registerObserver(voObserver);
    }


    private void onVoFlagsChanged(int flag) {
        // Only flag bit 64 matters; other flag changes are ignored.
        if (CameraVOProxy.hasFlag(flag, 64)) {
            syncVoState();
        }

    }

    private void syncVoState() {

        // Reads the main helper's proxy, not this player's voProxy: when selected, playback is
        // released unless already at 4, and when not selected, playback restarts only from 4.
        if (MainCameraVOHelper.getInstance().getProxy().isSelected()) {
            if (MainCameraVOHelper.getInstance().getProxy().getPosition() != 4) {
                releaseCamera();
            }
        } else {
            if (MainCameraVOHelper.getInstance().getProxy().getPosition() == 4) {
                restartPlay();
            }
        }

    }


    public void pausePreview() {
        if (viewController != null) {
            viewController.toggleRecord();
        }
    }

    public void destroyView() {

        // A snapshot is taken before the view controller is dropped. Unlike destroy, playback is
        // not stopped and handler messages stay queued, but pending 288 retries do nothing because
        // restartPlay checks isViewDetached.
        if (viewController != null){
            viewController.takeSnapshot();
            viewController = null;
        }

        if (rectifyListener != null) {
            ImageRectifierHelper.getInstance(context).removeSwitchListener(voProxy.getDevice(), rectifyListener);
        }
        if (voObserver != null) {
            voProxy.removeObserver(voObserver);
        }
        if (wifiReceiver != null) {
            context.unregisterReceiver(wifiReceiver);
            // Set to null so a later destroy does not unregister the same receiver twice.
            wifiReceiver = null;
        }

    }

}
