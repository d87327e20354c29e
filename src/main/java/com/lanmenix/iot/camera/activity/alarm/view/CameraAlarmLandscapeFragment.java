/*
 * Shows the current alarm, taken from AlarmDataManager, in full-screen landscape, with buttons to
 * go back, share or save its image, and start playback. Share and download both run through
 * prepareImage. It reuses a non-empty saved file or asks the inherited player to decrypt the
 * image, shows a loading dialog meanwhile, and hands the final path, or null on failure, to a
 * callback. The playback button is enabled from the SD card state, which is read when the views
 * are built and again when a state change carries flag 256. Starting playback seeks the player to
 * the alarm time and asks the controller to show fragment 401.
 */
package com.lanmenix.iot.camera.activity.alarm.view;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.util.Consumer;

import com.lanmenix.aiot.contract.camera.alarm.CameraAlarmMessage;
import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.alarm.model.AlarmDataManager;
import com.lanmenix.iot.camera.activity.logic.CameraVOProxy;
import com.lanmenix.iot.camera.activity.logic.MainCameraVOHelper;
import com.lanmenix.iot.camera.activity.logic.MainCameraVOObserver;
import com.lanmenix.iot.camera.activity.main.view.BaseCameraMainFragment;
import com.lanmenix.iot.camera.activity.sdcard.SDCardHelper;
import com.lanmenix.iot.camera.utils.CameraPathUtils;
import com.lanmenix.iot.camera.utils.CameraUtils;
import com.lanmenix.iot.camera.utils.storage.AndroidQStorageSaveUtils;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.dialogs.LoadingDialog;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.share.ShareUtils;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.iot.common.utils.ToastUtil;

import java.io.File;

public class CameraAlarmLandscapeFragment extends BaseCameraMainFragment implements MainCameraVOObserver {
    private ImageView playbackButton;
    private LoadingDialog loadingDialog;
    private boolean hasSdCard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera_alarm_landscape, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void stateChanged(int changeCode) {
        // Only changes flagged with 256 by CameraVOProxy.hasFlag refresh the playback button;
        // others are ignored.
        if (CameraVOProxy.hasFlag(changeCode, 256)) {
            refreshPlaybackState();
        }
    }

    private void refreshPlaybackState() {
        // The value returned by getRetryCount acts as an SD card mode: 1 means a card is present,
        // and any other non-zero value, such as 2, means none.
        int sdCardMode = MainCameraVOHelper.getInstance().getProxy().getRetryCount();

        // 0 means the state is not known yet, so the SD card info decides.
        if (sdCardMode == 0) {
            hasSdCard = SDCardHelper.isSdCardEnabled(player.getVoProxy().getDevice());
        } else {
            hasSdCard = sdCardMode == 1;
        }

        // The result also gates startPlayback through hasSdCard, not just the icon.
        updateIconState(playbackButton, hasSdCard);
    }

    private void initViews(View view) {
        setupBackButton(view);
        setupPortraitButton(view);
        setupShareButton(view);
        setupDownloadButton(view);
        setupPlaybackButton(view);

        // Runs after setupPlaybackButton, because updateIconState needs playbackButton to be set.
        refreshPlaybackState();
    }

    private void setupBackButton(View view) {
        view.findViewById(R.id.image_back).setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View v) {
        goBack();
    }

    private void setupPortraitButton(View view) {
        view.findViewById(R.id.iv_portrait).setOnClickListener(this::onPortraitClick);
    }

    private void onPortraitClick(View v) {
        goBack();
    }

    private void setupShareButton(View view) {
        view.findViewById(R.id.iv_share).setOnClickListener(this::onShareClick);
    }

    private void onShareClick(View v) {
        shareImage();
    }

    private void setupDownloadButton(View view) {
        view.findViewById(R.id.iv_download).setOnClickListener(this::onDownloadClick);
    }

    private void onDownloadClick(View v) {
        downloadImage();
    }

    private void setupPlaybackButton(View view) {
        playbackButton = view.findViewById(R.id.iv_playback);
        playbackButton.setOnClickListener(this::onPlaybackClick);
    }

    private void onPlaybackClick(View v) {
        checkPlaybackSwitch();
    }

    private void goBack() {
        if (controller != null) {
            controller.handleBack();
        }
    }

    private void shareImage() {
        prepareImage(this::onImageShared);
    }

    private void onImageShared(String imagePath) {
        // An empty or null path marks a failed prepare, which is only logged.
        if (!TextUtils.isEmpty(imagePath)) {
            ShareUtils.shareImage(getContext(), imagePath);
        } else {
            LogUtil.i("AlarmFullScreenReviewActivity", "下载失败");
        }
    }

    private void downloadImage() {
        prepareImage(this::onImageSaved);
    }

    private void onImageSaved(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            ToastUtil.showInAppContext(getString(R.string.realme_camera_image_has_saved));
        } else {
            LogUtil.i("AlarmFullScreenReviewActivity", "下载失败");
        }
    }

    private void prepareImage(Consumer<String> callback) {
        CameraAlarmMessage currentAlarm = AlarmDataManager.getCurrentAlarm();
        // With no current alarm, the callback is never called and no dialog is shown.
        if (currentAlarm == null) return;

        // The file name is the alarm time to the second, as IMG-yyyyMMddHHmmss.png in the alarm
        // download folder, so the same alarm always maps to the same file.
        String targetPath = CameraPathUtils.getAlarmDownPath()
                + "IMG-" + TimeUtil.formatTimestampWithPattern(currentAlarm.getTime() * 1000L, "yyyyMMddHHmmss") + ".png";

        // An image saved earlier is reused instead of being fetched again.
        File targetFile = new File(targetPath);
        // A zero-length file counts as missing, so an empty earlier write is decrypted again.
        if (targetFile.exists() && targetFile.length() > 0) {
            callback.accept(targetPath);
        } else {
            showLoading();
            // Decryption is asynchronous, and its Boolean result arrives in onImageReady.
            player.decryptImage(targetPath, success -> {
                onImageReady(targetPath, callback, success);
            });
        }
    }

    /**
     * Closes the loading dialog first. On success it registers the image with the media scanner
     * and passes the final path on; on failure the callback gets null.
     */
    private void onImageReady(String targetPath, Consumer callback, Boolean success) {
        dismissLoading();
        if (success) {
            // From Android Q on, the image is copied into shared storage and that path is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                targetPath = AndroidQStorageSaveUtils.saveImageFile(getContext(), targetPath, CameraPathUtils.getDcimAlarmDownPath());
            }
            CameraUtils.scanMediaFile(getContext(), targetPath);
        }
        callback.accept(success ? targetPath : null);
    }

    private void checkPlaybackSwitch() {
        // When the proxy reports isSelected, a dialog asks first. Only its positive button leads
        // to startPlayback; cancel just closes it.
        if (MainCameraVOHelper.getInstance().getProxy().isSelected()) {
            String message = getString(R.string.realme_camera_check_switch_open);
            new CommonDialog.Builder(getContext())
                    .setCancelable(true)
                    .setMessage((CharSequence) message)
                    .setMessageGravity(Gravity.CENTER)
                    .setNegativeButton(R.string.realme_camera_cancel, null)
                    .setNegativeColor(com.lanmenix.iot.common.R.color.common_theme_blue)
                    .setPositiveButton(com.lanmenix.iot.common.R.string.realme_common_open, this::onOpenSwitchConfirmed)
                    .setPositiveColor(com.lanmenix.iot.common.R.color.common_theme_blue)
                    .create()
                    .show();
        } else {
            startPlayback();
        }
    }

    private void onOpenSwitchConfirmed(DialogInterface dialog, int i) {
        startPlayback();
    }

    private void startPlayback() {
        // Playback needs hasSdCard, set by refreshPlaybackState, and a current alarm; otherwise
        // the tap does nothing.
        if (!hasSdCard) return;

        CameraAlarmMessage currentAlarm = AlarmDataManager.getCurrentAlarm();
        if (currentAlarm == null) return;

        // Alarm time is in seconds and the player seeks in milliseconds, so a time of 90 seeks to
        // 90000.
        player.seekTo(currentAlarm.getTime() * 1000L);
        controller.showFragment(401);
    }

    private void updateIconState(ImageView icon, boolean enabled) {
        // A disabled icon ignores taps and gets a fixed tint; enabling clears the tint so the
        // drawable's own colours return.
        icon.setClickable(enabled);
        icon.setImageTintList(enabled ? null : ColorStateList.valueOf(0x66666666));
    }

    private void dismissLoading() {
        // Skipped when the dialog is not showing or the fragment is detached.
        if (loadingDialog != null && loadingDialog.isShowing() && !isDetached()) {
            loadingDialog.dismiss();
        }
    }

    private void showLoading() {
        // The dialog is created once and reused, and show is skipped if it is already up, so
        // tapping share and then download opens only one dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }
}
