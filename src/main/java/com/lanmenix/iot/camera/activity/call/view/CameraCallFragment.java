/*
 * Shows the talk screen for a camera call: a wave animation fed by the shared volume value, a
 * button that ends the call and a call-time label. While resumed and shown, the fragment observes
 * the shared camera proxy and keeps handler message 257 looping to copy MainCameraVOHelper's
 * volume into the wave view; pausing or hiding undoes both. Each proxy state change carrying flag
 * 8 refreshes the time text, and the fragment removes itself once the state lacks flag 1 and the
 * proxy state is no longer 1.
 */
package com.lanmenix.iot.camera.activity.call.view;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.call.logic.CameraCallHelper;
import com.lanmenix.iot.camera.activity.logic.CameraVOProxy;
import com.lanmenix.iot.camera.activity.logic.MainCameraVOHelper;
import com.lanmenix.iot.camera.activity.logic.MainCameraVOObserver;
import com.lanmenix.iot.camera.activity.main.view.subFragment.BaseCameraMainSubFragment;
import com.lanmenix.iot.common.log.LogUtil;

public class CameraCallFragment extends BaseCameraMainSubFragment implements MainCameraVOObserver {

    private CameraWaveView waveView;
    private ImageView callButton;
    private TextView timeText;
    private CameraCallHelper callHelper;

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_camera_main_call, null);
        initViews(view);
        hideLoading();
        return view;
    }

    private void hideLoading() {
        // Only fetches the call helper singleton used by the button and the time label.
        callHelper = CameraCallHelper.getInstance();
    }

    private void initViews(View view) {
        waveView = view.findViewById(R.id.fragment_call_voice_print_view);
        callButton = view.findViewById(R.id.fragment_call_btn);
        timeText = view.findViewById(R.id.fragment_call_time);

        callButton.setOnClickListener(this::onCallButtonClick);
        // Setting a listener makes the root clickable, so taps on empty areas are consumed by the
        // root instead of reaching views beneath.
        view.setOnClickListener(CameraCallFragment::onRootClick);
    }

    private static void onRootClick(View view) {
        // Intentionally empty
    }

    /**
     * The button only ends the call; nothing here starts one.
     */
    private void onCallButtonClick(View view) {
        callHelper.stopAudioTalk();
    }

    @Override
    public void onResume() {
        super.onResume();
        startRefresh();
    }

    private void startRefresh() {
        MainCameraVOHelper.getInstance().getProxy().registerObserver(this);
        waveView.startAnim();
        // Starts the volume loop; each 257 message queues the next one.
        refreshHandler.sendEmptyMessage(257);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopRefresh();
    }

    private void stopRefresh() {
        MainCameraVOHelper.getInstance().getProxy().removeObserver(this);
        waveView.stopAnim();
        // Removing the pending 257 message is what ends the loop.
        refreshHandler.removeMessages(257);
    }

    /**
     * A fragment hidden in place gets no onPause, so hide and show mirror pause and resume here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopRefresh();
        } else {
            startRefresh();
        }
    }

    /**
     * dispatchMessage is overridden, so the volume copy runs after normal dispatch; re-sending
     * with no delay updates as often as the message queue allows.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 257) {
                if (waveView != null) {
                    LogUtil.debug("CameraCallFragment", "ValueDate -> " + MainCameraVOHelper.getInstance().volume);
                    waveView.setVolume((float) MainCameraVOHelper.getInstance().volume);
                }
                sendEmptyMessage(257);
            }
        }
    };

    @Override
    public void stateChanged(int state) {
        // Flag 8 marks a change relevant to the call screen; other state changes are ignored.
        if (CameraVOProxy.hasFlag(state, 8)) {
            String callTime = activity.getString(R.string.realme_camera_call_time) + callHelper.getCallTime();
            timeText.setText(callTime);
            if (!CameraVOProxy.hasFlag(state, 1) && MainCameraVOHelper.getInstance()
                    .getProxy().getState() != 1) {
                removeSelf();
            }
        }
    }

}
