/*
 * Shows and edits the lamp's white light, colour temperature and brightness, from a three-value
 * HSV array. The host screen hands that array in through setHsv or updateHsv; if none was given,
 * onCreateView takes it from LampConfigManager. showHsv copies the array onto the two seek bars
 * and the percent label, and returns early until the views exist, so the setters can be called
 * before or after inflation. Dragging edits the array in place and passes it to the activity.
 * Temperature is sent on every change and again on release, brightness only on release. The switch
 * state hides the page while the lamp is off.
 */
package com.lanmenix.iot.lamp.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmenix.iot.lamp.R;
import com.lanmenix.iot.lamp.config.LampConfigManager;

/**
 * White light page of the lamp: colour temperature and brightness. The white HSV holds the
 * temperature fraction at 0, brightness (0 to 1) at 1 and temperature (0 to 1000) at 2.
 */
public class WhiteLightFragment extends BaseLampFragment {
    /**
     * Brightness never shows below 1 percent, both when the array is displayed and when the user
     * drags the bar to 0.
     */
    private static final int MIN_BRIGHTNESS = 1;

    private SeekBar temperatureSeekBar;
    private SeekBar brightnessSeekBar;
    private TextView brightnessTextView;
    private View rootView;
    /**
     * Held by reference: the listeners write into this same array that setHsv or updateHsv handed
     * in, not into a copy.
     */
    private float[] hsv;
    private boolean switchOn;
    /**
     * Passed on to sendWhiteValue and set to true after the first finished temperature drag, so
     * every later drag is sent as if the lamp were already in white mode.
     */
    private boolean isDps;
    private int[] viewSize;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_white_light_layout, container, false);
        rootView = view.findViewById(R.id.white_root_view);
        temperatureSeekBar = view.findViewById(R.id.white_temperature_seek_bar);
        brightnessSeekBar = view.findViewById(R.id.white_brightness_seek_bar);
        brightnessTextView = view.findViewById(R.id.white_brightness_text_view);
        // viewSize[1] becomes the page's minimum height, so the page keeps that height even when
        // its content is smaller.
        if (viewSize != null) {
            view.setMinimumHeight(viewSize[1]);
        }
        // An array set before inflation is kept instead of being overwritten with the stored
        // colour.
        if (hsv == null) {
            hsv = LampConfigManager.getInstance().getColourHsv();
        }
        showHsv();
        // Applies a switch state that may have been set before inflation, now that rootView
        // exists.
        setSwitchViewsState(switchOn);
        setupListeners();
        return view;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
    }

    public void setViewSize(int[] viewSize) {
        this.viewSize = viewSize;
    }

    /**
     * @param isDps true when the lamp is already in white mode, so only the temperature is sent
     */
    public void setHsv(float[] hsv, boolean isDps) {
        this.hsv = hsv;
        this.isDps = isDps;
        showHsv();
    }

    public void updateHsv(float[] hsv) {
        this.hsv = hsv;
        showHsv();
    }

    /** brightness is 0 to 1. */
    public void updateBrightness(float brightness) {
        if (hsv != null) {
            hsv[1] = brightness;
        }
        showHsv();
    }

    private void showHsv() {
        if (temperatureSeekBar == null || hsv == null) {
            return;
        }
        temperatureSeekBar.setProgress((int) hsv[2]);
        // Adding 0.005 before truncating absorbs float error, so a product such as 28.9999 shows
        // as 29 and not 28; a brightness of 0 is raised to 1.
        int percent = Math.max(MIN_BRIGHTNESS, (int) (hsv[1] * 100 + 0.005f));
        brightnessSeekBar.setProgress(percent);
        brightnessTextView.setText(getString(R.string.realme_lamp_brightness_format_str, percent));
    }

    private void setupListeners() {
        temperatureSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Both forms come from the one progress value; for example, progress 500
                    // stores 0.5 at index 0 and 500 at index 2.
                    hsv[0] = progress / 1000f;
                    hsv[2] = progress;
                    // A preview while dragging: only the title colour follows.
                    activity.sendWhiteValue(hsv, false, isDps);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value at release is sent with true, while the false sends during the drag
                // are only previews.
                activity.sendWhiteValue(hsv, true, isDps);
                isDps = true;
            }
        });
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress 0 is raised to 1, so the label and the array agree with the minimum
                    // that showHsv uses.
                    int percent = Math.max(MIN_BRIGHTNESS, progress);
                    hsv[1] = percent / 100f;
                    brightnessTextView.setText(getString(R.string.realme_lamp_brightness_format_str, percent));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the release sends brightness; while dragging, only the label and the array
                // change.
                activity.sendColorValue(hsv, true);
            }
        });
    }

    @Override
    public void setSwitchViewsState(boolean isOpen) {
        // Stored even before inflation so onCreateView can apply it; INVISIBLE hides the page but
        // keeps its space.
        switchOn = isOpen;
        if (rootView != null) {
            rootView.setVisibility(isOpen ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
