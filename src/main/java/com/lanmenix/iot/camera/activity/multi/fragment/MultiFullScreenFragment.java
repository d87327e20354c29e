/*
 * Landscape full-screen variant of the camera main fragment. The back and small-screen buttons
 * both go through one check: an active recording or call shows its stop dialog instead of leaving,
 * and otherwise the controller handles back.
 */
package com.lanmenix.iot.camera.activity.multi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.main.view.CameraMainLandscapeFragment;

/**
 * Landscape screen of multi-device fragment
 */
public class MultiFullScreenFragment extends CameraMainLandscapeFragment {

    /**
     * Taken in onCreateView and used as the host for the stop dialogs.
     */
    private FragmentActivity hostActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inherited layout must contain image_back and image_small_screen, or the listener
        // setup fails.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        hostActivity = getActivity();
        rootView.findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshAudioIcon();
            }
        });

        rootView.findViewById(R.id.image_small_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshAudioIcon();
            }
        });
        return rootView;
    }

    private void refreshAudioIcon() {
        // Recording is checked first, so when both a recording and a call are active only the
        // stop-record dialog appears.
        if (recordHelper != null && recordHelper.isRecording()) {
            recordHelper.showStopRecordDialog(hostActivity);
        } else if (callHelper2 != null && callHelper2.isCalling()) {
            callHelper2.showStopCallDialog(hostActivity);
        } else {
            if (controller != null) controller.handleBack();
        }
    }

}
