/*
 * Fragment for the camera main screen that wires the quality and audio buttons, plus snapshot,
 * recording and talk actions, to shared singleton helpers, and reads camera state from the proxy
 * held by MainCameraVOHelper. setPlayer and onCreate must both run before the actions are used:
 * setPlayer supplies the view controller that snapshots go through, and onCreate creates the
 * permission helper that gates snapshot, recording and talk. As a MainCameraVOObserver it
 * refreshes the buttons and handles clarity and private-state changes in stateChanged. Capture and
 * record results arrive asynchronously through onCaptureResult and onRecordResult, which stop
 * early once the activity is gone.
 */
package com.lanmenix.iot.camera.activity.main.view;

import android.Manifest;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.lanmenix.aiot.contract.camera.contract.IMonitorCameraDirectionController;
import com.lanmenix.aiot.contract.camera.contract.IMonitorCameraViewController;
import com.lanmenix.aiot.contract.camera.info.CameraResponseInfo;
import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.call.logic.CameraAudioHelper;
import com.lanmenix.iot.camera.activity.call.logic.CameraCallHelper;
import com.lanmenix.iot.camera.activity.logic.CameraVOProxy;
import com.lanmenix.iot.camera.activity.logic.MainCameraVOHelper;
import com.lanmenix.iot.camera.activity.logic.MainCameraVOObserver;
import com.lanmenix.iot.camera.activity.main.dialog.ClaritySelectedDialog;
import com.lanmenix.iot.camera.activity.record.logic.CameraRecordHelper;
import com.lanmenix.iot.camera.activity.utils.StoragePermissionHelper;
import com.lanmenix.iot.camera.player.CameraViewPlayer;
import com.lanmenix.iot.camera.utils.CameraPathUtils;
import com.lanmenix.iot.camera.utils.CameraUtils;
import com.lanmenix.iot.camera.utils.SoundPoolHelper;
import com.lanmenix.iot.camera.utils.storage.AndroidQStorageSaveUtils;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.ClickUtil;
import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.utils.PermissionHelper;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.iot.common.utils.ToastUtil;

public class BasicCameraMainFragment extends BaseCameraMainFragment implements MainCameraVOObserver {

    private static final String TAG = "BasicCameraMainFragment";

    protected CameraRecordHelper recordHelper;
    protected IMonitorCameraViewController viewController;
    protected ImageView audioIcon;
    protected PermissionHelper permissionHelper;
    IMonitorCameraDirectionController directionController;
    CameraCallHelper callHelper;
    private SoundPoolHelper soundPool;
    /**
     * Captured once in onCreate; the result callbacks call getActivity() again and shadow this
     * field with a local variable of the same name.
     */
    private FragmentActivity activity;
    private TextView qualityText;

    /**
     * The direction controller comes from the view controller, so both are replaced together
     * whenever a new player is set.
     */
    @Override
    public void setPlayer(CameraViewPlayer player) {
        super.setPlayer(player);
        this.viewController = player.getViewController();
        this.directionController = this.viewController.getDirectionController();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        callHelper = CameraCallHelper.getInstance();
        soundPool = SoundPoolHelper.getInstance(activity);
        recordHelper = CameraRecordHelper.getInstance(activity);
        // startSnapshot, startRecord and requestAudioPermission all call request on this helper,
        // so they depend on onCreate having run.
        StoragePermissionHelper helper = new StoragePermissionHelper();
        helper.register(this);
        this.permissionHelper = helper;
    }

    //init button for all
    void setupViews(View rootView) {
        initQualityButton(rootView);
        initAudioButton(rootView);
    }

    void initAudioButton(View rootView) {
        audioIcon = rootView.findViewById(R.id.image_audio);
        // The listener is set before refreshAudioIcon, because setOnClickListener makes the view
        // clickable and the refresh may need to turn that off again.
        audioIcon.setOnClickListener(v -> onAudioClick(v));
        refreshAudioIcon();
    }

    private void onAudioClick(View v) {
        LogUtil.debug(TAG, "image_audio onclick");
        // A tap is rejected with a warning while recording and ignored silently while the mute
        // delay is active; mute is toggled on the current proxy and player only when neither
        // applies.
        if (CameraRecordHelper.getInstance(activity).isRecording()) {
            LogUtil.debug(TAG, "image_audio onclick -> isRecording -> return");
            CameraRecordHelper.showRecordWarning();
            return;
        }
        if (CameraAudioHelper.getInstance().isMuteDelayActive()) {
            return;
        } else {
            callHelper.toggleMute(MainCameraVOHelper.getInstance().getProxy(), MainCameraVOHelper.getInstance().getPlayer());
        }
    }

    private void refreshAudioIcon() {
        // An enabled proxy shows the mute icon; a disabled one shows the audio icon.
        if (MainCameraVOHelper.getInstance().getProxy().isEnabled()) {
            audioIcon.setImageResource(R.mipmap.camera_mute_icon);
        } else {
            audioIcon.setImageResource(R.mipmap.camera_control_audio);
        }
        // 重要控件置灰
        if (MainCameraVOHelper.getInstance().getProxy().getPosition() == 9 &&
                !MainCameraVOHelper.getInstance().getProxy().isSelected()) {
            // This branch is reached only when position is 9 and the proxy is not selected; the
            // else branch dims the icon to 0.4 and disables clicks, so taps never reach
            // onAudioClick.
            LogUtil.debug(TAG, "refreshImageAudioIcon playing");
            audioIcon.setAlpha(1.0f);
            audioIcon.setClickable(true);
        } else {
            LogUtil.debug(TAG, "refreshImageAudioIcon not playing");
            audioIcon.setAlpha(0.4f);
            audioIcon.setClickable(false);
        }
    }


    private void initQualityButton(@NonNull View rootView) {
        this.qualityText = rootView.findViewById(R.id.tv_camera_quality);
        this.qualityText.setOnClickListener(v -> {
            onQualityClick(v);
        });
        refreshQualityText();
    }

    private void onQualityClick(View v) {
        // The recording check comes before the fast-click check, so a tap during recording always
        // shows the warning.
        if (CameraRecordHelper.getInstance(activity).isRecording()) {
            CameraRecordHelper.showRecordWarning();
            return;
        }

        if (ClickUtil.isFastClick()) {
            return;
        }

        showClarityDialog();
    }

    private void refreshQualityText() {
        int displayCount = MainCameraVOHelper.getInstance().getProxy().getDisplayCount();
        // These are the codes that ClaritySelectedDialog saves: 2 is normal, 4 is high and 99 is
        // auto; any other value leaves the current text unchanged.
        switch (displayCount) {
            case 2:
                this.qualityText.setText(R.string.realme_camera_picture_normal_quality);
                break;
            case 4:
                this.qualityText.setText(R.string.realme_camera_picture_high_quality);
                break;
            case 99:
                this.qualityText.setText(R.string.realme_camera_picture_auto_quality);
                break;
        }
        // 重要控件置灰
        if (MainCameraVOHelper.getInstance().getProxy().getPosition() == 9 &&
                !MainCameraVOHelper.getInstance().getProxy().isSelected()) {
            LogUtil.debug(TAG, "refreshClarityView playing");
            this.qualityText.setTextColor(Color.WHITE);
            this.qualityText.setClickable(true);
        } else {
            LogUtil.debug(TAG, "refreshClarityView not playing");
            // Colour and clickability change together, so while the label is dimmed onQualityClick
            // cannot run and the clarity dialog cannot open.
            this.qualityText.setTextColor(getResources().getColor(R.color.realme_camera_camera_off_style_black));
            this.qualityText.setClickable(false);
        }
    }

    void startSnapshot() {
        LogUtil.debug(TAG, "doStartSnapShot  ->  ");
        // takePicture runs as the callback of the storage permission request.
        this.permissionHelper.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, () -> takePicture());
    }

    private void takePicture() {
        final String storagePath = CameraPathUtils.getSnapshotPath();
        // The name is IMG- plus a 14-digit timestamp down to the second; no extension is added
        // here, and the result arrives in onCaptureResult.
        final String fileName = "IMG-" + TimeUtil.formatTimestampWithPattern(System.currentTimeMillis(), "yyyyMMddHHmmss");
        viewController.snapshot(activity, storagePath, fileName, this::onCaptureResult);
    }

    void startRecord() {
        LogUtil.debug(TAG, "doStartRecord  ->  ");
        this.permissionHelper.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, () -> {
            toggleRecording();
        });
    }

    /**
     * While recording, a tap asks through the stop dialog instead of stopping at once; otherwise
     * recording starts on the current proxy and view controller.
     */
    private void toggleRecording() {
        if (recordHelper.isRecording()) {
            recordHelper.showStopRecordDialog(activity);
        } else {
            recordHelper.startRecord(MainCameraVOHelper.getInstance().getProxy(), MainCameraVOHelper.getInstance().getViewController());
        }
    }


    void requestAudioPermission() {
        // startCall runs as the callback of the microphone permission request.
        this.permissionHelper.request(new String[]{Manifest.permission.RECORD_AUDIO}, () -> startCall());
    }

    private void startCall() {
        callHelper.startAudioTalk(MainCameraVOHelper.getInstance().getProxy(), MainCameraVOHelper.getInstance().getPlayer());
    }

    private void showClarityDialog() {
        // No listener is attached, so the quality label changes through stateChanged rather than
        // through a dialog callback.
        ClaritySelectedDialog dialog = new ClaritySelectedDialog(activity, MainCameraVOHelper.getInstance().getProxy());
        dialog.show();
    }

    protected void onCaptureResult(int code, String filePath) {
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        // A failed capture only logs the code and path, with no toast, sound or thumbnail.
        if (code != CameraResponseInfo.CODE_SUCCESS) {
            LogUtil.i(TAG, "capture error for:[" + code + "] " + filePath);
            return;
        }
        ToastUtil.showInContext(getContext(), getString(R.string.realme_camera_capture_has_saved));
        soundPool.playScreenshotSound();
        String path = filePath;
        // On Q and later the image is copied into the DCIM snapshot folder, and the returned path
        // replaces filePath for the media scan and the thumbnail; unlike recordings, the source
        // file is kept.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            path = AndroidQStorageSaveUtils.saveImageFile(getContext(), filePath, CameraPathUtils.getDcimSnapshotPath());
        }
        CameraUtils.scanMediaFile(activity, path);
        FragmentActivity activity = getActivity();
        // Images pass 1 with the same path twice, while recordings pass 2 with separate thumbnail
        // and video paths.
        if (activity instanceof CameraMainActivity) {
            ((CameraMainActivity) activity).showCaptureThumbnail(path, 1, path);
        }
    }

    protected void onRecordResult(String videoPath, String thumbnailPath) {
        // Results can arrive after the activity is gone; getString needs an attached fragment.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        ToastUtil.showInContext(getContext(), getString(R.string.realme_camera_record_has_saved));
        FragmentActivity activity = getActivity();
        // On Q and later the video is copied into DCIM; once the copy succeeds, the source file is
        // deleted and videoPath switches to the copy.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String dest = AndroidQStorageSaveUtils.saveVideoFile(getContext(), videoPath, CameraPathUtils.getDcimRecordPath(), thumbnailPath);
            if (dest != null && !dest.isEmpty()) {
                LogUtil.saveVerbose("delete file " + videoPath);
                FileUtil.deleteFile(videoPath);
                videoPath = dest;
            }
        }

        // Uses the field captured in onCreate, not the local activity read above.
        CameraUtils.scanMediaFile(this.activity, videoPath);
        if (activity instanceof CameraMainActivity) {
            ((CameraMainActivity) activity).showCaptureThumbnail(thumbnailPath, 2, videoPath);
        }
    }


    /**
     * The selected state is the one logged as private in stateChanged; while selected the camera
     * is released, otherwise playback restarts.
     */
    void updatePrivacyState() {
        if (MainCameraVOHelper.getInstance().getProxy().isSelected()) {
            player.releaseCamera();
        } else {
            player.restartPlay();
        }
    }

    @Override
    public void stateChanged(int stateType) {
        // Each flag check is independent, so one call can run several blocks; if both 32 and 2 are
        // set, refreshQualityText runs twice.
        if (CameraVOProxy.hasFlag(stateType, 4)) {
            refreshAudioIcon();
        }

        if (CameraVOProxy.hasFlag(stateType, 32)) {
            player.onClarityChanged();
            refreshQualityText();
        }

        if (CameraVOProxy.hasFlag(stateType, 2)) {
            refreshAudioIcon();
            refreshQualityText();
        }
        // 私密模式处理
        if (CameraVOProxy.hasFlag(stateType, 64)) {
            LogUtil.debug(TAG, "STATE_TYPE_PRIVATE -> " + MainCameraVOHelper.getInstance().getProxy().isSelected());
            // Entering the selected state while recording stops the recording; leaving that state
            // does not restart it here.
            if (MainCameraVOHelper.getInstance().getProxy().isSelected() && recordHelper.isRecording()) {
                recordHelper.stopRecord();
            }
        }
    }

    protected boolean isSupported() {
        return false;
    }

    public void onRelease() {
    }
}
