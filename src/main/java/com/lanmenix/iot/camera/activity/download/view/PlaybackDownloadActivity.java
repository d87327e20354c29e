/*
 * Lets the user pick a time window on one day's camera playback timeline and download that stretch
 * of video, while the playback keeps running behind the picker. The activity builds a
 * CameraViewPlayer from the device in the intent, hands it to a PlaybackDownloadPresenterImpl, and
 * sends the timeline's drag and selection events to the presenter. The presenter reports back
 * through the IPlaybackDownloadView callbacks. Most of those callbacks post their work to the UI
 * thread, and they drive the download button text, the progress value and a single shared dialog
 * slot. The player and presenter exist only if the intent carried a usable device, so teardown
 * checks for that.
 */
package com.lanmenix.iot.camera.activity.download.view;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;

import androidx.core.util.Consumer;
import androidx.core.util.Pair;

import com.lanmenix.aiot.contract.camera.info.SmartCameraDevice;
import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.download.presenter.IPlaybackDownloadPresenter;
import com.lanmenix.iot.camera.activity.download.presenter.PlaybackDownloadPresenterImpl;
import com.lanmenix.iot.camera.activity.logic.CameraVOFactory;
import com.lanmenix.iot.camera.activity.playback.model.TimePieceWrapperInfo;
import com.lanmenix.iot.camera.activity.utils.StoragePermissionHelper;
import com.lanmenix.iot.camera.player.CameraViewPlayer;
import com.lanmenix.iot.camera.utils.CameraPathUtils;
import com.lanmenix.iot.camera.utils.CameraUtils;
import com.lanmenix.iot.camera.utils.storage.AndroidQStorageSaveUtils;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.PermissionHelper;
import com.lanmenix.iot.common.utils.PhoneInfoUtil;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.iot.common.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class PlaybackDownloadActivity extends BasePlaybackDownloadActivity implements IPlaybackDownloadView {

    private static final String TAG = "PlaybackDownloadActivity";

    /**
     * Created only after setupViews succeeds; onDestroy uses null here to tell that nothing was
     * built.
     */
    private IPlaybackDownloadPresenter presenter;
    /**
     * Holds the most recently created dialog; dismissDialog closes it before most of the dialog
     * builders replace it.
     */
    private CommonDialog dialog;
    private CameraViewPlayer player;
    private SmartCameraDevice device;
    /**
     * Kept in a field so onDestroy can remove the exact instance that was added; a fresh method
     * reference would be a different object and would not be found.
     */
    private Consumer<Long> progressConsumer;
    /**
     * Starts as five minutes centred on the intent timestamp, is replaced by each non-null
     * selection, and is the range sent to the presenter when a download starts or is retried.
     */
    private Pair<Long, Long> selectedRange;
    PermissionHelper permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The device has to be read first, because initProgressBar builds the player from it. If
        // the intent has no device, or the device has no inner device, the activity finishes
        // before the player or presenter is created.
        if (!setupViews()) {
            // Android requires super.onCreate even when the activity is about to finish, or it
            // throws SuperNotCalledException.
            super.onCreate(savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);

        initCameraView();
        initTimeScale();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back only leaves through applyConstraints, which may ask for
        // confirmation first.
        applyConstraints();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when setupViews failed, in which case the player was never created either.
        if (presenter == null) {
            return;
        }

        presenter.release();
        presenter = null;
        // Stops the player from calling updateTimeline on views of a destroyed activity.
        player.removeTimeListener(progressConsumer);
    }

    private boolean setupViews() {
        device = (SmartCameraDevice) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
        if (device == null || device.getDevice() == null) {
            LogUtil.i(TAG, "intent data: device is null");
            finish();
            return false;
        }

        return true;
    }

    private void onCancelClick(View v) {
        applyConstraints();
    }

    private void initCameraView() {

        backButton.setOnClickListener(v -> onCancelClick(v));
        muteIcon.setOnClickListener(v -> onPauseClick(v));
        timeScaleView.setMiddleListener(time -> onSeekTo(time));
        progressBar.setOnClickListener(v -> onSaveClick(v));
        timeScaleSelect.setSelectListener(range -> showSelectedRange(range));

    }

    private void onPauseClick(View v) {
        presenter.toggleMute();
    }

    private void onSeekTo(Long timestamp) {
        presenter.seekTo(timestamp);
    }

    private void onSaveClick(View v) {
        requestStoragePermission();
    }

    private void showSelectedRange(Pair<Long, Long> range) {
        // An incomplete range is ignored and the previous selection stays in effect.
        if (range == null
            || range.first == null
            || range.second == null) {
            return;
        }
        selectedRange = range;
        long delta = range.second - range.first;
        // Integer division truncates: 45000 ms shows as 45 seconds, while 150000 ms shows as 2
        // minutes rather than 2.5.
        timeText.setText(delta < 60 * 1000
            ? getString(R.string.realme_camera_has_selected_n_second, delta / 1000)
            : getString(R.string.realme_camera_has_selected_n_min, delta / 1000 / 60));
    }

    private void initTimeScale() {

        long timestamp = IntentUtils.getLongExtra(getIntent(), "timing_data_type", 0L);
        // Must run before the presenter is built, because the presenter is given the player this
        // creates.
        initProgressBar();

        presenter = new PlaybackDownloadPresenterImpl(this, timestamp, player);

        timeScaleView.setMiddleTime(timestamp);
        // Bounds the scrollable timeline and the selection to the calendar day containing the
        // timestamp.
        long[] timeRange = new long[]{
            TimeUtil.getStartOfDay(timestamp),
            TimeUtil.getEndOfDay(timestamp)
        };
        timeScaleView.setTimeRange(timeRange);

        // 150000 ms on each side is 300000 ms, which is why the label below is set to 5 minutes
        // directly.
        selectedRange = Pair.create(timestamp - 150000, timestamp + 150000);
        assert selectedRange.first != null && selectedRange.second != null;
        timeScaleSelect
            .setSelection(selectedRange.first, selectedRange.second)
            .setBoundsRange(timeRange);
        timeText.setText(getString(R.string.realme_camera_has_selected_n_min, 5));

        permissionHelper = new StoragePermissionHelper();
        permissionHelper.register(this);

        // About two seconds after setup, restarts playback if the player is not monitoring;
        // autoDispose ties the timer to this activity's lifecycle so it cannot fire after
        // teardown.
        Observable.timer(2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .as(AutoDisposeUtils.autoDispose(this))
            .subscribe(this::resumeIfPaused);
    }

    /**
     * Declared with throws Exception to match the RxJava Consumer that subscribe expects; the
     * emitted value is unused.
     */
    private void resumeIfPaused(Long aLong) throws Exception {
        if (!player.isMonitoring()) {
            player.replay();
        }
    }

    private void initProgressBar() {

        player = new CameraViewPlayer(cameraView, CameraVOFactory.getInstance().getProxy(device));

        progressConsumer = this::updateTimeline;
        player.addTimeListener(progressConsumer);
    }

    private void updateTimeline(Long time) {

        // Playback ticks are skipped while the user drags, so the player position does not fight
        // the finger.
        if(!timeScaleView.isTouching()) {
            timeScaleView.setMiddleTime(time);
        }
    }

    private void applyConstraints() {
        // With no download in progress the activity simply closes; otherwise the user must
        // confirm, and confirming finishes the activity.
        if (!presenter.isDownloading()) {
            finish();
            return;
        }

        dialog = new CommonDialog.Builder(this)
            .setMessage(R.string.realme_camera_dialog_for_cancel_video_download)
            .setMessageGravity(1)
            .setCancelable(true)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok, this::onCancelConfirmed)
            .create();

        // In landscape heightPixels is the shorter screen side, so the dialog gets the width it
        // would have in portrait rather than stretching across the screen.
        if (CameraUtils.isLandscape(getContext())) {
            dialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().heightPixels;
        }

        dialog.show();
    }

    private void onCancelConfirmed(DialogInterface dialog, int i) {
        finish();
    }

    private void updateMuteIcon(boolean playing) {
        // true shows the mute icon, false the audio icon.
        muteIcon.setImageResource(playing ? R.mipmap.camera_mute_icon : R.mipmap.camera_control_audio);
    }

    @Override
    public void setLoading(boolean playing) {
        runOnUiThread(() -> updateMuteIcon(playing)
        );
    }

    @Override
    public void hideLoading() {
        dismissDialog();
        // Asks whether to download without Wi-Fi; cancel has no listener, and continue retries the
        // download.
        dialog = new CommonDialog.Builder(this)
            .setMessage(R.string.realme_camera_dialog_for_non_wifi_for_download)
            .setMessageGravity(1)
            .setCancelable(true)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(com.lanmenix.iot.common.R.string.realme_common_continue, this::onNonWifiContinue)
            .create();

        dialog.show();
    }

    private void onNonWifiContinue(DialogInterface dialog, int i) {
        // The allowance has to be set before the range is resubmitted, or the presenter would
        // presumably raise this prompt again.
        presenter.allowMobileData();
        presenter.onRangeSelected(selectedRange);
    }

    @Override
    public void initBackButton() {
        dismissDialog();
        // Confirming asks the presenter to pause the download; cancel leaves it running.
        dialog = new CommonDialog.Builder(this)
            .setMessage(R.string.realme_camera_dialog_for_cancel_video_download)
            .setMessageGravity(1)
            .setCancelable(true)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok, this::onCancelDownloadConfirmed)
            .create();

        dialog.show();
    }

    private void onCancelDownloadConfirmed(DialogInterface dialog, int i) {
        presenter.pauseDownload();
    }

    private void showResumeDialog() {
        dismissDialog();
        // Cancel closes the activity; continue has no listener and only dismisses the dialog.
        dialog = new CommonDialog.Builder(this)
            .setMessage(R.string.realme_camera_dialog_for_resume_video_download)
            .setMessageGravity(1)
            .setCancelable(true)
            .setNegativeButton(android.R.string.cancel, this::onResumeCancelled)
            .setPositiveButton(com.lanmenix.iot.common.R.string.realme_common_continue, null)
            .create();

        dialog.show();
    }

    private void onResumeCancelled(DialogInterface dialog, int i) {
        finish();
    }

    @Override
    public void showTitle(String path) {
        // From Android Q the downloaded file is copied into the shared video directory and the
        // original is deleted. The path returned by the copy replaces it; if the copy returns
        // an empty result, the original file is kept and its path is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String savePath = AndroidQStorageSaveUtils.saveVideoFile(getContext(), path,
                CameraPathUtils.getDcimPlaybackPath(), null);
            if (!TextUtils.isEmpty(savePath)) {
                LogUtil.debug("delete file " + path);
                FileUtil.deleteFile(path);
                path = savePath;
            }
        }

        // The lambda below needs an effectively final copy, because path may have been reassigned
        // above.
        String finalPath1 = path;
        dismissDialog();
        if (TextUtils.isEmpty(path)) {
            LogUtil.e("path is empty ,return ", LogPath.bugDir);
            return;
        }


        // Not cancelable, so the user has to pick either closing the activity or opening the file,
        // and both end the activity.
        dialog = new CommonDialog.Builder(this)
                .setMessage(R.string.realme_camera_dialog_for_video_download_finish)
                .setMessageGravity(1)
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel, this::onFinishDismissed)
                .setPositiveButton(R.string.realme_camera_keep_alive_see, (d, i) -> onOpenFileClick(finalPath1, d, i))
                .create();

        dialog.show();
    }

    private void onFinishDismissed(DialogInterface dialog, int i) {
        finish();
    }

    private void onOpenFileClick(String path, DialogInterface dialog, int i) {
        // Opens the saved file in a media player before this screen closes.
        CameraUtils.autoPlayMedia(this, path);
        finish();
    }

    @Override
    public void initTopBar() {
        runOnUiThread(this::resetDownloadButton);
    }

    /**
     * Returns the button to its full, idle "download" state and then asks whether to continue.
     */
    private void resetDownloadButton() {
        progressBar.setProgress(100);
        progressBar.setText(getResources().getString(R.string.realme_camera_download));
        showResumeDialog();
    }

    @Override
    public void initTitle() {
        // Same reset as resetDownloadButton but with no dialog, and it runs on the calling thread
        // instead of being posted to the UI thread.
        progressBar.setProgress(100);
        progressBar.setText(getResources().getString(R.string.realme_camera_download));
    }

    @Override
    public void initBottomBar() {
        runOnUiThread(this::showDownloading);
    }

    private void showDownloading() {
        // Locks the selection while downloading; applyTimePieces turns it back on.
        timeScaleSelect
            .setEnabled(false)
            .setFollowHostChange(true)
            .setClampDisabled(true);

        //init progress and text
        progressBar.setProgress(0);
        progressBar.setText(getResources().getString(R.string.realme_camera_downloading, 0));
    }

    @Override
    public void initMuteIcon() {
        // Re-posts the progress value the bar already holds, which refreshes the "downloading n"
        // text.
        showErrorCode(progressBar.getProgress());
    }

    @Override
    public void showErrorCode(int progress) {
        runOnUiThread(() -> showProgress(progress));
    }

    private void showProgress(int progress) {
        progressBar.setProgress(progress);
        progressBar.setText(getResources().getString(R.string.realme_camera_downloading, progress));
    }

    private void showContinueText() {
        progressBar.setText(getResources().getString(R.string.realme_camera_continue_download));
    }

    @Override
    public void initTimeText() {
        runOnUiThread(this::showContinueText);
    }

    @Override
    public void showToast(String path) {
        runOnUiThread(() -> showDownloadedState(path));
    }

    /**
     * Runs on the UI thread, so the storage copy in showTitle also happens there.
     */
    private void showDownloadedState(String path) {
        progressBar.setProgress(100);
        progressBar.setText(getResources().getString(R.string.realme_camera_downloaded));
        showTitle(path);
    }

    @Override
    public void showTimePieces(List<TimePieceWrapperInfo> list) {
        runOnUiThread(() -> applyTimePieces(list));
    }

    private void applyTimePieces(List<TimePieceWrapperInfo> list) {
        // Enables the scrolling and selection that showDownloading switched off, and shows the
        // recorded segments.
        timeScaleView.setScrollEnabled(true);
        timeScaleSelect.setEnabled(true);
        timeScalePiece.setPieces(list);
    }

    private void seekToPiece(TimePieceWrapperInfo info) {
        timeScaleView.setMiddleTime(info.getStart());
    }

    @Override
    public void showTimePiece(final TimePieceWrapperInfo info) {
        runOnUiThread(() -> seekToPiece(info));
    }

    @Override
    public void showPlaybackTime(long time) {
        // Goes straight to the player without posting to the UI thread.
        player.seekTo(time);
    }

    @Override
    public void setPlaybackState(int error) {
        // error is a string resource id, not a raw code.
        ToastUtil.showResource(getContext(), error);
    }

    private void requestStoragePermission() {
        // The download starts only through the permission callback, so without the grant the
        // presenter is never asked.
        permissionHelper.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, this::startDownload);
    }

    private void startDownload() {
        presenter.onRangeSelected(selectedRange);
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Android calls this only for changes the activity handles itself, so the activity stays
        // alive; any open dialog is closed, and the user has to trigger it again.
        dismissDialog();
    }

    private OrientationEventListener orientationListener;

    private void startOrientationListener() {
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                LogUtil.debug("onOrientationChanged ---- " + orientation);
                // The listener reports ORIENTATION_UNKNOWN when the device lies flat; it is
                // ignored so the current orientation holds.
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                // Angles within 10 degrees of a quadrant snap to it; others stay as they are and
                // match neither branch below. For example 85 becomes 90 and requests landscape,
                // while 45 requests nothing.
                if (orientation > 350 || orientation < 10) {
                    //0度，竖屏
                    orientation = 0;
                } else if (orientation > 80 && orientation < 100) {
                    //90度，横屏
                    orientation = 90;
                } else if (orientation > 170 && orientation < 190) {
                    //180度
                    orientation = 180;
                } else if (orientation > 260 && orientation < 280) {
                    //270度，横屏
                    orientation = 270;
                }
                // 180 is snapped but handled by neither branch, so upside-down portrait leaves the
                // requested orientation unchanged.
                if (orientation == 90 || orientation == 270) {
                    //横屏、反向横屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else if (orientation == 0) {
                    //竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
            }
        };
        orientationListener.enable();
    }

    private void stopOrientationListener() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only tablets follow the sensor; each start creates and enables a new listener, and the
        // matching onStop disables it.
        if (PhoneInfoUtil.isTablet(this)) {
            startOrientationListener();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (PhoneInfoUtil.isTablet(this)) {
            stopOrientationListener();
        }
    }

    @Override
    public Context getContext() {
        // Lets the presenter and helpers obtain a Context through the view interface.
        return this;
    }
}
