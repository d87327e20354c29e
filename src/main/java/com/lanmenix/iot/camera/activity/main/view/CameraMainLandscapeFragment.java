/*
 * Landscape control screen for the main camera, with back, small screen, direction, capture,
 * record and talk buttons. onCreateView inflates the layout and wires each control through
 * initViews. The talk and record icons come from the call and record helper singletons. The
 * fragment observes the main camera proxy while resumed or visible and stops while paused or
 * hidden. stateChanged then updates the talk views on flag 8 and the record views on flag 16. Talk
 * starts only after a permission result with code 258 that grants RECORD_AUDIO.
 */
package com.lanmenix.iot.camera.activity.main.view;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.call.logic.CameraCallHelper;
import com.lanmenix.iot.camera.activity.logic.CameraVOProxy;
import com.lanmenix.iot.camera.activity.logic.MainCameraVOHelper;
import com.lanmenix.iot.camera.activity.record.logic.CameraRecordHelper;
import com.lanmenix.iot.camera.utils.CameraDirectionControlUtils;
import com.lanmenix.iot.camera.utils.CameraUtils;
import com.lanmenix.iot.camera.widget.DirectionControlView;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.ToastUtil;

/**
 * Landscape screen of the main camera
 */
public class CameraMainLandscapeFragment extends BasicCameraMainFragment {

    /**
     * Set in onAttach and cleared in onDetach; the refresh methods and stateChanged use it, so
     * they must run while the fragment is attached.
     */
    private Context context;
    private TextView phoneView;
    private TextView recordIcon;
    private TextView recordTimeView;
    /**
     * Set in initPhoneView; the talk icon, the phone text and the click toggle all read its
     * isCalling state.
     */
    protected CameraCallHelper callHelper2;

    /**
     * Shown again on each resume and each unhide.
     */
    private AutoHideRelativeLayout controllerLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera_main_landscape, container, false);
        initViews(view);
        setupViews(view);

        return view;
    }

    protected void initViews(View view) {
        // When the controller has not supplied a player, the helper's main player is used.
        if (player == null) {
            setPlayer(MainCameraVOHelper.getInstance().getPlayer());
        }
        // Each init step finds its view by id in the inflated layout; the phone and record views
        // must exist before any stateChanged call, which uses them.
        initBackView(view);
        initSmallScreenView(view);
        initDirectionView(view);
        initCaptureView(view);
        initRecordView(view);
        initControllerLayout(view);
        initPhoneView(view);
        initAudioButton(view);
    }


    private void initControllerLayout(View view) {
        controllerLayout = view.findViewById(R.id.main_landscape_controller_root);
    }

    private void initPhoneView(View view) {
        phoneView = view.findViewById(R.id.iv_phone);
        callHelper2 = CameraCallHelper.getInstance();
        refreshAudioIcon();
        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that CameraUtils.isClickTooFast rejects are ignored; otherwise the tap asks
                // for audio permission when idle, and talk begins in onRequestPermissionsResult,
                // or stops an ongoing call.
                if (CameraUtils.isClickTooFast()) {
                    return;
                }
                if (!callHelper2.isCalling()) {
                    requestAudioPermission();
                } else {
                    callHelper2.stopAudioTalk();
                }
            }
        });
    }

    /**
     * Update Audio State
     */
    private void refreshAudioIcon() {
        // Shows the red phone while a call is active; the bounds are set to the drawable's minimum
        // size because setCompoundDrawables draws with the bounds already set, and it is placed
        // above the text.
        Drawable drawable = null;
        if (callHelper2.isCalling()) {
            drawable = context.getResources().getDrawable(R.drawable.camera_full_screen_red_phone);

        } else {
            drawable = context.getResources().getDrawable(R.drawable.camera_full_screen_phone);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        phoneView.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Update Record Button
     */
    private void refreshRecordIcon() {
        // The time label is shown only while recording, next to the red recording icon.
        Drawable drawable = null;
        if (recordHelper.isRecording()) {
            drawable = context.getResources().getDrawable(R.drawable.red_recording_icon);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.camera_full_screen_record);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        recordIcon.setCompoundDrawables(null, drawable, null, null);
        recordTimeView.setVisibility(recordHelper.isRecording() ? View.VISIBLE : View.GONE);
    }

    /**
     * Record Button
     */
    private void initRecordView(View view) {
        // Assigns the inherited recordHelper field, which onRecordClick and stateChanged use
        // later.
        recordHelper = CameraRecordHelper.getInstance(context);
        recordIcon = view.findViewById(R.id.iv_record);
        recordTimeView = view.findViewById(R.id.horizontal_record_title_time);
        refreshRecordIcon();
        recordIcon.setOnClickListener(this::onRecordClick);
    }

    private void onRecordClick(View view) {
        // A tap while recording opens the stop dialog instead of stopping right away; otherwise
        // recording starts on the main proxy with viewController.
        if (recordHelper.isRecording()) {
            recordHelper.showStopRecordDialog(context);
        } else {
            recordHelper.startRecord(MainCameraVOHelper.getInstance().getProxy(), viewController);
        }
    }

    /**
     * Handles the result of the record audio permission request
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // With code 258, talk starts only when RECORD_AUDIO is granted; a denial does nothing.
        if (requestCode == 258) {
            if (PermissionUtil.allPermissionsGranted(Manifest.permission.RECORD_AUDIO)) {
                callHelper2.startAudioTalk(MainCameraVOHelper.getInstance().getProxy(), MainCameraVOHelper.getInstance().getPlayer());
            }
        }
    }

    /**
     * Capture the Picture button
     */
    private void initCaptureView(View view) {
        view.findViewById(R.id.tv_capture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSnapshot();
            }
        });
    }

    private void initBackView(View view) {
        view.findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both back and small screen go through handleBack, which for this fragment's type
                // 101 calls setup on slot 2 and returns to portrait type 0.
                if (controller != null) {
                    controller.handleBack();
                }
            }
        });
    }

    private void initSmallScreenView(View view) {
        view.findViewById(R.id.image_small_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controller != null) {
                    controller.handleBack();
                }
            }
        });
    }

    /**
     * Initialization Gesture Control View
     */
    private void initDirectionView(View view) {
        DirectionControlView directionControlView = (DirectionControlView) view.findViewById(R.id.direction_control_view);
        directionControlView.setOnDirectionTouchListener(this::onDirectionChanged);
        // The direction listener is set only if viewController exists when the view is created;
        // otherwise direction updates never reach this view.
        if (viewController != null) {
            viewController.getDirectionController().setDirectionListener(i -> onDirectionUpdated(directionControlView, i));
        }
    }

    private void onDirectionChanged(Integer direction) {
        // Each touch direction from the control view is sent as a command through the inherited
        // directionController.
        CameraDirectionControlUtils.sendDirectionCommand(directionController, direction);
    }

    private void onDirectionUpdated(DirectionControlView directionControlView, Integer i) {
        // An update from the controller both shows a toast and moves the on-screen indicator.
        CameraDirectionControlUtils.showDirectionToast(context, i);
        directionControlView.setDirection(i);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.debug("CameraMainLandscapeFragment", "onHiddenChanged ->" + hidden);
        // Hiding by the controller's transaction stops updates; showing again registers with the
        // proxy and brings the controls back.
        if (hidden) {
            MainCameraVOHelper.getInstance().getProxy().removeObserver(this);
        } else {
            MainCameraVOHelper.getInstance().getProxy().registerObserver(this);
            controllerLayout.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MainCameraVOHelper.getInstance().getProxy().registerObserver(this);
        controllerLayout.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        MainCameraVOHelper.getInstance().getProxy().removeObserver(this);
    }

    @Override
    public void stateChanged(int flags) {
        super.stateChanged(flags);
        // On flag 8 the icon refreshes only when isStateFlagSet is false, but the text always
        // updates: the call time while calling, else the phone label.
        if (CameraVOProxy.hasFlag(flags, 8)) {
            if (!CameraVOProxy.isStateFlagSet(flags)) {
                refreshAudioIcon();
            }

            phoneView.setText(callHelper2.isCalling() ? callHelper2.getCallTime() : context.getString(R.string.realme_camera_type_name_phone));

        }

        if (CameraVOProxy.hasFlag(flags, 16)) {
            if (!CameraVOProxy.isStateFlagSet(flags)) {
                refreshRecordIcon();
            }

            // Stream type 3 reports the finished video and snapshot paths, and 2 shows a failure
            // toast; both reset the type to 0 so that later flag-16 changes do not repeat the
            // result.
            if (MainCameraVOHelper.getInstance().getProxy().getStreamType() == 3) {
                onRecordResult(recordHelper.getVideoPath(), recordHelper.getSnapshotPath());
                MainCameraVOHelper.getInstance().getProxy().setStreamType(0);
            }

            if (MainCameraVOHelper.getInstance().getProxy().getStreamType() == 2) {
                ToastUtil.showInAppResource(R.string.realme_camera_record_failed);
                MainCameraVOHelper.getInstance().getProxy().setStreamType(0);
            }
            // The elapsed record time is updated on every flag-16 change, whether recording or
            // not.
            recordTimeView.setText(CameraRecordHelper.getInstance(context).getElapsedTime());
        }
    }
}
