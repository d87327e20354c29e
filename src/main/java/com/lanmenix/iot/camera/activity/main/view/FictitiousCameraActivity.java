/*
 * Shows a camera screen for a device, with a demo video playing in place of a live feed, a power
 * switch, mute, a quality picker, a grid of feature items and landscape fullscreen. The video is
 * read from app storage when present; otherwise it is streamed from a URL while the same file
 * downloads once in the background. The powerOn flag decides what is shown, and it gates most
 * controls. The adapter is set by setupRecyclerView in initViews and loadVideo dereferences it, so
 * initViews must run before initData. The progress poll runs every 100 ms from initData until
 * onDestroy.
 */
package com.lanmenix.iot.camera.activity.main.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.aiot.common.utils.AIotVirtualDeviceUtils;
import com.lanmenix.aiot.manager.camera.CameraManager;
import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.main.model.MainItemInfo;
import com.lanmenix.iot.camera.databinding.ActivityFictitiousCameraBinding;
import com.lanmenix.iot.common.api.file.FileApiHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dialogs.WrapWinowHeightDialog;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.statusbar.StatusBarHelper;
import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.utils.PhoneInfoUtil;
import com.lanmenix.iot.common.utils.phonemode.PhoneModeKt;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FictitiousCameraActivity extends BaseActivity {
    /**
     * Static, so one download is shared by all instances of the activity; it is non-null while a
     * download is running and is cleared when the download completes, so only one download starts
     * at a time.
     */
    private static Disposable downloadDisposable;
    /**
     * Created with the no-argument constructor on the thread that builds the activity, so
     * progressUpdater runs on that thread's looper.
     */
    private final Handler handler = new Handler();
    /**
     * Written by the ARouter injector from the intent extra "bundle"; it has package access so the
     * generated class in the same package can set it.
     */
    Bundle bundle;
    private ActivityFictitiousCameraBinding binding;
    private Device device;
    private boolean powerOn;
    private boolean volumeOn = true;
    private FictitiousCameraMainAdapter adapter;
    private MediaPlayer mediaPlayer;
    /**
     * Playback position in ms saved by onPause and restored by onResume; -1 means nothing has been
     * saved yet.
     */
    private int savedPosition = -1;
    /**
     * Position read on the previous poll tick, compared with the current one to spot stalled
     * playback.
     */
    private int lastPosition = -1;
    // Shows the loading icon while the playback position does not advance
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            int position = binding.videoView.getCurrentPosition();
            if (binding.videoView.isPlaying()) {
                if (lastPosition != position) {
                    binding.loadIcon.setVisibility(View.GONE);
                } else {
                    binding.loadIcon.setVisibility(View.VISIBLE);
                }
            }
            lastPosition = position;
            handler.postDelayed(this, 100);
        }
    };

    @Override
    protected void initContentView() {
        binding = ActivityFictitiousCameraBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void initData() {
        // Injection must come first, because the next line reads the bundle it fills.
        ARouter.getInstance().inject(this);
        device = (Device) bundle.getSerializable("KEY_DEVICE");
        powerOn = CameraManager.getInstance().isDevicePowerOn(device);
        binding.videoView.requestFocus();
        bindPreparedListener();
        // Restarting on completion makes the demo video loop.
        binding.videoView.setOnCompletionListener(this::onVideoCompleted);
        binding.applyButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        binding.loadIcon.setImageResource(R.drawable.realme_camera_loading);
        setupTitleBar();
        // The first tick runs as soon as the queue allows; after that the runnable keeps itself on
        // a 100 ms cycle.
        handler.postDelayed(progressUpdater, 0);
        loadVideo();
    }

    private void onVideoCompleted(MediaPlayer player) {
        binding.videoView.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the self-reposting poll so the handler no longer runs it against this destroyed
        // activity's views.
        handler.removeCallbacks(progressUpdater);
        super.onDestroy();
    }

    private void bindPreparedListener() {
        binding.videoView.setOnPreparedListener(this::onVideoPrepared);
    }

    /**
     * Keeps the prepared player so toggleVolume can change volume later, and applies the current
     * mute state each time a video is prepared.
     */
    private void onVideoPrepared(MediaPlayer mp) {
        mediaPlayer = mp;
        if (volumeOn) {
            mediaPlayer.setVolume(1, 1);
        } else {
            mediaPlayer.setVolume(0, 0);
        }
    }

    private void loadVideo() {
        File file = new File(mActivity.getFilesDir(), "demo_video.mp4");
        // Uses the stored copy when it exists; otherwise it streams the URL now and saves the file
        // under the same name, so a later load finds it locally.
        if (FileUtil.pathExists(file.getPath())) {
            String path = getFilesDir().toString() + "/demo_video.mp4";
            binding.videoView.setVideoURI(Uri.parse(path));
        } else {
            Uri corUri = Uri.parse("https://cdn.example/demo_video.mp4");
            binding.videoView.setVideoURI(corUri);
            if (downloadDisposable == null) {
                // The next and error consumers do nothing; only completion clears the static
                // field, through clearDownloadDisposable.
                downloadDisposable = FileApiHelper.instance.downloadFile("https://cdn.example/demo_video.mp4", mActivity.getFilesDir().getPath(), "demo_video.mp4").subscribe(Functions.emptyConsumer(), Functions.emptyConsumer(), () -> clearDownloadDisposable());
            }
        }
        binding.previewImage.setBackgroundResource(com.lanmenix.iot.common.R.color.black);
        binding.applyButton.setVisibility(View.GONE);
        // Reuses the same show and hide steps as togglePower, so the screen opens in the state the
        // device reports.
        if (powerOn) {
            adapter.setEnabled(true);
            binding.loadIcon.setVisibility(View.VISIBLE);
            binding.videoCloseLayout.setVisibility(View.GONE);
            binding.previewImage.setVisibility(View.GONE);
            binding.videoView.start();
            if (mediaPlayer != null) {
                bindPreparedListener();
            }
            setControlsAlpha(1f);
        } else {
            adapter.setEnabled(false);
            binding.loadIcon.setVisibility(View.GONE);
            binding.videoCloseLayout.setVisibility(View.VISIBLE);
            binding.previewImage.setVisibility(View.VISIBLE);
            setControlsAlpha(0.5f);
        }
    }

    /**
     * Declared to throw Exception to match RxJava's Action signature, which the completion
     * callback needs.
     */
    private static void clearDownloadDisposable() throws Exception {
        downloadDisposable = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes only when powered on; a saved position of -1 skips the seek.
        if (powerOn) {
            if (savedPosition != -1) {
                binding.videoView.seekTo(savedPosition);
            }
            binding.videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved even when powered off, so onResume can seek back once power is on again.
        savedPosition = binding.videoView.getCurrentPosition();
        binding.videoView.pause();
    }

    /**
     * Dims the six video controls: 0.5 when powered off and 1 when on.
     */
    public void setControlsAlpha(float alpha) {
        binding.qualityText.setAlpha(alpha);
        binding.fullScreenIcon.setAlpha(alpha);
        binding.audioIcon.setAlpha(alpha);
        binding.screenshotIcon.setAlpha(alpha);
        binding.recordIcon.setAlpha(alpha);
        binding.phoneCallIcon.setAlpha(alpha);
    }

    @Override
    public void initViews() {
        setupRecyclerView();
        setupClickListeners();
        // Covers an activity that starts in landscape, where no configuration change arrives to
        // trigger the fullscreen layout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            updateFullscreen(true);
        }
    }

    private void setupClickListeners() {
        // Clicks on the apply button are swallowed.
        binding.applyButton.setOnClickListener(FictitiousCameraActivity::onNoOpClick);
        binding.qualityText.setOnClickListener(this::onSettingsClick);
        // The power toggle is the only control here that also works while powered off.
        binding.closeIcon.setOnClickListener(this::onPowerClick);
        binding.audioIcon.setOnClickListener(this::onVolumeClick);
        // This and the next two handlers show the same unavailable toast, and only while powered
        // on.
        binding.screenshotIcon.setOnClickListener(this::onIntercomClick);
        binding.recordIcon.setOnClickListener(this::onPhotoClick);
        binding.phoneCallIcon.setOnClickListener(this::onRecordClick);
        binding.fullScreenIcon.setOnClickListener(this::onLandscapeClick);
        binding.returnIcon.setOnClickListener(this::onPortraitClick);
    }

    private void onSettingsClick(View v) {
        if (powerOn) {
            showClarityDialog();
        }
    }

    private void onPowerClick(View v) {
        togglePower();
    }

    private void onVolumeClick(View v) {
        if (powerOn) {
            toggleVolume();
        }
    }

    private void onIntercomClick(View v) {
        if (powerOn) {
            showUnavailableToast();
        }
    }

    private void onPhotoClick(View v) {
        if (powerOn) {
            showUnavailableToast();
        }
    }

    private void onRecordClick(View v) {
        if (powerOn) {
            showUnavailableToast();
        }
    }

    private void onLandscapeClick(View v) {
        if (powerOn) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void onPortraitClick(View v) {
        // Always allowed, so fullscreen can be left even after power is switched off.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // On tablets the dialog-style window is reapplied before the layout is sized from the
        // target window dimensions.
        if (PhoneInfoUtil.isTablet(this)) {
            PhoneModeKt.applyDialogWindow(this);
        }
        updateFullscreen(landscape);
    }

    private void updateFullscreen(boolean fullscreen) {
        // Window flags follow the current resource configuration rather than the argument; the
        // argument only drives updateLayout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            StatusBarHelper.Companion.setStatusBarColor2(this, com.lanmenix.iot.common.R.color.black);
        }
        updateLayout(fullscreen);
    }

    /**
     * Phones size from display metrics; tablets use the target window size, with width and height
     * swapped in fullscreen. The casts require videoLayout to sit in a LinearLayout and videoView
     * in a RelativeLayout.
     */
    private void updateLayout(boolean fullscreen) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        if (PhoneInfoUtil.isTablet(this)) {
            width = fullscreen ? PhoneModeKt.getTargetWindowHeight() : PhoneModeKt.getTargetWindowWidth();
            height = fullscreen ? PhoneModeKt.getTargetWindowWidth() : PhoneModeKt.getTargetWindowHeight();
        }
        LinearLayout.LayoutParams videoLayoutParams = (LinearLayout.LayoutParams) binding.videoLayout.getLayoutParams();
        RelativeLayout.LayoutParams videoViewParams = (RelativeLayout.LayoutParams) binding.videoView.getLayoutParams();
        if (fullscreen) {
            binding.titleView.setVisibility(View.GONE);
            binding.closeLayout.setVisibility(View.GONE);
            binding.returnIcon.setVisibility(View.VISIBLE);
            videoLayoutParams.height = height;
            videoLayoutParams.width = width;
            if (!PhoneInfoUtil.isFold(this)) {
                videoViewParams.height = height;
                // Non-folding: height fills the container and width is 16:9 of it, so a height of
                // 1080 gives a width of 1920.
                videoViewParams.width = (int) (16.0f * videoLayoutParams.height / 9.0f);
            } else {
                // Foldables fit the width instead, so a width of 1600 gives a height of 900.
                videoViewParams.height = (int) (width * 9.0f / 16.0f);
                videoViewParams.width = width;
            }
            binding.videoLayout.setLayoutParams(videoLayoutParams);
            binding.videoView.setLayoutParams(videoViewParams);
            binding.videoView.requestLayout();
            setNavigationBar(com.lanmenix.iot.common.R.color.black);
        } else {
            binding.titleView.setVisibility(View.VISIBLE);
            binding.closeLayout.setVisibility(View.VISIBLE);
            binding.returnIcon.setVisibility(View.GONE);
            videoLayoutParams.height = getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_203);
            videoLayoutParams.width = width;
            videoViewParams.height = videoLayoutParams.height;
            // Portrait keeps the 16:9 ratio from the fixed height, so 540 gives a width of 960,
            // whatever the container width.
            videoViewParams.width = (int) (16.0f * videoLayoutParams.height / 9.0f);
            binding.videoLayout.setLayoutParams(videoLayoutParams);
            binding.videoView.setLayoutParams(videoViewParams);
            binding.videoView.requestLayout();
            setNavigationBar(com.lanmenix.iot.common.R.color.white);
        }
    }

    @Override
    public void onBackPressed() {
        // Only an orientation requested through the landscape button matches here, so back first
        // returns to portrait; a screen rotated by the sensor finishes directly.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            finish();
        }
    }

    private void toggleVolume() {
        // The flag and icon change even before a player is prepared; onVideoPrepared applies the
        // flag when one arrives.
        if (volumeOn) {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(0, 0);
            }
            volumeOn = false;
            binding.audioIcon.setImageResource(R.mipmap.camera_mute_icon);
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(1, 1);
            }
            volumeOn = true;
            binding.audioIcon.setImageResource(R.mipmap.camera_control_audio);
        }
    }

    /**
     * Choosing HD or SD only changes the quality label; playback is not changed. The views are
     * looked up after show.
     */
    private void showClarityDialog() {
        WrapWinowHeightDialog dialog = new WrapWinowHeightDialog(mActivity, com.lanmenix.iot.common.R.style.dialog);
        dialog.setContentView(R.layout.realme_camera_clarity_selected_dialog);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        // Multiplying by 1.0 gives the full default display width.
        dialog.getWindow().getAttributes().width = (int) (mActivity.getWindowManager().getDefaultDisplay().getWidth() * 1.0f);
        dialog.show();
        TextView cancelTv = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView hdTv = (TextView) dialog.findViewById(R.id.tv_hd);
        TextView sdTv = (TextView) dialog.findViewById(R.id.tv_sd);
        cancelTv.setOnClickListener(v -> onDialogCancelClick(dialog, v));
        hdTv.setOnClickListener(v -> onHdSelected(dialog, v));
        sdTv.setOnClickListener(v -> onSdSelected(dialog, v));
    }

    private static void onDialogCancelClick(WrapWinowHeightDialog dialog, View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void onHdSelected(WrapWinowHeightDialog dialog, View v) {
        binding.qualityText.setText(R.string.realme_camera_picture_high_quality);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void onSdSelected(WrapWinowHeightDialog dialog, View v) {
        binding.qualityText.setText(R.string.realme_camera_picture_normal_quality);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void togglePower() {
        // The local flag and UI flip at once, and the new state is sent to CameraManager with a
        // null callback, so the screen does not wait on that call's result.
        if (powerOn) {
            adapter.setEnabled(false);
            binding.loadIcon.setVisibility(View.GONE);
            binding.videoCloseLayout.setVisibility(View.VISIBLE);
            binding.previewImage.setVisibility(View.VISIBLE);
            binding.videoView.pause();
            powerOn = false;
            CameraManager.getInstance().turnDevicePowerOn(device, false, null);
            setPowerControlsAlpha(false, 0.5f);
        } else {
            adapter.setEnabled(true);
            binding.loadIcon.setVisibility(View.VISIBLE);
            binding.videoCloseLayout.setVisibility(View.GONE);
            binding.previewImage.setVisibility(View.GONE);
            binding.videoView.start();
            powerOn = true;
            CameraManager.getInstance().turnDevicePowerOn(device, true, null);
            setPowerControlsAlpha(true, 1f);
        }
    }

    /**
     * Sets the same six controls as setControlsAlpha; the boolean argument is not read.
     */
    private void setPowerControlsAlpha(boolean isPowerOn, float alpha) {
        binding.qualityText.setAlpha(alpha);
        binding.fullScreenIcon.setAlpha(alpha);
        binding.audioIcon.setAlpha(alpha);
        binding.recordIcon.setAlpha(alpha);
        binding.screenshotIcon.setAlpha(alpha);
        binding.phoneCallIcon.setAlpha(alpha);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_fictitious_camera;
    }

    /**
     * Builds items from three resource arrays read by the same index, with the count taken from
     * the type array. A missing name or icon entry gives -1. Both TypedArrays are recycled before
     * returning.
     */
    private List<MainItemInfo> buildMainItems(Context context) {
        List<MainItemInfo> itemList = new ArrayList<>();
        int[] types = context.getResources().getIntArray(R.array.realme_camera_main_type);
        TypedArray nameResIdArray = context.getResources().obtainTypedArray(R.array.realme_camera_main_type_name_res);
        TypedArray iconResIdArray = context.getResources().obtainTypedArray(R.array.realme_camera_main_type_icon_res);
        for (int i = 0; i < types.length; i++) {
            MainItemInfo item = new MainItemInfo();
            item.setType(types[i]);
            item.setNameRes(nameResIdArray.getResourceId(i, -1));
            item.setIconRes(iconResIdArray.getResourceId(i, -1));
            itemList.add(item);
        }
        nameResIdArray.recycle();
        iconResIdArray.recycle();
        return itemList;
    }

    private void setupRecyclerView() {
        // A five-column grid.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
        binding.recyclerView.setLayoutManager(layoutManager);
        int verticalPadding = getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_7);
        int horizontalPadding = getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_9);
        binding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every cell gets equal top and bottom and equal left and right offsets, so
                // adjacent cells are separated by twice each value.
                outRect.top = outRect.bottom = verticalPadding;
                outRect.left = outRect.right = horizontalPadding;
            }
        });
        List<MainItemInfo> items = buildMainItems(this);
        adapter = new FictitiousCameraMainAdapter(items);
        binding.recyclerView.setAdapter(adapter);
        // Clicks reach onItemSelected only while the adapter is enabled, which follows powerOn.
        adapter.setItemClickListener(this::onItemSelected);
    }

    private void onItemSelected(MainItemInfo item) {
        if (powerOn) {
            // Type 1 items do nothing; every other type shows the unavailable toast.
            if (item.getType() != 1) {
                showUnavailableToast();
            }
        }
    }

    private void showUnavailableToast() {
        showToast(com.lanmenix.iot.common.R.string.realme_virtual_can_not_function);
    }

    private void setupTitleBar() {
        binding.titleView.setRightTvVisible(true);
        AIotVirtualDeviceUtils.bindGoBuyView(this, binding.titleView.getRightTextView(), device);
        binding.titleView.setBackground(com.lanmenix.iot.common.R.color.black);
        binding.titleView.setRightTitleColor(com.lanmenix.iot.common.R.color.white);
        binding.titleView.setLeftImgVisiable(true);
        binding.titleView.setLeftResource(com.lanmenix.iot.common.R.mipmap.nav_back_white);
        // Prefers the transfer name when it is non-empty and falls back to the device name.
        String deviceName = TextUtils.isEmpty(device.getTransferName()) ? device.name : device.getTransferName();
        binding.titleView.setTitleWithColors(deviceName, getString(com.lanmenix.iot.common.R.string.realme_virtual_device), com.lanmenix.iot.common.R.color.white, com.lanmenix.iot.common.R.color.white);
        binding.titleView.setLeftClickListener(this::onTitleBackClick);
        getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), com.lanmenix.iot.common.R.color.black));
        changeStatusTextColor(false);
    }

    private void onTitleBackClick(View v) {
        finish();
    }

    private static void onNoOpClick(View v) {
        // no-op
    }
}
